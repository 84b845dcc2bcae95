package cn.sellavik.widgth;

import cn.sellavik.view.add.WheelView;

/**
 * Register this on a wheel to react when its value moves from oldValue to newValue.
 */
public interface OnWheelChangedListener {
	/**
	 * 拖轮中的值变化
	 * @param wheel
	 * @param oldValue
	 * @param newValue
	 */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
