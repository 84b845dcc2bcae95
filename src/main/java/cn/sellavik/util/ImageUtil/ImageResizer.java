package cn.sellavik.util.ImageUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** Decodes pictures at about the size they are needed at. */
public class ImageResizer {

	/** The picture in f, subsampled so that it is not much larger than reqWidth x reqHeight. */
	public static Bitmap getBitmapFromFile(File f, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getPath(), options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(f.getPath(), options);
	}
}
