/*
 * Lists a user's order reviews. Each row shows a grade label, reviewer name, text, time, a
 * read-only star bar with its numeric score, and an optional picture. Picture loading goes through
 * the host CommonActivity's maptoString and showImage, so the adapter needs that activity type
 * rather than a plain Context. Tapping a row opens ParticularsActivity with the reviewed item's
 * code.
 */
package cn.sellavik.ui.adapter;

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
import cn.sellavik.bean.OrderEvaluate;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.ui.subpages.ParticularsActivity;

import java.util.List;

public class MyOrderEvaluateAdapter extends BaseAdapter {
	private CommonActivity context;
	private List<OrderEvaluate> mList;
	
	public MyOrderEvaluateAdapter(CommonActivity context,List<OrderEvaluate> mList){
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
	public View getView(final int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(converView==null){
			viewHolder=new ViewHolder();
			converView=LayoutInflater.from(context).inflate(R.layout.order_evaluate_adapter_layout, null);
			viewHolder.image1=(ImageView) converView.findViewById(R.id.image1);
			viewHolder.evaluate_good=(TextView) converView.findViewById(R.id.evaluate_good);
			viewHolder.evaluate_rating1=(RatingBar) converView.findViewById(R.id.evaluate_rating1);
			viewHolder.evaluate_text_name=(TextView) converView.findViewById(R.id.evaluate_text_name);
			viewHolder.Evaluate_text=(TextView) converView.findViewById(R.id.Evaluate_text);
			viewHolder.rating_text=(TextView) converView.findViewById(R.id.rating_text);
			viewHolder.Evaluate_time=(TextView) converView.findViewById(R.id.Evaluate_time);
			converView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) converView.getTag();
		}
		//不让评分用
		viewHolder.evaluate_rating1.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch event before the RatingBar handles it, so
				// the user cannot drag the shown score to a new value.
				return true;
			}
		});
		// Maps the numeric grade to a label: 2 gives the middle label, 1 the good label. Any other
		// value, including 0 or a negative number, falls through to the negative label.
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
		// The same rating value drives the star bar, cast to float, and the text next to it,
		// rendered by String.valueOf.
		viewHolder.evaluate_rating1.setRating((float)mList.get(position).getEvaluate_rating());
		viewHolder.rating_text.setText(String.valueOf(mList.get(position).getEvaluate_rating()));
		// Set on the whole row view at each bind so the started activity receives this position's
		// item code.
		converView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putString("itemCode", mList.get(position).getItemCode());
				intent.putExtras(bundle);
				intent.setClass(context, ParticularsActivity.class);
				context.startActivity(intent);
			}
		});
		// Clearing first matters for recycled rows: when this review has no image, the ImageView
		// would otherwise keep the previous row's picture.
		viewHolder.image1.setImageDrawable(null);
		if(mList.get(position).getEvaluate_image()!=null){
			context.showImage(context.maptoString(mList.get(position).getEvaluate_image()), viewHolder.image1);
		}
        return converView;
	}
	
	class ViewHolder{
		private ImageView image1;
		private TextView evaluate_good;
		private RatingBar evaluate_rating1;
		private TextView evaluate_text_name;
		private TextView Evaluate_text;
		private TextView rating_text;
		private TextView Evaluate_time;
	}

}
