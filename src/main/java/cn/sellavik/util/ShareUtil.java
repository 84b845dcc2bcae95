/*
 * Shows a bottom share dialog with three choices: send a link card to a WeChat chat, post it to
 * WeChat Moments, or copy text to the clipboard. It also holds small clipboard helpers. shareToWx
 * inflates the dialog and keeps it and its three buttons in static fields, which the dismiss
 * listener clears. Both WeChat paths load the image through ImageLoader and shrink it into a
 * thumbnail with getBitmapBytes. They wrap url, title and subtitle in a web-page message and send
 * it with a transaction id from buildTransaction, differing only in the target scene.
 */
package cn.sellavik.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Matrix;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sellavik.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ShareUtil {

	/**
	 * Replaced by each share call, including shareToWxP, so the instance from the latest call is
	 * the one in use.
	 */
	static  IWXAPI api ;
	static View pictureView;
	static Dialog pictureDialog;
	static ImageView iv_share_wx;
	static ImageView iv_share_wxp;
	static ImageView iv_share_copy;

	/**
	 * type affects only the copy button. The dialog appears at once, and each button dismisses it
	 * before acting.
	 */
	public static void shareToWx(final Context context,final String url, final String itemTitle, 
			final String itemSubTitle, final String imageUrl, final int type) {
		api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
		
		pictureView = LayoutInflater.from(context).inflate(
				R.layout.takepicture_dialog, null);
		iv_share_wx = (ImageView)pictureView.findViewById(R.id.iv_share_wx);
		iv_share_wxp = (ImageView)pictureView.findViewById(R.id.iv_share_wxp);
		iv_share_copy = (ImageView)pictureView.findViewById(R.id.iv_share_copy);
		// 显示弹出框
		if (pictureView != null) {
			pictureDialog = new Dialog(context, R.style.mydialog);
			pictureDialog.setContentView(pictureView);
			pictureDialog.setCancelable(true);
			pictureDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Only the dialog currently stored may clear the shared fields, so dismissing
					// an older dialog after a newer call replaced them leaves the newer one
					// intact.
					if (pictureDialog == dialog) {
						pictureView = null;
						pictureDialog = null;
						iv_share_wx = null;
						iv_share_wxp = null;
						iv_share_copy = null;
					}
				}
			});
			Window window = pictureDialog.getWindow();
			window.setWindowAnimations(R.style.AlterDialogAnima);
            window.setGravity(Gravity.BOTTOM);
			pictureDialog.show();
			// Stretches the window across the screen width with its height fitted to the content;
			// with BOTTOM gravity this places it as a sheet along the bottom edge.
			pictureDialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		}
		iv_share_wx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(pictureDialog != null){
					pictureDialog.dismiss();
				}
				
				// The message is built only after the image has loaded; if loading fails nothing
				// is sent, and the dialog is already closed.
				ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener(){
            		@Override
            		public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
            			WXWebpageObject localWXAppExtendObject = new WXWebpageObject();
        	        	localWXAppExtendObject.webpageUrl = url;
        	        	
        	        	WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXAppExtendObject);
        	        	localWXMediaMessage.title = itemTitle;
        	        	localWXMediaMessage.description = itemSubTitle;
        	        	if(getBitmapBytes(bmp, false)!=null){
        	        		localWXMediaMessage.thumbData = getBitmapBytes(bmp, false);
        	        	}
        	        	
        	        	SendMessageToWX.Req localReq = new SendMessageToWX.Req();
        	        	localReq.transaction = buildTransaction("webpage");
        	        	localReq.message = localWXMediaMessage;
        	        	// WXSceneSession sends to a chat conversation, whereas shareToWxP uses the
        	        	// Moments timeline scene.
        	        	localReq.scene = SendMessageToWX.Req.WXSceneSession;
        	        	api.sendReq(localReq);
            			
            		}
            	});
			}
		});
		iv_share_wxp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(pictureDialog != null){
					pictureDialog.dismiss();
				}
				ShareUtil.shareToWxP(context, url, itemTitle, itemSubTitle, imageUrl);
			}
		});
		iv_share_copy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String sss = null;
				// type picks the copied text. Type 1 puts the fixed shop slogan directly before
				// url with no separator. Types 2 and 3 give itemTitle, a space, then url, so a
				// title of "Lamp" copies "Lamp " followed by the url. Type 4 and any other value
				// give url alone.
				switch (type) {
				case 1:
					sss =  "示例商城 - 探享生活之美 | 美好家居生活电商平台"+url;
					break;
				case 2:
					sss =  itemTitle + " " + url;
					break;
				case 3:
					sss =  itemTitle + " " + url;
					break;
				case 4:
					sss =  url;
					break;
				default:
					sss =  url;
					break;
				}
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(sss);
				
				if(pictureDialog != null){
					pictureDialog.dismiss();
				}
				Toast.makeText(context, "复制成功", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Builds a request id from the type and the current time in milliseconds, so "webpage" becomes
	 * "webpage" followed by that count. A null type gives the time alone, and ids made within the
	 * same millisecond repeat.
	 */
	static String buildTransaction(String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	/**
	 * Posts the link card to WeChat Moments. Unlike shareToWx, it shows no dialog and creates the
	 * API instance only after the image has loaded, so a failed image load sends nothing.
	 */
	public static void shareToWxP(final Context context,final String url, final String itemTitle, 
			final String itemSubTitle, final String imageUrl) {
		ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener(){
    		@Override
    		public void onLoadingComplete(String imageUri, View view, Bitmap b) {
    			api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
    			WXWebpageObject localWXAppExtendObject = new WXWebpageObject();
	        	localWXAppExtendObject.webpageUrl = url;
	        	
	        	WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXAppExtendObject);
	        	localWXMediaMessage.title = itemTitle;
	        	localWXMediaMessage.description = itemSubTitle;
	        	if(getBitmapBytes(b, false)!=null){
	        		localWXMediaMessage.thumbData = getBitmapBytes(b, false);
	        	}
	        	
	        	SendMessageToWX.Req localReq = new SendMessageToWX.Req();
	        	localReq.transaction = buildTransaction("webpage");
	        	localReq.message = localWXMediaMessage;
	        	localReq.scene = SendMessageToWX.Req.WXSceneTimeline;
	        	api.sendReq(localReq);
    			
    		}
    	});
	}
	
	public static void copy(String content, Context context)
	{
	    
	    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
	    // Leading and trailing whitespace is trimmed before storing; content must not be null.
	    cmb.setText(content.trim());
	}

	//获取剪切板内容
	public static String paste(Context context)
	{
	    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
	    // Returns the clipboard text with surrounding whitespace removed, matching what copy()
	    // stores.
	    return cmb.getText().toString().trim();
	}


	/**
	 * 将bitmap缩放为70x70后转为JPEG字节数组
	 */
	static byte[] getBitmapBytes(Bitmap bitmap, boolean needRecycle) {
		// Each side is scaled on its own to 70 pixels, so aspect ratio is not kept. A 140x280
		// bitmap gets sx 0.5 and sy 0.25 and still comes out 70x70, which is then written as JPEG
		// at quality 100.
		float imgw = bitmap.getWidth();
		float imgh = bitmap.getHeight();
		Matrix m=new Matrix();
		float sx=70/imgw;
		float sy=70/imgh;
		m.postScale(sx,sy); //长和宽放大缩小的比例
		
		// Passing the matrix to createBitmap applies the scale; the true flag turns on filtering
		// for smoother downsampling.
		Bitmap nbmp2 = Bitmap.createBitmap(bitmap, 0,0,(int)imgw,(int)imgh,m,true);
	
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		nbmp2.compress(CompressFormat.JPEG, 100, output);
	
		try {
			// Closing a ByteArrayOutputStream leaves its buffer intact, so toByteArray below still
			// returns the compressed data.
			output.flush();
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	
		return output.toByteArray();
	}
	
	

}
