/*
 * Lists the logged-in member's comments from the commentlist endpoint in a pull-to-refresh list.
 * getData runs on a worker thread: it sends the memberId, stores any local result in the inherited
 * democlass field, and posts the request with handler. The handler runs on the main thread. It
 * ends the refresh animation, empties mList, and builds one OrderEvaluate per entry of
 * commentList. When that list is empty, it shows an empty-state image instead. A pull-down calls
 * getData again, so the same path repeats.
 */
package cn.sellavik.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import cn.sellavik.R;
import cn.sellavik.activity.ui.PullToRefreshBase;
import cn.sellavik.activity.ui.PullToRefreshListView;
import cn.sellavik.adapter.MyOrderEvaluateAdapter;
import cn.sellavik.business.model.OrderEvaluate;
import cn.sellavik.key.HttprequestConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class MyOrderEvaluateActivity extends CommonActivity {

	private PullToRefreshListView order_evaluate_list;
	private ImageView not_evaluate;

	private ListView mListView;
	private MyOrderEvaluateAdapter adapter;
	private List<OrderEvaluate> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置该Activity所显示的资源布局
		setContentView(R.layout.my_order_evaluate);
		titleButtonManage(this, true, false, "我的点评", "");
		// dataList is inherited and is overwritten by each response.
		dataList = new ArrayList<Map<String, Object>>();
		findView();
		// mList must exist before getData runs, because the handler clears and fills it.
		mList = new ArrayList<OrderEvaluate>();
		getData();

	}

	private void findView() {
		order_evaluate_list = (PullToRefreshListView) findViewById(R.id.order_evaluate_list);
		// 实现下拉刷新
		order_evaluate_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

		});
		mListView = order_evaluate_list.getRefreshableView();

		not_evaluate = (ImageView) findViewById(R.id.not_evaluate);

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			order_evaluate_list.onPullDownRefreshComplete();
			// The old rows are cleared and the adapter notified first, so stale rows disappear
			// even when the new result is empty.
			mList.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			// A result already set by getLocalDataListHttp takes priority; the message is parsed
			// only when democlass is null.
			if (democlass == null) {
				democlass = getMinaDataList(msg);

			}

			if (democlass != null) {
				// When success is false, nothing is shown apart from the already-cleared list.
				if (democlass.getSuccess()) {

					datamap = democlass.getData();
					dataList = (List<Map<String, Object>>) datamap.get("commentList");

					if (dataList != null && !dataList.isEmpty()) {
						// This makes the list visible again after an earlier empty result hid it.
						order_evaluate_list.setVisibility(View.VISIBLE);
						for (Map<String, Object> map : dataList) {
							String commentContext = maptoString(map.get("commentContext"));
							String createTime = maptoString(map.get("createTime"));
							String serviceScore = maptoString(map.get("serviceScore"));
							String itemName = maptoString(map.get("itemName"));
							String imageUrl = maptoString(map.get("imageUrl"));
							String orderCode = maptoString(map.get("orderCode"));
							String sumScore = maptoString(map.get("sumScore"));
							String avgScore = maptoString(map.get("avgScore"));
							String qualityScore = maptoString(map.get("qualityScore"));
							String memberName = maptoString(map.get("memberName"));
							String skuTypeName = maptoString(map.get("skuTypeName"));
							String deliveryScore = maptoString(map.get("deliveryScore"));
							String itemCode = maptoString(map.get("itemCode"));

							// avgScore is parsed as a double and sumScore as an int. For example,
							// "4.5" becomes 4.5 and "12" becomes 12. A non-numeric value throws
							// NumberFormatException.
							double avgscore = Double.valueOf(avgScore);// string转double
							OrderEvaluate model = new OrderEvaluate(imageUrl, itemName, Integer.valueOf(Integer.parseInt(sumScore)), createTime,
									commentContext, avgscore, itemCode);
							mList.add(model);
						}
						// A new adapter is built over the same mList on every refresh.
						adapter = new MyOrderEvaluateAdapter(MyOrderEvaluateActivity.this, mList);
						mListView.setAdapter(adapter);

					} else {
						// A missing or empty commentList hides the list and shows the not_evaluate
						// image.
						not_evaluate.setVisibility(View.VISIBLE);
						order_evaluate_list.setVisibility(View.GONE);
					}
				}
			}
			super.handleMessage(msg);
		};
	};


	
	public void getData() {

		// 创建一个新的线程
		Thread br = new Thread() {
			public void run() {
				// 添加memberId
				SortedMap<String, String> sortmap = new TreeMap<String, String>();
				String memberId = readUsername("memberId.txt");// 获取用户登录后的memberId
				sortmap.put("memberId", memberId);

				Map<String, Object> map = new HashMap<String, Object>();
				Map<String, Object> map2 = PackageSendData(sortmap);
				democlass = getLocalDataListHttp(HttprequestConstant.commentlist, map2);
				conMinaHttpServerPost(HttprequestConstant.commentlist, handler, map2, true);
			}
		};
		br.start();
	}

}
