package cn.sellavik.view.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * ViewHolder接口
 */
public interface Holder<T> {

	/**
	 * 创建要显示的vew。
	 * 
	 * @param context
	 * @return
	 */
	View createView(Context context);

	/**
	 * 更新UI
	 * 
	 * @param context
	 * @param position
	 * @param data
	 */
	void UpdateUI(Context context, int position, T data);

}
