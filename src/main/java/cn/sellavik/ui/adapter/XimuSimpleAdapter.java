package cn.sellavik.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import cn.sellavik.util.ImageUtil.ImageLoadUtil;

import java.util.List;
import java.util.Map;

/**
 * A SimpleAdapter whose image views also take picture addresses: a value starting with "http" is
 * loaded from the network, a drawable id or a local path as SimpleAdapter does.
 */
public class XimuSimpleAdapter extends SimpleAdapter {

	public XimuSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	@Override
	public void setViewImage(ImageView v, String value) {
		if (value.startsWith("http")) {
			ImageLoadUtil.setImageViewBitmap(v, value);
		} else {
			super.setViewImage(v, value);
		}
	}
}
