/*
 * Binds a list of SelectItemTypeListBean to rows that each hold a single TextView showing the
 * item's title. The row at index ClickPosition gets the radio_btn background and every other row
 * gets radio_btns. The caller sets the highlighted index with setPosition and must then refresh
 * the list itself, because setPosition does not redraw anything.
 */
package cn.sellavik.ui.adapter;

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

public class SelectAdapter extends BaseAdapter{
	/**
	 * Starts at 0, so the first row shows as highlighted until setPosition is called.
	 */
	int ClickPosition;
	
	HashMap<String, Boolean> states= new HashMap<String, Boolean>();
	
	public void setPosition(int position)
	{
		this.ClickPosition=position;
	}
	
	public int getPosition()
	{
		return ClickPosition;
	}

	private Context context;
	List<SelectItemTypeListBean> selectItemTypeListBeans;
	
	public SelectAdapter(Context context,List<SelectItemTypeListBean> selectItemTypeListBeans){
		this.context=context;
		this.selectItemTypeListBeans=selectItemTypeListBeans;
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

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The row is inflated only when there is no recycled view, and its TextView is cached in a
		// tagged ViewHolder. A recycled row keeps its old background, so both branches below must
		// set it on every bind.
		if (converView == null) {
			viewHolder = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(R.layout.select_list, null);
			viewHolder.radio_btn=(TextView) converView.findViewById(R.id.radio_btn);
			
			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}
		final SelectItemTypeListBean selectItemTypeListBean=selectItemTypeListBeans.get(position);
		viewHolder.radio_btn.setText(selectItemTypeListBean.getTypeTitle());
		if(ClickPosition==position)
		{
		    viewHolder.radio_btn.setBackgroundResource(R.drawable.radio_btn);
		}
		else
		{
			viewHolder.radio_btn.setBackgroundResource(R.drawable.radio_btns);
		}
		
		return converView;
	}
	class ViewHolder {
		private TextView radio_btn;
	}

}
