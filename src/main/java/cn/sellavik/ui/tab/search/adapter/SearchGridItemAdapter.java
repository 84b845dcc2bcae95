/*
 * Binds each BottomTitle to a tile with its title and image. A tap goes to MainActivity, with
 * extras that pick the tab, the page and the category. The list order sets both the tile order and
 * the position sent.
 */
package cn.sellavik.ui.tab.search.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.entity.BottomTitle;
import cn.sellavik.ui.tab.MainActivity;
import cn.sellavik.ui.tab.search.SearchActivity;
import cn.sellavik.util.ImageUtil.ImageLoadUtil;

import java.util.List;

/**
 * 过家家: one tile (picture and title) per article category. A tap opens the 过家家 tab
 * (NewHouseActivity) on its list of articles at that category: Key "2", position and typeid.
 */
public class SearchGridItemAdapter extends BaseAdapter {
	private List<BottomTitle> mList;
	/**
	 * Typed as SearchActivity; it inflates the tiles and starts MainActivity.
	 */
	private SearchActivity context;

	public SearchGridItemAdapter(List<BottomTitle> mList, SearchActivity context) {
		this.mList = mList;
		this.context = context;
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

	/**
	 * position is final because the click listener made on each bind captures it.
	 */
	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		ViewHold viewHold;
		// Tile views are found once and kept in the tag for recycled tiles.
		if (converView == null) {
			viewHold = new ViewHold();
			converView = LayoutInflater.from(context).inflate(R.layout.search_mygrid_layout, null);
			viewHold.page_grid_text = (TextView) converView.findViewById(R.id.page_grid_text);
			viewHold.page_grid_image = (ImageView) converView.findViewById(R.id.page_grid_image);
			converView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) converView.getTag();
		}
		viewHold.page_grid_text.setText(mList.get(position).getTitle());
		ImageLoadUtil.setImageViewBitmap(viewHold.page_grid_image, mList.get(position).getImageUrl());
		// The tile takes the tap itself, so a grid listener left from 省心汇 does not fire.
		converView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// tagIndx and obj name the tab and its class; Key, position and typeid are
				// strings, so the third tile sends position "2" and typeid from its BottomTitle
				// id.
				bundle.putInt("tagIndx", 2);
				bundle.putString("obj", "ui.tab.house.NewHouseActivity");
				bundle.putString("Key", "2");
				bundle.putString("position", String.valueOf(position));
				bundle.putString("typeid", mList.get(position).getId());
				intent.putExtras(bundle);
				intent.setClass(context, MainActivity.class);
				// Started from the search activity with no flags, as a plain launch.
				context.startActivity(intent);
			}
		});
		return converView;
	}

	private class ViewHold {
		private TextView page_grid_text;
		private ImageView page_grid_image;
	}
}
