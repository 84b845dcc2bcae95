/*
 * Holds app-wide state in the Application object: the cache directory, the "prefs_cache"
 * SharedPreferences and plain getters and setters for order state, passed parameters and a
 * next-check flag. onCreate sets these up, starts the image loader, records that the app was
 * created, builds a cache file path and then tries alias setup. setAlias sends a message to a
 * Handler that only logs it.
 */
package cn.sellavik.activity;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.sellavik.util.ImageUtil.ImageLoadUtil;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BidaApplication extends Application {
	public final static int appDataFormat = 1;
	public final  static String mStrKey = "YOUR_MAP_API_KEY";
	public String loc;
	private static final String TAG = "JPush";
	boolean m_bKeyRight = true;
    public static boolean MAP_KEY_RIGHT = true;
    private static final int MSG_SET_ALIAS = 1001;
	public String bdlatitude;
	public String bdlontitude;
	public Boolean wifienable;
	public Boolean mobenable;
	
	
    public static BidaApplication mMapApiApp = null;

    /**
     * Null until onCreate runs, so getCacheFileDir returns null before that.
     */
    private static File CACHE_DIR_FILE = null;
    public static String PostOrderModel_CACHE_PATH;// 保存postOrderModel的缓存文件
    boolean isDebugMode = true;
    
    public SharedPreferences prefsCache = null;
    
    private int orderState;
    private Object passParams;
    private int isNextCheck;
    
    public int getIsNextCheck() {
		return isNextCheck;
	}

	public void setIsNextCheck(int isNextCheck) {
		this.isNextCheck = isNextCheck;
	}

	public int getOrderState() {
		return orderState;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public SharedPreferences getPrefsCache() {
		return prefsCache;
	}

	public void setPrefsCache(SharedPreferences prefsCache) {
		this.prefsCache = prefsCache;
	}

	public Object getPassParams() {
		return passParams;
	}

	public void setPassParams(Object passParams) {
		this.passParams = passParams;
	}

	public void onCreate() {

		
		BidaApplication.CACHE_DIR_FILE = getCacheDir();
		// Assigned before setAlias below, which reads it.
		prefsCache = getSharedPreferences("prefs_cache", Context.MODE_PRIVATE);
		// Screens that call ImageLoader directly need it set up before their first image.
		ImageLoadUtil.init(this);
		
		// commit writes synchronously, so the flag is stored before startup continues.
		prefsCache.edit().putBoolean("appcreated", true).commit();
		
		// Example: a package named a.b gives /data/data/a.b/cache/postOrderModel_info.
		PostOrderModel_CACHE_PATH=String.format("/data/data/%s/cache/postOrderModel_info", this.getPackageName());
		initMTAConfig(isDebugMode);
		
		setAlias();
		super.onCreate();
	}

    public static File getCacheFileDir() {
        return BidaApplication.CACHE_DIR_FILE;
    }

    private void initMTAConfig(boolean isDebug) {
    }


	/**
	 * Sends a message only when IsAlias is false and CusPhone is non-empty and passes
	 * isValidTagAndAlias; each other case just logs.
	 */
	public void setAlias(){
    	if (prefsCache.getBoolean("IsAlias", false)) {// 如果已经设置过了别名，就不用再设置了
			Log.i(TAG, "已设置别名");
		}else{// 没有设置
			if (TextUtils.isEmpty(prefsCache.getString("CusPhone", ""))) {
				Log.i(TAG, "CusPhone空");
			}else{
				if (!isValidTagAndAlias(prefsCache.getString("CusPhone", ""))) {
					Log.i(TAG, "CusPhone格式不对");
				}else{
					// The phone string travels as the message obj; the handler logs the
					// MSG_SET_ALIAS case without reading it.
					mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, prefsCache.getString("CusPhone", "")));
				}
			}
		}
	}
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

            case MSG_SET_ALIAS:
                Log.d(TAG, "Set alias in handler.");
                break;

            default:
                Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * Accepts strings of any length, including empty, made only of characters in the range 一 to 龥,
     * digits, ASCII letters, underscore and hyphen. Example: "ab_12-x" matches, while "ab 12"
     * fails because of the space.
     */
    public static boolean isValidTagAndAlias(String s) {
        Pattern p = Pattern.compile("^[一-龥0-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }
}
