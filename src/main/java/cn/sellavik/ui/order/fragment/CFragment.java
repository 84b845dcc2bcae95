/*
 * Shows a member's orders with status "4" in a pull-to-refresh list, or shows an empty-state panel
 * with two shortcut buttons when there are none. Requests run on new background threads through
 * the OrderMainActivity held in context. Replies come back through three Handlers that share
 * dataListorder, records and total. handler1 serves the first load from onCreateView and onResume:
 * it replaces the list and rebuilds the adapter through Initpulllist. handler serves refresh,
 * load-more and reloads after a confirmation by appending pages to that list, so it depends on
 * Initpulllist having created xiAdapter and ptrl.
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

public class CFragment extends Fragment {
	private static final int mLoadDataCount = 5;
	private View v_private;
	public LinearLayout empaylayout, pulllistlayout;
	public View rootView;
	/**
	 * Last parsed reply and its data map, overwritten by whichever of the three handlers ran last
	 * rather than kept per request.
	 */
	public DemoClass democlass;
	public int position, item;
	public Map<String, Object> datamap;

	private PullToRefreshLayout ptrl;


	/**
	 * Created only by Initpulllist over the list dataListorder refers to at that moment, so it
	 * stays null until handler1 first gets a non-empty list.
	 */
	private CfragSimpleAdapterForOrder xiAdapter;
	private ListView mListView;
	public CFragment dcontext = this;
	/**
	 * Month-day hour:minute, with no year or seconds.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * Set true on refresh and false on load-more or after a confirmation.
	 */
	private boolean mIsStart = true;
	private int mCurIndex = 0;

	public OrderMainActivity context;

	private Fragment viewthis = this;
	/**
	 * Replaced with a new empty list on each Initpulllist call; only its size is read, to seed
	 * mCurIndex.
	 */
	private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	/**
	 * Rows shown by the adapter. handler1 swaps in the server's list, while handler, onRefresh and
	 * handlerdu append to or clear whatever instance is current, so it must stay the object
	 * xiAdapter was built on.
	 */
	private List<Map<String, Object>> dataListorder = new ArrayList<Map<String, Object>>();

	/**
	 * all_i is the page counter for refresh, load-more and confirmation reloads. receiving_i is
	 * the page used by the first loads and starts at 1 with nothing in this class changing it.
	 */
	public int all_i = 1;
	public int paying_i = 1;
	public int paied_i = 1;
	public int sending_i = 1;
	public int receiving_i = 1;
	public int command_i = 1;

	/**
	 * Counts copied from the last reply that carried them; records caps mCurIndex in Initpulllist.
	 */
	public int total = 0;
	public int records = 0;

	/**
	 * With this constructor context stays null until onAttach fills it.
	 */
	public CFragment() {
	}

	public CFragment(OrderMainActivity context) {
		this.context = context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A context given to the constructor is kept. Every request method dereferences context,
		// so a host that is not an OrderMainActivity, with no context given, makes later loads
		// fail with a NullPointerException.
		if (context == null && activity instanceof OrderMainActivity)
			context = (OrderMainActivity) activity;
		System.out.println("onAttach");
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is kept because handler1 later passes it to Initpulllist.
		rootView = inflater.inflate(R.layout.orderlistview, container, false);
		empaylayout = (LinearLayout) rootView.findViewById(R.id.empaylayout);
		pulllistlayout = (LinearLayout) rootView
				.findViewById(R.id.pulllistlayout);
		final Button go_list = (Button) rootView.findViewById(R.id.go_list);
		go_list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(dcontext.context,
						NewArrivalActivity.class);
				startActivity(intent);

			}
		});
		// Opens MainActivity with the tab index 1 and a screen class name carried in the extras
		// under tagIndx and obj.
		Button go_worthBuy = (Button) rootView.findViewById(R.id.go_worthBuy);
		go_worthBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("tagIndx", 1);// 跳转位置
				bundle.putString("obj",
						"ui.tab.worthBying.TabWorthToBuyActivity");// 界面
				intent.putExtras(bundle);
				intent.setClass(dcontext.context, MainActivity.class);
				startActivity(intent);

			}
		});
		// First load of page receiving_i; handler1 then chooses between the list and the empty
		// panel. onResume requests the same page again right after, so a newly created fragment
		// loads twice.
		getData1("4", receiving_i);
		return rootView;
	}

	/**
	 * @param status
	 *            订单状态
	 * @param pagenum
	 *            第几页
	 */
	public void getData1(final String status, final int pagenum) {

		new Thread() {

			public void run() {

				// TreeMap hands PackageSendData the keys in sorted order: memberId, page, size,
				// status.
				SortedMap<String, String> map = new TreeMap<String, String>();

				String memberId = context.readUsername("memberId.txt");

				map.put("memberId", memberId);// 用户ID
				map.put("size", "10");// 传递每页显示多少条

				map.put("page", String.valueOf(pagenum));// 第几页
				// An empty status is sent as "0", and "1", "3", "4" and "5" pass through
				// unchanged. Any other value adds no status and, below, posts nothing.
				if ("".equals(status))
					map.put("status", "0");
				else if ("1".equals(status))
					map.put("status", "1");
				else if ("3".equals(status))
					map.put("status", "3");
				else if ("4".equals(status))
					map.put("status", "4");
				else if ("5".equals(status))
					map.put("status", "5");
				Map<String, Object> params = new HashMap<String, Object>();

				params = context.PackageSendData(map);

				// Status "" posts to the bare userorderinfo path; the others append it, e.g. "4"
				// posts to userorderinfo + "/4".
				if ("".equals(status)) {
					context.conMinaHttpServerPost(
							HttprequestConstant.userorderinfo, handler1, params,
							false);

				} else if ("1".equals(status)) {
					context.conMinaHttpServerPost(
							HttprequestConstant.userorderinfo + "/" + status,
							handler1, params, false);
				} else if ("3".equals(status)) {
					context.conMinaHttpServerPost(
							HttprequestConstant.userorderinfo + "/" + status,
							handler1, params, false);
				} else if ("4".equals(status)) {
					context.conMinaHttpServerPost(
							HttprequestConstant.userorderinfo + "/" + status,
							handler1, params, false);
				} else if ("5".equals(status)) {
					context.conMinaHttpServerPost(
							HttprequestConstant.userorderinfo + "/" + status,
							handler1, params, false);
				}

			}
		}.start();

	}

	/**
	 * Builds the same request as getData1, but the reply goes to handler, which appends the page
	 * instead of replacing the list.
	 */
	public void getData(final String status, final int pagenum) {

		new Thread() {

			public void run() {

				SortedMap<String, String> map = new TreeMap<String, String>();

				String memberId = context.readUsername("memberId.txt");

				map.put("memberId", memberId);// 用户ID
				map.put("size", "10");// 传递每页显示多少条

				map.put("page", String.valueOf(pagenum));// 第几页
				if ("".equals(status))
					map.put("status", "0");
				else if ("1".equals(status))
					map.put("status", "1");
				else if ("3".equals(status))
					map.put("status", "3");
				else if ("4".equals(status))
					map.put("status", "4");
				else if ("5".equals(status))
					map.put("status", "5");
				Map<String, Object> params = new HashMap<String, Object>();

				params = context.PackageSendData(map);

				// The cached result is read first. handler sets democlass when it receives the
				// server reply.
				DemoClass cached = context.getLocalDataListHttp(
						HttprequestConstant.userorderinfo, params);
				if ("".equals(status)) {
					context.conMinaHttpServerPost(
							HttprequestConstant.userorderinfo, handler, params,
							false);

				} else if ("1".equals(status)) {
					context.conMinaHttpServerPost(
							HttprequestConstant.userorderinfo + "/" + status,
							handler, params, false);
				} else if ("3".equals(status)) {
					context.conMinaHttpServerPost(
							HttprequestConstant.userorderinfo + "/" + status,
							handler, params, false);
				} else if ("4".equals(status)) {
					context.conMinaHttpServerPost(
							HttprequestConstant.userorderinfo + "/" + status,
							handler, params, false);
				} else if ("5".equals(status)) {
					context.conMinaHttpServerPost(
							HttprequestConstant.userorderinfo + "/" + status,
							handler, params, false);
				}

			}
		}.start();

	}

	/**
	 * Handles the first-page reply: orderList, which may be null, becomes the new dataListorder,
	 * and the panels are switched to match.
	 */
	private Handler handler1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			democlass = context.getMinaDataList(msg);

			if (democlass != null) {
				if (democlass.getSuccess()) {

					datamap = democlass.getData();

					if (datamap != null) {
						List<Map<String, Object>> list = (List<Map<String, Object>>) datamap
								.get("orderList");
						// Replacing the reference detaches any earlier adapter from the data,
						// which is why the non-empty branch below calls Initpulllist to build a
						// new one.
						dataListorder = list;

						if (datamap.get("records") != null
								&& datamap.get("total") != null) {
							// Records given as an empty string reset both counts to 0; otherwise
							// both values must be Integer for the casts.
							if (datamap.get("records") != null
									&& !datamap.get("records").equals("")) {

								records = (Integer) datamap.get("records");
								total = (Integer) datamap.get("total");
							} else {

								records = 0;
								total = 0;
							}
						}

					}

				}
				// Also runs when the reply was unsuccessful, judging by whatever dataListorder
				// already holds.
				if (dataListorder == null || dataListorder.isEmpty()) {
					pulllistlayout.setVisibility(View.GONE);
					empaylayout.setVisibility(View.VISIBLE);
				} else {
					Initpulllist(rootView, item);

					pulllistlayout.setVisibility(View.VISIBLE);
					empaylayout.setVisibility(View.GONE);
				}
			}

			super.handleMessage(msg);
		}

	};

	/**
	 * Handles replies to refresh, load-more and reloads by appending each page to dataListorder,
	 * so the one adapter shows pages in the order their replies arrive.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			democlass = context.getMinaDataList(msg);

			if (democlass != null) {
				if (democlass.getSuccess()) {

					datamap = democlass.getData();

					if (datamap != null) {
						List<Map<String, Object>> list = (List<Map<String, Object>>) datamap
								.get("orderList");

						// A missing orderList appends nothing; a reply with 10 rows on top of 10
						// already held gives 20.
						if (list != null)
							dataListorder.addAll(list);

						if (datamap.get("records") != null
								&& datamap.get("total") != null) {
							records = (Integer) datamap.get("records");
							total = (Integer) datamap.get("total");
						}

					}

				}
				if (dataListorder == null || dataListorder.isEmpty()) {
					pulllistlayout.setVisibility(View.GONE);
					empaylayout.setVisibility(View.VISIBLE);
				} else {

					pulllistlayout.setVisibility(View.VISIBLE);
					empaylayout.setVisibility(View.GONE);
				}
				int end = dataListorder.size();

				if (end >= records) {
					end = records;
				}
				// Needs xiAdapter from Initpulllist; this call has no null check.
				xiAdapter.notifyDataSetChanged();
			}
			// Ends the refresh indicator for every reply, failed or unparsed ones included; ptrl
			// must exist, so this also relies on Initpulllist.
			ptrl.refreshFinish(0);
			super.handleMessage(msg);
		}

	};

	/**
	 * Confirms receipt of one order by its number. The post passes true where the list loads pass
	 * false, and the reply goes to handlerdu.
	 */
	public void getDataconfirm(final long ordernum) {
		new Thread() {

			public void run() {
				SortedMap<String, String> map = new TreeMap<String, String>();

				String memberId = context.readUsername("memberId.txt");

				map.put("memberId", memberId);
				map.put("orderCode", String.valueOf(ordernum));

				Map<String, Object> params = new HashMap<String, Object>();

				params = context.PackageSendData(map);

				context.conMinaHttpServerPost(HttprequestConstant.confirmreceive,
						handlerdu, params, true);

			}

		}.start();
	}

	private Handler handlerdu = new Handler() {

		public void handleMessage(Message msg) {
			democlass = context.getMinaDataList(msg);
			if (democlass != null) {
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					// The data must hold a Boolean under status, since the cast unboxes it.
					boolean status = (Boolean) datamap.get("status");
					if (status == true) {
						// On success the list is emptied and page 1 is requested through handler,
						// which appends it to the now-empty list.
						dataListorder.clear();// 将当前数据源清空
						xiAdapter.notifyDataSetChanged();
						mIsStart = false;
						all_i = 1;
						getData("4", all_i);
						Toast.makeText(context, "订单确认成功", Toast.LENGTH_SHORT)
								.show();

					}
				}

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Opens ApplyAfterSale for one order, passing its number as a string under orderCode.
	 */
	public void command(long ordernum) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		bundle.putString("orderCode", String.valueOf(ordernum));// 传ID
		intent.putExtras(bundle);
		intent.setClass(context, ApplyAfterSale.class);
		startActivity(intent);
	}

	/**
	 * Binds the pull-to-refresh list and a new adapter over the current dataListorder; the item
	 * parameter is not read.
	 */
	public void Initpulllist(View v, int item) {
		dataList = new ArrayList<Map<String, Object>>();
		v_private = v;
		ptrl = ((PullToRefreshLayout) v_private
				.findViewById(R.id.pulltorefreshView));
		ptrl.setBooleImag(false);
		ptrl.setOnPullListener(new PullToRefreshLayout.OnPullListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// A refresh clears the list and requests page 1. Later load-more calls then ask
				// for pages 2, 3 and so on, as getData1 starts counting at 1.
				mIsStart = true;
				dataListorder.clear(); // 将已有的数据清空
				xiAdapter.notifyDataSetChanged();

				all_i = 1;
				getData("4", all_i);

			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// loadmoreFinish below runs as soon as the request thread starts, before the reply
				// arrives, whereas a refresh is ended in handler.
				mIsStart = false;

				all_i++;
				getData("4", all_i);

				ptrl.loadmoreFinish(0);
			}
		});

		mCurIndex = dataList.size();
		// Each row binds createTime, orderStatusText, orderPayableAmount, freightSubtatal and
		// orderItemInfoList to the view ids in the same order. The activity and this fragment are
		// passed along as well.
		xiAdapter = new CfragSimpleAdapterForOrder(
				v_private.getContext(),
				dataListorder,
				R.layout.orderlistapapter,
				new String[] { "createTime", "orderStatusText",
						"orderPayableAmount", "freightSubtatal",
						"orderItemInfoList" },
				new int[] { R.id.orderdate, R.id.orderstatus, R.id.ordersumprice,
						R.id.mailprice, R.id.listviewlayout }, context, dcontext);

		mListView = (ListView) ptrl.getPullableView();

		mListView.setAdapter(xiAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {

			}

		});
		// mCurIndex becomes the smaller of rows held and records; 10 rows with records 7 gives 7.
		int end = dataListorder.size();

		if (end >= records)
			end = records;

		mCurIndex = end;

		setLastUpdateTime();

	}

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (!mIsStart) {
				int end = mCurIndex + dataList.size();
				if (end >= 11)
					end = 11;
				mCurIndex = end;
			}
			xiAdapter.notifyDataSetChanged();

			setLastUpdateTime();

			super.onPostExecute(result);
		}
	}

	private void setLastUpdateTime() {
		formatDateTime(System.currentTimeMillis());
	}

	private String formatDateTime(long time) {
		// A time of 0 yields an empty string instead of a formatted date.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	/**
	 * Resets all_i and reloads page receiving_i through handler1, which replaces the list and
	 * rebuilds the adapter, so coming back to the fragment drops pages added by load-more.
	 */
	@Override
	public void onResume() {
		super.onResume();
		all_i = 1;
		getData1("4", receiving_i);
	}

}
