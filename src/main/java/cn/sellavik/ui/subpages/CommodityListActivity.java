/*
 * Shows the goods of one category in a pull-to-refresh list. The category id and name come in as
 * intent extras, written by push and read by getBundle. getData posts the id to the search-list
 * endpoint, parses data.categoryInfoList into beans, installs a fresh CustomAdapter and scrolls to
 * the row whose category name matches. CustomAdapter swaps prices and labels for time-limited
 * items, adds a category header wherever the name changes, and skips image loads while a shared
 * flag says the list is flinging. Tapping a row opens ParticularsActivity with that item's code,
 * and onResume refreshes the cart count.
 */
package cn.sellavik.ui.subpages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.CategoryInfoListBean;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.adapter.XimuSimpleAdapter;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.util.ShoppingCartUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

//拉闪列表框的使用
public class CommodityListActivity extends CommonActivity {
	/**
	 * Wraps the real ListView and adds a refresh header row, which shifts click positions by one.
	 */
	PullToRefreshListView pullToRefreshListView;
	// 分类id
	private String categoryId = "";
	private TextView list_title;
	public TextView addcart_textview;
	/**
	 * Activity reference used by the listeners and adapters, for example to inflate CustomAdapter
	 * rows and to start ParticularsActivity.
	 */
	public CommodityListActivity context = this;
	public DemoClass democlass;
	public Map<String, Object> datamap;
	private ListView listView;
	/**
	 * Request helper created in onCreate; it must exist before findView runs, because findView
	 * calls getData.
	 */
	SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
	/**
	 * Null until the first successful load and replaced by each reload; the scroll listener checks
	 * for null before redrawing.
	 */
	CustomAdapter customAdapter;
	/**
	 * Grouped view of the beans, rebuilt by parseDataMap and read by every SearchModelAdapter
	 * method.
	 */
	private ArrayList<GroupModelBean> groupDataList;
	public List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	public List<Map<String, Object>> dataListads = null;
	/**
	 * Last parsed bean list; the click handler indexes into it, so it must be the same list the
	 * current adapter shows.
	 */
	List<CategoryInfoListBean> categoryInfoListBeans;
	SearchModelAdapter searchModelAdapter;
	List<String> categoryNames = new ArrayList<String>();
	/**
	 * Each value becomes one group header in parseDataMap, in HashMap iteration order, so group
	 * order is not insertion order.
	 */
	Map<String, String> categoryNamesMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.commodity_list_layout);

		// Built before findView because findView ends up sending the first request through it.
		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);

		findView();

	}

	/**
	 * Category name from the extras, used for the title bar and to choose which row getData
	 * scrolls to.
	 */
	String categoryName;

	@SuppressLint("WrongViewCast")
	private void findView() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.commodity_qingsong_list);
		// Only pulling from the top is enabled, and each pull reloads the whole list rather than
		// appending.
		pullToRefreshListView.setMode(Mode.PULL_FROM_START);
		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A refresh only re-requests; the success callback swaps in a new adapter and
				// stops the indicator.
				getData();
			}
		});
		listView = pullToRefreshListView.getRefreshableView();

		groupDataList = new ArrayList<GroupModelBean>();
		list_title = (TextView) findViewById(R.id.list_title);
		// Both fields point at the same list_title view; onResume later passes goshopnum_textview
		// to ShoppingCartUtil or hides it.
		goshopnum_textview=addcart_textview=(TextView)findViewById(R.id.list_title);
		// Must run before getData so categoryId holds the extra; otherwise the request sends the
		// empty default.
		getBundle();
		getData();
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// Example: the first product sits at list position 1, so tapping arg2 = 3 opens
				// the bean at index 2 of the last parsed list.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// 列表带有下拉刷新头部，位置需减一
				bundle.putString("itemCode", categoryInfoListBeans.get(arg2 - 1).getItemCode());
				intent.putExtras(bundle);
				intent.setClass(context, ParticularsActivity.class);
				startActivity(intent);

			}
		});
		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 快速滑动时不加载图片，停下后再刷新
				if (scrollState == SCROLL_STATE_FLING) {
					// With the flag cleared, getView shows only the placeholder and starts no
					// image loads while the list flings.
					isonLoadingComplete = false;
				} else {
					if (customAdapter != null) {
						isonLoadingComplete = true;
						// Once scrolling settles or is finger-driven, redrawing the visible rows
						// lets getView start their image loads.
						customAdapter.notifyDataSetChanged();
					}
				}
			}
		});

	}

	/**
	 * Sends categoryId to the search-list endpoint and rebuilds the list from the reply; every
	 * path ends the refresh indicator.
	 */
	public void getData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("categoryId", categoryId);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.searchlist, map,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Log.e("tag", "content================" + content);
						try {
							JSONObject obj = new JSONObject(content);
							// Expects a reply shaped like {"data":{"categoryInfoList":[...]}}; a
							// missing key throws JSONException, caught below.
							JSONObject jsonData = obj.getJSONObject("data");
							categoryInfoListBeans = JSON.parseArray(jsonData.getJSONArray("categoryInfoList").toString(),
									CategoryInfoListBean.class);
							// A new adapter over the new list on each load, built with the
							// application context; rows still inflate with the Activity.
							customAdapter = new CustomAdapter(getApplication(), categoryInfoListBeans);
							listView.setAdapter(customAdapter);

							// The loop does not stop at a match, so the last matching row ends up
							// at the top; matches at 4 and 5 end at row 5.
							for (int i = 0; i < categoryInfoListBeans.size(); i++) {
								if (categoryName != null && categoryName.equals(categoryInfoListBeans.get(i).getCategoryName())) {
									listView.setSelectionFromTop(i, 0);
								}
							}

							// Called on both the success and exception paths so the pull indicator
							// always stops.
							pullToRefreshListView.onRefreshComplete();
						} catch (JSONException e1) {
							e1.printStackTrace();
							pullToRefreshListView.onRefreshComplete();
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						// On failure the previous adapter and bean list stay in place.
						pullToRefreshListView.onRefreshComplete();
					}
				});
	}

	/**
	 * Makes one empty group for each categoryNamesMap value, then puts each bean into the group
	 * whose name equals its categoryName. With groups A and B and beans named A, B, A, group A
	 * gets two beans and B gets one. Beans with a null name or a name not in the map are dropped.
	 */
	private void parseDataMap(List<CategoryInfoListBean> alldatalist) {
		groupDataList.clear();

		ArrayList<GroupModelBean> formartDataList = new ArrayList<GroupModelBean>();

		// 初始化分组头部。
		Set<Entry<String, String>> entry = categoryNamesMap.entrySet();
		Iterator<Entry<String, String>> it = entry.iterator();
		while (it.hasNext()) {
			Entry<String, String> map = (Entry<String, String>) it.next();
			GroupModelBean groupModel = new GroupModelBean();
			groupModel.setGroup(map.getValue());
			groupModel.setGroupList(new ArrayList<CategoryInfoListBean>());
			formartDataList.add(groupModel);
		}

		// 开始分类
		for (GroupModelBean groupModel : formartDataList) {
			String groupName = groupModel.getGroup();
			// Empty input returns early, so groupDataList stays as the list emptied by the clear
			// above.
			if (alldatalist.size() == 0)
				return;

			for (CategoryInfoListBean info : alldatalist) {
				if (info.getCategoryName() != null)
					if (info.getCategoryName().equals(groupName)) {
						groupModel.getGroupList().add(info);
					}
			}
		}

		// Swaps in the new list as a whole instead of copying into the old one.
		groupDataList = formartDataList;
		Log.e("tag", "22222======" + groupDataList.size());

	}

	/**
	 * Without extras, categoryId stays empty, categoryName stays null and the title bar is not set
	 * up.
	 */
	public void getBundle() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			categoryId = bundle.getString("categoryId");
			categoryName = bundle.getString("categoryName");
			// The category name becomes the title text.
			titleButtonManage(CommodityListActivity.this, true, true, categoryName, "");
		}
	}

	/**
	 * Opens this screen with the two extras under the same keys that getBundle reads back.
	 */
	public static void push(Context context, String categoryId , String categoryName) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("categoryId", categoryId);
		bundle.putString("categoryName", categoryName);
		intent.putExtras(bundle);
		intent.setClass(context, CommodityListActivity.class);
		context.startActivity(intent);
		
		
	}

	/**
	 * Shared by the scroll listener and CustomAdapter.getView; it starts true so the first bind
	 * loads images.
	 */
	private boolean isonLoadingComplete = true;

	// 列表填充的适配器
	class CustomAdapter extends BaseAdapter {
		private Context mContext;
		/**
		 * Set during each getView call from the current bean and only read within that call.
		 */
		public Integer timeLimit;
		public Integer groupLimit;
		List<CategoryInfoListBean> categoryInfoListBeans;
		private LayoutInflater mLayoutInflater;

		public CustomAdapter(Context pContext, List<CategoryInfoListBean> categoryInfoListBeans1) {
			this.mContext = pContext;
			this.categoryInfoListBeans = categoryInfoListBeans1;
			mLayoutInflater = LayoutInflater.from(mContext);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.commoditylist_detail, null);
				viewHolder.commodity_text = (TextView) convertView.findViewById(R.id.commodity_text);
				viewHolder.commodity_newPrice = (TextView) convertView.findViewById(R.id.commodity_newPrice);
				viewHolder.commodity_price = (TextView) convertView.findViewById(R.id.commodity_price);
				viewHolder.commodity_image = (ImageView) convertView.findViewById(R.id.commodity_image);
				viewHolder.new_price = (TextView) convertView.findViewById(R.id.new_price);
				viewHolder.price = (TextView) convertView.findViewById(R.id.price);
				viewHolder.timeLimitText = (TextView) convertView.findViewById(R.id.timeLimit);
				viewHolder.groupLimitText = (TextView) convertView.findViewById(R.id.groupLimit);
				viewHolder.title = (TextView) convertView.findViewById(R.id.list_title);
				// Keeps the layout's default label texts from first inflation, so non-time-limited
				// rows can restore them after a recycled row showed the time-limited labels.
				viewHolder.newPriceLabel = viewHolder.new_price.getText();
				viewHolder.priceLabel = viewHolder.price.getText();
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			CategoryInfoListBean categoryInfoListBean = categoryInfoListBeans.get(position);
			viewHolder.commodity_text.setText(categoryInfoListBean.getItemTitle());
			viewHolder.commodity_newPrice.setText(categoryInfoListBean.getSkuPrice());
			viewHolder.commodity_price.setText(categoryInfoListBean.getSkuOriginalPrice());

			if (isonLoadingComplete) {
                final ViewHolder holder = viewHolder;
				// Tags the ImageView with its URL so the callback can tell whether the view was
				// rebound to another item before the load finished.
				viewHolder.commodity_image.setTag(categoryInfoListBean.getItemMasterImage());
				// The placeholder stays centered until the bitmap arrives, then the scale switches
				// to center-crop.
				viewHolder.commodity_image.setImageResource(R.drawable.default_s);
				viewHolder.commodity_image.setScaleType(ScaleType.CENTER);
				ImageLoader.getInstance().loadImage(categoryInfoListBean.getItemMasterImage(), new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
								// Example: a row bound to URL X and then recycled to URL Y carries
								// tag Y, so X's late result is ignored.
								if (imageUri == null || !imageUri.equals(holder.commodity_image.getTag())) {
									return;
								}
								holder.commodity_image.setImageBitmap(bitmap);
								holder.commodity_image.setScaleType(ScaleType.CENTER_CROP);
							}
						});
			} else {
				// Clearing the tag makes any pending callback from an earlier bind fail the
				// equality check.
				viewHolder.commodity_image.setTag(null);
				viewHolder.commodity_image.setImageResource(R.drawable.default_s);
				viewHolder.commodity_image.setScaleType(ScaleType.CENTER);
			}

			viewHolder.itemcode = categoryInfoListBean.getItemCode();

			// An empty string counts as 0, any other value is parsed and a non-numeric one throws
			// NumberFormatException; only the value 1 turns the badge on.
			if (categoryInfoListBean.getTimeLimit().equals("")) {
				timeLimit = 0;
			} else {
				timeLimit = Integer.parseInt(categoryInfoListBean.getTimeLimit());
			}

			if (categoryInfoListBean.getGroupLimit().equals("")) {
				groupLimit = 0;
			} else {
				groupLimit = Integer.parseInt(categoryInfoListBean.getGroupLimit());
			}
			// Time-limited rows override the prices set above: special price as current, SKU price
			// as former, with the fixed labels.
			if (timeLimit == 1) {
				viewHolder.timeLimitText.setVisibility(View.VISIBLE);
				viewHolder.commodity_newPrice.setText(categoryInfoListBean.getSpecialPrice());
				viewHolder.commodity_price.setText(categoryInfoListBean.getSkuPrice());
				viewHolder.new_price.setText("限时价");
				viewHolder.price.setText("极好价");
			} else {
				viewHolder.timeLimitText.setVisibility(View.GONE);
				viewHolder.new_price.setText(viewHolder.newPriceLabel);
				viewHolder.price.setText(viewHolder.priceLabel);
			}

			if (groupLimit == 1) {
				viewHolder.groupLimitText.setVisibility(View.VISIBLE);
			} else {
				viewHolder.groupLimitText.setVisibility(View.GONE);
			}
			
			// Shows a header on row 0 and wherever the category name changes; names A, A, B give
			// headers on rows 0 and 2.
			if(needTitle(position)){
				viewHolder.title.setText(categoryInfoListBean.getCategoryName());
				viewHolder.title.setVisibility(View.VISIBLE);
			}else{
				viewHolder.title.setVisibility(View.GONE);
			}

			return convertView;
		}

		/**
		 * Caches one row's subviews and its default label texts.
		 */
		class ViewHolder {
			private TextView commodity_text; // 商品名称
			private TextView commodity_newPrice;// 商品现价
			private TextView commodity_price;// 商品原价

			private ImageView commodity_image;// 商品的图片
			public LinearLayout listviewlayout;
			public View viewDetail;
			public XimuSimpleAdapter xiadaptr;
			private TextView new_price;// 现在的价格
			private TextView price;// 原来的价格
			public String itemcode;
			private TextView timeLimitText;// 限时
			private TextView groupLimitText;// 拼店
			public ListView commodity_qingsong_list;
			private TextView list_title;

			TextView title;
			CharSequence newPriceLabel;
			CharSequence priceLabel;
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return categoryInfoListBeans != null ? categoryInfoListBeans.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null at or past the end; needTitle relies on this null instead of an
			// exception.
			return (categoryInfoListBeans != null && position < getCount()) ? categoryInfoListBeans.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		// 分类名与上一项不同时显示分类标题
		private boolean needTitle(int index) {
		    // The first row always gets a header.
		    if (index == 0) {
		      return true;
		    }
		    if (index < 0) {
		      return false;
		    }
		    CategoryInfoListBean currentEntity = (CategoryInfoListBean) getItem(index);
		    CategoryInfoListBean previousEntity = (CategoryInfoListBean) getItem(index - 1);
		    // With either bean missing, no header is shown.
		    if (null == currentEntity || null == previousEntity) {
		      return false;
		    }
		    String currentTitle = currentEntity.getCategoryName();
		    String previousTitle = previousEntity.getCategoryName();
		    // With either name missing, no header is shown.
		    if (null == previousTitle || null == currentTitle) {
		      return false;
		    }
		    return !currentTitle.equals(previousTitle);
		}

	}

	/**
	 * Expandable adapter over groupDataList: each group is a category name, each child one bean,
	 * and sections come from the group names' first letters.
	 */
	class SearchModelAdapter extends BaseExpandableListAdapter implements SectionIndexer {
		
		
		public Integer timeLimit;
		public Integer groupLimit;
		private LayoutInflater inflater;
		private Context context;

		public SearchModelAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			
			
			// 返回每个二级列表项
			return groupDataList.get(groupPosition).getGroupList().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Binds the bean at groupDataList[group].groupList[child], reading it again for each
		 * field, with the same time-limit and group-limit rules as CustomAdapter.
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;

			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.commoditylist_detail, null);
				viewHolder.commodity_text = (TextView) convertView.findViewById(R.id.commodity_text);
				viewHolder.commodity_newPrice = (TextView) convertView.findViewById(R.id.commodity_newPrice);
				viewHolder.commodity_price = (TextView) convertView.findViewById(R.id.commodity_price);
				viewHolder.commodity_image = (ImageView) convertView.findViewById(R.id.commodity_image);
				viewHolder.new_price = (TextView) convertView.findViewById(R.id.new_price);
				viewHolder.price = (TextView) convertView.findViewById(R.id.price);
				viewHolder.timeLimitText = (TextView) convertView.findViewById(R.id.timeLimit);
				viewHolder.groupLimitText = (TextView) convertView.findViewById(R.id.groupLimit);
		
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.commodity_text
			.setText(groupDataList.get(groupPosition).getGroupList().get(childPosition).getItemTitle());
	viewHolder.commodity_newPrice
			.setText(groupDataList.get(groupPosition).getGroupList().get(childPosition).getSkuPrice());
	viewHolder.commodity_price
			.setText(groupDataList.get(groupPosition).getGroupList().get(childPosition).getSkuOriginalPrice());

			// 将图片加载和图片显示的工作就交给了ImageLoader完成
			final ViewHolder holder = viewHolder;
			// Loads the image without a URL tag, so the bitmap is set on whichever view the holder
			// has when loading finishes.
			ImageLoader.getInstance().loadImage(
					groupDataList.get(groupPosition).getGroupList().get(childPosition).getItemMasterImage(),
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
							holder.commodity_image.setImageBitmap(bitmap);
						}
					});

			viewHolder.itemcode = groupDataList.get(groupPosition).getGroupList().get(childPosition).getItemCode();

			if (groupDataList.get(groupPosition).getGroupList().get(childPosition).getTimeLimit().equals("")) {
				timeLimit = 0;
			} else {
				timeLimit = Integer
						.parseInt(groupDataList.get(groupPosition).getGroupList().get(childPosition).getTimeLimit());
			}

			if (groupDataList.get(groupPosition).getGroupList().get(childPosition).getGroupLimit().equals("")) {
				groupLimit = 0;
			} else {
				groupLimit = Integer
						.parseInt(groupDataList.get(groupPosition).getGroupList().get(childPosition).getGroupLimit());
			}
			if (timeLimit == 1) {
				viewHolder.timeLimitText.setVisibility(View.VISIBLE);
				viewHolder.commodity_newPrice
						.setText(groupDataList.get(groupPosition).getGroupList().get(childPosition).getSpecialPrice());
				viewHolder.commodity_price
						.setText(groupDataList.get(groupPosition).getGroupList().get(childPosition).getSkuPrice());
				viewHolder.new_price.setText("限时价");
				viewHolder.price.setText("极好价");
			} else {
				viewHolder.timeLimitText.setVisibility(View.GONE);
			}

			if (groupLimit == 1) {
				viewHolder.groupLimitText.setVisibility(View.VISIBLE);
			} else {
				viewHolder.groupLimitText.setVisibility(View.GONE);
			}

			return convertView;
		}
		

		@Override
		public int getChildrenCount(int groupPosition) {
			return groupDataList.get(groupPosition).getGroupList().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupDataList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return groupDataList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// Inflates a new header on each call and ignores convertView; the layout root must be
			// a TextView for this cast.
			TextView result = (TextView) getLayoutInflater().inflate(R.layout.headercommdity, null);
			result.setText(groupDataList.get(groupPosition).getGroup());
			return result;

		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public Object[] getSections() {
			// No section objects are supplied.
			return null;
		}

		/**
		 * Returns 0 for '#', else the first group whose upper-cased first letter equals the
		 * section, else -1. Example: groups "apple" and "Banana" with section 'B' give 1. An empty
		 * group name throws at charAt(0).
		 */
		@Override
		public int getPositionForSection(int section) {
			String l;
			if (section == '#') {
				return 0;
			}
			for (int i = 0; i < groupDataList.size(); i++) {
				l = groupDataList.get(i).getGroup();
				char firstChar = l.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		class ViewHolder {
			private TextView commodity_text; // 商品名称
			private TextView commodity_newPrice;// 商品现价
			private TextView commodity_price;// 商品原价

			private ImageView commodity_image;// 商品的图片
			public LinearLayout listviewlayout;
			public View viewDetail;
			public XimuSimpleAdapter xiadaptr;
			private TextView new_price;// 现在的价格
			private TextView price;// 原来的价格
			public String itemcode;
			private TextView timeLimitText;// 限时
			private TextView groupLimitText;// 拼店
			public ListView commodity_qingsong_list;
			private TextView list_title;

		}

	}

	// 分组实体类
	private class GroupModelBean {

		/**
		 * Category name shown as the group header and matched against bean names in parseDataMap.
		 */
		private String group;
		/**
		 * Beans that parseDataMap put into this group.
		 */
		private ArrayList<CategoryInfoListBean> groupList;

		public String getGroup() {
			return group;
		}

		public void setGroup(String group) {
			this.group = group;
		}

		public ArrayList<CategoryInfoListBean> getGroupList() {
			return groupList;
		}

		public void setGroupList(ArrayList<CategoryInfoListBean> groupList) {
			this.groupList = groupList;
		}

	}

	// 获得焦点时，获取购物车的数量
	@Override
	public void onResume() {
		super.onResume();
		// Reads the member id from file on each resume, so a login change while the screen was
		// paused is picked up.
		memberId = readUsername("memberId.txt");
		if (memberId != null && !memberId.equals("")) {
			// Fetches the cart count through the shared request helper and shows it in
			// goshopnum_textview.
			ShoppingCartUtil.getShopNumData(CommodityListActivity.this, memberId, haoJiaHttpRequestInterface, goshopnum_textview);
		} else {
			// With no member id, the count view is hidden.
			goshopnum_textview.setVisibility(View.GONE);
		}
	}
}
