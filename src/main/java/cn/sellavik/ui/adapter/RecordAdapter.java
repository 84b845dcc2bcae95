/*
 * Binds a list of RecordBean to record_item rows, each with three text lines, reusing recycled
 * rows through a ViewHolder kept in the row's tag.
 */
package cn.sellavik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.RecordBean;

import java.util.List;

/**
 * 提交记录: each row shows when the appointment was made, the time asked for and its status.
 */
public class RecordAdapter extends BaseAdapter {
	private Context context;
	private List<RecordBean> mList;

	public RecordAdapter(Context context, List<RecordBean> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// The count is read straight from the caller's list, which is held by reference.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a new row is inflated and has its views looked up; a recycled row takes them from
		// its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.record_item, null);
			viewHolder = new ViewHolder();
			viewHolder.commit_time = (TextView) convertView.findViewById(R.id.commit_time);
			viewHolder.reservation_time = (TextView) convertView.findViewById(R.id.reservation_time);
			viewHolder.reservation_status = (TextView) convertView.findViewById(R.id.reservation_status);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		RecordBean bean = mList.get(position);
		// A null time is shown as the text "null" after the label, since it is joined into the
		// string.
		viewHolder.commit_time.setText("提交时间: " + bean.getCommitTime());
		viewHolder.reservation_time.setText("预约时间: " + bean.getReservationTime());
		// The status is shown exactly as stored, with no label before it.
		viewHolder.reservation_status.setText(bean.getReservationStatus());
		return convertView;
	}

	class ViewHolder {
		private TextView commit_time;
		private TextView reservation_time;
		private TextView reservation_status;
	}
}
