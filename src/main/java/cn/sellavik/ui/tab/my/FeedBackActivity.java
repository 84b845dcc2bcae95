/*
 * Collects a feedback form and posts it: a contact phone, a type picked from server-supplied
 * labels, a description of at most 300 characters, and optional pictures. The type labels are
 * requested as the screen is built, and the spinner is filled when they arrive. Pictures are
 * chosen in PicSelActivity, and their local paths come back into picurlList through addImagUtil.
 * On submit, each picture is uploaded to Qiniu with its own token, the returned keys gather in
 * submitList, and the form is posted once every picture of the current round has a key, or at once
 * when there are none.
 */
package cn.sellavik.ui.tab.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.HttpQiNiu;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.ui.subpages.PicSelActivity;
import cn.sellavik.util.AddImagUtil;
import cn.sellavik.util.Helper;
import cn.sellavik.util.ImageUtil.ImageResizer;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends CommonActivity {

    /**
     * Created in onCreate before findView, because findView immediately uses it to request the
     * feedback types.
     */
    SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
    private TextView copywriter_after_txt;// 售后凭证文字说明
    private TextView after_sales_content;// 售后内容
    private TextView after_sales_type;// 售后类型
    private TextView submit;// 提交
    private ImageView add_after_img;// 售后图片
    private LinearLayout add_after_layout;// 售后凭证图片布局
    private TextView text_size;// 可输入字数提示
    /**
     * Picture list kept by addImagUtil; it is handed back on every picker result and replaced with
     * what getBmpListUrl returns.
     */
    private List<String> bmpListUrl = new ArrayList<String>();
    /**
     * The add-picture click launches the picker with this request code, and onActivityResult only
     * handles results carrying it.
     */
    public int UPLOADPIC_CODE = 8981;// 选择图片回调
    private ArrayAdapter<String> arrayAdapter;
    private Spinner spinner_feedbacktype;
    /**
     * 售后凭证上传图片工具类
     */
    private AddImagUtil addImagUtil;
    private RelativeLayout feed_back_layout;
    private EditText shopping_proble_edt;
    private EditText after_money_edit;
    /**
     * The three labels read from keys "1", "2" and "3" of the type response, in that order; a
     * label's position plus one is the type code.
     */
    private List<String> data_list;
    private double refundAmount = 0;
    /**
     * Sent as feedbackType; only the spinner's selection listener sets it, so it stays null until
     * a selection is reported.
     */
    String code;
    private EditText phone;
    /**
     * Local paths of the chosen pictures; null entries are removed before the paths go to the
     * picker or are uploaded.
     */
    private ArrayList<String> picurlList = new ArrayList<String>();
    /**
     * Qiniu keys of the pictures uploaded in the current round; when its size equals picurlList's
     * size, the form is posted.
     */
    private ArrayList<String> submitList = new ArrayList<String>();
    /**
     * Raised by one on each submit tap that passes the empty check; upload callbacks compare it
     * with the round they started in.
     */
    private int submitRound;
    private String remarks;
    int itlist = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
        titleButtonManage(this, true, false, "意见反馈", "");
        findView();
    }

    /**
     * 提交
     */
    private void constraint() {
        // Trimmed only for the emptiness check; Submit sends the untrimmed text. For example, "
        // " trims to "" and is rejected.
        remarks = shopping_proble_edt.getText().toString().trim();
        if (TextUtils.isEmpty(remarks)) {
            Helper.showToast(this, "问题描述内容不能为空");
            return;
        } else {
            // Drops nulls so the loop count and the size compared in the upload callback count the
            // same real paths.
            picurlList.removeAll(Collections.singleton(null));
            submitList.clear();
            // Example: two taps give rounds 1 and 2; when round 1's uploads finish, submitRound is
            // already 2, so they return early and only round 2's keys reach submitList.
            final int round = ++submitRound;
            itlist = 0;
            for (; itlist < picurlList.size(); itlist++) {
                final String imagFile = picurlList.get(itlist);
                // Each picture asks for its own token and uploads only once that token arrives, so
                // completions can come back in any order.
                addImagUtil.getDataToken(haoJiaHttpRequestInterface, "aftersale", getImemberId(), new AddImagUtil.InteronQiNiuToken() {
                    @Override
                    public void onQiNiuToken(String token) {
                        // Decodes the file within the 750 by 750 bound passed here, then converts
                        // it to bytes for the upload.
                        Bitmap bitmap = ImageResizer.getBitmapFromFile(new File(imagFile), 750, 750);
                        // The object key is the current time in milliseconds, then the member id,
                        // then ".jpg"; the key the callback receives is what goes into imgUrls.
                        HttpQiNiu.getInstance().asyncPut(addImagUtil.Bitmap2Bytes(bitmap), System.currentTimeMillis() + getImemberId() + ".jpg", token, new HttpQiNiu.QiNiucomplete() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                if (round != submitRound) {
                                    return;
                                }
                                // A failed upload adds no key, so submitList cannot reach
                                // picurlList's size in this round and nothing is posted; a new tap
                                // starts a fresh round that uploads every picture again.
                                if (info.isOK()) {
                                    submitList.add(key);
                                } else {
                                    Helper.showToast(FeedBackActivity.this, "图片上传失败");
                                }
                                // Example: with 3 pictures, the third successful callback brings
                                // the size to 3 and posts the form; the first two only add keys.
                                if (submitList.size() == picurlList.size()) {
                                    Submit();
                                }
                            }
                        });
                    }
                });
            }
            // With pictures, the last upload's callback submits.
            if (picurlList.size() == 0) {
                Submit();
            }
        }
    }
    /**
     * 提交反馈
     */
    private void Submit() {
        // The contact phone is sent as typed and the description untrimmed; feedbackType is
        // whatever code the spinner last set.
        Map<String, String> map = new HashMap<String, String>();
        map.put("contactInformation", phone.getText().toString());
        map.put("feedbackType", code);
        map.put("feedbackContent", shopping_proble_edt.getText().toString());
        String[] slist = submitList.toArray(new String[submitList.size()]);
        // Keys are joined with commas; for example, keys a.jpg and b.jpg become "a.jpg,b.jpg".
        String s = StringUtils.join(slist, ",");
        map.put("imgUrls", s);
        map.put("memberId", getImemberId());
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.SubmitFeedBack, map, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // When success is true the screen closes whether or not data.status is true,
                    // and the success toast appears only when status is true; when success is
                    // false the screen stays open.
                    boolean success = object.getBoolean("success");
                    if (success) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        boolean status = jsonObject.getBoolean("status");
                        if (status) {
                            Helper.showToast(FeedBackActivity.this, "提交成功");
                        }
                        finish();
                    } else {
                        Helper.showToast(FeedBackActivity.this, "提交失败");
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or a missing success, data or status field, is reported as a
                    // failed submit and keeps the screen open.
                    e.printStackTrace();
                    Helper.showToast(FeedBackActivity.this, "提交失败");
                }
            }
        });
    }

    /**
     * Character limit for the description, used by both the remaining-count label and the overflow
     * check.
     */
    int num = 300;
    private Spinner feed_back_type = null;

    /**
     * 初始化控件，添加监听
     */
    private void findView() {
        // Starts the type request before the views are bound; the response handler looks up the
        // spinner itself, so it does not rely on the fields assigned below.
        getFeedBackType();
        text_size = (TextView) findViewById(R.id.text_size);
        phone = (EditText) findViewById(R.id.phone);
        shopping_proble_edt = (EditText) findViewById(R.id.shopping_proble_edt);
        after_money_edit = (EditText) findViewById(R.id.after_money_edit);
        add_after_img = (ImageView) findViewById(R.id.add_after_img);
        after_sales_content = (TextView) findViewById(R.id.after_sales_content);
        after_sales_type = (TextView) findViewById(R.id.after_sales_type);
        add_after_layout = (LinearLayout) findViewById(R.id.add_after_layout);
        copywriter_after_txt = (TextView) findViewById(R.id.copywriter_after_txt);
        feed_back_layout = (RelativeLayout) findViewById(R.id.feed_back_layout);
        submit = (TextView) findViewById(R.id.submit);
        OnClickListener mOnClickListener = new OnClickListener();
        // 售后图片
        add_after_img.setOnClickListener(mOnClickListener);

        feed_back_layout.setOnClickListener(mOnClickListener);
        // 提交
        submit.setOnClickListener(mOnClickListener);
        shopping_proble_edt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the text handed to beforeTextChanged; afterTextChanged checks its length
                // against num.
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining count; for example, 120 typed characters show "180/300".
                int number = num - s.length();
                text_size.setText(number + "/300");
                selectionStart = shopping_proble_edt.getSelectionStart();
                selectionEnd = shopping_proble_edt.getSelectionEnd();
                // Past the limit, removes the character before the cursor together with any
                // selected range, then puts the cursor back at the earlier start position.
                if (temp.length() > num) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    shopping_proble_edt.setSelection(tempSelection);
                }
                String text = shopping_proble_edt.getText().toString();
                // An empty description gives the submit button the no_sh_back background and any
                // text gives it sh_back; constraint still makes its own empty check.
                if (text.isEmpty()) {
                    submit.setBackgroundResource(R.drawable.no_sh_back);
                } else {
                    submit.setBackgroundResource(R.drawable.sh_back);
                }
            }
        });

    }
/**
 * 获取反馈类型
 * */
    private void getFeedBackType() {
        // Every path through onSuccess below hides this dialog: success, a false success flag, or
        // a JSON error.
        showPD(this);
        Map<String, String> map = new HashMap<String, String>();
        memberId = readUsername("memberId.txt");
        map.put("memberId", memberId);
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandlerGet(this, HttprequestConstant.FeedBackType, map, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean success = object.getBoolean("success");
                    if (success) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        // Only keys "1", "2" and "3" are read; if one is missing, the exception
                        // leads to the failure toast and the spinner gets no items.
                        String id = jsonObject.getString("1");
                        String ids = jsonObject.getString("2");
                        String thre = jsonObject.getString("3");
                        data_list = new ArrayList<String>();
                        data_list.add(id);
                        data_list.add(ids);
                        data_list.add(thre);
                        arrayAdapter = new ArrayAdapter<String>(FeedBackActivity.this, R.layout.spinner_item_self, data_list);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_feedbacktype = (Spinner) findViewById(R.id.feed_back_type);
                        spinner_feedbacktype.setAdapter(arrayAdapter);
                        spinner_feedbacktype.setOnItemSelectedListener(new AreaItemSelectedListenerApply());
                        hidePD();
                    } else {
                        hidePD();
                        Helper.showToast(FeedBackActivity.this, "获取反馈类型失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hidePD();
                    Helper.showToast(FeedBackActivity.this, "获取反馈类型失败");
                }
            }
        });
    }

    /**
     * @param requestCode 请求码
     * @param resultCode  响应码
     * @param data        返回的处理数据
     * @Description: 重写Activity的回调方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results carrying data are handled; addImagUtil exists by now because the
        // add-picture click creates it before launching the picker.
        if (requestCode == UPLOADPIC_CODE) {
            if (data != null) {
                // Gives the helper the current lists and target views before forwarding the
                // result, then replaces both fields with the helper's lists, so later uploads and
                // picker launches use what it returned.
                addImagUtil.iniView(add_after_layout, copywriter_after_txt, bmpListUrl, picurlList);
                addImagUtil.onActivityResult(requestCode, resultCode, data);
                bmpListUrl = addImagUtil.getBmpListUrl();
                picurlList = addImagUtil.getPicurlList();
            }
        }
    }

    class OnClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.submit: {
                    constraint();

                    break;
                }
                case R.id.add_after_img: {
                    // 添加图片
                    if (addImagUtil == null) {
                        addImagUtil = new AddImagUtil(FeedBackActivity.this);
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Nulls are removed so the picker receives only real paths, under
                    // RESULT_PICS_ARRAY, as the pictures already chosen.
                    picurlList.removeAll(Collections.singleton(null));
                    bundle.putStringArrayList("RESULT_PICS_ARRAY", picurlList);
                    intent.putExtras(bundle);
                    intent.setClass(FeedBackActivity.this, PicSelActivity.class);
                    startActivityForResult(intent, UPLOADPIC_CODE);
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * 下拉触摸事件监听类
     */
    private class SpinnerTouchListenerApplyser implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the touch unconsumed, so the view's normal touch handling
            // goes ahead.
            return false;
        }
    }

    /**
     * 下拉选项处理事件监听类
     */
    public class AreaItemSelectedListenerApply implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            int scoreId = pos;
            // Positions start at zero and codes at one; for example, the second label (position 1)
            // sends "2", matching key "2" of the type response.
            code = String.valueOf(scoreId + 1);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Only logs; code keeps its previous value.
            Log.i("nothisselect", parent.toString());
        }

    }

}
