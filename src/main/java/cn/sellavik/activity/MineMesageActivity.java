/*
 * Lists the member's messages from the messagelist request and lets the user mark all of them read
 * through the messagereadall request. Init wires the back and all-read image buttons, starts
 * getData, and then looks up the ListView. The response handler runs later on the main thread,
 * after Init has returned, so listView is set by the time it is used. That handler edits each
 * message map in place before binding it through XimuSimpleAdapter. A read-all reply whose status
 * is true calls getData again, which reloads the list.
 */
package cn.sellavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.sellavik.R;
import cn.sellavik.ui.adapter.XimuSimpleAdapter;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.key.HttprequestConstant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class MineMesageActivity extends CommonActivity {

	/**
	 * Back button: finishes the activity on click and swaps its image while pressed.
	 */
	public ImageView   back_btn_img; 
	
	private XimuSimpleAdapter adapter;

	// 全部已读按钮
	public ImageView myBtn;

	// ListView
	private ListView listView;

	/* ListView 数据 */
	public List<Map<String, Object>> dataList = null;

	public List<Map<String, Object>> dataListadapter = null;

	public DemoClass democlass;

	public Map<String, Object> returnmap;

	public Map<String, Object> datamap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.minemessage);
		Init();
	}

	public void Init() {
		//设置返回图标，添加事件。
		back_btn_img = (ImageView) findViewById(R.id.backbtncomm);
		back_btn_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		back_btn_img.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				int x = (int) arg1.getX();
				if (x < 100) {
					arg1.getY();
				}

				// ACTION_DOWN shows the pressed image and ACTION_UP restores the normal one.
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN: // 按下时，更换图片
					back_btn_img.setImageDrawable(getResources().getDrawable(
							R.drawable.back_pressed));
					break;
				case MotionEvent.ACTION_UP:// 抬起时。恢复图片
					back_btn_img.setImageDrawable(getResources().getDrawable(
							R.drawable.back_normal));
					break;

				default:
					break;
				}
				// Returning false leaves the touch unconsumed, so the view still handles it and
				// the click listener that calls finish still fires.
				return false;
			}
		});
		/* 全部已读按钮 */
		myBtn = (ImageView) findViewById(R.id.my_btn);
		myBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//将消息发送给服务器。告诉服务器message已读。
				sendData(); 
			}

		});
		/* 全部已读按钮按下事件 */
		myBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				int x = (int) arg1.getX();
				if (x < 100) {
					arg1.getY();
				}

				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN: // 按下时，更换图片
					myBtn.setImageDrawable(getResources().getDrawable(
							R.drawable.allread));
					break;
				case MotionEvent.ACTION_UP:// 抬起时。恢复图片
					myBtn.setImageDrawable(getResources().getDrawable(
							R.drawable.allread));
					break;
 
				default:
					break;
				}
				// Returning false here also lets the click through to sendData.
				return false;
			}
		});

		// 获取数据
		getData();

		// 取得ListView
		listView = (ListView) findViewById(R.id.message_list);
	}

	public void getData() { 
		new Thread() {
			public void run() {
				SortedMap<String, String> map = new TreeMap<String, String>();
				// memberId is read again from storage on the worker thread for each request.
				memberId  = readUsername("memberId.txt");
				map.put("memberId", memberId);
					
				Map<String, Object> params = new HashMap<String, Object>();
				params = PackageSendData(map);				
				// The reply is delivered to handler, which parses it and fills the list.
				conMinaHttpServerPost(HttprequestConstant.messagelist,handler, params,
						false);
			} 
		}.start();
	} 

	/**
	 * 向服务器发送数据.
	 */
	public void sendData() {
		new Thread() {
			public void run() {
				SortedMap<String, String> map = new TreeMap<String, String>();
				memberId  = readUsername("memberId.txt");
				map.put("memberId", memberId);
					
				Map<String, Object> params = new HashMap<String, Object>();
				params = PackageSendData(map);
				conMinaHttpServerPost(
						HttprequestConstant.messagereadall,
						handlerreadall, params, false);
			} 

		}.start();
	}

	/** 获取到数据之后的处理方法. */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 获取拉取的数据.
			democlass = getMinaDataList(msg);
			if (null != democlass && democlass.getSuccess()) {
				datamap = democlass.getData();
				dataList = (List<Map<String, Object>>) datamap
						.get("messageList");
				// dataListadapter refers to the same list as dataList; the item click listener
				// reads rows from it by position.
				dataListadapter = dataList;
				if (dataList != null) {
					for (Map<String, Object> m : dataList) {
						String readed =  maptoString(m.get("readed"));
						String messageContext =  maptoString(m.get("messageContext"));
						// Text over 80 characters is cut to its first 80 plus "...", so 100
						// characters become 83. It is written back into the map, so the list row
						// and the detail screen both receive the shortened text.
						if (messageContext.length()>80) {
							messageContext =  messageContext.substring(0,80)+"...";
							m.put("messageContext", messageContext);
						}
						maptoString(m.get("messageTitle"));
						maptoString(m.get("memberId"));
						maptoString(m.get("memberMessageId"));
						// Only readed equal to "1" gets the minemessage_on drawable id; any other
						// value, including a missing one, stores "" for readurl.
						if("1".equals(readed)){
							m.put("readurl", R.drawable.minemessage_on);
						}else{
							m.put("readurl", "");
						}
					}
				}
				 // The key and view-id arrays pair by index: readurl goes to orderdate,
				 // messageContext to messageTitle, and messageTitle to messagecontent.
				 adapter = new XimuSimpleAdapter(MineMesageActivity.this,
						dataList, R.layout.messagesingle, 
						new String[] { "readurl","messageContext", "messageTitle"},
						new int[] {R.id.orderdate,R.id.messageTitle, R.id.messagecontent });
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();  
						bundle.putString("messageTitle",maptoString(dataListadapter.get(position).get("messageTitle")));
						bundle.putString("messageContext",maptoString(dataListadapter.get(position).get("messageContext")));
						// The detail screen receives createTime under the key "messsageTime",
						// spelled that way.
						bundle.putString("messsageTime",maptoString(dataListadapter.get(position).get("createTime"))); 
						bundle.putString("memberMessageId",maptoString(dataListadapter.get(position).get("memberMessageId")));
						intent.putExtras(bundle);
						intent.setClass(MineMesageActivity.this, MineMessageDetail.class);
						startActivity(intent);
					}
				});
			}
			super.handleMessage(msg);
		}
	};

	/** 向服务器发送数据之后的处理.确认都已读后重新获取数据. */
	private Handler handlerreadall = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 获取拉取的数据.
			democlass = getMinaDataList(msg);
			if (null != democlass && democlass.getSuccess()) {
				datamap = democlass.getData();
				Boolean status = (Boolean) datamap.get("status");
				// Only a true status starts a fresh messagelist request through getData, which
				// reloads the list so the read icons reflect the change.
				if (status) {
					getData();
				}
				
			}
			super.handleMessage(msg);
		}
	};

}
