package cn.sellavik.httpclien;

/** What AsyncHttpClient reports of one request. */
public interface ResponseHandler {
	void onSuccess();

	void onFailed(String msg);

	void onCanceled();
}
