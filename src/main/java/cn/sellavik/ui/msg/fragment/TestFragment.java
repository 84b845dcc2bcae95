/*
 * Shows a pull-to-refresh list of order messages built from five fixed sample entries instead of
 * loaded data. Pull-down and load-more both end their animations at once without fetching
 * anything.
 */
package cn.sellavik.ui.msg.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.sellavik.R;
import cn.sellavik.bean.MessageBean;
import cn.sellavik.ui.adapter.OrderMessageAdapter;
import cn.sellavik.view.pullToRefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class TestFragment extends Fragment {
    private static final String TAG = "TestFragment";

    private String defaultHello = "default value";
    private String hello;

    private PullToRefreshLayout ptrl;
    private ListView listView;

    private List<MessageBean> beans;
    private OrderMessageAdapter adapter;

    /**
     * Stores the given text in the arguments bundle under the key hello, so it stays with the
     * fragment if the system re-creates it.
     */
    public static TestFragment newInstance(String hello) {
        TestFragment fragment = new TestFragment();
        Bundle args = new Bundle();
        args.putString("hello", hello);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against container without attaching; the fragment manager adds the view itself.
        View view = inflater.inflate(R.layout.guide_2, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Found through the activity's view hierarchy rather than this fragment's own view.
        ptrl = (PullToRefreshLayout) getActivity().findViewById(R.id.order_message_list);
        ptrl.setBooleImag(false);
        listView = (ListView) ptrl.getPullableView();// 获取下拉刷新控件的ListView


        ptrl.setOnPullListener(new PullToRefreshLayout.OnPullListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                ptrl.refreshFinish(0);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                ptrl.loadmoreFinish(0);
            }
        });
        // The list is rebuilt each time the activity is created, so these five identical messages
        // always start the list.
        beans = new ArrayList<MessageBean>();
        beans.add(new MessageBean("您的订单号 11511131105238743已发货，请注意查收。", "快递单号: 11511131105238743 顺丰快递", 0, "处理时间:2016-09-08  13:11:12"));
        beans.add(new MessageBean("您的订单号 11511131105238743已发货，请注意查收。", "快递单号: 11511131105238743 顺丰快递", 0, "处理时间:2016-09-08  13:11:12"));
        beans.add(new MessageBean("您的订单号 11511131105238743已发货，请注意查收。", "快递单号: 11511131105238743 顺丰快递", 0, "处理时间:2016-09-08  13:11:12"));
        beans.add(new MessageBean("您的订单号 11511131105238743已发货，请注意查收。", "快递单号: 11511131105238743 顺丰快递", 0, "处理时间:2016-09-08  13:11:12"));
        beans.add(new MessageBean("您的订单号 11511131105238743已发货，请注意查收。", "快递单号: 11511131105238743 顺丰快递", 0, "处理时间:2016-09-08  13:11:12"));

        adapter = new OrderMessageAdapter(getActivity(), beans);

        listView.setAdapter(adapter);

    }

}
