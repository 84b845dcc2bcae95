/*
 * Starts an after-sale request for one order item. Init reads the item's ids and amounts from the
 * launching intent. Each of the four button handlers then opens SalesBackActivity with the same
 * order fields plus a type code and a heading. The codes run 0 to 3 for return reason, goods
 * status, exchange reason and repair.
 */
package cn.sellavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.sellavik.R;

import java.util.Map;

/**
 * 功能：申请售后
 */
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
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
		setContentView(R.layout.aftersale);
		titleButtonManage(ApplyAfterSale.this, true, false, "申请售后","");
		Init();//初始化
	}
    /**
     * 初始化
     */
    public void Init(){
    	getBundle();//获取传过来的值
    }
	/**
	 * Fields stay null when the intent has no extras, and the buttons then forward those nulls
	 * unchanged.
	 */
	public void getBundle() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			orderItemId = bundle.getString("orderItemId");//字符串
			orderCode = bundle.getString("orderCode");//字符串
			refundAmount = bundle.getString("refundAmount");
			itemRefundQuantity = bundle.getString("itemRefundQuantity");
			// orderActuallyAmount is read here but is not included in any of the four bundles sent
			// on.
			orderActuallyAmount = bundle.getString("orderActuallyAmount");
		} 
	}
	/**
	 * Type "0" with the heading for a return reason; the four handlers differ only in this code
	 * and heading.
	 */
	public void Gosalesback(View v){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("type", "0");
		bundle.putString("typest", "退货原因");
		
		// orderItemId, orderCode, refundAmount and itemRefundQuantity go on in every bundle, so
		// the next screen needs no other source.
		bundle.putString("orderItemId", orderItemId);
		bundle.putString("orderCode", orderCode);
		bundle.putString("refundAmount", refundAmount);
		bundle.putString("itemRefundQuantity", itemRefundQuantity);
		intent.putExtras(bundle);
		intent.setClass(ApplyAfterSale.this, SalesBackActivity.class);
		startActivity(intent);
	}
	/**
	 * Type "1" with the heading for goods status.
	 */
	public void Gosalesbackreback(View v){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("type", "1");
		bundle.putString("typest", "货物状态");
		bundle.putString("orderItemId", orderItemId);
		bundle.putString("orderCode", orderCode);
		bundle.putString("refundAmount", refundAmount);
		bundle.putString("itemRefundQuantity", itemRefundQuantity);
		intent.putExtras(bundle);
		intent.setClass(ApplyAfterSale.this, SalesBackActivity.class);
		startActivity(intent);
	}
	/**
	 * Type "2" with the heading for an exchange reason.
	 */
	public void Gosalesbackchange(View v){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("type", "2");
		bundle.putString("typest", "换货原因");
		bundle.putString("orderItemId", orderItemId);
		bundle.putString("orderCode", orderCode);
		bundle.putString("refundAmount", refundAmount);
		bundle.putString("itemRefundQuantity", itemRefundQuantity);
		intent.putExtras(bundle);
		intent.setClass(ApplyAfterSale.this, SalesBackActivity.class);
		startActivity(intent);
	}
	/**
	 * Type "3" with the heading for repair.
	 */
	public void Gosalesbackrepire(View v){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("type", "3");
		bundle.putString("typest", "维修");
		bundle.putString("orderItemId", orderItemId);
		bundle.putString("orderCode", orderCode);
		bundle.putString("refundAmount", refundAmount);
		bundle.putString("itemRefundQuantity", itemRefundQuantity);
		intent.putExtras(bundle);
		intent.setClass(ApplyAfterSale.this, SalesBackActivity.class);
		startActivity(intent);
	}
}
