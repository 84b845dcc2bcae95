/*
 * Shows the signed-in member's orders in a pull-to-refresh list, or an empty-state layout with
 * shopping buttons when there are none. onCreateView requests page 1 on a background thread with
 * handler1 as the reply target; handler1 stores the returned orders and, if any, calls
 * Initpulllist to build the adapter and the pull listeners. After that, refresh and load-more go
 * through getData, whose replies reach handler, which appends to the same list. Confirming receipt
 * goes through getDataconfirm to handlerdu, which on success clears the list and reloads page 1.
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

public class UserMethedFragment extends Fragment {

	/**
	 * Handed to the adapter in Initpulllist as its last argument, giving it a reference back to
	 * this fragment.
	 */
	public UserMethedFragment dcontext = this;
	public LinearLayout pulllistlayout;//加载上拉刷新的布局
	public LinearLayout empaylayout;//加载无订单信息的布局
	/**
	 * Used for every request, file read and intent in this class, so it must be set before
	 * onCreateView runs, either by the one-argument constructor or by onAttach.
	 */
	public  OrderMainActivity context;
	public DemoClass democlass;
	public Map<String, Object> datamap;
	public int position;//传递的参数position
	public int item;//传递的参数
	public UserMethedFragment(OrderMainActivity context) {
		super();
		this.context = context;
	}
	/**
	 * Leaves context null; onAttach fills it in only when the host activity is an
	 * OrderMainActivity.
	 */
	public UserMethedFragment() {
		super();
	}
	public View rootView;
	private UserMethedSimpleAdapterForOrder xiAdapter;//自定义的adapter
	
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private boolean mIsStart = true;
	private int mCurIndex = 0;
	private static final int mLoadDataCount = 5;
	private View v_private;
	private Fragment viewthis = this;
	private Button go_list;//跳到新上架的选购按钮
	private Button go_worthBuy;//跳到值得买的选购按钮
	private PullToRefreshLayout ptrl;
	private List<Map<String, Object>> dataList = new ArrayList<Map<String,Object>>();
	private List<Map<String, Object>> dataListorder = new ArrayList<Map<String,Object>>();
	private ListView mListView;
	/**
	 * Page number for the unfiltered order list: starts at 1, goes back to 1 on pull-down refresh
	 * and after a confirmed receipt, and goes up by one on each load-more.
	 */
	public  int all_i=1;
	public  int paying_i=1;
	public int paied_i=1;
	public int sending_i=1;
	public int receiving_i=1;
	public  int command_i=1;
	/**
	 * total and records are copied from the reply's "total" and "records" entries; records caps
	 * mCurIndex in Initpulllist.
	 */
	public int total=0;
	public int records=0;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host of any other type leaves context as it was, which is null when the no-argument
		// constructor was used.
		if (activity instanceof OrderMainActivity) {
			context = (OrderMainActivity) activity;
		}
		System.out.println("onAttach");
	}
	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.orderlistview, container, false);
		empaylayout=(LinearLayout) rootView.findViewById(R.id.empaylayout);
		pulllistlayout=(LinearLayout) rootView.findViewById(R.id.pulllistlayout);
		go_list=(Button) rootView.findViewById(R.id.go_list);
		go_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,NewArrivalActivity.class);
				startActivity(intent);
			}
		});
		go_worthBuy=(Button) rootView.findViewById(R.id.go_worthBuy);
		go_worthBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				Bundle bl=new Bundle();
				bl.putInt("tagIndx", 1);
				bl.putString("obj", "ui.tab.worthBying.TabWorthToBuyActivity");
				intent.putExtras(bl);
				intent.setClass(context, MainActivity.class);
				startActivity(intent);
			}
		});
			
		// The first load goes to handler1, not handler, because the adapter and the pull listeners
		// do not exist yet; handler1 creates them.
		getData1("",all_i);
		return rootView;
	}
	
	/**
	 * Builds the request on a new thread and posts it with handler1 as the reply target, so the
	 * reply is handled on the thread that created the fragment. The keys go into a TreeMap, so
	 * they are passed to PackageSendData sorted: memberId, page, size, status.
	 */
	public void getData1(final String status,final int pagenum){
		new Thread(){

			public void run() {
				SortedMap<String, String> map = new TreeMap<String, String>();
				String memberId = context.readUsername("memberId.txt");									
				map.put("memberId", memberId);				
				map.put("size","10");
				map.put("page", String.valueOf(pagenum));
				// An empty status is sent as "0"; "1", "3", "4" and "5" are sent unchanged. Any
				// other value adds no status key and, in the second chain, posts no request at
				// all.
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
				// For a non-empty status the path gets "/status" appended; for example, status "3"
				// with page 2 posts to userorderinfo + "/3" with page "2" and size "10".
				if("".equals(status)){
				 context.conMinaHttpServerPost(HttprequestConstant.userorderinfo, handler1, params,false);
				}else if("1".equals(status)){
				 context.conMinaHttpServerPost(HttprequestConstant.userorderinfo+"/"+status, handler1, params,false);	
				}else if("3".equals(status)){
				 // Here the last argument is true for statuses "3" and "4", while getData passes
				 // false for every status.
				 context.conMinaHttpServerPost(HttprequestConstant.userorderinfo+"/"+status, handler1, params,true);	
				}else if("4".equals(status)){
				 context.conMinaHttpServerPost(HttprequestConstant.userorderinfo+"/"+status, handler1, params,true);	
				}else if("5".equals(status)){
				 context.conMinaHttpServerPost(HttprequestConstant.userorderinfo+"/"+status, handler1, params,false);	
				}					
			};

		}.start();

	}
	
	/**
	 * Builds the same request as getData1 but sends the reply to handler, which appends rows to
	 * the existing list. It relies on xiAdapter and ptrl, so it should only run after
	 * Initpulllist.
	 */
	public void getData(final String status,final int pagenum){
		new Thread(){

			public void run() {
				SortedMap<String, String> map = new TreeMap<String, String>();
				String memberId = context.readUsername("memberId.txt");									
				map.put("memberId", memberId);				
				map.put("size","10");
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
			};

		}.start();

	}
	
	/**
	 * Posts memberId and the order code, as a decimal string, to the confirm-receive address;
	 * handlerdu handles the reply.
	 */
	public void getDataconfirm(final long ordernum){
		new Thread(){

			public void run() {
				SortedMap<String, String> map = new TreeMap<String, String>();
				String memberId = context.readUsername("memberId.txt");									
				map.put("memberId", memberId);				
				map.put("orderCode",String.valueOf(ordernum));			
				Map<String, Object> params = new HashMap<String, Object>();
				params = context.PackageSendData(map);
				context.conMinaHttpServerPost(HttprequestConstant.confirmreceive, handlerdu, params,true);
			};

		}.start();

	}
	
	//申请售后
	public void command(long ordernum) {
		// Opens ApplyAfterSale with the order number under "orderCode", as a decimal string.
		Intent intent=new Intent();
		Bundle bl=new Bundle();
		bl.putString("orderCode", String.valueOf(ordernum));
		intent.putExtras(bl);
		intent.setClass(context, ApplyAfterSale.class);
		startActivity(intent);
	}
	
	  /**
	   * Handles the reply to the first page request. A successful reply replaces dataListorder
	   * with the returned "orderList", which may be null. A non-empty result then sets up the pull
	   * list, and an empty or missing result shows the empty layout.
	   */
	  private Handler handler1 = new Handler() {
		  public void handleMessage(android.os.Message msg) {
			  democlass = context.getMinaDataList(msg);
			  if (democlass != null) {
				if (democlass.getSuccess()) {						
					datamap=democlass.getData();				
					if(datamap!=null){
					List<Map<String, Object>> list=(List<Map<String, Object>>) datamap.get("orderList");					
					// The list is replaced here rather than filled, which is fine because
					// Initpulllist has not yet handed it to an adapter.
					dataListorder=list;					
					if(datamap.get("records")!=null&&datamap.get("total")!=null){
					if(datamap.get("records")==null&&datamap.get("records").equals("")){records=(Integer)datamap.get("records");total=(Integer)datamap.get("total");}else{records=0;total=0;}
				    }					
					}				
						                 
				  }
			  //判断是否有订单
				if (dataListorder!=null&&!dataListorder.isEmpty()) {					
				  // Runs again whenever handler1 fires with orders, creating a new adapter and new
				  // listeners each time.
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
	   * Handles refresh and load-more replies by adding the new rows to dataListorder in place.
	   * That list is the one given to the adapter in Initpulllist, so notifyDataSetChanged is
	   * enough to show them.
	   */
	  private Handler handler = new Handler() {
		  public void handleMessage(android.os.Message msg) {
			  democlass = context.getMinaDataList(msg);
			  if (democlass != null) {
				if (democlass.getSuccess()) {						
					datamap=democlass.getData();				
					if(datamap!=null){
					List<Map<String, Object>> list=(List<Map<String, Object>>) datamap.get("orderList");					
					if(list!=null){
						dataListorder.addAll(list);
					}
					if(datamap.get("records")!=null&&datamap.get("total")!=null){
					records=(Integer)datamap.get("records");
					total=(Integer)datamap.get("total");
				    }					
					}				
						                 
				  }
			  //判断是否有订单
				if (dataListorder!=null&&!dataListorder.isEmpty()) {					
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
				// Closes the refresh indicator whenever a reply was parsed, whether or not it
				// reported success; a null parse result closes it in the else branch.
				xiAdapter.notifyDataSetChanged();
				ptrl.refreshFinish(0);
			  }else{
				ptrl.refreshFinish(0);
			  }
		     super.handleMessage(msg);
		  }
	  };
	  
	  /**
	   * Handles the confirm-receipt reply; only a successful reply whose "status" entry is true
	   * reloads the list and shows the toast.
	   */
	  private Handler handlerdu = new Handler() {
		  public void handleMessage(android.os.Message msg) {
			  democlass = context.getMinaDataList(msg);
			 if (democlass != null) {
				
				if (democlass.getSuccess()) {
					datamap=democlass.getData();		
					// Unboxes the reply's "status" entry, so it must be present and Boolean on a
					// successful reply.
					boolean status=(Boolean) datamap.get("status");
					if(status){
					  // Clears before reloading page 1 of the whole list, because handler appends to
					  // whatever is already in the list.
					  dataListorder.clear();
					  xiAdapter.notifyDataSetChanged();
					  mIsStart = false;						  
					  all_i=1;
					  getData("",all_i);
					  Toast.makeText(context, "\u8ba2\u5355\u786e\u8ba4\u6210\u529f", Toast.LENGTH_SHORT).show();
					}
				}					
			}
			super.handleMessage(msg);
		}
	  };
	 
	  //初始化下拉功能
	  public void Initpulllist(View v,int item){
		 // dataList is reset to an empty list here, so mCurIndex starts at 0 and GetDataTask adds
		 // nothing from it.
		 dataList=new ArrayList<Map<String, Object>>();
		 v_private=v;
		 ptrl = ((PullToRefreshLayout) v_private.findViewById(R.id.pulltorefreshView));
		 ptrl.setBooleImag(false);
		 // Pull-down clears the list and reloads page 1 through getData. Pull-up asks for the next
		 // page, and the load-more indicator is closed as soon as that request starts, not when
		 // its reply arrives.
		 ptrl.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
			 @Override
			    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			      mIsStart = true;
			      dataListorder.clear();
			      xiAdapter.notifyDataSetChanged();
			      all_i=1;
			      getData("", all_i);
			 }

			 @Override
			 public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				 mIsStart = false;
				 all_i++;
				 getData("", all_i);
				 ptrl.loadmoreFinish(0);
			 }
		 });
		    mCurIndex = dataList.size();	
		    
		    // Binds each row's "createTime", "orderStatusText", "orderPayableAmount",
		    // "freightSubtatal" and "orderItemInfoList" entries to the views at the same positions
		    // in the id array.
		    xiAdapter = new UserMethedSimpleAdapterForOrder(v_private.getContext(), dataListorder,//数据源
			R.layout.orderlistapapter,//ListItem的XML实现
			//动态数组与ListItem对应的子项名
		   new String[]{
		    "createTime","orderStatusText",
			"orderPayableAmount", "freightSubtatal","orderItemInfoList"
		    },		
		    //ListItem的XML文件里对应的控件
			new int[]{R.id.orderdate,R.id.orderstatus,R.id.ordersumprice,R.id.mailprice,R.id.listviewlayout},context,dcontext);	
		  //添加List项被选中的监听
		  mListView= ((ListView) ptrl.getPullableView());			
		  mListView.setAdapter(xiAdapter);		
		  mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long id) {
						
				 }
			 });
		
		 // mCurIndex becomes the smaller of the list size and records; for example, 10 loaded rows
		 // with records 7 gives 7.
		 int end = dataListorder.size();
		 if (end >=records) {
			end = records;
		 }
		 mCurIndex = end;
		 setLastUpdateTime();	
	   }
		   
	    /**
	     * Formats the current time but does nothing with the text.
	     */
	    private void setLastUpdateTime() {
		 String text = formatDateTime(System.currentTimeMillis());
		
		  }
		 
			 /**
			  * A time of 0 gives an empty string; any other value is formatted as month-day and
			  * hours:minutes in the default time zone.
			  */
			 private String formatDateTime(long time) {
				 if (0 == time) {
					return "";
				 }
				return mDateFormat.format(new Date(time));
			 }
		   
			 /**
			  * Its background step returns null, so onPostExecute only updates counters and
			  * refreshes the adapter on the UI thread.
			  */
			 private class GetDataTask extends AsyncTask<Void, Void, String[]> {
	             @Override
	             protected String[] doInBackground(Void... params) {
	         	   return null;
	              }

				@Override
				protected void onPostExecute( String[] result) {
					// After a load-more, adds dataList's size to mCurIndex, capped at 11; for
					// example, 8 + 5 = 13 becomes 11. After a pull-down refresh, mCurIndex is left
					// unchanged.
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
