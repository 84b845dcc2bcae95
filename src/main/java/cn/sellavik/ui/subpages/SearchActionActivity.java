/*
 * Lets the user type a search term and shows the server's answer either as a product list or as a
 * cloud of category tags. The keyboard's search key and the search button both trim the text,
 * reject an empty string with a toast, and pass it to getDate. getDate posts the term, parses the
 * JSON reply with Gson and switches on data.type: "1" shows the pull-to-refresh list through a
 * SearchListAdapter, while "3" shows the empty-result view and, when categories came back, fills
 * the tag cloud through onInit, whose tags open CommodityListActivity.
 */
package cn.sellavik.ui.subpages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.entity.SearchEntity;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.adapter.SearchListAdapter;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.util.Helper;
import cn.sellavik.view.pullToRefresh.PullToRefreshLayout;
import cn.sellavik.view.tag.TagBaseAdapter;
import cn.sellavik.view.tag.TagCloudLayout;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SearchActionActivity extends CommonActivity implements View.OnClickListener {

    // 搜索文本框
    private EditText action_search_edt;
    // 取消搜索，关闭页面
    private TextView action_search_txt;

    /**
     * Pull-to-refresh wrapper whose pullable view is the result ListView; it stays hidden until a
     * type "1" reply arrives.
     */
    private PullToRefreshLayout ptrl;

    /**
     * Last trimmed query, written by both the button handler and the keyboard handler before each
     * request.
     */
    private String searchConten;

    // 标签控制组建及其适配器
    private TagCloudLayout mContainer;
    private TagBaseAdapter mAdapter;

    private RelativeLayout search_null_view;

    private ListView listView;

    private SellaVikHttpRequestInterface SellaVikHttpRequestInterface;

    private Button action_search_but;

    public static final String CONTENT_KEY = "content";
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchaction);

        // Built before the views are wired, so every listener set up in onFindViewById can reach
        // getDate.
        SellaVikHttpRequestInterface = new SellaVikHttpRequestImpl(this);
        onFindViewById();

    }

    private void onFindViewById() {
        action_search_edt = (EditText) findViewById(R.id.action_search_edt);
        // 强制取得焦点
        action_search_edt.setFocusable(true);
        action_search_edt.setFocusableInTouchMode(true);
        action_search_edt.requestFocus();
        // 延迟0.5秒弹出输入框
        final Timer timer = new Timer();
        // Runs once on the Timer's own background thread after 500 ms; cancelling inside run ends
        // that thread after the single shot.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) action_search_edt.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(action_search_edt, 0);
                timer.cancel();
            }
        }, 500);

        // 设置edittext检索的样式
        action_search_edt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        action_search_edt.setInputType(InputType.TYPE_CLASS_TEXT);
        // The search key that IME_ACTION_SEARCH puts on the keyboard is handled by
        // getOnEditorActionListener.
        action_search_edt.setOnEditorActionListener(new getOnEditorActionListener());

        action_search_txt = (TextView) findViewById(R.id.action_search_txt);
        action_search_txt.setOnClickListener(this);

        ptrl = ((PullToRefreshLayout) findViewById(R.id.search_view));
        listView = (ListView) ptrl.getPullableView();
        ptrl.noReleasePull();

        // 搜索结果为空的时候显示界面
        search_null_view = (RelativeLayout) findViewById(R.id.search_null_view);
        // Both result areas start hidden and getDate's callback picks which to show; INVISIBLE
        // keeps the empty view's space in the layout, while GONE removes the list entirely.
        search_null_view.setVisibility(View.INVISIBLE);
        ptrl.setVisibility(View.GONE);

        action_search_but = (Button) findViewById(R.id.action_search_but);
        action_search_but.setOnClickListener(this);

    }

    /**
     * Binds the returned categories to the tag cloud; the click listener looks tags up in
     * moduleList by position, so it must be the same list, in the same order, that the adapter was
     * given.
     */
    protected void onInit(final List<SearchEntity.InfoList> moduleList) {

        mContainer = (TagCloudLayout) findViewById(R.id.container);
        mAdapter = new TagBaseAdapter(this, moduleList);

        mContainer.setAdapter(mAdapter);
        mContainer.setItemClickListener(new TagCloudLayout.TagItemClickListener() {

            @Override
            public void itemClick(int position) {
                String categoryId = moduleList.get(position).categoryId;
                String title = moduleList.get(position).categoryName;
                CommodityListActivity.push(SearchActionActivity.this, categoryId, title);

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_search_but:
                searchConten = action_search_edt.getText().toString().trim();

                // An entry of only spaces trims to an empty string and is rejected here, so no
                // request is sent.
                if (TextUtils.isEmpty(searchConten)) {
                    Helper.showToast(this, "搜索内容不能为空");
                    return;
                }
                getDate(searchConten);
                break;

            case R.id.action_search_txt:
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * Handles the keyboard's search key with the same trim-and-empty check that the search button
     * uses.
     */
    class getOnEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchConten = v.getText().toString().trim();

                if (TextUtils.isEmpty(searchConten)) {
                    Helper.showToast(SearchActionActivity.this, "搜索内容不能为空");
                } else {
                    getDate(searchConten);
                }
            }
            // Returning false leaves the event unconsumed, so the editor's default handling of the
            // action still runs.
            return false;
        }
    }

    /** 获取搜索到数据 */
    public void getDate(String searchProduct) {
        // The query goes out as the form field itemTitle; the reply's data.type decides which
        // layout is shown.
        Map<String, String> map = new HashMap<String, String>();
        map.put("itemTitle", searchProduct);

        SellaVikHttpRequestInterface.requestTQMyWithDoneHandler(SearchActionActivity.this,
                HttprequestConstant.searchProduct, map, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        // 通过解析的json数据得到数据类型
                        SearchEntity searchEntity = new Gson().fromJson(content, SearchEntity.class);
                        List<SearchEntity.InfoList> moduleList = searchEntity.data.infoList;

                        // 根据返回的类型决定显示商品列表还是标签
                        if (searchEntity.data.type.equals("1")) {
                            // 设置显示商品
                            // 隐藏s搜索不到商品显示界面，显示可下拉刷新listview
                            search_null_view.setVisibility(View.GONE);
                            ptrl.setVisibility(View.VISIBLE);
                            // A new adapter is made for each search, so results replace the
                            // previous ones instead of being appended.
                            SearchListAdapter adapter = new SearchListAdapter(SearchActionActivity.this, moduleList);
                            listView.setAdapter(adapter);

                        } else if (searchEntity.data.type.equals("3")) {
                            // 搜索不到商品显示界面
                            ptrl.setVisibility(View.GONE);
                            search_null_view.setVisibility(View.VISIBLE);
                            // Tags are rebuilt only when categories came back; with an empty or
                            // absent list the container keeps whatever an earlier search put
                            // there.
                            if (moduleList != null && moduleList.size() > 0) {
                                onInit(moduleList);
                            }
                        }

                    }
                });
    }

    /**
     * Starts the page with no extras; the query is always typed on the page itself.
     */
    public static void push(Context context) {
        Intent intent = new Intent(context, SearchActionActivity.class);
        context.startActivity(intent);
    }


}
