/*
 * Shows a list of comments, filling the user name, the good-rating text, the content and the
 * colour text from each CommentModel. Three image views are cached in the holder, but getView
 * binds only the four text fields.
 */
package cn.sellavik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.CommentModel;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private Context context;//上下文
	private List<CommentModel> mList;//评论列表

	public CommentAdapter(Context context,List<CommentModel> mList) {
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
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder;

		// Holder pattern: the layout is inflated and its views are found once, then reused from
		// the tag for recycled rows.
		if (converView == null) {
			viewHolder = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(
					R.layout.comment_layout, null);
			viewHolder.userName = (TextView) converView
					.findViewById(R.id.userName);
			viewHolder.comment_good = (TextView) converView
					.findViewById(R.id.comment_good);
			viewHolder.comment_content = (TextView) converView
					.findViewById(R.id.comment_content);
			viewHolder.comment_color = (TextView) converView
					.findViewById(R.id.comment_color);
			viewHolder.comment_image1=(ImageView) converView.findViewById(R.id.comment_image1);
			viewHolder.comment_image2=(ImageView) converView.findViewById(R.id.comment_image2);
			viewHolder.comment_image3=(ImageView) converView.findViewById(R.id.comment_image3);
			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}
		// All four texts are set on every call, so a recycled row always shows the current comment
		// and none of the previous one.
		viewHolder.userName.setText(mList.get(position).getUserName());
		viewHolder.comment_good.setText(mList.get(position).getCommentGood());
		viewHolder.comment_content.setText(mList.get(position).getCommentContent());
		viewHolder.comment_color.setText(mList.get(position).getComment_color());
		return converView;
	}
		/**
		 * Holds a row's child views; the three ImageViews are looked up but not written to by this
		 * adapter.
		 */
		class ViewHolder {
			private TextView userName;
			private TextView comment_good;
			private TextView comment_content;
			private TextView comment_color;
			private ImageView comment_image1,comment_image2,comment_image3;
		}
}
