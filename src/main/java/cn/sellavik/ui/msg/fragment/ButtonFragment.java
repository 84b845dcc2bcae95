/*
 * Shows a pull-to-refresh list of messages filled from five identical hard-coded MessageBean
 * entries. Views are looked up through the host activity once it is created, and the adapter is
 * bound once to that fixed list. Pulling down or up only closes the indicator and loads nothing.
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
import cn.sellavik.ui.adapter.SystemMessageAdapter;
import cn.sellavik.view.pullToRefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ButtonFragment extends Fragment {

    private PullToRefreshLayout ptrl;
    private ListView listView;
    private SystemMessageAdapter adapter;
    private List<MessageBean> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.system_message, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The lookup goes through the activity's hierarchy, so the system_message_list id must be
        // unique within the host activity.
        ptrl = (PullToRefreshLayout) getActivity().findViewById(R.id.system_message_list);
        ptrl.setBooleImag(false);
        listView = (ListView) ptrl.getPullableView();
//        下拉刷新
        ptrl.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Closes the indicator immediately, since the list never changes after
                // onActivityCreated.
                ptrl.refreshFinish(0);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                ptrl.loadmoreFinish(0);
            }
        });

        // The list is rebuilt each time the activity is created, so the adapter never holds more
        // than these five rows.
        list = new ArrayList<MessageBean>();
        list.add(new MessageBean("王某近日参加政协会议民建工商联", "3月4日下午，中共中央总书记、国家主席、中央军委主席习近平看望出席全国政协十二届四次会议民建、工商联界委员大会并参加联组讨论。" , 0 , null));
        list.add(new MessageBean("王某近日参加政协会议民建工商联", "3月4日下午，中共中央总书记、国家主席、中央军委主席习近平看望出席全国政协十二届四次会议民建、工商联界委员大会并参加联组讨论。" , 0 , null));
        list.add(new MessageBean("王某近日参加政协会议民建工商联", "3月4日下午，中共中央总书记、国家主席、中央军委主席习近平看望出席全国政协十二届四次会议民建、工商联界委员大会并参加联组讨论。" , 0 , null));
        list.add(new MessageBean("王某近日参加政协会议民建工商联", "3月4日下午，中共中央总书记、国家主席、中央军委主席习近平看望出席全国政协十二届四次会议民建、工商联界委员大会并参加联组讨论。" , 0 , null));
        list.add(new MessageBean("王某近日参加政协会议民建工商联", "3月4日下午，中共中央总书记、国家主席、中央军委主席习近平看望出席全国政协十二届四次会议民建、工商联界委员大会并参加联组讨论。" , 0 , null));

        adapter = new SystemMessageAdapter(getActivity(), list);
        listView.setAdapter(adapter);

    }
}
