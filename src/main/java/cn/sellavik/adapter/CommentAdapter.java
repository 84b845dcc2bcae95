/*
 * Binds CommentModel entries to comment_layout rows, showing user name, a good-comment value, the
 * comment text and a colour value per row. getView inflates a row only when none is offered for
 * reuse, caches its views in a ViewHolder set as the tag, and refills the text fields from the
 * model at that position on every call.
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
import cn.sellavik.business.model.CommentModel;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private List<CommentModel> mList;
	private Context context;

	/**
	 * Keeps the caller's list reference, so count and items always reflect that same list object.
	 */
	public CommentAdapter(Context context, List<CommentModel> mList) {
		this.context = context;
		this.mList = mList;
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
		ViewHolder viewHolder;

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
			viewHolder.comment_image1 = (ImageView) converView.findViewById(R.id.comment_image1);
			viewHolder.comment_image2 = (ImageView) converView.findViewById(R.id.comment_image2);
			viewHolder.comment_image3 = (ImageView) converView.findViewById(R.id.comment_image3);
			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}
		
		// Each text field is set on every bind, so a recycled row shows only the current model's
		// values.
		viewHolder.userName.setText(mList.get(position).getUserName());
		viewHolder.comment_good.setText(mList.get(position).getCommentGood());
		viewHolder.comment_content.setText(mList.get(position)
				.getCommentContent());
		viewHolder.comment_color.setText(mList.get(position)
				.getComment_color());

		return converView;
	}

	class ViewHolder {
		private TextView userName;
		private TextView comment_good;
		private TextView comment_content;
		private TextView comment_color;
		private ImageView comment_image1;
		private ImageView comment_image2;
		private ImageView comment_image3;
	}
}
