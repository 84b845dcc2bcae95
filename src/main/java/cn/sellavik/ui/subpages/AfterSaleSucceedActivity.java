package cn.sellavik.ui.subpages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.ui.order.OrderMainActivity;

/**
 * 售后结果: shows the text given as "str" (for example "撤销成功!" or the after-sale status of an item)
 * and offers the way back, or on to the order list.
 */
public class AfterSaleSucceedActivity extends CommonActivity {
	private TextView aftersale_text;
	private Button seeorder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aftersale_succeed_layout);
		titleButtonManage(this, true, false, "售后", "");
		aftersale_text = (TextView) findViewById(R.id.aftersale_text);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			aftersale_text.setText(bundle.getString("str"));
		}
		seeorder = (Button) findViewById(R.id.seeorder);
		seeorder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AfterSaleSucceedActivity.this, OrderMainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
}
