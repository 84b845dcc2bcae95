/*
 * Shows ListModel entries as rows of name, colour, quantity, price and image. Rows are recycled
 * through a ViewHolder stored in the view tag, and each bind refills every field from the model at
 * that position. The image is handed to the CommonActivity's showImage.
 */
package cn.sellavik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.activity.CommonActivity;
import cn.sellavik.bean.ListModel;

import java.util.List;

public class ListAdapter extends BaseAdapter {
	private List<ListModel> mList;

	/**
	 * Held as CommonActivity so getView can call showImage; it also serves as the Context for
	 * inflation.
	 */
	private CommonActivity context;

	public ListAdapter(CommonActivity context, List<ListModel> mList) {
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

			converView = LayoutInflater.from(context).inflate(R.layout.list,
					null);
			viewHolder.list_name = (TextView) converView
					.findViewById(R.id.list_name);

			viewHolder.list_color = (TextView) converView
					.findViewById(R.id.list_color);

			viewHolder.list_count = (TextView) converView
					.findViewById(R.id.list_count);

			viewHolder.list_money = (TextView) converView
					.findViewById(R.id.list_money);
			viewHolder.list_image = (ImageView) converView
					.findViewById(R.id.list_image);

			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}
		viewHolder.list_name.setText(mList.get(position).getList_name());
		viewHolder.list_color.setText(mList.get(position).getList_color());
		// Quantity and price are joined to their prefixes as strings, so a count of 3 reads "X3"
		// and a money value of "12.5" reads "¥12.5".
		viewHolder.list_count.setText("X" + mList.get(position).getList_count());
		viewHolder.list_money.setText("¥"
				+ mList.get(position).getList_money());
		context.showImage(mList.get(position).getList_image(),viewHolder.list_image);
		return converView;
	}

	class ViewHolder {
		private TextView list_name;
		private TextView list_color;
		private ImageView list_image;
		private TextView list_count;
		private TextView list_money;
	}
}
