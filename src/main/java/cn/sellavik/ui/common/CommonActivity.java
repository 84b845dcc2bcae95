package cn.sellavik.ui.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.database.CacheJsonDao;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.tinder.RemoteObjectUtils;
import cn.sellavik.util.ImageUtil.ImageLoadUtil;
import cn.sellavik.util.ShoppingCartUtil;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * 所有界面的父类: the logged-in member's files, the requests to the shop server and the common
 * title bar, dialogs and images.
 */
public class CommonActivity extends FragmentActivity {
	private static final String TAG = "CommonActivity";
	/** Files that hold the logged-in member; fileClean() removes them. */
	private static final String[] LOGIN_FILES = {"memberId.txt", "session.txt", "nickname.txt", "headimg.txt", "gender.txt", "loginaccount.txt"};

	public String memberId;
	public DemoClass democlass;
	public Map<String, Object> datamap;
	public List<Map<String, Object>> dataList;
	public TextView goshopnum_textview;
	public String loginusername;
	private ProgressDialog progressDialog;
	private String dataXml;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screens that do not read the member's file themselves use the one read here.
		memberId = readUsername("memberId.txt");
	}

	/** null gives "", anything else its text. */
	public String maptoString(Object o) {
		return o == null ? "" : o.toString();
	}

	/** The content of a private file, or null when there is none. */
	public String readUsername(String fileName) {
		try {
			FileInputStream in = openFileInput(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	public void writeInfo(String content, String fileName) {
		try {
			FileOutputStream out = openFileOutput(fileName, Context.MODE_PRIVATE);
			out.write(content.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			Log.e(TAG, "writeInfo " + fileName, e);
		}
	}

	/** 退出登录: removes the logged-in member's files. */
	public void fileClean() {
		for (String name : LOGIN_FILES) {
			deleteFile(name);
		}
	}

	public boolean isUserLogin() {
		memberId = readUsername("memberId.txt");
		return memberId != null && !"".equals(memberId) && !"0".equals(memberId);
	}

	public String getImemberId() {
		return readUsername("memberId.txt");
	}

	public boolean isMobile(String s) {
		return s != null && Pattern.matches("^1\\d{10}$", s);
	}

	/** 封装发送数据,进行签名: the parameters (null as "") and their sign. */
	public Map<String, Object> PackageSendData(SortedMap<String, String> params) {
		SortedMap<String, String> fields = new TreeMap<String, String>();
		for (Map.Entry<String, String> e : params.entrySet()) {
			fields.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
		}
		Map<String, Object> data = new HashMap<String, Object>(fields);
		data.put("sign", RemoteObjectUtils.md5(RemoteObjectUtils.map2String(fields)));
		return data;
	}

	private static String cacheId(String url, Map<String, Object> params) {
		Map<String, Object> sorted = new TreeMap<String, Object>(params);
		sorted.remove("sign");
		return url + sorted;
	}

	/**
	 * POSTs params to url (on the caller's worker thread) and sends the reply to handler under
	 * "recData"; a failed request sends a message without it. With cache the reply is kept for
	 * getLocalDataListHttp.
	 */
	public void conMinaHttpServerPost(String url, Handler handler, Map<String, Object> params, boolean cache) {
		String content = null;
		try {
			content = RemoteObjectUtils.parseRemoteJsonConverObject(url, RemoteObjectUtils.REQUEST_METHOD.POST, params, readUsername("session.txt"));
			if (cache && content != null && params != null) {
				new CacheJsonDao(this).insertCacheData(cacheId(url, params), content);
			}
		} catch (Exception e) {
			Log.e(TAG, "request failed: " + url, e);
		}
		if (handler != null) {
			Message msg = handler.obtainMessage();
			Bundle data = new Bundle();
			data.putString("recData", content);
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}

	/** 先取本地数据: the reply kept for url and params, or null. */
	public DemoClass getLocalDataListHttp(String url, Map<String, Object> params) {
		return parse(new CacheJsonDao(this).getCacheData(cacheId(url, params)));
	}

	public DemoClass getMinaDataList(Message msg) {
		return msg == null ? null : parse(msg.getData().getString("recData"));
	}

	private static DemoClass parse(String content) {
		if (content == null) {
			return null;
		}
		try {
			return JSON.parseObject(content, DemoClass.class);
		} catch (Exception e) {
			Log.e(TAG, "not a reply: " + content, e);
			return null;
		}
	}

	public void setDataXml(String xml) {
		dataXml = xml;
	}

	public void showPD(Context ctx) {
		hidePD();
		progressDialog = ProgressDialog.show(ctx, null, "正在加载...", true, false);
	}

	public void hidePD() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	protected void showOkDialog(String msg) {
		new AlertDialog.Builder(this).setTitle(R.string.prompt).setMessage(msg)
				.setPositiveButton(R.string.ok, null).show();
	}

	public boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Shows a dialog and returns true when there is no network. */
	public boolean showIsNotNetworkDialog(Context ctx) {
		if (isNetworkAvailable(ctx)) {
			return false;
		}
		new AlertDialog.Builder(ctx).setTitle(R.string.prompt).setMessage(R.string.alertStr)
				.setPositiveButton(R.string.ok, null).show();
		return true;
	}

	public void showImage(String url, ImageView iv) {
		ImageLoadUtil.setImageViewBitmap(iv, url);
	}

	/** Refreshes the cart badge, when this screen has one. */
	public void getShopNumData() {
		if (goshopnum_textview == null) {
			goshopnum_textview = (TextView) findViewById(R.id.goshopnum);
		}
		if (goshopnum_textview != null) {
			memberId = readUsername("memberId.txt");
			ShoppingCartUtil.getShopNumData(this, memberId, new SellaVikHttpRequestImpl(this), goshopnum_textview);
		}
	}

	/** The title bar: back button (finishes a), title text and, with showRight, the right button. */
	public void titleButtonManage(final Activity a, boolean showBack, boolean showRight, String title, String rightText) {
		View back = a.findViewById(R.id.backbtncomm);
		if (back != null) {
			back.setVisibility(showBack ? View.VISIBLE : View.GONE);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					a.finish();
				}
			});
		}
		View t1 = a.findViewById(R.id.t1);
		if (t1 instanceof TextView) {
			((TextView) t1).setText(title);
		}
		View right = a.findViewById(R.id.my_btn);
		if (right != null && showRight) {
			right.setVisibility(View.VISIBLE);
			if (right instanceof TextView && rightText != null && !"".equals(rightText)) {
				((TextView) right).setText(rightText);
			}
		}
	}

	public void titleButtonManage(Activity a, boolean showBack, boolean showRight, String title) {
		titleButtonManage(a, showBack, showRight, title, "");
	}

	public String getVersion() {
		try {
			return String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "0";
		}
	}
}
