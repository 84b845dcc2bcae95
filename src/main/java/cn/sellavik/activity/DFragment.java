/*
 * Loads and shows the logged-in member's orders with status "5" inside OrderMainActivity, paged
 * ten at a time from the server. onCreateView wires two navigation buttons and calls getData1.
 * getData1 posts the first request from a worker thread, and handler1 receives the reply, stores
 * the rows in dataListorder and, when there are any, builds the pull-to-refresh list through
 * Initpulllist. After that, pull-down, pull-up and a successful receipt confirmation call getData,
 * whose replies go to handler and are appended to the same dataListorder object the adapter was
 * built on. For that reason the list is only cleared or appended to after Initpulllist, and the
 * server's records count decides whether more pages can be pulled.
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
import cn.sellavik.async.DfragSimpleAdapterForOrder;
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

//订单列表的显示页面
public class DFragment extends Fragment {
	/**
	 * Passed to the adapter in Initpulllist as this fragment's reference, next to the host
	 * activity.
	 */
	public  DFragment dcontext = this;
	private static final int mLoadDataCount = 5;
	/** 下拉刷新列表区域 */
	private PullToRefreshListView mPullListView;
	/**
	 * Host activity that every request, file read and Intent goes through; it is set by the
	 * one-arg constructor or by onAttach, and the loaders below need it set before they run.
	 */
	public OrderMainActivity context ;
	public View rootView;
	public DemoClass democlass;
	public Map<String, Object> datamap;
	public LinearLayout empaylayout;     //空订单页面
	public LinearLayout pulllistlayout;  //加载获得订单页面
	public int item;
	public int position;
	private ListView mListView;
	private View v_private;
	private DfragSimpleAdapterForOrder xiAdapter;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private boolean mIsStart = true;// 下拉刷新/上拉刷新标志
    private int mCurIndex = 0;// 当前加载数量
    private Fragment viewthis = this;
	public DFragment(OrderMainActivity context) {
		this.context = context;
	}
	public DFragment() {
	}
	private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	/**
	 * Rows the adapter shows. handler1 replaces this reference before the adapter exists;
	 * afterwards handler, handlerdu and the refresh listeners only clear it or append to it in
	 * place, so the adapter keeps seeing the same object.
	 */
	private List<Map<String, Object>> dataListorder = new ArrayList<Map<String, Object>>();
	/**
	 * Page counters, one per order status; command_i is the one the loads here pass as the page
	 * number, starting at 1 for the first page.
	 */
	public int all_i = 1;
	public int paying_i = 1;
	public int paied_i = 1;
	public int sending_i = 1;
	public int receiving_i = 1;
	public int command_i = 1;
	/**
	 * Counts reported by the server. records is compared with the number of loaded rows to decide
	 * whether more pages exist, and stays 0 until a reply carries both "records" and "total".
	 */
	public int total=0, records = 0;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only an OrderMainActivity host replaces context, so a fragment built with the no-arg
		// constructor and attached elsewhere keeps context null.
		if (activity instanceof OrderMainActivity) {
			context = (OrderMainActivity) activity;
		}
		System.out.println("onAttach");
	}
	@Override
	@SuppressLint("ResourceAsColor")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the framework adds the returned view to the container
		// itself.
		rootView = inflater.inflate(R.layout.orderlistview, container, false);
		// Exactly one of these two layouts is made visible by the reply handlers: the empty-order
		// page or the list.
		empaylayout=(LinearLayout) rootView.findViewById(R.id.empaylayout);
		pulllistlayout=(LinearLayout) rootView.findViewById(R.id.pulllistlayout);
		Button go_list=(Button) rootView.findViewById(R.id.go_list);
		go_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NewArrivalActivity.class);
        		startActivity(intent);
			}
		});
		Button go_worthBuy=(Button) rootView.findViewById(R.id.go_worthBuy);
		go_worthBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Sends tagIndx=1 and the obj string as extras to MainActivity.
				bundle.putInt("tagIndx", 1);
				bundle.putString("obj", "activity.WorthToBuy");
				intent.putExtras(bundle);
				intent.setClass(context, MainActivity.class);
				startActivity(intent);
			}
		});
		
		// First load: status "5", page command_i (1). The reply goes to handler1, which builds the
		// list.
		getData1("5", command_i);
		return rootView;
	}
	/**
	 * Initial page load. It runs on a new thread and delivers the reply to handler1. Status "" is
	 * sent as "0" to the base URL, and "1", "3", "4" or "5" are appended to the URL as "/status".
	 * Any other status adds no status key and sends no request.
	 */
	public void getData1(final String status, final int pagenum) {
		new Thread() {
			public void run() {
				final SortedMap<String, String> map = new TreeMap<String, String>();
				//读取用户登录账号
				 String memberId = context.readUsername("memberId.txt");
				 map.put("memberId", memberId);
				 // Page size is fixed at 10, so page n covers rows 10(n-1)+1 to 10n.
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
				// The TreeMap hands the keys over in sorted order: memberId, page, size, status.
				params = context.PackageSendData(map);
				 if ("".equals(status)) {
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo,handler1,params,true);
				} else if ("1".equals(status)) {
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo + "/" + status,handler1,params,true);
				} else if ("3".equals(status)) {
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo + "/" + status,handler1,params,true);
				} else if ("4".equals(status)) {
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo + "/" + status,handler1,params,true);
				} else if ("5".equals(status)) {
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo + "/" + status,handler1,params,false);
				}
			}
		}.start();
	}
	/**
	 * Same request as getData1, but the reply goes to handler, which appends rows instead of
	 * replacing the list. Pull-down, pull-up and handlerdu use it after the list has been built.
	 */
	public void getData(final String status, final int pagenum) {
		new Thread() {
			public void run() {
				final SortedMap<String, String> map = new TreeMap<String, String>();
				//读取用户登录账号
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
				DemoClass localclass = context.getLocalDataListHttp(HttprequestConstant.userorderinfo,params);
				 if ("".equals(status)) {
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo,handler,params,false);
				} else if ("1".equals(status)) {
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo + "/" + status,handler,params,false);
				} else if ("3".equals(status)) {
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo + "/" + status,handler,params,false);
				} else if ("4".equals(status)) {
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo + "/" + status,handler,params,false);
				} else if ("5".equals(status)) {
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo + "/" + status,handler,params,false);
				}
			}
		}.start();
	}
	/**
	 * Confirms receipt of one order by posting memberId and orderCode to confirmreceive on a
	 * worker thread; handlerdu gets the reply.
	 */
	public void getDataconfirm(final long ordernum){
		new Thread() {
			public void run() {
				final SortedMap<String, String> map = new TreeMap<String, String>();
				//读取用户登录账号
				 String memberId = context.readUsername("memberId.txt");
				 map.put("memberId", memberId);
				 map.put("orderCode", String.valueOf(ordernum));
				Map<String, Object> params = new HashMap<String, Object>();
				params = context.PackageSendData(map);
				context.conMinaHttpServerPost(HttprequestConstant.confirmreceive,handlerdu,params,true);
			} 
		}.start();
	}
	/**
	 * Opens ApplyAfterSale with the order number passed as a string under "orderCode".
	 */
	public void command(long order){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("orderCode", String.valueOf(order));
		intent.putExtras(bundle);
		intent.setClass(context, ApplyAfterSale.class);
		startActivity(intent);	
	}
	
	
	//第一页面的数据获取
	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// getMinaDataList turns the message into a DemoClass; on null nothing changes, not
			// even the layout visibility.
			democlass = context.getMinaDataList(msg);
			if (democlass != null) {
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					if(datamap != null){
					List<Map<String, Object>> list = (List<Map<String, Object>>) datamap.get("orderList");
					// Replaces the list only on a successful reply with data, so Initpulllist
					// below builds its adapter over this new object.
					dataListorder = list;
					if(datamap.get("records")!= null && datamap.get("total")!= null){
					records = (Integer) datamap.get("records");
					total = (Integer) datamap.get("total");
					}
					}
				}
				// mPullListView and xiAdapter are created only on the non-empty branch, so an
				// empty first reply leaves them unset.
				if(dataListorder == null || dataListorder.isEmpty())
				{
					pulllistlayout.setVisibility(View.GONE);   //为空就显示空订单页面
					empaylayout.setVisibility(View.VISIBLE);
				}else{
					Initpulllist(rootView,item);
					pulllistlayout.setVisibility(View.VISIBLE);
					empaylayout.setVisibility(View.GONE);
				}
			}
			super.handleMessage(msg);
		}
	};
	
	//判断获得数据是否加载成功控制哪个页面的显示
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			democlass = context.getMinaDataList(msg);
			if (democlass != null) {
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					if(datamap != null){
					List<Map<String, Object>> list = (List<Map<String, Object>>) datamap.get("orderList");
					if (list != null) {
						// Appends in place so the adapter created in Initpulllist sees the new
						// rows.
						dataListorder.addAll(list);
					}
					if(datamap.get("records")!= null && datamap.get("total")!= null){
					records = (Integer) datamap.get("records");
					total = (Integer) datamap.get("total");
					}
					}
				}
				if(dataListorder == null || dataListorder.isEmpty())
				{
					pulllistlayout.setVisibility(View.GONE);   //为空就显示空订单页面
					empaylayout.setVisibility(View.VISIBLE);
				}else{
					pulllistlayout.setVisibility(View.VISIBLE);
					empaylayout.setVisibility(View.GONE);
				}
				boolean hasMoreData = true;
				// Example: records 23. After pages 1, 2 and 3 there are 10, 20 and then 23 rows,
				// so the third reply sets hasMoreData false. If records was never set, it is 0 and
				// any reply sets it false.
				int curIndex = dataListorder.size();
				// 根据返回值大小判断是否需要再加载
				if (curIndex >= records) {
					curIndex = records;
					hasMoreData = false;
				}
				xiAdapter.notifyDataSetChanged();
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				mPullListView.setHasMoreData(hasMoreData);
			} else {
				// With no parsed reply, the refresh indicators are still closed so the list does
				// not stay in its refreshing state.
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
			}
			super.handleMessage(msg);
		}
	};
	//收货确认判断是否成功
	private Handler handlerdu = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			democlass = context.getMinaDataList(msg);
			if (democlass != null) {
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					// The reply's data must carry a Boolean "status"; only true triggers the
					// reload and the toast.
					boolean status = (Boolean) datamap.get("status");
					if(status){
						// Clears in place, then reloads page 1 of status 5, which handler appends
						// to the emptied list.
						dataListorder.clear();
						xiAdapter.notifyDataSetChanged();
						mIsStart = false;
						command_i = 1;
						getData("5", command_i);
			            Toast.makeText(context, "订单确认成功", Toast.LENGTH_SHORT).show();		
					}				
				}
			}
			super.handleMessage(msg);
		}
	};
	
	//根据第一次传送的json显示相应数据
	public void Initpulllist(View v,int item) {
		// A new empty list, so mCurIndex starts at 0 until it is overwritten from dataListorder
		// further down.
		dataList = new ArrayList<Map<String, Object>>();
		v_private = v;
		mPullListView = (PullToRefreshListView) v_private.findViewById(R.id.pulltorefreshView);
		mPullListView.setPullLoadEnabled(false);
		mCurIndex = dataList.size();
		// Row keys createTime, orderStatusText, orderPayableAmount, freightSubtatal and
		// orderItemInfoList fill the five view ids in the same order; the adapter is bound to the
		// current dataListorder object.
		xiAdapter = new DfragSimpleAdapterForOrder(v_private.getContext(), dataListorder, R.layout.orderlistapapter, new String[] { "createTime",  "orderStatusText", "orderPayableAmount","freightSubtatal","orderItemInfoList" }, new int[] { R.id.orderdate, R.id.orderstatus,R.id.ordersumprice,R.id.mailprice ,R.id.listviewlayout},context,dcontext);
	    mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(xiAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		// 设置监听器
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsStart = true;
				// Cleared in place and the adapter notified before the new page arrives, so stale
				// rows disappear right away.
				dataListorder.clear();
				xiAdapter.notifyDataSetChanged();
				// Pull-down restarts the page counter at 1, as the first load did;
				// the next pull-up asks for page 2.
				command_i = 1;
				getData("5", command_i);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsStart = false;
				// Advances the page before requesting it: after the first load, command_i goes
				// from 1 to 2.
				command_i++;
                getData("5", command_i);
			}
		});
		// Same check handler makes later. Example: a first page of 10 rows with records 23 leaves
		// pull-up enabled; 8 rows with records 8 disables it.
		boolean hasMoreData = true;
		int curIndex = dataListorder.size();
		// 根据返回值大小判断是否需要再加载
		if (curIndex >= records) {
			curIndex = records;
			hasMoreData = false;
		}
		mCurIndex = curIndex;
		mPullListView.setHasMoreData(hasMoreData);
		setLastUpdateTime();
	}
	
	//刷新页面提示
	private void setLastUpdateTime() {
		// Label shows the current time as month-day hour:minute.
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}
	private String formatDateTime(long time) {
		// A time of 0 yields an empty label instead of a formatted date.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}
	
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			// Does no background work, so onPostExecute always receives null.
			return null;

		}
		@Override
		protected void onPostExecute(String[] result) {
			boolean hasMoreData = true;
			// When appending (mIsStart false), mCurIndex grows by dataList.size() and is capped at
			// 11, which also ends hasMoreData; a pull-down leaves mCurIndex unchanged.
			if (!mIsStart) {
				int curIndex = mCurIndex + dataList.size();
				if (curIndex >= 11) {
					curIndex = 11;
					hasMoreData = false;
				}
				mCurIndex = curIndex;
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
