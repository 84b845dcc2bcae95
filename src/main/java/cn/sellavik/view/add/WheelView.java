/*
 * Draws a column of adapter items around a fixed middle band without adding them as children. Item
 * views are cached per index, measured against a hidden LinearLayout and drawn by translating the
 * canvas. The position is currentItem plus scrollingOffset pixels. Drags feed doScroll, which
 * steps currentItem whenever the offset passes half an item. A Scroller, stepped by a Handler
 * runnable, plays flings and the settling move. Adapter changes reach resetItems through a data
 * observer, which drops the cached views and item height.
 */
package cn.sellavik.view.add;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import cn.sellavik.widgth.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: shows the adapter's items in a column with the current item in the middle band.
 * Dragging and flinging move through the items and it settles on the nearest one. Every change of
 * the current item, by touch or by setCurrentItem, is told to the changing listeners.
 */
public class WheelView extends View {
	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
	private static final int JUSTIFY_MS = 200;
	/**
	 * Delay in ms between animation frames; JUSTIFY_MS is the length of the settling move.
	 */
	private static final int FRAME_MS = 10;

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	/** How far the items are moved down from their rest place, in pixels. */
	private int scrollingOffset;
	/**
	 * Height of one item in pixels, taken from the first item's measured height; 0 means not yet
	 * measured.
	 */
	private int itemHeight;
	private final List<cn.sellavik.widgth.OnWheelChangedListener> changingListeners = new ArrayList<cn.sellavik.widgth.OnWheelChangedListener>();
	/** Parent handed to the adapter for its item views; never shown itself. */
	private final LinearLayout itemsParent;
	/**
	 * Views cached by item index and cleared on every adapter change; since no convertView is
	 * passed back, each index's view is made once per cache.
	 */
	private final SparseArray<View> itemViews = new SparseArray<View>();
	private final Paint linePaint = new Paint();
	private final GradientDrawable topShade;
	private final GradientDrawable bottomShade;

	private final Handler handler = new Handler();
	private final Scroller scroller;
	private final int minFlingVelocity;
	private VelocityTracker velocityTracker;
	private float lastTouchY;
	/**
	 * The Scroller's y at the previous frame. Frames pass only the difference to doScroll, so this
	 * must be reset to 0 before each new scroll starts at 0.
	 */
	private int lastScrollerY;
	/**
	 * True while the settling move runs. When the scroll ends, the animator uses it to choose
	 * between ending all motion and starting a settle.
	 */
	private boolean justifying;

	/**
	 * Any change or invalidation of the adapter's data drops cached views and the item height,
	 * then re-lays out.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetItems();
		}

		@Override
		public void onInvalidated() {
			resetItems();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		itemsParent = new LinearLayout(context);
		itemsParent.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		topShade = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { 0xEEFFFFFF, 0x00FFFFFF });
		bottomShade = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
				new int[] { 0xEEFFFFFF, 0x00FFFFFF });
	}

	/** How many items the wheel is high; 0 or less means the default of 5. */
	public void setVisibleItems(int count) {
		visibleItems = count > 0 ? count : DEFAULT_VISIBLE_ITEMS;
		requestLayout();
		invalidate();
	}

	/**
	 * Shows adapter's items. The current item stays, moved to the last item (and told to the
	 * listeners) when the new list is shorter.
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			// Without this, the old adapter's changes would still reset this wheel.
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		resetItems();
	}

	public void addChangingListener(cn.sellavik.widgth.OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes index the current item and tells the listeners when it changed. Does nothing without
	 * an adapter or for an index outside the items.
	 */
	public void setCurrentItem(int index) {
		if (index < 0 || index >= itemsCount()) {
			return;
		}
		// Stops any fling or settle first, so the animator cannot move the item again after the
		// jump.
		stopScrolling();
		scrollingOffset = 0;
		if (index != currentItem) {
			changeCurrentItem(index);
		}
		invalidate();
	}

	private int itemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void resetItems() {
		itemViews.clear();
		itemHeight = 0;
		stopScrolling();
		scrollingOffset = 0;
		int count = itemsCount();
		// Shrinking lists clamp the current item to the last one and notify listeners; an empty
		// list leaves currentItem unchanged.
		if (count > 0 && currentItem >= count) {
			changeCurrentItem(count - 1);
		}
		requestLayout();
		invalidate();
	}

	private void changeCurrentItem(int index) {
		int old = currentItem;
		currentItem = index;
		// Iterating over a copy lets a listener add listeners during the callback without a
		// ConcurrentModificationException.
		for (cn.sellavik.widgth.OnWheelChangedListener listener : new ArrayList<cn.sellavik.widgth.OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	private View itemView(int index, int width) {
		View view = itemViews.get(index);
		if (view == null) {
			// A null view is not cached, so the adapter is asked again the next time.
			view = viewAdapter.getItem(index, null, itemsParent);
			if (view == null) {
				return null;
			}
			itemViews.put(index, view);
		}
		// Before layout the width is 0, and the item is measured with no width constraint.
		int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view;
	}

	private int getItemHeight(int width) {
		// Only the first item is measured; every row is drawn at this height. If nothing can be
		// measured, 40 dp is used, e.g. 120 px at density 3.
		if (itemHeight == 0 && itemsCount() > 0) {
			View first = itemView(0, width);
			if (first != null) {
				itemHeight = first.getMeasuredHeight();
			}
		}
		if (itemHeight == 0) {
			return (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The default width is 80 dp, and resolveSize lets an exact or at-most parent spec
		// override it. The height is visibleItems rows, e.g. 5 × 120 = 600 px.
		int width = resolveSize((int) (80 * getResources().getDisplayMetrics().density), widthMeasureSpec);
		int height = resolveSize(getItemHeight(width) * visibleItems, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int itemH = getItemHeight(width);
		// The top of the middle band; for example, height 600 and itemH 120 give 240.
		int centerTop = (height - itemH) / 2;
		int count = itemsCount();
		// Rows drawn on each side of the current item; with the numbers above, 240 / 120 + 2 = 4,
		// which covers the partly shown rows while an offset is applied.
		int around = centerTop / itemH + 2;
		for (int i = currentItem - around; i <= currentItem + around; i++) {
			if (i < 0 || i >= count) {
				continue;
			}
			View view = itemView(i, width);
			if (view == null) {
				continue;
			}
			// Re-measured exactly, so each view fills one row of the band's height whatever it
			// measured before.
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemH, MeasureSpec.EXACTLY));
			view.layout(0, 0, width, itemH);
			int save = canvas.save();
			// Row i sits (i − currentItem) rows from the band, shifted by the offset; for example,
			// the next item lands at 240 + 120 + offset.
			canvas.translate(0, centerTop + (i - currentItem) * itemH + scrollingOffset);
			view.draw(canvas);
			canvas.restoreToCount(save);
		}
		topShade.setBounds(0, 0, width, centerTop);
		topShade.draw(canvas);
		bottomShade.setBounds(0, centerTop + itemH, width, height);
		bottomShade.draw(canvas);
		canvas.drawLine(0, centerTop, width, centerTop, linePaint);
		canvas.drawLine(0, centerTop + itemH, width, centerTop + itemH, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Disabled or empty wheels fall back to the default View handling and do not scroll.
		if (!isEnabled() || itemsCount() == 0) {
			return super.onTouchEvent(event);
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			stopScrolling();
			lastTouchY = event.getY();
			if (getParent() != null) {
				// Keeps an enclosing ScrollView or list from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// dy is cut to whole pixels and lastTouchY moves by that same integer, so the
			// fractions carry over into later moves instead of being lost.
			int dy = (int) (event.getY() - lastTouchY);
			if (dy != 0) {
				lastTouchY += dy;
				doScroll(dy);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// Above the system's minimum fling speed (px per second) the scroller flings;
			// otherwise the wheel settles straight away.
			if (Math.abs(velocity) > minFlingVelocity) {
				justifying = false;
				lastScrollerY = 0;
				// The fling starts at 0 inside very wide bounds; the animator turns each frame's
				// change in y into a doScroll call.
				scroller.fling(0, 0, 0, velocity, 0, 0, -1000000, 1000000);
				handler.post(animator);
			} else {
				justify();
			}
			break;
		}
		return true;
	}

	/**
	 * Moves the items by delta pixels (down when positive), stepping the current item along.
	 * Returns true when the first or last item stopped the move.
	 */
	private boolean doScroll(int delta) {
		int itemH = getItemHeight(getWidth());
		int count = itemsCount();
		int offset = scrollingOffset + delta;
		int item = currentItem;
		// Whenever the offset passes half a row, the item steps and the offset loses one row. For
		// example, with itemH 120, an offset of 0 plus delta 70 gives 70 > 60, so the item goes
		// back one and the offset becomes −50.
		while (offset > itemH / 2 && item > 0) {
			item--;
			offset -= itemH;
		}
		while (offset < -itemH / 2 && item < count - 1) {
			item++;
			offset += itemH;
		}
		// Scrolling past the first or last item would show empty space, so the offset is pinned to
		// 0 and the stop is reported, which ends a fling.
		boolean stopped = (item == 0 && offset > 0) || (item == count - 1 && offset < 0);
		if (stopped) {
			offset = 0;
		}
		scrollingOffset = offset;
		if (item != currentItem) {
			changeCurrentItem(item);
		}
		invalidate();
		return stopped;
	}

	/** Settles the current item into the middle band. */
	private void justify() {
		if (scrollingOffset == 0) {
			justifying = false;
			return;
		}
		justifying = true;
		lastScrollerY = 0;
		// Moves by −scrollingOffset over 200 ms; an offset of 50 is moved 50 px up, back onto the
		// band.
		scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_MS);
		handler.post(animator);
	}

	private void stopScrolling() {
		handler.removeCallbacks(animator);
		scroller.forceFinished(true);
		justifying = false;
	}

	private final Runnable animator = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = y - lastScrollerY;
			lastScrollerY = y;
			// doScroll runs only when y actually moved; stopped means an end item was hit.
			boolean stopped = delta != 0 && doScroll(delta);
			if (more && !scroller.isFinished() && !stopped) {
				handler.postDelayed(this, FRAME_MS);
			} else if (justifying) {
				justifying = false;
				scrollingOffset = 0;
				invalidate();
			} else {
				// A fling that ran out or hit an end then settles onto the nearest item.
				scroller.forceFinished(true);
				justify();
			}
		}
	};
}
