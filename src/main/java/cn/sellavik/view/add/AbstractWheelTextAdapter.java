/*
 * Makes text views for the wheel. getItem either reuses the given view or makes one: inflated from
 * the layout id, or a plain centred TextView when that id is 0. It then finds the TextView to fill
 * and sets its text from the subclass's getItemText. Subclasses supply only the item count and the
 * text for each index.
 */
package cn.sellavik.view.add;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sellavik.widgth.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter that shows each item as text: in the TextView itemTextResource of the layout
 * itemResource, or, when itemResource is 0, in a TextView of its own.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	private static final int DEFAULT_TEXT_SIZE = 18;

	protected Context context;
	private final LayoutInflater inflater;
	private final int itemResourceId;
	private int itemTextResourceId;
	private int textSize = DEFAULT_TEXT_SIZE;
	private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
	}

	/** Id of the TextView, inside the item layout, that shows the text. */
	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/** Text size in sp of the adapter's own TextViews. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Out-of-range indexes give null, which WheelView's itemView treats as no view for that
		// index.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		View view = convertView;
		if (view == null) {
			view = itemResourceId != 0 ? inflater.inflate(itemResourceId, parent, false) : newTextView();
		}
		TextView text = null;
		// With a text id set, the TextView is looked up inside the view, and a failed lookup
		// leaves text null. Without one, the view itself is used only if it is a TextView. In both
		// fallback cases no text is set.
		if (itemTextResourceId != 0) {
			text = (TextView) view.findViewById(itemTextResourceId);
		} else if (view instanceof TextView) {
			text = (TextView) view;
		}
		if (text != null) {
			// The sp size is applied only to the adapter's own TextViews; inflated layouts keep
			// the size their layout gives.
			if (itemResourceId == 0) {
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			}
			CharSequence s = getItemText(index);
			// A null text shows as an empty string rather than being passed to setText.
			text.setText(s == null ? "" : s);
		}
		return view;
	}

	private TextView newTextView() {
		TextView text = new TextView(context);
		// The padding is 8 dp rounded to pixels; for example, density 2.0 gives 16.5, which is cut
		// to 16.
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density + 0.5f);
		text.setPadding(pad, pad, pad, pad);
		text.setGravity(Gravity.CENTER);
		text.setSingleLine(true);
		text.setTextColor(0xFF333333);
		return text;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// The empty item is a bare View, reusing convertView when one is given.
		return convertView != null ? convertView : new View(context);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}
}
