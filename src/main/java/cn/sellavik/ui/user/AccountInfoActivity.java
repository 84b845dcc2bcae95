/*
 * Account profile screen. It shows the avatar, nickname, gender and masked phone number passed in
 * by the caller. Nickname and gender are edited in child activities whose results come back
 * through onActivityResult. A new avatar runs through pick or shoot, crop, save to external
 * storage, upload with a token fetched at startup, and finally a post of the whole profile. The
 * handler stores the upload token and domain. handlerup caches the new avatar URL and reports the
 * result.
 */
package cn.sellavik.ui.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.util.FormUploadTest;
import cn.sellavik.activity.CommonActivity;
import cn.sellavik.ui.adapter.XimuSimpleAdapter;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.key.HttprequestConstant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.impl.client.DefaultHttpClient;

public class AccountInfoActivity extends CommonActivity {
	public Bundle bundle = new Bundle();
	/**
	 * These request codes differ from 1, 2 and 3 used by the avatar chain, so onActivityResult can
	 * tell the editors' results apart.
	 */
	public int NICK_REQUESTCODE = 5042;
	public int GENDER_REQUESTCODE = 7865;

	public TextView nickname_textview;//昵称
	public ImageView headimg_imgview;//头像
	public TextView gender_textview;//性别
	public TextView confirmmobile_textview;//手机号
	public RelativeLayout nickrela_relaview;//修改昵称
	public RelativeLayout layout_gender_relaview;//修改性别

	public String nickname_str;//昵称字符串
	public String headimg_str;//头像字符串
	public String gender_str;//性别字符串
	public String mobile_str;//手机号字符串
	
	/**
	 * Null until the token reply reaches handler; when it is null or empty UploadTask skips the
	 * upload and asks for a new token.
	 */
	public String uptoken;//token
	public String domain_str;//七牛的服务器
	public String path_str;
	
	public DemoClass democlass;
	public Map<String, Object> datamap;
	public Map<String, Object> returnmap;
	public List<Map<String, Object>> dataList = null;
	public List<Map<String, Object>> dataListads = null;
	private XimuSimpleAdapter xiAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
		setContentView(R.layout.accountinfo);
		titleButtonManage(AccountInfoActivity.this, true, false, "账号资料","");
		Init();
	}
    /**
     * 初始化
     */
    public void Init(){
    	//获取对象
    	headimg_imgview = (ImageView)findViewById(R.id.headimg);
    	nickname_textview = (TextView)findViewById(R.id.nickname);
    	gender_textview = (TextView)findViewById(R.id.gender);
    	confirmmobile_textview = (TextView)findViewById(R.id.confirmmobile);
    	//获取传过来的值
    	bundle = getIntent().getExtras();
		if (bundle!=null) {
			headimg_str = bundle.getString("headimg_str");
			nickname_str = bundle.getString("nickname_str");
			gender_str = bundle.getString("gender_str");
			mobile_str = bundle.getString("mobile_str");
		}
		// Without an avatar URL the bundled default image is shown; otherwise the URL is handed to
		// showImageCir.
		if (headimg_str==null) {
			headimg_imgview.setImageResource(R.drawable.defaulthead);
		}else {
			showImageCir(headimg_str, headimg_imgview);
		}
		nickname_textview.setText(nickname_str);//昵称
		// Gender "1" shows male and "2" shows female; any other value, null included, shows unset.
		if ("1".equals(gender_str)) {
			gender_textview.setText("男");
		}else if ("2".equals(gender_str)) {
			gender_textview.setText("女");
		}else {
			gender_textview.setText("未设定");
		}
		
		// Only an 11-character number is masked, e.g. "13800001234" becomes "138", "00" and
		// "1234", displayed as "138 00** 1234". Other values leave the view as the layout set it.
		if (mobile_str!=null&&!"".equals(mobile_str)&&mobile_str.length()==11) {
			String mobile_str_up = mobile_str.substring(0, 3);
			String mobile_str_mid = mobile_str.substring(3, 5);
			String mobile_str_end = mobile_str.substring(7, 11);
			
			String mobile_str_secret = mobile_str_up+" "+mobile_str_mid+"** "+mobile_str_end;
			confirmmobile_textview.setText(mobile_str_secret);
		}
		
		//设置监听
		nickrela_relaview = (RelativeLayout)findViewById(R.id.nickrela);
		// The current values go to the editor so it starts from them; its result returns under
		// NICK_REQUESTCODE.
		nickrela_relaview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("nickname_str", nickname_str);
				bundle.putString("headimg_str", headimg_str);
				bundle.putString("gender_str", gender_str);
				intent.putExtras(bundle);
				intent.setClass(AccountInfoActivity.this, ChangeNicknameActivity.class);
				startActivityForResult(intent, NICK_REQUESTCODE);
			}
		});
		layout_gender_relaview = (RelativeLayout)findViewById(R.id.layout_gender);
		layout_gender_relaview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("nickname_str", nickname_str);
				bundle.putString("headimg_str", headimg_str);
				bundle.putString("gender_str", gender_str);
				intent.putExtras(bundle);
				intent.setClass(AccountInfoActivity.this, ChanggenderActiviey.class);
				startActivityForResult(intent, GENDER_REQUESTCODE);
			}
		});
		//获取token
		getDataToken();
    }
    /**
     * 获取七牛的Token
     */
    public void getDataToken(){
    	// Runs on a worker thread; the reply comes back through handler.
    	new Thread() {
			public void run() {
				SortedMap<String, String> map = new TreeMap<String, String>();
				Map<String, Object> maptemp = new HashMap<String, Object>();
				// Sends name "member" with the memberId; the sorted map puts memberId before name.
				map.put("name", "member");
				String memberId_str = readUsername("memberId.txt");//获取会员ID
				map.put("memberId", memberId_str);//会员ID
				Map<String, Object> params = PackageSendData(map);
				conMinaHttpServerPost(HttprequestConstant.getqiniutoken, handler,
						params,false);
			}
		}.start();
    }
    
    
    private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Each reply is parsed, since democlass may still hold an earlier reply.
			democlass = getMinaDataList(msg);
				// An unsuccessful or empty reply keeps uptoken and domain_str as they were.
				if (democlass!=null&&democlass.getSuccess()) {
					datamap = (Map<String, Object>)democlass.getData();
					uptoken = (String)datamap.get("token");// token
					domain_str = (String)datamap.get("domain");// 获取七牛的服务器
				}
			super.handleMessage(msg);
		}
	};
	//修改个人信息
	private Handler handlerup = new Handler() {
		// A reply with status true saves the avatar URL to headimg.txt and shows success. A
		// successful reply with status false shows nothing, an unsuccessful one shows failure, and
		// a null reply is ignored.
		public void handleMessage(Message msg) {
			democlass = getMinaDataList(msg);
			if (democlass!=null) {
				if (democlass.getSuccess()) {
					datamap = (Map<String, Object>)democlass.getData();
					boolean status = (Boolean)datamap.get("status");
					if (status) {
						if (headimg_str!=null) {//保存头像图片
							writeInfo(headimg_str,"headimg.txt");
						}
						Toast.makeText(AccountInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(AccountInfoActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
				}
			}
			super.handleMessage(msg);
		}
	};
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1 is a gallery pick carrying a content URI, 2 is a camera shot written to head.jpg, and
		// 3 is the crop result. Each of 1 and 2 sends its image on to cropPhoto.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				cropPhoto(data.getData());// 裁剪图片
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/head.jpg");
				cropPhoto(Uri.fromFile(temp));// 裁剪图片
			}
			break;
		case 3:
			if (data != null) {
				Bundle extras = data.getExtras();
				// The crop activity returns the bitmap inline because cropPhoto asks for
				// return-data.
				head = extras.getParcelable("data");
				if (head != null) {
					// Must run before sendPhoto: setPicToView sets picName, which UploadTask uses
					// as the upload key, even when storage is not mounted.
					setPicToView(head);// 保存在SD卡中
					try {
						// Only queues the background upload; it finishes after the image below is
						// already shown.
						sendPhoto(head);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The view gets the circular copy, while the square bitmap is what was saved
					// and uploaded.
					head = createCircleImage(head, 200);
					headimg_imgview.setImageBitmap(head);// 用ImageView显示出来
				}
			}
			break;
		default:
			break;
		}
		// The editor codes fall to the switch's default, so they are handled here by comparing
		// against the two fields.
		if (requestCode == NICK_REQUESTCODE) {//昵称修改返回
			if(data!=null){
				Bundle bundle = data.getExtras();
				String rescode = bundle.getString("rescode");
				// On rescode "true" the new nickname is read back from nickname.txt rather than
				// from the result intent; an empty file keeps the old one.
				if ("true".equals(rescode)) {//如果修改成功，那么获取修改的昵称
					String nickname = readUsername("nickname.txt");//获取昵称
					if (nickname!=null&&!"".equals(nickname)) {
						nickname_str = nickname;
				    	nickname_textview.setText(nickname);
					}
					Toast.makeText(AccountInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				}
			}
		}else if (requestCode == GENDER_REQUESTCODE) {
			if(data!=null){
				Bundle bundle = data.getExtras();
				String rescode = bundle.getString("rescode");
				if ("true".equals(rescode)) {
					// gender_str is overwritten even when the file is empty; values other than "1"
					// or "2" leave the displayed text unchanged.
					gender_str = readUsername("gender.txt");//获取性别
					if (gender_str!=null&&!"".equals(gender_str)) {
			    		if ("1".equals(gender_str)) {
							gender_textview.setText("男");
			    		}else if ("2".equals(gender_str)) {
			    			gender_textview.setText("女");
			    		}
					}
					Toast.makeText(AccountInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	/**
	 * 修改头像
	 */
	public void headimgchange(View v){
		// The dialog lists items in order: index 0 is the gallery, 1 the camera, and 2 cancel.
		new AlertDialog.Builder(this)
		.setTitle("头像上传")
		.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 点击后的动作
						if (which == 0) {// 选择按下了手机相册
							Intent intent1 = new Intent(Intent.ACTION_PICK, null);
							intent1.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							startActivityForResult(intent1, 1);
						} else if (which == 1) {// 按下拍照
							Intent intent2 = new Intent(
									android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes the full image to head.jpg at the external storage
							// root, which case 2 then reads back.
							intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
									Environment.getExternalStorageDirectory(),
									"head.jpg")));
							startActivityForResult(intent2, 2);
						} else if (which == 2) {
							dialog.dismiss();
						}
					}
				}).show();
	}
	/**
	 * 裁剪图片
	 */
	private Bitmap head;// 头像Bitmap
	public void cropPhoto(Uri uri) {
		// Asks for a square 1:1 crop of 250 by 250 pixels, returned as the "data" extra under
		// request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);// 输出图片大小
		intent.putExtra("outputY", 250);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}
	/**
	 * 保存图片到SD卡
	 */
	private static String path = "/sdcard/myHead/";// sd路径
	private String[] items = new String[] { "从手机相册选择", "拍照", "取消" };
	private String fileName;// 图片地址
	private String picName;// 图片名字

	/**
	 * Names the picture, then returns without saving when external storage is not mounted. The
	 * name combines the current milliseconds with memberId.
	 */
	private void setPicToView(Bitmap mBitmap) {
		picName = String.valueOf(System.currentTimeMillis()) + memberId;
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
			return;
		}
		FileOutputStream b = null;
		// mkdirs returns false when the folder already exists; the result is not checked.
		File file = new File(path);
		file.mkdirs();// 创建文件夹
		fileName = path + picName + ".jpg";// 图片名字（时间(毫秒)+会员ID）防止重复
		try {
			b = new FileOutputStream(fileName);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			// The stream is flushed and closed in finally, so the file is released even when
			// compress throws; b stays null if opening failed.
			try {
				if (b != null) {
					b.flush();
					b.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * execute starts the task and returns at once, so upload errors never reach the caller's
	 * catch.
	 */
	private void sendPhoto(Bitmap bitmap) throws Exception {
		new UploadTask().execute(bitmap);// 创建任务
	}
	
	
	private class UploadTask extends AsyncTask<Bitmap, Void, Void> {
			@Override
			protected final Void doInBackground(Bitmap... params) {
				if (params[0] == null) {// 如果传过来的数据为空,直接返回
					return null;
				}
				setProgress(0);
				Bitmap bitmap = params[0];// 获取异步参数
				ByteArrayOutputStream baos = new ByteArrayOutputStream();// 创建一个新的byte数组输出流
				// The bytes are PNG-encoded; PNG is lossless, so the quality argument has no
				// effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);// 向指定的 OutputStream 中写出图像
				InputStream inputStream = new ByteArrayInputStream(baos.toByteArray());// 转成输入流
				DefaultHttpClient httpClient = new DefaultHttpClient();// 创建新的http客户端
				FormUploadTest fu = new FormUploadTest();
				try {
					fu.setUp();
					try {
						// When the token is missing, a new one is requested but this image is not
						// uploaded, so the user must pick again.
						if (uptoken!=null&&!"".equals(uptoken)) {
							// The key is picName plus ".jpg"; on success the stored URL is
							// domain_str followed directly by that key.
							boolean resup = fu.testHello(picName+".jpg", baos.toByteArray(),uptoken);
							if (resup) {
								headimg_str = domain_str+picName+".jpg";
								// Posts the full profile with the new avatar URL; handlerup saves
								// it locally once the server confirms.
								sentData();//发送数据
							}
						}else {//如果token为空，那么重新获取token
							getDataToken();
						}
					} catch (Throwable e) {
					}
				} catch (Exception e1) {
				}
				// Runs whether or not the upload threw, since the catches above drop all
				// exceptions.
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (baos != null) {
					try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return null;
			}

			@Override
			protected void onProgressUpdate(Void... values) {
				super.onProgressUpdate(values);
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
			}
		}
	/**
	 * Posts the whole profile from a worker thread, with the reply going to handlerup. Null fields
	 * are replaced by "" in place, so every key is sent; an unset gender is sent as "". The sorted
	 * keys go out as gender, gravatar, memberId, nickname.
	 */
	public void sentData(){
		new Thread() {
			public void run() {
				SortedMap<String, String> map = new TreeMap<String, String>();
				String memberId_str = readUsername("memberId.txt");//获取会员ID
				if (memberId_str == null) {
					memberId_str = "";
				}
				if (nickname_str==null) {
					nickname_str = "";
				}
				if (headimg_str==null) {
					headimg_str = "";
				}
				if (gender_str==null) {
					gender_str = "";
				}
				map.put("memberId", memberId_str);//会员ID
				map.put("nickname", nickname_str);//昵称
				map.put("gravatar", headimg_str);//头像
				map.put("gender", gender_str);//性别
				Map<String, Object> maptemp = new HashMap<String, Object>();
				Map<String, Object> params = PackageSendData(map);
				conMinaHttpServerPost(HttprequestConstant.accountinfo, handlerup,
						params,false);
			}
		}.start();
	}
}
