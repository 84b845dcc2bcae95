package cn.sellavik.activity.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager inside a ScrollView: keeps the parent from taking a horizontal drag, and tells a
 * listener when a finger goes down on it and when it lifts.
 */
public class ViewPagerForScrollview extends ViewPager {

	public interface OnTouch {
		void onDown();

		void onUp();
	}

	private OnTouch touch;

	public ViewPagerForScrollview(Context context) {
		super(context);
	}

	public ViewPagerForScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouch(OnTouch touch) {
		this.touch = touch;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			getParent().requestDisallowInterceptTouchEvent(true);
			if (touch != null) {
				touch.onDown();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			if (touch != null) {
				touch.onUp();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
