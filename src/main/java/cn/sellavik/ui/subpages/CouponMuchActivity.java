/*
 * Shows the gift items passed in the "bean" extra for the coupon in "couponNo", with a counter of
 * how many are chosen out of the list size. A receiver registered for the "much" action in
 * onCreate, and unregistered in onDestroy, stores the "verify" extra, and onResume uses it to
 * decide whether to rebuild the list. The submit button opens ShoppingCartActivity.
 */
package cn.sellavik.ui.subpages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.ItemInfoList;
import cn.sellavik.ui.adapter.CouponMuchAdapter;
import cn.sellavik.ui.common.CommonActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class CouponMuchActivity extends CommonActivity {

    private TextView text, submit;
    private ListView coupon_much_list;
    private CouponMuchAdapter adapter;
    ArrayList<ItemInfoList> list;
    public String couponNo;
    public String verify;
    int id = 0;
    /**
     * Receives "much" broadcasts from onCreate until onDestroy.
     */
    private CouponReceiver receiver = new CouponReceiver();
    public static HashMap<Integer, Boolean> isSelected;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.coupon_much);
        IntentFilter filter = new IntentFilter("much");
        registerReceiver(receiver, filter);
        titleButtonManage(this, true, false, "礼品券", "");
        getBundle();
        onFindView();

    }

    private void onFindView() {

        text = (TextView) findViewById(R.id.text);
        submit = (TextView) findViewById(R.id.submit);
        coupon_much_list = (ListView) findViewById(R.id.coupon_much_list);
        // Needs the "bean" extra: without it list is null and list.size() throws.
        adapter = new CouponMuchAdapter(list, this);
        coupon_much_list.setAdapter(adapter);
        submit.setText("确认兑换(0/" + list.size() + ")");
        text.setText("请选择礼品，最多可选" + list.size() + "件");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ShoppingCartActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Sets the counter text; for example, with 2 chosen out of 5 items it reads "确认兑换(2/5)".
     */
    public void getNumber(int id) {
        submit.setText("确认兑换(" + id + "/" + list.size() + ")");
    }

    private void getBundle() {
        Intent intent = getIntent();
        list = (ArrayList<ItemInfoList>) intent.getSerializableExtra("bean");
        couponNo = intent.getStringExtra("couponNo");
    }

    @Override protected void onRestart() {
        super.onRestart();
    }

    @Override protected void onStop() {
        super.onStop();
    }

    @Override protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override public void onResume() {
        super.onResume();
        // A null verify, which includes the first start, or "cancel" rebuilds the adapter and
        // resets the counter to 0, so on the first start the views are bound in both onCreate and
        // onResume; "verify" keeps the current list.
        if (verify != null) {
            if (verify.equals("verify")) {
            } else if (verify.equals("cancel")) {
                //取消
                onFindView();
            }
        } else {
            onFindView();
        }
    }

    public class CouponReceiver extends BroadcastReceiver {

        @Override public void onReceive(Context context, Intent intent) {
            // The value stays until the next broadcast replaces it.
            verify = intent.getStringExtra("verify");

        }
    }
}
