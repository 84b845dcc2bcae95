package cn.sellavik.ui.adapter;

import android.content.Context;

import cn.sellavik.bean.MessageBean;

import java.util.List;

/**
 * 订单消息: each row shows what happened to the order, the delivery text (快递单号) and the
 * 处理时间 line, when there is one; the rows are laid out as the system messages'.
 */
public class OrderMessageAdapter extends SystemMessageAdapter {

	public OrderMessageAdapter(Context context, List<MessageBean> mList) {
		super(context, mList);
	}
}
