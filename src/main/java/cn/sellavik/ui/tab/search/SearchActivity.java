/*
 * Shows a category screen with a left menu of four labels, where each pick swaps the right-hand
 * area to a different panel. The panels are a one-column grid of fixed image shortcuts, a
 * server-loaded category list with a banner header, a server-loaded three-column grid of content
 * types, and a static layout. onCreate reads the "listIndex" extra, builds the HTTP helper and
 * calls findView, which wires the menu and loads the starting panel. Menu taps call
 * getDateWorrySinks, getData or getDataTitle, and the two fetch methods fill their views only
 * inside the success callback. Each category row holds its own grid adapter, and onResume
 * refreshes the cart badge from memberId.
 */
package cn.sellavik.ui.tab.search;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.entity.BottomTitle;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.ui.special.SpecialActivity;
import cn.sellavik.ui.subpages.CommodityListActivity;
import cn.sellavik.ui.subpages.CouponActivity;
import cn.sellavik.ui.subpages.ParticularsActivity;
import cn.sellavik.ui.subpages.SearchActionActivity;
import cn.sellavik.ui.subpages.ShareRuleActivity;
import cn.sellavik.ui.subpages.ShoppingCartActivity;
import cn.sellavik.ui.subpages.TimeListActivity;
import cn.sellavik.ui.tab.MainActivity;
import cn.sellavik.ui.tab.search.adapter.SXHAdapter;
import cn.sellavik.ui.tab.search.adapter.SearchGridItemAdapter;
import cn.sellavik.ui.tab.search.adapter.SearchListAdapter;
import cn.sellavik.ui.tab.search.entity.GridItemEntity;
import cn.sellavik.ui.tab.search.entity.ItemNameEntity;
import cn.sellavik.ui.user.LoginActivity;
import cn.sellavik.util.ImageUtil.ImageLoadUtil;
import cn.sellavik.util.ShoppingCartUtil;
import cn.sellavik.util.UmengUtil;
import cn.sellavik.view.MyGridView;
import cn.sellavik.view.convenientbanner.ConvenientBanner;
import cn.sellavik.view.convenientbanner.ViewPageBanner;
import cn.sellavik.view.convenientbanner.listener.OnItemClickListener;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SearchActivity extends CommonActivity{

	/**
	 * Created in onCreate before findView, so every fetch and the cart count in onResume use this
	 * one helper.
	 */
	private SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
	private SearchListAdapter listAdapter;
	private ListView mMenuListView;
	private MyGridView menu_list_content;
	/**
	 * Menu labels in display order; the click handler matches on text, so a label and its branch
	 * below must stay identical.
	 */
	private List<String> strings;
	private List<Integer> integers;
	private List<BottomTitle> bottomTitles;
	List<GridItemEntity> entity;
	private ListView item_list;
	/**
	 * Banner header added to item_list by the last successful getData, kept so a later menu reload
	 * can remove it.
	 */
	private View typeHanView;
	/**
	 * Starting menu index from the launching intent, default 0. Value 0 fetches getData and value
	 * 1 shows the shortcut grid; any other value only sets the highlight until a tap.
	 */
	private int listIndex;
	ImageView home_qrcode_img;
	Button home_search_edt;
	private LinearLayout layout;
	/**
	 * Starts at -1 so the first tap always scrolls and rehighlights, even on the row highlighted
	 * at launch.
	 */
	public int currentPositon = -1;
	private ImageView trolley;
	/**
	 * Set true before a menu-started getData, telling its callback to remove the previous banner
	 * header before adding a new one.
	 */
	private boolean isture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		setContentView(R.layout.activity_search);
		listIndex = getIntent().getIntExtra("listIndex", 0);
		// Must exist before getData runs at the end of onCreate.
		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
		findView();
		if(listIndex==0){
			getData();
		}
	}

	private void findView() {
		mMenuListView = (ListView) findViewById(R.id.menu_list);
		menu_list_content = (MyGridView) findViewById(R.id.menu_list_content);
		item_list =  (ListView) findViewById(R.id.item_list);
		home_search_edt = (Button) findViewById(R.id.home_search_edt);
		home_qrcode_img = (ImageView) findViewById(R.id.home_qrcode_img);
		home_qrcode_img.setImageResource(R.drawable.qrcode_1);
		layout = (LinearLayout) findViewById(R.id.layout);

		home_search_edt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				SearchActionActivity.push(SearchActivity.this);
			}
		});

		home_qrcode_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(),
						SpecialActivity.class);
				intent.putExtra("tagIndx", "0");
				startActivity(intent);
			}
		});

		
		// Insertion order fixes menu positions, so listIndex 0 means the first label and 1 the
		// second.
		strings = new ArrayList<String>();
		strings.add("值得买");
		strings.add("省心汇");
		strings.add("过家家");
		strings.add("百宝箱");

		listAdapter = new SearchListAdapter(getApplicationContext(), strings);
		mMenuListView.setAdapter(listAdapter);
		listAdapter.setViewBackGround(listIndex);
		
		// The shortcut grid needs no fetch and is shown at once; the index 0 fetch is started by
		// onCreate after findView returns.
		if (listIndex == 1) {
			getDateWorrySinks();
		}

		mMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Only the highlight and scroll are skipped for a repeated tap; the panel below is
				// rebuilt on every tap, even on the same row.
				if(currentPositon!=position){
					currentPositon = position;
					smoothScroollListView(position);
					listAdapter.setViewBackGround(position);
					listAdapter.notifyDataSetChanged();
				}

				if (strings.get(position).equals("省心汇")) {
					getDateWorrySinks();
				} else if (strings.get(position).equals("百宝箱")) {
					menu_list_content.setVisibility(View.GONE);
					item_list.setVisibility(View.GONE);
					layout.setVisibility(View.VISIBLE);
					UmengUtil.search_click_left_bar_percentage(SearchActivity.this,"百宝箱");
				} else if (strings.get(position).equals("值得买")) {
					layout.setVisibility(View.GONE);
					item_list.setVisibility(View.VISIBLE);
					menu_list_content.setVisibility(View.GONE);
					// Marks this as a reload so the success callback in getData swaps out the old
					// banner header.
					isture = true;
					getData();
					UmengUtil.search_click_left_bar_percentage(SearchActivity.this,"值得买");
				} else if (strings.get(position).equals("过家家")) {
					item_list.setVisibility(View.GONE);
					layout.setVisibility(View.GONE);
					menu_list_content.setVisibility(View.VISIBLE);
					getDataTitle();
					UmengUtil.search_click_left_bar_percentage(SearchActivity.this,"过家家");
				}
			}

		});
		
		
		goshopnum_textview = (TextView) findViewById(R.id.goshopnum);
		trolley = (ImageView) findViewById(R.id.trolley);
		trolley.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Without a memberId the user goes to LoginActivity with request code 0; otherwise
				// the cart opens and the click is logged.
				if(memberId==null||"".equals(memberId)){
					intent.setClass(SearchActivity.this, LoginActivity.class);
					SearchActivity.this.startActivityForResult(intent, 0);
				}else{
					intent.setClass(SearchActivity.this,
							ShoppingCartActivity.class);
					UmengUtil.cart_click_percentage(SearchActivity.this, true);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Fills the shared grid with five fixed images in one column and hides the other panels. It
	 * then routes each grid position to a screen and logs the menu click, which also happens when
	 * onCreate calls this for listIndex 1.
	 */
	private void getDateWorrySinks() {
		menu_list_content.setVisibility(View.VISIBLE);
		integers = new ArrayList<Integer>();
		integers.add(R.drawable.search_a);
		integers.add(R.drawable.search_b);
		integers.add(R.drawable.search_c);
		integers.add(R.drawable.search_d);
		// Five images, so positions 0 to 4 match the five destinations handled by the click
		// listener below.
		integers.add(R.drawable.search_e);
	
		final SXHAdapter adapter = new SXHAdapter(integers,
				getApplicationContext());
		menu_list_content.setAdapter(adapter);

		// The grid is shared with getDataTitle, which uses three columns, so each method must set
		// its own column count.
		menu_list_content.setNumColumns(1);
		item_list.setVisibility(View.GONE);
		layout.setVisibility(View.GONE);
		/**
		 * 省心汇 指定 recommendTagCode 为 Z6 Z7
		 */
		menu_list_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 to 2 go through this if chain and 3 and 4 through the switch below;
				// each position reaches only one of them. For example, position 0 pushes
				// TimeListActivity with code "Z7" and POSITIONPAGE_6.
				if (position == 0) {
					String recommendCode = "Z7";
					TimeListActivity.push(SearchActivity.this,recommendCode,TimeListActivity.POSITIONPAGE_6);
				} else if(position==1) {
					String recommendCode = "Z6";
					TimeListActivity.push(SearchActivity.this,recommendCode,TimeListActivity.POSITIONPAGE_5);

				}else if(position==2){
					Intent intent = new Intent(
							SearchActivity.this.getApplicationContext(),
							CouponActivity.class);
					startActivity(intent);
				}
				switch (position) {
				// Both cases open SpecialActivity and differ only in the "tagIndx" extra, "0" or
				// "1"; the qrcode icon sends the same "0".
				case 3:
					Intent intent1 = new Intent(
							getApplicationContext(),
							SpecialActivity.class);
					intent1.putExtra("tagIndx", "0");
					startActivity(intent1);

					break;
				case 4:
					Intent intent = new Intent(
							getApplicationContext(),
							SpecialActivity.class);
					intent.putExtra("tagIndx", "1");
					startActivity(intent);
					break;
				}
			}

		});

		adapter.notifyDataSetChanged();
		UmengUtil.search_click_left_bar_percentage(SearchActivity.this,"省心汇");
	}


	/**
	 * Sends a GET to categoryInfoList with no parameters and parses the reply with Gson into
	 * ItemNameEntity. infoList feeds the row adapter and itemList feeds the banner. The adapter is
	 * set even when itemList is empty, but the banner header and panel visibility change only when
	 * itemList has entries.
	 */
	private void getData() {
		Map<String, String> map = new HashMap<String, String>();
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandlerGet(
				SearchActivity.this,
				HttprequestConstant.categoryInfoList,
				map,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						try {
							Gson gson = new Gson();
							// Any parse failure or null data ends in the catch below, which prints
							// the trace and leaves the views as they were.
							final ItemNameEntity entity = gson.fromJson(
									content, ItemNameEntity.class);

							List<ItemNameEntity.InfoList> infoLists = entity.data.infoList;
							// Final so the banner click listener can index it by page position.
							final List<ItemNameEntity.ItemList> itemLists =  entity.data.itemList; 
							ListViewAdapter adapter = new ListViewAdapter(infoLists);
							item_list.setAdapter(adapter);
							View hanView = LayoutInflater.from(
									SearchActivity.this).inflate(
									R.layout.home_item_viewpage2, null);
							ConvenientBanner banner = (ConvenientBanner) hanView.findViewById(
									R.id.convenientBanner);
							banner.setOnItemClickListener(new OnItemClickListener(){
								@Override
								public void onItemClick(int position)
								{
									
									// The type string is parsed at click time, outside the try
									// block of onSuccess. Value 1 opens details, 0 returns to
									// MainActivity, 3 opens a commodity list with code and title,
									// 2 opens the share rule page, and any other number does
									// nothing.
									String type =  itemLists.get(position).itemType;
									int typeid = Integer.parseInt(type);
									switch (typeid)
									{
									case 1:
										ParticularsActivity.push(SearchActivity.this,
												itemLists.get(position).recommendCode);
										break;
									case 0:
										Intent intent = new Intent();
										Bundle bundleObject = new Bundle();
										// MainActivity receives int tagIndx 3 and an "obj" string
										// naming this screen.
										bundleObject.putInt("tagIndx", 3);
										bundleObject.putString("obj","ui.tab.search.SearchActivity");
										intent.putExtras(bundleObject);
										intent.setClass(SearchActivity.this,MainActivity.class);
										startActivity(intent);
										break;
									case 3:
										CommodityListActivity.push(SearchActivity.this,
												itemLists.get(position).recommendCode,itemLists.get(position).title);
										break;
									case 2:
										ShareRuleActivity.push(SearchActivity.this,
												itemLists.get(position).recommendCode,
												itemLists.get(position).contextId,itemLists.get(position).title);
										break;
									default:break;
									}
								}
							});

							if (entity.data.itemList != null && entity.data.itemList.size()>0) {
								ViewPageBanner viewPageBanner = new ViewPageBanner(entity.data.itemList, 0.1);
								viewPageBanner.initViewPage(banner);
								
								// The old header is removed only for a menu-started reload whose
								// new adapter has rows, and isture is then reset. The first load
								// from onCreate leaves isture false, so nothing is removed then.
								if (isture){
									if (adapter != null && adapter.getCount() > 0) {
										item_list.removeHeaderView(typeHanView);
										isture = false;
									}
								}
								item_list.addHeaderView(hanView);
								
								// Remembered so the next menu reload can remove exactly this
								// header.
								typeHanView = hanView;
								layout.setVisibility(View.GONE);
								item_list.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * Sends a GET to recommendedContentTypeList and reads data.contentTypeList into BottomTitle
	 * objects, shown in the shared grid in three columns. On any failure the grid is emptied and
	 * its item click listener cleared.
	 */
	private void getDataTitle() {
        Map<String, String> map = new HashMap<String, String>();
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandlerGet(
                SearchActivity.this, HttprequestConstant.recommendedContentTypeList,
                map, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject jso = new JSONObject(content).getJSONObject("data");
                            // The outer object is read with org.json and the array is turned back
                            // into text so fastjson can map it to BottomTitle.
                            bottomTitles = JSONArray.parseArray(jso.getJSONArray("contentTypeList").toString(), BottomTitle.class);

                            final SearchGridItemAdapter adapter = new SearchGridItemAdapter(bottomTitles,
                                    SearchActivity.this);
                            menu_list_content.setAdapter(adapter);
                            
                            adapter.notifyDataSetChanged();
                            menu_list_content.setNumColumns(3);

						} catch (Exception e) {
							e.printStackTrace();
							menu_list_content.setAdapter(null);
							menu_list_content.setOnItemClickListener(null);
						}
					}
				});
	}

	/**
	 * One row per top-level category: a title plus a nested GridView of that category's
	 * subcategories, each bound by its own GridViewAdapter.
	 */
	public class ListViewAdapter extends BaseAdapter {

		List<ItemNameEntity.InfoList> infoLists;
		/**
		 * Holds only the grid adapter of the row bound most recently, since each getView replaces
		 * it.
		 */
		GridViewAdapter adapter;

		public ListViewAdapter(List<ItemNameEntity.InfoList> infoLists) {
			this.infoLists = infoLists;
		}

		@Override
		public int getCount() {
			// A null list throws NullPointerException here.
			return infoLists.size();
		}

		@Override
		public Object getItem(int position) {
			return infoLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListHolder holder = null;
			// 每次都重新创建视图，不复用 convertView
			if (true) {
				holder = new ListHolder();
				convertView = LayoutInflater.from(SearchActivity.this).inflate(
						R.layout.search_list_item, null);
				holder.list_text = (TextView) convertView
						.findViewById(R.id.list_text);
				holder.gridview = (GridView) convertView
						.findViewById(R.id.gridview);

				convertView.setTag(holder);
			} else {
				holder = (ListHolder) convertView.getTag();
			}

			holder.list_text.setText(infoLists.get(position).categoryName);

			// A fresh grid adapter is built each time a row is bound.
			adapter = new GridViewAdapter(infoLists.get(position).categoryInfoList);
			holder.gridview.setAdapter(adapter);

			return convertView;
		}

	}

	/**
	 * Binds subcategory cells, reusing convertView through a GridHolder stored as its tag.
	 */
	public  class GridViewAdapter extends BaseAdapter {
		private List<ItemNameEntity.InfoList> infoLists;

		public void setInfoLists(List<ItemNameEntity.InfoList> infoLists) {
			this.infoLists = infoLists;
		}

		public GridViewAdapter(List<ItemNameEntity.InfoList> data) {
			this.infoLists = data;
		}

		@Override
		public int getCount() {
			return infoLists.size();
		}

		@Override
		public Object getItem(int position) {
			return infoLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			GridHolder holder = null;
			if (convertView == null) {
				holder = new GridHolder();
				convertView = LayoutInflater.from(SearchActivity.this).inflate(
						R.layout.search_item_grid, null);
				holder.grid_image = (ImageView) convertView.findViewById(R.id.grid_image);
				holder.grid_text = (TextView) convertView.findViewById(R.id.grid_text);
				holder.item_layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);

				convertView.setTag(holder);
			} else {
				holder = (GridHolder) convertView.getTag();
			}
			
			// Reattached on every bind so a recycled cell opens the category at its current
			// position, not the one it was first built for.
			holder.item_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// CommodityListActivity receives the category name and id as string extras.
					bundle.putString("categoryName",
							infoLists.get(position)
									.categoryName);
					bundle.putString("categoryId", infoLists.get(position).categoryId);
					
					intent.putExtras(bundle);
					intent.setClass(SearchActivity.this,
							CommodityListActivity.class);
					startActivity(intent);
				}
			});
			ImageLoadUtil.setImageViewBitmap(holder.grid_image, infoLists.get(position).imageUrl);

			holder.grid_text.setText(infoLists.get(position).categoryName);

			return convertView;
		}

	}

	/**
	 * Cached with setTag so a row's child views are looked up once per inflate.
	 */
	public static class ListHolder {
		TextView list_text;
		GridView gridview;
	}

	public static class GridHolder {
		ImageView grid_image;
		TextView grid_text;
		RelativeLayout item_layout;
	}
	
	/**
	 * 刷新ID
	 */
	@Override
	public void onResume() {
		super.onResume();
	
		// Re-read on every resume, so returning from LoginActivity picks up a new memberId. A null
		// or empty id hides the badge; otherwise the cart count is fetched into it.
		memberId = readUsername("memberId.txt");
		if (memberId == null || memberId.equals("")) {
			goshopnum_textview.setVisibility(View.GONE);
		} else {
			ShoppingCartUtil.getShopNumData(SearchActivity.this, memberId,
					haoJiaHttpRequestInterface, goshopnum_textview);
		}
	}
	
    /**
     * Brings the tapped menu row to the top using the best call for the API level. API 21 and up
     * jumps without animation, 11 to 20 animates over 500 ms, and 8 to 10 estimates a target to
     * scroll to.
     */
    private void smoothScroollListView(int pos)
    {
        if (Build.VERSION.SDK_INT >= 21) 
        {
        	mMenuListView.setSelectionFromTop(pos, 0);
        }
        else if(Build.VERSION.SDK_INT >= 11) 
        {
          	mMenuListView.smoothScrollToPositionFromTop(pos, 0, 500);
        } 
        else if(Build.VERSION.SDK_INT >= 8)
        {
    		// smoothScrollToPosition only makes a row visible, so a row below is pushed up by
    		// aiming further down. For example, with first 2, last 6 and pos 4, the target is
    		// 4+6-2-1 = 7; with first 0, last 3 and pos 2, it is 2+3 = 5.
    		int first = mMenuListView.getFirstVisiblePosition();
    		int last = mMenuListView.getLastVisiblePosition();
    		if(pos < first){
    			mMenuListView.smoothScrollToPosition(pos);
    		}else if(first == 0) {
    			mMenuListView.smoothScrollToPosition(pos + last - first);
    		}else{
    			mMenuListView.smoothScrollToPosition(pos + last - first - 1);
    		}
        }
		else
        {
        	// Below API 8 there is no smooth scrolling, so the list jumps straight to the row.
        	mMenuListView.setSelection(pos);
        }
    }
}
