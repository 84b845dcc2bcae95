/*
 * Shows the member's gift coupons and returns the chosen one to whoever listens for a "dcoupon"
 * broadcast. onCreate sets the title, and onFindView reads the "tocken" extra, requests the list
 * and wires the submit button. A successful response is parsed into CouponBean objects and shown
 * through DCouponAdapter, whose public coupon field holds the current choice. Submit broadcasts
 * that value and closes the screen, and changBtn switches the button background according to the
 * same field.
 */
package cn.sellavik.ui.subpages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.CouponBean;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.adapter.DCouponAdapter;
import cn.sellavik.ui.common.CommonActivity;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DCouponActivity extends CommonActivity {
    private ListView dcoupon_list;
    private DCouponAdapter adapter;
    private String tocken;
    private List<CouponBean> mList;
    private TextView submit;
    SellaVikHttpRequestInterface haoJiaHttpRequestInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dcoupon_list);
        titleButtonManage(this, true, false, "礼品券", "");
        haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
        onFindView();
    }

    private void onFindView() {
        dcoupon_list = (ListView) findViewById(R.id.dcoupon_list);
        submit = (TextView) findViewById(R.id.submit);

        // The token must be read before getData, which sends it with the request.
        getBundle();
        getData();
        OnClickListenter listenter = new OnClickListenter();
        submit.setOnClickListener(listenter);
    }

    class OnClickListenter implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.submit:
                    // Taps are ignored until the list has loaded and while adapter.coupon is "0",
                    // which this screen treats as no coupon chosen.
                    if (adapter != null && !adapter.coupon.equals("0")) {
                        Intent intent = new Intent("dcoupon");
                        intent.putExtra("coupon", adapter.coupon);
                        sendBroadcast(intent);
                        finish();
                    }
                    break;
            }
        }

    }

    private void getBundle() {
        Intent i = getIntent();
        tocken = i.getStringExtra("tocken");
    }

    private void getData() {
        Map<String, String> map = new HashMap<String, String>();
        memberId = readUsername("memberId.txt");
        map.put("memberId", memberId);
        map.put("tocken", tocken);
        // memberId comes from the stored file and the token is sent unchanged.
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.dlist, map, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject jb = new JSONObject(content);
                            boolean success = jb.getBoolean("success");
                            // On a false success flag nothing is shown and adapter stays null, so
                            // submit keeps doing nothing.
                            if (success) {
                                JSONArray data = jb.getJSONArray("data");
                                mList = JSON.parseArray(data.toString(), CouponBean.class);
                                adapter = new DCouponAdapter(DCouponActivity.this, mList);
                                dcoupon_list.setAdapter(adapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * The background follows adapter.coupon rather than the argument: "0" gives no_sh_back, any
     * other value gives sh_back. adapter must already be set when this is called.
     */
    public void changBtn(String coupon) {
        if (adapter.coupon.equals("0")) {
            submit.setBackgroundResource(R.drawable.no_sh_back);
        } else {
            submit.setBackgroundResource(R.drawable.sh_back);
        }
    }
}
