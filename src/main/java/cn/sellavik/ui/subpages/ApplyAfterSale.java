/*
 * Lets the user pick which kind of after-sale request to make for one order item. getBundle copies
 * the order and refund values from the launching intent into fields. Each of the four click
 * methods opens SalesBackActivity with the same order id, order code, refund amount and refund
 * quantity. The only difference between them is a type code from "0" to "3" and the matching
 * label.
 */
package cn.sellavik.ui.subpages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.sellavik.R;
import cn.sellavik.activity.SalesBackActivity;
import cn.sellavik.ui.common.CommonActivity;

import java.util.Map;

public class ApplyAfterSale extends CommonActivity {
	public String orderItemId;
	public String orderCode;
	public String refundAmount;
	public String itemRefundQuantity;
	public String orderActuallyAmount;
	public Map<String, Object> detailmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aftersale);
		titleButtonManage(this, true, false, "申请售后", "");
		this.Init();
	}

	public void Init() {

		getBundle();

	}

	/**
	 * Any value missing from the extras, or all of them when there are no extras, stays null and
	 * is passed on as a null extra.
	 */
	public void getBundle() {

		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {

			orderItemId = bundle.getString("orderItemId");
			orderCode = bundle.getString("orderCode");
			refundAmount = bundle.getString("refundAmount");
			itemRefundQuantity = bundle.getString("itemRefundQuantity");
			orderActuallyAmount = bundle.getString("orderActuallyAmount");
		}

	}

	/**
	 * Type "0", labelled as the return reason, starts a return request.
	 */
	public void Gosalesback(View v) {

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("type", "0");
		bundle.putString("typest", "退货原因");
		bundle.putString("orderItemId", orderItemId);
		bundle.putString("orderCode", orderCode);
		bundle.putString("refundAmount", refundAmount);
		bundle.putString("itemRefundQuantity", itemRefundQuantity);
		intent.putExtras(bundle);
		intent.setClass(this, SalesBackActivity.class);
		startActivity(intent);
	}

	/**
	 * Type "1" carries the goods-status label, so SalesBackActivity receives the same order data
	 * as the other three methods with a different code.
	 */
	public void Gosalesbackreback(View v) {

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("type", "1");
		bundle.putString("typest", "货物状态");
		bundle.putString("orderItemId", orderItemId);
		bundle.putString("orderCode", orderCode);
		bundle.putString("refundAmount", refundAmount);
		bundle.putString("itemRefundQuantity", itemRefundQuantity);
		intent.putExtras(bundle);
		intent.setClass(this, SalesBackActivity.class);
		startActivity(intent);
	}

	/**
	 * Type "2", labelled as the exchange reason, starts an exchange request.
	 */
	public void Gosalesbackchange(View v) {

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("type", "2");
		bundle.putString("typest", "换货原因");
		bundle.putString("orderItemId", orderItemId);
		bundle.putString("orderCode", orderCode);
		bundle.putString("refundAmount", refundAmount);
		bundle.putString("itemRefundQuantity", itemRefundQuantity);
		intent.putExtras(bundle);
		intent.setClass(this, SalesBackActivity.class);
		startActivity(intent);
	}

	/**
	 * Type "3", labelled as repair, starts a repair request. The order fields sent are the same
	 * ones read in getBundle.
	 */
	public void Gosalesbackrepire(View v) {

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("type", "3");
		bundle.putString("typest", "维修");
		bundle.putString("orderItemId", orderItemId);
		bundle.putString("orderCode", orderCode);
		bundle.putString("refundAmount", refundAmount);
		bundle.putString("itemRefundQuantity", itemRefundQuantity);
		intent.putExtras(bundle);
		intent.setClass(this, SalesBackActivity.class);
		startActivity(intent);
	}

}
