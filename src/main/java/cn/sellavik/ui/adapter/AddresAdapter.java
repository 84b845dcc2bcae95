/*
 * Binds a list of DeliveryListBean addresses to list rows. Each row shows the receiver, the phone,
 * the joined address and a default-address marker, and its buttons call back into the owning
 * CommonAddresActivity. The adapter reads the activity's isClick flag to show or hide each row's
 * edit area. It passes the row's id and the activity's userID to getDafulteddetail,
 * getDeleteAddres and getData. Editing starts EditAddresActivity with the address id in the extras
 * under "id".
 */
package cn.sellavik.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.DeliveryListBean;
import cn.sellavik.ui.subpages.CommonAddresActivity;
import cn.sellavik.ui.subpages.EditAddresActivity;
import cn.sellavik.widgth.MyAlertDialog;

import java.util.List;

public class AddresAdapter extends BaseAdapter {
	List<DeliveryListBean> deliveryListBeans;
	/**
	 * Typed as CommonAddresActivity rather than a plain Context, because getView reads its isClick
	 * and userID fields and calls its address methods.
	 */
	private CommonAddresActivity context; 
	/**
	 * setGone does nothing unless this is true.
	 */
	private boolean isOpen;
	private setIsGone msetIsGone;
	private interface setIsGone{
		public void isGone(boolean isGone);
	}
	/**
	 * defaultflgString and setdefaultaddressflg are shared by all rows and written by the marker
	 * click handler: "1"/true when a row is marked default, "0"/false when the marker is cleared.
	 * They hold the result of the last click only.
	 */
	private String defaultflgString="0";//默认地址
	private Boolean  setdefaultaddressflg=true;
	
	/**
	 * Assigned from context.userID inside each click handler, just before it is passed to the
	 * activity.
	 */
	String memberId  ;//用户ID
	public AddresAdapter(List<DeliveryListBean> deliveryListBeans,CommonAddresActivity CommonAddresActivity) {
		this.deliveryListBeans=deliveryListBeans;
		this.context=CommonAddresActivity;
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
	/**
	 * A field, not a local, so after each getView call it points at the holder of the row bound
	 * last; setGone works through it.
	 */
	ViewHolder viewHolder;
	
	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		// Holder pattern: a row is inflated once and its child views are cached in the tag. Every
		// visible state below must be set on each call, or a recycled row keeps the previous row's
		// look.
		if (converView == null) {
			viewHolder = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(
					R.layout.addres_adapter_layout, null);
			viewHolder.addres_name = (TextView) converView
					.findViewById(R.id.addres_name);
			viewHolder.addres_phone = (TextView) converView
					.findViewById(R.id.addres_phone);
			viewHolder.addres_text = (TextView) converView
					.findViewById(R.id.addres_text);
			viewHolder.edit_layout = (RelativeLayout) converView
					.findViewById(R.id.edit_layout);
			viewHolder.edit_text =(TextView) converView
					.findViewById(R.id.edit_text);
			viewHolder.delete =(TextView) converView
					.findViewById(R.id.delete);
			viewHolder.map=(ImageView) converView.findViewById(R.id.map);
			viewHolder.maps=(ImageView) converView.findViewById(R.id.maps);
			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}
		final DeliveryListBean deliveryListBean = deliveryListBeans.get(position);
		// A defaulted value of "0" hides the small map marker and shows map_false; any other
		// value, such as "1", shows the marker and map_true. getDefaulted must be non-null, since
		// toString is called on it.
		if("0".equals(deliveryListBean.getDefaulted().toString())){
			viewHolder.map.setVisibility(View.GONE);
			viewHolder.maps.setImageResource(R.drawable.map_false);
		}else{
			viewHolder.map.setVisibility(View.VISIBLE);
			viewHolder.maps.setImageResource(R.drawable.map_true);
		}
		// Edit-area visibility follows the activity's isClick flag, so switching edit mode only
		// shows once the rows are bound again.
		if (context.isClick) {//点击编辑
			viewHolder.edit_layout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.edit_layout.setVisibility(View.GONE);
		}
		viewHolder.addres_name.setText(deliveryListBean.getReceiver());
		viewHolder.addres_phone.setText(deliveryListBean.getPhone());
		// Concatenation with "" joins the region and the detailed address with no separator.
		viewHolder.addres_text.setText(deliveryListBean.getAddress()+""+deliveryListBean.getReceiverDetailAddress());
		//默认地址
		viewHolder.maps.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Tests the bean's stored flag, not the icon, and the bean is not changed here, so
				// repeated clicks take the same branch until the data is reloaded. Only the
				// not-default branch asks the activity to make this address default.
				if(!"0".equals(deliveryListBean.getDefaulted().toString())){
					setdefaultaddressflg = false;
					defaultflgString = "0";
					((ImageView) v).setImageResource(R.drawable.map_false);
				}else{
					defaultflgString = "1";
					setdefaultaddressflg = true;
					((ImageView) v).setImageResource(R.drawable.map_true);
					context.getDafulteddetail(deliveryListBeans.get(position).getId(), memberId=context.userID);
				}
			}
		});
		viewHolder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete asks for confirmation first; the cancel button's listener has an empty
				// body.
				MyAlertDialog dialog1 =new MyAlertDialog(context).builder().setTitle("提示").setEditText("确定要删除这个地址吗？").setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				dialog1.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The delete call runs before getData, so the reload is requested after
						// the delete has been issued.
						context.getDeleteAddres(deliveryListBeans.get(position).getId(), memberId=context.userID);
						context.getData();
					}
				}, position);
				dialog1.show();
			}
		});
		//编辑
		viewHolder.edit_text.setOnClickListener(new View.OnClickListener() {//点击编辑跳到编辑页面
			@Override
			public void onClick(View v) {
				Intent intent =new Intent();
				Bundle bundle =new Bundle();
				// The id is turned into a string before it goes into the bundle.
				bundle.putString("id",deliveryListBeans.get(position).getId().toString());
				intent.putExtras(bundle);
				intent.setClass(context,EditAddresActivity.class);
				context.startActivity(intent);
			}
		});
			return converView;
		}
	/**
	 * Each loop pass sets the edit area held in the viewHolder field, which is the holder of the
	 * last-bound row, and it does so only while isOpen is true.
	 */
	public void setGone(boolean isNoe){
		if(isOpen){
			for(int i=0;i<getCount();i++){
				
				if(isNoe){
					viewHolder.edit_layout.setVisibility(View.VISIBLE);
				}else{
					viewHolder.edit_layout.setVisibility(View.GONE);
				}
			}
		}
	}
		/**
		 * Caches a row's child views so findViewById runs only when the row is inflated.
		 */
		class ViewHolder {

			private RelativeLayout edit_layout;
			private TextView addres_name,addres_phone,addres_text;
			private TextView edit_text;
			private TextView delete;
			private ImageView map,maps;
		}
}
