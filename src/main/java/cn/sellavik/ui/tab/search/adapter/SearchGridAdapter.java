/*
 * Shows a grid where each cell pairs the string at a position in one list with an image loaded
 * from the URL at the same position in a second list. The count follows the text list, so the
 * image list must be at least as long. Cells are recycled through a holder kept as the view tag,
 * and image loading is passed to the hosting CommonActivity.
 */
package cn.sellavik.ui.tab.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.ui.common.CommonActivity;

import java.util.List;

public class SearchGridAdapter extends BaseAdapter {

	private Context context;
	private List<String> getData;
	private List<String> getImage;
	public CommonActivity comac;

	/**
	 * Caches a cell's two child views so a recycled cell skips findViewById.
	 */
	private class ViewHold {
		private TextView search_grid_text;
		private ImageView search_grid_iamge;
	}

	public SearchGridAdapter(Context context, List<String> getData, List<String> getImage) {
		super();
		this.context = context;
		this.getData = getData;
		this.getImage = getImage;
	}

	@Override
	public int getCount() {
		return getData.size();
	}

	@Override
	public Object getItem(int position) {
		return getData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHold viewHold;
		if (converView == null) {
			viewHold = new ViewHold();
			converView = LayoutInflater.from(context).inflate(R.layout.search_mygrid_layout, null);
			viewHold.search_grid_text = (TextView) converView.findViewById(R.id.page_grid_text);
			viewHold.search_grid_iamge = (ImageView) converView.findViewById(R.id.page_grid_image);
			// Stored on the view so the else branch can recover the same holder when the grid
			// hands this cell back for reuse.
			converView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) converView.getTag();
		}
		String text = getData.get(position);
		String imageUrl = getImage.get(position);
		viewHold.search_grid_text.setText(text);
		// The constructor's context must be a CommonActivity; any other Context makes this cast
		// throw ClassCastException.
		comac = (CommonActivity) context;
		comac.showImage(imageUrl, viewHold.search_grid_iamge);
		return converView;
	}

}
