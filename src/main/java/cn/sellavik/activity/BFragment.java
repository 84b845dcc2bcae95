/*
 * Shows the signed-in member's orders with status "3" in a pull-to-refresh list, or an empty-state
 * panel with two shopping buttons when there are none. Worker threads build a sorted parameter
 * map, wrap it with the host OrderMainActivity's PackageSendData and post it through
 * conMinaHttpServerPost. Replies arrive on one of three Handlers. handler1 replaces the shared
 * dataListorder and builds the list, handler appends a page, and handlerdu reloads after a receipt
 * is confirmed. dataListorder, records, total and sending_i are shared by all of them, so the list
 * must be built by the first reply before paging or confirming can run.
 */
package cn.sellavik.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import cn.sellavik.activity.ui.PullToRefreshBase;
import cn.sellavik.activity.ui.PullToRefreshListView;
import cn.sellavik.async.BfragSimpleAdapterForOrder;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.key.HttprequestConstant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The Handler fields are created with the no-argument constructor, so their handleMessage runs on
 * the looper of the thread that creates the fragment, while getData, getData1 and getDataconfirm
 * only post from short-lived threads.
 */
public class BFragment extends Fragment {
	public BFragment dcontext=this;
	private static final int mLoadDataCount = 5;

	private PullToRefreshListView mPullListView;
	private ListView mListView;

	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	private BfragSimpleAdapterForOrder xiAdapter;

	private boolean mIsStart = true;
	private int mCurIndex = 0;
	private View v_private;
	/**
	 * Set either by the one-argument constructor or, failing that, in onAttach; every request,
	 * prefs read and Intent below depends on it.
	 */
	public OrderMainActivity context;
	public View rootView;
	public DemoClass democlass;
	public Map<String, Object> datamap;
	private Fragment viewthis=this;
	/**
	 * Orders shown by the adapter; handler1 swaps in the reply's list, handler appends to it, and
	 * pull-down and handlerdu clear it.
	 */
	private List<Map<String, Object>> dataList =new ArrayList();
	private List<Map<String, Object>> dataListorder =new ArrayList();
public BFragment()
{
}
public BFragment(OrderMainActivity context)
{
	this.context=context;
}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A context given to the constructor is kept; otherwise the host is cast, which throws
		// ClassCastException if it is not an OrderMainActivity.
		if (context == null) {
			context = (OrderMainActivity) activity;
		}
		System.out.println("onAttach");
	}

	public int item;
	public LinearLayout empaylayout;
	public LinearLayout pulllistlayout;
	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.orderlistview,
				container, false);
		empaylayout=(LinearLayout) rootView.findViewById(R.id.empaylayout);
		pulllistlayout=(LinearLayout) rootView.findViewById(R.id.pulllistlayout);
		Button go_list = (Button) rootView.findViewById(R.id.go_list);
		go_list.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,NewArrivalActivity.class);
				startActivity(intent);
				
			}});
		Button go_worthBuy = (Button) rootView.findViewById(R.id.go_worthBuy);
		go_worthBuy.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Opens MainActivity with tagIndx 1 and obj "activity.WorthToBuy" in the extras.
				Intent intent=new Intent();
		        Bundle bundle = new Bundle();
		        bundle.putInt("tagIndx", 1);
		        bundle.putString("obj", "activity.WorthToBuy");
		        intent.putExtras(bundle);
		        intent.setClass(context, MainActivity.class);
				startActivity(intent);
				
			}});
		
		// First page of status "3" goes through getData1, so its reply replaces the list and
		// builds the pull list rather than appending.
		getData1("3",sending_i);
		return rootView;

	}

	/**
	 * Page counters starting at 1; only sending_i is read and written here, by onCreateView, the
	 * refresh callbacks and handlerdu.
	 */
	public int all_i = 1;
	public int paying_i = 1;
	public int paied_i = 1;
	public int sending_i = 1;
	public int receiving_i = 1;
	public int command_i = 1;
	/**
	 * For "" the request carries status "0" and goes to the bare userorderinfo path; for "1", "3",
	 * "4" or "5" it goes to userorderinfo plus "/" and the status. Example: ("3", 2) sends
	 * memberId, page "2", size "10" and status "3", with the keys in TreeMap order, to
	 * userorderinfo/3. Any other status puts no status key and posts nothing.
	 */
	public void getData1(final String status, final int pagenum) {
		new Thread() {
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
				Map<String, Object> map1 = new HashMap<String, Object>();
				map1 = context.PackageSendData(map);
				if ("".equals(status)) {
					context.conMinaHttpServerPost(
							HttprequestConstant.userorderinfo, handler1, map1,
							false);
				} else if ("1".equals(status)) {
					context.conMinaHttpServerPost(
							HttprequestConstant.userorderinfo + "/" + status,
							handler1, map1, false);

				} else if ("3".equals(status)) {
					context.conMinaHttpServerPost(
							HttprequestConstant.userorderinfo + "/" + status,
							handler1, map1, false);

				} else if ("4".equals(status)) {
					context.conMinaHttpServerPost(
							HttprequestConstant.userorderinfo + "/" + status,
							handler1, map1, false);

				} else if ("5".equals(status)) {
					context.conMinaHttpServerPost(
							HttprequestConstant.userorderinfo + "/" + status,
							handler1, map1, false);

				}

			};
		}.start();
	}
	
	/**
	 * Builds the same request as getData1, but the reply goes to handler, which appends to the
	 * existing list, so it is meant for refreshes and later pages.
	 */
	public void getData(final String status, final int pagenum) {
		new Thread() {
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
				Map<String, Object> map1 = new HashMap<String, Object>();
				map1 = context.PackageSendData(map);
				// This result stays local; handler reads the server reply.
				DemoClass localclass=context.getLocalDataListHttp(HttprequestConstant.userorderinfo,map1);
				if ("".equals(status)) {
					context.conMinaHttpServerPost(
							HttprequestConstant.userorderinfo, handler, map1,
							false);
				} else if ("1".equals(status)) {
					context.conMinaHttpServerPost(
							HttprequestConstant.userorderinfo + "/" + status,
							handler, map1, false);

				} else if ("3".equals(status)) {
					context.conMinaHttpServerPost(
							HttprequestConstant.userorderinfo + "/" + status,
							handler, map1, false);

				} else if ("4".equals(status)) {
					context.conMinaHttpServerPost(
							HttprequestConstant.userorderinfo + "/" + status,
							handler, map1, false);

				} else if ("5".equals(status)) {
					context.conMinaHttpServerPost(
							HttprequestConstant.userorderinfo + "/" + status,
							handler, map1, false);

				}

			};
		}.start();
	}
	private Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// When getMinaDataList returns null nothing changes; on an unsuccessful reply
			// dataListorder keeps its previous contents.
			democlass = context.getMinaDataList(msg);
			if (democlass != null) {
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					List<Map<String, Object>> list;
					if (datamap != null) {
						list = (List<Map<String, Object>>) datamap
								.get("orderList");
						// Plain assignment, so the adapter built next wraps this very list; it may
						// become null when the reply has no orderList, which the check below
						// treats as empty.
						dataListorder = list;
					
						// records and total are only updated when both keys exist, and the casts
						// assume Integer values.
						if (datamap.get("records") != null
								&& datamap.get("total") != null) {
							records = (Integer) datamap.get("records");
							total = (Integer) datamap.get("total");
						}

					}
				}
				if (dataListorder != null && !dataListorder.isEmpty()) {
					// The pull list and adapter are built again on every handler1 reply, so they
					// bind to the latest list.
					Initpulllist(rootView,item);
					pulllistlayout.setVisibility(View.VISIBLE);
					empaylayout.setVisibility(View.GONE);
				}else
				{
					pulllistlayout.setVisibility(View.GONE);
					empaylayout.setVisibility(View.VISIBLE);
				}
			}
			super.handleMessage(msg);
		}
	};
	public int total = 0;
	public int records = 0;
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			democlass = context.getMinaDataList(msg);
			if (democlass != null) {
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					List<Map<String, Object>> list;
					if (datamap != null) {
						list = (List<Map<String, Object>>) datamap
								.get("orderList");
						if (list != null) {
							// Pages accumulate here; a null orderList leaves the list unchanged.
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
				}else
				{
					pulllistlayout.setVisibility(View.GONE);
					empaylayout.setVisibility(View.VISIBLE);
				}
				// Stops further loading once the list holds the server's record count. Example:
				// records 23 with three pages of 10, 10 and 3 gives size 23, so hasMoreData is
				// false.
				boolean hasMoreData = true;
				int end = dataListorder.size();
				if (end >= records) {
					end = records;
					hasMoreData = false;
				}
				// Relies on xiAdapter and mPullListView having been set by Initpulllist from an
				// earlier handler1 reply.
				xiAdapter.notifyDataSetChanged();
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				mPullListView.setHasMoreData(hasMoreData);
			} else {
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
			}

			super.handleMessage(msg);
		}
	};

	private Handler handlerdu = new Handler() {
		public void handleMessage(android.os.Message msg) {
			democlass = context.getMinaDataList(msg);
			if (democlass != null) {
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					// On a confirmed delivery, the list is emptied and page 1 of status "3" is
					// reloaded through getData, which appends into the now-empty list.
					boolean status=(Boolean) datamap.get("status");
					if(status)
					{
						dataListorder.clear();
						xiAdapter.notifyDataSetChanged();
						mIsStart=false;
						sending_i = 1;
						getData("3", sending_i);
						Toast.makeText(context, "订单确认成功", Toast.LENGTH_SHORT)
						.show();
					}

				}

			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Asks the server to confirm receipt of one order; the reply goes to handlerdu, which reloads
	 * the list on success.
	 */
	public void getDataconfirm(final long ordernum) {
		new Thread() {
			public void run() {
				SortedMap<String, String> map = new TreeMap<String, String>();
				String memberId = context.readUsername("memberId.txt");
				map.put("memberId", memberId);
				map.put("orderCode", String.valueOf(ordernum));
				Map<String, Object> map1 = new HashMap<String, Object>();
				map1 = context.PackageSendData(map);
				context.conMinaHttpServerPost(
						HttprequestConstant.confirmreceive, handlerdu, map1,
						true);

			};
		}.start();
	}
	/**
	 * Opens ApplyAfterSale with the order number passed as the string extra orderCode.
	 */
	public void command(long ordernum)
	{
		Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderCode", String.valueOf(ordernum));
        intent.putExtras(bundle);
        intent.setClass(context, ApplyAfterSale.class);
        startActivity(intent);
	}
	/**
	 * Builds the adapter over dataListorder and attaches refresh listeners; the item argument is
	 * not read here. It sets hasMoreData from records, so it must run after records is updated, as
	 * handler1 does.
	 */
	public void Initpulllist(View v,int item) {
		dataList =new ArrayList();
		v_private = v;
		mPullListView = (PullToRefreshListView) v_private
				.findViewById(R.id.pulltorefreshView);
		mPullListView.setPullLoadEnabled(false);
		mCurIndex = dataList.size();
		// Maps each order's createTime, orderStatusText, orderPayableAmount, freightSubtatal and
		// orderItemInfoList to the row views in the same order, and also hands over the activity
		// and this fragment.
		xiAdapter = new  BfragSimpleAdapterForOrder(v_private.getContext(), dataListorder,
				R.layout.orderlistapapter, new String[] { "createTime",
						"orderStatusText","orderPayableAmount","freightSubtatal","orderItemInfoList" }, new int[] {
						R.id.orderdate, R.id.orderstatus,R.id.ordersumprice, R.id.mailprice,R.id.listviewlayout },
						context,dcontext);

		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(xiAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// 点击一个条目的时候后，才会调用整个方法 position 表示数据在适配器的位置
			}
		});

		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新
						mIsStart = true;
						// Pull-down empties the list before the request, so the reply's addAll
						// starts from nothing. Paging restarts at sending_i 1.
						dataListorder.clear();
						xiAdapter.notifyDataSetChanged();
						sending_i =1;
						getData("3", sending_i);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 上拉加载更多
						mIsStart = false;
						// Each pull-up asks for the next page of status "3"; handler appends it
						// and clears the loading state.
						sending_i++;
							getData("3", sending_i);
					}
				});

		boolean hasMoreData = true;
		// 加载更多的设置没有更数据了
		int end = dataListorder.size();
		if (end >= records) {
			end = records;
			hasMoreData = false;
		}
		mCurIndex = end;
		mPullListView.setHasMoreData(hasMoreData);
		setLastUpdateTime();

	}



	/**
	 * Labels the refresh header with the current time in "MM-dd HH:mm" form.
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A zero time gives an empty label instead of a formatted one.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	/**
	 * Only refreshes the view state. doInBackground fetches nothing, and onPostExecute advances
	 * mCurIndex when loading more.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			boolean hasMoreData = true;
			if (!mIsStart) {
				// 加载更多的设置没有更数据了
				int end = mCurIndex + dataList.size();
				if (end >= 11) {
					end = 11;
					hasMoreData = false;
				}

				mCurIndex = end;
			}

			xiAdapter.notifyDataSetChanged();
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();

			super.onPostExecute(result);
		}
	}
}
