/*
 * Shows a web page whose URL comes in the itemDetailUrl extra, with a like button, a like count
 * and a share button. onCreate reads the extras, loads the page, sets up the WebView and starts
 * getContData, which asks the server on a background thread for the count, the member's like state
 * and the share texts. handler applies that reply and disables liking when the member has already
 * liked. A like is counted locally at once and sent by contentclicklike; a member not logged in
 * goes to LoginActivity first, and onActivityResult completes the like after a successful login.
 */
package cn.sellavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.ui.user.LoginActivity;
import cn.sellavik.key.HttprequestConstant;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class ShareRuleActivity extends CommonActivity {

    private TextView Shome_title;
    public String isLike;
    private String Shome_titles;
    public String contentId;
    public TextView web_count;
    /**
     * Like state parsed from isLike: 0 means not liked, any other number liked; it keeps its last
     * value, initially 0, when the reply's isLike is empty.
     */
    int is;
    public Button web_zan;
    private WebView web_view;
    private Button web_back;
    private Button web_share;
    public String itemDetailUrl = "";
    /**
     * Gate for the like button: once false, from a like tap, a like completed after login, or a
     * reply saying already liked, taps do nothing.
     */
    public boolean btn_flg = true;
    /**
     * Shown like count, set from the server reply and raised by one locally on each like without
     * waiting for the server.
     */
    public int count = 0;
    String shareContent;
    String shareImage;
    String shareTitle;
    String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_rule_layout);
        getBundle();
        findView();

        // One-column layout with wide viewport and overview mode fits the page to the screen
        // width; JavaScript is enabled for it.
        WebSettings webSettings = web_view.getSettings();
        webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        getContData();
    }

    public void getBundle() {
        Intent intent = this.getIntent();
        Bundle bd = intent.getExtras();
        // Without extras the fields keep their defaults: itemDetailUrl stays an empty string,
        // contentId and the title stay null.
        if (bd != null) {
            itemDetailUrl = bd.getString("itemDetailUrl");
            contentId = bd.getString("contentId");
            Shome_titles = bd.getString("title");

        }
    }

    private void findView() {
        web_share = (Button) findViewById(R.id.web_share);

        web_view = (WebView) findViewById(R.id.web_view);
        web_view.loadUrl(itemDetailUrl);


        web_count = (TextView) findViewById(R.id.web_count);

        web_back = (Button) findViewById(R.id.web_back);
        web_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        web_share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Uses the share fields that handler filled from the getContData reply.
                ShareUtil.shareToWx(ShareRuleActivity.this, shareUrl, shareTitle, shareContent, shareImage, 3);
            }
        });

        web_zan = (Button) findViewById(R.id.web_zan);
        web_zan.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (btn_flg) {

                    Intent intent = new Intent();

                    // memberId here is the value getContData last read from memberId.txt, or the
                    // one re-read in onActivityResult after a login.
                    if (memberId != null && !"".equals(memberId) && !"0".equals(memberId)) {
                        btn_flg = false;
                        // The counter and the liked drawable change before the request is sent, so
                        // a shown count of 12 becomes 13 at once.
                        count++;
                        web_count.setText(String.valueOf(count));
                        web_zan.setBackgroundResource(R.drawable.web_zan1);
                        contentclicklike();

                    } else {
                        intent.setClass(ShareRuleActivity.this, LoginActivity.class);
                        // Request code 0 ties this login to onActivityResult, which repeats the
                        // like steps if the member is logged in afterwards.
                        startActivityForResult(intent, 0);
                        overridePendingTransition(android.R.anim.slide_in_left,
                                android.R.anim.slide_out_right);
                    }

                }

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("tag", "aaaaaaaa" + requestCode);

        if (requestCode == 0) {
            try {
                memberId = readUsername("memberId.txt");
                Log.e("tag", memberId + "-----aaaaaaa-a-----" + requestCode);

                // A login counts only if the re-read memberId is non-null, non-empty and not "0";
                // otherwise the button stays enabled and nothing is sent, and any exception here
                // is ignored.
                if (!(memberId == null) && !"".equals(memberId) && !"0".equals(memberId)) {
                    btn_flg = false;
                    count++;
                    web_count.setText(String.valueOf(count));
                    web_zan.setBackgroundResource(R.drawable.web_zan1);
                    contentclicklike();
                }
            } catch (Exception e) {
            }

        }

    }

    public void contentclicklike() {
        new Thread() {
            public void run() {
                // 签名数据
                SortedMap<String, String> maps = new TreeMap<String, String>();
                maps.put("contentId", contentId);
                maps.put("status", "1");
                Map<String, Object> param = new HashMap<String, Object>();

                /**
                 * 封装发送信息，把客户端信息和入参一起发送至服务器
                 */
                param = PackageSendData(maps);
                // With no handler passed, this screen does not act on the reply to the like.
                conMinaHttpServerPost(HttprequestConstant.contentclicklike, null, param, false);

            }

        }.start();

    }

    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            democlass = getMinaDataList(msg);
            if (democlass != null) {
                if (democlass.getSuccess()) {

                    datamap = democlass.getData();

                    // count is parsed only when the reply holds a non-empty value; otherwise the
                    // current count is shown again.
                    if (!"".equals(maptoString(datamap.get("count")))) {
                        count = Integer.parseInt(maptoString(datamap.get("count")));
                    }
                    web_count.setText(String.valueOf(count));

                    isLike = maptoString(datamap.get("isLike"));
                    shareUrl = maptoString(datamap.get("shareUrl"));
                    shareTitle = maptoString(datamap.get("contextTitle"));
                    shareContent = maptoString(datamap.get("contextIntro"));
                    shareImage = maptoString(datamap.get("contextImageUrl"));

                    if (!"".equals(isLike)) {
                        is = Integer.parseInt(maptoString(datamap.get("isLike")));
                    }
                    // Example: isLike "1" sets is to 1, shows web_zan1 and sets btn_flg false, so
                    // a member who already liked cannot like again; "0" shows the plain web_zan
                    // drawable.
                    if (is == 0) {
                        web_zan.setBackgroundResource(R.drawable.web_zan);
                    } else {
                        btn_flg = false;
                        web_zan.setBackgroundResource(R.drawable.web_zan1);
                    }

                }
            }

            super.handleMessage(msg);
        }
    };

    /**
     * 取得点赞数与分享信息
     */
    public void getContData() {
        new Thread() {
            public void run() {
                // 签名数据
                SortedMap<String, String> maps = new TreeMap<String, String>();
                // memberId is refreshed from memberId.txt on this thread before the request, and
                // the like button later checks this value.
                memberId = readUsername("memberId.txt");
                maps.put("memberId", memberId);
                maps.put("contentId", contentId);

                Map<String, Object> param = new HashMap<String, Object>();

                param = PackageSendData(maps);

                conMinaHttpServerPost(HttprequestConstant.contentgetcount, handler, param, false);
            }

        }.start();

    }

}
