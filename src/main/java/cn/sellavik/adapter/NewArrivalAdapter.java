/*
 * Lists CommdityModel items in new_arrival rows with a title, two prices and an image that the
 * hosting CommonActivity's showImage loads from getRecommendImageUrl. Child views are cached in a
 * ViewHolder set as the row's tag, so a recycled row skips the findViewById calls and only has its
 * data rewritten.
 */
package cn.sellavik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.activity.CommonActivity;
import cn.sellavik.business.model.CommdityModel;

import java.util.List;

public class NewArrivalAdapter extends BaseAdapter{
	/**
	 * Must be a CommonActivity because getView loads every row image through its showImage.
	 */
	private CommonActivity context;
	private List<CommdityModel> mList;
	public NewArrivalAdapter(CommonActivity context,List<CommdityModel> mList){
		this.context=context;
		this.mList=mList;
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
		ViewHolder viewHolder=null;
		if(converView==null){
			viewHolder=new ViewHolder();
			converView=LayoutInflater.from(context).inflate(R.layout.new_arrival, null);
			viewHolder.new_arrival_name=(TextView)converView.findViewById(R.id.new_arrival_name);
			viewHolder.new_arrival_price=(TextView)converView.findViewById(R.id.new_arrival_price);
			viewHolder.new_arrival_newprice=(TextView)converView.findViewById(R.id.new_arrival_newprice);
			viewHolder.new_arrival_image=(ImageView)converView.findViewById(R.id.new_arrival_image);
			converView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)converView.getTag();
		}
		viewHolder.new_arrival_name.setText(mList.get(position).getRecommendTitle());
		// new_arrival_price shows the discount price and new_arrival_newprice shows the original
		// price.
		viewHolder.new_arrival_price.setText(mList.get(position).getSkuDiscountPrice());
		viewHolder.new_arrival_newprice.setText(mList.get(position).getSkuOriginalPrice());
		// The image is requested on every bind, so a recycled row is pointed at its new position's
		// picture.
		context.showImage(mList.get(position).getRecommendImageUrl(),viewHolder.new_arrival_image);
		return converView;
	}
	class ViewHolder{
		private  TextView new_arrival_name;
		private TextView new_arrival_price;
		private TextView new_arrival_newprice;
		private ImageView new_arrival_image;
	}
}
