/*
 * Loads the member's browsing history and a set of category tags from one request, then shows
 * either the tags or the history list. The host activity supplies the member id through
 * readUsername, and onAttach requires the host to implement OnArticleSelectedListener.
 * onActivityCreated looks up the views, wires pull-to-refresh and starts the first load. Both the
 * first load and every pull-down go through getDataBor, which rebuilds both adapters and their
 * click listeners from the response. Tapping a tag opens a commodity list for that category, and
 * tapping a history row opens the product details screen.
 */
package cn.sellavik.ui.msg.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.sellavik.R;
import cn.sellavik.bean.CollectBean;
import cn.sellavik.bean.entity.SearchEntity;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.adapter.CollectListAdapter;
import cn.sellavik.ui.subpages.CommodityListActivity;
import cn.sellavik.ui.subpages.ParticularsActivity;
import cn.sellavik.ui.user.NewMessaegCenterActivity;
import cn.sellavik.view.pullToRefresh.PullToRefreshLayout;
import cn.sellavik.view.tag.TagBaseAdapter;
import cn.sellavik.view.tag.TagCloudLayout;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowersFragment extends Fragment {
    /**
     * Set by the one-argument constructor, or by onAttach when the host is a
     * NewMessaegCenterActivity. getDataBor dereferences it, so it must be set before the first
     * load.
     */
    private NewMessaegCenterActivity context;


    public BrowersFragment(NewMessaegCenterActivity context) {
        this.context = context;
    }

    /**
     * No-argument constructor for re-creation by the framework; in that case context is set only
     * in onAttach.
     */
    public BrowersFragment() {
    }

    /**
     * 定义一个listview加载的adapter
     */
    private CollectListAdapter cadapter;
    private ListView mListView;
    private LinearLayout tag_layout;
    private TagCloudLayout mContainer;
    private TagBaseAdapter mAdapter;

    /**
     * Each onActivityCreated replaces it with one bound to the current activity.
     */
    private SellaVikHttpRequestInterface haoJiaHttpRequestInterface;

    private PullToRefreshLayout listViewBor;

    private CollectListAdapter cadapterBrower;

    /**
     * Holds the rows of the latest successful load. The row click listener reads it at tap time,
     * so it matches the adapter built from it in the same response.
     */
    List<CollectBean> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.special_s_layout,
                null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(getActivity());

        // Views are found through the activity's hierarchy, which by this callback includes the
        // layout inflated in onCreateView, so these ids must be unique within the host activity.
        tag_layout = (LinearLayout) getActivity().findViewById(R.id.tag_layout);
        /** load history*/
        listViewBor = (PullToRefreshLayout) getActivity().findViewById(R.id.listViewBor);
        listViewBor.setBooleImag(false);
        mListView = (ListView) listViewBor.getPullableView();
        /**
         * 用于添加标签
         */
        mContainer = (TagCloudLayout) getActivity().findViewById(R.id.containers);
//        下拉刷新
        listViewBor.noReleasePull();
        listViewBor.setPullDownEnable(true);
        listViewBor.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down reloads the whole history. The indicator closes once a response
                // arrives.
                getDataBor();

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        // Starts the first load; the same call serves every later pull-down.
        getDataBor();
    }

    public void getDataBor() {
        context.readUsername("session.txt");
        Map<String, String> map = new HashMap<String, String>();
        // The member id is read from a file through the host activity and sent as the only request
        // parameter.
        String memberId = context.readUsername("memberId.txt");
        map.put("memberId", memberId);
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(getActivity(),
                HttprequestConstant.browselist, map, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject json = new JSONObject(content);
                            // getJSONObject and getJSONArray throw JSONException when "data" or
                            // "browseList" is missing. The catch logs it and closes the refresh
                            // indicator; the list stays as it was.
                            JSONObject json1 = json.getJSONObject("data");
                            // fastjson maps each browseList entry to a CollectBean. The same
                            // content is parsed again with Gson below for the tags, so both shapes
                            // must be present in one response.
                            list = JSON.parseArray(json1.getJSONArray("browseList").toString(), CollectBean.class);
                            // 标签集合
                            Gson gson = new Gson();
                            SearchEntity ee = gson
                                    .fromJson(content, SearchEntity.class);
                            // Declared final so the tag click listener below can capture this
                            // load's tags.
                            final List<SearchEntity.InfoList> moduleList2 = ee.data.infoList;
                            // A non-empty tag list hides the history list entirely; the history
                            // list is shown only when there are no tags.
                            if (moduleList2.size() > 0) {
                                tag_layout.setVisibility(View.VISIBLE);
                                listViewBor.setVisibility(View.GONE);
                                mAdapter = new TagBaseAdapter(getActivity(), moduleList2);
                                mContainer.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                tag_layout.setVisibility(View.GONE);
                                listViewBor.setVisibility(View.VISIBLE);
                            }
                            /**
                             * 标签添加监听
                             */
                            mContainer.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
                                @Override
                                public void itemClick(int position) {
                                    String categoryId = moduleList2.get(position).categoryId;
                                    String title = moduleList2.get(position).categoryName;
                                    CommodityListActivity.push(getActivity(), categoryId,
                                            title);
                                }
                            });

                            /**
                             * listview适配器
                             */
                            cadapterBrower = new CollectListAdapter(getActivity(), list, 2);
                            mListView.setAdapter(cadapterBrower);
                            cadapterBrower.notifyDataSetChanged();
                            // Closes the pull-down indicator only after the new data is bound.
                            listViewBor.refreshFinish(0);

                            /**
                             * 点击浏览记录进入商品详情
                             */
                            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {
                                    Intent intent = new Intent();
                                    Bundle mBundle = new Bundle();
                                    mBundle.putString("itemCode", list.get(position).getItemCode());
                                    intent.putExtras(mBundle);
                                    intent.setClass(getActivity(), ParticularsActivity.class);
                                    // Passes the row's itemCode as the only extra to
                                    // ParticularsActivity, with request code 2.
                                    startActivityForResult(intent, 2);
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                            listViewBor.refreshFinish(0);
                        }


                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(context);
        if (activity instanceof NewMessaegCenterActivity) {
            context = (NewMessaegCenterActivity) activity;
        }
        try {
            // The host must implement OnArticleSelectedListener; otherwise attaching throws a
            // ClassCastException whose message names the activity.
            mListener = (OnArticleSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() +
                    "must implement OnArticleSelectedListener");
        }
    }

    // Container Activity must implement this interface
    public OnArticleSelectedListener mListener;

    /**
     * Callback contract for the host activity; onAttach stores the host as mListener.
     */
    public interface OnArticleSelectedListener {
        void    onArticleSelected(String article);
    }
}
