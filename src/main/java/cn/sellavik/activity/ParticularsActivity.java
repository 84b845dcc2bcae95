/*
 * Shows one product's detail screen. It reads the item code from the launching intent, posts a
 * detail request on a background thread, and in the Handler fills the share, title and promotion
 * fields, sets the favorite icon, loads the detail page into the bridge web view and then
 * rearranges the bottom buttons by limit type. Every buy, cart or favorite action first checks the
 * member id. Without one it opens LoginActivity with a request code from 0 to 6, and
 * onActivityResult replays the matching action once login has produced an id. The favorite toggle
 * is gated by collectflg, so only one add or cancel request is pending at a time.
 */
package cn.sellavik.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.ui.subpages.FightGroupDetailActivity;
import cn.sellavik.ui.user.LoginActivity;
import cn.sellavik.ui.webview.BridgeHandler;
import cn.sellavik.ui.webview.BridgeWebView;
import cn.sellavik.ui.webview.CallBackFunction;
import cn.sellavik.adapter.CommentAdapter;
import cn.sellavik.business.model.CommentModel;
import cn.sellavik.db.RecordDB;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.key.HttprequestConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class ParticularsActivity extends CommonActivity
{
	/**
	 * Hosts the item's detail page and the JavaScript bridge handlers registered in onCreate; it
	 * is configured both in findView and in onCreate.
	 */
	private BridgeWebView mWebView;
	public DemoClass democlass;
	/**
	 * Shared by all response handlers, so it always holds the data of whichever response was
	 * handled last, not necessarily the item detail.
	 */
	public Map<String,Object> datamap;
	LinearLayout ll_collectadd;
	public String btntype;
	public String quantity;
	public String itemTypeIds;
    /**
     * Replaced by the detail response's orderItemInfoList; it becomes null if that key is absent.
     */
    private List<Map<String,Object>>dataList=new ArrayList<Map<String,Object>>();
    public String itemMasterImage;
    public String itemTitle;
    public String itemSubTitle;
    public String itemDetailUrl;
    /**
     * Set only by getBundle from the "itemCode" extra and stays null when the intent has no
     * extras; every request and every SelectActivity launch carries it.
     */
    public String itemcode;
    /**
     * Both promotion ids stay null until the detail response arrives, so a buy action taken before
     * then passes null to SelectActivity.
     */
    public String timePromotionId;
    public String shareUrl;
    private CommentAdapter commentAdapter;
    /**
     * Parsed from the response's limitType and read only by Show to choose the button layout.
     */
    private Integer typeid;
    private List<CommentModel> models;
    public TextView backbtn_view;
    public TextView sharebtn_view;
    private TextView collectadd_view;
    private TextView commodity_name;
	private TextView itemSubTitle_view;
	private TextView commodity_money;
	private TextView new_commodity_money;
	public ImageView myBtn;
	public TextView shoping_cart_pay;
	private TextView add_shoppingcart;
	private RecordDB recordDB;
	private Cursor mCursor;
	/**
	 * Request code for every SelectActivity launch; the small codes 0 to 6 belong to login round
	 * trips that onActivityResult turns back into the action that needed login.
	 */
	private int SELECTACTIVITY_CODE=4897;
	/**
	 * True while no favorite request is pending; it is cleared before Addcollect or Canclecollect
	 * starts and set again by both collect handlers, whatever the result.
	 */
	public boolean collectflg=true;
	public DemoClass democlasscollect;
	public DemoClass democlasscommand;
	/**
	 * Current favorite state from the server, first from isCollect in the detail response and then
	 * updated by a successful toggle.
	 */
	boolean isCollectflg;
	String promotionId;
	public LinearLayout orderdetaillist;
	public LinearLayout orderdetailLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.particulars_layout);
		findView();
		this.Init();
        // These settings add to those from findView; LOAD_NO_CACHE makes the page load from the
        // network each time, and DOM storage and database are enabled for the page's scripts.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);   //支持JS，启用
        webSettings.setAllowFileAccess(true);//设置可以访问文件
        webSettings.setSupportZoom(true);//支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(true);//设置内置的缩放控件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
		mWebView.getSettings().setDefaultTextEncodingName("utf-8") ;
		mWebView.setWebChromeClient(new WebChromeClient());
		// Called from the page's script; it opens SelectActivity for immediate payment, or login
		// with code 6, which onActivityResult replays with the same extras.
		mWebView.registerHandler("fastSubmit", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				// Checks the inherited memberId field, which is refreshed only in
				// onActivityResult, instead of rereading memberId.txt as the native buttons do.
				if(memberId==null||"".equals(memberId))
				{
					Intent intent = new Intent();// 创建Intent对象
		    		Bundle bundle = new Bundle();
					intent.putExtras(bundle);
					intent.setClass(ParticularsActivity.this, LoginActivity.class);
					startActivityForResult(intent, 6);	
				}
				else
				{
				    Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("itemCode", itemcode);  
					bundle.putString("btntype", "paybtn"); 
					bundle.putString("timePromotionId", timePromotionId);
					// Unlike the native pay button, this path always sends promotionId "0" instead
					// of the one from the detail response.
					bundle.putString("promotionId", "0");
					intent.putExtras(bundle);
					intent.setClass(ParticularsActivity.this, SelectActivity.class);
					startActivityForResult(intent, SELECTACTIVITY_CODE);
				}
			}

		});
        // Opens the group detail screen with the current promotionId; it reuses
        // SELECTACTIVITY_CODE, so its result goes through the quantity and itemTypeIds branch of
        // onActivityResult.
        mWebView.registerHandler("eventListOnItemGroupDetailClick", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent=new Intent();
                intent.putExtra("promotionId", promotionId);
				intent.setClass(ParticularsActivity.this, FightGroupDetailActivity.class);
                startActivityForResult(intent, SELECTACTIVITY_CODE);
            }

        });
	}
	@SuppressLint("JavascriptInterface")
	public void Init()
	{
		
		// Must come first so that itemcode is set before getData and sendBrower build their
		// requests.
		this.getBundle();
		collectadd_view=(TextView) this.findViewById(R.id.collectadd);
		ll_collectadd=(LinearLayout) this.findViewById(R.id.ll_collectadd);
		ll_collectadd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the member id from memberId.txt on each click, so a login made elsewhere
				// is seen at once; an empty or missing id sends the user to login with code 4.
				String memberId=readUsername("memberId.txt");
				if(memberId==null||"".equals(memberId))
				{
					Intent intent = new Intent();// 创建Intent对象
		    		Bundle bundle = new Bundle();
					intent.putExtras(bundle);
					intent.setClass(ParticularsActivity.this, LoginActivity.class);
					startActivityForResult(intent, 4);	
				}
				else
				{
					// A second tap while a request is pending is ignored, because collectflg stays
					// false until a collect handler resets it.
					if(collectflg)
					{
						collectflg=false;
						if(isCollectflg)
						{
							Canclecollect();
						}
						else
						{
							Addcollect();
						}
					}

				}
			}
		});
		// Until Show runs, this button starts the payment flow through OnClick; for limit types 1
		// and 3 Show rebinds it to the cart flow.
		shoping_cart_pay=(TextView) this.findViewById(R.id.shoping_cart_pay);
		shoping_cart_pay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 OnClick();
			}
		});
		
		// Both calls start their own thread, so the detail request and the browse record run in no
		// fixed order.
		getData();
		sendBrower();
	}
	/**
	 * Payment flow for the bottom button: login with code 3 when no member id is stored, otherwise
	 * SelectActivity with btntype "paybtn" and the promotion ids from the detail response.
	 */
	private void OnClick()
	{
		String memberId=readUsername("memberId.txt");
		if(memberId==null||"".equals(memberId))
		{
			Intent intent = new Intent();// 创建Intent对象
    		Bundle bundle = new Bundle();
			intent.putExtras(bundle);
			intent.setClass(ParticularsActivity.this, LoginActivity.class);
			startActivityForResult(intent, 3);	
		}
		else
		{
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
	}
	
	/**
	 * Posts a browse record of memberId and itemCode once per screen opening; a null member id is
	 * sent as it is.
	 */
	public void sendBrower()
	{
		new Thread(){
			public void run() 
			{
				SortedMap<String, String>parammap=new TreeMap<String, String>();
				String memberId=readUsername("memberId.txt");
				parammap.put("memberId", memberId);
				parammap.put("itemCode", itemcode);
				Map<String, String>recordmap=new HashMap<String, String>();
				Map<String, Object>paparam=PackageSendData(parammap);
				// The null handler means no response to this request is processed here.
				conMinaHttpServerPost(HttprequestConstant.browseadd,null,paparam,false);
				
			}
		}.start();
	}
    /**
     * Leaves itemcode unchanged when the intent carries no extras.
     */
    public void getBundle(){
    	Intent intent=getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle!=null)
		{
			itemcode=bundle.getString("itemCode");
		}
    }
    
    /**
     * Fetches comments for the item, whose code is embedded in the URL path between the base
     * constant and "/querycommentbyitemcode".
     */
    public void getCommand()
    {
		new Thread(){
			public void run() 
			{
				SortedMap<String, String>parammap=new TreeMap<String, String>();
				Map<String,String>recordmap=new HashMap<String,String>();
				Map<String, Object>paparam=PackageSendData(parammap);
				// The result of this call goes into democlass, the same field the detail handler
				// writes, so whichever assignment happens last wins.
				democlass=getLocalDataListHttp(HttprequestConstant.querycommentbyitemcode+itemcode+"/querycommentbyitemcode",paparam);
				conMinaHttpServerPost(HttprequestConstant.querycommentbyitemcode+itemcode+"/querycommentbyitemcode",handlercommand,paparam,true);
			}
		}.start();
    }
    
    /**
     * Adds the item to favorites; handlercollect receives the result and must reset collectflg.
     */
    public void Addcollect()
    {
		new Thread(){
			public void run() 
			{
				SortedMap<String, String>parammap=new TreeMap<String, String>();
				String memberId=readUsername("memberId.txt");
				parammap.put("memberId",memberId);
				parammap.put("itemCode", itemcode);
				Map<String,String>recordmap=new HashMap<String,String>();
				Map<String, Object>paparam=PackageSendData(parammap);
				conMinaHttpServerPost(HttprequestConstant.addcollect,handlercollect,paparam,false);
		}}.start();
    }
    
    /**
     * Removes the item from favorites; handlercollectCancle receives the result and must reset
     * collectflg.
     */
    public void Canclecollect()
    { 
		new Thread(){
			public void run() 
			{
				SortedMap<String, String>parammap=new TreeMap<String, String>();
				String memberId=readUsername("memberId.txt");
				parammap.put("memberId",memberId);
				parammap.put("itemCode", itemcode);
				Map<String,String>recordmap=new HashMap<String,String>();
				Map<String, Object>paparam=PackageSendData(parammap);
				conMinaHttpServerPost(HttprequestConstant.collectcancel,handlercollectCancle,paparam,false);
			}
		}.start();	
    }
    /**
     * Parses a message only while democlasscommand is null, so the first parsed comment response
     * is kept and later messages just copy its data into datamap again.
     */
    private Handler handlercommand=new Handler()
    {
    	@Override
    	public void handleMessage(Message msg)
    	{
    		if(democlasscommand==null)
    		{
    			democlasscommand=getMinaDataList( msg);
    		}
    		if(democlasscommand!=null&&democlasscommand.getSuccess())
    		{
    			datamap=democlasscommand.getData();
    		}	
    		super.handleMessage(msg);
    	}
    };
	/**
	 * Resets collectflg before parsing, so a failed or unsuccessful response still allows the next
	 * tap.
	 */
	private Handler handlercollect=new Handler(){

    	@Override
    	public void handleMessage(Message msg) 
    	{
    		collectflg=true;
    		democlasscollect=getMinaDataList( msg);
    		if(democlasscollect!=null&&democlasscollect.getSuccess())
    		{
    			datamap=democlasscollect.getData();
    			// The response data must hold a Boolean under "status"; the cast and unboxing
    			// require it. Only a true status switches the icon to its cancel state and sets
    			// isCollectflg.
    			boolean status=(Boolean) datamap.get("status");
    			if(status)
    			{
    				Toast.makeText(getApplicationContext(), "添加收藏成功", Toast.LENGTH_SHORT).show();
        			collectadd_view.setBackgroundResource(R.drawable.canclecollect);
        			isCollectflg=true;
    			}
    			else
    			{
    				Toast.makeText(getApplicationContext(), "添加收藏失败", Toast.LENGTH_SHORT).show();
    			}
    			
    		}
    		super.handleMessage(msg);
    	}
    };
	/**
	 * 取消收藏处理
	 */
	private Handler handlercollectCancle=new Handler(){

    	@Override
    	public void handleMessage(Message msg) 
    	{
    		collectflg=true;
    		democlasscollect=getMinaDataList( msg);
    		if(democlasscollect!=null&&democlasscollect.getSuccess())
    		{
    			datamap=democlasscollect.getData();
    			boolean status=(Boolean) datamap.get("status");
    			if(status)
    			{
    				Toast.makeText(getApplicationContext(), "取消收藏成功", Toast.LENGTH_SHORT).show();
        			collectadd_view.setBackgroundResource(R.drawable.collect);
        			isCollectflg=false;
    			}
    			else
    			{
    				Toast.makeText(getApplicationContext(), "取消收藏失败", Toast.LENGTH_SHORT).show();
    			}
    			
    		}
    		super.handleMessage(msg);
    	}
    };
	/**
	 * Shows the progress dialog and starts the detail request; being offline only produces a
	 * toast, and the request is still sent.
	 */
	public void getData() 
	{
		this.showPD(this);
		if(!isNetworkAvailable(this))
		{
			Toast.makeText(this, "无法连接网络", Toast.LENGTH_SHORT).show();
		}
		new Thread() 
		{
			public void run() 
			{
				SortedMap<String,String>parammap=new TreeMap<String,String>();
				parammap.put("spuCode", itemcode);
				Map<String, String> dataMap = new HashMap<String, String>();
				Map<String, Object>paparam=PackageSendData(parammap);
				// The item code goes both into the URL, after spuCodedetail, and into the spuCode
				// parameter.
				conMinaHttpServerPost(HttprequestConstant.spuCodedetail+itemcode,handler,paparam,false);
			}
		}.start();
	}
    /**
     * Receives the item detail response; nothing on screen changes when parsing fails or success
     * is false, apart from hiding the progress dialog.
     */
    private Handler handler = new Handler() 
    {
		public void handleMessage(Message msg) 
		{ 
			// Hidden before any check, so the dialog closes even on a failed response.
			hidePD();
			democlass=getMinaDataList(msg);
    		if(democlass!=null&&democlass.getSuccess())
    		{
    			datamap=democlass.getData();
    			shareUrl=maptoString(datamap.get("shareUrl"));
    			List<Map<String, Object>>dataList1=(List<Map<String,Object>>)datamap.get("orderItemInfoList");
    			// limitType must read as an integer string; Integer.parseInt throws on anything
    			// else, for example an empty value.
    			typeid=Integer.parseInt(maptoString(datamap.get("limitType")));
    			itemSubTitle=maptoString(datamap.get("itemSubTitle"));
    			String price=maptoString(datamap.get("price"));
    			itemMasterImage=maptoString(datamap.get("itemMasterImage"));
    			String comitemcode=maptoString(datamap.get("itemMasterImage"));
    			String masterImage=maptoString(datamap.get("itemMasterImage"));
    			Log.e("tag", "itemMasterImage=========="+masterImage);
    			itemTitle=maptoString(datamap.get("itemTitle"));
    			List<Map<String, Object>>dataList2=(List<Map<String,Object>>)datamap.get("itemImage");
    			itemDetailUrl=maptoString(datamap.get("itemDetailUrl"));
    			String ll=maptoString(datamap.get("itemCode"));
    			timePromotionId=maptoString(datamap.get("timePromotionId"));
    			promotionId=maptoString(datamap.get("promotionId"));
    			Log.e("tag", "aaaa========"+timePromotionId+"------"+promotionId);
    			// isCollect must be present as a Boolean, because the cast is unboxed into a
    			// primitive.
    			isCollectflg=(Boolean) (datamap.get("isCollect"));
    			if(isCollectflg)
    			{
    				collectadd_view.setBackgroundResource(R.drawable.canclecollect);
    			}
    			else
    			{
    				collectadd_view.setBackgroundResource(R.drawable.collect);
    			}
    			List<Map<String, Object>>dataList3=(List<Map<String,Object>>)datamap.get("itemTypeList");
    			List<Map<String, Object>>dataList4=(List<Map<String,Object>>)datamap.get("itemTypeList2");
    			// The detail page gets the stored session and member id as query parameters, for
    			// example url?jhjJessionId=abc&memberId=42; missing values are concatenated as
    			// they are.
    			String session=readUsername("session.txt");
    			String memberId=readUsername("memberId.txt");
    			mWebView.loadUrl(itemDetailUrl+"?jhjJessionId="+session+"&memberId="+memberId);
    			dataList=dataList1;
    			// Runs last, after typeid has been set just above.
    			Show();
    		}        			
			super.handleMessage(msg);
		}
    };
    
	/**
	 * Limit types 1 and 3 swap the button roles: add_shoppingcart becomes a purchase button taking
	 * weight 1.8 of the row, and shoping_cart_pay becomes the add-to-cart button. Type 2 only
	 * relabels shoping_cart_pay, and any other type keeps the layout from findView.
	 */
	@SuppressLint("JavascriptInterface")
	private void Show()
	{
		if(typeid==1||typeid==3)
		{
			add_shoppingcart.setText("");
			add_shoppingcart.setBackgroundResource(R.drawable.purchase_s);
			add_shoppingcart.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.8f));
			shoping_cart_pay.setText("");
			add_shoppingcart.setOnClickListener(new View.OnClickListener() {
		
				@Override
				public void onClick(View v) {
					// Uses the inherited memberId field; without an id it opens login with code 2,
					// which onActivityResult replays as a "purchase" launch.
					if(memberId==null||"".equals(memberId))
					{
						Intent intent = new Intent();// 创建Intent对象
			    		Bundle bundle = new Bundle();
						intent.putExtras(bundle);
						intent.setClass(ParticularsActivity.this, LoginActivity.class);
						startActivityForResult(intent, 2);	
					}
					else
					{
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
				}
			});
			shoping_cart_pay.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					OnClick2();
				}
			});
			shoping_cart_pay.setBackgroundResource(R.drawable.add_shopping_cart);
		}
		else if(typeid==2)
		{
			shoping_cart_pay.setText("抢劫啊!");
		}

	}
	/**
	 * Cart flow: login with code 1 when no member id is stored, otherwise SelectActivity with
	 * btntype "shopbtn".
	 */
	private void OnClick2()
	{
		String memberId=readUsername("memberId.txt");
		if(memberId==null||"".equals(memberId))
		{
			Intent intent = new Intent();// 创建Intent对象
    		Bundle bundle = new Bundle();
			intent.putExtras(bundle);
			intent.setClass(ParticularsActivity.this, LoginActivity.class);
			startActivityForResult(intent, 1);	
		}
		else
		{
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
	}	
	/**
	 * Binds views and their listeners; add_shoppingcart starts with the cart flow, which Show may
	 * replace for limit types 1 and 3.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void findView() 
	{
		mWebView=(BridgeWebView)findViewById(R.id.web_view);
		add_shoppingcart=(TextView) this.findViewById(R.id.add_shoppingcart);
		add_shoppingcart.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				OnClick2();
			}
		});
	    WebSettings webSettings = mWebView.getSettings();
	    // Single-column layout with wide viewport and overview mode makes the page fit the screen
	    // width.
	    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	    webSettings.setUseWideViewPort(true);
	    webSettings.setLoadWithOverviewMode(true);
	    webSettings.setJavaScriptEnabled(true);
	    backbtn_view=(TextView) this.findViewById(R.id.backbtncomm);
	    backbtn_view.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	    myBtn=(ImageView) findViewById(R.id.my_btn);
        // Opens the shopping cart directly when a member id is known; otherwise opens login with
        // code 0, after which onActivityResult opens the cart.
        myBtn.setOnClickListener(new View.OnClickListener() {

            @Override
                public void onClick(View v) {
            		Intent intent=new Intent();
            		if(memberId==null||"".equals(memberId))
            		{
            			intent.setClass(ParticularsActivity.this, LoginActivity.class);
            			startActivityForResult(intent, 0);
            		}
            		else
            		{
            			intent.setClass(ParticularsActivity.this, ShoppingCartActivity.class); 
            			startActivity(intent);
            		}	
                }
            });
        myBtn.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				int motionFlg;
				motionFlg=(int) arg1.getX();
                if(motionFlg<100)
                {
                    motionFlg=(int) arg1.getY();
                }

                // Swaps to the pressed image on ACTION_DOWN and back on ACTION_UP; a canceled
                // gesture leaves the pressed image. Returning false lets the click listener still
                // receive the tap.
                int what = arg1.getAction();
                switch (what) {
                        
                        case MotionEvent.ACTION_DOWN:
                        	myBtn.setImageDrawable(getResources().getDrawable(R.drawable.shop_pres));
                        break;
                        case MotionEvent.ACTION_UP:
                        	myBtn.setImageDrawable(getResources().getDrawable(R.drawable.shop));
                        break;
                        default:
                        break;
        }
				return false;
			}
		});
	    goshopnum_textview=(TextView)findViewById(R.id.goshopnum);
	    sharebtn_view=(TextView)findViewById(R.id.sharebtn);
	    sharebtn_view.setOnClickListener(new View.OnClickListener() {

            @Override
                public void onClick(View v) {
            	// Passes the share URL, title, subtitle and image from the detail response, all of
            	// them null if the response has not arrived yet.
            	ShareUtil.shareToWx(ParticularsActivity.this, shareUrl, itemTitle, itemSubTitle, itemMasterImage, 2);	
                }
            });
	}
	/**
	 * Rereads the member id from memberId.txt before every branch. Login branches replay their
	 * action only when the id is non-empty and not "0", so a canceled login does nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		memberId=readUsername("memberId.txt");
		if (requestCode == SELECTACTIVITY_CODE) 
		{
			if (data != null) {
				Bundle b = data.getExtras(); // data为B中回传的Intent
				// A result without "quantity" gives getInt's default 0, stored as "0".
				quantity=String.valueOf(b.getInt("quantity"));
				itemTypeIds=b.getString("itemTypeIds");
			}
		}                                  
        else if(requestCode==0)
        {
        	if(!(memberId==null||"".equals(memberId))&&!"0".equals(memberId))
        	{
        		Intent intent=new Intent(this,ShoppingCartActivity.class);
        		startActivity(intent);
        	}      	            
        }
        else if(requestCode==1)
        {
            if (!(memberId == null || "".equals(memberId))&&!"0".equals(memberId)) {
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
		}
		else if(requestCode==2)
		{
            if (!(memberId == null || "".equals(memberId))&&!"0".equals(memberId)) {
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
		}
		else if(requestCode==3)
		{
            if (!(memberId == null || "".equals(memberId))&&!"0".equals(memberId)) {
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
		}
		else if(requestCode==4)
		{
            // Also requires collectflg, so a pending favorite request blocks the replayed toggle
            // just as it blocks a tap.
            if (!(memberId == null || "".equals(memberId))&&!"0".equals(memberId)&&collectflg) 
            {
            	collectflg=false;
            	if(isCollectflg)
            	{
            		Canclecollect();
            	}
            	else
            	{
            		Addcollect();
            	}
                
			}
		}
		else if(requestCode==5)
		{
			 if (!(memberId == null || "".equals(memberId))&&!"0".equals(memberId)) {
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
		}
		else if(requestCode==6)
		{
			 if (!(memberId == null || "".equals(memberId))&&!"0".equals(memberId)) {
                 Intent intent = new Intent();
                 Bundle bundle = new Bundle();
                 bundle.putString("itemCode", itemcode);
                 bundle.putString("btntype", "paybtn");
                 bundle.putString("timePromotionId", timePromotionId);
                 // Matches the fastSubmit path, which likewise sends promotionId "0".
                 bundle.putString("promotionId", "0");
					intent.putExtras(bundle);
					intent.setClass(ParticularsActivity.this, SelectActivity.class);
					startActivityForResult(intent, SELECTACTIVITY_CODE);
				}		
		}
	}
	/**
	 * Used only by MyAdapter and MyListener; the list must be non-empty before paging, otherwise
	 * the modulo divides by zero.
	 */
	private List<ImageView> mImageList;
	private LinearLayout llPointGroup;
	/**
	 * Index of the enabled indicator dot in llPointGroup, starting at the first one.
	 */
	private int previousPointEnale = 0;
	private boolean isStop = false;
	/**
	 * Sets isStop before the base teardown; nothing else in this class reads it.
	 */
	@Override
	protected void onDestroy() {
		isStop = true;
		super.onDestroy();
	}

	/**
	 * Calls getShopNumData on every resume, including the first one after onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getShopNumData();
	}
	/**
	 * Script-callable object; fun1FromAndroid mirrors the purchase flow, with login code 5
	 * replayed by onActivityResult.
	 */
	public class JavaScriptObject {
		Context mContxt;

		public JavaScriptObject(Context mContxt) {
			this.mContxt = mContxt;
		}

		@JavascriptInterface
		public void fun1FromAndroid(String name) {
			// Like the other bridge entry points, it checks the inherited memberId field.
			if(memberId==null||"".equals(memberId))
			{
				Intent intent = new Intent();// 创建Intent对象
	    		Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				intent.setClass(ParticularsActivity.this, LoginActivity.class);
				startActivityForResult(intent, 5);	
			}
			else
			{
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
		}

		@JavascriptInterface
		public void fun2(String name) {

		}
	}
	/**
	 * Simulates endless paging by reporting Integer.MAX_VALUE pages and mapping each position onto
	 * mImageList by modulo.
	 */
	private class MyAdapter extends PagerAdapter {

		// ViewPager中共有多少条目
		@Override
		public int getCount() {
			// 通过人为增加不合逻辑的条目数，增加滑动场景，让用户在可滑动的界面中滑来滑去
			return Integer.MAX_VALUE;
		}

		// 判断当前的View对象和instantiateItem方法返回的值是否是同一个View对象
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		// 将position位置对应的View对象从container中移除
		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// With three images, position 7 removes the image at index 7 % 3 = 1.
			container.removeView(mImageList.get(position % mImageList.size()));
		}

		// 将position位置对应的View对象加入到container中，并且返回为该position对应的View对象
		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// The same ImageView is reused for every position with the same remainder, for example
			// positions 1, 4 and 7 with three images.
			container.addView(mImageList.get(position % mImageList.size()));
			return mImageList.get(position % mImageList.size());
		}
	}
	/**
	 * Keeps exactly one indicator dot enabled, the one for the selected image.
	 */
	private class MyListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// With three images, selecting page 5 gives newPosition 2.
			int newPosition = arg0 % mImageList.size();

			// Disables the previously enabled dot before enabling the new one; when both are the
			// same, that dot ends up enabled.
			llPointGroup.getChildAt(previousPointEnale).setEnabled(false);
			llPointGroup.getChildAt(newPosition).setEnabled(true);

			previousPointEnale = newPosition;
		}
	}

}
