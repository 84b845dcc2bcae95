/*
 * Callback interface with one method, which receives a selected page's int position.
 */
package cn.sellavik.view.convenientbanner.listener;

public interface OnPageSelecteder {
	void onPageSelected(int position);
}
