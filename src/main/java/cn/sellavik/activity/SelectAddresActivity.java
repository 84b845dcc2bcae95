/*
 * Lets the user pick a delivery address from a grid and send it back as this screen's result. Each
 * onResume calls getData, which fetches the member's address list, appends a placeholder entry
 * with id "xx" and installs a fresh SelectAddresAdapter over that list. Tapping a real entry packs
 * its fields into the result Intent and finishes. Tapping the placeholder opens
 * EditAddresActivity, and my_btn opens CommonAddresActivity, so the user comes back through
 * onResume and the list is fetched again.
 */
package cn.sellavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.ui.subpages.EditAddresActivity;
import cn.sellavik.ui.subpages.CommonAddresActivity;
import cn.sellavik.adapter.SelectAddresAdapter;
import cn.sellavik.bean.DeliveryListBean;
import cn.sellavik.business.model.SelectAddres;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.key.HttprequestConstant;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectAddresActivity extends CommonActivity {

	private GridView select_addres;

	private TextView my_btn;

	private List<SelectAddres> addres;

	private SelectAddresAdapter adapter;

	private ImageView backbtn_view;

	SellaVikHttpRequestInterface haoJiaHttpRequestInterface;

	/**
	 * Set only by a successful getData reply; grid positions map one to one onto this list, with
	 * the placeholder last.
	 */
	List<DeliveryListBean> deliveryListBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_addres_layout);
		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
		findView();
		addres = new ArrayList<SelectAddres>();

		select_addres.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// id为"xx"的占位项用于新增地址
				if (deliveryListBeans.get(position).getId().equals("xx")) {

					Intent intent = new Intent();
					intent.setClass(SelectAddresActivity.this, EditAddresActivity.class);
					intent.putExtra("id", "xxxx");
					startActivity(intent);

				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();

					// The same id goes under both memberDeliveryInfoid and deliveryId, so a
					// receiver reading either key gets it.
					bundle.putString("memberDeliveryInfoid", deliveryListBeans.get(position).getId());

					bundle.putString("receiver", deliveryListBeans.get(position).getReceiver());
					bundle.putString("phone", deliveryListBeans.get(position).getPhone());
					bundle.putString("address", deliveryListBeans.get(position).getAddress());
					bundle.putString("receiverDetailAddress", deliveryListBeans.get(position).getReceiverDetailAddress());
					bundle.putString("deliveryTime", deliveryListBeans.get(position).getDeliveryTime());
					bundle.putString("deliveryId", deliveryListBeans.get(position).getId());

					intent.putExtras(bundle);

					// RESULT_OK with this Intent hands the chosen address to whichever activity
					// receives this screen's result, and finish() closes the picker right after
					// the toast.
					setResult(RESULT_OK, intent);
					Toast.makeText(SelectAddresActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					finish();
				}

				adapter.setSeclection(position);
				adapter.notifyDataSetChanged();

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching on every resume, not only in onCreate, makes an address added or edited in the
		// screens opened from here show up when the user returns.
		getData();
	}

	public void getData() {

		Map<String, String> map = new HashMap<String, String>();

		memberId = readUsername("memberId.txt");
		map.put("memberId", memberId);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.deliveryinfo, map, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);

				try {

					// Expects a reply whose data object holds a deliveryList array; on
					// JSONException the trace is printed and the grid keeps its previous list and
					// adapter.
					JSONObject obj = new JSONObject(content).getJSONObject("data");
					deliveryListBeans = JSON.parseArray(obj.getJSONArray("deliveryList").toString(), DeliveryListBean.class);

					// A bean with only its id set to "xx" goes after the server entries, so with
					// two addresses the list has three items and position 2 is the add-address
					// cell.
					DeliveryListBean deliveryListBean = new DeliveryListBean();
					deliveryListBean.setId("xx");
					deliveryListBeans.add(deliveryListBean);

					// A new adapter is built on each reply, so a selection set earlier through
					// setSeclection does not carry over.
					adapter = new SelectAddresAdapter(getApplicationContext(), deliveryListBeans);
					select_addres.setAdapter(adapter);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	};

	private void findView() {
		select_addres = (GridView) findViewById(R.id.select_addres);
		my_btn = (TextView) findViewById(R.id.my_btn);
		my_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Passes the same "xxxx" id as the placeholder tap plus an istrue flag, and does
				// not wait for a result.
				bundle.putString("id", "xxxx");
				bundle.putString("istrue", "istrue");
				intent.putExtras(bundle);
				intent.setClass(SelectAddresActivity.this, CommonAddresActivity.class);
				startActivity(intent);
			}
		});

		backbtn_view = (ImageView) findViewById(R.id.backbtncomm);
		backbtn_view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if ((int) event.getX() < 100) {
					float y = event.getY();
				}

				final int what = event.getAction();
				switch (what) {

				case MotionEvent.ACTION_DOWN:
					backbtn_view.setImageDrawable(getResources().getDrawable(R.drawable.back_normal));
					break;
				case MotionEvent.ACTION_MOVE:
					break;

				case MotionEvent.ACTION_UP:
					backbtn_view.setImageDrawable(getResources().getDrawable(R.drawable.back_pressed));
					break;
				}

				// Returning false lets the view go on to its own click handling, so the click
				// listener below still runs finish().
				return false;
			}
		});

		backbtn_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
