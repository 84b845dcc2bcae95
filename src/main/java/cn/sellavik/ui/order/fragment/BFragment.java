/*
 * Shows the member's orders with status "3" in a pull-to-refresh list, or an empty-state layout
 * with two shortcut buttons when there are none. onCreateView inflates the views and calls
 * getData1 for the first page. getData1 posts the request on a worker thread through the host
 * activity, and handler1 replaces dataListorder, stores records and total, and builds the list
 * with Initpulllist. Pull-to-refresh clears the list and asks getData for page 1, while load-more
 * asks for the next page, and handler appends each reply to the same list the adapter holds.
 * Confirming receipt goes through getDataconfirm and handlerdu, which on success reload page 1.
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

public class BFragment extends Fragment {
	private BfragSimpleAdapterForOrder xiAdapter;
	private PullToRefreshLayout ptrl;
	private ListView mListView;
	public OrderMainActivity context;
	public BFragment dcontext = this;
	/**
	 * Month-day hour:minute pattern used by formatDateTime.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private static final int mLoadDataCount = 5;
	private boolean mIsStart = true;
	/**
	 * Read by GetDataTask and set by Initpulllist to the list size capped at records.
	 */
	private int mCurIndex = 0;
	private Fragment viewthis = this;
	private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> dataListorder = new ArrayList<Map<String, Object>>();
	private View v_private;
	/**
	 * Page counters. In this class only all_i (refresh and load-more) and sending_i (first load)
	 * are read.
	 */
	public int all_i=1;
	public int paying_i=1;
	public int paied_i=1;
	public int sending_i=1;
	public int receiving_i=1;
	public int command_i=1;
	/**
	 * Copied from the server reply. records caps mCurIndex in Initpulllist.
	 */
	public int total=0;
	public int records=0;
	public LinearLayout pulllistlayout;
	public LinearLayout empaylayout;
	public int position;
	public DemoClass democlass;
	public Map<String, Object> datamap;
	public int item;
	public View rootView;
	public BFragment() {
	}
	/**
	 * Gives the host right away. onAttach sets it again when the host is an OrderMainActivity.
	 */
	public BFragment(OrderMainActivity context) {
		this.context = context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any other host leaves context as it was, which is null after the no-arg constructor.
		// Every request and intent here dereferences context.
		if (activity instanceof OrderMainActivity) {
			this.context = (OrderMainActivity) activity;
		}
		System.out.println("onAttach");
	}
	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		rootView =  inflater.inflate(R.layout.orderlistview, container, false);
		empaylayout=(LinearLayout)rootView.findViewById(R.id.empaylayout);
		pulllistlayout=(LinearLayout)rootView.findViewById(R.id.pulllistlayout);
		//去逛逛
		Button go_list = (Button) rootView.findViewById(R.id.go_list);
		go_list.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						
						Intent intent = new Intent(context,NewArrivalActivity.class);
						startActivity(intent);
						
					}
				});
		// Opens MainActivity with tab index 1 and an "obj" string naming the tab activity to show.
		Button go_worthBuy = (Button) rootView.findViewById(R.id.go_worthBuy);
		go_worthBuy.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v){
						Intent intent = new Intent();
						// 初始化Bundle
						Bundle bundle = new Bundle();
						// 把要传递的参数放到bundle对象中
						bundle.putInt("tagIndx",1);
						bundle.putString("obj",
								"ui.tab.worthBying.TabWorthToBuyActivity");
						// 把bundle对象assign给Intent
						intent.putExtras(bundle);
						intent.setClass(context,MainActivity.class);// 切换Activity
						startActivity(intent);
					}
		});
		
		// First load asks for status "3". The page is sending_i, which is 1 unless something
		// outside changed it.
		getData1("3",sending_i);	
		return rootView;
	}
	/**
	 * Sends one page request on a new thread, and handler1 receives the reply. A status other than
	 * "", "1", "3", "4" or "5" matches no branch, so no status key is added and no request is
	 * sent.
	 */
	public void getData1(final String status,final int pagenum){
		 new Thread(){
	   			@Override
	   			public void run() {
	   				// TreeMap hands PackageSendData the keys in sorted order: memberId, page,
	   				// size, status.
	   				SortedMap<String, String> map = new TreeMap<String, String>();
	   				String memberId = context.readUsername("memberId.txt");
	   				map.put("memberId", memberId);
	   				// Each page holds up to 10 orders, so page 3 covers orders 21 to 30.
	   				map.put("size", "10");
	   				map.put("page", String.valueOf(pagenum));
	   				if("".equals(status)){
	   					map.put("status", "0");
	   				}else if("1".equals(status)){
	   					map.put("status", "1");
	   				}else if("3".equals(status)){
	   					map.put("status", "3");
	   				}else if("4".equals(status)){
	   					map.put("status", "4");
	   				}else if("5".equals(status)){
	   					map.put("status", "5");
	   				}
			    	
	   				Map<String, Object> params = new HashMap<String, Object>();
	   				params = context.PackageSendData(map);
					if("".equals(status)){
						// The empty status posts to the base path. Any other status is appended,
						// so "3" posts to userorderinfo + "/3".
						context.conMinaHttpServerPost(HttprequestConstant.userorderinfo, handler1, params,false);
					}else if("1".equals(status)){
						context.conMinaHttpServerPost(HttprequestConstant.userorderinfo+"/"+status, handler1, params,false);
					}else if("3".equals(status)){
						context.conMinaHttpServerPost(HttprequestConstant.userorderinfo+"/"+status, handler1, params,false);
					}else if("4".equals(status)){
						context.conMinaHttpServerPost(HttprequestConstant.userorderinfo+"/"+status, handler1, params,false);
					}else if("5".equals(status)){
						context.conMinaHttpServerPost(HttprequestConstant.userorderinfo+"/"+status, handler1, params,false);
					}
					
	   			}
	       	}.start();
		}
	/**
	 * The Handler binds to the looper of the thread that builds the fragment, and handleMessage
	 * changes views. That means the fragment must be created on the main thread.
	 */
	private Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			democlass=context.getMinaDataList(msg);
			if (democlass != null) {
				if(democlass.getSuccess()){
					datamap = democlass.getData();
					if(datamap != null){
						// Replaces the list reference. The adapter built in Initpulllist below is
						// then bound to this new list.
						dataListorder = (List<Map<String, Object>>) datamap
								.get("orderList");
						if(datamap.get("records")!=null&&datamap.get("total")!=null){
							// Both values must be Integer objects for the casts to succeed. An
							// empty-string records resets both counts to 0.
							if(datamap.get("records") != null&&!datamap.get("records").equals("")){
								records=(Integer) datamap.get("records");
								total=(Integer) datamap.get("total");
							}else{
								records=0;
								total=0;
							}
						}
					}
				}
				
				//判断是否有数据
				if(dataListorder!=null&&!dataListorder.isEmpty()){
					// Rebuilt on every first-page reply, so a new adapter and pull listener
					// replace the old ones.
					Initpulllist(rootView,item);
					pulllistlayout.setVisibility(View.VISIBLE);
					empaylayout.setVisibility(View.GONE);
				}else{
					pulllistlayout.setVisibility(View.GONE);
					empaylayout.setVisibility(View.VISIBLE);
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Same request as getData1, but the reply goes to handler, which appends rather than replaces.
	 */
	public void getData(final String status,final int pagenum){
		 new Thread(){
    			@Override
    			public void run() {
    				SortedMap<String, String> map = new TreeMap<String, String>();
    				String memberId = context.readUsername("memberId.txt");
    				map.put("memberId", memberId);
    				map.put("size", "10");
    				map.put("page", String.valueOf(pagenum));
    				if("".equals(status)){
    					map.put("status", "0");
    				}else if("1".equals(status)){
    					map.put("status", "1");
    				}else if("3".equals(status)){
    					map.put("status", "3");
    				}else if("4".equals(status)){
    					map.put("status", "4");
    				}else if("5".equals(status)){
    					map.put("status", "5");
    				}
	    			Map<String, Object> params = new HashMap<String, Object>();
	    			params = context.PackageSendData(map);
	    			// Local lookup keyed on the base path. The network post below runs after it on
	    			// the same thread.
	    			DemoClass cached = context.getLocalDataListHttp(
							HttprequestConstant.userorderinfo, params);
					if("".equals(status)){
						context.conMinaHttpServerPost(HttprequestConstant.userorderinfo, handler, params,false);
					}else if("1".equals(status)){
						context.conMinaHttpServerPost(HttprequestConstant.userorderinfo+"/"+status, handler, params,false);
					}else if("3".equals(status)){
						context.conMinaHttpServerPost(HttprequestConstant.userorderinfo+"/"+status, handler, params,false);
					}else if("4".equals(status)){
						context.conMinaHttpServerPost(HttprequestConstant.userorderinfo+"/"+status, handler, params,false);
					}else if("5".equals(status)){
						context.conMinaHttpServerPost(HttprequestConstant.userorderinfo+"/"+status, handler, params,false);
					}
					
    			}
        	}.start();
	}
	/**
	 * Appends the page to the same list object the adapter holds, so notifyDataSetChanged shows
	 * the new rows. xiAdapter and ptrl must already exist, which holds once Initpulllist has run
	 * from handler1.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			//加载更多
			democlass=context.getMinaDataList(msg);
			if (democlass != null) {
				if(democlass.getSuccess()){
					datamap = democlass.getData();
					if(datamap != null){
						List<Map<String, Object>> orderList = (List<Map<String, Object>>) datamap
								.get("orderList");
						// If the data has no orderList, nothing is appended.
						if (orderList != null) {
							// The records and total casts below need Integer values, as in
							// handler1.
							dataListorder.addAll(orderList);
						}
						if(datamap.get("records")!=null&&datamap.get("total")!=null){
							records=(Integer) datamap.get("records");
							total=(Integer) datamap.get("total");
						}
					}
				}
				if(dataListorder!=null&&!dataListorder.isEmpty()){
					pulllistlayout.setVisibility(View.VISIBLE);
					empaylayout.setVisibility(View.GONE);
				}else{
					pulllistlayout.setVisibility(View.GONE);
					empaylayout.setVisibility(View.VISIBLE);
				}
				int end = dataListorder.size();
				if (end >= records) {
					end = records;
				}
				xiAdapter.notifyDataSetChanged();
				// Called on both paths so the pull indicator stops even when the reply could not
				// be read.
				ptrl.refreshFinish(0);
			} else {
				ptrl.refreshFinish(0);
			}
			super.handleMessage(msg);
		}
	};
	//确认订单
	private Handler handlerdu = new Handler() {
		// Reply to the confirm-receipt request. The data must contain a Boolean "status", and only
		// true triggers the reload.
		public void handleMessage(Message msg) {
			democlass=context.getMinaDataList(msg);
			if (democlass != null) {
				if(democlass.getSuccess()){
					datamap = democlass.getData();
					boolean status=(Boolean) datamap.get("status");
					if(status){
						// The list is cleared first so that the appending handler rebuilds it from
						// page 1 of status "3".
						dataListorder.clear();
						xiAdapter.notifyDataSetChanged();
						mIsStart=false;
						all_i=1;
						// mIsStart false and page 1 give the same fetch a refresh makes, but
						// without the pull gesture.
						getData("3",all_i);
						Toast.makeText(context, "订单确认成功", Toast.LENGTH_SHORT).show();
					}
						
				}
				
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Posts the member id and the order code, written as a decimal string. The reply goes to
	 * handlerdu.
	 */
	public void getDataconfirm(final long ordernum){
		 new Thread(){
    			@Override
    			public void run() {
    				SortedMap<String, String> map = new TreeMap<String, String>();
    				String memberId = context.readUsername("memberId.txt");
    				map.put("memberId", memberId);
    				map.put("orderCode", String.valueOf(ordernum));
	    			Map<String, Object> params = new HashMap<String, Object>();
	    			params = context.PackageSendData(map);
					context.conMinaHttpServerPost(HttprequestConstant.confirmreceive, handlerdu, params,true);
    			}
        	}.start();
	}
	
	/**
	 * Opens ApplyAfterSale with the order number as the "orderCode" extra.
	 */
	public void command(final long ordernum){
		Intent intent = new Intent();
		// 初始化Bundle
		Bundle bundle = new Bundle();
		// 把要传递的参数放到bundle对象中
		bundle.putString("orderCode",String.valueOf(ordernum));
		intent.putExtras(bundle);
		intent.setClass(context,ApplyAfterSale.class);
		startActivity(intent);
	}
	/**
	 * Builds the pull listener and the adapter over dataListorder. The key and id arrays map, by
	 * position, five order fields to five views in the row layout.
	 */
	public void Initpulllist(View v,int item) {
		// 加载listview
		dataList = new ArrayList<Map<String, Object>>();
		v_private = v;
		ptrl = ((PullToRefreshLayout) v_private
				.findViewById(R.id.pulltorefreshView));
		ptrl.setBooleImag(false);
		// 设置可下拉刷新
		ptrl.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				mIsStart = true;
				dataListorder.clear();
				xiAdapter.notifyDataSetChanged();
				// A refresh asks for page 1. Later load-more calls then ask for pages 2, 3 and so
				// on.
				all_i=1;
				getData("3",all_i);
			}
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				mIsStart=false;
				// Increments before the request: after a refresh all_i is 1, so this asks for page
				// 2.
				all_i++;
				getData("3",all_i);
				// Runs right after the worker thread starts, before the reply arrives, so the
				// footer closes while the data is still loading.
				ptrl.loadmoreFinish(0);
			}
		});
		// Always 0 here, because dataList was just replaced with an empty list.
		mCurIndex = dataList.size();
		xiAdapter = new BfragSimpleAdapterForOrder(v_private.getContext(),dataListorder,
				R.layout.orderlistapapter, new String[] {"createTime","orderStatusText",
						"orderPayableAmount","freightSubtatal","orderItemInfoList"},
				new int[] { R.id.orderdate,R.id.orderstatus,R.id.ordersumprice,R.id.mailprice,R.id.listviewlayout },context,dcontext);
		mListView = (ListView) ptrl.getPullableView();
		mListView.setAdapter(xiAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0,
							View view, int position, long id) {
					}
				});
		// end is the smaller of the list size and records. With 10 rows and records 25 it is 10;
		// with 10 rows and records 4 it is 4.
		int end = dataListorder.size();
		if (end >= records) {
			end = records;
		}
		mCurIndex = end;
		setLastUpdateTime();
	}
	/**
	 * doInBackground returns null, so all the work happens on the main thread in onPostExecute.
	 * When not starting, mCurIndex grows by dataList.size() and is capped at 11. For example, 10
	 * plus 3 gives 11.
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
	private void setLastUpdateTime() {
		formatDateTime(System.currentTimeMillis());
	}
	/**
	 * A time of 0 gives an empty string. Any other value is formatted with mDateFormat.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}
}
