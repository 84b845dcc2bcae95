/*
 * Shows each SelectItemTypeListBean title in a select_list row and marks one row as chosen: that
 * row gets the radio_btn background and all others get radio_btns. The chosen index is kept in
 * ClickPosition and set through setPosition. A change only shows once getView runs again.
 */
package cn.sellavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.SelectItemTypeListBean;

import java.util.HashMap;
import java.util.List;

public class SelectAdapter extends BaseAdapter {
	private Context context;
	List<SelectItemTypeListBean> selectItemTypeListBeans;
	
	 HashMap<String, Boolean> states = new HashMap<String, Boolean>();

	/**
	 * Starts at 0, so the first row looks selected until setPosition is called. A value outside
	 * 0..getCount()-1 leaves every row unselected.
	 */
	int ClickPosition;

	// 设置当前选中项的位置
	public void setPosition(int pos){
		ClickPosition=pos;
	}  
	public int getPosition(){
		return ClickPosition;
	}

	public SelectAdapter(Context context,
			List<SelectItemTypeListBean> selectItemTypeListBeans) {
		this.context = context;
		this.selectItemTypeListBeans = selectItemTypeListBeans;
	}

	@Override
	public int getCount() {
		return selectItemTypeListBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return selectItemTypeListBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (converView == null) {
			viewHolder = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(
					R.layout.select_list, null);
			viewHolder.radio_btn = (TextView) converView
					.findViewById(R.id.radio_btn);
			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}
		SelectItemTypeListBean selectItemTypeListBean = selectItemTypeListBeans
				.get(position);
		viewHolder.radio_btn.setText(selectItemTypeListBean.getTypeTitle());
		// Both branches set a background because a recycled row may still carry the selected
		// background from another position.
		if(ClickPosition==position){
			viewHolder.radio_btn.setBackgroundResource(R.drawable.radio_btn);
		}else{
			viewHolder.radio_btn.setBackgroundResource(R.drawable.radio_btns);
		}
		return converView;
	}

	class ViewHolder {
		private TextView radio_btn;
	}

}
