/*
 * Shows one group-buy order. On creation it fetches the group data for the promotion code passed
 * in the intent, picks one of three status panels, and fills the product row, the avatar grid and
 * the join-record list. While the group is open, a handler-driven runnable counts the remaining
 * seconds down once a second and fetches the data again when it reaches zero. The bean and share
 * fields stored by each response are later read by the click handler, so taps made before the
 * first response find them null.
 */
package cn.sellavik.activity;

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
import cn.sellavik.ui.subpages.OrderDetailActivity;
import cn.sellavik.view.CircleImageView;
import cn.sellavik.activity.ui.CommonGridView;
import cn.sellavik.activity.ui.CommonListView;
import cn.sellavik.bean.FightGroupDataBean;
import cn.sellavik.bean.OrderGroupListBean;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.key.HttprequestConstant;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼团购
 * 
 * @ClassName FightGroupActivity
 */
public class FightGroupActivity extends CommonActivity implements
		View.OnClickListener {
	LinearLayout ll_type, ll_success_bm;
	TextView tv_time, tv_person_num, jxpt, tv_ckxq, iv_commodity_name,
			iv_commodity_price, iv_commodity_num, iv_commodity_yf, ckdd;
	CommonGridView gv_person;
	CommonListView lv_ptjl;
	ImageView iv_commodity_icon, iv_indext;
	View view;
	PersonAdapter adapter;
	Button btn_share;
	/**
	 * Original button caption, cached once so each refresh builds the "(差N人)" suffix from it
	 * instead of appending to text that already holds an earlier count.
	 */
	CharSequence shareLabel;
	ListViewAdapter listViewAdapter;
	SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
	/**
	 * Set from each response; surplusNum is assigned only in addInFightGroupView, which must run
	 * before the share caption is built.
	 */
	String surplusNum, groupStatus, url, itemTitle, itemSubTitle, imageUrl,
			groupPromotionCode, groupLimitUrl;
	List<OrderGroupListBean> listBeans;

	/**
	 * Created on the thread that runs onCreate, so the runnable is posted back to that thread's
	 * looper and may update views.
	 */
	Handler handler = new Handler();
	/**
	 * Seconds left until the group closes; the runnable decrements it, and every in-progress
	 * response resets it from endTime.
	 */
	int time;

	/**
	 * Each tick decrements before displaying, so a time of 3 shows 2, 1 and 0 one second apart. At
	 * zero it calls getData instead of reposting, which keeps a single chain of ticks alive.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			time--;
			tv_time.setText(formatLongToTimeStr(Long.valueOf(time)) + "");
			if (time > 0) {
				handler.postDelayed(this, 1000);
			} else {
				getData();
			}

		}
	};
	FightGroupDataBean fightGroupDataBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fightgroup_layout);
		titleButtonManage(FightGroupActivity.this, true, false, "拼团购", "");
		ll_type = (LinearLayout) findViewById(R.id.ll_type);
		gv_person = (CommonGridView) findViewById(R.id.gv_person);
		lv_ptjl = (CommonListView) findViewById(R.id.lv_ptjl);
		iv_commodity_icon = (ImageView) findViewById(R.id.iv_commodity_icon);
		iv_commodity_name = (TextView) findViewById(R.id.iv_commodity_name);
		iv_commodity_price = (TextView) findViewById(R.id.iv_commodity_price);
		iv_commodity_yf = (TextView) findViewById(R.id.iv_commodity_yf);
		iv_commodity_num = (TextView) findViewById(R.id.iv_commodity_num);
		btn_share = (Button) findViewById(R.id.btn_share);
		shareLabel = btn_share.getText();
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

		// Without extras no request is made and the views keep their layout defaults.
		if (getIntent().getExtras() != null) {
			groupPromotionCode = getIntent().getExtras().getString(
					"groupPromotionCode");
			getData();
		}
	}

	@Override
	protected void onDestroy() {
		// Removes pending ticks so the runnable neither updates views nor starts another request
		// after the activity is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	private void getData() {
		Map<String, String> map = new HashMap<String, String>();
		// The member id is read through readUsername from the file named here and sent together
		// with the promotion code.
		String memberId = readUsername("memberId.txt");
		map.put("memberId", memberId);
		map.put("groupPromotionCode", groupPromotionCode);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this,
				HttprequestConstant.GROUP_LIST, map,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.e("tag", "content================" + content);
						try {
							// The payload sits under "data". Both the bean and the join records
							// are parsed from it, and a missing "data" or "orderGroupList" key
							// raises JSONException, which is only logged.
							JSONObject object = new JSONObject(content)
									.getJSONObject("data");
							fightGroupDataBean = JSON.parseObject(
									object.toString(),
									FightGroupDataBean.class);
							groupStatus = fightGroupDataBean.getGroupStatus();
							listBeans = JSON.parseArray(object.getJSONArray(
									"orderGroupList").toString(),
									OrderGroupListBean.class);
							url = fightGroupDataBean.getShareUrl();
							itemTitle = fightGroupDataBean.getShareTitle();
							itemSubTitle = fightGroupDataBean
									.getShareDescribe();
							imageUrl = fightGroupDataBean.getShareImage();

							groupLimitUrl = fightGroupDataBean.getGroupLimitUrl();
							// Cleared before each branch adds its panel so refreshes don't stack
							// them. A status other than 1, 2 or 3 leaves it empty while the
							// product row and members are still filled.
							ll_type.removeAllViews();
							if (groupStatus.equals("1")) {// 拼团中
								// Must run before the caption below because it sets surplusNum. It
								// also posts the first tick one second ahead, and time is assigned
								// a few lines down before that tick.
								addInFightGroupView();
								// endTime is read at fixed positions as HH:MM:SS. For example,
								// "01:02:03" gives 3600 + 120 + 3 = 3723 seconds. A string shorter
								// than eight characters throws StringIndexOutOfBoundsException,
								// which the JSONException catch does not cover.
								String hour = fightGroupDataBean.getEndTime()
										.substring(0, 2);
								String min = fightGroupDataBean.getEndTime()
										.substring(3, 5);
								String sec = fightGroupDataBean.getEndTime()
										.substring(6, 8);
								Log.e("tag", "a----" + hour + "---b---" + min
										+ "--c---" + sec);
								int time2 = Integer.valueOf(hour) * 60 * 60;
								int time3 = Integer.valueOf(min) * 60;
								int time4 = Integer.valueOf(sec);
								time = time2 + time3 + time4;
								btn_share.setText(shareLabel + "(差"
										+ surplusNum + "人)");
								btn_share.setVisibility(View.VISIBLE);
								ll_success_bm.setVisibility(View.GONE);
							} else if (groupStatus.equals("2")) {// 拼团成功
								ImageView iv_in_fightgroup = new ImageView(
										FightGroupActivity.this);
								iv_in_fightgroup.setImageResource(R.drawable.fight_success);
								ll_type.addView(iv_in_fightgroup);
								iv_indext.setImageResource(R.drawable.indext_success);
								btn_share.setVisibility(View.GONE);
								ll_success_bm.setVisibility(View.VISIBLE);
							} else if (groupStatus.equals("3")) {// 拼团失败
								ImageView iv_in_fightgroup = new ImageView(
										FightGroupActivity.this);
								iv_in_fightgroup
										.setImageResource(R.drawable.fight_group_fail);
								ll_type.addView(iv_in_fightgroup);
								btn_share.setVisibility(View.GONE);
								ll_success_bm.setVisibility(View.VISIBLE);
								iv_indext
										.setImageResource(R.drawable.fignt_group_fail);
							}
							// Runs after every status branch, including unknown statuses.
							commodData();
							personHeader();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});

	}

	/**
	 * Inflates the in-progress panel, keeps tv_time for the runnable, and starts the countdown.
	 * Each call posts the runnable once; that chain ends at zero in getData, which posts a new one
	 * only if the group is still open.
	 */
	private void addInFightGroupView() {
		ll_type.removeAllViews();
		view = LayoutInflater.from(FightGroupActivity.this).inflate(
				R.layout.fightgroup_in_layout, null);

		tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_person_num = (TextView) view.findViewById(R.id.tv_person_num);
		surplusNum = fightGroupDataBean.getSurplusNum();// 还差人数
		tv_person_num.setText("还差" + surplusNum + "人参");
		ll_type.addView(view);
		handler.postDelayed(runnable, 1000);
	}

	// 将剩余秒数格式化为 时:分:秒
	public String formatLongToTimeStr(Long seconds) {
		// Splits the seconds by repeated division without zero padding. For example, 3723 gives 62
		// minutes and 3 seconds, then 1 hour and 2 minutes, producing "剩余1:2:3结束". Values under
		// 60, including negatives, stay entirely in the seconds field.
		int hora = 0;
		int mina = 0;
		int seca = seconds.intValue();

		if (seca >= 60) {
			mina = seca / 60;
			seca = seca % 60;
		}

		if (mina >= 60) {
			hora = mina / 60;
			mina = mina % 60;
		}
		String strtime = "剩余" + hora + ":" + mina + ":" + seca + "结束";
		return strtime;
	}

	/**
	 * The product image arrives asynchronously through the loader callback, while the text fields
	 * are set at once from the bean.
	 */
	private void commodData() {
		ImageLoader.getInstance().loadImage(
				fightGroupDataBean.getItemImageUrl(),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						iv_commodity_icon.setImageBitmap(loadedImage);
					}
				});
		iv_commodity_name.setText(fightGroupDataBean.getItemTitle());
		iv_commodity_price.setText("拼团购价"+"(" + fightGroupDataBean.getPeopleNum()
				+ "人团)"+" : "+fightGroupDataBean.getSpecialPrice());
		iv_commodity_yf.setText(fightGroupDataBean.getFreight());
		iv_commodity_num.setText("X" + fightGroupDataBean.getQuantity());
	}

	/**
	 * The join-record list uses listBeans, parsed directly from the JSON array, while the avatar
	 * grid gets the list held by the bean, which setData pads in place.
	 */
	private void personHeader() {
		listViewAdapter = new ListViewAdapter(FightGroupActivity.this,
				listBeans);
		lv_ptjl.setAdapter(listViewAdapter);
		List<OrderGroupListBean> orderGroupListBeans = fightGroupDataBean
				.getOrderGroupList();
		adapter.setData(orderGroupListBeans);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share:// 分享
			ShareUtil.shareToWx(FightGroupActivity.this, url, itemTitle,
					itemSubTitle, imageUrl, 4);
			break;
		case R.id.jxpt:
			Intent in = new Intent(FightGroupActivity.this,
					GroupListActivity.class);
			startActivity(in);
			break;
		case R.id.tv_ckxq:

			// groupLimitUrl is still null before the first response, so the next screen then
			// receives null under "url".
			Intent intent2 = new Intent(FightGroupActivity.this,
					FightGroupPlay.class);
			intent2.putExtra("url", groupLimitUrl);
			startActivity(intent2);
			break;
		case R.id.ckdd:
			// Before any response there is no order to open, so the tap is ignored.
			if (fightGroupDataBean == null) {
				break;
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The group status is passed on as orderStatus.
			bundle.putString("orderCode", fightGroupDataBean.getOrderCode());
			bundle.putString("orderStatus", fightGroupDataBean.getGroupStatus());
			intent.putExtras(bundle);
			intent.setClass(FightGroupActivity.this,
					OrderDetailActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Lists join records as a masked phone number and creation time. Each record's isLeader and
	 * mobile must be non-null, and mobile must be at least 11 characters, because getView checks
	 * neither.
	 */
	class ListViewAdapter extends BaseAdapter {
		Context context;
		List<OrderGroupListBean> groupListBeans = new ArrayList<OrderGroupListBean>();
		/**
		 * A single holder slot shared by all rows and rewritten on each getView call; it is valid
		 * only within that call.
		 */
		ViewHolder holder = null;

		public ListViewAdapter(Context context,
				List<OrderGroupListBean> groupListBeans) {
			this.context = context;
			this.groupListBeans = groupListBeans;
		}

		@Override
		public int getCount() {
			return groupListBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(FightGroupActivity.this)
						.inflate(R.layout.fightgroup_listview_item, null);
				holder = new ViewHolder();
				holder.tv_conten = (TextView) convertView
						.findViewById(R.id.tv_conten);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			OrderGroupListBean orderGroupListBean = groupListBeans
					.get(position);
			// For example, mobile 13812345678 keeps indices 0-2 and 8-10, giving "团长138***678" for
			// the leader and "138***678参团" for other members.
			if (orderGroupListBean.getIsLeader().equals("1")) {// 是否是团长
				holder.tv_conten.setText("团长"
						+ orderGroupListBean.getMobile().substring(0, 3)
						+ "***"
						+ orderGroupListBean.getMobile().substring(8, 11));
			} else {
				holder.tv_conten.setText(orderGroupListBean.getMobile()
						.substring(0, 3)
						+ "***"
						+ orderGroupListBean.getMobile().substring(8, 11)
						+ "参团");
			}
			holder.tv_time.setText(orderGroupListBean.getCreateTime());

			return convertView;
		}

		class ViewHolder {
			TextView tv_conten, tv_time;
		}
	}

	/**
	 * Backs the avatar grid; its count is zero until setData runs and at least five afterwards.
	 */
	class PersonAdapter extends BaseAdapter {
		Context context;
		List<OrderGroupListBean> orderGroupList = new ArrayList<OrderGroupListBean>();
		ViewHolder holder = null;

		public PersonAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Appends blank members to the given list itself, not a copy, until it holds five. Two
		 * real members get three placeholders, and five or more get none. A null list throws at
		 * size().
		 */
		public void setData(List<OrderGroupListBean> orderGroupList) {
			this.orderGroupList = orderGroupList;
			if (orderGroupList.size() < 5) {
				for (int i = orderGroupList.size(); i < 5; i++) {
					// Placeholders have no image and no mobile and are not leaders, so getView
					// shows the default avatar, hides the leader mark and leaves the number empty.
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
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(FightGroupActivity.this)
						.inflate(R.layout.fightgroup_gridview_item_layout, null);
				holder = new ViewHolder();
				holder.ci_header = (CircleImageView) convertView
						.findViewById(R.id.ci_header);
				holder.iv_head = (ImageView) convertView
						.findViewById(R.id.iv_head);
				holder.tv_phonenum = (TextView) convertView
						.findViewById(R.id.tv_phonenum);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			OrderGroupListBean orderGroupListBean = orderGroupList
					.get(position);
			// The image view is tagged with its URL before loading. The callback sets the bitmap
			// only if holder.ci_header still carries that URL, so a recycled cell already rebound
			// to another member keeps its own image.
			if (orderGroupListBean.getImageUrl() != null) {
				holder.ci_header.setTag(orderGroupListBean.getImageUrl());
				ImageLoader.getInstance().displayImage(
						orderGroupListBean.getImageUrl(), holder.ci_header,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view,
										loadedImage);
								if (holder.ci_header.getTag() != null
										&& holder.ci_header.getTag().equals(
												imageUri)) {
									holder.ci_header.setImageBitmap(loadedImage);
								}
							}
						});
			} else {
				// Also resets recycled cells that may still show an earlier member's avatar.
				holder.ci_header.setImageResource(R.drawable.default_fight);
			}
			// Calling equals on the getter means isLeader must never be null; placeholders set it
			// to "0" for this reason.
			if (orderGroupListBean.getIsLeader().equals("1")) {
				holder.iv_head.setVisibility(View.VISIBLE);
			} else {
				holder.iv_head.setVisibility(View.GONE);
			}
			// Only 11-character mobiles are masked and shown; other values clear the text.
			if (orderGroupListBean.getMobile() != null
					&& orderGroupListBean.getMobile().length() == 11) {
				holder.tv_phonenum.setText(orderGroupListBean.getMobile()
						.substring(0, 3)
						+ "***"
						+ orderGroupListBean.getMobile().substring(8, 11));
			} else {
				holder.tv_phonenum.setText("");
			}
			return convertView;
		}

		class ViewHolder {
			CircleImageView ci_header;
			ImageView iv_head;
			TextView tv_phonenum;
		}
	}
}
