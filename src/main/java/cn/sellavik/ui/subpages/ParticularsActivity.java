/*
 * Shows one item's detail page. The item code comes from the launching intent, a background thread
 * asks the server for the item's details, and the main-thread handler uses the reply to fill the
 * collect button, the buy buttons and a bridge web view. Buy, add-to-cart and collect taps first
 * look for a stored member id; without one they open the login screen with a distinct request
 * code, and onActivityResult repeats the matching action once login leaves an id. Fields such as
 * promotionId, timePromotionId and typeid are written by the detail handler and read by later
 * taps, so taps made before the reply arrives see nulls.
 */
package cn.sellavik.ui.subpages;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.bean.CommentModel;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.adapter.CommentAdapter;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.ui.user.LoginActivity;
import cn.sellavik.ui.webview.BridgeHandler;
import cn.sellavik.ui.webview.BridgeWebView;
import cn.sellavik.ui.webview.CallBackFunction;
import cn.sellavik.util.ShareUtil;
import cn.sellavik.util.ShoppingCartUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ParticularsActivity extends CommonActivity {
	public Map<String, Object> datamap;
	/**
	 * democlass holds the detail reply (getCommand also writes it), democlasscollect the latest
	 * collect or cancel reply, and democlasscommand the first comment reply parsed by
	 * handlercommand.
	 */
	public DemoClass democlass, democlasscollect,democlasscommand;
	/**
	 * itemcode comes from the launching intent; timePromotionId, itemTitle, itemSubTitle,
	 * itemMasterImage, shareUrl and itemDetailUrl come from the detail reply; quantity and
	 * itemTypeIds come back from the selection screen.
	 */
	public String timePromotionId, quantity, itemTypeIds,
			itemTitle, itemSubTitle, itemcode, btntype, shareUrl,
			itemMasterImage, itemDetailUrl;
	String promotionId;
	/**
	 * Share link returned by the newShare request; it stays null until that request answers, and
	 * the share button prefers it over shareUrl.
	 */
	private String url;
	public TextView backbtn_view;
	public TextView sharebtn_view;
	private TextView add_shoppingcart;
	public TextView shoping_cart_pay;
	public ImageView myBtn;
	/**
	 * The detail's limitType parsed to an Integer; Show compares it with 1, 2 and 3, and it stays
	 * null until the detail reply is parsed.
	 */
	private Integer typeid;
	private SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
	private CommentAdapter commentAdapter;
	private List<CommentModel> models;
	private TextView commodity_money, new_commodity_money, commodity_name,
			collectadd_view, itemSubTitle_view;
	private LinearLayout llPointGroup;
	private List<ImageView> mImageList;
	/**
	 * True while the item is in the member's collection; set from the detail's isCollect and
	 * flipped by the collect handlers, it decides whether a tap cancels or adds.
	 */
	boolean isCollectflg;
	LinearLayout ll_collectadd;
	public LinearLayout orderdetailLayout, orderdetaillist;
	private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	/**
	 * Request code for the selection screen; login launches use codes 0 to 6, so onActivityResult
	 * can tell which action to resume.
	 */
	private int SELECTACTIVITY_CODE = 4897;
	/**
	 * Guard against overlapping collect requests: cleared when a request starts and set again by
	 * either collect handler when its reply arrives, so taps in between are ignored.
	 */
	public boolean collectflg = true;
	private BridgeWebView mWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.particulars_layout);
		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(
				ParticularsActivity.this);
		// findView must run before Init and the settings below, since both use the views it looks
		// up, including mWebView.
		findView();
		// Init reads the item code and starts the detail request, so itemcode is set before any
		// request is sent.
		Init();
		WebSettings webSettings = mWebView.getSettings();

		/***************************webview init ****************************/
		webSettings.setJavaScriptEnabled(true);
		// JavaScript must stay enabled so the loaded page can call the bridge handlers registered
		// below.
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// LOAD_NO_CACHE sends every page load to the network and never serves the detail page from
		// cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		
		
		mWebView.getSettings().setDefaultTextEncodingName("utf-8"); 
		mWebView.setWebChromeClient(new WebChromeClient());
		
		
		
		
		//add webview function inteface
        mWebView.registerHandler("fastSubmit", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				       // Bridge handler fastSubmit ignores its data and callback; with a member id
				       // it opens selection as paybtn with promotionId forced to "0", otherwise
				       // login with code 6, whose result repeats the same launch.
				       String username = ParticularsActivity.this.memberId;
						if (username != null && !"".equals(username)) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("itemCode", itemcode);
							bundle.putString("btntype", "paybtn");
							bundle.putString("timePromotionId", timePromotionId);
							bundle.putString("promotionId", "0");
							intent.putExtras(bundle);
							intent.setClass(ParticularsActivity.this,
									SelectActivity.class);
							startActivityForResult(intent, SELECTACTIVITY_CODE);
						} else {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							intent.putExtras(bundle);
							intent.setClass(ParticularsActivity.this,
									LoginActivity.class);
							startActivityForResult(intent, 6);
						}
			}
				
		});
        
		///add web interface ,1
        mWebView.registerHandler("eventListOnItemGroupDetailClick", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				// Opens the group detail screen with the promotionId from the detail reply;
				// because it reuses SELECTACTIVITY_CODE, whatever that screen returns is read as a
				// selection result.
				Intent intent = new Intent();
				intent.putExtra("promotionId", promotionId);
				intent.setClass(ParticularsActivity.this, FightGroupDetailActivity.class);
		        startActivityForResult(intent, SELECTACTIVITY_CODE);
			}
				
		});
	}

	/**
	 * Asks spuCodedetail for the item and stores data.itemDetailUrl; a malformed reply is only
	 * printed and leaves the field as it was.
	 */
	private void getUrl() { //获取详情页面Url
		Map<String, String> map = new HashMap<>();
		map.put("spuCode", itemcode);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this,
				HttprequestConstant.spuCodedetail, map,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String responseBody) {
						try {
							JSONObject json = new JSONObject(responseBody);
							JSONObject item = json.getJSONObject("data");
							itemDetailUrl = item
									.getString("itemDetailUrl");

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	
	public class JavaScriptObject  {
		Context mContxt;
		 
        public JavaScriptObject(Context c) {
            mContxt = c;
        }
 
        @JavascriptInterface
        @SuppressWarnings("unused")
		public void fun1FromAndroid(String pInput) {
           // With a member id this opens selection as purchase with the detail's promotionId;
           // otherwise login opens with code 5, and onActivityResult repeats this launch.
           String username = ParticularsActivity.this.memberId;
			if (username != null && !"".equals(username)) {

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("itemCode", itemcode);
				bundle.putString("btntype", "purchase");
				bundle.putString("timePromotionId", timePromotionId);
				bundle.putString("promotionId", promotionId);
				intent.putExtras(bundle);
				intent.setClass(ParticularsActivity.this,
						SelectActivity.class);
				startActivityForResult(intent, SELECTACTIVITY_CODE);
			} else {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				intent.setClass(ParticularsActivity.this,
						LoginActivity.class);
				startActivityForResult(intent, 5);
			}
        }
 
        @JavascriptInterface
        public void fun2(String pInput) {
        

        }
    }
	
	
	public void Init() {
		// getBundle has to come before getData and sendBrower, because both send itemcode.
		getBundle();
		collectadd_view = (TextView) findViewById(R.id.collectadd); // 收藏按钮背景
		ll_collectadd = (LinearLayout) findViewById(R.id.ll_collectadd);
		ll_collectadd.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Reads the stored member id; an empty or missing one opens login with code 4, and
				// onActivityResult then repeats the collect toggle.
				String username = readUsername("memberId.txt");
				if (username != null && !"".equals(username)) {
					// A false collectflg means a collect request is still waiting for its reply,
					// so this tap is dropped instead of sending a second request.
					if (collectflg) {
						collectflg = false;
						if (isCollectflg) { // 取消收藏
							Canclecollect();
						} else { // 添加收藏
							Addcollect();
						}
					}
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					intent.putExtras(bundle);
					intent.setClass(ParticularsActivity.this, LoginActivity.class);
					startActivityForResult(intent, 4);
				}
			}
		});
		// 购买或者抢夺?
		shoping_cart_pay = (TextView) findViewById(R.id.shoping_cart_pay);
		shoping_cart_pay.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				OnClick(); // 添加购物车click 购买或者抢夺?
			}
		});
		// getData starts the detail request; its handler later calls Show, which replaces the
		// shoping_cart_pay listener set above when typeid is 1 or 3.
		getData();
		
		// Runs in parallel with the detail request and passes no handler, so its reply is not read
		// by this activity.
		sendBrower();
	}

	/**
	 * Starts the paybtn path: selection with the current promotion ids, or login with code 3 when
	 * no member id is stored.
	 */
	private void OnClick() {
		String username = readUsername("memberId.txt");
		if (username != null && !"".equals(username)) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("itemCode", itemcode);
			bundle.putString("btntype", "paybtn");
			bundle.putString("timePromotionId", timePromotionId);
			bundle.putString("promotionId", promotionId);
			intent.putExtras(bundle);
			intent.setClass(ParticularsActivity.this, SelectActivity.class);
			startActivityForResult(intent, SELECTACTIVITY_CODE);
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.putExtras(bundle);
			intent.setClass(ParticularsActivity.this, LoginActivity.class);
			startActivityForResult(intent, 3);
		}
	}

//  浏览次数添加.
	public void sendBrower() {
		new Thread() {
			public void run() {
				// A SortedMap keeps the parameters in key order when they reach PackageSendData.
				SortedMap<String, String> map = new TreeMap<String, String>();
				String memberId = readUsername("memberId.txt");
				map.put("memberId", memberId);
				map.put("itemCode", itemcode);
				Map<String, Object> initializeData = new HashMap<String, Object>();
				// 封装发送数据,进行签名
				Map<String, Object> sendMap = PackageSendData(map);
				conMinaHttpServerPost(HttprequestConstant.browseadd, null,
						sendMap, false);
			}

		}.start();
	}

	/**
	 * Only itemCode is read; without extras itemcode stays null and every request sends a null
	 * code.
	 */
	public void getBundle() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			itemcode = bundle.getString("itemCode");
		}
	}

	/**
	 * Builds the comment URL as querycommentbyitemcode + itemcode + "/querycommentbyitemcode"; the
	 * direct call stores its result in democlass on this worker thread, and the post reports to
	 * handlercommand on the main thread.
	 */
	public void getCommand() {
		new Thread() {
			public void run() {
				SortedMap<String, String> map = new TreeMap<String, String>();
				Map<String, Object> initializeData = new HashMap<String, Object>();
				// 封装发送数据,进行签名
				Map<String, Object> sendMap = PackageSendData(map);
				democlass = getLocalDataListHttp(
						HttprequestConstant.querycommentbyitemcode + itemcode
								+ "/querycommentbyitemcode", sendMap);
				conMinaHttpServerPost(HttprequestConstant.querycommentbyitemcode
						+ itemcode + "/querycommentbyitemcode", handlercommand,
						sendMap, true);
			}

		}.start();
	}

	/**
	 * Posts memberId and itemCode to addcollect on a worker thread; handlercollect handles the
	 * reply and re-enables collect taps.
	 */
	public void Addcollect() {
		new Thread() {
			public void run() {
				SortedMap<String, String> map = new TreeMap<String, String>();
				String memberId = readUsername("memberId.txt");
				map.put("memberId", memberId);
				map.put("itemCode", itemcode);
				Map<String, Object> initializeData = new HashMap<String, Object>();
				// 封装发送数据,进行签名
				Map<String, Object> sendMap = PackageSendData(map);
				conMinaHttpServerPost(HttprequestConstant.addcollect,
						handlercollect, sendMap, false);
			}

		}.start();
	}

	/**
	 * Same request shape as Addcollect but sent to collectcancel, with the reply going to
	 * handlercollectCancle.
	 */
	public void Canclecollect() {
		new Thread() {
			public void run() {
				SortedMap<String, String> map = new TreeMap<String, String>();
				String memberId = readUsername("memberId.txt");
				map.put("memberId", memberId);
				map.put("itemCode", itemcode);
				Map<String, Object> initializeData = new HashMap<String, Object>();
				// 封装发送数据,进行签名
				Map<String, Object> sendMap = PackageSendData(map);
				conMinaHttpServerPost(HttprequestConstant.collectcancel,
						handlercollectCancle, sendMap, false);
			}

		}.start();
	}

	/**
	 * Shows the progress dialog before starting; the detail handler hides it. The offline check
	 * only shows a toast, and the request is still sent.
	 */
	public void getData() {
		showPD(ParticularsActivity.this);
		if (!isNetworkAvailable(this)) {
			Toast.makeText(this, "无法连接网络", Toast.LENGTH_SHORT).show();
		}
		new Thread() {
			public void run() {
				SortedMap<String, String> map = new TreeMap<String, String>();
				map.put("spuCode", itemcode);
				Map<String, Object> initializeData = new HashMap<String, Object>();
				// 封装发送数据,进行签名
				Map<String, Object> sendMap = PackageSendData(map);
				// The item code goes twice: appended to the spuCodedetail URL and as spuCode in
				// the signed body.
				conMinaHttpServerPost(HttprequestConstant.spuCodedetail
						+ itemcode, handler, sendMap, false); // 传递参数并获取地址
			}

		}.start();
	}

/////////////添加 立刻购买 或者 一起砍价 
	private void Show() {
		// typeid 1 or 3 switches to the purchase layout, 2 only changes the pay button text, and
		// any other value leaves the buttons as findView and Init set them; for example limitType
		// "3" gives typeid 3 and the purchase layout.
		if (typeid == 1 || typeid == 3) { // 砍价 只有购买
			add_shoppingcart.setText("");
			add_shoppingcart.setBackgroundResource(R.drawable.purchase_s);
			// Zero width with weight 1.8 sizes the button by its share of the row's free width
			// instead of by its content.
			add_shoppingcart.setLayoutParams(new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.8f));
			shoping_cart_pay.setText("");

			add_shoppingcart.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					// This listener checks the memberId field, not the file; that field is
					// refreshed in onResume, onActivityResult and getShareUrl. Without an id,
					// login opens with code 2.
					String username = ParticularsActivity.this.memberId;
					if (username != null && !"".equals(username)) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("itemCode", itemcode);
						bundle.putString("btntype", "purchase");
						bundle.putString("timePromotionId", timePromotionId);
						bundle.putString("promotionId", promotionId);
						intent.putExtras(bundle);
						intent.setClass(ParticularsActivity.this,
								SelectActivity.class);
						startActivityForResult(intent, SELECTACTIVITY_CODE);
					} else {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						intent.putExtras(bundle);
						intent.setClass(ParticularsActivity.this,
								LoginActivity.class);
						startActivityForResult(intent, 2);
					}
				}
			});
			// In this layout the pay button becomes add-to-cart, which goes through OnClick2 with
			// btntype shopbtn.
			shoping_cart_pay.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					OnClick2();
				}
			});
			shoping_cart_pay
					.setBackgroundResource(R.drawable.add_shopping_cart);
		} else if (typeid == 2) {
			// 抢夺
			shoping_cart_pay.setText("抢劫啊!");
		}

	}

	/**
	 * Starts the shopbtn path: selection with the current promotion ids, or login with code 1 when
	 * no member id is stored.
	 */
	private void OnClick2() {
		String username = readUsername("memberId.txt");
		if (username != null && !"".equals(username)) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("itemCode", itemcode);
			bundle.putString("btntype", "shopbtn");
			bundle.putString("timePromotionId", timePromotionId);
			bundle.putString("promotionId", promotionId);
			intent.putExtras(bundle);
			intent.setClass(ParticularsActivity.this, SelectActivity.class);
			startActivityForResult(intent, SELECTACTIVITY_CODE);
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.putExtras(bundle);
			intent.setClass(ParticularsActivity.this, LoginActivity.class);
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * Entry point for other screens; itemCode is the only extra, and getBundle reads it back.
	 */
	public static void push(Context context, String itemCode) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("itemCode", itemCode);
		intent.putExtras(bundle);
		intent.setClass(context, ParticularsActivity.class);
		context.startActivity(intent);
	}
//////////////////////////////////// my Handler/////////////////////////	
	
	private Handler handlercommand = new Handler() {
		public void handleMessage(Message msg) {
			if (democlasscommand == null) {
				democlasscommand = getMinaDataList(msg);
			}
			if (democlasscommand != null && democlasscommand.getSuccess()) {
				datamap = democlasscommand.getData();

			}
			super.handleMessage(msg);
		}
	};
	
	private Handler handlercollect = new Handler() {
		public void handleMessage(Message msg) {
			// collectflg is reset before parsing, so a failed or unreadable reply still lets the
			// user tap again.
			collectflg = true;
			democlasscollect = getMinaDataList(msg);
			if (democlasscollect != null && democlasscollect.getSuccess()) {
				datamap = democlasscollect.getData();
				// Expects the reply's data to carry a Boolean status; a false status leaves the
				// icon and isCollectflg unchanged and shows no toast.
				boolean status = (Boolean) datamap.get("status");
				if (status) {
					Toast.makeText(ParticularsActivity.this.getApplicationContext(),
							"添加收藏成功", Toast.LENGTH_SHORT).show();
					collectadd_view.setBackgroundResource(R.drawable.canclecollect);
					isCollectflg = true;
				}

			}

			super.handleMessage(msg);
		}
	};

	private Handler handlercollectCancle = new Handler() {
		public void handleMessage(Message msg) {
			// Unlike the add handler, a false status here shows a failure toast.
			collectflg = true;
			democlasscollect = getMinaDataList(msg);
			if (democlasscollect != null && democlasscollect.getSuccess()) {
				datamap = democlasscollect.getData();
				boolean status = (Boolean) datamap.get("status");
				if (status) {
					Toast.makeText(ParticularsActivity.this.getApplicationContext(),
							"取消收藏成功", Toast.LENGTH_SHORT).show();
					collectadd_view.setBackgroundResource(R.drawable.collect);
					isCollectflg = false;
				} else {
					Toast.makeText(ParticularsActivity.this.getApplicationContext(),
							"取消收藏失败", Toast.LENGTH_SHORT).show();
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Created during field setup on the main thread, so the worker thread's reply is handled on
	 * the main thread, where views can be changed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog is hidden before parsing, so it closes even when the reply fails.
			hidePD();
			democlass = getMinaDataList(msg);

			if (democlass != null && democlass.getSuccess()) {
				datamap = democlass.getData();
				shareUrl = maptoString(datamap.get("shareUrl"));
				List<Map<String, Object>> lstdata = (List<Map<String, Object>>) datamap
						.get("orderItemInfoList");
				// limitType arrives as a value turned into a string and parsed; for example "2"
				// gives typeid 2, and Show then only sets the pay button text.
				typeid = Integer.parseInt(maptoString(datamap.get("limitType")));
				itemSubTitle = maptoString(datamap.get("itemSubTitle"));
				String price = maptoString(datamap.get("price"));
				itemMasterImage = maptoString(datamap.get("itemMasterImage"));
				String itemImage = maptoString(datamap.get("itemMasterImage"));
				String itemName = maptoString(datamap.get("itemMasterImage"));
				itemTitle = maptoString(datamap.get("itemTitle"));
				List<Map<String, Object>> imageList = (List<Map<String, Object>>) datamap
						.get("itemImage");
				itemDetailUrl = maptoString(datamap.get("itemDetailUrl"));
				String itemCode = maptoString(datamap.get("itemCode"));
				timePromotionId = maptoString(datamap.get("timePromotionId")); // 活动id
				promotionId = maptoString(datamap.get("promotionId")); // 活动id

				// 初始化收藏
				isCollectflg = (Boolean) datamap.get("isCollect");
				if (isCollectflg) {
					collectadd_view.setBackgroundResource(R.drawable.canclecollect);
				} else {
					collectadd_view.setBackgroundResource(R.drawable.collect);
				}

				List<Map<String, Object>> lstparams = (List<Map<String, Object>>) datamap
						.get("itemTypeList");
				List<Map<String, Object>> lstparams2 = (List<Map<String, Object>>) datamap
						.get("itemTypeList2");
				readUsername("session.txt");
				readUsername("memberId.txt");
				// Loading the detail URL here lets that page reach the bridge handlers registered
				// in onCreate.
				mWebView.loadUrl(itemDetailUrl);
				
				dataList = lstdata;
				//初始化购买或者抢夺按钮
				Show();
				getShareUrl(); //获取分享地址
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 获取分享地址
	 */
	private void getShareUrl() {
		// Posts shareMemberId, shareContentType "1" and the detail's shareUrl to newShare; the
		// reply's data string goes into url for the share button. It also refreshes the memberId
		// field.
		Map<String, String> mapInfo = new HashMap<>();
		memberId = readUsername("memberId.txt");
		mapInfo.put("shareMemberId", memberId);
		mapInfo.put("shareContentType", "1");
		mapInfo.put("shareUrl", shareUrl);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this,
				HttprequestConstant.newShare, mapInfo,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String responseBody) {

						try {
							JSONObject json = new JSONObject(responseBody);
							url = json.getString("data");

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}
/////////////////////////////////////////////////////////////////////////////////////////////
	
	private void findView() {
		mWebView = (BridgeWebView) findViewById(R.id.web_view);
		
		add_shoppingcart = (TextView) findViewById(R.id.add_shoppingcart);
		add_shoppingcart.setOnClickListener(new OnClickListener() {  //聚合抢购
			public void onClick(View arg0) {
				OnClick2();
			}
		});
		
		
		WebSettings webSettings = mWebView.getSettings();
		// Single-column layout, wide viewport and overview mode together fit the detail page to
		// the screen width.
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		
		// Back button finishes without setting a result.
		backbtn_view = (TextView) findViewById(R.id.backbtncomm);
		backbtn_view.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	
		// Opens the cart when a member id is set; otherwise login opens with code 0, whose result
		// only refreshes memberId.
		myBtn = (ImageView) findViewById(R.id.my_btn);
		myBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				if (ParticularsActivity.this.memberId != null
						&& !"".equals(ParticularsActivity.this.memberId)) {
					intent.setClass(ParticularsActivity.this,ShoppingCartActivity.class);
					startActivity(intent);
				} else {
					intent.setClass(ParticularsActivity.this, LoginActivity.class);
					startActivityForResult(intent, 0); 
				}
			}
		});
		// Keeps the original image so ACTION_UP can restore it after the pressed image is shown on
		// ACTION_DOWN.
		final Drawable myBtnNormal = myBtn.getDrawable();
		myBtn.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				if ((int) event.getX() < 100 && (int) event.getY() < 100) {
				}
				int what = event.getAction();
				switch (what) {
				case MotionEvent.ACTION_DOWN:
					myBtn.setImageDrawable(getResources().getDrawable(R.drawable.shopping_s));
					break;
				case MotionEvent.ACTION_UP:
					myBtn.setImageDrawable(myBtnNormal);
					break;
				}
				
				// Returning false leaves the touch unconsumed, so the click listener above still
				// fires.
				return false;
			}

		});
		

		goshopnum_textview = (TextView) findViewById(R.id.goshopnum);
		// 分享btn
		sharebtn_view = (TextView) findViewById(R.id.sharebtn);
		sharebtn_view.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// url is filled only when the newShare request answers; a tap before that shares the
				// item's own shareUrl.
				if (url != null) {
					shareUrl = (url);
				}
				ShareUtil.shareToWx(
						ParticularsActivity.this,
						ParticularsActivity.this.shareUrl,
						ParticularsActivity.this.itemTitle,
						ParticularsActivity.this.itemSubTitle,
						ParticularsActivity.this.itemMasterImage, 2);
			}
		});
		
	}
	
	/**
	 * 回退
	 */
	public void getBack() {
		// Returns result code 20 to the caller, then finishes.
		Intent intent = new Intent(this, getIntent().getClass());
		setResult(20, intent);
		finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes at once and reports the key as unhandled; other keys take the
		// default path.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// memberId is reloaded first so each branch checks the id that login may just have stored;
		// a resume needs a non-empty id other than "0".
		memberId = readUsername("memberId.txt");
		if (requestCode == SELECTACTIVITY_CODE) {
			if (data != null) {
				Bundle b = data.getExtras();
				// getInt gives 0 when quantity is missing; for example a returned 3 is stored as
				// the string "3".
				quantity = String.valueOf(b.getInt("quantity"));
				itemTypeIds = b.getString("itemTypeIds");
			}
		} else if (requestCode == 0) { //登陆
			if (memberId != null && !"".equals(memberId) && !"0".equals(memberId)) {
			}
		} else if (requestCode == 1) { // 添加购物车 直接登陆

			// Codes 1, 2 and 3 repeat the shopbtn, purchase and paybtn launches that were waiting
			// on login.
			if (memberId != null && !"".equals(memberId) && !"0".equals(memberId)) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("itemCode", itemcode);
				bundle.putString("btntype", "shopbtn");
				bundle.putString("timePromotionId", timePromotionId);
				bundle.putString("promotionId", promotionId);
				intent.putExtras(bundle);
				intent.setClass(ParticularsActivity.this, SelectActivity.class);
				startActivityForResult(intent, SELECTACTIVITY_CODE);
			}
		} else if (requestCode == 2) { // 立刻购买 直接登陆
			if (memberId != null && !"".equals(memberId) && !"0".equals(memberId)) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("itemCode", itemcode);
				bundle.putString("btntype", "purchase");
				bundle.putString("timePromotionId", timePromotionId);
				bundle.putString("promotionId", promotionId);
				intent.putExtras(bundle);
				intent.setClass(ParticularsActivity.this, SelectActivity.class);
				startActivityForResult(intent, SELECTACTIVITY_CODE);
			}
		} else if (requestCode == 3) { // 立刻抢购 直接登陆
			if (memberId != null && !"".equals(memberId) && !"0".equals(memberId)) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("itemCode", itemcode);
				bundle.putString("btntype", "paybtn");
				bundle.putString("timePromotionId", timePromotionId);
				bundle.putString("promotionId", promotionId);
				intent.putExtras(bundle);
				intent.setClass(ParticularsActivity.this, SelectActivity.class);
				startActivityForResult(intent, SELECTACTIVITY_CODE);
			}
		} else if (requestCode == 4) { // 添加取消收藏
			// Code 4 repeats the collect toggle under the same collectflg guard as the tap
			// handler.
			if (memberId != null && !"".equals(memberId) && !"0".equals(memberId)) {
				if (collectflg) {
					collectflg = false;
					if (isCollectflg) { // 取消收藏
						Canclecollect();
					} else { // 添加收藏
						Addcollect();
					}
				}
			}
		} else if (requestCode == 5) { // 立刻抢购
			if (memberId != null && !"".equals(memberId) && !"0".equals(memberId)) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("itemCode", itemcode);
				bundle.putString("btntype", "purchase");
				bundle.putString("timePromotionId", timePromotionId);
				bundle.putString("promotionId", promotionId);
				intent.putExtras(bundle);
				intent.setClass(ParticularsActivity.this, SelectActivity.class);
				startActivityForResult(intent, SELECTACTIVITY_CODE);
			}
		} else if (requestCode == 6) { // 立刻抢购

			// Code 6 repeats the fastSubmit launch, keeping its promotionId of "0".
			if (memberId != null && !"".equals(memberId) && !"0".equals(memberId)) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("itemCode", itemcode);
				bundle.putString("btntype", "paybtn");
				bundle.putString("timePromotionId", timePromotionId);
				bundle.putString("promotionId", "0");
				intent.putExtras(bundle);
				intent.setClass(ParticularsActivity.this, SelectActivity.class);
				startActivityForResult(intent, SELECTACTIVITY_CODE);
			}
			

		}
	}
	
	/**
	 * previousPointEnale is the index of the enabled dot in llPointGroup; isStop is set once
	 * onDestroy runs.
	 */
	private int previousPointEnale = 0;
	private boolean isStop = false;
	private class MyListener implements OnPageChangeListener {

	
		public void onPageScrollStateChanged(int arg0) {
		
		}

		
		public void onPageScrolled(int arg0, float arg1, int arg2) {
	
		}

		
		/**
		 * Wraps the endless pager position onto the image list; with 3 images, position 7 gives 7
		 * % 3 = 1, so dot 1 is enabled and the previous dot disabled.
		 */
		public void onPageSelected(int arg0) {
		
			arg0 = arg0 % mImageList.size();
			llPointGroup.getChildAt(previousPointEnale).setEnabled(false);
			llPointGroup.getChildAt(arg0).setEnabled(true);
			previousPointEnale = arg0;

		}
	}

	private class MyAdapter extends PagerAdapter {

	
		public int getCount() {
			// A count of Integer.MAX_VALUE lets the pager scroll without end; each position uses
			// image position % size, so positions with the same remainder share one ImageView.
			return Integer.MAX_VALUE;
		}


		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the shared ImageView for this remainder, matching the view that
			// instantiateItem added.
			container.removeView(mImageList.get(position % mImageList.size()));
		}

		
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mImageList.get(position % mImageList.size()));
			return mImageList.get(position % mImageList.size());
		}

	}

	/**
	 * 页面销毁
	 */
	@Override
	protected void onDestroy() {
		isStop = true;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// memberId is reloaded on every resume, so a login made elsewhere takes effect here; with
		// no id the cart count view is hidden, otherwise ShoppingCartUtil fills it.
		memberId = readUsername("memberId.txt");
		if (memberId == null || memberId.equals("")) {
			goshopnum_textview.setVisibility(View.GONE);
		} else {
			ShoppingCartUtil.getShopNumData(ParticularsActivity.this, memberId,haoJiaHttpRequestInterface, goshopnum_textview);
		}
		
		// Called whether or not a member id is stored.
		getShopNumData();
	}
}
