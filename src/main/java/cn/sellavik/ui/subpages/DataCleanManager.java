package cn.sellavik.ui.subpages;

import android.content.Context;

import cn.sellavik.database.CacheJsonDao;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/** 清除缓存: the cache folder, the image loader's caches and the kept replies. */
public class DataCleanManager {

	/** 1 when the caches are cleared, 0 when something failed. */
	public static int Init(Context context) {
		try {
			deleteContents(context.getCacheDir());
			if (ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().clearMemoryCache();
				ImageLoader.getInstance().clearDiscCache();
			}
			new CacheJsonDao(context).clearCacheData();
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	private static void deleteContents(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteContents(f);
			}
			f.delete();
		}
	}
}
