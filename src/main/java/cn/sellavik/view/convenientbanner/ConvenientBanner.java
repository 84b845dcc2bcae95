/*
 * Shows a banner over a ViewPager it creates itself, with a row of dots over its bottom edge. With
 * looping on and more than one page, the adapter reports LOOP_ROUNDS copies of the n pages and the
 * pager starts in the middle. Each pager position maps back to a data index as position % n.
 * Auto-turning is a Handler runnable that updateTurning re-posts after each change of the turning
 * flag, attachment, touch or page count, and only when all of them allow it.
 */
package cn.sellavik.view.convenientbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sellavik.view.convenientbanner.holder.CBViewHolderCreator;
import cn.sellavik.view.convenientbanner.holder.Holder;
import cn.sellavik.view.convenientbanner.listener.OnItemClickListener;
import cn.sellavik.view.convenientbanner.listener.OnPageSelecteder;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: a ViewPager of pages made by Holders, with indicator dots, endless looping and turning
 * by itself (both on unless switched off). Clicks and page changes are reported with the data
 * index 0..n-1. The pages are set through ViewPageBanner.
 */
public class ConvenientBanner extends RelativeLayout {

	public enum PageIndicatorAlign {
		ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
	}

	private static final long TURNING_MS = 4000;
	/** A looping banner shows its n pages this many times over. */
	private static final int LOOP_ROUNDS = 1000;

	private final ViewPager viewPager;
	private final LinearLayout pointView;
	private final Handler handler = new Handler();
	private PageAdapter<?> adapter;
	/**
	 * The number of data items n; it drives the dot count, looping and the position mapping.
	 */
	private int realCount;
	private boolean canLoop = true;
	private boolean turning = true;
	private boolean pointViewVisible = true;
	private boolean touching;
	/**
	 * Only an attached banner schedules turns, so detaching cancels the pending one.
	 */
	private boolean attached;
	private OnItemClickListener onItemClickListener;
	private OnPageSelecteder onPageSelecteder;

	public ConvenientBanner(Context context) {
		this(context, null);
	}

	public ConvenientBanner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ConvenientBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		pointView = new LinearLayout(context);
		pointView.setOrientation(LinearLayout.HORIZONTAL);
		int pad = dp(8);
		pointView.setPadding(pad, pad, pad, pad);
		addView(pointView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setPageIndicatorAlign(PageIndicatorAlign.CENTER_HORIZONTAL);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Pager positions are mapped to the data index before the dots are recoloured and
				// the listener is told.
				int real = toRealPosition(position);
				updatePoints(real);
				if (onPageSelecteder != null) {
					onPageSelecteder.onPageSelected(real);
				}
			}
		});
	}

	private int dp(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Where the dots sit along the bottom edge. */
	public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
		LayoutParams lp = (LayoutParams) pointView.getLayoutParams();
		// Dots always sit at the bottom. Passing 0 clears the other horizontal rule, so switching
		// alignment leaves only one in effect.
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? RelativeLayout.TRUE : 0);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? RelativeLayout.TRUE : 0);
		pointView.setLayoutParams(lp);
		return this;
	}

	/** Turns to the next page every few seconds while shown and not touched. */
	public void setTurning(boolean autoTurn) {
		turning = autoTurn;
		updateTurning();
	}

	/** With loop on, the page after the last is the first again, both ways. */
	public void setCanLoop(boolean loop) {
		if (canLoop == loop) {
			return;
		}
		// Changing the loop mode re-sets the adapter so its count is re-read, then jumps to the
		// same data index in the new range. For example, with n = 3 on page 2, turning loop on
		// gives 1500 + 2 = 1502, and 1502 % 3 = 2.
		int current = getCurrentRealPosition();
		canLoop = loop;
		if (adapter != null) {
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(startPosition() + current, false);
		}
	}

	/** Shows or hides the dots. */
	public void setPointViewVisible(boolean visible) {
		pointViewVisible = visible;
		// Dots are hidden when there is one page or none, whatever the flag says.
		pointView.setVisibility(visible && realCount > 1 ? View.VISIBLE : View.GONE);
	}

	/** The listener gets the data index of the clicked page. */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/** Shows one page per item of datas, made by holders of creator; starts at the first. */
	<T> void setPages(CBViewHolderCreator<? extends Holder<T>> creator, List<T> datas) {
		// A null list is treated as an empty one.
		realCount = datas == null ? 0 : datas.size();
		adapter = new PageAdapter<T>(creator, datas == null ? new ArrayList<T>() : datas);
		viewPager.setAdapter(adapter);
		// For example, n = 4 with looping gives 4000 positions and a start of 2000, which maps to
		// index 0 and leaves 2000 pages to swipe back through.
		viewPager.setCurrentItem(startPosition(), false);
		pointView.removeAllViews();
		// One 7 dp dot per item with 3 dp side margins; updatePoints gives them their colours.
		for (int i = 0; i < realCount; i++) {
			View point = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
			lp.leftMargin = dp(3);
			lp.rightMargin = dp(3);
			pointView.addView(point, lp);
		}
		// Dot 0 is marked because the start position always maps to data index 0.
		updatePoints(0);
		setPointViewVisible(pointViewVisible);
		updateTurning();
	}

	/** Reports page changes with the data index. */
	void setOnPageSelecteder(OnPageSelecteder onPageSelecteder) {
		this.onPageSelecteder = onPageSelecteder;
	}

	/** The data index of the page shown. */
	int getCurrentRealPosition() {
		return toRealPosition(viewPager.getCurrentItem());
	}

	int getRealCount() {
		return realCount;
	}

	private boolean looping() {
		return canLoop && realCount > 1;
	}

	private int startPosition() {
		// n × 500 is a multiple of n, so it maps to index 0.
		return looping() ? realCount * (LOOP_ROUNDS / 2) : 0;
	}

	private int toRealPosition(int position) {
		// For example, n = 3 and position 1502 give 2; with no items, 0 is returned so nothing
		// divides by zero.
		return realCount == 0 ? 0 : position % realCount;
	}

	private void updatePoints(int selected) {
		for (int i = 0; i < pointView.getChildCount(); i++) {
			// Each update builds a new oval for every dot: white for the selected one, translucent
			// white for the rest.
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == selected ? Color.WHITE : 0x88FFFFFF);
			pointView.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	private void updateTurning() {
		// Removing first keeps at most one turn pending.
		handler.removeCallbacks(turner);
		if (turning && attached && !touching && realCount > 1) {
			handler.postDelayed(turner, TURNING_MS);
		}
	}

	private final Runnable turner = new Runnable() {
		@Override
		public void run() {
			if (adapter == null || realCount <= 1) {
				return;
			}
			int next = viewPager.getCurrentItem() + 1;
			// At the end of the adapter's range the pager jumps back to the start without
			// animation; for example, with no looping and n = 3, page 2 turns to 0.
			if (next >= adapter.getCount()) {
				viewPager.setCurrentItem(startPosition(), false);
			} else {
				viewPager.setCurrentItem(next, true);
			}
			// Schedules the next turn TURNING_MS later.
			updateTurning();
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// Checked before dispatch, so a touch pauses turning even when a child consumes it;
		// release restarts the full 4-second wait.
		if (action == MotionEvent.ACTION_DOWN) {
			touching = true;
			updateTurning();
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touching = false;
			updateTurning();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		updateTurning();
	}

	@Override
	protected void onDetachedFromWindow() {
		attached = false;
		updateTurning();
		super.onDetachedFromWindow();
	}

	/** Without a set height (e.g. as a list row) the banner is half as high as it is wide. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without an exact height, the banner is half its width, capped by an at-most limit. For
		// example, width 1080 with at most 400 gives 400; with no limit it gives 540.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int height = MeasureSpec.getSize(widthMeasureSpec) / 2;
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private class PageAdapter<T> extends PagerAdapter {
		private final CBViewHolderCreator<? extends Holder<T>> creator;
		private final List<T> datas;

		PageAdapter(CBViewHolderCreator<? extends Holder<T>> creator, List<T> datas) {
			this.creator = creator;
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return looping() ? realCount * LOOP_ROUNDS : realCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page object is the page's view itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page gets a new holder and view, with no recycling. real is captured so clicks
			// report the data index.
			final int real = toRealPosition(position);
			Holder<T> holder = creator.createHolder();
			View view = holder.createView(getContext());
			holder.UpdateUI(getContext(), real, datas.get(real));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(real);
					}
				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
