/*
 * Shows one member's orders in a pull-to-refresh list inside OrderMainActivity, with an
 * empty-state layout and two buttons to other screens when no orders come back. Each request
 * builds a sorted parameter map on a worker thread, packages it through the activity and posts it,
 * and the reply returns through one of three Handlers. The first load (getData1 to handler1)
 * replaces dataListorder and, if it has rows, builds the list and adapter in Initpulllist. Later
 * pulls and receipt confirmations go through getData to handler, which appends to that same list,
 * so getData must run only after Initpulllist has set the adapter and list view.
 */
package cn.sellavik.activity;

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
import cn.sellavik.activity.ui.PullToRefreshBase;
import cn.sellavik.activity.ui.PullToRefreshListView;
import cn.sellavik.async.AfragSimpleAdapterForOrder;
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

public class AFragment extends Fragment {

	public DemoClass democlass;
	public Map<String, Object> datamap;
	/**
	 * Host activity used for every file read, parameter packaging, HTTP post and reply parsing; it
	 * is set by the second constructor or by onAttach, and each request method dereferences it.
	 */
	public OrderMainActivity context;
	/**
	 * The framework recreates fragments through this no-argument constructor, and then context is
	 * filled only by onAttach.
	 */
	public AFragment() {
	}
	public AFragment(OrderMainActivity context) {
		this.context = context;
	}
	/**
	 * Reference to this fragment, handed to the row adapter in Initpulllist.
	 */
	public AFragment dcontext=this;
	public LinearLayout pulllistlayout;
	public LinearLayout empaylayout;
	private PullToRefreshListView mPullListView;
	private AfragSimpleAdapterForOrder xiAdapter;
	private ListView mListView;
	private static final int mLoadDataCount = 5;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private boolean mIsStart = true;
	private int mCurIndex = 0;

	private View v_private;
	public View rootView;

	private Fragment viewthis = this;
	private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	/**
	 * The rows behind the adapter. handler1 swaps in the reply's list object and Initpulllist
	 * hands that object to the adapter; later replies are appended to it or it is cleared in
	 * place, so the adapter keeps seeing the same list.
	 */
	private List<Map<String, Object>> dataListorder = new ArrayList<Map<String, Object>>();
	public int all_i = 1;
	/**
	 * Page number for status "1" requests: starts at 1, is reset to 1 on pull-down and after a
	 * confirmed receipt, and rises by one on each pull-up.
	 */
	public int paying_i = 1;
	public int paied_i = 1;
	public int sending_i = 1;
	public int receiving_i = 1;
	public int command_i = 1;
	public int total = 0;
	/**
	 * Server record count used to decide whether more pages exist; records and total are set only
	 * when the reply holds both keys, and each must be an Integer or the cast throws.
	 */
	public int records = 0;
	public int item ;
	public int position;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host of another type leaves context as it was, which is null after the no-argument
		// constructor.
		if (activity instanceof OrderMainActivity) {
			context = (OrderMainActivity) activity;
		}
		System.out.println("onAttach");
	}
	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// empaylayout and pulllistlayout are alternatives: the handlers show exactly one of them,
		// depending on whether any orders came back.
		rootView = inflater.inflate(R.layout.orderlistview, container, false);
		empaylayout = (LinearLayout) rootView.findViewById(R.id.empaylayout);
		pulllistlayout = (LinearLayout) rootView.findViewById(R.id.pulllistlayout);
		Button go_list =(Button)rootView.findViewById(R.id.go_list);
		go_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NewArrivalActivity.class);
				startActivity(intent);
			}
		});
		Button go_worthBuy =(Button)rootView.findViewById(R.id.go_worthBuy);
		go_worthBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("tagIndx", 1);
				bundle.putString("obj", "activity.WorthToBuy");
				intent.putExtras(bundle);
				intent.setClass(context, MainActivity.class);
				startActivity(intent);
			}
		});
		// The first load always asks for status "1" at page paying_i, which is 1 here; its reply
		// goes to handler1, which builds the list.
		getData1("1",paying_i);
		return rootView;
	}


	/**
	 * Runs on a new thread because reading memberId.txt and posting are blocking work; the reply
	 * reaches the UI through handler1. The TreeMap hands the parameters to PackageSendData in key
	 * order.
	 */
	public void getData1(final String status, final int pagenum) {
		new Thread() {
			public void run() {
				SortedMap<String, String> map = new TreeMap<String, String>();
				String memberId = context.readUsername("memberId.txt");
				map.put("memberId", memberId);
				map.put("size", "10");
				map.put("page", String.valueOf(pagenum));
				// Status "" is sent as "0"; "1", "3", "4" and "5" pass through unchanged, and any
				// other value leaves the status key out.
				if ("".equals(status)) {
					map.put("status", "0");
				} else if ("1".equals(status)) {
					map.put("status", "1");
				} else if("3".equals(status)){
					map.put("status", "3");
				} else if ("4".equals(status)) {
					map.put("status", "4");
				}else if("5".equals(status)){
					map.put("status", "5");
				}
				Map<String, Object> params = new HashMap<String, Object>();
				params = context.PackageSendData(map);

				// This result stays local; handler1 reads the server reply.
				DemoClass localclass = context.getLocalDataListHttp(
						HttprequestConstant.userorderinfo, params);
				// The empty status posts to the bare userorderinfo path and the others to that
				// path plus "/" and the status, so "4" posts to userorderinfo + "/4"; an unlisted
				// status sends nothing and handler1 never fires.
				if ("".equals(status)) {
					context.conMinaHttpServerPost(
							HttprequestConstant.userorderinfo, handler1, params, true);
				} else if ("1".equals(status)) {
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo+"/"+status, handler1,
							params, true);
				} else if("3".equals(status)){
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo+"/"+status, handler1,
							params, true);
				}else if ("4".equals(status)) {
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo+"/"+status, handler1,
							params, true);
				}else if("5".equals(status)){
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo+"/"+status, handler1,
							params, true);
				}
			}
		}.start();
	}

	/**
	 * Same request as getData1, but routed to handler, which appends instead of replacing and
	 * closes the refresh indicators, and with false instead of true as the last argument of
	 * conMinaHttpServerPost.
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
				} else if("3".equals(status)){
					map.put("status", "3");
				} else if ("4".equals(status)) {
					map.put("status", "4");
				}else if("5".equals(status)){
					map.put("status", "5");
				}
				Map<String, Object> params = new HashMap<String, Object>();
				params = context.PackageSendData(map);

				DemoClass localclass = context.getLocalDataListHttp(HttprequestConstant.userorderinfo, params);
				if ("".equals(status)) {
					context.conMinaHttpServerPost(
							HttprequestConstant.userorderinfo, handler, params, false);
				} else if ("1".equals(status)) {
					context.conMinaHttpServerPost(
							HttprequestConstant.userorderinfo+"/"+status, handler, params, false);
				} else if("3".equals(status)){
					context.conMinaHttpServerPost(
							HttprequestConstant.userorderinfo+"/"+status, handler, params, false);
				}else if ("4".equals(status)) {
					context.conMinaHttpServerPost(
							HttprequestConstant.userorderinfo+"/"+status, handler, params, false);
				} else if ("5".equals(status)) {
					context.conMinaHttpServerPost(
							HttprequestConstant.userorderinfo+"/"+status, handler, params, false);
				}
			}
		}.start();
	}

    /**
     * Reply handler for the first load. It is created on the thread that builds the fragment, so
     * handleMessage runs on that thread's looper and may touch views.
     */
    private Handler handler1 = new Handler() {
        public void handleMessage(Message msg) {
            democlass = context.getMinaDataList(msg);
            if (democlass != null) {
                if (democlass.getSuccess()) {
                    datamap = democlass.getData();
                    if (datamap != null) {
                        List<Map<String, Object>> list = (List<Map<String, Object>>) datamap.get("orderList");
                        // The reply list replaces dataListorder outright; a reply without
                        // orderList sets it to null, and the null check below then shows the empty
                        // layout.
                        dataListorder = list;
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
                    // The adapter and pull listeners are built here and nowhere else, and only
                    // when the first reply has rows.
                    Initpulllist(rootView, item);
                    pulllistlayout.setVisibility(View.VISIBLE);
                    empaylayout.setVisibility(View.GONE);
                }
        }
        super.handleMessage(msg);
		}
	};

	/**
	 * Reply handler for getData: it appends each page to dataListorder, toggles the layouts and
	 * ends both refresh animations; on a null parse result it only ends the animations.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			democlass = context.getMinaDataList(msg);
			if (democlass != null) {
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					if (datamap != null) {
						List<Map<String, Object>> list = (List<Map<String, Object>>) datamap.get("orderList");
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
				if (dataListorder == null || dataListorder.isEmpty()) {
					pulllistlayout.setVisibility(View.GONE);
					empaylayout.setVisibility(View.VISIBLE);
				} else {
					pulllistlayout.setVisibility(View.VISIBLE);
					empaylayout.setVisibility(View.GONE);
				}
				// More pages are offered while the list is shorter than records: with records 23,
				// ten-row pages give 10 and 20 rows (more), then 23 (no more). If records was
				// never set it stays 0, so any size ends paging.
				boolean hasMoreData = true;
				int end = dataListorder.size();
				if (end >= records) {
					end = records;
					hasMoreData = false;
				}
				// Needed because rows were added in place to the list the adapter holds.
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

	/**
	 * Handles the reply to a confirmed receipt. On success it empties the list and reloads page 1
	 * of status "1" through the appending handler.
	 */
	private Handler handlerdu = new Handler() {
		// Reply handler for getDataconfirm; it expects data holding a Boolean "status", and a
		// reply whose data lacks that key throws on unboxing.
		public void handleMessage(Message msg) {
				democlass = context.getMinaDataList(msg);
				if (democlass != null) {
					if (democlass.getSuccess()) {
						datamap = democlass.getData();
						boolean status = (Boolean) datamap.get("status");
						if (status) {
				            dataListorder.clear();
				            xiAdapter.notifyDataSetChanged();
					    	mIsStart = false;
					        paying_i = 1;
					        getData("1", paying_i);
							Toast.makeText(context, "订单确认成功", Toast.LENGTH_SHORT).show();
						}
					}
				}
			super.handleMessage(msg);
		}
	};


	/**
	 * Posts the member id and order code on a worker thread; the outcome reaches handlerdu.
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
				context.conMinaHttpServerPost(
						HttprequestConstant.confirmreceive, handlerdu, params,
						true);
			}
		}.start();
	}

	/**
	 * Opens ApplyAfterSale with the order code as the string extra "orderCode"; no network call is
	 * made here.
	 */
	public void command(final long ordernum) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("orderCode", String.valueOf(ordernum));
		intent.putExtras(bundle);
		intent.setClass(context, ApplyAfterSale.class);
		startActivity(intent);
	}

	/**
	 * Touches views, so it must run on the UI thread; handler1 calls it after the first reply.
	 */
	public void Initpulllist(View v,int item) {
		dataList = new ArrayList<Map<String, Object>>();
		this.v_private = v;
		mPullListView = (PullToRefreshListView) v_private
				.findViewById(R.id.pulltorefreshView);
		mPullListView.setPullLoadEnabled(false);
		mCurIndex = dataList.size();
		// Keys and view ids pair by position, so createTime fills orderdate and orderItemInfoList
		// fills listviewlayout; both arrays must keep the same length and order. The last two
		// arguments give the adapter the activity and this fragment.
		xiAdapter = new AfragSimpleAdapterForOrder(
				v_private.getContext(),
				dataListorder,
				R.layout.orderlistapapter,
				new String[] {"createTime", "orderStatusText",
						"orderPayableAmount", "freightSubtatal",
						"orderItemInfoList"},
				new int[] { R.id.orderdate, R.id.orderstatus,
						R.id.ordersumprice, R.id.mailprice,R.id.listviewlayout },
				context, dcontext );
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(xiAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
									int position, long id) {

			}
		});
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down empties the list and requests page 1, as the first load does, and
				// each pull-up adds one to paying_i.
				mIsStart = true;
				dataListorder.clear();
				xiAdapter.notifyDataSetChanged();
				paying_i=1;
				getData("1", paying_i);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-up keeps the current rows and asks for the next page, e.g. from page 2 to
				// 3, whose rows handler appends.
				mIsStart = false;
				paying_i=paying_i+1;
				getData("1", paying_i);
			}
		});
		// Same rule as in handler, run once on the first build: with records 8 and 8 rows,
		// mCurIndex becomes 8 and no more pages are offered.
		boolean hasMoreData = true;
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
	 * Ends the refresh indicators after a background step that returns null; its paging arithmetic
	 * uses the fixed cap 11 rather than records.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected void onPostExecute(String[] result) {
			boolean hasMoreData = true;
			// Only a pull-up advances mCurIndex: with mCurIndex 8 and five rows in dataList, the
			// sum 13 is capped at 11 and hasMoreData turns false.
			if (!mIsStart) {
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

		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

	}

	/**
	 * Stamps the pull header with the current time as month-day hour:minute from mDateFormat.
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * A time of 0 yields an empty label; any other value is formatted in the device's default time
	 * zone.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

}
