package cn.sellavik.util.ImageUtil;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Loads images from the network into views, through the image loader. */
public class ImageLoadUtil {

	/** Sets the image loader up once, before its first use. */
	public static synchronized void init(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	/** Loads url into iv in the background; no url leaves the view as it is. */
	public static void setImageViewBitmap(ImageView iv, String url) {
		if (iv == null || url == null || "".equals(url)) {
			return;
		}
		init(iv.getContext());
		ImageLoader.getInstance().displayImage(url, iv);
	}
}
