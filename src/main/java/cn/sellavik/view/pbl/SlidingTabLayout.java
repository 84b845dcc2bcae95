/*
 * Keeps a row of text tabs in step with a ViewPager. setViewPager builds one TextView per adapter
 * page in a horizontal strip and hooks the pager's page changes. Page changes and tab taps both go
 * through select, which stores the index, recolours the tabs, scrolls the row and redraws. onDraw
 * then paints the underline beneath the stored tab. Tabs are built only inside setViewPager, so
 * the pager needs its adapter before that call.
 */
package cn.sellavik.view.pbl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 顶部标签栏: a scrollable row with one tab per page of a ViewPager, titled by the adapter's
 * getPageTitle. The tab of the current page is marked and scrolled into view; tapping a tab shows
 * its page and tells the OnClickTabClickListener.
 */
public class SlidingTabLayout extends HorizontalScrollView {
	private static final int SELECTED_COLOR = 0xFFE8404A;
	private static final int NORMAL_COLOR = 0xFF666666;

	private final LinearLayout tabStrip;
	private final Paint indicatorPaint = new Paint();
	/**
	 * The underline is 2 dp thick, rounded to pixels.
	 */
	private final int indicatorHeight;
	private ViewPager viewPager;
	private int selected;
	private OnClickTabClickListener mClickTabClickListener;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		// Without this, a ViewGroup skips onDraw and the underline would never be painted.
		setWillNotDraw(false);
		indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
		indicatorPaint.setColor(SELECTED_COLOR);
		tabStrip = new LinearLayout(context);
		tabStrip.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setmClickTabClickListener(OnClickTabClickListener listener) {
		mClickTabClickListener = listener;
	}

	/** Builds the tabs anew from viewPager's adapter and follows its page changes. */
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		tabStrip.removeAllViews();
		if (viewPager == null) {
			return;
		}
		// This setter holds a single listener on the pager, so it replaces any listener set
		// earlier the same way.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		int pad = (int) (12 * getResources().getDisplayMetrics().density + 0.5f);
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setPadding(pad, 0, pad, 0);
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (SlidingTabLayout.this.viewPager != null) {
						SlidingTabLayout.this.viewPager.setCurrentItem(position);
					}
					// A tap moves the pager, whose callback also selects. The direct call updates
					// the tabs even when the tapped page is already current, where setCurrentItem
					// reports no change.
					select(position);
					if (mClickTabClickListener != null) {
						mClickTabClickListener.onClick(position);
					}
				}
			});
			tabStrip.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Marks the pager's current page once the tabs exist.
		select(viewPager.getCurrentItem());
	}

	private void select(int position) {
		selected = position;
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			((TextView) tabStrip.getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
		}
		final View tab = tabStrip.getChildAt(position);
		if (tab != null) {
			// Posted so it runs after layout, when the tab's position and width are known.
			post(new Runnable() {
				@Override
				public void run() {
					// Centres the tab when it can. For example, with a row width of 1080 and a tab
					// at left 900 and 200 wide, this gives 900 − 440 = 460, never less than 0.
					smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
				}
			});
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabStrip.getChildAt(selected);
		// An index with no tab gives null, and then no underline is drawn.
		if (tab != null) {
			canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(),
					indicatorPaint);
		}
	}

	/** Told the position of a tapped tab. */
	public interface OnClickTabClickListener {
		void onClick(int position);
	}
}
