package cn.sellavik.bean;

import java.util.Map;

/**
 * 服务器返回的数据: {"success":true,"data":{...},"msg":{...}}.
 * Parsed with fastjson, so numbers in data come out as Integer or Long, and lists and objects as
 * List and Map.
 */
public class DemoClass {
	private boolean success;
	private Map<String, Object> data;
	private Map<String, Object> msg;

	public boolean getSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public Map<String, Object> getData() {
		return data;
	}

	public void setData(Map<String, Object> data) {
		this.data = data;
	}

	public Map<String, Object> getMsg() {
		return msg;
	}

	public void setMsg(Map<String, Object> msg) {
		this.msg = msg;
	}
}
