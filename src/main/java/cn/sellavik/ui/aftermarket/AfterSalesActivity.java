/*
 * Runs the after-sales request form for one purchased item. The item arrives as JSON in the
 * launching intent and is shown next to controls for the request type, a quantity up to the
 * purchased count, an amount capped at the item total, a description and photos. On submit, the
 * form is validated and each chosen photo is uploaded once an upload token has been fetched. The
 * form is posted only after every upload in the current round succeeds, and on success the
 * activity returns RESULT_OK to its caller. submitRound ties each upload callback to the submit
 * attempt that started it, so results from abandoned attempts are dropped.
 */
package cn.sellavik.ui.aftermarket;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.entity.AfterSalesServerEntity;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.HttpQiNiu;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.ui.subpages.PicSelActivity;
import cn.sellavik.util.AddImagUtil;
import cn.sellavik.util.Helper;
import cn.sellavik.util.ImageUtil.ImageLoadUtil;
import cn.sellavik.util.ImageUtil.ImageResizer;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/***
 *   功能: 申请售后
 *
 */
public class AfterSalesActivity extends CommonActivity implements View.OnClickListener {
    private ImageView after_sales_image;
    private TextView after_sales_content;
    private TextView after_sales_type;
    private RadioGroup radiogroup;
    private LinearLayout add_after_layout;
    private TextView cut_text;      // 减法布局
    private TextView add_text;      // 加法布局
    private EditText after_number_edit;
    private EditText after_money_edit;
    private TextView maximum_amount;
    private EditText shopping_proble_edt;
    private ImageView add_after_img;
    private TextView copywriter_after_txt;
    private TextView submit_text;
    private AddImagUtil addImagUtil;
    /**
     * Request code for the picture picker; onActivityResult only handles results that carry it.
     */
    public int UPLOADPIC_CODE = 8981;
    private List<String> bmpListUrl = new ArrayList<>();    //用于显示
    /**
     * Local file paths to upload, replaced by AddImagUtil's list after each pick.
     */
    private ArrayList<String> picurlList = new ArrayList<>();  //存放图片路径
    private SellaVikHttpRequestInterface jiaHttpRequestInterface;
    private AfterSalesServerEntity.AfterSalesServerData itemShopping;
    private RadioButton radiotton_1, radiotton_2;
    private RelativeLayout money_layout;


    /**
     * Purchased count, used as the upper bound for quantitySubmit.
     */
    private int quantity;   //数量
    private int quantitySubmit; //提交数量
    /**
     * Upload keys gathered in the current round; the round is complete when its size equals
     * picurlList's size.
     */
    private ArrayList<String> submitList = new ArrayList<>();  //存放提交图片路径
    /**
     * Incremented by each submit and by each upload failure; callbacks from an older round are
     * ignored.
     */
    private int submitRound;
    /**
     * Sent as "-1" when empty.
     */
    private String refundId;

    /**
     * 1 matches the first radio button, which starts checked, and 5 matches the second.
     */
    private int refundType = 1;
    /**
     * Re-parsed only while the amount is required; otherwise it keeps the value from an earlier
     * submit, or 0.
     */
    private double refundAmount = 0;
    int itlist = 0;
    private String remarks;
    /**
     * True while the amount layout is shown and an amount is required.
     */
    private boolean isTrue = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after__sales);
        titleButtonManage(this, true, false, "申请售后");
        // init dereferences itemShopping, so the json extra must be present and non-empty.
        String json = getIntent().getExtras().getString("json");
        refundId = getIntent().getExtras().getString("refundId");
        if (!TextUtils.isEmpty(json)) {
            itemShopping = new Gson().fromJson(json, AfterSalesServerEntity.AfterSalesServerData.class);
        }
        onFindViewById();
        init();
    }

    private void onFindViewById() {
        money_layout = (RelativeLayout) findViewById(R.id.money_layout);

        after_sales_image = (ImageView) findViewById(R.id.after_sales_image);
        after_sales_content = (TextView) findViewById(R.id.after_sales_content);

        after_sales_type = (TextView) findViewById(R.id.after_sales_type);

        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);

        radiotton_1 = (RadioButton) findViewById(R.id.radiotton_1);
        radiotton_2 = (RadioButton) findViewById(R.id.radiotton_2);
        // The button is checked before the listener is registered, so the listener does not fire;
        // the field defaults already match this choice.
        radiotton_1.setChecked(true);
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radiotton_1) {
                    refundType = 1;
                    money_layout.setVisibility(View.VISIBLE);   // 显示钱数
                    isTrue = true;
                } else if (checkedId == R.id.radiotton_2) {
                    money_layout.setVisibility(View.GONE);       //  隐藏 金额布局
                    isTrue = false;
                    refundType = 5;
                }
            }
        });
        cut_text = (TextView) findViewById(R.id.cut_text);
        cut_text.setOnClickListener(this);

        add_text = (TextView) findViewById(R.id.add_text);
        add_text.setOnClickListener(this);

        after_number_edit = (EditText) findViewById(R.id.after_number_edit);

        after_money_edit = (EditText) findViewById(R.id.after_money_edit);

        maximum_amount = (TextView) findViewById(R.id.maximum_amount);

        shopping_proble_edt = (EditText) findViewById(R.id.shopping_proble_edt);

        add_after_img = (ImageView) findViewById(R.id.add_after_img);
        add_after_img.setOnClickListener(this);
        add_after_layout = (LinearLayout) findViewById(R.id.add_after_layout);
        copywriter_after_txt = (TextView) findViewById(R.id.copywriter_after_txt);

        submit_text = (TextView) findViewById(R.id.submit_text);
        submit_text.setOnClickListener(this);

    }

    private void init() {
        jiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
        ImageLoadUtil.setImageViewBitmap(after_sales_image, itemShopping.item.imgUrl);
        after_sales_content.setText(itemShopping.item.itemTitle);
        after_sales_type.setText(itemShopping.item.type);

        maximum_amount.setText(itemShopping.item.totalPrice);

        //购买量
        quantity = Integer.parseInt(itemShopping.item.quantity);
        quantitySubmit = quantity;
        after_number_edit.setText(quantity + "");


        after_money_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clamps the amount to the item total. With a total of "50" and 80 typed, the text
                // becomes "50.0" and the cursor moves to the end; that setText calls this method
                // again, but 50.0 is not above 50, so it stops there.
                if (!after_money_edit.getText().toString().isEmpty()) {
                    double money;
                    try {
                        // Partial input such as "." is left as typed.
                        money = Double.valueOf(after_money_edit.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    double max_money = Double.valueOf(itemShopping.item.totalPrice);
                    if (money > max_money) {
                        after_money_edit.setText(max_money + "");
                        Editable etext = after_money_edit.getText();
                        Selection.setSelection(etext, etext.length());
                    }
                }

            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cut_text: {
                // 减法布局
                if (quantitySubmit > 1) {
                    quantitySubmit--;
                } else {
                    quantitySubmit = 1;
                    Helper.showToast(this, "最少为1件商品");
                }
                after_number_edit.setText(quantitySubmit + "");
            }
            break;
            case R.id.add_text: {
                // 加法布局
                if (quantitySubmit < quantity) {
                    quantitySubmit++;
                } else {
                    quantitySubmit = quantity;
                    Helper.showToast(this, "退换商品不能超过" + quantitySubmit);
                }
                after_number_edit.setText(quantitySubmit + "");
            }
            break;
            case R.id.submit_text: {
                // 提交数据
                submitData();
            }
            break;
            case R.id.add_after_img: {
                // 添加图片
                if (addImagUtil == null) {
                    addImagUtil = new AddImagUtil(this);
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Nulls are removed before the current paths are handed to the picker.
                picurlList.removeAll(Collections.singleton(null));
                bundle.putStringArrayList("RESULT_PICS_ARRAY", picurlList);
                intent.putExtras(bundle);
                intent.setClass(this, PicSelActivity.class);
                startActivityForResult(intent, UPLOADPIC_CODE);
            }
            break;
            default:
                break;

        }
    }

    private void submitData() {
        String refundAmountSta = after_money_edit.getText().toString().trim();
        // The amount is required only for the first request type.
        if (isTrue) {
            if (TextUtils.isEmpty(refundAmountSta)) {
                Helper.showToast(this, "想退款金额不能为空");
                return;
            }
            try {
                refundAmount = Double.valueOf(refundAmountSta);
            } catch (NumberFormatException e) {
                Helper.showToast(this, "想退款金额不能为空");
                return;
            }
        }
        remarks = shopping_proble_edt.getText().toString().trim();

        if (TextUtils.isEmpty(remarks)) {
            Helper.showToast(this, "商品描述内容不能为空");
            return;
        } else {
            picurlList.removeAll(Collections.singleton(null));
            submitList.clear();
            // The round number is captured so each upload callback can tell whether its submit
            // attempt is still current.
            final int round = ++submitRound;
            // For each picture, a token is fetched, the file is decoded within 750x750 bounds, and
            // it is uploaded under a name built from the current milliseconds and the member id.
            for (itlist = 0; itlist < picurlList.size(); itlist++) {
                final String imagFile = picurlList.get(itlist);
                addImagUtil.getDataToken(jiaHttpRequestInterface, "aftersale", getImemberId(), new AddImagUtil.InteronQiNiuToken() {
                    @Override
                    public void onQiNiuToken(String data) {
                        Bitmap icon = ImageResizer.getBitmapFromFile(new File(imagFile), 750, 750);
                        HttpQiNiu.getInstance().asyncPut(addImagUtil.Bitmap2Bytes(icon), System.currentTimeMillis() + getImemberId() + ".jpg", data, new HttpQiNiu.QiNiucomplete() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                if (round != submitRound) {
                                    return;
                                }
                                if (info.isOK()) {
                                    submitList.add(key);
                                } else {
                                    // A failure advances the round, so the other callbacks of this
                                    // attempt are dropped and the form is not posted until the
                                    // user submits again.
                                    submitRound++;
                                    Helper.showToast(AfterSalesActivity.this, "图片上传失败，请重试");
                                    return;
                                }
                                // With 3 pictures, the post happens on the third success. Keys are
                                // added in completion order, not selection order.
                                if (submitList.size() == picurlList.size()) {
                                    submitPost();
                                }

                            }
                        });
                    }
                });
            }
            // With no pictures, the form is posted at once without any upload.
            if (picurlList.size() == 0) {
                submitPost();
            }

        }

    }

    private void submitPost() {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(refundId)) {
            map.put("refundId", refundId);
        } else {
            map.put("refundId", "-1");   // 不传
        }
        map.put("refundType", "" + refundType);
        map.put("applyRefundAmount", "" + refundAmount);
        // Upload keys are joined with commas; with no pictures, the list is empty.
        map.put("imgUrls", StringUtils.join(submitList.toArray(new String[submitList.size()]), ","));
        map.put("itemRefundQuantity", "" + quantitySubmit);
        map.put("remarks", remarks);
        map.put("orderItemId", itemShopping.item.orderItemId);
        map.put("memberId", getImemberId());

        jiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.AfterApply, map, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                // The response must contain a success field, since unboxing a missing value
                // throws.
                Boolean success = JSON.parseObject(content).getBoolean("success");
                if (success) {
                    Intent intent = new Intent(AfterSalesActivity.this, AfterSalesActivity.this.getIntent().getClass());
                    AfterSalesActivity.this.setResult(Activity.RESULT_OK, intent);
                    AfterSalesActivity.this.finish();
                } else {
                    Helper.showToast(AfterSalesActivity.this, "申请失败");
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only picker results that carry data are processed.
        if (requestCode == UPLOADPIC_CODE && data != null) {
            if (addImagUtil == null) {
                addImagUtil = new AddImagUtil(this);
            }
            // AddImagUtil gets the current views and lists before it processes the result; the
            // updated lists are then read back from it.
            addImagUtil.iniView(add_after_layout, copywriter_after_txt, bmpListUrl, picurlList);
            addImagUtil.onActivityResult(requestCode, resultCode, data);
            bmpListUrl = addImagUtil.getBmpListUrl();
            picurlList = addImagUtil.getPicurlList();

        }
    }


    /**
     * Starts this screen for a result, passing the item JSON and an optional refund id.
     */
    public static void push(Activity activity, String json, int requestCode, String refundId) {
        Intent intent = new Intent(activity, AfterSalesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("json", json);
        bundle.putString("refundId", refundId);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);

    }
}
