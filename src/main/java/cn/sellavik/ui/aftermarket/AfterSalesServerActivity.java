/*
 * Shows the current member's after-sales requests in a pull-to-refresh list and opens a different
 * screen for each request depending on its status. onCreate builds the request helper, wires the
 * views and then loads data. getData sends a GET with the member id and, when the response's
 * success flag is true, rebuilds the adapter from the parsed entity. The listDates field is shared
 * between that loader and the click handler, so a row tap reads whatever the last successful load
 * stored. Returning from the pending-request screen with RESULT_OK triggers another load.
 */
package cn.sellavik.ui.aftermarket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.sellavik.R;
import cn.sellavik.bean.entity.AfterSalesServerEntity;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.adapter.AfterSalesServerAdapter;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.view.pullToRefresh.PullToRefreshLayout;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 售后服务
 */
public class AfterSalesServerActivity extends CommonActivity{

    private PullToRefreshLayout ptrl;
    private ListView listView;
    private AfterSalesServerAdapter adapter;
    private List<AfterSalesServerEntity.AfterSalesServerData> listDates;

    /**
     * Request code for the pending-request screen. onActivityResult compares against this field,
     * not its parameter of the same name, so only results from that launch cause a reload.
     */
    private final int requestCode = 8854;// 客户反馈详情跳转对应code

    private String refundId;// 售后id

    private SellaVikHttpRequestInterface jiaHttpRequestInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after__sales__server);
        titleButtonManage(this, true, false, "售后服务");
        // Must exist before getData runs, since getData uses it straight away at the end of
        // onCreate.
        jiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
        onFindViewById();
        getData();
    }

    private void onFindViewById() {
        ptrl = (PullToRefreshLayout) findViewById(R.id.after_sales_list);
        listView = (ListView) ptrl.getPullableView();
        ptrl.setBooleImag(false);
        // An empty View replaces the load-more footer, and onLoadMore only closes that indicator,
        // because the whole list arrives in one request.
        View v = new View(this);
        ptrl.setCustomLoadmoreView(v);
        ptrl.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                getData();
                // The indicator is closed at once here and again in getData's success branch, so
                // it does not wait for the network.
                ptrl.refreshFinish(0);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                ptrl.loadmoreFinish(0);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AfterSalesServerEntity.AfterSalesServerData data = listDates.get(position);
                // 根据申请售后的状态，进入不同的页面
                if (Integer.parseInt(data.refundStatus) == -1) {// 待商家确认
                    AfterSalesActivity.push(AfterSalesServerActivity.this, new Gson().toJson(data), requestCode, refundId);
                } else {// 售后中，售后完成与售后关闭
                    AfterSalesDetailActivity.push(AfterSalesServerActivity.this, new Gson().toJson(data));
                }
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", getImemberId());
        jiaHttpRequestInterface.requestTQMyWithDoneHandlerGet(this, HttprequestConstant.AfterService, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject j = new JSONObject(content);
                    boolean success = j.getBoolean("success");
                    if (success) {
                        Gson gson = new Gson();
                        AfterSalesServerEntity AfterSalesServerEntity = gson.fromJson(content, AfterSalesServerEntity.class);
                        // The list is replaced wholesale; a response with success false leaves the
                        // previous list and adapter in place.
                        listDates = AfterSalesServerEntity.data;
                        adapter = new AfterSalesServerAdapter(AfterSalesServerActivity.this, listDates);
                        listView.setAdapter(adapter);
                        ptrl.refreshFinish(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            getData();
        }
    }
}
