/*
 * Shows the details of one gift coupon and lets the member act on it. onCreate binds the views,
 * then getBundle reads the launch extras. The start status picks the button text and look, and
 * most paths call getData. getData posts memberId and couponNo to the detail endpoint and fills
 * the views and the item list from the reply. The pay button then either claims the coupon through
 * getConvert, when the convert extra equals "convert", or opens a screen chosen by how many items
 * the reply listed. couponNo and list are shared between the request callbacks and the click
 * handler.
 */
package cn.sellavik.ui.subpages;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.ItemInfoList;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.util.ImageUtil.ImageLoadUtil;
import cn.sellavik.widgth.MyAlertDialog;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 优惠券详情页面
*/


public class CouponParticularsActivity extends CommonActivity {
    SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
    private ImageView coupon_start;
    private TextView pay,textView1, time, text;
    private ImageView textView2, coupon_image;
    private TextView coupon_introduce;
    private LinearLayout coupon_layouts;
    /**
     * Items from the detail reply's itemInfoList; it stays null until that reply parses, and its
     * size picks the screen the pay button opens.
     */
    private List<ItemInfoList> list;
    private String start;
    /**
     * Starts as the couponNo extra and is replaced by the value in the detail reply; both requests
     * and both forwarded intents send it.
     */
    String couponNo;
    /**
     * Holds the couponConvert extra; only the exact text "convert" switches the screen to claim
     * mode.
     */
    private String convert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.coupon_item);
        titleButtonManage(this, true, false, "礼品券", "");
        haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
        // Views must be bound before getBundle, since it sets their text and visibility right
        // away.
        findView();
        getBundle();
    }

    private void getData() {
        Map<String, String> map = new HashMap<String, String>();
        // memberId is reread through readUsername before each request, so the value sent is the
        // one stored at request time.
        memberId = readUsername("memberId.txt");
        map.put("memberId", memberId);
        map.put("couponNo", couponNo);
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.COUPON_DETAIL, map, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                JSONObject object;
                try {
                    object = new JSONObject(content).getJSONObject("data");
                    String image = object.getString("itemImage").toString();
                    textView1.setText(object.getString("itemTitle").toString());
                    time.setText("有效期:" + object.getString("endTime").toString());
                    text.setText(object.getString("couponTitle").toString());
                    // Overwrites couponNo with the server's value, which the pay button later
                    // forwards.
                    couponNo = object.getString("couponNo");
                    coupon_introduce.setText(object.getString("couponDescribe").toString());
                    ImageLoadUtil.setImageViewBitmap(coupon_image, image);
                    // Parsed last: if any earlier key is missing, getString throws, the views set
                    // so far keep their values and list stays null, so the pay button then does
                    // nothing outside claim mode.
                    list = JSON.parseArray(object.getJSONArray("itemInfoList").toString(), ItemInfoList.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void findView() {
        coupon_start = (ImageView) findViewById(R.id.coupon_start);
        pay = (TextView) findViewById(R.id.pay_coupon);
        textView1 = (TextView) findViewById(R.id.textView1);
        time = (TextView) findViewById(R.id.time);
        text = (TextView) findViewById(R.id.text);
        textView2 = (ImageView) findViewById(R.id.textView2);
        coupon_image = (ImageView) findViewById(R.id.coupon_image);
        coupon_introduce = (TextView) findViewById(R.id.coupon_introduce);
        coupon_layouts = (LinearLayout) findViewById(R.id.coupon_layouts);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Claim mode is checked first, so it wins even when items were loaded. Otherwise
                // more than one item opens the multi-item screen with the whole list, exactly one
                // item opens the select screen, and a null or empty list leaves the click without
                // effect.
                if ("convert".equals(convert)) {
                    getConvert();
                }else if(list != null && list.size() > 1){
                    Intent intent = new Intent(getApplication(), CouponMuchActivity.class);
                    intent.putExtra("bean", (Serializable) list);
                    intent.putExtra("couponNo", couponNo);
                    startActivity(intent);
                }else if(list != null && list.size() == 1){
                    Intent intent = new Intent(CouponParticularsActivity.this, CouponSelectActivity.class);
                    intent.putExtra("coupon", "coupon");
                    intent.putExtra("couponNo", couponNo);
                    startActivity(intent);
                }
            }
        });
    }

    private void getBundle() {
        Intent intent = getIntent();
        // A missing start key reads as 0 and takes the case 0 path; values outside 0 to 4 fall to
        // default, which makes no request and leaves the layout as it is.
        int start = intent.getExtras().getInt("start");
        couponNo = intent.getStringExtra("couponNo");
        convert =intent.getStringExtra("couponConvert");
        int ownStatus = intent.getExtras().getInt("ownStatus");
        switch (start) {
            case 0:
                coupon_start.setVisibility(View.GONE);
                pay.setText("立即使用");
                getData();
                break;
            case 1:
                // Used and expired coupons disable the button, so its click handler cannot run for
                // them.
                pay.setText("已使用");
                pay.setTextColor(0xff9a9a9a);
                coupon_start.setBackgroundResource(R.drawable.past_s);
                pay.setBackgroundResource(R.drawable.btn_back_f);
                pay.setEnabled(false);
                getData();
                break;
            case 2:
                coupon_start.setImageResource(R.drawable.past_due);
                pay.setBackgroundResource(R.drawable.btn_back_f);
                pay.setText("已过期");
                pay.setTextColor(0xff9a9a9a);
                getData();
                pay.setEnabled(false);
                break;
            case 3:
                coupon_start.setVisibility(View.GONE);
                pay.setText("立即使用");
                getData();
                break;
            // Case 4 makes no detail request, so the views keep their layout content and list
            // stays null.
            case 4:
                coupon_start.setVisibility(View.GONE);
                pay.setBackgroundResource(R.drawable.btn_back_f);
                pay.setText("已添加至购物车");
                break;
            default:
                break;
        }
        // Runs after the switch and overrides its button text. ownStatus 1 shows "立即使用" and loads
        // the details, so if the switch case also called getData a second detail request is sent;
        // any other value keeps the claim text without a request.
        if("convert".equals(convert)){
            coupon_start.setVisibility(View.GONE);
            pay.setText("添加至我的抵用券");
            if(ownStatus == 1){
                coupon_start.setVisibility(View.GONE);
                pay.setText("立即使用");
                getData();
            }else{
                coupon_start.setVisibility(View.GONE);
                pay.setText("添加至我的抵用券");
            }
        }
    }

    /**
     * Posts memberId and couponNo to the claim endpoint. A reply whose success reads "false" shows
     * msg.message in a dialog whose button has an empty listener; any other reply opens the coupon
     * list screen with coupon set to "coupons" and this couponNo.
     */
    private void getConvert(){
        Map<String,String> map = new HashMap<String, String>();
        memberId = readUsername("memberId.txt");
        map.put("memberId",memberId);
        map.put("couponNo",couponNo);
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(CouponParticularsActivity.this,HttprequestConstant.COUPON_GETCOUPON,map,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                Log.e("tag","content================" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if(jsonObject.getString("success").equals("false")){
                        String message = jsonObject.getJSONObject("msg").getString("message");
                        MyAlertDialog dialog1 = new MyAlertDialog(CouponParticularsActivity.this).builder().setTitle(message);
                        dialog1.setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        dialog1.show();
                    }else {
                        // getString throws if data or status is missing, which skips the
                        // navigation below.
                        jsonObject.getJSONObject("data").getString("status");
                        Intent intent = new Intent(CouponParticularsActivity.this, CouponActivity.class);
                        intent.putExtra("coupon" ,"coupons");
                        intent.putExtra("couponNo" ,couponNo);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
