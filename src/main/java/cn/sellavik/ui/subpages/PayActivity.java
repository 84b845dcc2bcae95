/*
 * Shows the payment screen for one order and hands the charge off to a separate payment activity.
 * onCreate wires the balance switch, findView binds the views and channel buttons, and Init reads
 * the order extras and fetches the usable balance. Tapping pay sends the member id, order code,
 * chosen channel and, when IsPay is set, the balance to the server. Unless the reply says isPay,
 * its result string becomes charge and pay() starts the payment screen. onActivityResult then
 * sends success to a group or success screen and shows a toast for the other outcomes.
 */
package cn.sellavik.ui.subpages;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.view.CheckSwitchButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends CommonActivity {

    private LinearLayout pay_layout; // 余额支付选择的一层布局
    private TextView goshopnum;

    /**
     * These order fields are filled by getBundle from the launching intent's extras; with no
     * extras, or with one of them missing, the field stays null.
     */
    public String orderCode;
    public String orderActuallyAmount;
    public String deliveryName;
    public String deliveryAddress;
    public String freightSubtatal;
    private Button zhifubao;
    private Button weixin;
    private ImageView my_btn;

    public Button zhifubaobtn;

    public RelativeLayout pay_relativity_raLaview;
    public Button wxpaybth;
    public RelativeLayout wx_relativity_realview;
    SellaVikHttpRequestInterface haoJiaHttpRequestInterface;

    private CheckSwitchButton mCheckSwithcButton; // 余额支付开关
    /**
     * True while the balance switch is off, which makes sendDataOrder send balance as
     * balanceValue; it starts false and the listener only runs on a change, so balance is left out
     * until the switch is first turned off.
     */
    private boolean IsPay;
    public TextView pay_money;
    public TextView money_number_TextView;
    public TextView freightSubtatal_textview;
    public String orderPayableAmount;
    public TextView pay_textview;
    public String charge;
    public String orderDeliveryId;
    public String paytype_str;
    private TextView t1;
    public String groupOrder;
    /**
     * Balance text from the fastpay reply; stays null until that reply has been parsed.
     */
    private String balance;
    private TextView balance_text;
    public List<Map<String, Object>> dataList = null;
    public List<Map<String, Object>> dataListads = null;
    /**
     * Guard against double submit: cleared by the pay tap and set again when the
     * querychargebybizcode reply reaches onSuccess.
     */
    public boolean payflg = true;
    public Map<String, Object> datamap;
    public DemoClass democlass;
    /**
     * Non-null only when the launcher passed it; it decides which screen follows a successful
     * payment.
     */
    String groupPromotionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate but before setContentView, since window features cannot
        // be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mineorderpay);
        titleButtonManage(PayActivity.this, true, false, "支付", "");

        // Created before Init, which uses it for the balance request.
        haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
        mCheckSwithcButton = (CheckSwitchButton) findViewById(R.id.mCheckSwithcButton);
        pay_layout = (LinearLayout) findViewById(R.id.pay_layout);

        mCheckSwithcButton
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // The switch state and IsPay are opposites: off hides the balance layout
                        // and sets IsPay, on shows it and clears IsPay.
                        if (!isChecked) {
                            pay_layout.setVisibility(View.GONE);
                            IsPay = true;

                        } else {
                            pay_layout.setVisibility(View.VISIBLE);
                            IsPay = false;
                        }

                    }
                });

        // findView has to run first: Init writes into pay_money and getData's callback into
        // balance_text, both of which are bound in findView, so reversing the order would throw a
        // NullPointerException.
        findView();
        Init();

    }

    /**
     * Reads the extras, shows the goods total and asks the server for the usable balance;
     * Double.parseDouble throws if freightSubtatal is null or not numeric, which stops Init before
     * getData runs.
     */
    public void Init() {

        getBundle();
        // For example orderActuallyAmount "12.50" shows as "商品合计 : ￥ +12.50".
        pay_money.setText("商品合计" + " : ￥ +" + orderActuallyAmount);
        Double.parseDouble(freightSubtatal);
        getData();
    }

    /**
     * Posts orderCode, memberId and an empty balanceValue to the fastpay endpoint; the reply's
     * data.balanceValue is both kept in balance and shown in balance_text.
     */
    private void getData() {

        Map<String, String> map = new HashMap<String, String>();
        map.put("orderCode", orderCode);
        String memberId = readUsername("memberId.txt");
        map.put("memberId", memberId);
        map.put("balanceValue", "");
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this,
                HttprequestConstant.fastpay, map,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String content) {
                        try {
                            org.json.JSONObject json = new org.json.JSONObject(
                                    content);

                            org.json.JSONObject dataJson = json
                                    .getJSONObject("data");

                            balance = dataJson.getString("balanceValue");
                            balance_text.setText("使用余额:￥"
                                    + dataJson.getString("balanceValue"));

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                    }

                });

    }

    public void sendDatasumbitbefore() {
        new Thread() {

            @Override
            public void run() {

                SortedMap<String, String> datachildMap = new TreeMap<String, String>();

                Map<String, String> appIdhis = new HashMap<String, String>();

                Map<String, Object> dbParamsMap = PackageSendData(datachildMap);

                conMinaHttpServerPost(HttprequestConstant.fastsubmitbefore,
                        handlerbefore, dbParamsMap, false);
            }

        }.start();

    }

    /**
     * Copies the five extras when the intent carries any; with no extras every field keeps its
     * previous value, null on first start.
     */
    public void getBundle() {

        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            orderCode = bundle.getString("orderCode");
            orderActuallyAmount = bundle.getString("orderActuallyAmount");
            freightSubtatal = bundle.getString("freightSubtatal");
            groupOrder = bundle.getString("groupOrder");
            groupPromotionCode = bundle.getString("groupPromotionCode");
        }
    }

    private void findView() {
        // 余额
        balance_text = (TextView) findViewById(R.id.balance_text);
        paytype_str = "alipay"; // 默认为支付宝的支付方式
        pay_relativity_raLaview = (RelativeLayout) findViewById(R.id.pay_relativity);
        // Each channel has a row and a button that do the same thing: set paytype_str and swap the
        // checks_btn and check_btn backgrounds so only the chosen one shows checks_btn. This
        // listener uses zhifubaobtn and wxpaybth, which are bound further down; that works because
        // a click can only arrive after findView returns.
        pay_relativity_raLaview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                paytype_str = "alipay";
                zhifubaobtn.setBackground(getResources().getDrawable(
                        R.drawable.checks_btn));
                wxpaybth.setBackground(getResources().getDrawable(
                        R.drawable.check_btn));

            }
        });

        zhifubaobtn = (Button) findViewById(R.id.zhifubaobtn);
        zhifubaobtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                paytype_str = "alipay";
                zhifubaobtn.setBackground(getResources().getDrawable(
                        R.drawable.checks_btn));
                wxpaybth.setBackground(getResources().getDrawable(
                        R.drawable.check_btn));

            }
        });

        wx_relativity_realview = (RelativeLayout) findViewById(R.id.wx_relativity);
        wx_relativity_realview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // "wx" and "alipay" are the only values paytype_str ever takes, and it is sent
                // unchanged as the channel parameter.
                paytype_str = "wx";
                zhifubaobtn.setBackground(getResources().getDrawable(
                        R.drawable.check_btn));
                wxpaybth.setBackground(getResources().getDrawable(
                        R.drawable.checks_btn));

            }
        });

        wxpaybth = (Button) findViewById(R.id.wxpaybth);
        wxpaybth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                paytype_str = "wx";
                zhifubaobtn.setBackground(getResources().getDrawable(
                        R.drawable.check_btn));
                wxpaybth.setBackground(getResources().getDrawable(
                        R.drawable.checks_btn));

            }
        });

        pay_textview = (TextView) findViewById(R.id.pay);
        pay_textview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Blocks repeated taps while a request is pending. payflg is set back to true
                // when the charge reply arrives.
                if (payflg) {

                    payflg = false;
                    sendDataOrder();
                }

            }
        });

        pay_money = (TextView) findViewById(R.id.pay_money);
        freightSubtatal_textview = (TextView) findViewById(R.id.freightSubtatal);
        money_number_TextView = (TextView) findViewById(R.id.money_number);

    }

    private Handler handlerbefore = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            democlass = getMinaDataList(msg);
            if (democlass != null && democlass.getSuccess()) {

                datamap = democlass.getData();

                List<Map<String, Object>> datamap1 = (List<Map<String, Object>>) datamap
                        .get("preferentList");

                dataList = datamap1;

                if (dataList != null) {
                    if (!dataList.isEmpty()) {

                        for (Map<String, Object> map : dataList) {

                        }
                    }

                }

            }

            super.handleMessage(msg);
        }

    };
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            payflg = true;
            democlass = getMinaDataList(msg);
            if (democlass != null) {

                if (democlass.getSuccess()) {

                    datamap = democlass.getData();

                    charge = (String) datamap.get("result");
                    pay();

                } else {

                    datamap = (Map<String, Object>) democlass.getMsg();

                    String hanler_result = "";

                    hanler_result = maptoString(datamap.get("detailMessage"));

                    Toast.makeText(PayActivity.this, hanler_result,
                            Toast.LENGTH_SHORT).show();

                }

            }

            super.handleMessage(msg);
        }

    };

    /**
     * Asks the querychargebybizcode endpoint for a charge using the chosen channel; balanceValue
     * is added only when IsPay is set, and if the fastpay reply has not arrived yet its value is
     * null.
     */
    private void sendDataOrder() {

        Map<String, String> map = new HashMap<String, String>();
        memberId = readUsername("memberId.txt");
        map.put("memberId", memberId);
        map.put("orderCode", orderCode);
        map.put("channel", paytype_str);
        if (IsPay) {

            map.put("balanceValue", balance);

        }
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this,
                HttprequestConstant.querychargebybizcode, map,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String content) {
                        // Reset before parsing so the pay button works again even when the reply
                        // is a failure or cannot be parsed.
                        payflg = true;
                        try {
                            JSONObject json = new JSONObject(content);

                            boolean isSucceed = json.getBoolean("success");

                            // A success of false and a parse error both end in the same 支付失败
                            // toast.
                            if (isSucceed) {

                                JSONObject dataJson = json
                                        .getJSONObject("data");
                                boolean isPay = dataJson.getBoolean("isPay");

                                // When isPay is true, no payment screen opens and no message is
                                // shown.
                                if (!isPay) {
                                    // The result string is passed through unchanged as the charge
                                    // for the payment screen.
                                    charge = dataJson.getString("result");

                                    pay();

                                }

                            } else {
                                Toast.makeText(PayActivity.this, "支付失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(PayActivity.this, "支付失败",
                                    Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                    }

                });

    }

    /**
     * Launches WXPayEntryActivity inside this app's own package. For example, package
     * "cn.sellavik" gives "cn.sellavik.wxapi.WXPayEntryActivity". The charge string goes under the
     * Ping++ CHARGE extra key.
     */
    public void pay() {
        Intent intent = new Intent();
        // The explicit component lives in this app's own package, so that activity has to be
        // declared in this app's manifest for startActivityForResult to find it.
        String packageName = getPackageName();
        ComponentName componentName = new ComponentName(packageName,
                packageName + ".wxapi.WXPayEntryActivity");
        intent.setComponent(componentName);
        // 支付请求的 Charge 对象
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE",
                charge);
        // The outcome comes back to onActivityResult under REQUEST_CODE_PAYMENT.
        startActivityForResult(intent, REQUEST_CODE_PAYMENT);

    }

    /**
     * Request code that ties the payment screen's result back to this activity; onActivityResult
     * ignores any other code.
     */
    public int REQUEST_CODE_PAYMENT = 4382;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 支付页面返回处理
        if (requestCode == REQUEST_CODE_PAYMENT) {
            // Only RESULT_OK is inspected, and the outcome is read from the pay_result extra, so
            // the payment screen must return an intent with extras.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                /**
                 * 处理返回值 "success" - 支付成功 "fail" - 支付失败 "cancel" - 取消支付
                 * "invalid" - 没有找到支付应用
                 */
                if ("success".equals(result)) {

                    Intent intent = new Intent();

                    // A group promotion order goes to FightGroupActivity with its code; any other
                    // order goes to PaySucceedActivity.
                    if (groupPromotionCode != null) {

                        intent.setClass(PayActivity.this,
                                FightGroupActivity.class);

                        intent.putExtra("groupPromotionCode", groupPromotionCode);
                        startActivity(intent);

                    } else {

                        intent.setClass(PayActivity.this, PaySucceedActivity.class);

                        startActivity(intent);

                    }

                } else if ("fail".equals(result)) {

                    Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT)
                            .show();

                } else if ("cancel".equals(result)) {
                    Toast.makeText(PayActivity.this, "支付取消", Toast.LENGTH_SHORT)
                            .show();

                } else if ("invalid".equals(result)) {
                    Toast.makeText(PayActivity.this, "没有找到支付应用",
                            Toast.LENGTH_SHORT).show();

                }

                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息

            }
        }

    }
}
