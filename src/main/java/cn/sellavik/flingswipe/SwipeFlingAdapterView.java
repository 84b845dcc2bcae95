/*
 * Shows only the adapter's first item as a full-size card and turns horizontal drags on it into
 * exits, scroll progress or a click. A drag, or a call on FlingCardListener, reaches exit, which
 * reports the side and asks the listener to drop the item. The card is rebuilt only by setAdapter
 * or by the adapter notifying its observer, so the listener has to remove the item and notify the
 * adapter before the next card appears.
 */
package cn.sellavik.flingswipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A stack of cards of which the top one (the adapter's first item) is shown. Dragged left or
 * right past a quarter of its width, or sent off with the top card's selectLeft/selectRight, the
 * card leaves: the listener hears onLeftCardExit/onRightCardExit with its item, then
 * removeFirstObjectInAdapter, and onAdapterAboutToEmpty when few cards remain. A tap is a click
 * on item 0.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

	public interface onFlingListener {
		void removeFirstObjectInAdapter();

		void onLeftCardExit(Object dataObject);

		void onRightCardExit(Object dataObject);

		void onAdapterAboutToEmpty(int itemsInAdapter);

		void onScroll(float scrollProgressPercent);
	}

	public interface OnItemClickListener {
		void onItemClicked(int itemPosition, Object dataObject);
	}

	/** Sends the top card off to one side. */
	public class FlingCardListener {
		public void selectLeft() {
			exit(true);
		}

		public void selectRight() {
			exit(false);
		}
	}

	/**
	 * After an exit, a count of 2 or less triggers onAdapterAboutToEmpty: if the listener removes
	 * one card per exit, then starting from 4 cards the second exit leaves 2 and reports 2.
	 */
	private static final int MIN_ADAPTER_STACK = 2;

	private Adapter adapter;
	private View topCard;
	private onFlingListener flingListener;
	private OnItemClickListener clickListener;
	private final FlingCardListener topCardListener = new FlingCardListener();
	/**
	 * X of the last ACTION_DOWN; each later event measures its drag from it.
	 */
	private float downX;
	/**
	 * Rebuilds the top card on any adapter change, which is how the next card appears after
	 * removeFirstObjectInAdapter.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			showTopCard();
		}

		@Override
		public void onInvalidated() {
			showTopCard();
		}
	};

	public SwipeFlingAdapterView(Context context) {
		super(context);
	}

	public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFlingListener(onFlingListener flingListener) {
		this.flingListener = flingListener;
	}

	public void setOnItemClickListener(OnItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public FlingCardListener getTopCardListener() {
		return topCardListener;
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// Unregister from the old adapter first, or its later changes would still rebuild this
		// view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		showTopCard();
	}

	@Override
	public View getSelectedView() {
		return topCard;
	}

	@Override
	public void setSelection(int position) {
	}

	private void showTopCard() {
		// Only one child is kept at a time: the old card is dropped and item 0 is inflated fresh
		// with no convertView.
		removeAllViewsInLayout();
		topCard = null;
		if (adapter != null && adapter.getCount() > 0) {
			topCard = adapter.getView(0, null, this);
			addViewInLayout(topCard, 0, generateDefaultLayoutParams(), true);
		}
		requestLayout();
		invalidate();
	}

	private void exit(boolean left) {
		// With no listener nothing happens, since removing the item is left to the listener.
		if (adapter == null || adapter.getCount() == 0 || flingListener == null) {
			return;
		}
		Object item = adapter.getItem(0);
		if (left) {
			flingListener.onLeftCardExit(item);
		} else {
			flingListener.onRightCardExit(item);
		}
		flingListener.removeFirstObjectInAdapter();
		// Read after removeFirstObjectInAdapter, so the count is the one left after the exit.
		if (adapter.getCount() <= MIN_ADAPTER_STACK) {
			flingListener.onAdapterAboutToEmpty(adapter.getCount());
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (topCard != null) {
			topCard.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (topCard != null) {
			topCard.layout(0, 0, right - left, bottom - top);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (topCard == null) {
			return super.onTouchEvent(event);
		}
		float dx = event.getX() - downX;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			// Returning true on down is what makes the following move and up events come here.
			return true;
		case MotionEvent.ACTION_MOVE:
			topCard.setTranslationX(dx);
			if (flingListener != null && getWidth() > 0) {
				// Progress is dx over half the width, clamped to -1..1: on an 800 px view a 200 px
				// drag right gives 0.5, and a 500 px drag left gives -1.
				flingListener.onScroll(Math.max(-1f, Math.min(1f, dx / (getWidth() / 2f))));
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			topCard.setTranslationX(0);
			if (flingListener != null) {
				flingListener.onScroll(0f);
			}
			return true;
		case MotionEvent.ACTION_UP:
			// The card snaps back before the decision, so after an exit it is centred when it is
			// rebuilt.
			topCard.setTranslationX(0);
			// Past a quarter of the width it exits, to the left when dx is negative: on 800 px,
			// -250 exits left and +150 does not.
			if (getWidth() > 0 && Math.abs(dx) > getWidth() / 4f) {
				exit(dx < 0);
			} else if (Math.abs(dx) < 10 && clickListener != null) {
				clickListener.onItemClicked(0, adapter.getItem(0));
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
