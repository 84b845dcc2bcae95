/* Stand-in of the WeChat SDK (not the real SDK): the app can run and share nothing; no WeChat is here. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, true);
	}

	/** An api that reaches no WeChat: every call answers false. */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Log.i("WXAPI", "no WeChat here: request " + req.transaction + " not sent");
				return false;
			}
		};
	}
}
