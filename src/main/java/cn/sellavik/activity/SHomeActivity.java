/*
 * Shows a stack of swipeable content cards loaded from the server and records each swipe as a like
 * or an unlike. onResume calls getData, whose worker thread posts a request, and handler turns the
 * returned contentList into CardMode objects in al (the displayed stack) and altemp (a refill
 * copy), then installs a new CardAdapter. The fling listener set in Init removes the head of al
 * after each swipe; a right exit sends status 1 and a left exit sends status 0 for the front
 * card's contentId. The flags flg and afg let only early responses rebuild al.
 */
package cn.sellavik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.ui.subpages.ShareRuleActivity;
import cn.sellavik.ui.tab.MainActivity;
import cn.sellavik.flingswipe.CardAdapter;
import cn.sellavik.flingswipe.CardMode;
import cn.sellavik.flingswipe.SwipeFlingAdapterView;
import cn.sellavik.slidingcard.DiscoverContainerView;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.key.HttprequestConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class SHomeActivity extends CommonActivity {

	private CardAdapter adapter;
	/**
	 * The list the adapter displays; Init stores the same object in its local final al, so
	 * listener code using either name touches one list.
	 */
	private List<CardMode> al;
	/**
	 * Holds the full card set from the latest response, refilled on every response even when al is
	 * left alone, so onAdapterAboutToEmpty can append it to al.
	 */
	private List<CardMode> altemp;
	private ImageView left;  
	private ImageView right; 
	private SwipeFlingAdapterView flingContainer;  
	private DiscoverContainerView contentView;
	/**
	 * Counts cards removed from the front since Init; it is only ever incremented.
	 */
	private int index;
	private List<List<String>> list=new ArrayList<List<String>>();
	/**
	 * Written by the worker thread in getData and by both handlers on the main thread, so its
	 * value is whichever wrote last.
	 */
	public DemoClass democlass;
	public Map<String, Object> datamap;
	public List<Map<String,Object>> dataList = null;
	/**
	 * While true, each content response clears and rebuilds al; once false, only altemp is rebuilt
	 * and the visible stack keeps its position.
	 */
	public boolean flg = true;
	/**
	 * Resume counter for flg: it starts at 1, the first onResume sets it to 0, and the second sets
	 * flg to false.
	 */
	public int afg = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my);
		titleButtonManage(this, false, true, "生活·家", "");
		// Any exception from Init is caught here, so the layout and title still show even if view
		// lookup fails.
		try {
			Init();
		} catch (Exception e) {
			e.getMessage();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed (returns true), so the default finish does not run; instead
		// MainActivity is started with tab index 0 and the target class string.
		if (keyCode == event.KEYCODE_BACK && event.getAction() == event.ACTION_DOWN) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("tagIndx", 0);
			bundle.putString("obj", "activity.TopActivity");
			intent.putExtras(bundle);
			intent.setClass(SHomeActivity.this, MainActivity.class);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void Init() throws Exception{
		left = (ImageView) findViewById(R.id.left);
		right = (ImageView) findViewById(R.id.right);
		flingContainer = (SwipeFlingAdapterView) findViewById(R.id.frame);
		// Final local so the anonymous listeners below can use it; it is the same list as the al
		// field.
		final ArrayList<CardMode> al = new ArrayList<>();
		this.al = al;
		altemp=new ArrayList<CardMode>();
		index=0;
		// Wraps each URL in its own one-element list; with one URL, list gets exactly one entry.
		for(int i=0;i<imageUrls.length;i++){
			List<String> images=new ArrayList<String>();
			images.add(imageUrls[i]);
			list.add(images);			
		}
		flingContainer.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
			@Override
			public void removeFirstObjectInAdapter() {
				// this is the simplest way to delete an object from the Adapter (/AdapterView)
				index=index+1;
				// Removing the head and notifying makes the next card the front one, so al.get(0)
				// in the like methods always refers to the current front card.
				SHomeActivity.this.al.remove(0);
				adapter.notifyDataSetChanged();
			}
			@Override
			public void onLeftCardExit(Object dataObject) {
				contentclickunlike();
			}
			@Override
			public void onRightCardExit(Object dataObject) {
				contentclicklike();
			}
			@Override
			public void onAdapterAboutToEmpty(int itemsInAdapter) {
				// refill the cards from the last loaded set
				al.addAll(altemp);
			}
			@Override
			public void onScroll(float scrollProgressPercent) {
				View view = flingContainer.getSelectedView();
				// Negative progress fades in the right indicator and positive progress the left
				// one; e.g. -0.4 gives right alpha 0.4 and left alpha 0.
				view.findViewById(R.id.item_swipe_right_indicator).setAlpha(scrollProgressPercent <0f ? -scrollProgressPercent : 0f);
				view.findViewById(R.id.item_swipe_left_indicator).setAlpha(scrollProgressPercent >0f ? scrollProgressPercent : 0f);
			}
		});

			flingContainer.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
				@Override
				public void onItemClicked(int itemPosition, Object dataObject) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// The card's contextUrl is passed under the key recommendCode, along with its
					// contentId and name as the title.
					bundle.putString("recommendCode", al.get(itemPosition).getContextUrl());
					bundle.putString("contentId", al.get(itemPosition).getContentId());
					bundle.putString("title", al.get(itemPosition).getName());
					intent.putExtras(bundle);
					intent.setClass(SHomeActivity.this, ShareRuleActivity.class);
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				}
			});
	}
	
	public void contentclicklike(){
		// The front card is read before the swipe removes it from al.
		final String contentId = al.get(0).getContentId();
		// The request runs off the main thread; its result reaches handlerlike, which runs on the
		// thread that created it.
		new Thread() {
			public void run() {
				SortedMap<String, String> signparams = new TreeMap<String, String>();
				// Status "1" marks a like.
				signparams.put("contentId", contentId);
				signparams.put("status", "1");
				Map<String, Object> reqHashMap = new HashMap<String, Object>();
				reqHashMap = PackageSendData(signparams);
				conMinaHttpServerPost(HttprequestConstant.contentclicklike, handlerlike,
						reqHashMap, false);
			}

		}.start();
	}
	/**
	 * Used for both like and unlike responses; on success it only stores the returned data in
	 * datamap.
	 */
	private Handler handlerlike = new Handler() {
		public void handleMessage(Message msg) {
			democlass = getMinaDataList(msg);
			if (democlass != null) {
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
				}
			}
			super.handleMessage(msg);
		}
	};
	
	public void contentclickunlike(){
		// Same request as contentclicklike, same endpoint and handler, but with status "0".
		final String contentId = al.get(0).getContentId();
		new Thread() {
			public void run() {
				SortedMap<String, String> signparams = new TreeMap<String, String>();
				signparams.put("contentId", contentId);
				signparams.put("status", "0");
				Map<String, Object> reqHashMap = new HashMap<String, Object>();
				reqHashMap = PackageSendData(signparams);
				conMinaHttpServerPost(HttprequestConstant.contentclicklike, handlerlike,
						reqHashMap, false);
			}

		}.start();
	}
	
	public final String[] imageUrls = new String[] {
			"http://img.my.csdn.net/uploads/201308/31/1377949442_4562.jpg",
		};
	
	static void makeToast(Context ctx, String s){
		Toast.makeText(ctx, s, Toast.LENGTH_SHORT).show();
	}
	
	public void getData() {
		// The toast only informs the user; the request thread below is started regardless.
		if (!isNetworkAvailable(this)) {
			Toast.makeText(SHomeActivity.this, "无法连接网络", Toast.LENGTH_SHORT).show();
		}
			new Thread() {
				public void run() {

					SortedMap<String, String> signparams = new TreeMap<String, String>();
					// Requests only page 1 with up to 50 items; no later pages are fetched here.
					signparams.put("size", "50");
					signparams.put("page", "1");

					Map<String, Object> reqHashMap = new HashMap<String, Object>();
					reqHashMap = PackageSendData(signparams);
					// The locally returned result is kept in democlass until handler overwrites it
					// with the parsed response.
					democlass = getLocalDataListHttp(HttprequestConstant.lefthomegetcontent, reqHashMap);
					conMinaHttpServerPost(HttprequestConstant.lefthomegetcontent, handler, reqHashMap, true);
				}

			}.start();
		
	}
	

	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			democlass = getMinaDataList(msg);
			
			// Clearing al only while flg is true keeps the user's place in the stack on later
			// refreshes.
			if (flg) {
				al.clear();
			}
			altemp.clear();
			if (democlass != null) {
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					List<Map<String,Object>> list = (List<Map<String, Object>>) datamap.get("contentList");  //取出list数据 
					dataList = list;
					if (dataList != null && !dataList.isEmpty()) {
						for (Map<String, Object> map : dataList) {
							// Each field goes through maptoString before a CardMode is built; the
							// same values create two separate CardMode objects, one for al and one
							// for altemp.
							String contextImageUrl = "";
							String contextTitle = "";
							String context = "";
							String contextUrl = "";
							String isLike = "";
							String contentId= "";
							String categoryName= "";
							contextImageUrl = maptoString(map.get("contextImageUrl"));					
							contextTitle = maptoString(map.get("contextTitle"));	
							context = maptoString(map.get("contextIntro"));	
							contextUrl = maptoString(map.get("contextUrl"));	
							isLike = maptoString(map.get("isLike"));	
							contentId = maptoString(map.get("contentId"));
							categoryName = maptoString(map.get("categoryName"));
							if (flg) {
								al.add(new CardMode(contextTitle, context, contextImageUrl, contextUrl, contentId, isLike,categoryName));
							}
							altemp.add(new CardMode(contextTitle, context, contextImageUrl, contextUrl, contentId, isLike,categoryName));
						}
						
						// Button listeners are attached only after a non-empty list arrives, so
						// the buttons do nothing before the first cards load.
						left.setOnClickListener(new View.OnClickListener() {
				            @Override
				            public void onClick(View v) {
				            	left();
				            }
				        });
						right.setOnClickListener(new View.OnClickListener() {
				            @Override
				            public void onClick(View v) {
				            	right();
				            }
				        });
						// A new adapter over al is installed on every non-empty response,
						// replacing the one the fling listener notifies.
						adapter = new CardAdapter(SHomeActivity.this, al);
						flingContainer.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					
					}
				} else {
					// This toast appears only when a response was parsed but reported failure; a
					// null result shows nothing.
					Toast.makeText(SHomeActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
				}
			} 
			super.handleMessage(msg);
		}

	};

	public void right() {

		// Throws the top card off to the right, which the fling listener reports as a right exit
		// and so as a like.
		flingContainer.getTopCardListener().selectRight();

	}

	public void left() {

		flingContainer.getTopCardListener().selectLeft();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		getShopNumData();
		// Trace: first resume, afg 1→0 and flg stays true; second resume, afg is 0 so flg becomes
		// false; later resumes change nothing.
		if (afg == 1) {
			afg = 0;
		}else if (afg == 0){
			flg = false;
		}
		getData();
	}
	

	
}
