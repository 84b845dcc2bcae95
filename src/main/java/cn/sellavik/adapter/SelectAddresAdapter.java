/*
 * Lists DeliveryListBean addresses in select_addres rows and marks one as picked. An entry whose
 * id is "xx" shows only the product_rlmode block. Every other entry shows the address block with
 * consignee, phone, address, detail and delivery time, plus a default marker when getDefaulted()
 * is "1". The picked row is the index given to setSeclection, and only that row shows
 * addres_select. The row count and row data come from deliveryListBeans.
 */
package cn.sellavik.adapter;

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
import cn.sellavik.business.model.SelectAddres;

import java.util.List;

public class SelectAddresAdapter extends BaseAdapter{
	 private Context context;
	  private List<SelectAddres> mList;
	   /**
	    * -1 matches no position, so no row is marked until setSeclection is called.
	    */
	   private int clickTemp = -1;
	   List<DeliveryListBean> deliveryListBeans;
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
		 * Only stores the index, so the mark moves when getView runs again.
		 */
		public void setSeclection(int position) {
			clickTemp = position;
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
		ViewHolder viewHolder=null;
		if(converView==null){
			viewHolder=new ViewHolder();
			converView=LayoutInflater.from(context).inflate(R.layout.select_addres, null);
			viewHolder.addres_start=(TextView)converView.findViewById(R.id.addres_start);
			viewHolder.addres_consignee=(TextView)converView.findViewById(R.id.addres_consignee);
			viewHolder.addres_phone=(TextView)converView.findViewById(R.id.addres_phone);
			viewHolder.addres_province=(TextView)converView.findViewById(R.id.addres_province);
			viewHolder.addres_specifically=(TextView)converView.findViewById(R.id.addres_specifically);
			viewHolder.deliveryTime=(TextView)converView.findViewById(R.id.deliveryTime);
			viewHolder.addres_select=(TextView)converView.findViewById(R.id.addres_select);
			viewHolder.product_rlmode=(RelativeLayout)converView.findViewById(R.id.product_rlmode);
			viewHolder.addres_layout=(LinearLayout)converView.findViewById(R.id.addres_layout);
			converView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)converView.getTag();
		}
		DeliveryListBean deliveryListBean=deliveryListBeans.get(position);
		// getId() must be non-null for every entry because equals is called on it. Both branches
		// set both blocks' visibility because a recycled row may come from the other kind of
		// entry.
		if(deliveryListBean.getId().equals("xx")){
			viewHolder.product_rlmode.setVisibility(View.VISIBLE);
			viewHolder.addres_layout.setVisibility(View.GONE);
		}else{
			viewHolder.product_rlmode.setVisibility(View.GONE);
			viewHolder.addres_layout.setVisibility(View.VISIBLE);
			 // getDefaulted() must be non-null, and any value other than "1" hides addres_start.
			 if(deliveryListBean.getDefaulted().equals("1")){
					 viewHolder.addres_start.setVisibility(View.VISIBLE);
				 }else{
					 viewHolder.addres_start.setVisibility( android.view.View.GONE );
				 }
				 viewHolder.addres_consignee.setText(deliveryListBean.getReceiver());
				 viewHolder.addres_phone.setText(deliveryListBean.getPhone());
				 viewHolder.addres_province.setText(deliveryListBean.getAddress());
				 viewHolder.addres_specifically.setText(deliveryListBean.getReceiverDetailAddress());
				 viewHolder.deliveryTime.setText(deliveryListBean.getDeliveryTime());
		}
		 // Checked for every entry, including "xx" ones, so the mark follows the stored index
		 // whatever the row shows.
		 if(clickTemp==position){
		 viewHolder.addres_select.setVisibility(View.VISIBLE);
		 }else{
			 // INVISIBLE rather than GONE keeps the marker's space, so unpicked rows take the same
			 // room as the picked one.
			 viewHolder.addres_select.setVisibility( android.view.View.INVISIBLE);
		 }
		 return converView;
	}
	class ViewHolder{
		private TextView addres_start;
		private TextView addres_consignee;
		private  TextView addres_phone;
		private TextView addres_province;
		private TextView addres_specifically;
		private TextView deliveryTime;
		private TextView addres_select;
		private RelativeLayout product_rlmode;
		private LinearLayout addres_layout;
	}
}
