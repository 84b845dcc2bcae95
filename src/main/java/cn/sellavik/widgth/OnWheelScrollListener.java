package cn.sellavik.widgth;

import cn.sellavik.view.add.WheelView;

/**
 * Start and finish callbacks bracket each scroll of the wheel.
 */
public interface OnWheelScrollListener {
	/**
	 * 滚动开始
	 * @param wheel
	 */
    void onScrollingStarted(WheelView wheel);
    /**
	 * 滚动结束
	 * @param wheel
	 */
    void onScrollingFinished(WheelView wheel);
}
