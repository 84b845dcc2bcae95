/*
 * Shows the state of one group-buy order. On creation it reads a group promotion code from the
 * intent and posts it, with a member id, to the group list endpoint. It then rebuilds the screen
 * from the returned data object. A status field picks one of three layouts; in the first, a
 * countdown runnable on the activity's handler ticks once a second and re-requests the data when
 * it reaches zero. The same response fills the product rows, a record list of joiners and a
 * five-slot avatar grid, and the click handler reads the share fields and order code it stored.
 */
package cn.sellavik.ui.subpages;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.FightGroupDataBean;
import cn.sellavik.bean.OrderGroupListBean;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.util.ShareUtil;
import cn.sellavik.view.CircleImageView;
import cn.sellavik.view.MyGridView;
import cn.sellavik.view.MyListView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FightGroupActivity extends CommonActivity implements View.OnClickListener{

	LinearLayout ll_type;
	View view;
	TextView tv_time,tv_person_num;
	MyGridView gv_person;
	MyListView lv_ptjl;
	
	PersonAdapter adapter;
	ListViewAdapter listViewAdapter;
	
	ImageView iv_commodity_icon,iv_indext;
	TextView iv_commodity_name,iv_commodity_price,iv_commodity_yf,iv_commodity_num,ckdd,tv_ckxq,jxpt;
	Button btn_share;
	/**
	 * Original button label, kept so each refresh appends the "差N人" suffix to it rather than to an
	 * already suffixed label.
	 */
	CharSequence shareText;
	
	SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
	/**
	 * Remaining seconds of the running group, set from the end time and decremented by runnable.
	 */
	int time;
	String url,itemTitle,itemSubTitle,imageUrl,groupLimitUrl;
	
	Handler handler = new Handler();
	LinearLayout ll_success_bm;
	
	FightGroupDataBean fightGroupDataBean;
	List<OrderGroupListBean> listBeans;
	
	/**
	 * groupStatus "1", "2" or "3" picks the layout; surplusNum is set by addInFightGroupView and
	 * then read again for the share button label.
	 */
	String groupStatus,groupPromotionCode,surplusNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fightgroup_layout);
		titleButtonManage(this, true, false, "拼团购", "");
		
		ll_type = (LinearLayout) findViewById(R.id.ll_type);
		gv_person = (MyGridView) findViewById(R.id.gv_person);
		lv_ptjl = (MyListView) findViewById(R.id.lv_ptjl);
		iv_commodity_icon = (ImageView) findViewById(R.id.iv_commodity_icon);
		iv_commodity_name = (TextView) findViewById(R.id.iv_commodity_name);
		iv_commodity_price = (TextView) findViewById(R.id.iv_commodity_price);
		iv_commodity_yf = (TextView) findViewById(R.id.iv_commodity_yf);
		iv_commodity_num = (TextView) findViewById(R.id.iv_commodity_num);
		btn_share = (Button) findViewById(R.id.btn_share);
		shareText = btn_share.getText();
		ll_success_bm = (LinearLayout) findViewById(R.id.ll_success_bm);
		ckdd = (TextView) findViewById(R.id.ckdd);
		ckdd.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		jxpt = (TextView) findViewById(R.id.jxpt);
		jxpt.setOnClickListener(this);
		tv_ckxq = (TextView) findViewById(R.id.tv_ckxq);
		tv_ckxq.setOnClickListener(this);
		iv_indext = (ImageView) findViewById(R.id.iv_indext);
		
		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
		adapter = new PersonAdapter(this);
		gv_person.setAdapter(adapter);
		// Without extras no promotion code is known, so no request is made and the views keep
		// their layout defaults.
		if(this.getIntent().getExtras() != null){
			groupPromotionCode = this.getIntent().getExtras().getString("groupPromotionCode");
			getData();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Drops any pending tick so the countdown cannot call getData after the activity is
		// destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
	
	private void getData() {
		Map<String,String> map = new HashMap<String, String>();
		// readUsername is inherited; the id it returns goes into the request as memberId alongside
		// the promotion code.
		String memberId = readUsername("memberId.txt");
		map.put("memberId", memberId);
		map.put("groupPromotionCode", groupPromotionCode);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.GROUP_LIST, map, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.e("tag", "content================" + content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					JSONObject jsonObject2 = jsonObject.getJSONObject("data");
					// The data object is mapped twice: whole to FightGroupDataBean via fastjson,
					// and its orderGroupList array separately to a list for the record list.
					fightGroupDataBean = JSON.parseObject(jsonObject2.toString(),FightGroupDataBean.class);
					groupStatus = fightGroupDataBean.getGroupStatus();
					listBeans = JSON.parseArray(jsonObject2.getJSONArray("orderGroupList").toString(),OrderGroupListBean.class);
					
					url = fightGroupDataBean.getShareUrl();
					itemTitle = fightGroupDataBean.getShareTitle();
					itemSubTitle = fightGroupDataBean.getShareDescribe();
					imageUrl = fightGroupDataBean.getShareImage();
					groupLimitUrl = fightGroupDataBean.getGroupLimitUrl();
					

					
					// Clearing first means a refresh started by the countdown replaces the old
					// status view instead of stacking a second one; a status other than the three
					// handled leaves it empty.
					ll_type.removeAllViews();
					if(groupStatus.equals("1")){
						addInFightGroupView();
						
						// addInFightGroupView has already posted a tick, so a missing end time
						// cancels it and hides the clock.
						if(fightGroupDataBean.getEndTime() == null){
							tv_time.setVisibility(View.GONE);
							handler.removeCallbacks(runnable);
						}else{ 
							
							// The end time is read by fixed positions as hh?mm?ss, skipping
							// characters 2 and 5; for example "01:02:03" gives 3600 + 120 + 3 =
							// 3723 seconds.
							String hour = fightGroupDataBean.getEndTime().substring(0, 2);
							String min = fightGroupDataBean.getEndTime().substring(3, 5);
							String send = fightGroupDataBean.getEndTime().substring(6, 8);
	
							Log.e("tag", "a----"+hour+"---b---"+min+"--c---"+send);
							int hours = Integer.valueOf(hour) * 3600;
							int mins = Integer.valueOf(min) * 60;
							int sends = Integer.valueOf(send);
							// The first tick runs one second after addInFightGroupView posted it
							// and decrements this value.
							time = hours + mins + sends;
							
							// surplusNum was set inside addInFightGroupView above, so this call
							// must stay after it.
							btn_share.setText(shareText + "(差"+surplusNum+"人)");
							btn_share.setVisibility(View.VISIBLE);
							ll_success_bm.setVisibility(View.GONE);
						}
					}else if(groupStatus.equals("2")){
						// Status "2" shows the success banner and bottom bar; status "3" below
						// does the same with the failure images; neither starts a countdown.
						ImageView imageView = new ImageView(FightGroupActivity.this);
						imageView.setImageResource(R.drawable.fight_success);
						ll_type.addView(imageView);
						
						iv_indext.setImageResource(R.drawable.indext_success);
						
						btn_share.setVisibility(View.GONE);
						ll_success_bm.setVisibility(View.VISIBLE);
					}else if(groupStatus.equals("3")){
						ImageView imageView = new ImageView(FightGroupActivity.this);
						imageView.setImageResource(R.drawable.fight_group_fail);
						ll_type.addView(imageView);
						btn_share.setVisibility(View.GONE);
						ll_success_bm.setVisibility(View.VISIBLE);
						
						iv_indext.setImageResource(R.drawable.fignt_group_fail);
					}
					// Product rows and both people lists are filled for every status, after the
					// status view.
					commodData();
					personHeader();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});
	}

	//添加拼团进行中的view
	private void addInFightGroupView() {
		// Inflates the in-progress block, keeps its clock and count views in fields for the
		// countdown, and posts the first tick. It clears ll_type again, which the caller has
		// already done.
		ll_type.removeAllViews();
		view = LayoutInflater.from(this).inflate(R.layout.fightgroup_in_layout,null);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_person_num = (TextView) view.findViewById(R.id.tv_person_num);
		surplusNum = fightGroupDataBean.getSurplusNum();
		tv_person_num.setText("还差"+surplusNum+"人参");
		ll_type.addView(view);
        handler.postDelayed(runnable, 1000);
	}
	/**
	 * Each run shows the decremented seconds and reposts itself while time is positive. At zero it
	 * stops and calls getData, so the server response decides the new status. For example, with
	 * time 2 the ticks show 1, then 0, then a refresh follows.
	 */
	Runnable runnable=new Runnable() {  	  
        @Override  
        public void run() {
        	time--;
        	tv_time.setText("" + formatLongToTimeStr(Long.valueOf(time)));
        	if(time > 0){
        		handler.postDelayed(this, 1000);
        	} else {
        		getData();
        	}
        }  
    };
    
    /**
     * Splits seconds into hours, minutes and seconds without zero padding: 3723 gives minute 62
     * and second 3, then hour 1 and minute 2, so the result is "剩余1:2:3结束". Only the int value of
     * l is used.
     */
    public String formatLongToTimeStr(Long l) {
        int hour = 0;
        int minute = 0;
        int second = l.intValue();
        if (second >= 60) {
            minute = second / 60;  //取整
            second = second % 60;  //取余
            }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
            }
        String strtime = "剩余"+hour+":"+minute+":"+second+"结束";
        return strtime;
    }
    
    private void commodData(){
    	// The bitmap is set in the load callback rather than by displayImage, so the icon keeps
    	// its layout image until loading completes.
    	ImageLoader.getInstance().loadImage(fightGroupDataBean.getItemImageUrl(), new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
				iv_commodity_icon.setImageBitmap(loadedImage);
			}
		});

    	iv_commodity_name.setText(fightGroupDataBean.getItemTitle());
    	// The label combines group size and special price; for example, 3 people and price 9.9
    	// give "拼团购价(3人团) : 9.9".
    	iv_commodity_price.setText("拼团购价("+fightGroupDataBean.getPeopleNum()+"人团)"+" : "+fightGroupDataBean.getSpecialPrice());
    	iv_commodity_yf.setText(fightGroupDataBean.getFreight());
    	iv_commodity_num.setText("X"+fightGroupDataBean.getQuantity());
    }
    
    /**
     * The record list gets a new adapter on each refresh, built from the separately parsed list,
     * while the grid adapter is reused and given the bean's own order group list.
     */
    private void personHeader(){
    	listViewAdapter = new ListViewAdapter(this, listBeans);
    	lv_ptjl.setAdapter(listViewAdapter);
    	
    	List<OrderGroupListBean> orderGroupListBeans = fightGroupDataBean.getOrderGroupList();
    	adapter.setData(orderGroupListBeans);
    }
    
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
			case R.id.btn_share:
				ShareUtil.shareToWx(this, url, itemTitle, itemSubTitle, imageUrl, 4);
				break;
			case R.id.ckdd:
				// The detail click is ignored until a response has set the bean; once set, it
				// forwards the order code and passes the group status as orderStatus.
				if(fightGroupDataBean == null){
					break;
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("orderCode", fightGroupDataBean.getOrderCode());
				bundle.putString("orderStatus", fightGroupDataBean.getGroupStatus());
				intent.putExtras(bundle);
				intent.setClass(this, OrderDetailActivity.class);
				startActivity(intent);
				break;
			case R.id.jxpt:
				Intent in = new Intent(this,GroupListActivity.class);
				startActivity(in);
				break;
			case R.id.tv_ckxq:
				Intent intent2 = new Intent(this,FightGroupPlay.class);
				// groupLimitUrl comes from the last response and is null before one arrives.
				intent2.putExtra("url",groupLimitUrl);
				startActivity(intent2);
				break;
		}
	}
	
	/**
	 * Lists each group member as a line of masked mobile and join time, backed by the list given
	 * to the constructor.
	 */
	class ListViewAdapter extends BaseAdapter{

		List<OrderGroupListBean> groupListBeans = new ArrayList<OrderGroupListBean>();
		ViewHolder holder = null;
		Context context;
		
		public ListViewAdapter(Context context,List<OrderGroupListBean> groupListBeans){
			this.context = context;
			this.groupListBeans = groupListBeans;
		}

		@Override
		public int getCount() {
			return groupListBeans.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			ViewHolder holder;
			if(arg1 == null){
				arg1 = LayoutInflater.from(FightGroupActivity.this).inflate(R.layout.fightgroup_listview_item, null);
				holder = new ViewHolder();
				holder.tv_conten = (TextView) arg1.findViewById(R.id.tv_conten);
				holder.tv_time = (TextView) arg1.findViewById(R.id.tv_time);
				arg1.setTag(holder);
			} else {
				holder = (ViewHolder) arg1.getTag();
			}
			
			OrderGroupListBean listBean = groupListBeans.get(arg0);
			// The mobile is masked to its first three characters and characters 8 to 10, so it
			// needs at least 11 characters: "13812345678" becomes "138***678". Leaders get the 团长
			// prefix, others the 参团 suffix.
			if(listBean.getIsLeader().equals("1")){
				holder.tv_conten.setText("团长"+listBean.getMobile().substring(0, 3)+"***"+listBean.getMobile().substring(8, 11));
			} else {
				holder.tv_conten.setText(listBean.getMobile().substring(0, 3)+"***"+listBean.getMobile().substring(8, 11)+"参团");
			}
			
			holder.tv_time.setText(listBean.getCreateTime());
			return arg1;
		}

		class ViewHolder{
			TextView tv_conten,tv_time;
		}
	}
	
	/**
	 * Drives the avatar grid; unlike the record list, it may hold placeholder entries.
	 */
	class PersonAdapter extends BaseAdapter{

		List<OrderGroupListBean> orderGroupList = new ArrayList<OrderGroupListBean>();
		ViewHolder holder = null;
		Context context;
		
		public PersonAdapter(Context context) {
			this.context = context;
		}
		
		/**
		 * Keeps the given list itself and tops it up to five entries with placeholder beans (no
		 * image, not leader, empty time, no mobile). A group of 2 therefore shows 2 avatars and 3
		 * default slots, while lists of five or more are left as they are. The placeholders are
		 * added to the caller's list object.
		 */
		public void setData(List<OrderGroupListBean> orderGroupList){
			this.orderGroupList = orderGroupList;
			if(orderGroupList.size() < 5){
				for (int i = orderGroupList.size(); i < 5; i++) {
					OrderGroupListBean orderGroupListBean = new OrderGroupListBean();
					orderGroupListBean.setImageUrl(null);
					orderGroupListBean.setIsLeader("0");
					orderGroupListBean.setCreateTime("");
					orderGroupListBean.setMobile(null);
					this.orderGroupList.add(orderGroupListBean);
				}
			} 
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return orderGroupList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			if(arg1 == null){
				arg1 = LayoutInflater.from(FightGroupActivity.this).inflate(R.layout.fightgroup_gridview_item_layout, null);
				holder = new ViewHolder();
				holder.ci_header = (CircleImageView) arg1.findViewById(R.id.ci_header);
				holder.iv_head = (ImageView) arg1.findViewById(R.id.iv_head);
				holder.tv_phonenum = (TextView) arg1.findViewById(R.id.tv_phonenum);
				arg1.setTag(holder);
			} else  {
				holder = (ViewHolder) arg1.getTag();
			}
			
			OrderGroupListBean listBean = orderGroupList.get(arg0);
			// Tagging the image view with its URL lets the callback below set the bitmap only when
			// the view's tag still equals the loaded URI, since a recycled row can be reused for
			// another URL.
			if(listBean.getImageUrl() != null){
				holder.ci_header.setTag(listBean.getImageUrl());
				ImageLoader.getInstance().displayImage(listBean.getImageUrl(), holder.ci_header, new SimpleImageLoadingListener(){
					@Override
					public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						if (holder.ci_header.getTag() != null && holder.ci_header.getTag().equals(imageUri)) {
							holder.ci_header.setImageBitmap(loadedImage);
						}
					}
				});
			} else {
				// Placeholders and members without an image show the default picture.
				holder.ci_header.setImageResource(R.drawable.default_fight);
			}
			// The leader marker shows only for isLeader "1"; placeholders carry "0".
			if(listBean.getIsLeader().equals("1")){
				holder.iv_head.setVisibility(View.VISIBLE);
			} else {
				holder.iv_head.setVisibility(View.GONE);
			}
			
			// Only 11-character numbers are masked and shown, so the null placeholders show
			// no number.
			if(listBean.getMobile() != null && listBean.getMobile().length() == 11){
				holder.tv_phonenum.setText(listBean.getMobile().substring(0, 3)+"***"+listBean.getMobile().substring(8, 11));
			} else {
				holder.tv_phonenum.setText("");
			}
			return arg1;
		}

		class ViewHolder{
			CircleImageView ci_header;
			ImageView iv_head;
			TextView tv_phonenum;
		}
	}
}
