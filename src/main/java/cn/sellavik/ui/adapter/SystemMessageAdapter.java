/*
 * Binds MessageBean items to messagesingle rows with a title, a text and an optional time, reusing
 * recycled rows through a ViewHolder kept in the tag. OrderMessageAdapter reuses this binding
 * without changing it.
 */
package cn.sellavik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.MessageBean;

import java.util.List;

/**
 * 系统消息: each row shows the message title, its text and, when it has one, its time.
 */
public class SystemMessageAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The list is held by reference; the row count and the rows follow its current contents.
	 */
	private List<MessageBean> mList;

	public SystemMessageAdapter(Context context, List<MessageBean> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			// Only a new row is inflated; a recycled one keeps the views it found at first
			// inflation.
			convertView = LayoutInflater.from(context).inflate(R.layout.messagesingle, null);
			viewHolder = new ViewHolder();
			viewHolder.messageTitle = (TextView) convertView.findViewById(R.id.messageTitle);
			viewHolder.messagecontent = (TextView) convertView.findViewById(R.id.messagecontent);
			viewHolder.orderdate = (TextView) convertView.findViewById(R.id.orderdate);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MessageBean bean = mList.get(position);
		viewHolder.messageTitle.setText(bean.getTitle());
		viewHolder.messagecontent.setText(bean.getContent());
		// Only a null time hides the line, while an empty string still shows it blank. Visibility
		// is reset on each bind because rows are recycled.
		if (bean.getTime() == null) {
			viewHolder.orderdate.setVisibility(View.GONE);
		} else {
			viewHolder.orderdate.setVisibility(View.VISIBLE);
			viewHolder.orderdate.setText(bean.getTime());
		}
		return convertView;
	}

	class ViewHolder {
		private TextView messageTitle;
		private TextView messagecontent;
		private TextView orderdate;
	}
}
