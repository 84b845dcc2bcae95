/*
 * Shows the member's delivery addresses in a grid and hands the tapped one back to the caller as
 * an activity result. Each time the page comes to the front, onResume calls getData, which reads
 * the member id, posts it to the delivery-info endpoint and parses data.deliveryList with fastjson
 * into deliveryListBeans. After the real addresses a placeholder entry with id "xx" is appended;
 * tapping it returns nothing and only moves the adapter's selection.
 */
package cn.sellavik.ui.subpages;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.DeliveryListBean;
import cn.sellavik.bean.SelectAddres;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.adapter.SelectAddresAdapter;
import cn.sellavik.ui.common.CommonActivity;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectAddresActivity extends CommonActivity {

	private ImageView backbtn_view;
	private GridView select_addres;
	private TextView my_btn;
	private List<SelectAddres> addres;

	SellaVikHttpRequestInterface haoJiaHttpRequestInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_addres_layout);
		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
		findView();
		addres = new ArrayList<SelectAddres>();
		// 判断adapter点击后是否有状态变化
		select_addres.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// deliveryListBeans and adapter are set only by getData's reply; before that the
				// grid has no adapter and therefore no items to tap.
				if (!deliveryListBeans.get(position).getId().equals("xx")) {
					Intent intent = new Intent();
					// 添加Bundle对象
					Bundle bundle = new Bundle();
					bundle.putString("memberDeliveryInfoid", deliveryListBeans.get(position).getId());
					bundle.putString("receiver", deliveryListBeans.get(position).getReceiver());
					bundle.putString("phone", deliveryListBeans.get(position).getPhone());
					bundle.putString("address", deliveryListBeans.get(position).getAddress());
					bundle.putString("receiverDetailAddress", deliveryListBeans.get(position).getReceiverDetailAddress());
					bundle.putString("deliveryTime", deliveryListBeans.get(position).getDeliveryTime());
					bundle.putString("deliveryId", deliveryListBeans.get(position).getId());
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					SelectAddresActivity.this.finish();
				}
				// This runs for every tap, but only the placeholder leaves the page open, so that
				// is the case where the new selection is actually seen.
				adapter.setSeclection(position);
				adapter.notifyDataSetChanged();

			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refetches the list each time the page returns to
		// the front, so the grid matches the server's current data.
		getData();

	}

	List<DeliveryListBean> deliveryListBeans;
	private SelectAddresAdapter adapter;

	public void getData() {
		Map<String, String> map = new HashMap<String, String>();
		// The member id is read again on every load, so a different logged-in member is picked up.
		memberId = readUsername("memberId.txt");
		map.put("memberId", memberId);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.deliveryinfo, map,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						try {
							JSONObject json = new JSONObject(content);
							JSONObject data = json.getJSONObject("data");
							JSONArray ja = data.getJSONArray("deliveryList");
							// fastjson maps each array element onto a DeliveryListBean by field
							// name; a reply without data or deliveryList throws JSONException,
							// which is only logged and leaves the previous grid in place.
							deliveryListBeans = JSON.parseArray(ja.toString(), DeliveryListBean.class);
							// 末尾追加一个占位项（id为"xx"），点击时不返回结果
							DeliveryListBean d = new DeliveryListBean();
							d.setId("xx");
							deliveryListBeans.add(d);
							// A new adapter is built for every reply and replaces the one the grid
							// had before.
							adapter = new SelectAddresAdapter(getApplicationContext(), deliveryListBeans);
							select_addres.setAdapter(adapter);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});
	}

	private void findView() {
		select_addres = (GridView) findViewById(R.id.select_addres);
		my_btn = (TextView) findViewById(R.id.my_btn);
		backbtn_view = (ImageView) findViewById(R.id.backbtncomm);
		// 返回按钮
		backbtn_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if ((int) event.getX() < 100 && (int) event.getY() < 100) {
				}

				int what = event.getAction();
				switch (what) {
					case MotionEvent.ACTION_DOWN:
						backbtn_view.setImageDrawable(getResources().getDrawable(R.drawable.back_normal));
						break;
					case MotionEvent.ACTION_MOVE:

						break;
					case MotionEvent.ACTION_UP:
						backbtn_view.setImageDrawable(getResources().getDrawable(R.drawable.back_normal));
						break;

					default:
						break;
				}
				return false;
			}
		});

		// Finishes without calling setResult, so the caller gets RESULT_CANCELED.
		backbtn_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectAddresActivity.this.finish();

			}
		});

	}
}
