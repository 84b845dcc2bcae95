/*
 * Binds product rows, each a Map of string keys to values, into the commoditylist_detail layout.
 * getView recycles rows through a ViewHolder tag and reads itemTitle, skuPrice, skuOriginalPrice,
 * itemMasterImage, itemCode, timeLimit and groupLimit from the map at the row's position via the
 * activity's maptoString. The two limit flags show or hide badge text views, and image loading is
 * handed to the hosting CommonActivity's showImage.
 */
package cn.sellavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.activity.CommonActivity;
import cn.sellavik.ui.adapter.XimuSimpleAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***
 * 商品列表适配器
 */
public class CommdityListAdapter extends BaseAdapter {
	private List<Map<String, Object>> mList;
	private TextView commodity_price;// 商品原价
	private TextView commodity_text;// 商品名称
	private TextView commodity_newPrice;// 折扣价
	private ImageView commodity_image;// 商品图
	private TextView list_title;
	public ListView commodity_qingsong_list;// 列表
	public LinearLayout listviewlayout;
	public Map<String, Object> datamap;
	private CommonActivity context;
	private LayoutInflater mInflater; 
	
	/**
	 * Overwritten on each getView call, so after a pass they hold the flags of the last row bound,
	 * not of any particular row.
	 */
	public Integer timeLimit,groupLimit;
	public View viewDetail;
	public CommdityListAdapter(CommonActivity context,
			List<Map<String, Object>> mList) {
		this.context = context;
		this.mList = mList;
		mInflater = (LayoutInflater) context  
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	}

	public int getCount() {

		return mList.size();
	}

	public Object getItem(int position) {

		return mList.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder;
		List<Object> ximus = new ArrayList<Object>();
		if (converView == null) {
			viewHolder = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(
					R.layout.commoditylist_detail, null);
			// The adapter-level view fields serve only as temporaries here; the ViewHolder keeps
			// the references that later binds read.
			commodity_text = (TextView) converView
					.findViewById(R.id.commodity_text);
			commodity_newPrice = (TextView) converView
					.findViewById(R.id.commodity_newPrice);
			commodity_price = (TextView) converView
					.findViewById(R.id.commodity_price);
			commodity_image = (ImageView) converView
					.findViewById(R.id.commodity_image);
			
			viewHolder.timeLimitText = (TextView)converView.findViewById(R.id.timeLimit);
			viewHolder.groupLimitText = (TextView)converView.findViewById(R.id.groupLimit);
			viewHolder.commodity_text = commodity_text;
			viewHolder.commodity_newPrice = commodity_newPrice;
			viewHolder.commodity_price = commodity_price;
			viewHolder.commodity_image = commodity_image;

			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}
		viewHolder.commodity_text.setText(context.maptoString(mList.get(
				position).get("itemTitle")));
		viewHolder.commodity_newPrice.setText(context.maptoString(mList.get(
				position).get("skuPrice")));
		viewHolder.commodity_price.setText(context.maptoString(mList.get(
				position).get("skuOriginalPrice")));
		
		context.showImage(context.maptoString(mList.get(
				position).get("itemMasterImage")),viewHolder.commodity_image);

		
		// The row's item code is kept on its holder, where it can be reached through the view tag.
		viewHolder.itemcode= context.maptoString(mList.get(
				position).get("itemCode"));
		
		// An empty string maps to 0; any other value must parse as an int, or parseInt throws
		// NumberFormatException. For example "1" gives 1, "0" gives 0 and "" gives 0.
		if(context.maptoString(mList.get(
				position).get("timeLimit")).equals("")){
			timeLimit = 0;
		}else{
			timeLimit = Integer.parseInt(context.maptoString(mList.get(
				position).get("timeLimit")));
		}
		if(context.maptoString(mList.get(
				position).get("groupLimit")).equals("")){
			groupLimit = 0;
		}else{
			groupLimit = Integer.parseInt( context.maptoString(mList.get(
				position).get("groupLimit")));
		}
		
		// Only exactly 1 shows the badge; 0, 2 or any other number hides it, and both branches set
		// visibility, so a recycled row is reset.
		if(timeLimit==1){
			viewHolder.timeLimitText.setVisibility(View.VISIBLE);
		}else{
			viewHolder.timeLimitText.setVisibility(View.GONE);
		}
		if(groupLimit==1){
			viewHolder.groupLimitText.setVisibility(View.VISIBLE);
		}else{
			viewHolder.groupLimitText.setVisibility(View.GONE);
		}
		return converView;
	}

	public class ViewHolder {
		private TextView commodity_price;// 商品原价
		private TextView commodity_text;// 商品名称
		private TextView commodity_newPrice;// 折扣价
		private ImageView commodity_image;// 商品图
		
		private TextView timeLimitText;
		private TextView groupLimitText;
		
		public ListView commodity_qingsong_list;// 列表
		public XimuSimpleAdapter  xiadaptr;
		public LinearLayout listviewlayout;
		
		public String itemcode;
	}
}
