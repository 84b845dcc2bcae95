/*
 * Binds a list of CommdityModel items to rows showing a title, two prices and an image. Image
 * loading is delegated to the host CommonActivity's showImage. Rows are recycled through a
 * ViewHolder, and every field is set again on each bind so reused views never keep an earlier
 * item's values.
 */
package cn.sellavik.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.CommdityModel;
import cn.sellavik.ui.common.CommonActivity;

import java.util.List;

public class NewArrivalAdapter extends BaseAdapter {
	private CommonActivity context;
	private List<CommdityModel> mList;
	
	public NewArrivalAdapter(CommonActivity context, List<CommdityModel> mList){
		this.context=context;
		this.mList=mList;
	}
	@Override
	public int getCount() {
    
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
	
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(converView==null){
			viewHolder=new ViewHolder();
			converView=LayoutInflater.from(context).inflate(R.layout.new_arrival, null);
			viewHolder.new_arrival_name=(TextView) converView.findViewById(R.id.new_arrival_name);
			viewHolder.new_arrival_price=(TextView) converView.findViewById(R.id.new_arrival_price);
			viewHolder.new_arrival_newprice=(TextView) converView.findViewById(R.id.new_arrival_newprice);
			viewHolder.new_arrival_image=(ImageView) converView.findViewById(R.id.new_arrival_image);
			converView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) converView.getTag();
		}
		viewHolder.new_arrival_name.setText(mList.get(position).getRecommendTitle());
		// new_arrival_price gets the SKU discount price and new_arrival_newprice gets the original
		// price; keep this pairing in mind when changing either view's styling in the layout.
		viewHolder.new_arrival_price.setText(mList.get(position).getSkuDiscountPrice());
		viewHolder.new_arrival_newprice.setText(mList.get(position).getSkuOriginalPrice());
		// Called on every bind, including recycled rows, so the image view is pointed at the
		// current item's image URL.
		context.showImage(mList.get(position).getRecommendImageUrl(), viewHolder.new_arrival_image);
	
		return converView;
	}
	class ViewHolder{
		private TextView new_arrival_name;
		private TextView new_arrival_price;
		private TextView new_arrival_newprice;
		private ImageView new_arrival_image;
	}

}
