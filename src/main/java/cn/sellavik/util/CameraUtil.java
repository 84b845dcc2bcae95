/*
 * Launches a camera app with an image-capture intent that asks it to save the photo at dir plus
 * url. It returns whether that launch went through.
 */
package cn.sellavik.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public final class CameraUtil {
	private static final String TAG = "MicroMsg.SDK.CameraUtil";

	private static String filePath = null;
	
	
	private CameraUtil() {
	}

	public static boolean takePhoto(Activity activity, String dir, String url, int type) {
		boolean ret = false;
		// This is plain concatenation, so dir needs its trailing separator, as in "/sdcard/pics/"
		// + "a.jpg".
		filePath = dir + url;
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		File destDir = new File(dir);
		// If dir is missing, the method returns false without creating the folder or starting the
		// camera.
		if(!destDir.exists())
		{
			
		}
		else 
		{
			File file = new File(filePath);
			Uri fileuri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, fileuri);
			try {
				// The type argument comes back as the request code in the activity's
				// onActivityResult.
				activity.startActivityForResult(intent, type);
				ret=true;
			} catch (ActivityNotFoundException excection) {
				// no camera app available; report failure
			}
		}
		return ret;
	}


}
