/*
 * Shows recommended items from the getrecommendinfo endpoint, asking for page 1 with a size of
 * 100, in a pull-to-refresh list. getData runs on a worker thread: it stores any local result in
 * democlassWeek and posts the request with handlerweek. On the main thread, handlerweek parses
 * itemInfoList into CommdityModel rows and installs a new adapter. A tapped row opens
 * ParticularsActivity with that item's itemCode. dataList and datamap are declared here, so they
 * hide the same-named inherited fields.
 */
package cn.sellavik.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.activity.ui.PullToRefreshBase;
import cn.sellavik.activity.ui.PullToRefreshListView;
import cn.sellavik.adapter.NewArrivalAdapter;
import cn.sellavik.business.model.CommdityModel;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.key.HttprequestConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class NewArrivalActivity extends CommonActivity {

    private PullToRefreshListView new_arrival_list;
    private List<CommdityModel> mList;
    private ListView mListView;
    private NewArrivalAdapter adapter;
    
    public DemoClass democlassWeek;
    public List<Map<String, Object>> dataList = null;
    public Map<String, Object> datamap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	// 设置该Activity所显示的资源布局
	setContentView(R.layout.new_arrival_layout);
	titleButtonManage(this, true, true, "本周更新", "");
	findView();
	mList = new ArrayList<CommdityModel>();
	getData();

    }

    @SuppressLint("WrongViewCast")
    private void findView() {
	new_arrival_list = (PullToRefreshListView) findViewById(R.id.new_arrival_list);
	// 实现下拉刷新
	new_arrival_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
	    @Override
	    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData();
	    }

	    @Override
	    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	    }

	});
	mListView = new_arrival_list.getRefreshableView();

    }
    
    private Handler handlerweek = new Handler() {
		public void handleMessage(Message msg) {
			new_arrival_list.onPullDownRefreshComplete();
			// A local result from getLocalDataListHttp wins; the message is parsed only when
			// democlassWeek is null.
			if (democlassWeek == null) {
				democlassWeek = getMinaDataList(msg);
			}
			if (democlassWeek != null) {
				// A response whose success is false shows a short failure toast and leaves the
				// current items.
				if (democlassWeek.getSuccess()) {
					datamap = democlassWeek.getData();
					dataList = (List<Map<String, Object>>) datamap.get("itemInfoList");
					if (dataList != null) {
						// A missing or empty itemInfoList leaves the previous items on screen.
						if (!dataList.isEmpty()) {
							// mList is cleared here, so each pull-down replaces the earlier items
							// with the new ones.
							mList.clear();
							for (Map<String, Object> map : dataList) {
								String skuDiscountPrice = maptoString(map.get("skuPrice"));
								String skuOriginalPrice = maptoString(map.get("skuOriginalPrice"));
								String recommendTitle = maptoString(map.get("itemTitle"));
								String recommendImageUrl = maptoString(map.get("skuImageUrl"));
								String itemDetailUrl = maptoString(map.get("itemDetailUrl"));
								String itemCode = maptoString(map.get("itemCode"));

								CommdityModel model = new CommdityModel(skuDiscountPrice, skuOriginalPrice, recommendTitle, recommendImageUrl,
										itemDetailUrl, itemCode);
								mList.add(model);

							}

							// Each refresh builds a new adapter and re-registers the click
							// listener.
							adapter = new NewArrivalAdapter(NewArrivalActivity.this, mList);
							mListView.setAdapter(adapter);

							mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									// position indexes mList directly. For example, tapping row 2
									// sends mList.get(2).getItemCode().
									bundle.putString("itemCode", maptoString(mList.get(position).getItemCode()));
									intent.putExtras(bundle);
									intent.setClass(view.getContext(), ParticularsActivity.class);
									startActivity(intent);
								}
							});
						}

					}
				} else
					Toast.makeText(NewArrivalActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
			}
			super.handleMessage(msg);
		};
	};
	
	public void getData() {
		Thread br = new Thread() {
			public void run() {
				SortedMap<String, String> sortmap = new TreeMap<String, String>();
				// The TreeMap orders the keys as page, then size, before packaging.
				sortmap.put("size", "100");
				sortmap.put("page", "1");
				
			    Map<String, Object> map = new HashMap<String, Object>();
				Map<String, Object> map2 = PackageSendData(sortmap);
				democlassWeek = getLocalDataListHttp(HttprequestConstant.getrecommendinfo, map2);
				conMinaHttpServerPost(HttprequestConstant.getrecommendinfo, handlerweek, map2, true);
			}
		};
		br.start();
	}
}
