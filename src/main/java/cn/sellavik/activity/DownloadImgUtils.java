/*
 * Downloads images over HttpURLConnection in two ways. The File overload copies the response body
 * to disk and returns true only after the whole copy is flushed. The ImageView overload decodes
 * the stream twice: first only the image bounds, then a bitmap downsampled to the view's size.
 * Both overloads print any exception, close their streams in finally, and return false or null on
 * failure.
 */
package cn.sellavik.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 下载图片 */
public class DownloadImgUtils {
	/** 根据url下载图片并保存到文件
	 * @param urlStr 请求的url
	 * @param file 保存的文件
	 * @return 成功返回true，失败返回false
	 */
	public static boolean downloadImgByUrl(String urlStr, File file) {
		  FileOutputStream fos = null;
		  InputStream is = null;
		  try {
		   URL url = new URL(urlStr);
		   HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		   is = conn.getInputStream();
		   fos = new FileOutputStream(file);
		   // Copies in 512-byte chunks until read returns -1 at the end of the body.
		   byte[] buf = new byte[512];
		   int len = 0;
		   while ((len = is.read(buf)) != -1) {
		    fos.write(buf, 0, len);
		   }
		   fos.flush();
		   return true;
		  } catch (Exception e) {
		   e.printStackTrace();
		  } finally {
		   try {
		    if (is != null)
		     is.close();
		   } catch (IOException e) {
		   }
		   try {
		    if (fos != null)
		     fos.close();
		   } catch (IOException e) {
		   }
		  }
		  return false;
		 } 
	/** 将下载的图片进行压缩处理*/
	public static Bitmap downloadImgByUrl(String urlStr, ImageView imageview) {
		  FileOutputStream fos = null;
		  InputStream is = null;
		  boolean flag = false;
		  Bitmap bm = null;
		  try {
		   URL url = new URL(urlStr);
		   HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		   is = new BufferedInputStream(conn.getInputStream());
		   // Marking with the largest limit lets reset go back to the first byte after the bounds
		   // pass, however much that pass read; the buffer keeps those bytes in memory.
		   is.mark(Integer.MAX_VALUE);
		   BitmapFactory.Options opt = new BitmapFactory.Options();
		   // With inJustDecodeBounds, decodeStream only fills opt.outWidth and opt.outHeight and
		   // allocates no pixels.
		   opt.inJustDecodeBounds = true;
		   BitmapFactory.decodeStream(is, null, opt);
		   ImageSizeUtil.ImageSize imageSize = ImageSizeUtil.getImageViewSize(imageview);
		   // A sample size of n makes the decoder keep every n-th pixel in each direction, so 4
		   // yields a bitmap a quarter as wide and high.
		   opt.inSampleSize = ImageSizeUtil.caculateInSampleSize(opt, imageSize.width, imageSize.height);
		   opt.inJustDecodeBounds = false;
		   // Rewinds to the mark so the full decode starts at the beginning of the image.
		   is.reset();
		   bm = BitmapFactory.decodeStream(is, null, opt);
		   conn.disconnect();
		   return bm;
		  } catch (Exception e) {
		   e.printStackTrace();
		  } finally {
		   try {
		    if (is != null)
		     is.close();
		   } catch (IOException e) {
		   }
		   try {
		    if (flag)
		     fos.close();
		   } catch (IOException e) {
		   }
		  }
		  return null;
	}
	}
