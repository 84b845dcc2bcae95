package cn.sellavik.widgth;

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
