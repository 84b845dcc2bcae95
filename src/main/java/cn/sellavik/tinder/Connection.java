/*
 * Mutable holder for one pending request: the text sent, the Handler to notify, an optional file
 * name for saving the reply, and the caller's context. MinaClient queues one per request, and
 * ClientHandler reads it back when the matching reply arrives.
 */
package cn.sellavik.tinder;

import android.os.Handler;

public class Connection {
	
	private String sendMessage;
	private Handler msgHandle;
	private String fileName;
	/**
	 * Kept as Object; ClientHandler uses it only when it is a CommonActivity.
	 */
	private Object context;
	
	public Connection(String sendMessage, Handler msgHandle,
			String fileName, Object context) {
		super();
		this.sendMessage = sendMessage;
		this.msgHandle = msgHandle;
		this.fileName = fileName;
		this.context = context;
	}
	
	public String getSendMessage() {
		return sendMessage;
	}
	public void setSendMessage(String sendMessage) {
		this.sendMessage = sendMessage;
	}
	public Handler getMsgHandle() {
		return msgHandle;
	}
	public void setMsgHandle(Handler msgHandle) {
		this.msgHandle = msgHandle;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public Object getContext() {
		return context;
	}
	public void setContext(Object context) {
		this.context = context;
	}
	
}
