/*
 * Shows the signed-in member's own comments in a list. onCreate sets up the views and calls
 * getData. getData runs on a worker thread: it builds a parameter map from the stored member id
 * and starts a post to the commentlist endpoint, passing the handler. The handler fills mList from
 * the result's commentList and binds it through a new MyOrderEvaluateAdapter, or shows the
 * empty-state image when there are no comments. democlass, datamap and dataList belong to
 * CommonActivity and are shared by the worker thread and the handler.
 */
package cn.sellavik.ui.subpages;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import cn.sellavik.R;
import cn.sellavik.bean.OrderEvaluate;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.adapter.MyOrderEvaluateAdapter;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.view.pullToRefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class MyOrderEvaluateActivity extends CommonActivity {
    private List<OrderEvaluate> mList;
    private PullToRefreshLayout ptrl;
    private MyOrderEvaluateAdapter adapter;
    private ListView mListView;
    private ImageView not_evaluate;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android accepts a window feature request only before content is added, so this call must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_order_evaluate);
        titleButtonManage(this,true,false,"我的点评","");
        dataList = new ArrayList<Map<String, Object>>();
        mList=new ArrayList<>();
        findView();
        getData();
    }

    private void findView() {
        ptrl= (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // The pullable child of refresh_view is cast to ListView, so the layout must use a
        // ListView there.
        mListView= (ListView) ptrl.getPullableView();
        ptrl.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        not_evaluate= (ImageView) findViewById(R.id.not_evaluate);
    }

    /**
     * 获取评论数据
     *
     *
     */
    public void getData() {
        // 流程： 组装数据---上送数据-----获取数据---更新视图
        new Thread() {
            @Override
            public void run() {
                // 组装数据
                SortedMap<String, String> sParaTemp = new TreeMap<String, String>();

                String  memberId =  readUsername("memberId.txt");
                sParaTemp.put("memberId", memberId);
                Map<String, Object> SparaKey = new HashMap<String, Object>();
                SparaKey = PackageSendData(sParaTemp);
                // Any locally held result is stored in democlass first; when it is non-null, the
                // handler uses it and does not decode the incoming message.
                democlass = getLocalDataListHttp(
                        HttprequestConstant.commentlist, SparaKey);
                conMinaHttpServerPost(
                        HttprequestConstant.commentlist,
                        handler, SparaKey, true);
            }

        }.start();

    }
    private Handler handler = new Handler() {
        // Runs on the thread that created the handler, which is the main thread for an activity
        // field, so touching views here is allowed.
        public void handleMessage(Message msg) {
            // Cleared first so each message rebuilds the list instead of adding to earlier
            // entries.
            mList.clear();
            if (democlass == null) {
                democlass = getMinaDataList(msg);
            }
            if (democlass != null) {
                if (democlass.getSuccess()) {
                    datamap = democlass.getData();
                    dataList = (List<Map<String, Object>>) datamap.get("commentList");
                    // A missing or empty commentList shows not_evaluate and hides the pull layout;
                    // a failed or null result changes neither view.
                    if (dataList != null && !dataList.isEmpty()) {
                        ptrl.setVisibility(View.VISIBLE);
                        for (Map<String, Object> map:dataList){
                            String commentContext = maptoString(map.get("commentContext"));
                            String createTime = maptoString(map.get("createTime"));
                            String serviceScore = maptoString(map.get("serviceScore"));
                            String itemName = maptoString(map.get("itemName"));
                            String imageUrl = maptoString(map.get("imageUrl"));
                            String orderCode = maptoString(map.get("orderCode"));
                            String sumScore = maptoString(map.get("sumScore"));
                            String avgScore= maptoString(map.get("avgScore"));
                            String qualityScore = maptoString(map.get("qualityScore"));
                            String memberName = maptoString(map.get("memberName"));
                            String skuTypeName = maptoString(map.get("skuTypeName"));
                            String deliveryScore = maptoString(map.get("deliveryScore"));
                            String itemCode= maptoString(map.get("itemCode"));
                            // avgScore must parse as a number, for example "4.5" becomes 4.5; a
                            // non-numeric string throws NumberFormatException here.
                            double v=Double.valueOf(avgScore);
                            // sumScore must be an integer string, for example "5" becomes 5; only
                            // seven of the fields read above reach OrderEvaluate.
                            mList.add(new OrderEvaluate(imageUrl,itemName,Integer.valueOf(Integer.parseInt(sumScore)),createTime,commentContext,v,itemCode));

                        }
                        // A new adapter is built for each message rather than updating the
                        // previous one.
                        adapter=new MyOrderEvaluateAdapter(MyOrderEvaluateActivity.this,mList);
                        mListView.setAdapter(adapter);
                    }else {
                        not_evaluate.setVisibility(View.VISIBLE);
                        ptrl.setVisibility(View.GONE);
                    }
                }
            }
            super.handleMessage(msg);
        }
    };
}
