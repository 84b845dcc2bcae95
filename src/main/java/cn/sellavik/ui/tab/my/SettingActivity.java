/*
 * Settings screen that shows the stored nickname and head picture and opens the account, address,
 * feedback and about screens, clears the cache, or logs out. onCreate binds the views and clicks,
 * then requests personal info and keeps its mobile and gender in fields. onResume reloads the
 * nickname and head picture from stored files each time the screen is shown. The account-info
 * click passes those four values on, so any not yet loaded are passed as null.
 */
package cn.sellavik.ui.tab.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.ui.subpages.CommonAddresActivity;
import cn.sellavik.ui.subpages.DataCleanManager;
import cn.sellavik.ui.subpages.SellavikActivity;
import cn.sellavik.ui.user.AccountInfoActivity;
import cn.sellavik.util.ImageUtil.ImageLoadUtil;
import cn.sellavik.util.SharedPreferencesUtil;
import cn.sellavik.view.CheckSwitchButton;
import cn.sellavik.view.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类  名：设置
 * <p>
 * 功  能：设置
 */
public class SettingActivity extends CommonActivity {
    private CheckSwitchButton mCheckSwithcButton;
    /**
     * 昵称
     */
    private TextView nickname_view;
    private CircleImageView headimg;
    /**
     * 个人信息
     */
    private RelativeLayout headpicrela;
    /**
     * 我们会员
     */
    private RelativeLayout we_sellavik;
    /**
     * 清除缓存
     */
    private RelativeLayout clear_layout;
    /**
     * 常用地址
     */
    private RelativeLayout addres_layout;
    /**
     * 意见反馈
     */
    private RelativeLayout feedback_layout;

    SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
    private TextView gaga_login;

    /**
     * Shared by the click branches; each branch assigns a new Intent before starting it.
     */
    private Intent intent;
    /**
     * Filled from headimg.txt in findView and onResume, then passed on to the account screen.
     */
    public String headimg_str;
    public String nickname_str;
    private String gender_str;
    private String mobile_str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
        titleButtonManage(this, true, false, "设置", "");
        findView();
        getData();
    }

    private void getData() {
        Map<String, String> map = new HashMap<String, String>();
        memberId = readUsername("memberId.txt");
        map.put("memberId", memberId);
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.personalinfo, map, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    //数据
                    JSONObject jsonData = object.getJSONObject("data");
                    // If a field is missing, parsing stops there and the error is only logged, so
                    // any field not yet parsed keeps its previous value, null on a first load.
                    mobile_str = jsonData.getString("mobile");
                    gender_str = jsonData.getString("gender");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen is shown, so a nickname or picture written to these files
        // elsewhere appears on return; an empty or missing nickname leaves the view and
        // nickname_str unchanged.
        String nickname = readUsername("nickname.txt");
        if (nickname != null && !"".equals(nickname)) {
            nickname_view.setText(nickname);
            nickname_str = nickname;
        }
        String headimage = readUsername("headimg.txt");
        if (headimage != null && !"".equals(headimage)) {
            headimg_str = headimage;
            ImageLoadUtil.setImageViewBitmap(headimg, headimage);
        }else{
            // With no stored picture, the default login image is shown and headimg_str keeps its
            // previous value.
            headimg.setImageResource(R.drawable.login);
        }


    }

    private void findView() {
        mCheckSwithcButton = (CheckSwitchButton) findViewById(R.id.mCheckSwithcButton);
        headpicrela = (RelativeLayout) findViewById(R.id.headpicrela);
        addres_layout = (RelativeLayout) findViewById(R.id.addres_layout);
        feedback_layout = (RelativeLayout) findViewById(R.id.feedback_layout);
        headimg = (CircleImageView) findViewById(R.id.headimg);
        nickname_view = (TextView) findViewById(R.id.nickname);
        we_sellavik = (RelativeLayout) findViewById(R.id.we_sellavik);
        clear_layout = (RelativeLayout) findViewById(R.id.clear_layout);
        gaga_login = (TextView) findViewById(R.id.gaga_login);
        CliCkListenter listenter = new CliCkListenter();
        addres_layout.setOnClickListener(listenter);
        feedback_layout.setOnClickListener(listenter);
        gaga_login.setOnClickListener(listenter);
        we_sellavik.setOnClickListener(listenter);
        headpicrela.setOnClickListener(listenter);
        clear_layout.setOnClickListener(listenter);

        // An empty stored value is written back as is and the image is left alone; a null one
        // shows the default image; a non-empty one is loaded later by onResume.
        headimg_str = readUsername("headimg.txt");
        if (headimg_str == null || "".equals(headimg_str)) {
            if (headimg_str != null) {
                writeInfo(headimg_str, "headimg.txt");
            }else{
                headimg.setImageResource(R.drawable.login);
            }

        }

    }

    class CliCkListenter implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.headpicrela:
                    intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("headimg_str", headimg_str);
                    bundle.putString("nickname_str", nickname_str);
                    bundle.putString("gender_str", gender_str);
                    bundle.putString("mobile_str", mobile_str);
                    intent.putExtras(bundle);
                    intent.setClass(SettingActivity.this, AccountInfoActivity.class);
                    startActivity(intent);
                    break;
                case R.id.clear_layout:
                    // A toast appears only when Init returns 1; any other value shows nothing.
                    int datas = DataCleanManager.Init(SettingActivity.this);
                    if (datas == 1) {
                        Toast.makeText(SettingActivity.this, "缓存清理完毕", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case R.id.gaga_login:
                    // Marks the member as logged out in shared preferences, removes the stored
                    // files through fileClean, then closes this screen.
                    SharedPreferencesUtil.saveData(SettingActivity.this, "memberStatus", false);
                    fileClean();
                    finish();
                    break;
                case R.id.we_sellavik:
                    intent = new Intent(SettingActivity.this, SellavikActivity.class);
                    startActivity(intent);
                    break;
                case R.id.addres_layout:
                    intent = new Intent(SettingActivity.this, CommonAddresActivity.class);
                    Bundle bundle1 = new Bundle();
                    // The address screen receives the string "istrue" under the key "istrue".
                    bundle1.putString("istrue", "istrue");
                    intent.putExtras(bundle1);
                    startActivity(intent);
                    break;
                case R.id.feedback_layout:
                    intent = new Intent(SettingActivity.this, FeedBackActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }
}
