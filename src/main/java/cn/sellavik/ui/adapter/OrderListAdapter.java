/*
 * Lists the goods of an order, each row showing name, color, quantity, price and an image. The
 * image is loaded through the host CommonActivity's showImage. Rows are recycled through a
 * ViewHolder, and all fields are rebound on every call to getView.
 */
package cn.sellavik.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.ListModel;
import cn.sellavik.ui.common.CommonActivity;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	private CommonActivity context;
	private List<ListModel> mList;
	
	public OrderListAdapter(CommonActivity context, List<ListModel> mList){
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
			converView=LayoutInflater.from(context).inflate(R.layout.order_list_item, null);
			viewHolder.list_name=(TextView) converView.findViewById(R.id.list_name);
			viewHolder.list_color=(TextView) converView.findViewById(R.id.list_color);
			viewHolder.list_count=(TextView) converView.findViewById(R.id.list_count);
			viewHolder.list_money=(TextView) converView.findViewById(R.id.list_money);
			viewHolder.list_image=(ImageView) converView.findViewById(R.id.list_image);
			converView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) converView.getTag();
		}
		viewHolder.list_name.setText(mList.get(position).getList_name());
		viewHolder.list_color.setText(mList.get(position).getList_color());
		// Quantity and price get a prefix for display: a count of 2 and money of 19.9 become "X2"
		// and "¥19.9". The values are concatenated as returned, with no decimal formatting.
		viewHolder.list_count.setText("X"+mList.get(position).getList_count());
		viewHolder.list_money.setText("¥"+mList.get(position).getList_money());
		// A CommonActivity is required rather than a plain Context because image loading goes
		// through its showImage.
		context.showImage(mList.get(position).getList_image(), viewHolder.list_image);
		return converView;
	}
	class ViewHolder{
		private TextView list_name;
	    private TextView list_color;
	    private TextView list_count;
	    private TextView list_money;
	    private ImageView  list_image;
	}

}
