/*
 * Base for response beans: it holds cache, request-condition and error state, and leaves to
 * subclasses both parsing the response, from an XML pull parser or from a JSON string, and
 * clearing the parsed data.
 */
package cn.sellavik.business;

import java.io.IOException;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class BusinessResponseBean {
	/**
	 * False for a new bean; only setCached changes it.
	 */
	private boolean isCached = false;
	private String requestCondition;
	private String errorComment;
	/**
	 * Starts at -1 and changes only through setErrorCode.
	 */
	private  int ErrorCode = -1;
	public boolean isCached() {
		return isCached;
	}
	public void setCached(boolean isCached) {
		this.isCached = isCached;
	}
	public String getRequestCondition() {
		return requestCondition;
	}
	public void setRequestCondition(String requestCondition) {
		this.requestCondition = requestCondition;
	}
	public String getErrorComment() {
		return errorComment;
	}
	public void setErrorComment(String errorComment) {
		this.errorComment = errorComment;
	}
	public int getErrorCode() {
		return ErrorCode;
	}
	public void setErrorCode(int errorCode) {
		ErrorCode = errorCode;
	}
	public BusinessResponseBean(){
		
	}
	/**
	 * abstract function for different response style.
	 * @param pullparserXML
	 */
	public abstract void handlerResponse(XmlPullParser pullparserXML) throws XmlPullParserException, IOException;
	
	/**
	 * Subclasses must implement both overloads, since neither has a body here.
	 */
	public abstract void handlerResponse(String JsonString) throws IllegalArgumentException, IllegalAccessException, JSONException, IOException;
	
	public abstract void clearData();
}
