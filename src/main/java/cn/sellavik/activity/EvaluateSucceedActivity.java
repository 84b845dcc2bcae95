/*
 * Confirmation page shown after a review is posted, with two buttons: one opens MainActivity with
 * tab index 3 and a search-page target, the other opens the order list.
 */
package cn.sellavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import cn.sellavik.R;

/**
 * 评价成功的页面
 *
 */
public class EvaluateSucceedActivity extends CommonActivity {
	
	/**
	 * Shared by both buttons, so the first tap on either one disables both. It is set back when
	 * the page resumes, as the page stays open after navigating.
	 */
	public boolean doubleclickflg = true;
	/**
	 * Refers to this activity, for building Intents inside the listeners.
	 */
	public  EvaluateSucceedActivity context = this;
	public 	Button goontobuy;
	public Button seeorder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.evaluate_succeed_layout);
		titleButtonManage(this, true, true, "评价成功", "");
		goontobuy=(Button)findViewById(R.id.goontobuy);
		goontobuy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(doubleclickflg){
					doubleclickflg = false;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// tagIndx and obj are extras passed to MainActivity along with the Intent.
					bundle.putInt("tagIndx", 3);
					
					bundle.putString("obj", "activity.SearchActivity");
					intent.setClass(context, MainActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		seeorder=(Button)findViewById(R.id.seeorder);
		seeorder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(doubleclickflg){
					doubleclickflg =false;
					Intent intent = new Intent();
					// Opens the order list without extras.
					intent.setClass(context, OrderMainActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		doubleclickflg = true;
	}
}
