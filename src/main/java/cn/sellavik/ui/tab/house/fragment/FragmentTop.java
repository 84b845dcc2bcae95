/*
 * Shows the hot recommended list in a pull-to-refresh list inside NewHouseActivity. Once the
 * activity exists, initListView wires the list, two buttons taken from the activity's own layout
 * and the pull callbacks, then fetches the list once. Pulling down refetches the list, and pulling
 * up asks the host to switch to fragment 2. getData parses the response with Gson and replaces the
 * list adapter only when items came back, and it ends the refresh indicator on both success and
 * parse failure.
 */
package cn.sellavik.ui.tab.house.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import cn.sellavik.R;
import cn.sellavik.bean.entity.TitleTop;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.subpages.ShoActivity;
import cn.sellavik.ui.tab.house.NewHoseAdapter;
import cn.sellavik.ui.tab.house.NewHouseActivity;
import cn.sellavik.view.pullToRefresh.PullToRefreshLayout;
import cn.sellavik.view.pullToRefresh.PullableListView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热门文章
 *
 */
public class FragmentTop extends Fragment {

    private View view;
    private NewHouseActivity mNewHouseActivity;
    private ListView listView;
    private PullToRefreshLayout ptrl;
    private ImageView image, views;
    SellaVikHttpRequestInterface haoJiaHttpRequestInterface;

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        try {
            mNewHouseActivity = (NewHouseActivity) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnArticleSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Created here so it exists before onActivityCreated triggers the first getData.
        haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(getActivity());
        Log.e(getClass().getCanonicalName(), "onCreateView");
        view = inflater.inflate(R.layout.fragment1, container, false);
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Run here, not in onCreateView, because initListView also looks up views in the
        // activity's layout, which exists only once the activity has been created.
        initListView(view);
    }


    protected void initListView(View v) {
        ptrl = ((PullToRefreshLayout) v.findViewById(R.id.refresh_view));
        listView = ((PullableListView) ptrl.getPullableView());
        // Both buttons come from the activity's layout, not from this fragment's, so these ids
        // must exist there.
        views = (ImageView) getActivity().findViewById(R.id.views);
        image = (ImageView) getActivity().findViewById(R.id.view);
        ptrl.setBooleImag(false);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image button switches the host to fragment 2, the same target as pulling up.
                mNewHouseActivity.switchFragmen(2);
            }
        });

        //分享的跳转
        views.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShoActivity.class);
                getActivity().startActivity(intent);
            }
        });

        //如果有这个footView则移除
        if (ptrl.defaultLoadmoreView != null) {

            ptrl.removeView(ptrl.defaultLoadmoreView);
        }
        ptrl.setOnPullListener(new PullToRefreshLayout.OnPullListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                getData();

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The Handler uses the calling thread's looper. After 10 ms it switches the host
                // to fragment 2, then reports the load as finished with code 0.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件加载完毕了哦！
                        mNewHouseActivity.switchFragmen(2);
                        ptrl.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 10);

            }
        });
        getData();
        getDataCenter();

    }


    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("channel", "3");
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandlerGet(getActivity(),
                HttprequestConstant.recommended, map,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String content) {
                        try {
                            // Expects a top-level data object holding moduleList. If data is
                            // missing, the null dereference is caught below.
                            TitleTop titleTop = new Gson().fromJson(content, TitleTop.class);
                            List<TitleTop.ListData> datas = titleTop.data.moduleList;
                            // A missing or empty list leaves the current adapter, and its rows, in
                            // place.
                            if (datas != null && datas.size() > 0) {
                                NewHoseAdapter adapter = new NewHoseAdapter(getActivity(), datas);
                                // The adapter receives this fragment's fragment manager.
                                adapter.setmFragmentManager(getFragmentManager());
                                listView.setAdapter(adapter);

                            }
                            // Called both here and in the catch block, so a parse error also ends
                            // the refresh.
                            ptrl.refreshFinish(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ptrl.refreshFinish(0);
                        }

                    }
                });
    }

    private void getDataCenter() {
        Map<String, String> map = new HashMap<>();
        map.put("channel", "3");
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandlerGet(getActivity(),
                HttprequestConstant.contentRecommended, map,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String content) {
                    }
                });
    }
}
