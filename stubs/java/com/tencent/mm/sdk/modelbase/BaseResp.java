/* Stand-in of the WeChat SDK (not the real SDK): the app can run and share nothing; no WeChat is here. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
	public String errStr;

	public abstract int getType();
}
