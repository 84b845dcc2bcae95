/*
 * Shows a pull-to-refresh list of recommended modules with endless paging, plus header buttons for
 * a special page, search, the shopping cart and scrolling back to the top. A refresh resets
 * currentPage to 1 and calls getData. Its response builds a fresh adapter and then calls
 * getListViewRecommend to append the first page; each load-more appends the next page to that
 * adapter. The pull listener and the async page callback share paging state through the
 * currentPage field. The cart badge and cart access depend on memberId, which is read again from a
 * stored file on resume and after the login screen returns.
 */
package cn.sellavik.ui.tab.worthBying;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.entity.HomeEntity;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.ui.special.SpecialActivity;
import cn.sellavik.ui.subpages.ShoppingCartActivity;
import cn.sellavik.ui.tab.MainActivity;
import cn.sellavik.ui.user.LoginActivity;
import cn.sellavik.util.AnimUtil;
import cn.sellavik.util.ListViewUtil;
import cn.sellavik.util.ShoppingCartUtil;
import cn.sellavik.util.UmengUtil;
import cn.sellavik.view.pullToRefresh.PullToRefreshLayout;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabWorthToBuyActivity extends CommonActivity implements View.OnClickListener {
    private PullToRefreshLayout ptrl;
    /**
     * Null until the first getData response that carries modules; each such response replaces it,
     * dropping any pages appended before.
     */
    private TabWorthToBuyActivityAdapter adapter;
    private ListView listView;
    private ImageView top_fab;
    private ListViewUtil listVIewUtil;
    private ImageView trolley;
    private SellaVikHttpRequestInterface jiaHttpRequestInterface;
    /**
     * Next recommendation page to request. It starts at 1, goes back to 1 on refresh, and moves up
     * by one only when a response for the current page brings items.
     */
    private int currentPage = 1;
    private ImageView search_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_worth);
        onFindViewById();
        onInit();
    }

    protected void onFindViewById() {
        ImageView imageView = (ImageView) findViewById(R.id.home_qrcode_img);
        imageView.setImageResource(R.drawable.qrcode_1);
        imageView.setOnClickListener(this);
        // goshopnum_textview and memberId are fields inherited from CommonActivity.
        goshopnum_textview = (TextView) findViewById(R.id.goshopnum);
        trolley = (ImageView) findViewById(R.id.trolley);
        trolley.setOnClickListener(this);
        top_fab = (ImageView) findViewById(R.id.top_img); // 回到顶部
        top_fab.setOnClickListener(this);
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        ptrl.setOnPullListener(new PullToRefreshLayout.OnPullListener() {

            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Restarts paging so the page fetched after the fresh module list is page 1 again.
                currentPage = 1;
                getData();
            }

            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Before the first module response there is no list to append to, so load-more
                // does nothing.
                if (adapter != null) {
                    getListViewRecommend();
                }
                // The load-more indicator closes at once, before the page request answers; new
                // rows appear later, when the callback calls notifyDataSetChanged.
                ptrl.loadmoreFinish(0);
            }
        });
        listView = (ListView) ptrl.getPullableView();
        listVIewUtil = new ListViewUtil();
        listVIewUtil.onScrollListenerList(listView, top_fab);//listview 滚动
        search_img = (ImageView) findViewById(R.id.search_img);
        search_img.setOnClickListener(this);
    }

    protected void onInit() {
        jiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume so a login or logout made on another screen changes the badge here.
        memberId = readUsername("memberId.txt"); // 获取memberId没有则为空
        if (memberId != null && !memberId.equals("")) {
            // A non-empty memberId fetches the cart count into the badge view; without one the
            // badge is hidden.
            ShoppingCartUtil.getShopNumData(this, memberId, jiaHttpRequestInterface, goshopnum_textview);
        }else {
            goshopnum_textview.setVisibility(View.GONE);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes only from the trolley button when no member id was set.
        if (requestCode == 0) {
            try {
                memberId = readUsername("memberId.txt");
                // Opens the cart only if the login screen left a member id that is neither empty
                // nor "0"; any exception while reading leaves the user on this screen.
                if (memberId != null && !"".equals(memberId) && !"0".equals(memberId)) {
                    Intent intent = new Intent(this, ShoppingCartActivity.class);
                    startActivity(intent);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 数据访问
     */
    private synchronized void getData() {
        // Fetches the module list for channel 2. A response without data or moduleList only stops
        // the refresh indicator. Otherwise the list gets a new adapter, and the recommendation
        // page request starts only after that, so recommendation rows are appended below the
        // module rows.
        Map<String, String> map = new HashMap<String, String>();
        map.put("channel", "2");
        jiaHttpRequestInterface.requestTQMyWithDoneHandlerGet(TabWorthToBuyActivity.this, HttprequestConstant.recommended, map, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                HomeEntity homeEntity = new Gson().fromJson(content, HomeEntity.class);
                if (homeEntity.data == null || homeEntity.data.moduleList == null) {
                    ptrl.refreshFinish(0);
                    return;
                }
                List<HomeEntity.ListDate> listDates = homeEntity.data.moduleList;
                adapter = new TabWorthToBuyActivityAdapter(TabWorthToBuyActivity.this, listDates);
                listView.setAdapter(adapter);
                ptrl.refreshFinish(0);
                getListViewRecommend();
            }
        });
    }

    /**
     * 请求推荐列表的当前页并追加到列表
     */
    private void getListViewRecommend() {
        Map<String, String> map2 = new HashMap<String, String>();
        map2.put("channel", "2");
        // Captured at send time so the callback can tell whether paging moved on while the request
        // was in flight. For example, if page 3 is sent and the user then refreshes, currentPage
        // becomes 1, and the page-3 reply is dropped instead of being appended to the new list.
        final int requestedPage = currentPage;
        map2.put("page", requestedPage + "");
        // Each request asks for 21 items.
        map2.put("size", "21");
        jiaHttpRequestInterface.requestTQMyWithDoneHandlerGet(this, HttprequestConstant.specialRecommended, map2, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                HomeEntity homeEntity = new Gson().fromJson(content, HomeEntity.class);
                List<HomeEntity.ListDate> itemArrsyRecommend = homeEntity.data == null ? null : homeEntity.data.moduleList;
                // An empty page leaves currentPage unchanged, so the next load-more asks for the
                // same page again.
                // A page that is no longer the current one has already been handled.
                if (requestedPage == currentPage && itemArrsyRecommend != null && itemArrsyRecommend.size() > 0) {//判断返回数据是否有数据
                    // Appends in place to the adapter's own list, so rows from earlier pages stay
                    // and the new page shows after notifyDataSetChanged.
                    adapter.getItems().addAll(itemArrsyRecommend); //把链表存入到adapter适配器中
                    adapter.notifyDataSetChanged();
                    //循环自加1
                    currentPage = currentPage + 1;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_qrcode_img:
                Intent intent1 = new Intent(this.getApplicationContext(), SpecialActivity.class);
                intent1.putExtra("tagIndx", "0");
                startActivity(intent1);
                break;
            case R.id.search_img:
                Intent intentSear = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("tagIndx", 3);
                // Passes tab index 3 and a class path string as extras to MainActivity instead of
                // opening a search screen directly.
                bundle.putString("obj", "ui.tab.search.SearchActivity");
                intentSear.putExtras(bundle);
                intentSear.setClass(TabWorthToBuyActivity.this, MainActivity.class);
                startActivity(intentSear);
                break;
            case R.id.trolley:
                Intent intent = new Intent();
                // Without a member id the login screen opens for a result, and onActivityResult
                // with request code 0 goes on to the cart after login.
                if (memberId != null && !"".equals(memberId)) {
                    intent.setClass(this, ShoppingCartActivity.class);
                    UmengUtil.cart_click_percentage(this, true);//友盟统计 购物车按钮
                    startActivity(intent);
                }else{
                    intent.setClass(this, LoginActivity.class);
                    startActivityForResult(intent, 0);//0为请求码
                }
                break;
            case R.id.top_img:
                // Scrolling to the top applies only once a list has been loaded.
                if (listView != null && adapter != null) {
                    listView.setSelection(0);
                    AnimUtil.hide(top_fab);
                    listVIewUtil.setIntType(0);//滚动到首页
                }
                break;
        }
    }

}
