/*
 * Runs the app's bottom tab bar: a TabHost with five tabs, each hosting its own activity through
 * the LocalActivityManager. onCreate reads optional extras to choose the tab that opens first and,
 * for that tab only, an activity class named by "obj". It then adds each tab with an icon
 * indicator from composeLayout and restyles it with setStyle. A tab-change listener restyles every
 * tab and records the click. The TabHost and the list of live instances are static, so settag and
 * other classes act on the most recently created instance, and push restarts this screen with
 * default tabs.
 */
package cn.sellavik.ui.tab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;

import cn.sellavik.R;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.ui.tab.home.TabHomeActivity;
import cn.sellavik.ui.tab.house.NewHouseActivity;
import cn.sellavik.ui.tab.my.UserActivity;
import cn.sellavik.ui.tab.search.SearchActivity;
import cn.sellavik.ui.tab.worthBying.TabWorthToBuyActivity;
import cn.sellavik.util.UmengUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends TabActivity {
    /**
     * Assigned in this class only in onCreate, from tagIndx; the tab-change listener does not
     * update it.
     */
    public static int currentTab = 0;
    /**
     * Set in each onCreate, so it always refers to the TabHost of the most recently created
     * instance.
     */
    public static TabHost tHost;
    private static List<MainActivity> saveMainActivities = new ArrayList<MainActivity>();
    /**
     * Each instance adds itself at the end of onCreate and removes itself in onDestroy.
     */
    public static List<MainActivity> mainActivities = new ArrayList<MainActivity>();
    CommonActivity ca;
    Intent intent;
    private String className;
    // 图标
    private int[] imgArr = new int[5];
    // 点击图标
    private int[] imgSelArr = new int[5];
    private TabWidget tWidget;
    /**
     * String类型的资源数据
     */
    private String[] tabArr = null;

    /**
     * Index of the tab opened first. It stays 0 unless the extras supply "tagIndx".
     */
    int tagIndx = 0;
    /**
     * Display density, used to turn the 45dp tab height into pixels.
     */
    float scale = 0.0f;

    @Override
    @SuppressLint("ResourceAsColor")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        scale = getResources().getDisplayMetrics().density;
        tHost = this.getTabHost();
        tWidget = this.getTabWidget();
        setImgInfo();
        tabArr = this.getResources().getStringArray(R.array.typeArr);
        Bundle bundle = this.getIntent().getExtras();
        String activityName = null;
        // A "main" value of "0" (sent by push) discards the extras, so every tab gets its default
        // activity. A missing "main" yields null, which is not "0", so the extras are used.
        if (bundle != null) {
            String main = bundle.getString("main");
            if (!"0".equals(main)) {
                // getInt returns 0 when "tagIndx" is absent, which selects the first tab.
                tagIndx = bundle.getInt("tagIndx");
                activityName = bundle.getString("obj");
            } else {
                bundle = null;
            }
        }
        // Clears any existing tabs so that indices 0 to 4 line up with tabArr and the icon arrays.
        tHost.clearAllTabs();
        for (int i = 0; i < tabArr.length; i++) {
            intent = new Intent();
            // The TabHost needs the LocalActivityManager before a tab whose content is an Intent
            // can be added.
            tHost.setup(this.getLocalActivityManager());
            // The chosen tab gets the incoming extras and the class named by "obj" instead of its
            // default activity, which it keeps when that class is not found.
            if ((bundle != null) && (i == tagIndx)) {
                // Marks the forwarded extras with "fromreload" set to "true" before they go to the
                // chosen tab's activity.
                bundle.putString("fromreload", "true");
                intent.putExtras(bundle);
                setIntent(intent, activityName);
            }
            // A component already set by setIntent takes priority. Otherwise the index chooses the
            // default activity, in the same order as the icons in setImgInfo.
            if (intent.getComponent() != null) {
            } else if (i == 0) {
                intent.setClass(MainActivity.this, TabHomeActivity.class);
            } else if (i == 1) {
                intent.setClass(MainActivity.this, TabWorthToBuyActivity.class);
            } else if (i == 2) {
                intent.setClass(MainActivity.this, NewHouseActivity.class);
            } else if (i == 3) {
                intent.setClass(MainActivity.this, SearchActivity.class);
            } else if (i == 4) {
                intent.setClass(MainActivity.this, UserActivity.class);
            }
            // The typeArr string is used as the tab tag, and it is the tabId the change listener
            // receives.
            String tabStr = this.getResources().getStringArray(R.array.typeArr)[i];
            tHost.addTab(tHost.newTabSpec(tabStr)
                    .setIndicator((composeLayout(i, i == tagIndx ? true : false)))
                    .setContent(intent));
            // Converts 45dp to pixels, rounding to nearest: at density 2.0 it is 45*2+0.5=90.5,
            // stored as 90; at 1.5 it is 67.5+0.5=68.
            tWidget.getChildAt(i).getLayoutParams().height = (int) (45 * scale + 0.5f);
            // Must run after addTab, because getChildAt(i) only returns the indicator once tab i
            // exists.
            setStyle(i, i == tagIndx ? true : false);
        }
        // Runs before the listener is registered, so the initial selection is not recorded as a
        // click.
        tHost.setCurrentTab(tagIndx);
        currentTab = tagIndx;
        tHost.setOnTabChangedListener(
                new TabHost.OnTabChangeListener() {
                    @Override
                    public void onTabChanged(String tabId) {
                        // The activity that the LocalActivityManager currently shows for the
                        // selected tab.
                        className = getCurrentActivity().getClass().getName();
                        getWindow().getContext();
                        // Walks every indicator so that exactly the current tab shows its selected
                        // icon and all others show the plain one.
                        for (int i = 0; i < tWidget.getChildCount(); i++) {
                            if (tHost.getCurrentTab() == i) {
                                setStyle(i, true);
                                //统计点击
                                UmengUtil.tab_click_percentage(MainActivity.this, i);
                                if (i == 0) { 
                                    if (className.endsWith("TabHomeActivity")) {
                                    	TabHomeActivity tabHomeActivity = (TabHomeActivity) getCurrentActivity();
                                    }
                                } else if (i == 1) {
                                    if (className.endsWith("TabWorthToBuyActivity")) {
                                    	TabWorthToBuyActivity tabWorthToBuyActivity = (TabWorthToBuyActivity) getCurrentActivity();
                                    }
                                } else if (i == 2) {
                                    if (className.endsWith("NewHouseActivity")) {
                                    	NewHouseActivity newHouseActivity = (NewHouseActivity) getCurrentActivity();
                                    }
                                } else if (i == 3) {
                                    if (className.endsWith("SearchActivity")) {
                                    	SearchActivity searchActivity = (SearchActivity) getCurrentActivity();
                                    }
                                } else if (i == 4) {
                                    if (className.endsWith("UserActivity")) {
                                    	UserActivity userActivity = (UserActivity) getCurrentActivity();
                                    }
                                }
                            } else {
                                setStyle(i, false);
                            }
                        }
                    }
                });
        mainActivities.add(MainActivity.this);
    }

    /**
     * Works only after some MainActivity has run onCreate, since tHost is null until then.
     */
    public static void settag(int num) {
        tHost.setCurrentTab(num);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        mainActivities.remove(this);
        super.onDestroy();
    }

    /**
     * 开启相应的界面
     *
     * @param intent
     * @param activityName
     */
    private void setIntent(Intent intent, String activityName) {
        try {
            // Builds the fully qualified name by prefixing the application package name. A null or
            // unknown name throws ClassNotFoundException, and the intent is then left without a
            // component, so the default activity is used.
            Class<?> clz = Class.forName(getPackageName() + "." + activityName);
            intent.setClass(MainActivity.this, clz);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化切换的导航状态
     */
    private void setImgInfo() {
        // Indices follow the tab order: home, worth-buying, new house, search and user, each
        // paired with its selected icon below.
        imgArr[0] = R.drawable.page;
        imgArr[1] = R.drawable.buy;
        imgArr[2] = R.drawable.sh_home;
        imgArr[3] = R.drawable.search;
        imgArr[4] = R.drawable.my_page;
        imgSelArr[0] = R.drawable.page_on;
        imgSelArr[1] = R.drawable.buy_on_;
        imgSelArr[2] = R.drawable.sh_home_on;
        imgSelArr[3] = R.drawable.search_on;
        imgSelArr[4] = R.drawable.my_page_on;
    }


    /**
     * 设置初始化的选择状态
     *
     * @param i
     * @param selFlg
     */
    @SuppressLint("ResourceAsColor")
    private View composeLayout(int i, boolean selFlg) {
        // Inflates a new indicator for each tab. The aqua background set here is replaced by
        // setStyle right after the tab is added.
        View contextView = LayoutInflater.from(this).inflate(R.layout.tab_item_view, null);
        ImageView imageView = (ImageView) contextView.findViewById(R.id.imageview);
        imageView.setImageResource(selFlg ? imgSelArr[i] : imgArr[i]);
        contextView.setBackgroundColor(getResources().getColor(R.color.aqua));
        return contextView;
    }

    /**
     * 设置切换后的选择状态
     *
     * @param i
     * @param selFlg
     */
    private void setStyle(int i, boolean selFlg) {
        // Both states use the same tab_bar background; only the icon chosen from imgArr or
        // imgSelArr differs.
        View view = tWidget.getChildAt(i);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        if (selFlg) {
            view.setBackgroundResource(R.drawable.tab_bar);
            imageView.setImageResource(imgSelArr[i]);
        } else {
            view.setBackgroundResource(R.drawable.tab_bar);
            imageView.setImageResource(imgArr[i]);
        }
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        final ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // unavailable here.
        final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;

        }
        return false;
    }

    /**
     * Restarts this screen with "main" set to "0", so onCreate ignores the extras and opens tab 0,
     * then finishes the calling activity.
     */
    public static void push(Activity activity) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("main", "0");
        intent.putExtras(bundle);
        intent.setClass(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
