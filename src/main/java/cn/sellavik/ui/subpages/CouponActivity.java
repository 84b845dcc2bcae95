/*
 * Shows the member's coupons in a pull-to-refresh list and lets the user redeem a coupon by typing
 * its number. findView wires the views and starts the first getData, which loads the list and sets
 * isnoe once the request ends, so onResume reloads only after a load has completed. The redeem
 * button sends the typed number through getCoupon, or opens LoginActivity with the code when no
 * member id is stored. Tapping a listed coupon opens a detail screen chosen by its couponType,
 * while a usable redeemed coupon opens CouponParticularsActivity.
 */
package cn.sellavik.ui.subpages;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.bean.CouponBean;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.adapter.CouponAdapter;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.ui.user.LoginActivity;
import cn.sellavik.util.Helper;
import cn.sellavik.widgth.MyAlertDialog;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券
 */
public class CouponActivity extends CommonActivity {

    private PullToRefreshListView coupon_list;
    private ListView listView;
    private CouponAdapter adapter;
    /**
     * Starts empty and is replaced by each successful load; row taps index into it.
     */
    private List<CouponBean> list;
    private LinearLayout not_conpon_layout;
    private TextView dialog_button_ok;
    private EditText input_recommendcode;
    /**
     * Last number sent for redemption, passed on to the detail screen when the coupon is usable.
     */
    private String couponNo;
    SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
    /**
     * Stays false until a getData request ends, whether by success, parse error or network
     * failure; onResume reloads only then and clears the flag.
     */
    boolean isnoe = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to be called before setContentView adds the
        // content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.coupon_list_layout);
        titleButtonManage(this, true, false, "抵用券", "");
        haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
        findView();
    }

    @Override public void onResume() {
        super.onResume();
        // Example: onCreate starts a load with isnoe false, so the first onResume does not reload;
        // once the response sets isnoe true, returning from a detail screen reloads the list once.
        if (isnoe) {
            getData();
            isnoe = false;

        }

    }

    private void findView() {
        not_conpon_layout = (LinearLayout) findViewById(R.id.not_conpon_layout);
        coupon_list = (PullToRefreshListView) findViewById(R.id.coupon_list);
        listView = coupon_list.getRefreshableView();
        // Only pull-down refresh is enabled; there is no load-more.
        coupon_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        coupon_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });
        OnClick listener = new OnClick();
        dialog_button_ok = (TextView) findViewById(R.id.dialog_button_ok);
        input_recommendcode = (EditText) findViewById(R.id.input_recommendcode);
        input_recommendcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dialog_button_ok.setBackgroundResource(R.drawable.duihuans);
                    // -1 is the ARGB value 0xFFFFFFFF, opaque white; on losing focus only the
                    // background is switched back and the text colour stays white.
                    dialog_button_ok.setTextColor(-1);
                } else {
                    dialog_button_ok.setBackgroundResource(R.drawable.duihuan);
                }
            }
        });
        dialog_button_ok.setOnClickListener(listener);
        listView = coupon_list.getRefreshableView();
        // The adapter is attached before any data exists; getData later fills it through setData.
        adapter = new CouponAdapter(this);
        listView.setAdapter(adapter);
        list = new ArrayList<CouponBean>();
        // A white selector is set, so a pressed row is drawn white.
        listView.setSelector(new ColorDrawable(Color.WHITE));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Positions from this list run one ahead of the list indexes, so position 1 reads
                // list.get(0).
                intent.putExtra("couponNo", list.get(position - 1).getCouponNo());
                intent.putExtra("start", list.get(position - 1).getStatus());
                // The list entry point passes "convertss" here, while redemption in getCoupon
                // passes "convert".
                intent.putExtra("couponConvert", "convertss");
                // couponType 1 opens CouponParticularsActivity; any other value opens
                // CouponPriceActivity.
                if (list.get(position - 1).getCouponType() == 1) {
                    intent.setClass(getApplicationContext(), CouponParticularsActivity.class);
                } else {
                    intent.setClass(getApplicationContext(), CouponPriceActivity.class);
                }
                startActivity(intent);

            }
        });
        getData();
    }

    private void getData() {
        showPD(CouponActivity.this);
        Map<String, String> map = new HashMap<String, String>();
        // The member id is read from the file on every request.
        memberId = readUsername("memberId.txt");
        map.put("memberId", memberId);
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(CouponActivity.this, HttprequestConstant.COUPON_LIST, map,
            new AsyncHttpResponseHandler() {
                @Override public void onSuccess(String content) {
                    try {
                        JSONObject couponListObject = new JSONObject(content);
                        boolean Success = couponListObject.getBoolean("success");
                        if (Success) {
                            JSONObject object = couponListObject.getJSONObject("data");
                            list = JSON.parseArray(object.getJSONArray("couponInfoList").toString(), CouponBean.class);
                            // For an empty list the adapter is not updated; the list view is
                            // hidden and the empty layout shown instead.
                            if (list.size() == 0) {
                                // 没有抵用券
                                not_conpon_layout.setVisibility(View.VISIBLE);
                                coupon_list.setVisibility(View.GONE);
                            } else {
                                not_conpon_layout.setVisibility(View.GONE);
                                coupon_list.setVisibility(View.VISIBLE);
                                adapter.setData(list);
                            }

                        } else {
                            JSONObject jsonObject = couponListObject.getJSONObject("msg");
                            // Only an exact "session失效" value shows the re-login toast; whatever
                            // the value, the empty layout replaces the list.
                            if (jsonObject.getString("modelType").equals("session失效")) {
                                Helper.showToast(getApplicationContext(), "登录失效,请从新登录");
                                not_conpon_layout.setVisibility(View.VISIBLE);
                                coupon_list.setVisibility(View.GONE);
                            }
                            not_conpon_layout.setVisibility(View.VISIBLE);
                            coupon_list.setVisibility(View.GONE);
                        }
                        // Every completed request ends the refresh animation, hides the dialog and
                        // sets isnoe.
                        coupon_list.onRefreshComplete();
                        hidePD();
                        isnoe = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        coupon_list.onRefreshComplete();
                        hidePD();
                        isnoe = true;
                    }
                }

                // A network failure keeps the current list and only resets the refresh, the dialog
                // and the flag.
                @Override public void onFailure(Throwable error, String content) {
                    coupon_list.onRefreshComplete();
                    hidePD();
                    isnoe = true;
                }
            });
    }

    class OnClick implements View.OnClickListener {

        @Override public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_button_ok:
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    memberId = readUsername("memberId.txt");
                    // Without a stored member id the user is sent to log in, and the typed code
                    // travels along as the "coupon" extra.
                    if (memberId == null || "".equals(memberId)) {
                        intent.setClass(CouponActivity.this, LoginActivity.class);
                        intent.putExtra("coupon", input_recommendcode.getText().toString());
                        startActivity(intent);
                    } else {
                        // convert coupon
                        getCoupon();
                    }
                    break;
            }
        }
    }

    public void getCoupon() {
        Map<String, String> map = new HashMap<String, String>();
        // The typed text is sent as it is, including when empty.
        couponNo = input_recommendcode.getText().toString();
        map.put("couponNo", couponNo);
        map.put("memberId", memberId);
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.COUPON_DETAIL, map,
            new AsyncHttpResponseHandler() {
                @Override public void onSuccess(String content) {
                    try {
                        JSONObject shopsobject = new JSONObject(content);
                        // "success" is read as a string and compared with "false"; any other value
                        // goes to the data branch.
                        if (shopsobject.getString("success").equals("false")) {
                            JSONObject msgObject = shopsobject.getJSONObject("msg");
                            String message = msgObject.getString("message");
                            // The server's message is shown in the dialog; the OK listener does
                            // nothing further.
                            MyAlertDialog dialog = new MyAlertDialog(CouponActivity.this).builder().setTitle("兑换失败").setEditText(message);
                            dialog.setPositiveButton("确定", new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                }
                            });
                            dialog.show();
                        } else {
                            JSONObject object = shopsobject.getJSONObject("data");
                            // Status "1" means used, "2" expired and "0" usable; any other value
                            // shows nothing.
                            String start = object.getString("status");
                            String couponType = object.getString("couponType");
                            if (start.equals("1")) {
                                // 优惠券已使用
                                Toast.makeText(CouponActivity.this, "优惠券已使用", Toast.LENGTH_SHORT).show();
                            } else if (start.equals("2")) {
                                //优惠券已过期
                                Toast.makeText(CouponActivity.this, "优惠券已过期", Toast.LENGTH_SHORT).show();
                            } else if (start.equals("0")) {
                                //可用优惠券
                                int ownStatus = object.getInt("ownStatus");
                                // Opens the detail screen with the "convert" marker plus the
                                // ownStatus and couponType taken from the reply.
                                Intent intent = new Intent(getApplicationContext(), CouponParticularsActivity.class);
                                intent.putExtra("couponNo", couponNo);
                                intent.putExtra("start", start);
                                intent.putExtra("couponConvert", "convert");
                                intent.putExtra("ownStatus", ownStatus);
                                intent.putExtra("couponType", couponType);
                                startActivity(intent);
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
    }
}
