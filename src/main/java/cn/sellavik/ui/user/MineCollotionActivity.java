/*
 * Shows a member's two item lists on two tabs: saved items ("collect") and browsing history
 * ("browse"). Init wires the views and then asks the server for both lists through the HTTP
 * interface. Each response handler parses its list with fastjson and the category tags with Gson,
 * binds a CollectListAdapter, and records in collflg or browflg whether the list came back empty.
 * The tab clicks read those flags to choose between the list and an empty-state panel with tags,
 * and the handlers change visibility only when `type` names their own tab. Tapping an item opens
 * ParticularsActivity for a result, and a result code of 20 reloads the matching list.
 */
package cn.sellavik.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.CollectBean;
import cn.sellavik.bean.CollectListModel;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.bean.entity.SearchEntity;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.adapter.CollectListAdapter;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.ui.subpages.CommodityListActivity;
import cn.sellavik.ui.subpages.ParticularsActivity;
import cn.sellavik.util.Helper;
import cn.sellavik.view.pullToRefresh.PullToRefreshLayout;
import cn.sellavik.view.tag.TagBaseAdapter;
import cn.sellavik.view.tag.TagCloudLayout;
import cn.sellavik.widgth.MyAlertDialog;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineCollotionActivity extends CommonActivity {

    /**
     * The two tab labels, which also act as the tab buttons; their background and text colour mark
     * the selected tab.
     */
    private TextView browers_view, collect_view;
    CollectListAdapter adapter;

    public TextView commandcount_textview, productname_textview, sumcount_textview;
    public ImageView ordersingleimg_imgview;
    public RatingBar collectstars;
    public LinearLayout mainLayout;
    public List<Map<String, Object>> dataList = null;
    public List<Map<String, Object>> dataListbrowers = null;
    public Map<String, Object> datamap, returnmap;
    private ListView mListView, mlistView2;
    public DemoClass democlass, democlassbrower;
    public CollectListAdapter cadapter, cadapterBrower;

    /**
     * Created in onCreate before Init, because Init sends requests through it straight away.
     */
    SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
    /**
     * Passed as the Context to the request implementation and to both list adapters.
     */
    private MineCollotionActivity context = this;
    public List<CollectListModel> mListcollect = new ArrayList<CollectListModel>();
    public List<CollectListModel> mListcollectbrower = new ArrayList<CollectListModel>();
    private ImageView backbtncomm_view;
    /**
     * `list` holds the last collection response and `lists` the last browse response; the item
     * click handlers index into them by position, so each must match the adapter built from it.
     */
    List<CollectBean> list, lists;
    /**
     * Empty-state panel, shown in place of a list when the selected tab has no entries.
     */
    private LinearLayout not_mine;
    /**
     * True means the list came back empty or has not loaded yet; both start true, so a tab click
     * before any response shows the empty panel.
     */
    private boolean collflg = true, browflg = true;
    public LayoutInflater mInflater;
    /**
     * Pull-to-refresh wrappers around the collection and browse ListViews.
     */
    private PullToRefreshLayout listViewCol_view, listViewBrow_view;
    private Button go_worthBuy;
    /**
     * Set from the launching intent ("collect" or "browse") and by the tab clicks, so response
     * handlers adjust visibility for the selected tab.
     */
    public String type;
    /**
     * tag_layout goes with the collection tab's empty state and tag_layout2 with the browse tab's.
     */
    private LinearLayout tag_layout, tag_layout2;
    /**
     * Shared by both tag containers and replaced by whichever response last carried a non-empty
     * tag list.
     */
    private TagBaseAdapter mAdapter;
    /**
     * mContainer shows the tags from the collection response, mContainer2 those from the browse
     * response.
     */
    private TagCloudLayout mContainer, mContainer2;
    /**
     * Clear-history icon; the code shows it only on the browse tab when the history has entries.
     */
    private ImageView delete_browse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.minecollection);
        haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(
                context);
        // The tag containers and layouts are looked up before Init, because Init sets their
        // visibility and the responses fill them.
        mContainer2 = (TagCloudLayout) findViewById(R.id.container2);
        mContainer = (TagCloudLayout) findViewById(R.id.container);
        tag_layout2 = (LinearLayout) findViewById(R.id.tag_layout2);
        tag_layout = (LinearLayout) findViewById(R.id.tag_layout);
        Init();
    }

    /**
     * 初始化信息
     */
    public void Init() {
        // Stored login name and member id are read here; each fetch method reads memberId again
        // before it builds its request.
        loginusername = readUsername("loginusername.txt");
        memberId = readUsername("memberId.txt");
        browers_view = (TextView) findViewById(R.id.browers);
        collect_view = (TextView) findViewById(R.id.collect);
        delete_browse = (ImageView) findViewById(R.id.delete_browse);
        // Asks for confirmation first. The cancel button only closes the dialog, and the confirm
        // button runs the delete and then reloads the history.
        delete_browse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAlertDialog dialog1;
                dialog1 = new MyAlertDialog(MineCollotionActivity.this)
                        .builder()
                        .setTitle("提示")
                        .setEditText("确定要删除吗？")
                        .setNegativeButton("取消", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });

                dialog1.setPositiveButton("确定", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // DeleteAll is asynchronous, so the next reload goes out before the delete
                        // is confirmed; DeleteAll reloads the history again once the server
                        // reports success.
                        DeleteAll();
                        getBrowerDatas();
                        // The browse tags are shown at once; the browse response then sets the
                        // final visibility if the browse tab is selected.
                        tag_layout2.setVisibility(View.VISIBLE);
                    }
                });
                dialog1.show();
            }
        });
        listViewCol_view = (PullToRefreshLayout) findViewById(R.id.listViewCol);
        listViewCol_view.setBooleImag(false);
        // The inner ListView of each pull wrapper is the view that receives the adapters and the
        // item click listeners.
        mListView = (ListView) listViewCol_view.getPullableView();
        listViewBrow_view = (PullToRefreshLayout) findViewById(R.id.listViewBrow);
        listViewBrow_view.setBooleImag(false);
        mlistView2 = (ListView) listViewBrow_view.getPullableView();
        not_mine = (LinearLayout) findViewById(R.id.not_mine);
        // With no extras, `type` stays null. No tab is styled, and no list is fetched until the
        // collection tab is clicked; a browse click never fetches.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            // Collection tab first. Both lists are still requested, so browflg is ready when the
            // user switches tabs.
            if ("collect".equals(type)) {
                collect_view.setBackground(getResources().getDrawable(
                        R.drawable.button_collect_green));
                collect_view.setTextColor(getResources().getColor(R.color.white));
                browers_view.setBackground(getResources().getDrawable(
                        R.drawable.button_brows_on_green));
                browers_view.setTextColor(getResources().getColor(R.color.black));
                listViewBrow_view.setVisibility(View.GONE);
                tag_layout2.setVisibility(View.GONE);
                listViewCol_view.setVisibility(View.VISIBLE);
                tag_layout.setVisibility(View.VISIBLE);
                delete_browse.setVisibility(View.GONE);
                // The call order does not fix the order of the responses; each handler checks
                // `type` before it touches visibility.
                getCollectDatas();
                getBrowerDatas();

            } else if ("browse".equals(type)) {
                browers_view.setBackground(getResources().getDrawable(
                        R.drawable.button_brows_green));
                browers_view.setTextColor(getResources().getColor(R.color.white));
                collect_view.setBackground(getResources().getDrawable(
                        R.drawable.button_collect_on_green));
                collect_view.setTextColor(getResources().getColor(R.color.black));
                listViewBrow_view.setVisibility(View.VISIBLE);
                tag_layout2.setVisibility(View.VISIBLE);
                listViewCol_view.setVisibility(View.GONE);
                tag_layout.setVisibility(View.GONE);
                delete_browse.setVisibility(View.VISIBLE);
                getBrowerDatas();
                getCollectDatas();

            }
        }


        // Sends no request. It relies on browflg from the last browse response and shows either
        // the empty panel with the browse tags, or the history list with the delete icon.
        browers_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                browers_view.setBackground(getResources().getDrawable(
                        R.drawable.button_brows_green));
                browers_view.setTextColor(getResources().getColor(R.color.white));
                collect_view.setBackground(getResources().getDrawable(
                        R.drawable.button_collect_on_green));
                collect_view.setTextColor(getResources().getColor(R.color.black));
                type = "browse";
                if (browflg) {
                    not_mine.setVisibility(View.VISIBLE);
                    listViewBrow_view.setVisibility(View.GONE);
                    listViewCol_view.setVisibility(View.GONE);
                    tag_layout2.setVisibility(View.VISIBLE);
                    tag_layout.setVisibility(View.GONE);
                } else {
                    not_mine.setVisibility(View.GONE);
                    listViewBrow_view.setVisibility(View.VISIBLE);
                    tag_layout2.setVisibility(View.GONE);
                    delete_browse.setVisibility(View.VISIBLE);
                    listViewCol_view.setVisibility(View.GONE);
                    tag_layout.setVisibility(View.GONE);
                }

            }
        });
        // Refetches the collection and, for now, picks the layout from the current collflg. If
        // `type` is still "collect" when the response arrives, its handler sets the visibility
        // again.
        collect_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collect_view.setBackground(getResources().getDrawable(
                        R.drawable.button_collect_green));
                collect_view.setTextColor(getResources().getColor(R.color.white));
                browers_view.setBackground(getResources().getDrawable(
                        R.drawable.button_brows_on_green));
                browers_view.setTextColor(getResources().getColor(R.color.black));
                type = "collect";
                getCollectDatas();

                if (collflg) {
                    not_mine.setVisibility(View.VISIBLE);
                    listViewBrow_view.setVisibility(View.GONE);
                    listViewCol_view.setVisibility(View.GONE);
                    tag_layout.setVisibility(View.VISIBLE);
                    tag_layout2.setVisibility(View.GONE);
                    delete_browse.setVisibility(View.GONE);
                } else {
                    not_mine.setVisibility(View.GONE);
                    listViewBrow_view.setVisibility(View.GONE);
                    tag_layout2.setVisibility(View.GONE);
                    listViewCol_view.setVisibility(View.VISIBLE);
                    tag_layout.setVisibility(View.GONE);
                    delete_browse.setVisibility(View.GONE);
                }
            }
        });
        backbtncomm_view = (ImageView) findViewById(R.id.backbtncomm);
        backbtncomm_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        mInflater = this.getLayoutInflater();
        // Refresh refetches the history, and its response ends the indicator. Load-more ends at
        // once with 0 because there is no paging.
        listViewBrow_view.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                getBrowerDatas();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                listViewBrow_view.loadmoreFinish(0);
            }
        });
        // Same pattern for the collection: refresh refetches, and load-more ends immediately.
        listViewCol_view.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                getCollectDatas();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                listViewCol_view.loadmoreFinish(0);
            }
        });
    }

    /**
     * Binds the given tags to the collection tag container. Tapping a tag opens
     * CommodityListActivity with that tag's category id and name.
     */
    protected void onInit(final List<SearchEntity.InfoList> moduleList) {
        mAdapter = new TagBaseAdapter(this, moduleList);
        mContainer.setAdapter(mAdapter);
        mContainer.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                String categoryId = moduleList.get(position).categoryId;
                String title = moduleList.get(position).categoryName;
                CommodityListActivity.push(MineCollotionActivity.this, categoryId, title);
            }
        });
    }

    /**
     * 清除全部
     */
    private void DeleteAll() {
        // Posts the member id to the DeleteAll endpoint. The toast and reload happen only when
        // both the top-level "success" and data.status are true; any other reply changes nothing
        // on screen.
        Map<String, String> map = new HashMap<>();
        memberId = readUsername("memberId.txt");
        map.put("memberId", memberId);
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.DeleteAll, map,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // getBoolean throws JSONException when the key is missing, and the
                            // catch below only prints it.
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                JSONObject js = jsonObject.getJSONObject("data");
                                boolean status = js.getBoolean("status");
                                if (status) {
                                    Helper.showToast(MineCollotionActivity.this, "删除成功");
                                    getBrowerDatas();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取收藏内容
     */
    private void getCollectDatas() {
        // The progress dialog shown here is hidden after a successful parse or after a
        // JSONException.
        showPD(this);
        Map<String, String> map = new HashMap<>();
        memberId = readUsername("memberId.txt");
        map.put("memberId", memberId);
        // The reply carries data.collectList, the saved items, and data.infoList, the category
        // tags for the empty state.
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.collectandbrowser, map,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject object = new JSONObject(content);
                            JSONObject js = object.getJSONObject("data");
                            // The same content is parsed twice: fastjson reads the item list here,
                            // and Gson reads the tag list below.
                            list = JSON.parseArray(js.getJSONArray("collectList").toString(), CollectBean.class);
                            /**
                             * 分类标签
                             */
                            SearchEntity searchEntity = new Gson().fromJson(content, SearchEntity.class);
                            final List<SearchEntity.InfoList> moduleList = searchEntity.data.infoList;
                            // An empty tag list leaves the previous adapter in place; the click
                            // listener below is replaced every time and reads the moduleList of
                            // this response.
                            if (moduleList.size() > 0) {
                                mAdapter = new TagBaseAdapter(MineCollotionActivity.this, moduleList);
                                mContainer.setAdapter(mAdapter);
                            }
                            mContainer.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
                                @Override
                                public void itemClick(int position) {
                                    String categoryId = moduleList.get(position).categoryId;
                                    String title = moduleList.get(position).categoryName;
                                    CommodityListActivity.push(MineCollotionActivity.this, categoryId, title);
                                }
                            });

                            // The collection adapter is built with mode 1 and the browse adapter
                            // with mode 2, and it is stored in cadapterBrower.
                            cadapterBrower = new CollectListAdapter(context,
                                    list, 1);
                            mListView.setAdapter(cadapterBrower);
                            // Ends the pull-refresh indicator with 0 after every successful parse,
                            // including loads that no pull started.
                            listViewCol_view.refreshFinish(0);

                            //是否为空
                            if (list != null && !list.isEmpty()) {
                                // Recording that the list is not empty lets a later collection-tab
                                // click show the list instead of the empty panel.
                                collflg = false;

                                // Visibility changes only when the collection tab is selected.
                                // On the browse tab, only collflg is updated, and it is read on
                                // the next collection-tab click.
                                if ("collect".equals(type)) {
                                    not_mine.setVisibility(View.GONE);
                                    listViewCol_view.setVisibility(View.VISIBLE);
                                    tag_layout.setVisibility(View.GONE);
                                }
                            } else {
                                // Empty reply: the flag goes back to true, and on the collection
                                // tab the empty panel and its tags replace the list.
                                collflg = true;
                                if ("collect".equals(type)) {
                                    not_mine.setVisibility(View.VISIBLE);
                                    listViewCol_view.setVisibility(View.GONE);
                                    tag_layout.setVisibility(View.VISIBLE);
                                }
                            }
                            hidePD();
                            // Request code 1 links this launch to the collection reload in
                            // onActivityResult.
                            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    // The clicked row's itemCode is the only extra
                                    // ParticularsActivity receives.
                                    bundle.putString("itemCode", list.get(position).getItemCode());
                                    intent.putExtras(bundle);
                                    intent.setClass(MineCollotionActivity.this, ParticularsActivity.class);
                                    startActivityForResult(intent, 1);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hidePD();
                        }
                    }
                });
    }

    /**
     * 浏览记录
     */
    private void getBrowerDatas() {
        // Unlike the collection fetch, this one shows no progress dialog.
        Map<String, String> map = new HashMap<>();
        memberId = readUsername("memberId.txt");
        map.put("memberId", memberId);
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.browselist, map,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject object = new JSONObject(content);
                            JSONObject js = object.getJSONObject("data");
                            // Reads data.browseList from the browselist endpoint into the same
                            // bean type as the collection.
                            lists = JSON.parseArray(js.getJSONArray("browseList").toString(), CollectBean.class);

                            cadapter = new CollectListAdapter(context,
                                    lists, 2);
                            mlistView2.setAdapter(cadapter);
                            listViewBrow_view.refreshFinish(0);
                            /**
                             * 分类标签
                             */
                            SearchEntity searchEntity = new Gson().fromJson(content, SearchEntity.class);
                            final List<SearchEntity.InfoList> moduleList = searchEntity.data.infoList;
                            // Browse tags go to mContainer2; an empty tag list keeps the previous
                            // adapter.
                            if (moduleList.size() > 0) {
                                mAdapter = new TagBaseAdapter(MineCollotionActivity.this, moduleList);
                                mContainer2.setAdapter(mAdapter);
                            }
                            mContainer2.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
                                @Override
                                public void itemClick(int position) {
                                    String categoryId = moduleList.get(position).categoryId;
                                    String title = moduleList.get(position).categoryName;
                                    CommodityListActivity.push(MineCollotionActivity.this, categoryId, title);
                                }
                            });
                            //是否为空
                            if (lists != null && !lists.isEmpty()) {
                                browflg = false;
                                if ("browse".equals(type)) {
                                    not_mine.setVisibility(View.GONE);
                                    tag_layout2.setVisibility(View.GONE);
                                    listViewBrow_view.setVisibility(View.VISIBLE);
                                    delete_browse.setVisibility(View.VISIBLE);
                                }
                            } else {
                                browflg = true;
                                if ("browse".equals(type)) {
                                    not_mine.setVisibility(View.VISIBLE);
                                    tag_layout2.setVisibility(View.VISIBLE);
                                    listViewBrow_view.setVisibility(View.GONE);
                                    delete_browse.setVisibility(View.GONE);
                                }
                            }

                            mlistView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("itemCode", lists.get(position).getItemCode());
                                    intent.putExtras(bundle);
                                    intent.setClass(MineCollotionActivity.this, ParticularsActivity.class);
                                    // Request code 2 links this launch to the history reload in
                                    // onActivityResult.
                                    startActivityForResult(intent, 2);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored credentials each time the screen returns to the foreground.
        loginusername = readUsername("loginusername.txt");
        memberId = readUsername("memberId.txt");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 20 triggers a reload. For example, an item opened from the history with
        // code 2 that returns 20 calls getBrowerDatas, and any other result code changes nothing.
        if ((1 == requestCode && 20 == resultCode)) {
            getCollectDatas();
        } else if ((2 == requestCode && 20 == resultCode)) {
            getBrowerDatas();
        }
    }

}
