/*
 * Handles MINA client session events for a protocol in which every reply is paired with the oldest
 * pending Connection in MinaClient.connections, purely by order. messageReceived takes that entry
 * under the queue lock and may discard the whole backlog when it has waited longer than
 * requestTimeout. It then clears MinaClient.networkLock and removes surrounding '*' from the
 * reply. PushInfo replies go straight to the request's Handler. Other replies go to a
 * CommonActivity with a derived tag, are optionally saved to a private file, and are then sent to
 * the Handler. The server must answer in the order requests were written.
 */
package cn.sellavik.tinder;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.sellavik.ui.common.CommonActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class ClientHandler extends IoHandlerAdapter{
	/**
	 * 请求超时，客户端等待服务器端返回信息连接等待时间
	 */
	public static int requestTimeout = 10;
	/**
	 * Start time, in milliseconds, of the current backlog window; messageSent, a timeout clear and
	 * an empty queue all reset it.
	 */
	private long ntime = System.currentTimeMillis();
	public ClientHandler(){
		
	}
	
	public ClientHandler(String sendMessage,
			Handler msgHandle, String fileName, Context context) {
	}
	
	public ClientHandler(String sendMessage,
			Handler msgHandle, String fileName, Context context,boolean f) {
		this(sendMessage, msgHandle, fileName, context);
	}

	public void exceptionCaught(IoSession session, Throwable cause)throws Exception {
		cause.printStackTrace();
		Log.e("MINASOCKETERR", "ERROR:exceptionCaught,"+cause.toString());
	}
	
	@Override
	public void sessionIdle(IoSession session, IdleStatus status)
			throws Exception {
		Log.e("MINASOCKETERR","error:idle!.");
		// With true, MINA closes the session at once without flushing pending writes.
		session.close(true);
	}
	
	public void sessionClosed(IoSession session)throws Exception {
		MinaSession.mSessionIsConn = false;
	}

	@Override
	public void messageReceived(IoSession session, Object message) throws Exception {

		String sendMessage;
		Handler msgHandle;
		String fileName;
		Context context = null;
		// This is the same list monitor that SendReq and messageSent hold, so offering, peeking
		// and polling never interleave.
		synchronized(MinaClient.connections){
			Log.e("MINASOCKET","CALLBACK");
			// The oldest queued request owns this reply; a reply that arrives with nothing queued
			// is dropped.
			Connection currconn=MinaClient.connections.poll();
			if(currconn==null)
				return;
			// If requests remain queued, elapsed is now minus ntime; with requestTimeout 10 and a
			// window started 12,000 ms ago, 12000 > 10000, so every remaining request is discarded
			// and the window restarts.
			long time = System.currentTimeMillis()-0;
			if(MinaClient.connections.size()>0){
				time -= ntime;
				if(time>requestTimeout*1000){
					MinaClient.connections.clear();
					ntime = System.currentTimeMillis();
					Log.e("MINASOCKET","REQUEST TIMEOUT "+time+"ms");
				}
				Log.i("MINACLIENT","timeout "+time+" s");
			}
			else{
				ntime = time;
			}
			
			// Only a CommonActivity is kept, so other contexts leave context null and non-PushInfo
			// replies are then not delivered.
			if(currconn.getContext() instanceof CommonActivity){
				context = (Context)currconn.getContext();
			}
			sendMessage = currconn.getSendMessage();
			msgHandle = currconn.getMsgHandle();
			fileName = currconn.getFileName();
		}
			
		synchronized(MinaClient.networkLock){
			MinaClient.networkLock=false;
		}
		
		Message msg=new Message();
		Bundle data = new Bundle();
		String xml = (String)message;//此为返回的数据
  		// For example, "*abc*" becomes "abc"; replies without both markers pass through unchanged.
  		if(xml!=null&&xml.startsWith("*")&&xml.endsWith("*")){
  			xml=xml.substring(1,xml.length()-1);
  		}
  		
  		data.putString("recData", xml);

  	    // For example, "StoreDetail&viewStoreUserDetail&id=3" gives "StoreDetail"; the branches
  	    // below may replace it.
  	    String tag = sendMessage.split("&")[0];//请求中第一个&之前的部分
  	    if(sendMessage.startsWith("PushInfo")&&msgHandle!=null){//如果以PushInfo开头且msgHandle不空
  	    	
  	    	data.putString("tag", tag);
  		    msg.setData(data);
  	    	msgHandle.sendMessage(msg);
    	}
  	    else if(context!=null){
  	    	CommonActivity ctx = (CommonActivity)context;
  	    	// The activity receives the reply before its Handler is notified.
  	    	ctx.setDataXml(xml);
    	    if(sendMessage.startsWith("StoreDetail&viewStoreUserDetail")){	    	
    	    	tag = "storeuserdetail";
    	    }
    	    else if(sendMessage.startsWith("Tripline")){
    	    	// The second '&' segment, so "Tripline&getLines&x" gives the tag "getLines".
    	    	tag = sendMessage.split("&")[1];
    	    }
    	    else if(sendMessage.startsWith("StoreManage&viewAllNoticeList")){
    	    	tag = "viewallnotice";
    	    }
    	    else if(sendMessage.startsWith("StoreManage&viewNotcieDetail")){
    	    	tag = "notciedetail";
    	    }
  		    data.putString("tag", tag);
  		    msg.setData(data);
		
		    // File names containing "/add" are never saved; any other reply is stored as fileName
		    // + ".xml", and failures are only printed.
		    if(fileName!=null&&!messageIsInOutList(fileName)){
		    	try {
		    		writeXmlFile(xml,fileName,(CommonActivity)context);	//将获取的xml数据写入到fileName文件之中
				} catch (Exception e) {
					e.printStackTrace();
				}				
		    }
		    if(msgHandle!=null){//如果界面传过来的msgHandle不等于空
				msgHandle.sendMessage(msg);//通知界面
			}	    	
  	    }
  	
	}
	
	private boolean messageIsInOutList(String msgfile){
		// Matches anywhere in the name, so "store/addItem" counts and "addItem" does not.
		return msgfile.indexOf("/add")>-1;
	}

	@Override
	public void messageSent(IoSession session, Object message) throws Exception {
		// A request sent as the oldest one still queued starts a new backlog window.
		synchronized(MinaClient.connections){
			Connection first = MinaClient.connections.peek();
			if(first!=null&&message.equals(first.getSendMessage())){
				ntime = System.currentTimeMillis();
			}
		}
	}

	public void setPam(String sendMessage, Handler msgHandle, String fileName,
			Context context) {
	}

	@Override
	public void sessionOpened(IoSession session) throws Exception {
		
	}

	 /**
     * 写XML文件至磁盘
     * @param xml
     * @param fileName
     */
    private void writeXmlFile(String xml,String fileName,CommonActivity context){
        OutputStream os = null;
        Log.d("strfile",fileName+"--->"+xml);
        try {
            // MODE_PRIVATE replaces any existing file in app-private storage; getBytes() uses the
            // platform default charset, and write errors are silently ignored.
            os=context.openFileOutput(fileName+".xml",Context.MODE_PRIVATE);
            os.write(xml.getBytes());
        } catch (FileNotFoundException e) {
           
        } catch (IOException e) {
           
        } finally {
            if(os!=null){
                try {
                    os.close();
                } catch (IOException e) {
                    
                }
            }
        }
    }
	
}
