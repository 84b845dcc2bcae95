/*
 * Shows after-sales records: order code and time, a refund status label with a colour, an action
 * label, and the product's image, title, type and quantity. The status and action texts come from
 * AfterSalesServerEntity static lookups keyed by the integer refund status. getItem returns null
 * and getItemId returns 0, so callers must read row data from the list they passed in.
 */
package cn.sellavik.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.entity.AfterSalesServerEntity;
import cn.sellavik.util.ImageUtil.ImageLoadUtil;

import java.util.List;

public class AfterSalesServerAdapter extends BaseAdapter{
	
	private Context mCotext;
	private List<AfterSalesServerEntity.AfterSalesServerData> listDates;

	public AfterSalesServerAdapter(Context mCotext, List<AfterSalesServerEntity.AfterSalesServerData> listDates) {
		this.mCotext = mCotext;
		this.listDates = listDates;
	}
	
	@Override
	public int getCount() {
		return listDates.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Holder pattern: child views are looked up once per inflated row and reused from the tag
		// when a row is recycled.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mCotext).
					inflate(R.layout.after_sales_adapter, null);
			viewHolder.order = (TextView) convertView.
					findViewById(R.id.order);
			viewHolder.ordertime = (TextView) convertView.
					findViewById(R.id.ordertime);
			viewHolder.refundstatus = (TextView) convertView.
					findViewById(R.id.refundstatus);
			viewHolder.text1 = (TextView) convertView.
					findViewById(R.id.text1);
			viewHolder.type = (TextView) convertView.
					findViewById(R.id.type);
			viewHolder.quantity = (TextView) convertView.
					findViewById(R.id.quantity);
			viewHolder.submitxt = (TextView) convertView.
					findViewById(R.id.submitxt);

			viewHolder.image1 = (ImageView) convertView.
					findViewById(R.id.image1);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// data.item must be non-null, because its image, title, type and quantity are read with no
		// check.
		AfterSalesServerEntity.AfterSalesServerData data=listDates.get(position);
		
		//订单编号: 下单时间: 售后状态:
		viewHolder.order.setText("订单编号:"+data.orderCode);
		viewHolder.ordertime.setText("下单时间:"+data.orderTime);
		// A null or empty refundStatus blanks both labels. Otherwise the value is trimmed and
		// parsed, so a non-numeric value throws NumberFormatException.
		if(!TextUtils.isEmpty(data.refundStatus)){
			int refunInt = Integer.parseInt(data.refundStatus.trim());
			String refundStatus = AfterSalesServerEntity.getRefundStatus(refunInt);
			viewHolder.refundstatus.setText(refundStatus);				
			viewHolder.submitxt.setText(AfterSalesServerEntity.getSubmitOrderS(Integer.parseInt(data.refundStatus.trim())));
			// Status 6 replaces the looked-up action label: "已提交" when courierNumber is non-null,
			// otherwise a prompt to submit the courier number.
			if(refunInt == 6){//6退货退款待买家回寄状态
				if(data.courierNumber != null){
					viewHolder.submitxt.setText("已提交");
				}else{
					viewHolder.submitxt.setText("提交快递单号");
				}
			}
			// Statuses 3 and 8 are green, 0 is orange-red and every other value is dark grey. The
			// colour is set on each bind so a recycled row does not keep the old one.
			if(refunInt == 3||refunInt == 8){
				viewHolder.refundstatus.setTextColor(0xff02a54d);
			}else{
				//0申请售后状态
				if(refunInt == 0){
					viewHolder.refundstatus.setTextColor(0xffff4500);
				}else{
					viewHolder.refundstatus.setTextColor(0xff484848);
				}
				
			}
			
			
		}else{
			viewHolder.refundstatus.setText("");			
			viewHolder.submitxt.setText("");	
		}
		
		//图片
		ImageLoadUtil.setImageViewBitmap(viewHolder.image1,data.item.imgUrl);
		//文本名称
		viewHolder.text1.setText(data.item.itemTitle);
		//类型
		viewHolder.type.setText(data.item.type);		
		//数量
		viewHolder.quantity.setText("X"+data.item.quantity);
		
		

		return convertView;
	}
	class ViewHolder {
		private TextView order,ordertime,refundstatus;
		private TextView text1,type,quantity,submitxt;
		private ImageView image1;
		
	}

}
