/*
 * Builds a five-tab bottom bar whose tabs each host a child activity through the TabHost and
 * LocalActivityManager, and swaps each tab icon between a normal and a selected drawable. Launch
 * extras can choose the starting tab and can name a class that is loaded by reflection into that
 * tab. The static tHost, currentTab and mainActivities let other classes reach the live tab host
 * and the open instances. settag depends on onCreate having already set tHost. A change listener
 * restyles every tab and redraws the fifth tab's page when that tab is shown.
 */
package cn.sellavik.activity;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;

import cn.sellavik.R;

import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends TabActivity {
    /**
     * Static, so it is set by the most recent onCreate and stays null until an instance has been
     * created.
     */
    public static TabHost tHost;
    /**
     * Set only in onCreate to the starting tab; later tab switches do not update it.
     */
    public static int currentTab = 0;
    private static List<MainActivity> saveMainActivities = new ArrayList<MainActivity>();
    public static List<MainActivity> mainActivities = new ArrayList<MainActivity>();

    CommonActivity ca;

    Intent intent;

    private TabWidget tWidget;

    /**
     * Both icon arrays hold 5 entries indexed by tab position, so typeArr may list at most 5 tabs
     * or the icon lookups go out of bounds.
     */
    private int[] imgArr = new int[5];
    private int[] imgSelArr = new int[5];
    private String[] tabArr = null;

    /**
     * Starting tab; it stays 0 unless the extras supply "tagIndx" and "main" is not "0".
     */
    int tagIndx = 0;

    /**
     * Screen density used to turn dp into pixels for the tab height.
     */
    float scale = 0;

    private Thread t = null;

    @SuppressLint("ResourceAsColor")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        scale = this.getResources().getDisplayMetrics().density;

        // 个推
        PushManager.getInstance().initialize(this.getApplicationContext());

        tHost = this.getTabHost();
        tWidget = this.getTabWidget();

        setImgInfo();

        tabArr = this.getResources().getStringArray(R.array.typeArr);

        Intent src = getIntent();
        Bundle b = src.getExtras();
        String obj = null;
        if (b != null) {
            String main = b.getString("main");
            // A "main" value of "0" drops the extras, so the first tab opens with default content
            // and "tagIndx" and "obj" are ignored.
            if ("0".equals(main)) {
                b = null;
            } else {
                tagIndx = b.getInt("tagIndx");
                obj = b.getString("obj");
            }
        }

        // -- 删除全部tab
        tHost.clearAllTabs();

        for (int i = 0; i < tabArr.length; i++) {
            intent = new Intent();
            // The local activity manager must be attached before addTab is called with an Intent
            // as content.
            tHost.setup(getLocalActivityManager());
            // Only the starting tab gets the extras with "fromreload" set to "true", and the class
            // named by "obj" is loaded into that tab.
            if (b != null && i == tagIndx) {
                b.putString("fromreload", "true");
                intent.putExtras(b);
                setIntent(intent, obj);
            }
            // When the reflective lookup has already set a component, that class is kept;
            // otherwise the class for this index is used. A failed lookup leaves the component
            // null, so the default class applies.
            if (intent.getComponent() != null) {
            } else if (i == 0) {
                intent.setClass(MainActivity.this, TopActivity.class);
            } else if (i == 1) {
                intent.setClass(MainActivity.this, WorthToBuy.class);
            } else if (i == 2) {
                intent.setClass(MainActivity.this, SHomeActivity.class);
            } else if (i == 3) {
                intent.setClass(MainActivity.this, SearchActivity.class);
            } else if (i == 4) {
                intent.setClass(MainActivity.this, GagamineActivity.class);
            }
            String tabStr = this.getResources().getStringArray(R.array.typeArr)[i];
            // The tab id is the typeArr entry itself, and the indicator view starts with the
            // selected icon only for tagIndx.
            tHost.addTab(tHost.newTabSpec(tabStr).setIndicator(composeLayout(i, i == tagIndx ? true : false)).setContent(intent));

            LayoutParams params = tWidget.getChildAt(i).getLayoutParams();// 取标签当前的布局参数
            // Rounds 45 dp to whole pixels: at density 2.0 it gives 45*2+0.5 = 90.5, which is 90
            // px, and at density 1.5 it gives 67.5+0.5, which is 68 px.
            params.height = (int) (45 * scale + 0.5f);// 标签的高强制设成45dp
            // Replaces the background set by composeLayout with the tab_bar drawable.
            setStyle(i,i == tagIndx ? true : false);
        }
        tHost.setCurrentTab(tagIndx);
        currentTab = tagIndx;

        tHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                // getCurrentActivity returns the child activity of the tab just shown, and its
                // class name is checked before casting.
                className = getCurrentActivity().getClass().getName();
                getWindow().getContext();

                // Every tab is restyled, so exactly one tab shows its selected icon after a
                // switch.
                for (int i = 0; i < tWidget.getChildCount(); i++) {
                    if (tHost.getCurrentTab() == i) {
                        setStyle(i, true);
                        if (i == 0) {
                            if (className.endsWith("TopActivity")) {
                                TopActivity topActivity = (TopActivity) getCurrentActivity();
                            }
                        } else if (i == 1) {
                            if (className.endsWith("WorthToBuy")) {
                                WorthToBuy worthToBuy = (WorthToBuy) getCurrentActivity();
                            }
                        } else if (i == 2) {
                            if (className.endsWith("SHomeActivity")) {
                                SHomeActivity sHomeActivity = (SHomeActivity) getCurrentActivity();
                            }
                        } else if (i == 3) {
                            if (className.endsWith("SearchActivity")) {
                                SearchActivity searchActivity = (SearchActivity) getCurrentActivity();
                            }
                        } else if (i == 4) {
                            if (className.endsWith("GagamineActivity")) {
                                GagamineActivity gagamineActivity = (GagamineActivity) getCurrentActivity();
                                // Each switch to the fifth tab makes the hosted GagamineActivity
                                // redraw, as long as that tab holds that class.
                                gagamineActivity.RedrawPage();
                            }
                        }
                    } else {
                        setStyle(i, false);
                    }
                }
            }
        });

        // Paired with the removal in onDestroy, so the list holds only instances that have not
        // been destroyed.
        mainActivities.add(MainActivity.this);
    }


    /**
     * Changes the tab on the shared host, which fires the change listener and its restyling;
     * calling it before any onCreate fails because tHost is null.
     */
    public static void settag(int num){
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
     * Resolves obj against the app package name plus a dot and points the intent at that class; a
     * missing class only prints the stack trace.
     */
    private void setIntent(Intent intent, String obj) {
        try {
            Class<?> aim = Class.forName(this.getPackageName() + "." + obj);
            intent.setClass(this, aim);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void setImgInfo() {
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

    private String className;
    private String daojishi;

    @SuppressLint("ResourceAsColor")
    private View composeLayout(int i, boolean selFlg) {
        // Inflated with no parent; the tab widget then takes ownership of the view through addTab.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(selFlg ? imgSelArr[i] : imgArr[i]);
        view.setBackgroundColor(R.color.aqua);
        return view;
    }

    /**
     * Both branches set the same background, so only the icon shows the selection; child i must
     * already exist, which means addTab has run for that index.
     */
    private void setStyle(int i, boolean selFlg) {
        View v = tWidget.getChildAt(i);
        ImageView imageView = (ImageView) v.findViewById(R.id.imageview);

        if (selFlg) {
            v.setBackgroundResource(R.drawable.tab_bar);
            imageView.setImageResource(imgSelArr[i]);
        } else {
            v.setBackgroundResource(R.drawable.tab_bar);
            imageView.setImageResource(imgArr[i]);
        }
    }

    /**
     * Returns true only when there is an active network and it is connected; roaming does not
     * change the result.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.isRoaming()) {
                return true;
            } else {
                return true;
            }
        }
        return false;
    }

}
