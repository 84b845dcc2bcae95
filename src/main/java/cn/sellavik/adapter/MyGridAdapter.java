/*
 * Fills a grid of square cells, each with a label and an image, from parallel lists indexed by
 * position. The getData list sets the count, and getImage is read at the same index, so it must be
 * at least as long. Cells labelled "xx" show no text and a drawable resource id, while others get
 * their label and an image loaded by the CommonActivity's showImage.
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

public class MyGridAdapter extends BaseAdapter {
	private List<String> getData;
	private List<String> categoryId;
	private List<String> getImage;
	public CommonActivity comactivity;
	private Context context;

	public MyGridAdapter(Context context, List<String> getData,
			List<String> getImage, List<String> categoryId,CommonActivity ca) {
		this.context = context;
		this.getData = getData;
		this.getImage = getImage;
		this.categoryId = categoryId;
		comactivity = ca;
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

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.page_grid_white_layout, null);
			// The background below treats every four positions as one row: position 5 is row 1
			// (odd) and odd itself, giving grey, while position 2 is row 0 and even, also grey,
			// and position 4 is row 1 and even, giving layout_selecter_grid.
			viewHolder.grid_layout = (SquareLayout) convertView
					.findViewById(R.id.grid_layout);
			// 按行交替背景，形成棋盘格效果
			if (position / 4 % 2 != 0) {
				if (position % 2 == 0) {
					viewHolder.grid_layout
							.setBackgroundResource(R.drawable.layout_selecter_grid);
				} else {
					viewHolder.grid_layout
							.setBackgroundResource(R.drawable.layout_selecter_grid_grey);
				}
			} else {
				if (position % 2 == 0) {
					viewHolder.grid_layout
							.setBackgroundResource(R.drawable.layout_selecter_grid_grey);
				} else {
					viewHolder.grid_layout
							.setBackgroundResource(R.drawable.layout_selecter_grid);
				}
			}

			viewHolder.page_grid_image = (ImageView) convertView
					.findViewById(R.id.page_grid_image);
			viewHolder.page_grid_text = (TextView) convertView
					.findViewById(R.id.page_grid_text);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String data = getData.get(position);
		String image = getImage.get(position);

		// For the "xx" marker the image string must parse as an int resource id, or parseInt
		// throws NumberFormatException.
		if ("xx".equals(data)) {
			viewHolder.page_grid_text.setText("");
			viewHolder.page_grid_image.setImageResource(Integer.parseInt(image));
		} else {
			viewHolder.page_grid_text.setText(data);
			comactivity.showImage(image, viewHolder.page_grid_image);
		}

		return convertView;
	}

	private class ViewHolder {
		private ImageView page_grid_image;
		private TextView page_grid_text;
		private SquareLayout grid_layout;
	}
}
