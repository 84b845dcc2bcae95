/*
 * Shows the signed-in member's order list in a pull-to-refresh list, and switches to an
 * empty-state layout with two shortcut buttons when there are no orders. onCreateView calls
 * getData1 for page 1, and the response reaches handler1, which replaces dataListorder, stores
 * records and total, and calls Initpulllist to build the adapter and refresh listeners when the
 * list has entries. Later pulls go through getData and handler, which append pages to
 * dataListorder and compare its size with records to decide whether more pages exist. Confirming
 * receipt goes through getDataconfirm and handlerdu, which reload the list from page 1. Every
 * request goes through the host OrderMainActivity held in context, so the constructor or onAttach
 * must set it before any request runs.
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
import cn.sellavik.async.UserMethedSimpleAdapterForOrder;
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

public class UserMethedFragment extends Fragment {
	
	public OrderMainActivity context;
	public UserMethedFragment ()
	{
	}
	/**
	 * Stores the host activity directly; the no-argument constructor leaves context null until
	 * onAttach fills it.
	 */
	public UserMethedFragment (OrderMainActivity context)
	{
		this.context=context;
	}
	
	


	/**
	 * Passed to the adapter as a reference back to this fragment.
	 */
	public UserMethedFragment dcontext=this;
	
	public Map<String, Object> datamap;

	public DemoClass democlass;
	
	/**
	 * Pattern for the pull list's last-updated label: two-digit month and day, then the 24-hour
	 * hour and minute.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	private boolean mIsStart = true;

	private int mCurIndex = 0;

	private static final int mLoadDataCount = 5;

	private Fragment viewthis = this;
	private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> dataListorder = new ArrayList<Map<String, Object>>();
	private PullToRefreshListView mPullListView;
	private UserMethedSimpleAdapterForOrder xiAdapter;
	private ListView mListView;
	/**
	 * Page counter for the all-orders view; pull-down resets it to 1 and pull-up increments it
	 * before requesting.
	 */
	public int all_i=1;
	public int paying_i=1;
	public int paied_i=1;
	public int sending_i=1;
	public int receiving_i=1;
	public int command_i=1;
	/**
	 * records and total come from the latest successful response and keep their old values when
	 * either key is absent.
	 */
	public int total=0;
	public int records=0;
	private View v_private;
	public LinearLayout empaylayout;
	public LinearLayout pulllistlayout;
	private Button go_list;
	private Button go_worthBuy;
	public View rootView;
	public int item;
	public int position;
	
	/**
	 * Handles the first-page response. Unlike handler, it replaces dataListorder with the server
	 * list instead of appending, and it builds the pull list only when that list has entries. A
	 * null DemoClass leaves every view untouched, while an unsuccessful one keeps the previous
	 * list and only re-evaluates which layout shows.
	 */
	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			democlass=context.getMinaDataList(msg);
			if(democlass!=null)
			{
				if(democlass.getSuccess())
				{
					datamap=democlass.getData();
					if(datamap!=null)
				    {
					    List<Map<String, Object>> list = (List<Map<String, Object>>) datamap.get("orderList");
				    	// The reference is taken even when orderList is missing, so dataListorder
				    	// can become null here; the check below then shows the empty layout.
				    	dataListorder=list;
				    	if(datamap.get("records")!=null&&datamap.get("total")!=null)
				    	{
							// Both values are cast to Integer, so each must arrive as an integer
							// object; they are read only when both keys are present.
							records=(Integer)datamap.get("records");
							total=(Integer)datamap.get("total");
				    	}
				    }
			    }
				if(dataListorder!=null&&!dataListorder.isEmpty()){
					// Initpulllist runs on each non-empty first-page response and creates a fresh
					// adapter and refresh listeners over the current dataListorder.
					Initpulllist(rootView,item);
					pulllistlayout.setVisibility(View.VISIBLE);
					empaylayout.setVisibility(View.GONE);
				}
				else
				{
					pulllistlayout.setVisibility(View.GONE);
					empaylayout.setVisibility(View.VISIBLE);
				}
			}
			
			
			
		    
			super.handleMessage(msg);
		}// public void handleMessage(Message msg) {
	};
	

	/**
	 * Handles pull-down and pull-up responses, and the reload after a confirmation, by appending
	 * each returned page to dataListorder. It relies on Initpulllist having already created
	 * xiAdapter and mPullListView. A null DemoClass only stops the refresh indicators, so the list
	 * does not stay in its loading state.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			democlass=context.getMinaDataList(msg);
			if(democlass!=null)
			{
				if(democlass.getSuccess())
				{
					datamap=democlass.getData();
					if(datamap!=null)
				    {
					    List<Map<String, Object>> list = (List<Map<String, Object>>) datamap.get("orderList");
				    	if(list!=null)
				    	{
				    		dataListorder.addAll(list);
				    	}
				    	if(datamap.get("records")!=null&&datamap.get("total")!=null)
				    	{
							records=(Integer)datamap.get("records");
							total=(Integer)datamap.get("total");
				    	}
				    }
			    }
				if(dataListorder!=null&&!dataListorder.isEmpty()){
					pulllistlayout.setVisibility(View.VISIBLE);
					empaylayout.setVisibility(View.GONE);
				}
				else
				{
					pulllistlayout.setVisibility(View.GONE);
					empaylayout.setVisibility(View.VISIBLE);
				}
				// Example: with records 23 and pages of 10, the list holds 20 after page 2, so
				// pull-up stays enabled; page 3 brings it to 23, which reaches records and turns
				// pull-up off.
				boolean hasMoreData = true;
				int end = dataListorder.size();
				if (end >= records) {
					end = records;
					hasMoreData = false;
				}

				// Both refresh indicators are ended because the same handler serves pull-down and
				// pull-up.
				xiAdapter.notifyDataSetChanged();
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				mPullListView.setHasMoreData(hasMoreData);
			}
			else
			{
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Handles the confirm-receive result. On success it clears the shared list in place and
	 * reloads all orders from page 1 through the appending handler.
	 */
	private Handler handlerdu = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			democlass = context.getMinaDataList(msg);
			if (democlass != null)
			{
				if (democlass.getSuccess()){
					datamap = democlass.getData();				
					// status is unboxed in the if, so the response data must carry a Boolean under
					// that key whenever success is true; a false status leaves the list and views
					// as they are.
					Boolean status = (Boolean) datamap.get("status");
					if(status)
					{
						dataListorder.clear();
						xiAdapter.notifyDataSetChanged();
						mIsStart = false;
						all_i=1;
						// Reloads through getData rather than getData1, so handler appends into
						// the list just cleared and the existing adapter is reused.
						getData("",all_i);
						Toast.makeText(context, "订单确认成功", Toast.LENGTH_SHORT).show();
					}
				}
			}
			super.handleMessage(msg);
		}// public void handleMessage(Message msg) {
	};

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		// context is replaced only when the host is an OrderMainActivity; otherwise any value
		// passed to the constructor stays.
		if(activity instanceof OrderMainActivity)
		{
			context=(OrderMainActivity)activity;
		}
		System.out.println("onAttach");

	}
	


	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.orderlistview, container,
				false);
		empaylayout=(LinearLayout)rootView.findViewById(R.id.empaylayout);
		pulllistlayout=(LinearLayout)rootView.findViewById(R.id.pulllistlayout);
		go_list=(Button)rootView.findViewById(R.id.go_list);
		go_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NewArrivalActivity.class);
				startActivity(intent);
			}
		});
		go_worthBuy=(Button)rootView.findViewById(R.id.go_worthBuy);
		go_worthBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Passes a tab index and a target name as extras to MainActivity.
				bundle.putInt("tagIndx", 3);
				bundle.putString("obj", "activity.WorthToBuy");
				intent.putExtras(bundle);
				intent.setClass(context, MainActivity.class);
				startActivity(intent);
			}
		});
		
		// Only the first page is requested here, and its result decides whether the pull list or
		// the empty layout is shown.
		getData1("",all_i);
		return rootView;
	}
	
	/**
	 * Builds and posts the request on a new thread, and the response comes back through handler1.
	 * The status string selects both the status parameter and the URL: an empty string sends
	 * status 0 to the base userorderinfo path, while 1, 3, 4 and 5 are sent as they are and
	 * appended to the path. Any other value, including null, matches no branch and sends nothing.
	 */
	public void getData1(final String status,final int pagenum)
	{
		 new Thread()
		  {			
		      public void run()
		      {
		    	  // A SortedMap keeps the parameters in key order before PackageSendData packages
		    	  // them.
		    	  SortedMap<String,String> map=new TreeMap<String,String>();
		  		  String memberId=context.readUsername("memberId.txt");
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
				  Map<String,Object> params = new HashMap<String, Object>();
				  
				  params=context.PackageSendData(map);
				  if("".equals(status))
				  {
					  context.conMinaHttpServerPost(HttprequestConstant.userorderinfo, handler1, params,false);
				  }
				  else if("1".equals(status))
				  {
					  context.conMinaHttpServerPost(HttprequestConstant.userorderinfo+"/"+status, handler1, params,false);
				  }						  
				  else if("3".equals(status))
				  {
					  // The last argument is true only for statuses 3 and 4 here, while getData
					  // passes false for every status.
					  context.conMinaHttpServerPost(HttprequestConstant.userorderinfo+"/"+status, handler1, params,true);
				  }
				  else if("4".equals(status))
				  {
					  context.conMinaHttpServerPost(HttprequestConstant.userorderinfo+"/"+status, handler1, params,true);
				  }
				  else if("5".equals(status))
				  {
					  context.conMinaHttpServerPost(HttprequestConstant.userorderinfo+"/"+status, handler1, params,false);
				  }
		      }//public void run()
		}.start();        

	}
	
	/**
	 * Sends the same request as getData1, but the response goes to handler, which appends the page
	 * instead of replacing the list. The pull listeners and the reload after a confirmation both
	 * use it.
	 */
	public void getData(final String status,final int pagenum)
	{
		 new Thread()
		  {			
		      public void run()
		      {
		    	  SortedMap<String,String> map=new TreeMap<String,String>();
		  		  String memberId=context.readUsername("memberId.txt");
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
				  Map<String,Object> params = new HashMap<String, Object>();
				  
				  params=context.PackageSendData(map);
				  if("".equals(status))
				  {
					  context.conMinaHttpServerPost(HttprequestConstant.userorderinfo, handler, params,false);
				  }
				  else if("1".equals(status))
				  {
					  context.conMinaHttpServerPost(HttprequestConstant.userorderinfo+"/"+status, handler, params,false);
				  }						  
				  else if("3".equals(status))
				  {
					  context.conMinaHttpServerPost(HttprequestConstant.userorderinfo+"/"+status, handler, params,false);
				  }
				  else if("4".equals(status))
				  {
					  context.conMinaHttpServerPost(HttprequestConstant.userorderinfo+"/"+status, handler, params,false);
				  }
				  else if("5".equals(status))
				  {
					  context.conMinaHttpServerPost(HttprequestConstant.userorderinfo+"/"+status, handler, params,false);
				  }
		      }//public void run()
		}.start();        

	}
	
	/**
	 * Posts the order code with the member id to confirmreceive on a new thread; handlerdu
	 * receives the result.
	 */
	public void getDataconfirm(final long ordernum)
	{
		 new Thread()
		  {			
		      public void run()
		      {
		    	  SortedMap<String,String> map=new TreeMap<String,String>();
		  		  String memberId=context.readUsername("memberId.txt");
				  map.put("memberId", memberId);
				  map.put("orderCode", String.valueOf(ordernum));
				  Map<String,Object> params = new HashMap<String, Object>();
				  
				  params=context.PackageSendData(map);
				  
				  context.conMinaHttpServerPost(HttprequestConstant.confirmreceive, handlerdu, params,true);
		      }//public void run()
		}.start();        

	}
	/**
	 * Opens ApplyAfterSale for one order and passes its code as a string extra under orderCode.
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
	 * Wires the pull-to-refresh list found in v to a new adapter over dataListorder, mapping the
	 * five order keys to the row views in the same order as the ids. Pull-up loading is enabled,
	 * then switched off again when the first page already holds all records.
	 */
	@SuppressWarnings("unchecked")
	public void Initpulllist(View v,int item)
	{
		dataList = new ArrayList<Map<String, Object>>();
		v_private = v;
		mPullListView = (PullToRefreshListView) v_private.findViewById(R.id.pulltorefreshView);
		mPullListView.setPullLoadEnabled(true);

		mCurIndex = dataList.size();
		
		
		xiAdapter = new UserMethedSimpleAdapterForOrder(
				v_private.getContext(), 
				dataListorder, 
				R.layout.orderlistapapter,
				new String[] {"createTime","orderStatusText","orderPayableAmount","freightSubtatal","orderItemInfoList"}, 
				new int[] { R.id.orderdate, R.id.orderstatus,R.id.ordersumprice,R.id.mailprice,R.id.listviewlayout},
				context,
				dcontext);

		mListView = mPullListView.getRefreshableView();

		mListView.setAdapter(xiAdapter);
		

		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int position, long id) {
					}
				});

		// Set a listener to be invoked when the list should be refreshed.
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					// pulldown listener
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down clears the list and restarts the page counter at 1 before
						// requesting.
						mIsStart = true;
						dataListorder.clear();
						xiAdapter.notifyDataSetChanged();
						all_i=1;
						getData("",all_i);
					}

					// pullup listener
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mIsStart = false;
						
						// The counter advances before the request, so the next page number is
						// sent.
						all_i=all_i+1;
						getData("",all_i);
					}
				});

		// With records 10 and a first page of 10 orders, end reaches records and pull-up is
		// disabled at once.
		boolean hasMoreData = true;
		int end = dataListorder.size();
		if (end >= records) {
			end = records;
			hasMoreData = false;
		}

		mCurIndex = end;
		
		mPullListView.setHasMoreData(hasMoreData);
		setLastUpdateTime();

	}// public void Initpulllist()
	
	/**
	 * Labels the list with the current time as its last update.
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// Zero yields an empty label instead of a formatted epoch time.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}
	
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {

			boolean hasMoreData = true;

			if (!mIsStart) {

				int end = mCurIndex + dataList.size();

				if (end >= 11) {
					end = 11;
					hasMoreData = false;
				}

				mCurIndex = end;

			}

			xiAdapter.notifyDataSetChanged();
			// Call onRefreshComplete when the list has been refreshed.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();

			super.onPostExecute(result);
		}
	}
	
	
}
