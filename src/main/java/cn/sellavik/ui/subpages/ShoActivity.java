/*
 * Shows an entry page with a title bar and two text links: copy opens ToBeShActivity and yue opens
 * ShActivity.
 */
package cn.sellavik.ui.subpages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.ui.common.CommonActivity;

public class ShoActivity extends CommonActivity  {

	private TextView copy;
	private TextView yue;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sho);
		// The title bar comes from CommonActivity's titleButtonManage and is given the page title.
		titleButtonManage(this, true, false, "入驻过家家", "");
		findView();

	}

	private void findView() {
		copy = (TextView) findViewById(R.id.copy);
		copy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						ToBeShActivity.class);
				// This page is not finished, so going back from the opened page returns here.
				startActivity(intent);

			}
		});
		
		yue= (TextView) findViewById(R.id.yue);
		yue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						ShActivity.class);
				startActivity(intent);
				
			}
		});

	}

}
