/*
 * Shows a service-and-feedback menu with three rows. Each row starts a different screen:
 * after-sales service, appointment making, or feedback. One shared listener picks the target
 * activity from the id of the clicked view.
 */
package cn.sellavik.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.sellavik.R;
import cn.sellavik.ui.aftermarket.AfterSalesServerActivity;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.ui.tab.my.FeedBackActivity;

public class Server_FeedBackActivity extends CommonActivity {
	private Intent intent;
	private RelativeLayout after_layout;
	private RelativeLayout phone_layout;
	private RelativeLayout feed_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_server__feed_back);
		titleButtonManage(this, true, false, "服务与反馈", "");
		findView();
	}

	private void findView() {
		after_layout = (RelativeLayout) findViewById(R.id.after_layout);
		phone_layout = (RelativeLayout) findViewById(R.id.phone_layout);
		feed_layout = (RelativeLayout) findViewById(R.id.feed_layout);
		// A single listener instance is attached to all three rows, and its switch selects the
		// behaviour from the clicked view's id.
		OnClickListenter OnClickListenter=new OnClickListenter();

		after_layout.setOnClickListener(OnClickListenter);
		phone_layout.setOnClickListener(OnClickListenter);
		feed_layout.setOnClickListener(OnClickListenter);
	}

	class OnClickListenter implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.after_layout:
				// The intent field is reassigned on every click, so it only ever holds the most
				// recently launched intent.
				intent=new Intent(Server_FeedBackActivity.this, AfterSalesServerActivity.class);
				startActivity(intent);
				break;

			case R.id.phone_layout:
				// The phone row opens the appointment screen rather than placing a call.
				intent=new Intent(Server_FeedBackActivity.this, Making_AppointmentActivity.class);
				startActivity(intent);
				break;

			case R.id.feed_layout:
				intent=new Intent(Server_FeedBackActivity.this, FeedBackActivity.class);
				startActivity(intent);
				break;

			}
		}
	}
}
