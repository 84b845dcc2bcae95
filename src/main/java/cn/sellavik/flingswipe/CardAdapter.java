/*
 * Adapter that binds each CardMode to an item_card view, filling in its category, title, content
 * and image.
 */
package cn.sellavik.flingswipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import cn.sellavik.R;
import cn.sellavik.util.ImageUtil.ImageLoadUtil;

/**
 * The swipe cards: picture, category, title and intro of each content item.
 */
public class CardAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference: a removal from this list shows up once notifyDataSetChanged is called.
	 */
	private List<CardMode> list;

	public CardAdapter(Context context, List<CardMode> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CardMode getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the first card is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as is; every field below is set again, so none of the previous
		// card's text or image stays.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_card, parent, false);
		}
		CardMode card = list.get(position);
		((TextView) convertView.findViewById(R.id.card_category)).setText(card.getCategoryName());
		((TextView) convertView.findViewById(R.id.card_title)).setText(card.getName());
		((TextView) convertView.findViewById(R.id.card_content)).setText(card.getContent());
		ImageLoadUtil.setImageViewBitmap((ImageView) convertView.findViewById(R.id.card_image), card.getImageUrl());
		return convertView;
	}
}
