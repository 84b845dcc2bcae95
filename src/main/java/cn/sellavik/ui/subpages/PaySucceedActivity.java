/*
 * Shows the payment-success screen and routes the user onward. The back image and the back key
 * both open MainActivity with tagIndx 0 and the home tab class name, while gotoSearch opens it
 * with tagIndx 1 and the worth-buying tab. gotoOrder opens the order list, or the login screen
 * when no member id is stored, and the login result leads on to the order list once a member id
 * exists.
 */
package cn.sellavik.ui.subpages;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.ui.order.OrderMainActivity;
import cn.sellavik.ui.tab.MainActivity;
import cn.sellavik.ui.user.LoginActivity;

public class PaySucceedActivity extends CommonActivity {

    private ImageView backimage;
    private TextView t1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_succeed_layout);

        findView();

    }

    private void findView() {

        t1 = (TextView) findViewById(R.id.t1);
        t1.setText("支付成功");
        backimage = (ImageView) findViewById(R.id.backimage);
        backimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // tagIndx and obj travel as extras to MainActivity; this pair is the same one the
                // back key sends.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("tagIndx", 0);
                bundle.putString("obj", "ui.tab.home.TabHomeActivity");
                intent.putExtras(bundle);
                intent.setClass(PaySucceedActivity.this, MainActivity.class);
                startActivity(intent);

            }
        });

    }

    public void gotoOrder(View v) {

        Intent intent = new Intent();

        memberId = readUsername("memberId.txt");

        // null, empty and "0" all mean no one is logged in; login is started for a result with
        // request code 0, which onActivityResult checks.
        if (memberId == null || "".equals(memberId) || "0".equals(memberId)) {

            intent.setClass(this, LoginActivity.class);

            startActivityForResult(intent, 0);

        }

        else {

            intent.setClass(this, OrderMainActivity.class);
            startActivity(intent);
            // 跳转动画，非必须
            overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        Log.e("tag", "aaaaaaaa" + requestCode + "");

        // Any exception from reading the id or starting the activity is swallowed, so a failure
        // here just leaves the user on this screen.
        try {
            memberId = readUsername("memberId.txt");
            if (requestCode == 0) {
                // Here "0" also counts as not logged in, as in gotoOrder.
                if (memberId != null && !"".equals(memberId)
                        && !"0".equals(memberId)) {
                    Intent intent = new Intent(this, OrderMainActivity.class);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {

        }

    }

    public void gotoSearch(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("tagIndx", 1);
        bundle.putString("obj", "ui.tab.worthBying.TabWorthToBuyActivity");
        intent.putExtras(bundle);
        intent.setClass(PaySucceedActivity.this, MainActivity.class);
        startActivity(intent);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted: MainActivity is started and super.onKeyDown is not called, so the
        // default back handling is skipped; every other key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("tagIndx", 0);
                bundle.putString("obj", "ui.tab.home.TabHomeActivity");
                intent.putExtras(bundle);
                intent.setClass(PaySucceedActivity.this, MainActivity.class);
                startActivity(intent);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;

    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreate already calls findView, so on first display it runs twice; each call rebinds
        // the same views, resets t1 and replaces the back image listener.
        findView();
    }

}
