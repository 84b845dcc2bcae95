/*
 * Binds a list of DeliveryListBean entries to addres_layout rows for a ListView. The adapter keeps
 * the caller's list reference, so count, items and ids follow that list by position. getView
 * inflates a row once, caches its six TextViews in a ViewHolder stored as the view's tag, and on
 * every call refills them from the bean at that position.
 */
package cn.sellavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.DeliveryListBean;
import cn.sellavik.business.model.Addres;

import java.util.List;

public class AddresAdapter extends BaseAdapter {
	private List<Addres> mList;
	private Context context;
	List<DeliveryListBean> deliveryListBeans;
	/**
	 * Stores the list reference as passed; an empty list gives a count of zero and no rows.
	 */
	public AddresAdapter(List<DeliveryListBean> deliveryListBeans,Context context) {
		this.deliveryListBeans = deliveryListBeans;
		this.context = context;
	}
	public int getCount() {
		return deliveryListBeans.size();
	}

	public Object getItem(int position) {
		return deliveryListBeans.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder;

		// A null converView means there is no row to recycle, so a new one is inflated and its
		// view lookups are cached once.
		if (converView == null) {
			viewHolder = new ViewHolder();

			converView = LayoutInflater.from(context).inflate(
					R.layout.addres_layout, null);
			viewHolder.addres_start = (TextView) converView
					.findViewById(R.id.addres_start);
			viewHolder.addres_name = (TextView) converView
					.findViewById(R.id.addres_name);

			viewHolder.addres_phone = (TextView) converView
					.findViewById(R.id.addres_phone);

			viewHolder.addres_text = (TextView) converView
					.findViewById(R.id.addres_text);
			viewHolder.deliveryTime_text =(TextView) converView.findViewById(R.id.deliveryTime);
			viewHolder.addresdetail_text = (TextView) converView.findViewById(R.id.addresdetail_text);
			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}
		DeliveryListBean deliveryListBean = deliveryListBeans.get(position);
		// A defaulted value of "0" hides the addres_start marker and any other value shows it;
		// both branches set visibility, so a recycled row never keeps the previous row's state.
		if("0".equals(deliveryListBean.getDefaulted().toString())){
			viewHolder.addres_start.setVisibility(View.GONE);
		}else{
			viewHolder.addres_start.setVisibility(View.VISIBLE);
		}
		
		viewHolder.addres_name.setText( deliveryListBean.getReceiver());
		viewHolder.addres_phone.setText( deliveryListBean.getPhone());
		viewHolder.addres_text.setText( deliveryListBean.getAddress());
		viewHolder.deliveryTime_text.setText(deliveryListBean.getDeliveryTime());
		viewHolder.addresdetail_text.setText(deliveryListBean.getReceiverDetailAddress());
		return converView;
	}

	class ViewHolder {
		private TextView addres_start;
		private TextView addres_name;
		private TextView addres_phone;
		private TextView addres_text;
		private TextView deliveryTime_text;
		private TextView addresdetail_text;
	}

}
