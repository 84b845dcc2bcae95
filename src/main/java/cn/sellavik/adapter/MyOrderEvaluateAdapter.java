/*
 * Shows OrderEvaluate reviews in order_evaluate_adapter_layout rows. Each bind fills a label
 * chosen from the review level, the reviewer name, text and time, a star bar with its number
 * beside it, and an optional image loaded through the hosting CommonActivity. Tapping a row starts
 * ParticularsActivity with that review's itemCode in the "itemCode" extra. Rows are recycled
 * through a ViewHolder kept in the view tag, so every listener and field is set again on each
 * bind.
 */
package cn.sellavik.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.activity.CommonActivity;
import cn.sellavik.activity.ParticularsActivity;
import cn.sellavik.business.model.OrderEvaluate;

import java.util.List;

public class MyOrderEvaluateAdapter extends BaseAdapter{
	/**
	 * Typed as CommonActivity rather than Context because getView calls its showImage and
	 * maptoString and starts activities from it.
	 */
	private CommonActivity context;
	private List<OrderEvaluate> mList;
	public MyOrderEvaluateAdapter(CommonActivity context,List<OrderEvaluate> mList){
		this.context=context;
		this.mList=mList;
	}
	
	
	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(converView==null){
			viewHolder=new ViewHolder();
			converView=LayoutInflater.from(context).inflate(R.layout.order_evaluate_adapter_layout, null);
			viewHolder.image1=(ImageView)converView.findViewById(R.id.image1);
			viewHolder.evaluate_good=(TextView)converView.findViewById(R.id.evaluate_good);
			viewHolder.evaluate_rating1=(RatingBar)converView.findViewById(R.id.evaluate_rating1);
			viewHolder.evaluate_text_name=(TextView)converView.findViewById(R.id.evaluate_text_name);
			viewHolder.Evaluate_text=(TextView)converView.findViewById(R.id.Evaluate_text);
			viewHolder.rating_text=(TextView)converView.findViewById(R.id.rating_text);
			viewHolder.Evaluate_time=(TextView)converView.findViewById(R.id.Evaluate_time);
			converView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)converView.getTag();
		}
		// 评分条只用于展示，屏蔽触摸
		viewHolder.evaluate_rating1.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});
		// Level 2 and level 1 each get their own label; any other value, including 0, gets the
		// last label.
		if(mList.get(position).getEvaluate_good()==2){
			viewHolder.evaluate_good.setText("[中评]");
		}else if(mList.get(position).getEvaluate_good()==1){
			viewHolder.evaluate_good.setText("[好评]");
		}else{
			viewHolder.evaluate_good.setText("[差评]");
		}
		
		viewHolder.evaluate_text_name.setText(mList.get(position).getEvaluate_name());
		viewHolder.Evaluate_text.setText(mList.get(position).getEvaluate_context());
		viewHolder.Evaluate_time.setText(mList.get(position).getEvaluate_time());
		// The same rating value feeds both the star bar, cast to float, and the text beside it.
		viewHolder.evaluate_rating1.setRating((float)mList.get(position).getEvaluate_rating());
		viewHolder.rating_text.setText(String.valueOf(mList.get(position).getEvaluate_rating()));
		// A new listener is set on each bind, so a recycled row opens the item at its current
		// position, not the one it was first inflated for.
		converView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putString("itemCode",mList.get(position).getItemCode());
				intent.putExtras(bundle);
				intent.setClass(context, ParticularsActivity.class);
				context.startActivity(intent);
			}
		});
		
		// Cleared first so a recycled row whose review has no image does not keep the previous
		// row's picture. An image is only loaded when getEvaluate_image() is non-null, and it goes
		// through maptoString before showImage.
		viewHolder.image1.setImageDrawable(null);
		if(mList.get(position).getEvaluate_image()!=null){
			context.showImage(context.maptoString(mList.get(position).getEvaluate_image()),viewHolder.image1);
		}
		
		return converView;
	}
	class ViewHolder{
		private  RatingBar evaluate_rating1;
		private TextView evaluate_good;
		private  TextView evaluate_text_name;
		private TextView  Evaluate_text;
		private ImageView image1;
		private TextView rating_text;
		private TextView  Evaluate_time;
	}
}
