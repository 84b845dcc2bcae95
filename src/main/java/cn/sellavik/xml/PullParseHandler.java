/*
 * Turns a JSON server reply into the response bean class named by the request. The bean is created
 * by reflection and cached. It then receives ErrorCode, plus ErrorMsg when IsSuccess is false. A
 * null reply gets a fixed error comment instead. The bean parses the whole document itself only if
 * no error comment was set.
 */
package cn.sellavik.xml;

import cn.sellavik.business.BusinessRequestBean;
import cn.sellavik.business.BusinessResponseBean;
import cn.sellavik.cache.BusinessCacheManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 响应解析单例模式
 * 
 */
public class PullParseHandler {
	private ResponseFailedException exception = new ResponseFailedException();  

	private PullParseHandler() {		
	}


	/**
	 * Holder class: the instance is built on the first getInstance call, and class loading makes
	 * that thread-safe.
	 */
	private static final class Singleton {

		public static final PullParseHandler instance = new PullParseHandler();
	}

	public static PullParseHandler getInstance() {

		return Singleton.instance;
	}

	@SuppressWarnings("deprecation")
	public BusinessResponseBean parseDocment(BusinessRequestBean request,
			String docment) throws ResponseFailedException,
			XmlPullParserException, IOException, InstantiationException,
			IllegalAccessException, ClassNotFoundException, JSONException {
		request.getRequestString();
		String pName = request.getPName();
		BusinessResponseBean businessBean = (BusinessResponseBean) Class.forName(pName).newInstance();
			// The bean is cached before the reply is read, so it stays cached even if the JSON
			// parsing below throws.
			BusinessCacheManager.getInstance().putBeanToCache(pName, businessBean);
			// 为了业务逻辑，解析的时候需要先判断服务器有没有返回异常
			if (docment != null) {
				JSONObject jsonObject = new JSONObject(docment);
				int code = jsonObject.getInt("ErrorCode");
				businessBean.setErrorCode(code);
				Boolean success = jsonObject.getBoolean("IsSuccess");
				if (!success) {
					String errorMsg = jsonObject.getString("ErrorMsg");
					businessBean.setErrorComment(errorMsg);
				}
			}
			else {
				businessBean.setErrorComment("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03aaNULL");
			}
			if (businessBean.getErrorComment() == null) {
				businessBean.handlerResponse(docment);
			}
			return businessBean;
	}


}
