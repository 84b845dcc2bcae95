/*
 * Shows a list of SelectItemTypeListBean entries, one row per entry with its type title as text,
 * and marks one row as the chosen one. The choice is held only as a row index in ClickPosition.
 * Callers set it through setPosition and read it back through getPosition. getView compares that
 * index with each row as the row is bound, so a new position shows only after the list rebinds its
 * rows.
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

public class SelectSizeAdapter extends BaseAdapter{
	List<SelectItemTypeListBean> selectItemTypeListBeans;
	private Context context;
	/**
	 * Starts at -1, which equals no row index, so at first every row gets the unselected
	 * background.
	 */
	int ClickPosition=-1;
	HashMap<String,Boolean> 					states						= new HashMap<String, Boolean>();
	public SelectSizeAdapter(Context context,List<SelectItemTypeListBean> selectItemTypeListBeans) {
		super();
		this.context = context;
		this.selectItemTypeListBeans =selectItemTypeListBeans;
		
	}
	public void setPosition(int position){
		this.ClickPosition=position;
		
	}
	public int getPosition(){
		return ClickPosition;
		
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
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null converView means the list has no row to recycle, so a row is inflated and its
		// TextView is cached in a holder kept in the tag. Recycled rows reuse that holder and skip
		// findViewById.
		if (converView == null) {
			viewHolder = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(
					R.layout.select_size_list, null);
			viewHolder.radio_btn=(TextView) converView.findViewById(R.id.radio_btn);
		
			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}
	
		SelectItemTypeListBean selectItemTypeListBean=selectItemTypeListBeans.get(position);
		viewHolder.radio_btn.setText(selectItemTypeListBean.getTypeTitle());
		// The background is set on both branches because a recycled row may still carry the
		// highlight from the row it showed before.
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
