/*
 * Lists group-buy items fetched from ITEM_GROUP_LIST in a pull-to-refresh list and opens
 * ParticularsActivity for a tapped item. getData runs on creation and on every pull. Its reply is
 * parsed with fastjson into groupList and handed to the inner GroupListAdapter. The refresh
 * indicator is stopped whether parsing succeeds, throws JSONException or the request fails. After
 * each successful reply the activity and the adapter hold the same list, so click positions match
 * the rows drawn. Rows reuse a commodity layout that shows the group label and hides the
 * time-limit label.
 */
package cn.sellavik.ui.subpages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.GroupListBean;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.adapter.XimuSimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupListActivity extends Activity implements View.OnClickListener{
	/**
	 * Replaced, not appended to, on each successful reply; click handling indexes into it.
	 */
	List<GroupListBean> groupList = new ArrayList<GroupListBean>();

	PullToRefreshListView group_list_list;
	
	private ListView listView;
	String categoryId;
	ImageView backbtncomm ;
	SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
	GroupListAdapter groupListAdapter;
	Map<String, String> categoryNamesMap = new HashMap<String, String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
		setContentView(R.layout.group_list_layout);
		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
		group_list_list = (PullToRefreshListView) findViewById(R.id.group_list_list);
		// The adapter and the item listener go on the inner ListView, not on the pull-to-refresh
		// wrapper.
		listView = group_list_list.getRefreshableView();
		backbtncomm = (ImageView) findViewById(R.id.backbtncomm);
		backbtncomm.setOnClickListener(this);
		groupListAdapter = new GroupListAdapter(this);
		listView.setAdapter(groupListAdapter);
		getData();
		// Only a pull-down from the top triggers a reload; there is no load-more from the end.
		group_list_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		group_list_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getData();
			}
			
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					// One is subtracted because the list reports positions one past the groupList
					// indexes: a tap reported as position 1 reads groupList index 0.
					bundle.putString("itemCode", groupList.get(position-1).getItemCode());
					intent.putExtras(bundle);
					intent.setClass(GroupListActivity.this, ParticularsActivity.class);
					startActivity(intent);
			}
		});
	}
	
	
	/**
	 * Sends an empty parameter map; the whole list is replaced on each call.
	 */
	public void getData() {
		Map<String, String> map = new HashMap<String, String>();
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.ITEM_GROUP_LIST, map, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					JSONObject dataObject = jsonObject.getJSONObject("data");
					// A missing data or groupList key throws JSONException, leaving the previous
					// list on screen. onRefreshComplete runs in that branch and in onFailure as
					// well, so the pull indicator is stopped in each of these outcomes.
					groupList = JSON.parseArray(dataObject.getJSONArray("groupList").toString(), GroupListBean.class);
					groupListAdapter.setData(groupList);
					group_list_list.onRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
					group_list_list.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				group_list_list.onRefreshComplete();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.backbtncomm:
			finish();
			break;

		default:
			break;
		}
	}
	class GroupListAdapter extends BaseAdapter{
		Context context;
		List<GroupListBean> groupList = new ArrayList<GroupListBean>();
		public GroupListAdapter(Context context) {
			this.context = context;
		}
		/**
		 * Replaces the list reference and redraws. In the shown code it is only called with the
		 * list the activity also holds.
		 */
		private void setData(List<GroupListBean> groupList){
			this.groupList = groupList;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return groupList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Holder reuse: a new row inflates the layout and caches its views in the tag, and a
			// recycled row reuses the cached views.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.commoditylist_detail, null);
				holder.commodity_text = (TextView) convertView.findViewById(R.id.commodity_text);
				holder.commodity_newPrice = (TextView) convertView.findViewById(R.id.commodity_newPrice);
				holder.commodity_price = (TextView) convertView.findViewById(R.id.commodity_price);
				holder.commodity_image = (ImageView) convertView.findViewById(R.id.commodity_image);
				holder.timeLimitText = (TextView) convertView.findViewById(R.id.timeLimit);
				holder.groupLimitText = (TextView) convertView.findViewById(R.id.groupLimit);
				convertView.setTag(holder);
			} else { 
				holder = (ViewHolder) convertView.getTag();
			}
			final GroupListBean bean = groupList.get(position);
			holder.commodity_text.setText(bean.getItemTitle());
			holder.commodity_newPrice.setText(bean.getSkuPrice());
			holder.commodity_price.setText(bean.getRefPrice());
			final ViewHolder holder1 = holder;
			// The image view is tagged with its bean so the asynchronous load below sets the
			// bitmap only if the row still shows that bean. A recycled row that has been retagged
			// for another item ignores the late bitmap.
			holder.commodity_image.setTag(bean);
			ImageLoader.getInstance().loadImage(bean.getImageUrl(), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					if (holder1.commodity_image.getTag() == bean) {
						holder1.commodity_image.setImageBitmap(loadedImage);
					}
				}
			});
			holder.itemcode = bean.getItemCode();
			// The shared row layout carries both labels, so each bind sets them explicitly rather
			// than keeping a recycled row's state.
			holder.groupLimitText.setVisibility(View.VISIBLE);
			holder.timeLimitText.setVisibility(View.GONE);
			return convertView;
		}
		
		class ViewHolder {
			
			public String itemcode;
			
			private TextView list_title;
			
			public LinearLayout listviewlayout;
			
			public XimuSimpleAdapter xiadaptr;
			
			public ListView commodity_qingsong_list;
			
			public View viewDetail;
			
			private ImageView commodity_image;
			
			private TextView commodity_text;
			
			private TextView commodity_newPrice;// 新价格
			
			private TextView commodity_price;// 价格
			
			private TextView groupLimitText;
			
			private TextView timeLimitText;
			
		}
		
	}
}
