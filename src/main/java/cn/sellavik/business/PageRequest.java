/*
 * Builds the request body for the page call: toBtyeArray fills RequestModel's session from Data
 * via Md5Util, serializes the model with Gson into requestString and returns its bytes. Both
 * nested objects are created on first access, and the URL comes from Connection.
 */
package cn.sellavik.business;

import cn.sellavik.httpclien.Connection;
import cn.sellavik.httpclien.Md5Util;

import com.google.gson.Gson;

public class PageRequest implements BusinessRequestBean{

	Data d;

	RequestModel requestModel;

	private String requestString = "";

	public Data getD() {
		if(d == null){
			d=new Data();
		}
		return d;
	}

	
	public RequestModel getRequestModel() {
		if(requestModel == null){
			requestModel = new RequestModel();
		}
		return requestModel;
	}

	public void setRequestString(String requestString){
		this.requestString = requestString;
	}
	
	@Override
	public byte[] toBtyeArray() {

		// Goes through getRequestModel so requestModel is non-null before it is serialized below;
		// Data has no fields, so the session value is the same on every call.
		getRequestModel().setSession(Md5Util.getMD5(new Gson().toJson(getD()).getBytes()));
		
		StringBuffer stringbuffer = new StringBuffer();
		
		requestString = new Gson().toJson(requestModel);
		 stringbuffer.append(requestString);
		
		return stringbuffer.toString().getBytes();
	}

	
	public class Data {
		

	}


	// inner class RequestModel, serialized as the request body

	public class RequestModel {
		public void setSession(String session) {
			this.session = session;
		}

		private String session;
		private String terminal = "android";
		private String version = "1.0";
		private String sign = "top";
	}

	@Override
	public String getRequestString() {
		return requestString;
	}


	@Override
	public String getRequestUrl() {
		return Connection.getREURL() ;
	}
	
	
	@Override
	public String getPName(){
		return "PageResponse";
	}


	
}
