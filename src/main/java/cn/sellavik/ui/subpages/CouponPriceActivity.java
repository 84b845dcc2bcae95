/*
 * Shows the details of one discount coupon. onCreate reads couponNo from the launch intent first,
 * then binds the views. Binding triggers getData, which posts memberId and couponNo to the detail
 * endpoint and fills the price, rule, title, end date and category text from the reply's data
 * object.
 */
package cn.sellavik.ui.subpages;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.common.CommonActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
*
* 抵用券详情页面
*
*
* */


public class CouponPriceActivity extends CommonActivity{
    private TextView coupon_price,coupon_context,text,endTime,category,coupon_rule;
    private String convert, couponNo;
    SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.coupon_price);
        titleButtonManage(this, true, false, "礼品券","");
        haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
        // getBundle must run before onFindView, because onFindView starts the request that sends
        // couponNo.
        getBundle();
        onFindView();
    }

    private void onFindView() {
        coupon_price = (TextView) findViewById(R.id.coupon_price);
        coupon_context = (TextView) findViewById(R.id.coupon_context);
        text = (TextView) findViewById(R.id.text);
        endTime = (TextView) findViewById(R.id.endTime);
        category = (TextView) findViewById(R.id.category);
        coupon_rule = (TextView) findViewById(R.id.coupon_rule);
        // The request starts only after every view is bound, since the reply callback writes to
        // all of them.
        getData();
    }

    private void getData() {
        Map<String,String> map = new HashMap<String,String>();
        memberId = readUsername("memberId.txt");
        map.put("memberId",memberId);
        map.put("couponNo",couponNo);
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.COUPON_DETAIL, map, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                JSONObject object;
                try {
                    object = new JSONObject(content).getJSONObject("data");
                    // The price is the couponValue text after a ￥ sign, so a value of 50 shows as
                    // ￥50.
                    coupon_price.setText("￥" + object.getString("couponValue").toString());
                    coupon_context.setText(object.getString("couponRule").toString());
                    text.setText(object.getString("couponTitle"));
                    endTime.setText("有效期 : " + object.getString("endTime").toString());
                    // The category array is shown in its JSON text form, so names A and B appear
                    // as ["A","B"] after the label.
                    String list = object.getJSONArray("categoryNameList").toString();
                    category.setText("适用范围 : " + list);

                } catch (JSONException e) {
                    // Any missing key ends the fill at that point; views set earlier keep the
                    // reply's values and later ones keep their layout text.
                    e.printStackTrace();
                }
            }
        });

    }

    private void getBundle() {
        Intent intent = getIntent();
        intent.getExtras().getInt("start");
        couponNo = intent.getStringExtra("couponNo");
        convert =intent.getStringExtra("couponConvert");
        intent.getExtras().getInt("ownStatus");

    }
}
