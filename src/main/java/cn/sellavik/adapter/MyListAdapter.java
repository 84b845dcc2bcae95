/*
 * Binds three parallel lists to page_mylist_layout rows, one row per index: getData sets the row
 * count and the item, and the same position picks an image resource id from getImage and the two
 * texts from getData and getText. getView reuses recycled rows through a ViewHolder kept in the
 * view tag, so the child lookups run once per inflated row.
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

import java.util.List;

public class MyListAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Holds drawable resource ids and needs at least getCount() entries, since getView reads it at
	 * the same position as getData.
	 */
	private List<Integer> getImage;
	private List<String> getData;
	/**
	 * Also indexed by the getData position, so it needs at least as many entries as getData.
	 */
	private List<String> getText;
	
	public MyListAdapter(Context context,List<Integer> getImage,List<String> getData,List<String> getText){
		this.context=context;
		this.getImage=getImage;
		this.getData=getData;
		this.getText=getText;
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

	public View getView(int position, View converView, ViewGroup arg2) {
		ViewHolder viewHolder=null;
		if(converView==null){
			viewHolder=new ViewHolder();
			converView=LayoutInflater.from(context).inflate(R.layout.page_mylist_layout, null);
		
			viewHolder.page_day_image=(ImageView)converView.findViewById(R.id.page_day_image);
			viewHolder.page_day_text=(TextView)converView.findViewById(R.id.page_day_text);
			viewHolder.page_day_texts=(TextView)converView.findViewById(R.id.page_day_texts);
			converView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)converView.getTag();
		}
		Integer image=getImage.get(position);
		String data=getData.get(position);
		String text=getText.get(position);
		
		// Every field is rewritten on each bind, so a recycled row keeps nothing from the position
		// it last showed.
		viewHolder.page_day_image.setImageResource(image);
		viewHolder.page_day_text.setText(data);
		viewHolder.page_day_texts.setText(text);
		return converView;
	}
	private class ViewHolder{
		private  ImageView page_day_image;
		private  TextView page_day_text;
		private  TextView page_day_texts;

	}
}
