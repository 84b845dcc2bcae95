/*
 * Shows the member's orders with status "4" in a pull-to-refresh list, or an empty-state layout
 * with two shopping shortcuts when there are none. Each request is built and posted on a
 * background thread through the host OrderMainActivity, and the replies come back to three
 * Handlers. handler1 replaces the list and rebuilds the list view, handler appends a page and
 * updates the paging state, and handlerdu reloads the list after a receipt is confirmed. The pull
 * listeners and these handlers share dataListorder, records and receiving_i, and Initpulllist must
 * have run through handler1 before handler or handlerdu touch xiAdapter or mPullListView.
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
import cn.sellavik.async.CfragSimpleAdapterForOrder;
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

public class CFragment extends Fragment{
	/**
	 * Host activity used to read the stored member id, package requests, post them and parse
	 * replies; every request method and handler depends on it being set.
	 */
	public OrderMainActivity context ;
	public View rootView;	
	public DemoClass democlass;
	public Map<String,Object> datamap;
	public LinearLayout empaylayout;
	public LinearLayout pulllistlayout;
	
	/**
	 * Passed to the adapter so that it holds a reference back to this fragment.
	 */
	public CFragment dcontext = this;
	public int item;
	private View v_private;
	private CfragSimpleAdapterForOrder xiAdapter;
    private PullToRefreshListView mPullListView;
    private static final int mLoadDataCount = 5;
    private ListView mListView; 
	// 记录当前加载是否是刷新
	private boolean mIsStart = true;

	// 记录当前数据加载下标
	private int mCurIndex = 0;
	private Fragment viewthis = this;
	/** ListView数据 */
	private List<Map<String,Object>> dataList = new ArrayList<Map<String, Object>>();
	/**
	 * Backing list of the adapter. handler1 replaces the reference, handler appends to it, and the
	 * pull-down and confirm paths clear it. The adapter built in Initpulllist keeps the list
	 * object that was current at that time, which is why handler1 rebuilds the view after
	 * replacing the list.
	 */
	private List<Map<String,Object>> dataListorder = new ArrayList<Map<String, Object>>();
	/** 日期 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	
	/**
	 * Page counters; in this fragment only receiving_i is read or changed, as the page number for
	 * status "4".
	 */
	public int all_i = 1;
	public int paying_i = 1;
	public int paied_i = 1;
	public int sending_i = 1;
	public int receiving_i = 1; 
	public int command_i = 1;
	/** 分页信息 */
	public int total = 0;
	/**
	 * records is the total number of matching orders from the last reply, and paging stops once
	 * dataListorder.size() reaches it; total is stored from the same reply.
	 */
	public int records = 0;
	

	/**
	 * Android needs a public no-argument constructor to re-create the fragment; context is then
	 * filled in by onAttach.
	 */
	public CFragment() {
	}

	public CFragment(OrderMainActivity context) {
		this.context = context;
	}

	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    // The cast happens only for an OrderMainActivity host; under any other host, context keeps
	    // its earlier value.
	    if (activity instanceof OrderMainActivity) {
	        context = (OrderMainActivity) activity;
	    }
	    System.out.println("onAttach");
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.orderlistview, container,false);
		empaylayout = (LinearLayout) rootView.findViewById(R.id.empaylayout);
		pulllistlayout = (LinearLayout) rootView.findViewById(R.id.pulllistlayout);
		Button go_list = (Button) rootView.findViewById(R.id.go_list);
		go_list.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(context,NewArrivalActivity.class);
        startActivity(intent);
      }
		  
		});
		
		Button go_worthBuy = (Button) rootView.findViewById(R.id.go_worthBuy);
		go_worthBuy.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("tagIndx", 1);
        bundle.putString("obj","activity.WorthToBuy");
        intent.putExtras(bundle);
        intent.setClass(context, MainActivity.class);
        startActivity(intent);
      }
		  
		});
		// First load of status "4" orders; the reply goes to handler1, which builds the list.
		getData1("4", receiving_i);
		return rootView;
	}
	
	/**
	 * Builds the request off the UI thread and posts it with handler1, whose reply replaces the
	 * whole list. Status "" is sent as "0" to the base URL, while "1", "3", "4" and "5" are sent
	 * as themselves with "/" plus the status appended to the URL; any other status sets no status
	 * key and posts nothing. Example: status "4" with page 2 posts memberId, size 10, page 2 and
	 * status 4 to userorderinfo/4.
	 */
	public void getData1(final String status,final int pagenum)
	{
		new Thread(){
			@Override
			public void run() {
				// Parameters are kept sorted by key before PackageSendData packages them.
				SortedMap<String,String> map = new TreeMap<String,String>();		
				String memberId = context.readUsername("memberId.txt");
				map.put("memberId", memberId);
				map.put("size", "10");
				map.put("page", String.valueOf(pagenum));
				
				if("".equals(status))
				{
					map.put("status", "0");
				}
				else if("1".equals(status))
				{
					map.put("status", "1");
				}
				else if("3".equals(status))
				{
					map.put("status", "3");
				}
				else if("4".equals(status))
				{
					map.put("status", "4");
				}
				else if("5".equals(status))
				{
					map.put("status", "5");
				}
				
				Map<String,Object> datamap1 = new HashMap<String, Object>();
				datamap1 = context.PackageSendData(map);
				if("".equals(status)) 
				{
					
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo, handler1, datamap1, false);
				}
				else if("1".equals(status))
				{
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo +"/" + status, handler1, datamap1, false);
				}
				else if("3".equals(status))
				{
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo +"/" + status, handler1, datamap1, false);
				}else if("4".equals(status))
				{
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo +"/" + status, handler1, datamap1, false);
				}
				else if("5".equals(status))
				{
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo +"/" + status, handler1, datamap1, false);
				}
			}
		}.start();	
	}
	
	/**
	 * Sends the same request as getData1, but the reply goes to handler, which appends to the
	 * current list instead of replacing it.
	 */
	public void getData(final String status,final int pagenum)
	{
		new Thread(){
			@Override
			public void run() {
				SortedMap<String,String> map = new TreeMap<String,String>();		
				String memberId = context.readUsername("memberId.txt");
				map.put("memberId", memberId);
				map.put("size", "10");
				map.put("page", String.valueOf(pagenum));
				
				if("".equals(status))
				{
					map.put("status", "0");
				}
				else if("1".equals(status))
				{
					map.put("status", "1");
				}
				else if("3".equals(status))
				{
					map.put("status", "3");
				}
				else if("4".equals(status))
				{
					map.put("status", "4");
				}
				else if("5".equals(status))
				{
					map.put("status", "5");
				}
				
				Map<String,Object> datamap1 = new HashMap<String, Object>();
				datamap1 = context.PackageSendData(map);
				// This result stays local; handler reads the server reply.
				DemoClass localclass = context.getLocalDataListHttp(HttprequestConstant.userorderinfo, datamap1);
				if("".equals(status))
				{
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo, handler, datamap1, false);
				}
				else if("1".equals(status))
				{
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo +"/" + status, handler, datamap1, false);
				}
				else if("3".equals(status))
				{
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo +"/" + status, handler, datamap1, false);
				}else if("4".equals(status))
				{
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo +"/" + status, handler, datamap1, false);
				}
				else if("5".equals(status))
				{
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo +"/" + status, handler, datamap1, false);
				}
			}
		}.start();	
	}
	
	/**
	 * Asks the server to confirm receipt of one order; handlerdu takes the reply and reloads the
	 * list on success.
	 */
	public void getDataconfirm(final long ordernum)
	{
		new Thread(){
			@Override
			public void run() {
				SortedMap<String,String> map = new TreeMap<String,String>();		
				String memberId = context.readUsername("memberId.txt");
				map.put("memberId", memberId);
				map.put("orderCode", String.valueOf(ordernum));			
				Map<String,Object> datamap1 = new HashMap<String, Object>();
				datamap1 = context.PackageSendData(map);
				context.conMinaHttpServerPost(HttprequestConstant.confirmreceive, handlerdu, datamap1, true);
				
			}
		}.start();	
	}
	
	
	/**
	 * Opens ApplyAfterSale with the order code passed as a string extra.
	 */
	public void command(final long ordernum)
	{
		Intent intent = new Intent();
		Bundle bundle = new Bundle();		
		bundle.putString("orderCode", String.valueOf(ordernum));
		intent.putExtras(bundle);
		intent.setClass(context, ApplyAfterSale.class);
		startActivity(intent);
	}
	
	/**
	 * Builds the list view over dataListorder: a new adapter, an empty item click listener, the
	 * pull listeners and the initial has-more state. handler1 calls this after each full reload,
	 * so each call replaces the previous adapter and listeners.
	 */
	public void Initpulllist(View v,int item)
    {
		dataList = new ArrayList<Map<String, Object>>();
		
		    v_private = v;
		    mPullListView = (PullToRefreshListView) v_private.findViewById(R.id.pulltorefreshView);
    	    mPullListView.setPullLoadEnabled(false);
    	  
    	    // dataList was just replaced by an empty list, so mCurIndex starts at 0. The adapter
    	    // then maps createTime, orderStatusText, orderPayableAmount, freightSubtatal and
    	    // orderItemInfoList of each order map to the row views, in that order.
    	    mCurIndex = dataList.size();
    		// 获取Adapter数据
    		xiAdapter=new CfragSimpleAdapterForOrder(v_private.getContext(), dataListorder,
            R.layout.orderlistapapter,new String[] { "createTime", "orderStatusText", "orderPayableAmount","freightSubtatal",
              "orderItemInfoList"},
              new int[] { R.id.orderdate,R.id.orderstatus,R.id.ordersumprice,
              R.id.mailprice,R.id.listviewlayout},context,dcontext);
    	    mListView = mPullListView.getRefreshableView();

    		mListView.setAdapter(xiAdapter);
    		
    		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    			@Override
    			public void onItemClick(AdapterView<?> parent, View view, int position,
  					long id) {

    			}
    		});
    		
    	    // Pull-down clears the list and starts again from page 1. Pull-up moves on to the next
    	    // page number and appends.
    	    mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
    			@Override
    			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    				mIsStart = true;
    				// Clearing here shows an empty list while the request runs; handler then fills
    				// it from page 1.
    				dataListorder.clear();			
    				xiAdapter.notifyDataSetChanged();
    				receiving_i = 1;
    				getData("4", receiving_i);
    			}

    			@Override
    			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    				mIsStart = false;						
    				// Example: after pages 1 and 2 are loaded, receiving_i is 2, so pull-up asks
    				// for page 3 and handler appends its orders.
    				receiving_i = receiving_i + 1;
    				getData("4", receiving_i);
    			}
    		});

    	   // Uses the same has-more check as handler, applied when the list view is first built.
    	   boolean hasMoreData = true;
			// 获取已加载数据数量
			int end = dataListorder.size();
			// 已加载全部记录表示没有更多数据
			if (end >= records) {
				end = records;
				hasMoreData = false;
			}
			mCurIndex = end;
			// 重新设置控件状态
			mPullListView.setHasMoreData(hasMoreData);
			
    	    setLastUpdateTime();
    }

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A zero time gives an empty label; any other time is shown as month-day hour:minute.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	/**
	 * The background step returns nothing; onPostExecute only refreshes the list state and caps
	 * the loaded count at 11.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... param) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// 通知程序数据更新
			boolean hasMoreData = true;
			// Only a pull-up advances mCurIndex. Example: mCurIndex 8 with 5 entries in dataList
			// gives 13, which is capped to 11, so no more data is reported.
			if (!mIsStart) {
				// 获取已加载数据数量
				int end = mCurIndex + dataList.size();
				if (end >= 11) {
					end = 11;
					hasMoreData = false;
				}
				mCurIndex = end;
			}
			xiAdapter.notifyDataSetChanged();
			// 通告控件刷新数据完毕
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			// 重新设置控件状态
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Takes getData1 replies and replaces dataListorder with the reply's orderList, which may be
	 * null, then shows either the empty layout or a freshly built list. Unlike handler, it never
	 * calls the refresh-complete methods, so it does not need mPullListView to exist yet.
	 */
	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			democlass = context.getMinaDataList(msg);
			if(democlass != null)
			{
				if(democlass.getSuccess())
				{
					datamap = democlass.getData();
					if(datamap != null)
					{
						List<Map<String, Object>> dataListordertemp = (List<Map<String, Object>>) datamap.get("orderList");
						dataListorder = dataListordertemp;
						// records and total are updated only when both are present; otherwise the
						// earlier values stay.
						if((datamap.get("records") != null) && (datamap.get("total") != null))
						{
							records = ((Integer)(datamap.get("records")));
						    total = ((Integer)(datamap.get("total")));
						}						
					}
				}
				// A failed reply leaves dataListorder as it was, and visibility is decided from
				// that list.
				if((dataListorder == null) || (dataListorder.isEmpty()))
				{
					pulllistlayout.setVisibility(View.GONE);
					empaylayout.setVisibility(View.VISIBLE);
				}
				else
				{		
					
					// The list view is built only when there are orders to show, with rootView as
					// the container.
					Initpulllist(rootView, item);
					pulllistlayout.setVisibility(View.VISIBLE);
					empaylayout.setVisibility(View.GONE);
				}
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Appends one page. A successful reply without "orderList" appends nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			democlass = context.getMinaDataList(msg);
			if(democlass != null)
			{
				if(democlass.getSuccess())
				{
					datamap = democlass.getData();
					if(datamap != null)
					{
						List<Map<String, Object>> dataListordertemp = (List<Map<String, Object>>) datamap.get("orderList");
						if(dataListordertemp != null)
						{
							dataListorder.addAll(dataListordertemp);
						}
						if((datamap.get("records") != null) && (datamap.get("total") != null))
						{
							records = ((Integer)(datamap.get("records")));
						    total = ((Integer)(datamap.get("total")));
						}						
					}
				}
				if((dataListorder == null) || (dataListorder.isEmpty()))
				{
					pulllistlayout.setVisibility(View.GONE);
					empaylayout.setVisibility(View.VISIBLE);
				}
				else
				{		
					pulllistlayout.setVisibility(View.VISIBLE);
					empaylayout.setVisibility(View.GONE);
				}
			

				// Example: with records 23, pages 1 to 3 bring the size to 23, so hasMoreData
				// becomes false and pull-up is shown as finished.
				boolean hasMoreData = true;
				// 获取已加载数据数量
				int end = dataListorder.size();
				// 已加载全部记录表示没有更多数据
				if (end >= records) {
					end = records;
					hasMoreData = false;
				}
				
				xiAdapter.notifyDataSetChanged();
				// 通告控件刷新数据完毕
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				// 重新设置控件状态
				mPullListView.setHasMoreData(hasMoreData);
			}
			else
			{
				// A reply that parses to null still ends the refresh indicator, so the list does
				// not stay in its loading state.
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Takes confirm-receipt replies from getDataconfirm.
	 */
	private Handler handlerdu = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			democlass = context.getMinaDataList(msg);
			if(democlass != null)
			{
				if(democlass.getSuccess())
				{
					datamap = democlass.getData();					
					// status is unboxed from the reply; when it is false, nothing changes and no
					// message is shown.
					boolean status = (Boolean)(datamap.get("status"));
					if(status)
					{
						dataListorder.clear();					
						xiAdapter.notifyDataSetChanged();
						mIsStart = false;						
						// Reloads page 1 into the cleared list through handler. receiving_i is
						// set back to 1, so the next pull-up continues from page 2.
						receiving_i = 1;
						getData("4", 1); 
						Toast.makeText(context, "订单确认成功", Toast.LENGTH_SHORT).show();
					}
				}
				
			}
			super.handleMessage(msg);
		}
	};

	   /**
	    * On first display this runs after onCreateView, which has already requested the same page
	    * through getData1.
	    */
	   @Override 
		public void onResume() { 
		  super.onResume();
		  // Reloads the list from page 1 and restarts the page counter there.
		  receiving_i = 1;
		  getData1("4", receiving_i);
	}
}
