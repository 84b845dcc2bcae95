/*
 * Callback interface with one method, which receives a clicked item's int position.
 */
package cn.sellavik.view.convenientbanner.listener;

public interface OnItemClickListener {
	public void onItemClick(int position);
}
