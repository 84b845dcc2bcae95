/*
 * Opens a MINA NIO socket connection to the configured server and writes string requests over it,
 * keeping the connector, connect future, handler, pending-request queue and busy flag in static
 * fields. The constructor builds a codec filter chain, attaches a new ClientHandler and blocks
 * until the connect attempt finishes, disposing everything on any exception. SendReq queues a
 * Connection before writing, so the handler can pair each reply in FIFO order. isConnected checks
 * every layer and disposes the connection on any sign of a dead session.
 */
package cn.sellavik.tinder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;

import cn.sellavik.R;
import cn.sellavik.ui.guide.WelcomeActivity;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.LinkedList;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class MinaClient{
	/**
	 * FIFO of pending requests: SendReq offers, ClientHandler polls or clears; every access
	 * synchronizes on the list itself.
	 */
	public static LinkedList<Connection> connections = new LinkedList<Connection>();
	/**
	 * Busy flag that ClientHandler resets to false after each matched reply.
	 */
	public  static Boolean networkLock  = false;
	static ConnectFuture connectFuture=null;
	static NioSocketConnector connector=null;
	static ClientHandler clientHandler=null;
	
	private static MinaClient onlyInstance=null;
	public  MinaClient(Context context){
		this(context,null,null,null);
	}
	
	static public MinaClient getInstance(){
		return onlyInstance;
	}
	
	public MinaClient(Context context,String sendMessage,Handler msgHandle,String fileName){
		try {
			connector=new NioSocketConnector();
			DefaultIoFilterChainBuilder chain=connector.getFilterChain();
			HttpStrPrefixedStringCodecFactory codecFactory=new HttpStrPrefixedStringCodecFactory(Charset.forName("UTF-8"));
			codecFactory.setDecoderPrefixLength(4);
			codecFactory.setEncoderMaxDataLength(8192);
			chain.addLast("codec", new ProtocolCodecFilter(codecFactory));
			clientHandler = new ClientHandler();
			connector.setHandler(clientHandler);
			connector.setConnectTimeout(600);// 设置链接超时时间 
			// The host is MinaSession.serverIP when set, otherwise the string resource; the port
			// always comes from resources, and a non-numeric port throws into the catch.
			connectFuture=connector.connect(new InetSocketAddress(MinaSession.serverIP==null?context.getResources().getString(R.string.inetSocketAddress):MinaSession.serverIP, Integer.parseInt(context.getResources().getString(R.string.inetSocketPort))));
			// Blocks the calling thread until the connect attempt succeeds or fails.
			connectFuture.awaitUninterruptibly();	
		} catch (Exception e) {
			disposeConn();
		}
	}
	
	public boolean isConnected(){
		boolean result=false;
		try{
			IoSession session=connectFuture.getSession();
			if(session==null) disposeConn();
			else if(!connectFuture.isConnected()||!connector.isActive()||!session.isConnected()||session.isClosing()) disposeConn();
			else result=true;
		}catch(Exception e) {
			// Any exception here is logged, and the method reports false.
			Log.e("sessionerror", e.getMessage());
		}
		return result;
	}
	
	
	/**
	 * 释放资源
	 */
	public static void disposeConn() { 
		// Disposes the connector first, then closes the session immediately; any exception is
		// swallowed.
		try{
			if(connector!=null) connector.dispose();
			if(connectFuture!=null&&connectFuture.getSession()!=null) connectFuture.getSession().close(true);
		} catch (Exception e) {}
	}
	
	public void SendReq(Context context, String sendMessage, Handler msgHandle,
			String fileName) {
		try{
			Log.e("MINASOCKET","request sent");	
		synchronized(connections){
			// Queued before the write so that messageSent and the reply find this entry in the
			// queue.
			connections.offer(new Connection(sendMessage,msgHandle,fileName,context));
		}
		clientHandler.setPam(sendMessage, msgHandle, fileName,context);
		connectFuture.getSession().write(sendMessage);
		}
		catch(Exception e){
			// If writing fails, for example because there is no session, only a WelcomeActivity
			// caller sees an alert; other callers get no signal.
			if(context instanceof WelcomeActivity){
				AlertDialog.Builder dlg=new AlertDialog.Builder(context);
				dlg.setTitle(context.getResources().getString(R.string.prompt));
				dlg.setMessage(context.getResources().getString(R.string.alertStr));
				dlg.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int whichButton) {
						return;
					}
				});
				dlg.show();
			}
		}
	}
}
