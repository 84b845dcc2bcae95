/*
 * Shows delivery addresses from a list of DeliveryListBean, one row each. A bean whose id is "xx"
 * shows the product_rlmode block in place of the address, and any other bean fills in receiver,
 * phone, address, detail address and delivery time. A selection marker appears only on the row
 * whose index equals clickTemp. setSeclection moves the marker, but the caller must refresh the
 * list afterwards for the change to show.
 */
package cn.sellavik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.DeliveryListBean;
import cn.sellavik.bean.SelectAddres;

import java.util.List;

public class SelectAddresAdapter extends BaseAdapter{
	
	private Context context;
	List<DeliveryListBean> deliveryListBeans;
	private List<SelectAddres> mList;
	
	public SelectAddresAdapter(Context context,List<DeliveryListBean> deliveryListBeans){
		this.context=context;
		this.deliveryListBeans=deliveryListBeans;   
	}
	
	public List<SelectAddres> getmList() {
		return mList;
	}

	
	public void setmList(List<SelectAddres> mList) {
		this.mList = mList;
	}

	/**
	 * -1 matches no row index, so no row shows the marker until setSeclection is called.
	 */
	private int clickTemp=-1;
	public void setSeclection(int position) {
		clickTemp = position;
	}
	
	
	@Override
	public int getCount() {
		return deliveryListBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return deliveryListBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The child views are looked up once per inflated row and cached in the tag. Recycled rows
		// still carry the previous row's visibility state, which is why every branch below sets
		// each visibility explicitly.
		if (converView == null) {
			viewHolder = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(R.layout.select_addres, null);
			viewHolder.addres_start=(TextView) converView.findViewById(R.id.addres_start);
			viewHolder.addres_consignee=(TextView) converView.findViewById(R.id.addres_consignee);
			viewHolder.addres_phone=(TextView) converView.findViewById(R.id.addres_phone);
			viewHolder.addres_province=(TextView) converView.findViewById(R.id.addres_province);
			viewHolder.addres_specifically=(TextView) converView.findViewById(R.id.addres_specifically);
			viewHolder.deliveryTime=(TextView) converView.findViewById(R.id.deliveryTime);
			viewHolder.addres_select=(TextView) converView.findViewById(R.id.addres_select);
			viewHolder.product_rlmode=(RelativeLayout) converView.findViewById(R.id.product_rlmode);
			viewHolder.addres_layout=(LinearLayout) converView.findViewById(R.id.addres_layout);
			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}
		final DeliveryListBean deliveryListBean=deliveryListBeans.get(position);
		// getId() must not be null, or equals throws a NullPointerException. The sentinel row gets
		// no address text, so its hidden address views may still hold text from a recycled row.
		if(deliveryListBean.getId().equals("xx"))
		{
			viewHolder.product_rlmode.setVisibility(View.VISIBLE);
			viewHolder.addres_layout.setVisibility(View.GONE);
		}
		else
		{
		    viewHolder.product_rlmode.setVisibility(View.GONE);
		    viewHolder.addres_layout.setVisibility(View.VISIBLE);
		    
		    // The default badge shows only when getDefaulted() is exactly "1", so "0", "" or any
		    // other value hides it. This check runs only for non-sentinel rows, and for those rows
		    // getDefaulted() must not be null.
		    if(deliveryListBean.getDefaulted().equals("1"))
		    {
		    	viewHolder.addres_start.setVisibility(View.VISIBLE);
		    }
		    else
		    {
		    	viewHolder.addres_start.setVisibility(View.GONE);
		    }
		    viewHolder.addres_consignee.setText(deliveryListBean.getReceiver());
		    viewHolder.addres_phone.setText(deliveryListBean.getPhone());
		    viewHolder.addres_province.setText(deliveryListBean.getAddress());
		    viewHolder.addres_specifically.setText(deliveryListBean.getReceiverDetailAddress());
		    viewHolder.deliveryTime.setText(deliveryListBean.getDeliveryTime());
		}
		// This check runs for every row, including the sentinel. INVISIBLE keeps the marker's
		// space in the layout, so a row does not change width when the selection moves onto or off
		// it.
		if(clickTemp==position)
		{
			viewHolder.addres_select.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.addres_select.setVisibility(View.INVISIBLE);
		}
		return converView;
	}
	class ViewHolder {
		private RelativeLayout product_rlmode;
		private LinearLayout addres_layout;
		private TextView addres_start;
		private TextView addres_consignee;
		private TextView addres_phone;
		private TextView addres_province;
		private TextView addres_specifically;
		private TextView deliveryTime;
		private TextView addres_select;
	}

}
