/*
 * Shows two pull-to-refresh lists for the stored member id: one filled from the collectandbrowser
 * request and one from the browselist request. Two tab views switch between the lists and an
 * empty-state layout. Init wires the listeners and starts both requests on worker threads. Each
 * request's Handler rebuilds its model list and adapter, records in collflg or browflg whether its
 * list came back empty, and changes visibility only when the type field names its own tab. Tab
 * clicks later read those flags to choose between the list and not_mine without sending another
 * request.
 */
package cn.sellavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.activity.ui.PullToRefreshBase;
import cn.sellavik.activity.ui.PullToRefreshListView;
import cn.sellavik.adapter.CollectListAdapter;
import cn.sellavik.business.model.CollectListModel;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.key.HttprequestConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class MineCollotionActivity extends CommonActivity {

	private ImageView backbtncomm_view;
	
	private TextView browers_view;
	
	private TextView collect_view;
	
	private PullToRefreshListView listViewCol_view;
	
	private PullToRefreshListView listViewBrow_view;
	
	public List<Map<String, Object>> dataList = null;
	  
	public List<Map<String, Object>> dataListbrowers = null;
	  
	public LinearLayout mainLayout;
	
	public LayoutInflater mInflater;

	public ImageView ordersingleimg_imgview;
	
	public TextView productname_textview;
	
	public RatingBar collectstars;
	
	public TextView commandcount_textview;
	
	public TextView sumcount_textview;
	
	public Map<String, Object> returnmap;
	
	private LinearLayout not_mine; 
	
	private Button go_worthBuy;
	  
	public Map<String, Object> datamap;
	
	private MineCollotionActivity context = this;
	
	/**
	 * Holds "collect" or "browse", set from the intent extra and by tab clicks; each handler
	 * compares it with its own tab before touching visibility.
	 */
	public String  type;
	
	public List<CollectListModel> mListcollect = new ArrayList<CollectListModel>();
	
	public List<CollectListModel> mListcollectbrower = new ArrayList<CollectListModel>();
	
	/**
	 * Stays true until a collect response carries at least one entry, so the collect tab shows the
	 * empty layout before any data has arrived.
	 */
	private boolean  collflg=true;

	/**
	 * Same rule as collflg, for browse responses.
	 */
	private boolean  browflg=true;
	
	private ListView mListView;
	
	private ListView mlistView2;

	public DemoClass democlass;
	
	public DemoClass democlassbrower;
	
	public CollectListAdapter cadapter ;

	public CollectListAdapter cadapterBrower ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.minecollection);
		Init();
	}

	/**
	 * memberId is read here, not only in onResume, because onResume runs after onCreate and the
	 * worker threads started below may already be building their request maps.
	 */
	public void Init() {
		loginusername = readUsername("loginusername.txt");
		memberId = readUsername("memberId.txt");
		browers_view = (TextView) findViewById(R.id.browers);
		collect_view = (TextView) findViewById(R.id.collect);
		listViewCol_view = (PullToRefreshListView) findViewById(R.id.listViewCol);
		// 给ListView添加刷新事件。添加下拉刷新事件。
		listViewCol_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-down sends the whole collect request again; pull-up is left
						// empty, so there is no paging.
						getCollectData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
				});
		mListView = listViewCol_view.getRefreshableView();
		listViewBrow_view = (PullToRefreshListView) findViewById(R.id.listViewBrow);
		// 给ListView添加刷新事件。添加下拉刷新事件。
		listViewBrow_view
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getBrowerData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
				});
		mlistView2 = listViewBrow_view.getRefreshableView();
		not_mine = (LinearLayout) findViewById(R.id.not_mine);
		// With no extras, neither request is sent here and type stays null, so data only arrives
		// through a pull-down and the handlers change no visibility until a tab is clicked.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getString("type"); 
			if ("collect".equals(type)) {
				collect_view.setBackground(this.getResources().getDrawable(
						R.drawable.button_collect_green));
				collect_view.setTextColor(getResources()
						.getColor(R.color.white));
				browers_view.setBackground(this.getResources().getDrawable(
						R.drawable.button_brows_on_green));
				browers_view.setTextColor(getResources().getColor(
						R.color.black));
				listViewBrow_view.setVisibility(View.GONE);
				listViewCol_view.setVisibility(View.VISIBLE);
				// Both lists are requested whichever tab opens first, so a later tab click can
				// decide its view from collflg or browflg.
				getCollectData(); 
				getBrowerData();
			} else if ("browse".equals(type)) {
				browers_view.setBackground(this.getResources().getDrawable(
						R.drawable.button_brows_green));
				browers_view
						.setTextColor(getResources().getColor(R.color.white));
				collect_view.setBackground(this.getResources().getDrawable(
						R.drawable.button_collect_on_green));
				collect_view
						.setTextColor(getResources().getColor(R.color.black));
				listViewBrow_view.setVisibility(View.VISIBLE);
				listViewCol_view.setVisibility(View.GONE);
				getBrowerData();
				getCollectData();  
			}
		}
		browers_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				browers_view.setBackground(context.getResources().getDrawable(
						R.drawable.button_brows_green));
				browers_view.setTextColor(getResources()
						.getColor(R.color.white));
				collect_view.setBackground(context.getResources().getDrawable(
						R.drawable.button_collect_on_green));
				collect_view.setTextColor(getResources()
						.getColor(R.color.black));
				// The tab click sets type, so later refresh responses toggle visibility by the
				// selected tab.
				type = "browse";
				// browflg reflects only the last browse response; if none has arrived yet it is
				// still true and the empty layout is shown.
				if (browflg) {
					not_mine.setVisibility(View.VISIBLE);
					listViewBrow_view.setVisibility(View.GONE);
					listViewCol_view.setVisibility(View.GONE);
				} else {
					not_mine.setVisibility(View.GONE);
					listViewBrow_view.setVisibility(View.VISIBLE);
					listViewCol_view.setVisibility(View.GONE);
				}
			}
		});
		collect_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				collect_view.setBackground(context.getResources().getDrawable(
						R.drawable.button_collect_green));
				collect_view.setTextColor(getResources()
						.getColor(R.color.white));
				browers_view.setBackground(context.getResources().getDrawable(
						R.drawable.button_brows_on_green));
				browers_view.setTextColor(getResources().getColor(
						R.color.black));
				type = "collect";
				if (collflg) {
					not_mine.setVisibility(View.VISIBLE);
					listViewBrow_view.setVisibility(View.GONE);
					listViewCol_view.setVisibility(View.GONE);
				} else {
					not_mine.setVisibility(View.GONE);
					listViewBrow_view.setVisibility(View.GONE);
					listViewCol_view.setVisibility(View.VISIBLE); 
				}
			}
		});
		backbtncomm_view = (ImageView) findViewById(R.id.backbtncomm);
		backbtncomm_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mInflater = getLayoutInflater();
	} 

	public void getCollectData() { 
		new Thread() {
			public void run() {
				// The SortedMap orders parameters by key before PackageSendData packages them.
				SortedMap<String, String> map = new TreeMap<String, String>();
				map.put("memberId", memberId);

				Map<String, Object> params = new HashMap<String, Object>();
				params = PackageSendData(map);
				// democlass is written on this worker thread and read by the handler on the main
				// thread; when this call returns non-null, the handler uses it and does not parse
				// the posted message.
				democlass = getLocalDataListHttp(
						HttprequestConstant.collectandbrowser, params);
				// The reply is delivered to handler, whose handleMessage runs on the main thread.
				conMinaHttpServerPost(HttprequestConstant.collectandbrowser,
						handler, params, true);

			}
		}.start();
	}
	
 	public void getBrowerData() { 
		new Thread() {
			public void run() {
				SortedMap<String, String> map = new TreeMap<String, String>();
				map.put("memberId", memberId);

				Map<String, Object> params = new HashMap<String, Object>();
				params = PackageSendData(map);
				democlassbrower = getLocalDataListHttp(
						HttprequestConstant.browselist, params);
				conMinaHttpServerPost(HttprequestConstant.browselist,
						handlerbrowse, params, true);

			} 
		}.start();
	}

	/**
	 * A no-argument Handler built in a field initializer binds to the looper of the thread that
	 * constructs the activity, the main thread, so UI updates in handleMessage run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The refresh indicator is finished first, whatever the response holds, so a failed or
			// empty reply still stops the pull-down animation.
			listViewCol_view.onPullDownRefreshComplete();
			// 获取拉取的数据.
			if (democlass == null) {
				// The message is parsed only when the earlier local call gave nothing.
				democlass = getMinaDataList(msg);
			}
			if (null != democlass && democlass.getSuccess()) {
				datamap = democlass.getData();
				datamap.get("collectList"); 
				dataList = (List<Map<String, Object>>) datamap.get("collectList");
				// A missing list and an empty list are treated the same: collflg becomes true.
				if (dataList == null||dataList.isEmpty()) {
					collflg =true;
					if ("collect".equals(type)) {
						not_mine.setVisibility(View.VISIBLE);
						listViewCol_view.setVisibility(View.GONE);
					}
				}else{
					collflg = false;
					if ("collect".equals(type)) {
						not_mine.setVisibility(View.GONE);
						listViewCol_view.setVisibility(View.VISIBLE);
					}
				}
				// The model list is cleared before rebuilding, so repeated refreshes replace rows
				// instead of appending to them.
				mListcollect.clear();
				if (dataList != null) {
					// 组装 mList 数据
					for (Map<String, Object> m : dataList) {
						 // Each response map becomes one CollectListModel from itemMasterImage,
						 // itemTitle, countComment, avgComment and itemCode, in that order.
						 CollectListModel cl = new CollectListModel(maptoString(m.get("itemMasterImage")), maptoString(m.get("itemTitle")), maptoString(m.get("countComment")),maptoString(m.get("avgComment"))
								 ,maptoString(m.get("itemCode")));
						 mListcollect.add(cl);					
					} 
					// 添加Adapter。 将mList 对象传入到Adapter中，待排列好之后去修改页面上资源。
					cadapter = new CollectListAdapter(MineCollotionActivity.this,mListcollect);
					mListView.setAdapter(cadapter);
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();  
							// The click position arg2 indexes dataList directly, which has the
							// same order as mListcollect built above; the item code is passed to
							// ParticularsActivity under "itemCode".
							bundle.putString("itemCode",
									maptoString(dataList.get(arg2).get("itemCode")));
							intent.putExtras(bundle);
							intent.setClass(MineCollotionActivity.this, ParticularsActivity.class);
							startActivity(intent); 
						}
					});
				}
			}
			super.handleMessage(msg);
		}

	};
	
	
	private Handler handlerbrowse = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Mirrors the collect handler, but for the browse list, handlerbrowse and browflg.
			listViewBrow_view.onPullDownRefreshComplete();
			// 获取拉取的数据.
			if (democlassbrower == null) {
				democlassbrower = getMinaDataList(msg);
			}
			if (null != democlassbrower && democlassbrower.getSuccess()) {
				// datamap is shared with the collect handler and holds whichever response was
				// handled last.
				datamap = democlassbrower.getData();
				dataListbrowers = (List<Map<String, Object>>) datamap.get("browseList");
				if (dataListbrowers == null||dataListbrowers.isEmpty()) {
					browflg = true;
					if ("browse".equals(type)) {
						not_mine.setVisibility(View.VISIBLE);
						listViewBrow_view.setVisibility(View.GONE);
					}
				}else{
					browflg = false;
					if ("browse".equals(type)) {
						not_mine.setVisibility(View.GONE);
						listViewBrow_view.setVisibility(View.VISIBLE);
					}
				}
				mListcollectbrower.clear();
				if (dataListbrowers != null) {
					// 组装 mList 数据
					for (Map<String, Object> m : dataListbrowers) {
						// Browse entries take their image from "imageUrl", whereas collect entries
						// use "itemMasterImage".
						CollectListModel cl = new CollectListModel(maptoString(m.get("imageUrl")), maptoString(m.get("itemTitle")), maptoString(m.get("countComment")),maptoString(m.get("avgComment")),maptoString(m.get("itemCode")));
						mListcollectbrower.add(cl);						
					}
					
					 
					// 添加Adapter。 将mList 对象传入到Adapter中，待排列好之后去修改页面上资源。
					cadapterBrower = new CollectListAdapter(MineCollotionActivity.this,mListcollectbrower);
					mlistView2.setAdapter(cadapterBrower);	
					mlistView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
						 Intent intent = new Intent();
						 Bundle bundle = new Bundle();                          
						 // arg2 indexes dataListbrowers, which has the same order as
						 // mListcollectbrower.
						 bundle.putString("itemCode",maptoString(dataListbrowers.get(arg2).get("itemCode")));
						 intent.putExtras(bundle);
						 intent.setClass(MineCollotionActivity.this,ParticularsActivity.class);
						 startActivity(intent);
						}
					});
				}
			}
			super.handleMessage(msg);
		}

	};

	
	@Override
	protected void onResume(){
		super.onResume();
		// The stored ids are read again on each resume, so a refresh after returning to this
		// screen sends the current member id.
		loginusername = readUsername("loginusername.txt");
		memberId = readUsername("memberId.txt");
	}
	
}
