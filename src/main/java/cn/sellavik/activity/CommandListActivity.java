/*
 * Shows the items of one order. The order code comes from the intent extras, and a worker thread
 * posts it with the member id to the order-detail endpoint. The handler turns each entry of
 * "orderItemInfoList" into a ListModel row, and tapping a row opens ParticularsActivity with that
 * entry's itemCode. The cart button is hidden, but its listener opens the cart when a member id is
 * stored and otherwise opens login. When login returns with request code 0, the stored id is
 * checked again.
 */
package cn.sellavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.ui.subpages.ShoppingCartActivity;
import cn.sellavik.ui.subpages.ParticularsActivity;
import cn.sellavik.ui.user.LoginActivity;
import cn.sellavik.adapter.ListAdapter;
import cn.sellavik.bean.ListModel;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.key.HttprequestConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class CommandListActivity extends CommonActivity {
	private ListView list_layout;
	/**
	 * Rows appended by the handler. getData runs once, from onCreate, so the list starts empty and
	 * row positions match the indexes in dataList.
	 */
	private List<ListModel> mList = new ArrayList<ListModel>();
	private ListAdapter adapter;
	private ImageView backbtncomm;
	public DemoClass democlass;
	public Map<String, Object> datamap;
	public TextView myBtn;
	public String orderCode;
	public List<Map<String, Object>> dataList = null;
	public List<Map<String, Object>> dataListads = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_list);
		list_layout = (ListView) findViewById(R.id.list_layout);

		myBtn = (TextView) findViewById(R.id.my_btn);
		myBtn.setVisibility(View.GONE);
		myBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				memberId = readUsername("memberId.txt");
				// An id that is null or empty counts as logged out. The login screen is started
				// for a result so onActivityResult can continue to the cart.
				if (memberId != null && !"".equals(memberId)) {
					intent.setClass(CommandListActivity.this,
							ShoppingCartActivity.class);
					startActivity(intent);
				} else {
					intent.setClass(CommandListActivity.this,
							LoginActivity.class);
					startActivityForResult(intent, 0);
				}
			}
		});
		backbtncomm = (ImageView) findViewById(R.id.backbtncomm);
		backbtncomm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getBundle();
		getData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("tag", "aaaaaaaa" + requestCode);
		// The result code is ignored. Login counts as done when memberId.txt now holds an id that
		// is not empty and not "0". Any exception is swallowed, which leaves the user on this
		// list.
		if (requestCode == 0) {
						try {
							memberId = readUsername("memberId.txt");
							Log.e("tag", memberId+"-----aaaaaaa-a-----"+requestCode);
							if (memberId != null && !"".equals(memberId)
									&& !"0".equals(memberId)) {

								Intent intent = new Intent(this,
										ShoppingCartActivity.class); 
								startActivity(intent);
								
							} 
						} catch (Exception e) {
						}
		}

	}

	public void getBundle() {

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Without extras, orderCode stays null and is still put into the request map.
			orderCode = bundle.getString("orderCode");
		}
	}

	public void getData() {

		new Thread() {

			@Override
			public void run() {

				SortedMap<String, String> paramsData = new TreeMap<String, String>();
				memberId = readUsername("memberId.txt");
				paramsData.put("memberId", memberId);
				paramsData.put("orderCode", orderCode);

				Map<String, Object> rParams = new HashMap<String, Object>();
				Map<String, Object> hmparams = PackageSendData(paramsData);
				conMinaHttpServerPost(HttprequestConstant.querydetail, handler,
						hmparams, false);

			}

		}.start();

	}

	/**
	 * Created on the main thread, so the adapter and click listener are set on the UI thread. If
	 * the reply is null or reports no success, the list stays empty.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			democlass = getMinaDataList(msg);

			if (democlass != null) {

				if (democlass.getSuccess() == true) {

					datamap = democlass.getData();
					Map<String, Object> map = new HashMap<String, Object>();
					dataList = (List<Map<String, Object>>) datamap
							.get("orderItemInfoList");

					// One ListModel is made per entry, in order. For example, the third row shown
					// comes from dataList index 2.
					for (Map<String, Object> map2 : dataList) {

						ListModel lModel = new ListModel(
								maptoString(map2.get("itemName")),
								maptoString(map2.get("skuTypeName")),
								maptoString(map2.get("subtotalAmount")),
								maptoString(map2.get("quantity")),
								maptoString(map2.get("itemImageUrl")));

						mList.add(lModel);

					}

					adapter = new ListAdapter(CommandListActivity.this, mList);
					list_layout.setAdapter(adapter);

					list_layout
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {

									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									// The tapped position indexes dataList directly, which relies
									// on the row order matching dataList's order.
									bundle.putString(
											"itemCode",
											maptoString(dataList.get(position)
													.get("itemCode")));
									intent.putExtras(bundle);
									intent.setClass(CommandListActivity.this,
											ParticularsActivity.class);
									startActivity(intent);

								}
							});
				}
			}
			super.handleMessage(msg);
		}
	};

}
