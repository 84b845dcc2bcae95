/*
 * Binds a list of SelectItemTypeListBean to single-TextView rows built from the select_size_list
 * layout, each showing the item's title. The row at index ClickPosition gets the radio_btn
 * background and all other rows get radio_btns. The caller chooses the highlighted row with
 * setPosition and must refresh the list afterwards.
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

public class SelectSizeAdapter extends BaseAdapter{
	/**
	 * Starts at -1, which matches no index, so no row is highlighted at first. Calling
	 * setPosition(-1) later clears the highlight.
	 */
	int ClickPosition=-1;
	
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
	
	public SelectSizeAdapter(Context context,List<SelectItemTypeListBean> selectItemTypeListBeans){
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
		// Views are inflated once and reused through the tagged ViewHolder. Because a recycled row
		// keeps its old background, the comparison below must set one drawable or the other on
		// every bind.
		if (converView == null) {
			viewHolder = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(R.layout.select_size_list, null);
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
