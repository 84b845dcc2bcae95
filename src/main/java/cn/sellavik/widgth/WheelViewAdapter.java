/*
 * Supplies a wheel's view for each index, an empty-item view and the item count, and registers
 * data-change observers.
 */
package cn.sellavik.widgth;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

	View getItem(int index, View convertView, ViewGroup parent);
	
	int getItemsCount();

	View getEmptyItem(View convertView, ViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
