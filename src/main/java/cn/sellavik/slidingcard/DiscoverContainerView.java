package cn.sellavik.slidingcard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of the sliding cards' content (the swipe-card screen declares one and uses none).
 */
public class DiscoverContainerView extends FrameLayout {

	public DiscoverContainerView(Context context) {
		super(context);
	}

	public DiscoverContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
