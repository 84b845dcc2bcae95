/*
 * Collects a buyer's review of one order and posts it: three star ratings, an overall
 * good/medium/bad choice, a text comment and optional photos. Init wires the views, then starts
 * two background requests, one for an upload token and domain and one for the order's items; their
 * replies land on Handlers created on the main thread, which store the token or fill a strip of up
 * to three item thumbnails. Photos picked in PicSelActivity come back as file paths in gBmpList.
 * On submit, each path is decoded and uploaded on its own thread, and a CountDownLatch sized to
 * the list holds back a final thread until the uploads end; that thread then joins the stored
 * names into the comment request. The reply handler re-enables the button and opens the success
 * page or shows the server message.
 */
package cn.sellavik.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.util.FormUploadTest;
import cn.sellavik.business.model.ListModel;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.key.HttprequestConstant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 评价页面
 * 
 */
public class EvaluateActivity extends CommonActivity {
	/**
	 * Labels that echo each bar's whole-star value once a change of at least one star has been
	 * made.
	 */
	private TextView describe;// 描述相符
	private TextView quality;// 质量
	private TextView logistics;// 物流速度
	public RatingBar evaluaterating1;// 描述相符星级控件
	public RatingBar evaluaterating2;// 质量星级控件
	public RatingBar evaluaterating3;// 物流速度星级控件
	/**
	 * Scores are kept as strings because they go straight into the request map; "0" means not
	 * chosen yet and is exactly what the submit checks reject.
	 */
	public String evaluaterating1_value = "0";// 描述相符

	public String evaluaterating2_value = "0";// 质量

	public String evaluaterating3_value = "0";// 物流速度

	public Button submit_button;// 提交按钮
	private RadioButton radio1;// 好评
	private RadioButton radio2;// 中评
	private RadioButton radio3;// 差评

	public EditText command_editText;// 评论内容

	/**
	 * Holds the checked radio button's tag as text; it stays null until a button is checked, which
	 * blocks submission.
	 */
	public String commandsum;// 评论类型

	/**
	 * Cleared when a submission starts; set back by the reply handler, or by SentData when it
	 * stops early to wait for a token.
	 */
	public Boolean btnflg = true;// 防止重复提交的标示

	public LinearLayout iteminfo_layLayout;// 所有商品的列表

	public LinearLayout piclist_view;// 照片列表

	public Button uploading_image;// 上传按钮

	public LinearLayout number_layout;// 商品列表
	public LinearLayout iteminfo_view;
	public ImageView verif_s4_imageView;// 商品超过三个时的提示
	public TextView item_textview; // 商品列表个数

	public LinearLayout orderdetailLayout_view2;// 商品列表图片布局
	private LayoutInflater mInflater;// 渲染器
	public RelativeLayout orderdetailLayout_view;// 上传的图片布局
	private String picName;// 图片名字
	public TextView uploadpic;// 添加图片

	public List<Map<String, Object>> dataList = null;

	public List<Map<String, Object>> dataListads = null;

	public DemoClass democlassimg;

	/**
	 * Shared by all three reply handlers and overwritten by whichever reply arrives last.
	 */
	public Map<String, Object> datamap;
	

	public String orderCode;// 订单编号
	
	/**
	 * Filled by handlertoken; while empty, a submit with photos is refused and a new token request
	 * is made.
	 */
	public String uptoken;
	
	public String domain_str;
	
	/**
	 * Matched in onActivityResult to recognise the picker's result.
	 */
	public int UPLOADPIC_CODE =8980;//选择图片的请求码

	/**
	 * Replaced by each picker result and shrunk when a preview's close button is tapped; SentData
	 * uploads what is left.
	 */
	public ArrayList<String> gBmpList = new ArrayList<String>();// 上传的图片路径

	/**
	 * Names of stored uploads, appended from upload threads under a lock on this list and read by
	 * the submit thread once the latch opens.
	 */
	public List<String> picurlList = new ArrayList<String>();// 图片路径
	/**
	 * A new latch is made per submission, with one count per selected path.
	 */
	private CountDownLatch uploadLatch;
	
	public  List<ListModel> picdetaillist = new ArrayList<ListModel>();//商品列表

	/**
	 * 取得token
	 */
	private Handler handlertoken = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null result or a failed reply leaves any earlier token and domain unchanged.
			democlass = getMinaDataList(msg);
			if (democlass != null) {
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					uptoken=(String)datamap.get("token");
					domain_str=(String)datamap.get("domain");
				}
			}

			super.handleMessage(msg);
		}
	};
	/**
	 * 获取图标商品列表
	 */
	private Handler handlerimg = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			democlassimg = getMinaDataList(msg);
			if (democlassimg != null) {
				if (democlassimg.getSuccess()) {
					datamap = democlassimg.getData();
					List<Map<String, Object>> list = (List<Map<String, Object>>) datamap.get("orderItemInfoList");
					number_layout.removeAllViews();
					int i=0;
					for (Map<String, Object> map : list) {
						// Only the first three items get a thumbnail; the fourth shows the
						// overflow marker and ends the loop. With five items: three thumbnails,
						// text "5件", marker visible. With an empty list nothing in the strip is
						// added and the labels keep their old state.
						if (i < 3) {
							// 当前显示为三个
							orderdetailLayout_view2 = (LinearLayout) mInflater
									.inflate(R.layout.payitempic, null);
							ImageView verif_s1_imageView = (ImageView) orderdetailLayout_view2
									.findViewById(R.id.verif_s1);
							// 读取图片
							showImage(maptoString(map
									.get("itemImageUrl")),
									verif_s1_imageView);
							number_layout.addView(orderdetailLayout_view2);
							i++;
							int count=list.size();
							verif_s4_imageView.setVisibility(View.GONE);
							item_textview.setText(count+"件");
						} else {//超过三个时
							verif_s4_imageView.setVisibility(View.VISIBLE);
							break;
						}
					}

				}
			}
			super.handleMessage(msg);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Must come before setContentView, since the window feature cannot be requested once
		 // content is added.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);       //去掉标题栏
		setContentView(R.layout.evaluate_layout);
		titleButtonManage(this, true, false, "评价", "");
		Init();
	}
	/**
	 * 初始化
	 */
	public void Init() {
		// memberId is read here and read again in getData and in the submit thread.
		memberId=readUsername("memberId.txt");
		piclist_view = (LinearLayout) findViewById(R.id.piclist);
		mInflater = this.getLayoutInflater();
		describe = (TextView) findViewById(R.id.describe);
		quality = (TextView) findViewById(R.id.quality);
		logistics = (TextView) findViewById(R.id.logistics);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		radio3 = (RadioButton) findViewById(R.id.radio3);
		evaluaterating1 = (RatingBar) findViewById(R.id.evaluaterating1);
		evaluaterating2 = (RatingBar) findViewById(R.id.evaluaterating2);
		evaluaterating3 = (RatingBar) findViewById(R.id.evaluaterating3);
		/**
		 * 描述相符单击变化效果
		 */
		evaluaterating1
				.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// The cast drops fractions, so 3.5 stars is stored as "3". Anything under
						// one star is pushed back to one, so once touched a bar can no longer hold
						// "0"; the early return skips the label update for that call.
						int ratings = (int) rating;
						if (rating < 1.0) {
							evaluaterating1_value = "1";
							evaluaterating1.setRating(1.0f);
							return;
						} else {
							evaluaterating1_value = ratings + "";
						}
						describe.setText(ratings + "");
					}
				});
		/**
		 * 质量单击变化效果
		 */
		evaluaterating2
				.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// Same rule as the first bar: whole stars only, with a floor of one.
						int ratings = (int) rating;
						if (rating < 1.0) {
							evaluaterating2_value = "1";
							evaluaterating2.setRating(1.0f);
							return;
						} else {
							evaluaterating2_value = ratings + "";
						}
						quality.setText(ratings + "");
					}
				});
		/**
		 * 物流速度单击变化效果
		 */
		evaluaterating3
				.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// Same rule again for the delivery score.
						int ratings = (int) rating;
						if (rating < 1.0) {
							evaluaterating3_value = "1";
							evaluaterating3.setRating(1.0f);
							return;
						} else {
							evaluaterating3_value = ratings + "";
						}
						logistics.setText(ratings + "");
					}
				});
		/**
		 * 取得传过来的参数
		 */
		getBundle();
		/**
		 * 单击选择评价类型的单选按钮
		 */
		RadioGroup group = (RadioGroup) this.findViewById(R.id.rg_in_view);
		// getBundle above must run first because getData, started at the end of Init, sends
		// orderCode. Each radio button's tag becomes the sumScore value sent on submit.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				// 根据ID获取RadioButton的实例
				RadioButton rb = (RadioButton) EvaluateActivity.this
						.findViewById(radioButtonId);
				// The tag must be set on every button in the layout, because toString is called on
				// it directly.
				commandsum = rb.getTag().toString();

			}
		});
		group.setTag(0);
		/**
		 * 提交按钮
		 */
		submit_button = (Button) findViewById(R.id.submit);
		submit_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 为必须入力栏检查空
				if (commandsum == null || "".equals(commandsum)) {
					Toast.makeText(EvaluateActivity.this, "请选择总体评价",
							Toast.LENGTH_SHORT).show();
				} else if ("0".equals(evaluaterating1_value)) {
					Toast.makeText(EvaluateActivity.this, "请选择描述相符",
							Toast.LENGTH_SHORT).show();
				} else if ("0".equals(evaluaterating2_value)) {
					Toast.makeText(EvaluateActivity.this, "请选择产品质量",
							Toast.LENGTH_SHORT).show();
				} else if ("0".equals(evaluaterating3_value)) {
					Toast.makeText(EvaluateActivity.this, "请选择物流速度",
							Toast.LENGTH_SHORT).show();
				} else if (command_editText.getText() == null ||"".equals(command_editText.getText().toString())) {
					Toast.makeText(EvaluateActivity.this, "请填写评价",
							Toast.LENGTH_SHORT).show();
				} else {
					// Stops a second tap from starting another submission while one is in flight.
					if (btnflg) {
						btnflg = false;
						SentData();
					}
				}
			}
		});
		command_editText = (EditText) findViewById(R.id.command);
		uploadpic = (TextView) findViewById(R.id.uploadpic);
		//得到获取照片的地址
		uploadpic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				intent.setClass(EvaluateActivity.this, PicSelActivity.class);
				// The request code sends the picker's result back to onActivityResult, which reads
				// the paths under RESULT_BITMAP_ARRAY.
				startActivityForResult(intent, UPLOADPIC_CODE);				

			}
		});
		iteminfo_layLayout = (LinearLayout) findViewById(R.id.iteminfo);
		//点击商品列，跳到商品列表页面
		iteminfo_layLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Hands the same order code to the item list page.
				bundle.putString("orderCode", orderCode);
				intent.putExtras(bundle);
				intent.setClass(EvaluateActivity.this,
						CommandListActivity.class);
				startActivity(intent);
			}
		});
		number_layout = (LinearLayout) findViewById(R.id.number_layout);
		verif_s4_imageView = (ImageView) findViewById(R.id.verif_s4);
		item_textview = (TextView) findViewById(R.id.item);
		// Both requests run in parallel, so their replies may arrive in either order.
		getDataToken();
		getData();
	}

	/* 
	 * 照片地址返回
	 * requestCode 上传图片选择传过来的标识
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == UPLOADPIC_CODE&&data!=null) {				
				Bundle gBmpbundle = data.getExtras();
				if(gBmpbundle!=null){
				// A new selection replaces the old one entirely: paths, preview views and any
				// stored upload names are all reset.
				gBmpList = gBmpbundle.getStringArrayList("RESULT_BITMAP_ARRAY");
				picurlList.clear();
				piclist_view.removeAllViews();
				picurlList.clear();
				for(String bitmapstr:gBmpList){
					orderdetailLayout_view = (RelativeLayout) mInflater
							.inflate(R.layout.com_mark_utils_picsel_bottom_item, null);
					ImageView  img = (ImageView) orderdetailLayout_view
							.findViewById(R.id.id_item_image);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inDither = false;
					options.inPreferredConfig = null;
					// Preview decoded at 1/4 width and height, as RGB_565 at 2 bytes per pixel instead
					// of 4 for ARGB_8888. A 4000x3000 photo takes about 1.5 MB this way.
					options.inSampleSize = 4;
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inPurgeable = true;
					options.inInputShareable = true;
					Bitmap gBmp = BitmapFactory.decodeFile(bitmapstr, options);
					img.setImageBitmap(gBmp);
					
					// 以图片路径作为标识，删除后其他图片的位置变化不影响
					orderdetailLayout_view.findViewById(R.id.id_item_close).setTag(bitmapstr);
					orderdetailLayout_view.findViewById(R.id.id_item_close).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
						
							// The close button's parent is the inflated item root, so the whole
							// preview goes; because the tag is an Object, List.remove(Object) is
							// used and the path is removed by value, not by position.
							piclist_view.removeView((View)view.getParent());
							gBmpList.remove(view.getTag());
						}
					});
					piclist_view.addView(orderdetailLayout_view);
				}
				}
		}
	}

	/**
	 * 取得token
	 */
	public void getDataToken() {
		new Thread() {
			public void run() {
				// A SortedMap keeps the parameters in key order before PackageSendData packs them.
				SortedMap<String, String> map = new TreeMap<String, String>();
				new HashMap<String, String>();
                map.put("name", "comment");
				String memberId_str = readUsername("memberId.txt");
				map.put("memberId", memberId_str);
				Map<String, Object> params = PackageSendData(map);

				// The reply is delivered to handlertoken, which runs on the main thread.
				conMinaHttpServerPost(HttprequestConstant.getqiniutoken,handlertoken, params,false);

			};
		}.start();
	}
	/**
	 * 上传图片的函数
	 */
	private void sendPhoto(final Bitmap bitmapparam, final String picnameurl) throws Exception {
		// Captures the latch current at call time, so this thread counts down the one the submit
		// thread waits on.
		final CountDownLatch latch = uploadLatch;
		new Thread() {
			public void run() {
				setProgress(0);
				Bitmap bitmap = bitmapparam;

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// Compresses the already downsampled bitmap, so a 4000x3000 photo is sent as a
				// 1000x750 JPEG.
				bitmap.compress(CompressFormat.JPEG, 100, stream);
				InputStream in = new ByteArrayInputStream(stream.toByteArray());
				new DefaultHttpClient();
				FormUploadTest fu = new FormUploadTest();
				try {
					fu.setUp();
					try {
						// Without a token this photo is skipped and a new token is requested; the
						// latch is still counted down below, so the comment goes out without it.
						if(uptoken !=null && !"".equals(uptoken)){
							boolean resup = fu.testHello(picnameurl + ".jpg", stream.toByteArray(),uptoken);
							if (resup) {
								String headimg_str=domain_str + picnameurl + ".jpg";
								// Several upload threads can append at once, hence the lock on the
								// list.
								synchronized (picurlList) {
									picurlList.add(picnameurl + ".jpg");
								}
							}
						}else{
							getDataToken();
						}
					} catch (Throwable e) {
						// A failed upload is only logged; its name never reaches picurlList.
						Log.e("sendPhoto", String.valueOf(e.getMessage()));
					}
				} catch (Exception e1) {
					Log.e("sendPhoto", String.valueOf(e1.getMessage()));
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Reached after success, a skipped upload or a caught exception, so the waiting
				// submit thread is released.
				latch.countDown();
			};
		}.start();
	}

	/**
	 * 取得传过来的参数
	 */
	public void getBundle() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras, orderCode stays null and is sent that way.
		if (bundle != null) {
			orderCode = bundle.getString("orderCode");
		}
	}
	/**
	 * 获取商品列表
	 * 页面加载时候调用 
	 */
	public void getData() {
		new Thread() {
			public void run() {
				SortedMap<String, String> map = new TreeMap<String, String>();
				//读取用户名
				memberId=readUsername("memberId.txt");
				//增加用户名到sortedMap
				map.put("memberId",memberId);
				//增加订单编号
				map.put("orderCode",orderCode);
				new HashMap<String, String>();
				Map<String, Object> params = PackageSendData(map);

				// The reply goes to handlerimg, which builds the thumbnail strip.
				conMinaHttpServerPost(HttprequestConstant.querydetail,handlerimg, params,false);

			};
		}.start();
	}
	/**
	 * 提交评价信息
	 * SortedMap<String, String> memberId 用户登录标识
	 * orderCode 订单编号
	 * nickname  用户昵称
	 * evaluaterating1_value 描述相符评分
	 * evaluaterating2_value 质量评分
	 * evaluaterating3_value 物流评分
	 * commandsum 		评论种类
	 * command_editText 	评论内容
	 */
	public void SentData() {
		// Photos cannot be uploaded until the token has arrived.
		if (!gBmpList.isEmpty() && (uptoken == null || "".equals(uptoken))) {
			// Re-arms the button so the user can retry once the token reply has arrived.
			btnflg = true;
			getDataToken();
			Toast.makeText(EvaluateActivity.this, "图片上传准备中，请稍后再试",
					Toast.LENGTH_SHORT).show();
			return;
		}
		picurlList.clear();
		// One count per path, including paths that fail to decode, which count down at once below.
		uploadLatch = new CountDownLatch(gBmpList.size());
		for(String bitmapstr:gBmpList){
			Bitmap gBmp = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = false;
			options.inPreferredConfig = null;
			// Decoded the same way as the preview, at a quarter of the width and height.
			options.inSampleSize = 4;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			gBmp = BitmapFactory.decodeFile(bitmapstr, options);
			try {
				// The upload thread adds the name to picurlList once the file is stored, so the
				// comment refers only to uploaded files.
				if (gBmp == null) {
					uploadLatch.countDown();
					continue;
				}
				// The file name is the current time in milliseconds followed by memberId; ".jpg"
				// is appended when uploading.
				picName=System.currentTimeMillis()+memberId;
				String headimg_str=picName+".jpg";
				sendPhoto(gBmp,picName);
			} catch (Exception e1) {
				Log.e("sendPhoto", e1.getMessage().toString());
			}			
		}

		// This request waits for the upload threads to finish.
		final CountDownLatch latch = uploadLatch;
		new Thread() {
			public void run() {
				try {
					// If interrupted, the flag is restored and the comment is sent with whichever
					// uploads have finished.
					latch.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				SortedMap<String, String> map = new TreeMap<String, String>();
				new HashMap<String, String>();
				map.put("orderCode", orderCode);
				// 读取用户名
				String memberId = readUsername("memberId.txt");
				map.put("memberId", memberId);
				// 读取用户昵称
				String nickname = readUsername("nickname.txt");
				map.put("memberName", nickname);
				map.put("serviceScore", evaluaterating1_value);
				map.put("qualityScore", evaluaterating2_value);
				map.put("deliveryScore", evaluaterating3_value);
				map.put("sumScore", commandsum);
				map.put("commentContext", maptoString(command_editText.getText()));
				// Names are joined with commas in the order uploads finished: ["a.jpg", "b.jpg"]
				// gives "a.jpg,b.jpg", and no uploads gives an empty string.
				String imgUrls="";
				for(int i=0;i<picurlList.size();i++){
					if(i==0){
						imgUrls+=picurlList.get(i).toString();
					}else{
						imgUrls+=","+picurlList.get(i).toString();
					}					
				}
				map.put("imageUrl", imgUrls);
				Map<String, Object> params = PackageSendData(map);
				conMinaHttpServerPost(HttprequestConstant.addcomment, handler,
						params, false);
			};
		}.start();
	}

	/**
	 * 网络处理 
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Reset first, so any reply, success or failure, allows another tap.
			btnflg = true;
			democlass = getMinaDataList(msg);
			if (democlass != null) {
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					boolean status = (Boolean) datamap.get("status");
					// status comes from the reply data; both outcomes close this page, so Back
					// from the next page does not return to the form.
					if (status) {
						Intent intent = new Intent();
						// 跳转到评价成功的页面
						intent.setClass(EvaluateActivity.this,
								EvaluateSucceedActivity.class);
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(EvaluateActivity.this, "评价失败",
								Toast.LENGTH_SHORT).show();
						finish();
					}

				} else {
					// A failed reply carries its text under "message" in the msg map, which is
					// shown as a toast.
					datamap = democlass.getMsg();
					String massageString = maptoString(datamap
							.get("message"));
					Toast.makeText(EvaluateActivity.this, massageString,
							Toast.LENGTH_SHORT).show();

				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 *  上传图片的异步任务
	 */
	private class UploadTask extends AsyncTask<Bitmap, Void, Void> {

		protected Void doInBackground(Bitmap... bitmaps) {
			if (bitmaps[0] == null) {
				return null;
			}
			setProgress(0);
			Bitmap bitmap = bitmaps[0];

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(CompressFormat.PNG, 100, stream);
			InputStream in = new ByteArrayInputStream(stream.toByteArray());
			new DefaultHttpClient();
			FormUploadTest fu = new FormUploadTest();
			try {
				fu.setUp();
				try {
					if(uptoken !=null && !"".equals(uptoken)){
						picName=System.currentTimeMillis()+memberId;
						boolean resup = fu.testHello(picName + ".jpg",stream.toByteArray(),uptoken);
						if (resup) {
							String headimg_str=domain_str + picName + ".jpg";
						}
					}else{
						getDataToken();
					}
				} catch (Throwable e) {
				}
			} catch (Exception e1) {
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		protected void onProgressUpdate(Void... progress) {
			super.onProgressUpdate(progress);
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

}
