/*
 * Lists the tracking entries of an order's packages. It reads orderPackageInfoResultList from the
 * given OrderDetailBean.Data on every call, so that list's current size sets the row count. Each
 * row shows an arrival description and time, and the connector image is hidden only on the last
 * row.
 */
package cn.sellavik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.entity.OrderDetailBean;

public class LogisticsAdapter extends BaseAdapter {

	private OrderDetailBean.Data data;
	private Context context;

	public LogisticsAdapter(OrderDetailBean.Data data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list must be non-null before the adapter is attached, since its size is read
		// directly here.
		return data.orderPackageInfoResultList.size();
	}

	@Override
	public Object getItem(int position) {
		return data.orderPackageInfoResultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (converView == null) {
			viewHolder = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(
					R.layout.logistics_item, null);
			viewHolder.context = (TextView) converView.findViewById(R.id.context);
			viewHolder.logistics_time = (TextView) converView.findViewById(R.id.logistics_time);
			viewHolder.logistics_l=(ImageView) converView.findViewById(R.id.logistics_l);
			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}
		viewHolder.context
				.setText(data.orderPackageInfoResultList.get(position).arrivalPointContext);
		viewHolder.logistics_time
				.setText(data.orderPackageInfoResultList.get(position).arrivalPointTime);
		// Last-row check: with 3 entries, position 2 equals getCount()-1 and hides logistics_l.
		// Every other position sets it visible again, which recycled rows need.
		if((getCount()-1)==position){
			viewHolder.logistics_l.setVisibility(View.GONE);
		}else{
			viewHolder.logistics_l.setVisibility(View.VISIBLE);
		}
		return converView;
	}

	class ViewHolder {
		private TextView context;
		private TextView logistics_time;
		private ImageView logistics_l;
	}

}
