/*
 * Shows the member's orders with status "5" in a pull-to-refresh list and lets the member confirm
 * receipt of an order or open the after-sale page for one. onCreateView inflates the layout and
 * calls getData1 for page one. That reply builds the list view and adapter over dataListorder.
 * Refresh and load-more go through getData, whose replies append into the same list and notify the
 * adapter, so the adapter must already exist from the first reply. Each request runs on a new
 * thread, and its reply reaches a Handler bound to the looper of the thread that built the
 * fragment.
 */
package cn.sellavik.ui.order.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.order.OrderMainActivity;
import cn.sellavik.ui.subpages.ApplyAfterSale;
import cn.sellavik.ui.subpages.NewArrivalActivity;
import cn.sellavik.ui.tab.MainActivity;
import cn.sellavik.view.pullToRefresh.PullToRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Lists orders requested with status "5". The first page goes through handler1, which replaces the
 * list and rebuilds the adapter. Later pages go through handler, which appends to the list. A
 * confirmed receipt goes through handlerdu, which reloads page 1 with status "5".
 */
public class DFragment extends Fragment {

	private PullToRefreshLayout ptrl;
	/**
	 * Handed to the adapter in Initpulllist as a reference back to this fragment.
	 */
	public DFragment dcontext = this;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private ListView mListView;
	/**
	 * Set true on refresh and false on load-more or after a confirmation; only
	 * GetDataTask.onPostExecute reads it.
	 */
	private boolean mIsStart = true;
	private int mCurIndex = 0;
	private DfragSimpleAdapterForOrder xiAdapter;

	private static final int mLoadDataCount = 5;
	private Fragment viewthis = this;
	private View v_private;
	/**
	 * Replaced by an empty list in Initpulllist; its size feeds mCurIndex.
	 */
	private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	/**
	 * The list the adapter shows. handler1 swaps this reference, which is why Initpulllist builds
	 * a new adapter, while handler and onRefresh change the list in place.
	 */
	private List<Map<String, Object>> dataListorder = new ArrayList<Map<String, Object>>();
	public DemoClass democlass;
	public OrderMainActivity context;

	/**
	 * all_i is the page counter for refresh, load-more and the reload after a confirmation;
	 * command_i supplies the first page from onCreateView.
	 */
	public int all_i = 1;
	public int paying_i = 1;
	public int paied_i = 1; // 等待发货
	public int sending_i = 1;
	public int receiving_i = 1;
	public int command_i = 1;

	/**
	 * Copied from the server reply; records caps the row count computed in Initpulllist.
	 */
	public int total = 0;
	public int records = 0;
	/**
	 * Passed to Initpulllist but not assigned in this class, so it stays 0 unless set from
	 * outside.
	 */
	public int item;

	public Map<String, Object> datamap;
	public LinearLayout empaylayout;
	public LinearLayout pulllistlayout;
	public View rootView;
	public int position;

	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			democlass = context.getMinaDataList(msg);// 得到服务器返回来的总的数据数据以及总页数
			if (null != democlass) {
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					if (null != datamap) {
						final List<Map<String, Object>> list = (List<Map<String, Object>>) datamap
								.get("orderList");
						// A missing "orderList" sets dataListorder to null, which the check below
						// treats the same as an empty list.
						dataListorder = list;
						if (datamap.get("records") != null
								&& datamap.get("total") != null) {
							// If "records" is an empty string, both counts reset to 0 rather than
							// being cast to Integer.
							if (datamap.get("records") != null
									&& !"".equals(datamap.get("records"))) {
								records = (Integer) datamap.get("records");
								total = (Integer) datamap.get("total");
							} else {
								records = 0;
								total = 0;
							}
						}
					}
				}
				// Initpulllist runs only when orders came back, so an empty first page shows the
				// empty layout without creating the adapter or ptrl.
				if (dataListorder != null && !dataListorder.isEmpty()) {
					Initpulllist(rootView, item);
					pulllistlayout.setVisibility(View.VISIBLE);
					empaylayout.setVisibility(View.GONE);
				} else {
					pulllistlayout.setVisibility(View.GONE);
					empaylayout.setVisibility(View.VISIBLE);
				}
			}

			super.handleMessage(msg);
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			democlass = context.getMinaDataList(msg);// 得到服务器返回来的总的数据数据以及总页数
			if (null != democlass) {
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					if (null != datamap) {
						final List<Map<String, Object>> list = (List<Map<String, Object>>) datamap
								.get("orderList");
						// A missing "orderList" appends nothing.
						if (list != null) {
							dataListorder.addAll(list);
						}
						if (datamap.get("records") != null
								&& datamap.get("total") != null) {

							records = (Integer) datamap.get("records");
							total = (Integer) datamap.get("total");
						}
					}
				}
				if (dataListorder != null && !dataListorder.isEmpty()) {
					pulllistlayout.setVisibility(View.VISIBLE);
					empaylayout.setVisibility(View.GONE);
				} else {
					pulllistlayout.setVisibility(View.GONE);
					empaylayout.setVisibility(View.VISIBLE);
				}

				int end = dataListorder.size();
				if (end >= records) {
					end = records;
				}
				// The adapter holds dataListorder itself, so notifying it is enough to show
				// appended rows, and no new adapter is built.
				xiAdapter.notifyDataSetChanged();
			}
			// Runs even when the reply could not be parsed, so the refresh state of the pull
			// layout always ends.
			ptrl.refreshFinish(0);
			super.handleMessage(msg);
		}
	};

	/**
	 * A reply with status true clears the list, resets paging to 1, requests that page again
	 * through getData and shows a toast. A false status changes nothing.
	 */
	private Handler handlerdu = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			democlass = context.getMinaDataList(msg);// 得到服务器返回来的总的数据数据以及总页数
			if (null != democlass) {
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					boolean status = (Boolean) datamap.get("status");
					if (status) {
						dataListorder.clear();
						xiAdapter.notifyDataSetChanged();
						mIsStart = false;
						all_i = 1;
						getData("5", all_i);
						Toast.makeText(context, "订单确认成功", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The no-argument constructor lets the framework recreate the fragment; in that case context
	 * comes from onAttach.
	 */
	public DFragment() {
	}

	public DFragment(OrderMainActivity context) {
		this.context = context;

	}

	/**
	 * Replaces context only when the host is an OrderMainActivity. Otherwise it keeps the value
	 * from the constructor, or null.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OrderMainActivity) {
			context = (OrderMainActivity) activity;
		}
		System.out.println("onAttach");
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout holds both the empty-state layout and the list layout, and the handlers
		// switch between them.
		rootView = inflater.inflate(R.layout.orderlistview, container, false);
		empaylayout = (LinearLayout) rootView.findViewById(R.id.empaylayout);
		pulllistlayout = (LinearLayout) rootView
				.findViewById(R.id.pulllistlayout);
		Button go_list = (Button) rootView.findViewById(R.id.go_list);
		go_list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NewArrivalActivity.class);
				startActivity(intent);
			}
		});
		// Opens MainActivity with tagIndx 1 and a class path string in "obj".
		Button go_worthBuy = (Button) rootView.findViewById(R.id.go_worthBuy);
		go_worthBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putInt("tagIndx", 1);
				b.putString("obj", "ui.tab.worthBying.TabWorthToBuyActivity");
				intent.putExtras(b);
				intent.setClass(context, MainActivity.class);
				startActivity(intent);
			}
		});
		getData1("5", command_i);
		return rootView;
	}

	/**
	 * Posts a request for one page of ten orders on a new thread and sends the reply to handler1.
	 * Status "" goes as "0" to the bare URL, while "1", "3", "4" and "5" go as they are and are
	 * appended to the URL path. Any other value adds no status and sends no request. Only "5"
	 * passes false as the last argument.
	 */
	public void getData1(final String status, final int pagenum) {

		new Thread() {
			@Override
			public void run() {

				// The TreeMap keeps its keys sorted, so they come out as memberId, page, size,
				// status.
				SortedMap<String, String> map = new TreeMap<String, String>();
				// context must already be set, or this call fails on the worker thread.
				String memberId = context.readUsername("memberId.txt");
				map.put("memberId", memberId);
				map.put("size", "10");
				map.put("page", String.valueOf(pagenum));
				if ("".equals(status)) {
					map.put("status", "0");
				} else if ("1".equals(status)) {
					map.put("status", "1");
				} else if ("3".equals(status)) {
					map.put("status", "3");
				} else if ("4".equals(status)) {
					map.put("status", "4");
				} else if ("5".equals(status)) {
					map.put("status", "5");
				}

				// The empty HashMap is replaced at once by the result of PackageSendData.
				Map<String, Object> params = new HashMap<String, Object>();
				params = context.PackageSendData(map);

				if ("".equals(status)) {
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo, handler1, params,
							true);
				} else if ("1".equals(status)) {
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo + "/" + status,
							handler1, params, true);
				} else if ("3".equals(status)) {
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo + "/" + status,
							handler1, params, true);
				} else if ("4".equals(status)) {
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo + "/" + status,
							handler1, params, true);
				} else if ("5".equals(status)) {
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo + "/" + status,
							handler1, params, false);
				}

			}

		}.start();

	}

	/**
	 * Same request rules as getData1, but every status passes false and the response goes to the
	 * appending handler. The local call's result stays local; handler sets democlass from the
	 * reply.
	 */
	public void getData(final String status, final int pagenum) {

		new Thread() {
			@Override
			public void run() {

				SortedMap<String, String> map = new TreeMap<String, String>();
				String memberId = context.readUsername("memberId.txt");
				map.put("memberId", memberId);
				map.put("size", "10");
				map.put("page", String.valueOf(pagenum));
				if ("".equals(status)) {
					map.put("status", "0");
				} else if ("1".equals(status)) {
					map.put("status", "1");
				} else if ("3".equals(status)) {
					map.put("status", "3");
				} else if ("4".equals(status)) {
					map.put("status", "4");
				} else if ("5".equals(status)) {
					map.put("status", "5");
				}

				Map<String, Object> params = new HashMap<String, Object>();
				params = context.PackageSendData(map);
				// The local lookup always uses the bare URL, even when the post below adds a
				// status suffix.
				DemoClass cached = context.getLocalDataListHttp(HttprequestConstant.userorderinfo, params);
				if ("".equals(status)) {
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo, handler, params,
							false);
				} else if ("1".equals(status)) {
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo + "/" + status,
							handler, params, false);
				} else if ("3".equals(status)) {
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo + "/" + status,
							handler, params, false);
				} else if ("4".equals(status)) {
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo + "/" + status,
							handler, params, false);
				} else if ("5".equals(status)) {
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo + "/" + status,
							handler, params, false);
				}

			}

		}.start();

	}

	// 确认订单
	public void getDataconfirm(final long ordernum) {

		// Posts memberId and the order code as a decimal string to the confirm-receipt URL, and
		// the reply goes to handlerdu.
		new Thread() {
			@Override
			public void run() {

				SortedMap<String, String> map = new TreeMap<String, String>();
				String memberId = context.readUsername("memberId.txt");
				map.put("memberId", memberId);
				map.put("orderCode", String.valueOf(ordernum));

				Map<String, Object> params = new HashMap<String, Object>();
				params = context.PackageSendData(map);
				context.conMinaHttpServerPost(HttprequestConstant.confirmreceive, handlerdu, params,
						true);
			}

		}.start();

	}

	/**
	 * Opens ApplyAfterSale with the order code as a string, so 12345 becomes "12345".
	 */
	public void command(long ordernum) {

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("orderCode", String.valueOf(ordernum));
		intent.putExtras(bundle);
		intent.setClass(context, ApplyAfterSale.class);
		startActivity(intent);
	}

	/**
	 * Binds a new adapter over the current dataListorder to the list inside the pull layout. It
	 * runs on every first-page reply that has orders, so each call also replaces the pull
	 * listener. The item parameter is not read.
	 */
	public void Initpulllist(View v, int item) {
		dataList = new ArrayList<Map<String, Object>>();

		v_private = v;
		ptrl = (PullToRefreshLayout) v_private
				.findViewById(R.id.pulltorefreshView);
		/**
		 * 图片
		 */
		ptrl.setBooleImag(false);
		/**
		 * 重新定义刷新方法和加载方法
		 */
		ptrl.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				mIsStart = true;
				// Clearing first makes the appended response the whole list. The counter is set to
				// 1 and that page is requested.
				dataListorder.clear();
				xiAdapter.notifyDataSetChanged();
				all_i = 1;
				getData("5", all_i);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// The counter is increased before the request, so after pages 1 and 2 the next
				// request is page 3. loadmoreFinish is called at once, not when the reply arrives.
				mIsStart = false;
				all_i++;
				getData("5", all_i);
				ptrl.loadmoreFinish(0);
			}
		});

		// dataList has just been replaced with an empty list, so this sets 0, which is overwritten
		// below.
		mCurIndex = dataList.size();
		xiAdapter = new DfragSimpleAdapterForOrder(v_private.getContext(),
				dataListorder, R.layout.orderlistapapter, new String[] {
						"createTime", "orderStatusText",
						"orderPayableAmount", "freightSubtatal",
						"orderItemInfoList" }, new int[] {
						R.id.orderdate, R.id.orderstatus, R.id.ordersumprice,
						R.id.mailprice, R.id.listviewlayout }, context,
				dcontext);

		mListView = (ListView) ptrl.getPullableView();
		mListView.setAdapter(xiAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
			}
		});

		// end becomes the smaller of the shown rows and records: 8 rows with records 20 gives 8,
		// and 25 rows with records 20 gives 20.
		int end = dataListorder.size();
		if (end >= records) {
			end = records;
		}

		mCurIndex = end;

		setLastUpdateTime();
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
	}

	/**
	 * A time of 0 returns an empty string. Any other time is formatted as month-day hour:minute in
	 * the default time zone.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	/**
	 * doInBackground does no work and returns null. onPostExecute runs on the main thread and,
	 * when mIsStart is false, moves mCurIndex forward by dataList's size, capped at 11. For
	 * example, 8 plus 5 gives 13, which becomes 11. It then notifies the adapter.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (!mIsStart) {
				int end = mCurIndex + dataList.size();
				if (end >= 11) {
					end = 11;
				}
				mCurIndex = end;
			}
			xiAdapter.notifyDataSetChanged();
			setLastUpdateTime();
			super.onPostExecute(result);
		}
	}

}
