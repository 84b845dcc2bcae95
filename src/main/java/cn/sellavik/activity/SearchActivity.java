/*
 * Lets the user browse a two-level category tree: a left list of level-one categories and a grid
 * of the level-two categories under the selected one. onResume either reloads both levels through
 * getMenuList and handler, or re-selects the last picked level-one row and fetches its children
 * through getMenuListContent and handlerContent. Init builds the adapters once around mMenusList,
 * getData and getImage, so the handlers clear and refill those same list objects in place before
 * notifying instead of replacing them. Tapping a grid cell opens CommodityListActivity with that
 * child's categoryId and a category name.
 */
package cn.sellavik.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.adapter.CategoryAdapter;
import cn.sellavik.adapter.SearchAdapter;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.view.MyGridView;
import cn.sellavik.widgth.SearchListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class SearchActivity extends CommonActivity {

	public static final String TAG = "MainActivity";
	private SearchListView mMenuListView;
	private MyGridView mContentListView;
	private CategoryAdapter mCategoryAdapter;
	private SearchAdapter searchAdapter;
    public DemoClass democlass;
    public Map<String,Object> datamap;
    public Map<String,Object> returnmap;
    private List<String> mMenusList = new ArrayList<String>();
    /**
     * Parallel to mMenusList: index i holds the categoryId of the level-one name at index i.
     */
    private List<String> mMenusCodeList = new ArrayList<String>();
    private List<String> getData = new ArrayList<String>();
    /**
     * Parallel to getData: each level-two name and its image URL share an index.
     */
    private List<String> getImage = new ArrayList<String>();
    /**
     * Reassigned from each response, unlike the adapter lists; dataListOne keeps the level-one
     * rows, while dataListTwo always holds the grid currently shown.
     */
    public List<Map<String,Object>> dataListOne = new ArrayList<Map<String, Object>>();
    public List<Map<String,Object>> dataListTwo = new ArrayList<Map<String, Object>>();
    /**
     * Index of the last selected level-one row; 0 both initially and for the first row, which
     * onResume treats the same way.
     */
    int indext;
    String categoryId;
	/**
	 * Self-reference passed to the adapters as their context.
	 */
	public SearchActivity context = this;
	/**
	 * Selected level-one row, compared against each tap so re-tapping the same row triggers no
	 * reload.
	 */
	public int currentPositon = 0;
	private int defItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_layout);
		
		titleButtonManage(this, false,
		        true, "搜索", "");
		Init();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == event.KEYCODE_BACK && event.getAction() == event.ACTION_DOWN) {	
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("tagIndx", 0);
			bundle.putString("obj", "activity.TopActivity");
			intent.putExtras(bundle);
			intent.setClass(SearchActivity.this, MainActivity.class);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void Init() {
		mMenuListView = (SearchListView) findViewById(R.id.menu_list);
		mContentListView = (MyGridView) findViewById(R.id.menu_list_content);
		mCategoryAdapter = new CategoryAdapter(context, mMenusList);
		mMenuListView.setAdapter(mCategoryAdapter);
		
		
		searchAdapter = new SearchAdapter(context, getData,getImage);
		mContentListView.setAdapter(searchAdapter);

		mContentListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent=new Intent();
						Bundle bundle=new Bundle();
						// position indexes dataListTwo because the grid is built from it in the
						// same order.
						bundle.putString("categoryId", dataListTwo.get(position).get("categoryId").toString());
						// With the first row selected, the child's own name is sent; otherwise the
						// selected level-one name is sent, e.g. row 2 selected sends dataListOne
						// row 2's name for every child tapped.
						if (currentPositon == 0) {
							bundle.putString("categoryName", dataListTwo.get(position).get("categoryName").toString());
						}else {
							bundle.putString("categoryName", dataListOne.get(currentPositon).get("categoryName").toString());
						}
						
						intent.putExtras(bundle);
						intent.setClass(SearchActivity.this, CommodityListActivity.class);
						startActivity(intent);
						overridePendingTransition(android.R.anim.slide_in_left,
										android.R.anim.slide_out_right);
					}
		});

		mMenuListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							
						if (currentPositon == position) {
							//如果当前点击position为上次已点击position相同则不做处理，如果不相同处理
						} else {

							// Order matters: currentPositon is updated before the fetch, so a grid
							// tap during loading already uses the new parent name.
							currentPositon = position;
							smoothScroollListView(position);
							mCategoryAdapter.setViewBackGround(position);
							mCategoryAdapter.notifyDataSetChanged();
							
							// The code is looked up by the same position, relying on
							// mMenusCodeList staying parallel to the displayed menu.
							getMenuListContent(mMenusCodeList.get(position));
							categoryId = mMenusCodeList.get(position);
							indext = position;
						}
					}
		});
	}
	
public void getMenuList() {
		
		
			new Thread() {
				public void run() {
	
					SortedMap<String, String> signparams = new TreeMap<String, String>();
	
					Map<String, Object> reqHashMap = new HashMap<String, Object>();
					// No parameters are added, so the request carries only what PackageSendData
					// builds from an empty map.
					reqHashMap = PackageSendData(signparams);
					DemoClass topDemoClass = getLocalDataListHttp(HttprequestConstant.topclass, reqHashMap);
					conMinaHttpServerPost(HttprequestConstant.topclass, handler, reqHashMap, true);
				}
	
			}.start();
		
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			DemoClass democlass = getMinaDataList(msg);
			
			// All six lists are cleared before parsing, so an empty or unsuccessful response
			// leaves both views with no entries.
			dataListOne.clear();
			dataListTwo.clear();
			mMenusList.clear();
			mMenusCodeList.clear();
			getData.clear();
			getImage.clear();
			if (democlass != null) {
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					List<Map<String,Object>> list = (List<Map<String, Object>>) datamap.get("categoryLevelOneList");  //取出list数据 
					dataListOne = list;
					if (dataListOne != null && !dataListOne.isEmpty()) {
						
						for (Map<String, Object> map : dataListOne) {
							String categoryName = "";	
							String categoryId = "";	
							// Each value is cast to String; name and id are appended together so
							// both lists keep matching indexes.
							categoryName = (String) map.get("categoryName");					
							categoryId = (String) map.get("categoryId");		
							mMenusList.add(categoryName);
							mMenusCodeList.add(categoryId);
						}
					
					}
					List<Map<String,Object>> listTwo = (List<Map<String, Object>>) datamap.get("categoryLevelTwoList");  //取出list数据 
					dataListTwo = listTwo;
					if (dataListTwo != null && !dataListTwo.isEmpty()) {
						for (Map<String, Object> map : dataListTwo) {
							String categoryName = "";
							String iImageUrl = "";
							categoryName = (String) map.get("categoryName");					
							iImageUrl = (String) map.get("imageUrl");	
							getData.add(categoryName);
							getImage.add(iImageUrl);
							
						}
			
					}
				} 
				// Adapters are notified only when a result was parsed; a null result leaves the
				// cleared lists unannounced.
				searchAdapter.notifyDataSetChanged(); 
				mCategoryAdapter.notifyDataSetChanged();
			} 
		
			super.handleMessage(msg);
		}

	};
	
public void getMenuListContent(final String categoryId) {
		
		// The toast only informs the user; the request thread is still started.
		if (!isNetworkAvailable(this)) {
			Toast.makeText(SearchActivity.this, "无法连接网络", Toast.LENGTH_SHORT).show();
		}
	
			new Thread() {
				public void run() {
	
					SortedMap<String, String> signparams = new TreeMap<String, String>();
					signparams.put("categoryId", categoryId);
	
					Map<String, Object> reqHashMap = new HashMap<String, Object>();
					reqHashMap = PackageSendData(signparams);
					// This stored result is what handlerContent checks first.
					democlass = getLocalDataListHttp(HttprequestConstant.beaseToptoSecond, reqHashMap);
					conMinaHttpServerPost(HttprequestConstant.beaseToptoSecond, handlerContent, reqHashMap, true);
				}
	
			}.start();
		
	}
	
	private Handler handlerContent = new Handler() {
		public void handleMessage(Message msg) {
			// democlass normally already holds the value the worker stored from
			// getLocalDataListHttp; the message is parsed only when that value was null.
			if (democlass == null) {
				democlass = getMinaDataList(msg);
			}
			
			if (democlass != null) {
				if (democlass.getSuccess()) {
					// Lists are cleared only on success, so a failed child request keeps the
					// previous grid.
					getData.clear();
					getImage.clear();
					datamap = democlass.getData();
					// Children come under categoryList here, not categoryLevelTwoList as in the
					// full menu response.
					List<Map<String,Object>> listTwo = (List<Map<String, Object>>) datamap.get("categoryList");  //取出list数据 
					dataListTwo = listTwo;
					if (dataListTwo != null && !dataListTwo.isEmpty()) {
						for (Map<String, Object> map : dataListTwo) {
							String categoryName = "";
							String iImageUrl = "";
							categoryName = (String) map.get("categoryName");					
							iImageUrl = (String) map.get("imageUrl");	
							getData.add(categoryName);
							getImage.add(iImageUrl);	
						}
			
					}
				} 
				searchAdapter.notifyDataSetChanged();  
				mCategoryAdapter.notifyDataSetChanged();	
			} 
		
			super.handleMessage(msg);
		}

	};
	
	
	@Override
	protected void onResume() {
		super.onResume();
		getShopNumData();
		// Example: after picking row 3 and returning from CommodityListActivity, row 3 is scrolled
		// to, highlighted and its children refetched using the menu codes still held from the
		// earlier load; with row 0 the whole tree is reloaded.
		if (indext != 0 && categoryId != null) {
			smoothScroollListView(indext);
			mCategoryAdapter.setViewBackGround(indext);
			mCategoryAdapter.notifyDataSetChanged();
			getMenuListContent(mMenusCodeList.get(indext));
			categoryId = mMenusCodeList.get(indext);
		}else{
			getMenuList();
		}
		
		
	}
	
	private void smoothScroollListView(int position) {
		// API 21 and later jump straight so the row sits at the top; API 11–20 scroll smoothly
		// over 500 ms to the same spot.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // API 21
			mMenuListView.setSelectionFromTop(position, 0);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // API  11
			mMenuListView.smoothScrollToPositionFromTop(position, 0, 500);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) { // 8
			int firstVisiablePosition = mMenuListView.getFirstVisiblePosition();  
			int lastVisiablePosition = mMenuListView.getLastVisiblePosition();
			// API 8–10 can only scroll a row into view, so the target is pushed down by the
			// visible span to bring the row near the top.
			if (position < firstVisiablePosition) {  
				mMenuListView.smoothScrollToPosition(position);
			} else if(firstVisiablePosition == 0) {
				// Example: first 0, last 6, position 3 scrolls to row 9; first 2, last 8, position
				// 5 scrolls to 5+8-2-1 = 10.
				mMenuListView.smoothScrollToPosition(position + 
						lastVisiablePosition - firstVisiablePosition);
			  } else {  
				  mMenuListView.smoothScrollToPosition(position + 
						  lastVisiablePosition - firstVisiablePosition - 1); 
			  }  
		} else {  
			// Below API 8 the list simply jumps to the row without animation.
			mMenuListView.setSelection(position); 
		}
	}
	
	
}
