package cn.sellavik.widgth;

import cn.sellavik.view.add.WheelView;

/**
 * Register this on a wheel to hear which item index the user tapped.
 */
public interface OnWheelClickedListener {
	/**
	 * 点击拖轮中的某个item
	 * @param wheel
	 * @param itemIndex
	 */
    void onItemClicked(WheelView wheel, int itemIndex);
}
