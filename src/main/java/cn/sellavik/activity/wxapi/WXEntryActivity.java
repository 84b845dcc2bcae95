/*
 * Receives WeChat SDK callbacks for this app: onCreate builds an IWXAPI and hands it the launching
 * Intent, and the SDK then calls onReq or onResp on this activity. Requests close the activity at
 * once. Responses are kept in a static field; a type-5 response is shown in a payment dialog that
 * finishes the activity when dismissed, and every other response finishes it straight away after
 * an optional log line.
 */
package cn.sellavik.activity.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 结果回调
 *
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	/**
	 * Last non-null response received; being static, it stays readable after this activity
	 * finishes.
	 */
	public static BaseResp resp;

    private IWXAPI api;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Must follow createWXAPI: this dispatches the Intent's payload to onReq or onResp on this
        // object.
        this.api.handleIntent(this.getIntent(), this);
    }

    public void onReq(BaseReq req) {
        this.finish();
    }

    public void onResp(BaseResp response) {
    	if(response != null)
    		resp = response;
    	
    	// Type-5 responses return early after showing the dialog, so the switch below only sees
    	// the others.
    	if(response.getType() == 5)
    	{
    		android.app.AlertDialog.Builder builder  = new android.app.AlertDialog.Builder(this);
    		builder.setTitle("微信支付");
    		builder.setMessage(response.errStr +";code="+ response.errCode);
    		AlertDialog dialog = builder.show();
    		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
    			public void onDismiss(DialogInterface d) {
    				finish();
    			}
    		});
    		return;
    	}
    	
        // Every case finishes the activity; only -4 and 0 also write a log line.
        switch (response.errCode)
        {
            case -4:
            	Log.i("WeichatCallbacck", "refuse");
            	finish();
            	break;
            	
            case -2:
            	finish();
            	break;
            	
            case 0:
            	Log.i("WeichatCallbacck", "ok");
            	finish();
            	break;
            default:
                this.finish();
                break;
            
        }
    }
}
