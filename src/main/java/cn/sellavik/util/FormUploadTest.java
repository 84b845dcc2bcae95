package cn.sellavik.util;

import cn.sellavik.http.HttpQiNiu;

import com.qiniu.android.storage.UploadManager;

/** 表单上传: uploads one picture to the upload host and waits for the answer. */
public class FormUploadTest {
	private UploadManager uploadManager;

	public void setUp() throws Exception {
		uploadManager = new UploadManager(HttpQiNiu.configuration());
	}

	/** true when the upload host took data under key. */
	public boolean testHello(String key, byte[] data, String uptoken) {
		return uploadManager.syncPut(data, key, uptoken, null).isOK();
	}
}
