/*
 * Shows the detail of one after-sales request and lets the user submit a courier number for it.
 * onCreate parses the JSON extra into itemShopping, builds the HTTP client and binds the views,
 * then getData fetches the full record by refundCode and member id. The success callback stores
 * the record in data and refundId, picks which sections to show from the refund logs and their
 * currentStatus, and then calls setData to fill the shared fields and images. The click handler
 * reads data and refundId from that response: Submit posts the typed courier number, and update
 * hands the original json on to AfterSalesActivity.
 */
package cn.sellavik.ui.aftermarket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.entity.AfterSalesDataEntity;
import cn.sellavik.bean.entity.AfterSalesServerEntity;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.util.ImageUtil.ImageLoadUtil;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AfterSalesDetailActivity extends CommonActivity {

    /**
     * Raw JSON from the launching intent, kept unchanged so the update button can forward it to
     * AfterSalesActivity.
     */
    private String json;
    /**
     * Parsed from json in onCreate; only refundCode is read here, as the key for the detail
     * request.
     */
    private AfterSalesServerEntity.AfterSalesServerData itemShopping;
    private TextView number_text, count_money, text1, update, createTimes_text, audid_lose_text, audid_lose_item, success_time, success_times;
    private TextView number, dispose_explain, dispose_time, audit_status, submit_couriernumber, createtime_txt;
    private TextView type_text, createTime,question_context;
    private TextView result, refult_time, refult_money, refult_text,type2,textView2,textView4,text3;
    private RelativeLayout audit_layout;
    private EditText courierNumber_edit;
    private ImageView image3, image2, image1;
    /**
     * Full after-sales record from the detail response; setData and the courier submit click both
     * read it.
     */
    private AfterSalesDataEntity.AfterSalesData data;
    private List<AfterSalesDataEntity.refundLogsItem> list;
    private LinearLayout submit_number_layout, audit_lose_layout, back_update_layout, submit_success_layout, audit_success, image1_layout,kuaidi;
    /**
     * True when the record has exactly two refund logs; the status 7 branch then reads the second
     * log's time and content.
     */
    private boolean isNoe;
    /**
     * Passed to AfterSalesActivity.push when the user chooses to update the request.
     */
    private final int requestCode = 8854;
    /**
     * Built in onCreate with this activity; both the detail request and the courier submit go
     * through it.
     */
    private SellaVikHttpRequestInterface jiaHttpRequestInterface;
    /**
     * refundId is set from the detail response and set again from data on each submit click;
     * courierNumber holds the last text submitted.
     */
    private String refundId, courierNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after__sales__detail);
        titleButtonManage(this, true, false, "售后明细");
        // Reads the "json" key that push puts into the extras bundle.
        json = getIntent().getExtras().getString("json");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            // If the extra is empty, itemShopping stays null, and getData reads
            // itemShopping.refundCode, so launches are expected to go through push with a
            // non-empty json.
            itemShopping = gson.fromJson(json, AfterSalesServerEntity.AfterSalesServerData.class);
        }
        jiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
        // Views must be bound before getData, because its response handler writes straight into
        // them.
        onFindViewById();
        getData();
    }

    private void onFindViewById() {
        number_text = (TextView) findViewById(R.id.number_text);
        image1_layout = (LinearLayout) findViewById(R.id.image1_layout);
        count_money = (TextView) findViewById(R.id.count_money);
        text1 = (TextView) findViewById(R.id.text1);
        update = (TextView) findViewById(R.id.update);
        createTimes_text = (TextView) findViewById(R.id.createTimes);
        audid_lose_text = (TextView) findViewById(R.id.audit_lose_text);
        audid_lose_item = (TextView) findViewById(R.id.audit_lose_item);
        success_time = (TextView) findViewById(R.id.success_time);
        success_times = (TextView) findViewById(R.id.success_times);
        back_update_layout = (LinearLayout) findViewById(R.id.back_update_layout);
        audit_lose_layout = (LinearLayout) findViewById(R.id.audit_lose_layout);
        result = (TextView) findViewById(R.id.result);
        kuaidi = (LinearLayout) findViewById(R.id.kuaidi);
        refult_time = (TextView) findViewById(R.id.refult_time);
        refult_money = (TextView) findViewById(R.id.refult_money);
        refult_text = (TextView) findViewById(R.id.refult_text);
        number = (TextView) findViewById(R.id.number);
        audit_success = (LinearLayout) findViewById(R.id.audit_success);
        submit_success_layout = (LinearLayout) findViewById(R.id.submit_success_layout);
        submit_number_layout = (LinearLayout) findViewById(R.id.submit_number_layout);
        dispose_explain = (TextView) findViewById(R.id.dispose_explain);
        dispose_time = (TextView) findViewById(R.id.dispose_time);
        audit_layout = (RelativeLayout) findViewById(R.id.audit_layout);
        audit_status = (TextView) findViewById(R.id.audit_status);
        courierNumber_edit = (EditText) findViewById(R.id.courierNumber_edit);
        submit_couriernumber = (TextView) findViewById(R.id.submit_couriernumber);
        createtime_txt = (TextView) findViewById(R.id.createtime_txt);
        question_context = (TextView) findViewById(R.id.question_context);
        type_text = (TextView) findViewById(R.id.type_text);
        createTime = (TextView) findViewById(R.id.createTime);
        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        image3 = (ImageView) findViewById(R.id.image3);
        textView4 = (TextView) findViewById(R.id.textView4);
        // A single listener serves both clickable views and dispatches on the view id.
        OnClickListener mOnClickListener = new OnClickListener();
        submit_couriernumber.setOnClickListener(mOnClickListener);
        update.setOnClickListener(mOnClickListener);

        //动态监听输入框的变化
        courierNumber_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the submit button's background changes here, between no_sh_back for an
                // empty box and sh_back otherwise; the click handler does not check this state.
                String number = courierNumber_edit.getText().toString();
                if (number.isEmpty()) {
                    submit_couriernumber.setBackgroundResource(R.drawable.no_sh_back);
                } else {
                    submit_couriernumber.setBackgroundResource(R.drawable.sh_back);
                }
            }
        });

    }


    /**
     * Sends refundId, courierNumber and the member id to the submitCouriernumber endpoint.
     * courierNumber is final so the anonymous callback can show it after a successful reply.
     */
    private void Submit(String refundId, final String courierNumber) {
        Map<String, String> map = new HashMap<>();
        map.put("refundId", refundId);
        map.put("courierNumber", courierNumber);
        map.put("memberId", getImemberId());
        jiaHttpRequestInterface.requestTQMyWithDoneHandlerGet(this, HttprequestConstant.submitCouriernumber, map, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    boolean Success = jsonObject.getBoolean("success");
                    // The layouts swap only when both "success" and data.status are true; any
                    // other reply leaves the screen unchanged, and a malformed reply is just
                    // printed.
                    if (Success) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        boolean status = data.getBoolean("status");
                        if (status) {
                            submit_number_layout.setVisibility(View.GONE);
                            submit_success_layout.setVisibility(View.VISIBLE);
                            number.setText("快递单号 : " + courierNumber);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Fills the fields shown for every status: creation time, the type label from refundType, the
     * remarks, up to three images and the applied amount. getData calls it last, after data is
     * set.
     */
    private void setData() {
        if (data != null) {
            createtime_txt.setText(data.createTime);
            // refundType comes as a string and is parsed as an int here, so it must hold digits.
            type_text.setText(AfterSalesDataEntity.getRefundStatus(Integer.parseInt(data.refundType)));
            question_context.setText(data.remarks);
            String url1 = data.imgUrls;
            // This check is needed because "".split(",") gives one empty element, not zero, so
            // case 1 would run and show image1 with an empty URL; hiding the layout first keeps
            // the whole image row hidden.
            if ("".equals(url1)) {
                image1_layout.setVisibility(View.GONE);
            }
            if (url1 != null) {
                // imgUrls is a comma-separated list. For example, "a.jpg,b.jpg" splits into 2 and
                // fills image1 and image2. ",," splits into 0 because trailing empty strings are
                // dropped. Four or more URLs match no case, so no image is set.
                String[] arrayStr = url1.split(",");
                switch (arrayStr.length) {
                    case 0:
                        image1_layout.setVisibility(View.GONE);
                        break;
                    case 1:
                        ImageLoadUtil.setImageViewBitmap(image1, arrayStr[0]);
                        image1.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        ImageLoadUtil.setImageViewBitmap(image1, arrayStr[0]);
                        ImageLoadUtil.setImageViewBitmap(image2, arrayStr[1]);
                        image1.setVisibility(View.VISIBLE);
                        image2.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        ImageLoadUtil.setImageViewBitmap(image1, arrayStr[0]);
                        ImageLoadUtil.setImageViewBitmap(image2, arrayStr[1]);
                        ImageLoadUtil.setImageViewBitmap(image3, arrayStr[2]);
                        image1.setVisibility(View.VISIBLE);
                        image2.setVisibility(View.VISIBLE);
                        image3.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                image1_layout.setVisibility(View.GONE);
            }
            textView4.setText("申请金额 : "+data.applyRefundAmount);
        }
    }

    /**
     * Requests the record by refundCode and member id, then sets section visibility and texts from
     * the refund logs before calling setData.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("refundCode", itemShopping.refundCode);
        map.put("memberId", getImemberId());
        jiaHttpRequestInterface.requestTQMyWithDoneHandlerGet(this, HttprequestConstant.AfterDetail, map, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                Gson gson = new Gson();
                AfterSalesDataEntity afterSalesDataEntity = gson.fromJson(content, AfterSalesDataEntity.class);
                // Stores the record for setData and the click handler; refundId is also kept so
                // the update button can pass it on.
                data = afterSalesDataEntity.data;
                refundId = data.refundId;
                // The item amount line is shown only for refundType "1".
                if (data.refundType.equals("1")) {
                    count_money.setVisibility(View.VISIBLE);
                    count_money.setText("商品金额 : " + data.itemAmount);
                }
                // With no logs, none of the status sections change, and only setData's fields are
                // filled.
                if (data.refundLogs.size() != 0) {
                    String createTimes = data.refundLogs.get(0).createTime;
                    String logContent = data.refundLogs.get(0).logContent;
                    createTime.setText(createTimes);
                    // Default status text, written before the switch; cases 3, 4, 6, 7 (with two
                    // logs), 8 and 9 overwrite it.
                    audit_status.setText("申请状态 ：未通过申请");
                    dispose_time.setText("处理时间 : " + createTimes);
                    dispose_explain.setText("处理说明 : " + logContent);
                    refult_time.setText(createTimes);
                    String courier = data.courierNumber;
                    // A null courier number means none has been submitted, so the input row is
                    // shown; otherwise the stored number is shown in both number fields.
                    if (courier == null) {
                        submit_number_layout.setVisibility(View.VISIBLE);
                    } else {
                        submit_number_layout.setVisibility(View.GONE);
                        submit_success_layout.setVisibility(View.VISIBLE);
                        number.setText("快递单号 : " + data.courierNumber);
                        number_text.setText("快递单号 : " + data.courierNumber);
                    }
                    int currentStatus = 0;
                    // With exactly two logs, the status and result times come from the second log,
                    // and the first log's time fills success_time. Any other count, including
                    // three or more, uses the first log. For example, logs [A status 6, B status
                    // 7] give currentStatus 7 with isNoe true.
                    if (data.refundLogs.size() == 2) {
                        currentStatus = data.refundLogs.get(1).currentStatus;
                        refult_time.setText(data.refundLogs.get(1).createTime);
                        success_time.setText(data.refundLogs.get(0).createTime);
                        success_times.setText(data.refundLogs.get(1).createTime);
                        refult_text.setText("处理说明 : " + data.refundLogs.get(1).logContent);
                        isNoe = true;
                    } else {
                        currentStatus = data.refundLogs.get(0).currentStatus;
                        isNoe = false;
                    }
                    // Each case shows the sections for one status value. Values not listed leave
                    // the defaults set above.
                    switch (currentStatus) {
                        case 0:
                            createTime.setVisibility(View.VISIBLE);
                            audit_layout.setBackgroundResource(R.color.white);
                            audit_lose_layout.setVisibility(View.VISIBLE);
                            // Reads the second log when there is one, otherwise the first, so a
                            // single-log record does not go out of range.
                            audid_lose_item.setText("处理时间 : " + data.refundLogs.get(data.refundLogs.size() > 1 ? 1 : 0).createTime);
                            break;
                        // Refund done: shows the refund amount and a fixed notice, and hides both
                        // courier rows because no return shipment is pending.
                        case 3:
                            success_times.setVisibility(View.VISIBLE);
                            success_time.setVisibility(View.VISIBLE);
                            result.setText("售后结果 : 退款成功");
                            refult_text.setText("处理说明 : 亲爱的用户\n您的退款已按原路退回，请注意查收。");
                            audit_layout.setVisibility(View.VISIBLE);
                            audit_layout.setBackgroundResource(R.color.white);
                            createTime.setVisibility(View.VISIBLE);
                            kuaidi.setVisibility(View.VISIBLE);
                            audit_status.setText("申请状态 ：申请通过");
                            audit_success.setVisibility(View.VISIBLE);
                            refult_money.setText("退款金额 : " + data.refundAmount);
                            submit_number_layout.setVisibility(View.GONE);
                            submit_success_layout.setVisibility(View.GONE);
                            break;
                        // Refund in progress: same layout as case 3, but it does not set
                        // refult_money or hide the courier input row.
                        case 4:
                            success_times.setVisibility(View.VISIBLE);
                            success_time.setVisibility(View.VISIBLE);
                            result.setText("售后结果 : 处理中");
                            refult_text.setText("处理说明 : 亲爱的用户\n您的退款将会在3个工作日原路退回，请注意查收。");
                            audit_layout.setVisibility(View.VISIBLE);
                            audit_layout.setBackgroundResource(R.color.white);
                            createTime.setVisibility(View.VISIBLE);
                            kuaidi.setVisibility(View.VISIBLE);
                            audit_status.setText("申请状态 ：申请通过");
                            audit_success.setVisibility(View.VISIBLE);
                            submit_success_layout.setVisibility(View.GONE);
                            break;
                        // Approved: only the status text and the audit block change here. The
                        // courier input stays as set by the null check above.
                        case 6:
                            audit_status.setText("申请状态 : 申请通过了");
                            audit_layout.setVisibility(View.VISIBLE);
                            createTime.setVisibility(View.VISIBLE);
                            break;
                        // With two logs, this shows the second log's time and content in the
                        // failure section with the update row. With one log, it shows only the
                        // audit block and the update row.
                        case 7:
                            if (isNoe) {
                                audit_status.setText("申请状态 : 申请通过了");
                                audit_lose_layout.setVisibility(View.VISIBLE);
                                audid_lose_item.setText("处理时间 : " + data.refundLogs.get(1).createTime);
                                audid_lose_text.setText("处理说明 : " + data.refundLogs.get(1).logContent);
                                submit_success_layout.setVisibility(View.GONE);
                                createTime.setVisibility(View.VISIBLE);
                                audit_layout.setBackgroundResource(R.color.white);
                                submit_number_layout.setVisibility(View.GONE);
                                audit_layout.setVisibility(View.VISIBLE);
                                createTimes_text.setText(data.refundLogs.get(1).createTime);
                                createTimes_text.setVisibility(View.VISIBLE);
                                back_update_layout.setVisibility(View.VISIBLE);
                            } else {
                                createTime.setVisibility(View.VISIBLE);
                                submit_number_layout.setVisibility(View.GONE);
                                audit_layout.setVisibility(View.VISIBLE);
                                back_update_layout.setVisibility(View.VISIBLE);
                            }
                            break;
                        // Exchange done: same layout as a finished refund but with the refund
                        // amount hidden, since no money is returned.
                        case 8:
                            success_times.setVisibility(View.VISIBLE);
                            success_time.setVisibility(View.VISIBLE);
                            result.setText("售后结果 : 换货成功");
                            audit_layout.setVisibility(View.VISIBLE);
                            audit_layout.setBackgroundResource(R.color.white);
                            createTime.setVisibility(View.VISIBLE);
                            kuaidi.setVisibility(View.VISIBLE);
                            audit_status.setText("申请状态 ：申请通过");
                            audit_success.setVisibility(View.VISIBLE);
                            refult_money.setVisibility(View.GONE);
                            submit_success_layout.setVisibility(View.GONE);
                            break;
                        // Same display as case 4.
                        case 9:
                            success_times.setVisibility(View.VISIBLE);
                            success_time.setVisibility(View.VISIBLE);
                            result.setText("售后结果 : 处理中");
                            refult_text.setText("处理说明 : 亲爱的用户\n您的退款将会在3个工作日原路退回，请注意查收。");
                            audit_layout.setVisibility(View.VISIBLE);
                            audit_layout.setBackgroundResource(R.color.white);
                            createTime.setVisibility(View.VISIBLE);
                            kuaidi.setVisibility(View.VISIBLE);
                            audit_status.setText("申请状态 ：申请通过");
                            audit_success.setVisibility(View.VISIBLE);
                            submit_success_layout.setVisibility(View.GONE);
                            break;
                    }
                }
                // Runs for every successful reply, with or without logs, so the common fields
                // always get filled.
                setData();
            }
        });
    }


    /**
     * 点击事件处理
     */
    class OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Both branches read state that getData's response sets, so they depend on the detail
            // record having loaded.
            switch (v.getId()) {

                case R.id.submit_couriernumber://快递单提交
                    // refundId is re-read from data here, and the current box text is sent as
                    // typed.
                    refundId = data.refundId;
                    courierNumber = courierNumber_edit.getText().toString();
                    Submit(refundId, courierNumber);
                    break;

                case R.id.update:
                    // Forwards the original json, the request code and the current refundId to the
                    // update screen.
                    AfterSalesActivity.push(AfterSalesDetailActivity.this, json, requestCode, refundId);
                    break;

                default:

                    break;

            }

        }
    }


    /**
     * 各个入口点汇集方法
     */
    public static void push(Activity activity, String json) {

        // Static entry point: stores json under "json", the key onCreate reads, and starts this
        // screen.
        Intent intent = new Intent(activity, AfterSalesDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("json", json);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
