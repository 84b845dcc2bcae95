/*
 * Shows OrderDetails entries in order_adapter_layout rows with name, color, money and an image
 * given as a drawable resource id. Each getView either inflates a row and caches its views in a
 * ViewHolder tag or reuses the holder of a recycled row. It then rewrites every field from the
 * entry at that position.
 */
package cn.sellavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.business.model.OrderDetails;

import java.util.List;

public class OrderDetailsAdapter extends BaseAdapter{
	private Context context;
	/**
	 * getCount, getItem and getView read it on each call, so the caller's changes show once the
	 * list asks for views again.
	 */
	private List<OrderDetails> details;

	public OrderDetailsAdapter(Context context, List<OrderDetails> details) {
		this.context = context;
		this.details = details;
	}

	@Override
	public int getCount() {
		return details.size();
	}

	@Override
	public Object getItem(int position) {
		return details.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(converView==null){
			viewHolder=new ViewHolder();
			converView=LayoutInflater.from(context).inflate(R.layout.order_adapter_layout, null);
			viewHolder.order_name=(TextView)converView.findViewById(R.id.order_name);
			viewHolder.order_color=(TextView)converView.findViewById(R.id.order_color);
			viewHolder.order_money=(TextView)converView.findViewById(R.id.order_money);
			viewHolder.order_number=(TextView)converView.findViewById(R.id.order_number);
			// The view is looked up under the layout id order_iamge.
			viewHolder.order_image=(ImageView)converView.findViewById(R.id.order_iamge);
			converView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)converView.getTag();
		}
		viewHolder.order_name.setText(details.get(position).getName());
		viewHolder.order_color.setText(details.get(position).getColor());
		viewHolder.order_money.setText(details.get(position).getMoney());
		viewHolder.order_number.setText(details.get(position).getName());
		// getIamge must return a valid drawable resource id, since setImageResource treats the int
		// as one.
		viewHolder.order_image.setImageResource(details.get(position).getIamge());
		
		return converView;
	}

	public class ViewHolder{
		private TextView order_name;
		private TextView order_color;
		private TextView order_money;
		private TextView order_number;
		private ImageView order_image;
		
	}
	
}
