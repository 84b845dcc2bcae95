/*
 * Confirmation screen shown after a review is posted, with two buttons: one opens MainActivity
 * with tagIndx 3 and an obj value, the other opens OrderMainActivity. Neither button finishes this
 * screen, so Back returns here, and onResume then re-arms the shared tap flag.
 */
package cn.sellavik.ui.subpages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.sellavik.R;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.ui.order.OrderMainActivity;
import cn.sellavik.ui.tab.MainActivity;

public class EvaluateSucceedActivity extends CommonActivity{
	public Button goontobuy;
	public Button seeorder;//查看订单按钮
	/**
	 * Both buttons share this flag, so only the first tap on either of them starts an activity.
	 * It is set back to true whenever this screen resumes.
	 */
	public boolean doubleclickflg=true;//防止重复提交
	/**
	 * Lets the click listeners pass this activity to Intent.setClass, where a bare this would
	 * refer to the listener object.
	 */
	public EvaluateSucceedActivity context=this;
	
	@Override
	protected void onResume() {
		super.onResume();
		doubleclickflg=true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView( R.layout.evaluate_succeed_layout );
        titleButtonManage(this, true, true,"评价成功","");
        goontobuy=(Button)findViewById(R.id.goontobuy);
        //全场逛逛按钮
        goontobuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(doubleclickflg){
					doubleclickflg=false;
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					// These two extras are all that distinguish this intent from the plain one
					// that the order button sends.
					bundle.putInt("tagIndx", 3);
					bundle.putString("obj", "ui.tab.search.SearchActivity");
					intent.setClass(context, MainActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
        //查看订单
        seeorder=(Button)findViewById(R.id.seeorder);
        seeorder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(doubleclickflg){
					doubleclickflg=false;
                    Intent intent=new Intent();
                    intent.setClass(context, OrderMainActivity.class);
                    startActivity(intent);

				}
			}
		});
	}
}
