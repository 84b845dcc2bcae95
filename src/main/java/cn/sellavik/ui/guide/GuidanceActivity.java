/*
 * Decides on launch whether to show the feature guide or go straight to the splash screen, based
 * on a per-version flag in SharedPreferences. On the first start of a version it shows five guide
 * images in a non-looping banner, and tapping the last one opens the main screen. On later starts
 * it forwards to WelcomeActivity and finishes itself.
 */
package cn.sellavik.ui.guide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.sellavik.R;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.ui.tab.MainActivity;
import cn.sellavik.view.convenientbanner.ConvenientBanner;
import cn.sellavik.view.convenientbanner.ViewPageBanner;
import cn.sellavik.view.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 更换版本后启动新页面显示
 */
public class GuidanceActivity extends CommonActivity {
    private ConvenientBanner convenientBanner;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.welcome_page);

        createDatabase();
        String varsionnumber = "0.5";// 版本号
        // 存储数据
        SharedPreferences settings = this.getSharedPreferences("version" + varsionnumber, 0);
        String friststart = "firststart" + varsionnumber;
        // 来判断是否是第一次启动这个版本以显示欢迎页
        if (!settings.getBoolean(friststart, false)) {

            initVewPage();
        } else {
            Intent mainIntent = new Intent(GuidanceActivity.this, WelcomeActivity.class);
            GuidanceActivity.this.startActivity(mainIntent);
            overridePendingTransition(R.anim.fade, R.anim.hold);
            GuidanceActivity.this.finish();
        }

        // The flag is written on every launch, including the one that shows the guide, so the
        // second launch of the same version already skips it.
        SharedPreferences.Editor editor = settings.edit();
        // 标记该版本已启动过
        editor.putBoolean(friststart, true);
        // 提交修改
        editor.commit();

    }

    // 使用ViewPager初始化指引图片
    private void initVewPage() {
        List<Integer> image = new ArrayList<>();
        image.add(R.drawable.feature_guide_0);
        image.add(R.drawable.feature_guide_1);
        image.add(R.drawable.feature_guide_2);
        image.add(R.drawable.feature_guide_3);
        image.add(R.drawable.feature_guide_4);
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        // 设置小圆点不可见
        convenientBanner.setPointViewVisible(false);
        convenientBanner.setTurning(false);
        convenientBanner.setVisibility(View.VISIBLE);
        // 不能循环
        convenientBanner.setCanLoop(false);
        // 默认图片隐藏
        findViewById(R.id.welcomeimg).setVisibility(View.GONE);
        ViewPageBanner viewPageBanner = new ViewPageBanner(this);
        viewPageBanner.initViewPagelGuidan(convenientBanner, image);
        // 点击最后一个轮播页面时进入主页
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position 4 is the fifth and last image added above; taps on earlier pages do
                // nothing.
                if (position == 4) {
                    MainActivity.push(GuidanceActivity.this);
                }
            }
        });
    }

    private void createDatabase() {
    }

}
