/*
 * Fills search_mygrid_layout cells from two parallel lists. getData gives the cell text and the
 * count, and getImage at the same index gives the image string passed to CommonActivity.showImage.
 * Cells are recycled through a ViewHold tag that holds the text and image views.
 */
package cn.sellavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.activity.CommonActivity;

import java.util.List;

public class SearchAdapter extends BaseAdapter{
	private Context context;
	private List<String> getData;
	private List<String> getImage;
	public CommonActivity comac;
	/**
	 * context must be a CommonActivity because getView casts it to one, and getImage needs at
	 * least as many entries as getData.
	 */
	public SearchAdapter(Context context,List<String> getData,List<String> getImage){
		this.context=context;
		this.getData=getData;
		this.getImage=getImage;
	}
	
	public int getCount() {
		return getData.size();
	}

	
	public Object getItem(int position) {
		return getData.get(position);
	}

	
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View converView, ViewGroup parent) {
		ViewHold viewHold=null;
		if(converView==null){
			viewHold=new ViewHold();
			converView=LayoutInflater.from(context).inflate(R.layout.search_mygrid_layout, null);
			viewHold.search_grid_text=(TextView)converView.findViewById(R.id.page_grid_text);
			viewHold.search_grid_iamge=(ImageView)converView.findViewById(R.id.page_grid_image);
			converView.setTag(viewHold);
		}else{
			viewHold=(ViewHold)converView.getTag();
		}
		String s=getData.get(position);
		String i=getImage.get(position);
		viewHold.search_grid_text.setText(s);
		// The cast runs on every bind and its result is stored in the public comac field.
		comac=(CommonActivity)context;
		comac.showImage(i, viewHold.search_grid_iamge);
		return converView;
	}
	private class ViewHold{
		private TextView search_grid_text;
		private ImageView search_grid_iamge;

	}
}
