package cn.sellavik.http;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

/**
 * 七牛上传: pictures go to the upload host. The system property sellavik.uploadhost (host:port)
 * points it at another host.
 */
public class HttpQiNiu {
	private static HttpQiNiu instance;
	private final UploadManager uploadManager = new UploadManager(configuration());

	public interface QiNiucomplete {
		void complete(String key, ResponseInfo info, JSONObject response);
	}

	public static synchronized HttpQiNiu getInstance() {
		if (instance == null) {
			instance = new HttpQiNiu();
		}
		return instance;
	}

	public static Configuration configuration() {
		Configuration.Builder builder = new Configuration.Builder();
		String host = System.getProperty("sellavik.uploadhost");
		if (host != null) {
			builder.zone(new FixedZone(new String[]{host}));
		}
		return builder.build();
	}

	/** Uploads data under key; cb runs on the UI thread. */
	public void asyncPut(byte[] data, String key, String token, final QiNiucomplete cb) {
		uploadManager.put(data, key, token, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info, JSONObject response) {
				cb.complete(key, info, response);
			}
		}, null);
	}
}
