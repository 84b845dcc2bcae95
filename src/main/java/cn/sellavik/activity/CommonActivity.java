package cn.sellavik.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.sellavik.tinder.MinaClient;
import cn.sellavik.util.KeyValueBean;
import cn.sellavik.util.PullXmlUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.List;
import java.util.Map;

/**
 * The older screens' parent: the common parent, and what only the older screens use (round
 * avatars, the socket requests of the older server).
 */
public class CommonActivity extends cn.sellavik.ui.common.CommonActivity {
	public List<Map<String, Object>> dataListads;

	/** Shows the image at url cut to a circle. */
	public void showImageCir(String url, final ImageView iv) {
		if (url == null || "".equals(url)) {
			return;
		}
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				iv.setImageBitmap(createCircleImage(loadedImage, Math.min(loadedImage.getWidth(), loadedImage.getHeight())));
			}
		});
	}

	/** src cut to a size x size circle. */
	public Bitmap createCircleImage(Bitmap src, int size) {
		int side = Math.min(src.getWidth(), src.getHeight());
		Bitmap scaled = Bitmap.createScaledBitmap(Bitmap.createBitmap(src, (src.getWidth() - side) / 2, (src.getHeight() - side) / 2, side, side), size, size, true);
		Bitmap target = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(target).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return target;
	}

	public KeyValueBean getParam(String key, String value) {
		return new KeyValueBean(key, value);
	}

	/** Sends "module&method&key=value&..." over the socket; the reply reaches handler as "recData". */
	public void conMinaServer2(String module, String method, List<KeyValueBean> params, final Handler handler) {
		final StringBuilder req = new StringBuilder(module).append('&').append(method);
		for (KeyValueBean p : params) {
			req.append('&').append(p.getKey()).append('=').append(p.getValue() == null ? "" : p.getValue());
		}
		new Thread() {
			public void run() {
				new MinaClient(CommonActivity.this).SendReq(CommonActivity.this, req.toString(), handler, null);
			}
		}.start();
	}

	/** The text of one node of the XML reply. */
	public String getSingleValueFromResponse(Message msg, String tag) {
		return PullXmlUtil.getXmlNodeValue(msg.getData().getString("recData"), tag);
	}
}
