/*
 * Shows the member's orders with status "1" in a pull-to-refresh list, with an empty-state layout
 * holding two buttons that open other screens. Each request runs on a new thread that reads the
 * member id through the host activity, posts a paged query and gets its reply through a Handler.
 * The first load (getData1 to handler1) replaces the order list and builds the adapter and pull
 * listener through Initpulllist. Later refreshes and load-more pages (getData to handler) clear or
 * append to that same list in place. A confirmed receipt (getDataconfirm to handlerdu) clears the
 * list and reloads page 1, so handler and handlerdu need Initpulllist to have run first.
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
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

@SuppressLint("ValidFragment") public class AFragment extends Fragment {
	public AFragment dcontext=this;
	public DemoClass democlass;
	public Map<String, Object>   datamap;
	
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");//顶部刷新的时间格式；
	private boolean mIsStart = true;  //用来判断是顶部刷新还是加载更多
	private static final int mLoadDataCount = 5;//加载更多的数量;
	private int mCurIndex = 0;//加载更多起始的位置；
	private Fragment viewthis=this;
	private ListView mListView;//显示的列表；
	private AfragSimpleAdapterForOrder xiAdapter;

	private List<Map<String,Object>> dataList = new ArrayList<Map<String,Object>>(); //用于请求网络后数据查找的结果显示；
	private List<Map<String,Object>> dataListorder = new ArrayList<Map<String,Object>>(); //用于请求网络后数据查找的结果显示；
	private View v_private;
	private PullToRefreshLayout ptrl;
	
	public View  rootView;
	public OrderMainActivity context;
	public LinearLayout  empaylayout;
	public LinearLayout  pulllistlayout;

	/**
	 * all_i is the page number of the latest list request: it is reset to 1 on refresh and after a
	 * confirm, and raised by one per load-more. paying_i only supplies the page for the first
	 * load.
	 */
	public int all_i=1,paying_i=1,paied_i=1,sending_i=1,receiving_i=1,command_i=1;
	public int item;
	public int position;
	public int total=0;
	/**
	 * records and total come from the latest reply. records caps the index values computed from
	 * the list size.
	 */
	public int records=0;
	
	public AFragment() {
	}

	@SuppressLint("ValidFragment") public AFragment(OrderMainActivity context) {
		this.context=context;
	}

	/**
	 * The background threads call context, so it must be set before onCreateView runs. onAttach
	 * sets it from the activity, which covers a fragment built through the no-argument
	 * constructor.
	 */
	@Override public void onAttach(Activity activity) {
			super.onAttach(activity);
			if (activity instanceof OrderMainActivity) {
				context=(OrderMainActivity) activity;
			}
			System.out.println("onAttach");
	}

	@SuppressLint("ResourceAsColor") @Override public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) { 
		rootView = inflater.inflate(R.layout.orderlistview, container, false);
		empaylayout=(LinearLayout)rootView.findViewById(R.id.empaylayout);
		pulllistlayout=(LinearLayout)rootView.findViewById(R.id.pulllistlayout);
		Button go_list=(Button)rootView.findViewById(R.id.go_list);
		go_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,NewArrivalActivity.class);
				startActivity(intent);
			}
		});
		Button go_worthBuy=(Button)rootView.findViewById(R.id.go_worthBuy);
		go_worthBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle(); 
				bundle.putInt("tagIndx", 1);
				bundle.putString("obj", "ui.tab.worthBying.TabWorthToBuyActivity"); 
				intent.putExtras(bundle);
				intent.setClass(context, MainActivity.class);
				startActivity(intent);
			}
		});
		// The first load goes to handler1, which needs rootView and both layouts. That is why it
		// starts only after they are found.
		getData1("1",paying_i);
		
		return rootView; 
	}
	
	/**首页数据请求*/
	 public void getData1(final String status,final int pagenum) {
			// The member id file is read off the UI thread, and the reply comes back through
			// handler1 with true as the last argument.
			new Thread() {
				@Override
				public void run() {
					final SortedMap<String, String> map = new TreeMap<String, String>();
					String  memberId=context.readUsername("memberId.txt");
					
					map.put("memberId", memberId);
					map.put("size", "10");
					map.put("page", String.valueOf(pagenum));
					
					// A status of "" sends "0" and posts to the base path. "1", "3", "4" and "5"
					// are sent as they are and appended to the path, so "3" posts to userorderinfo
					// + "/3". Any other status adds no status field and sends no request, so no
					// reply arrives.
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
					
					Map<String, Object> startarrivals = context.PackageSendData(map);
					
					DemoClass cached = context.getLocalDataListHttp(HttprequestConstant.userorderinfo, startarrivals);
					
					if ("".equals(status)) {
						context.conMinaHttpServerPost(HttprequestConstant.userorderinfo, handler1, startarrivals, true);
					} else if ("1".equals(status)) {
						context.conMinaHttpServerPost(HttprequestConstant.userorderinfo + "/" + status, handler1,startarrivals, true);
					} else if ("3".equals(status)) {
						context.conMinaHttpServerPost(HttprequestConstant.userorderinfo + "/" + status, handler1,startarrivals, true);
					} else if ("4".equals(status)) {
						context.conMinaHttpServerPost(HttprequestConstant.userorderinfo + "/" + status, handler1,startarrivals, true);
					} else if ("5".equals(status)) {
						context.conMinaHttpServerPost(HttprequestConstant.userorderinfo + "/" + status, handler1,startarrivals, true);
					}
				}
			}.start();
		} 
	
	/**
	 * Builds the same request as getData1, but passes false and sends the reply to handler, which
	 * appends rows instead of replacing them.
	 */
	public void getData(final String status,final int pagenum) {
		new Thread() {
			@Override
			public void run() {
				final SortedMap<String, String> map = new TreeMap<String, String>();
				String  memberId=context.readUsername("memberId.txt");
				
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
				
				Map<String, Object> startarrivals = context.PackageSendData(map);
				
				DemoClass cached = context.getLocalDataListHttp(HttprequestConstant.userorderinfo, startarrivals);
				
				if ("".equals(status)) {
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo, handler, startarrivals, false);
				} else if ("1".equals(status)) {
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo + "/" + status, handler,startarrivals, false);
				} else if ("3".equals(status)) {
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo + "/" + status, handler,startarrivals, false);
				} else if ("4".equals(status)) {
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo + "/" + status, handler,startarrivals, false);
				} else if ("5".equals(status)) {
					context.conMinaHttpServerPost(HttprequestConstant.userorderinfo + "/" + status, handler,startarrivals, false);
				}
			}
		}.start();
	}
	 /**
	  * Confirms receipt of one order; a successful reply reloads page 1 of status "1".
	  */
	 public void getDataconfirm(final long ordernum) {
			new Thread() {
				@Override
				public void run() {
					final SortedMap<String, String> map = new TreeMap<String, String>();
					String  memberId=context.readUsername("memberId.txt");
					map.put("memberId", memberId);
					map.put("orderCode", String.valueOf(ordernum));
					
					Map<String, Object> startarrivals = context.PackageSendData(map);
					context.conMinaHttpServerPost(HttprequestConstant.confirmreceive, handlerdu, startarrivals, true);
				} 
			}.start();
	 }
	/**
	 * Opens the after-sale screen, passing the order number as a string extra under "orderCode".
	 */
	public void command(long ordernum) {
		Intent intent=new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("orderCode", String.valueOf(ordernum));
		intent.putExtras(bundle);
		intent.setClass(context, ApplyAfterSale.class);
		startActivity(intent);
		
	}
	 
	 /**
	  * Both Handlers are bound to the looper of the thread that builds the fragment. Their view
	  * updates rely on that thread being the UI thread.
	  */
	 private Handler handler1 = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				democlass = context.getMinaDataList(msg);
				if (democlass != null) {
					if (democlass.getSuccess()) {
						datamap = democlass.getData();
						if (datamap != null) {
							@SuppressWarnings("unchecked")
							List<Map<String, Object>> list = (List<Map<String, Object>>) datamap
									.get("orderList");
							// Replaces the list object with the reply's list, which may be null.
							// The adapter still holds the old object, so Initpulllist has to run
							// again to bind the new one.
							dataListorder = list;

							if (datamap.get("records") != null
									&& datamap.get("total") != null) {
								// An empty-string records value zeroes both counts. Otherwise both
								// values are cast to Integer, so a value of another type throws
								// ClassCastException.
								if (!(datamap.get("records") == null || datamap
										.get("records").equals(""))) {
									records = (Integer) datamap.get("records");
									total = (Integer) datamap.get("total");
								} else {
									records = 0;
									total = 0;
								}
							}

						}

					}
					// If the list is null or empty, Initpulllist is skipped. No pull listener or
					// adapter then exists, and later paging through handler cannot start.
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
				democlass = context.getMinaDataList(msg);
				if (democlass != null) {
					if (democlass.getSuccess()) {
						datamap = democlass.getData();
						if (datamap != null) {
							// A missing "orderList" appends nothing.
							@SuppressWarnings("unchecked")
							List<Map<String, Object>> list = (List<Map<String, Object>>) datamap
									.get("orderList");
							if (list != null) {
								// Appends into the same object the adapter was built with, so
								// notifyDataSetChanged shows the new rows.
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

					// end becomes the smaller of the row count and records. For example, 12 rows
					// with records 10 gives 10.
					int end = dataListorder.size();
					if (end >= records) {
						end = records;
					}
					
					// xiAdapter and ptrl are set only in Initpulllist. A reply arriving before it
					// has run would reach null here.
					xiAdapter.notifyDataSetChanged();
				}
				// This runs for every reply, including one that decodes to null, so the refresh
				// indicator always stops.
				ptrl.refreshFinish(0);
				super.handleMessage(msg);
			}

		};
	 
	 private Handler handlerdu = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				democlass = context.getMinaDataList(msg);
				if (democlass != null) {
					if (democlass.getSuccess()) {
						datamap = democlass.getData();
						// The reply data must hold a Boolean "status". A missing value fails when
						// it is unboxed.
						boolean status=(Boolean) datamap.get("status");
						if(status){
							// The list is cleared in place before page 1 is requested again, so
							// the adapter shows an empty list until the reply appends rows.
							dataListorder.clear();
							xiAdapter.notifyDataSetChanged();
							mIsStart = false;
							all_i = 1;
							getData("1", all_i);
							Toast.makeText(context, "订单确认成功", Toast.LENGTH_SHORT).show();
						}
					}
				}
				super.handleMessage(msg);
			}

		};
		
	/** 下拉刷新的初始化视图；*/
	public void Initpulllist(View v,int item){
		// A fresh empty dataList is created on each call, so the size read into mCurIndex below is
		// 0.
		dataList = new ArrayList<Map<String,Object>>();
		 v_private =v;
		ptrl = ((PullToRefreshLayout) v_private.findViewById(R.id.pulltorefreshView));
		ptrl.setBooleImag(false);
		ptrl.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
		/*刷新*/
			@Override public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Clears the shared list in place and redraws before asking for page 1, so stale
				// rows are not mixed with the new first page.
				mIsStart = true;
				dataListorder.clear();
				xiAdapter.notifyDataSetChanged();
				// After a refresh, page 1 is requested; the next load-more then asks for page 2.
				all_i=1;
				getData("1", all_i);
			}
		/*加载更多*/	
			@Override public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				mIsStart = false;
				// The page is raised before the request. After a refresh on page 1, two load-mores
				// ask for pages 2 and 3.
				all_i+=1;
				getData("1", all_i);
				// The load-more indicator stops as soon as the request thread starts, not when the
				// reply arrives.
				ptrl.loadmoreFinish(0);
			}
		 });
		mCurIndex = dataList.size(); 
		
		
		// The five keys map to the five view ids in order, so "createTime" fills orderdate and
		// "orderItemInfoList" fills listviewlayout. The adapter also receives the activity and
		// this fragment.
		xiAdapter = new AfragSimpleAdapterForOrder( v_private.getContext(), dataListorder, R.layout.orderlistapapter, new String[] { "createTime",
				"orderStatusText", "orderPayableAmount", "freightSubtatal", "orderItemInfoList" }, new int[] {
				R.id.orderdate,R.id.orderstatus, R.id.ordersumprice,R.id.mailprice, R.id.listviewlayout},context,dcontext);
				
			mListView = (ListView) ptrl.getPullableView();
			mListView.setAdapter(xiAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int position,
						long id) {
				}
			});
		 // mCurIndex becomes the smaller of the row count and records. For example, 10 rows with
		 // records 7 gives 7.
		 int end = dataListorder.size();
		if (end >= records) {
			end = records;
		}
		mCurIndex = end;
			setLastUpdateTime();
	}
	private void setLastUpdateTime() { 
			@SuppressWarnings("unused")
			String text = formatDateTime(System.currentTimeMillis()); 
		}

		private String formatDateTime(long time) { 
			// A time of 0 gives an empty string; any other value is formatted with the "MM-dd
			// HH:mm" pattern.
			if (0 == time) { 
				return ""; 
			}
			return mDateFormat.format(new Date(time)); 
		}

		/**
		 * The background step returns null, so onPostExecute only adjusts the index and redraws.
		 */
		private class GetDataTask extends AsyncTask<Void, Void, String[]> {
			@Override
			protected String[] doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(String[] result) {

				// In load-more mode the index advances by dataList's size and is capped at 11. For
				// example, 8 plus 5 gives 13, which becomes 11.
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
