/*
 * Lists balance history entries, each row showing the entry type, amount and creation time.
 * Amounts of the order-consumption type are drawn red. All others use the amount view's default
 * colors, captured once when the row is inflated.
 */
package cn.sellavik.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.BalanceBean;

import java.util.List;

public class MybalanceAdapter extends BaseAdapter {
	private Context context;
	private List<BalanceBean> mList;
	
	public MybalanceAdapter(Context context,List<BalanceBean> mList){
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.mybalance_item, null);
			viewHolder=new ViewHolder();
			viewHolder.balance_money=(TextView) convertView.findViewById(R.id.balance_money);
			viewHolder.balance_time=(TextView) convertView.findViewById(R.id.balance_time);
			viewHolder.balance_type=(TextView) convertView.findViewById(R.id.balance_type);
			// Saved from the freshly inflated layout so the default colors can be restored later;
			// a recycled view could already be red.
			viewHolder.balance_money_colors=viewHolder.balance_money.getTextColors();
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		viewHolder.balance_type.setText(mList.get(position).getBalanceType());
		viewHolder.balance_money.setText(mList.get(position).getBalanceValue());
		viewHolder.balance_time.setText(mList.get(position).getCreateTime());
		// Exact, case-sensitive match on the type text. The else branch restores the saved colors,
		// since a recycled view may still be red from an earlier row.
		if(mList.get(position).getBalanceType().equals("订单消费")){
			viewHolder.balance_money.setTextColor(Color.RED);
		}else{
			viewHolder.balance_money.setTextColor(viewHolder.balance_money_colors);
		}
		return convertView;
	}
	class ViewHolder{
		private TextView balance_money;
		private TextView balance_time;
		private TextView balance_type;
		private ColorStateList balance_money_colors;
	}

}
