/*
 * Lists cart items for a delivery. onCreate reads tocken and memberDeliveryInfoid from the
 * launching Intent, then a background thread posts memberId, session and delivery id to the
 * submitbefore endpoint. The reply reaches handler as a Message, and handler builds ListModel rows
 * from data.cartInfoResultList. The top button opens the shopping cart, going through
 * LoginActivity first when no memberId is stored.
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

public class ListActivity extends CommonActivity {
	private List<ListModel> mList = new ArrayList<ListModel>();
	private ListView list_layout;
	private ListAdapter adapter;
	private ImageView backbtncomm;
	public TextView myBtn;
	public DemoClass democlass;
	public String tocken;
	public String memberDeliveryInfoid;
	public Map<String, Object> datamap;
	/**
	 * Raw cart maps from the last reply, index-aligned with the rows, so a tapped index finds its
	 * itemCode here.
	 */
	public List<Map<String, Object>> dataList = null;
	public List<Map<String, Object>> dataListads = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_list);
		list_layout = (ListView) findViewById(R.id.list_layout);
		myBtn = (TextView) findViewById(R.id.my_btn);
		myBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				memberId = readUsername("memberId.txt");
				// A null or empty stored memberId counts as logged out. Request code 0 lets
				// onActivityResult continue to the cart after login.
				if ((memberId == null) || "".equals(memberId)) {
					intent.setClass(ListActivity.this, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					intent.setClass(ListActivity.this, ShoppingCartActivity.class);
					startActivity(intent);
				}
			}
		});

		// getBundle must run first because the request thread reads tocken and
		// memberDeliveryInfoid.
		getBundle();
		getData();

		backbtncomm = (ImageView) findViewById(R.id.backbtncomm);
		backbtncomm.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Checks only the request code, not the result code. After login returns, the cart opens
	 * whenever the stored memberId is not null, not empty and not "0". Any exception while reading
	 * it is ignored and the user stays here.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		Log.e("tag", "aaaaaaaa" + requestCode);
		if (requestCode == 0) {
			try {
				memberId = readUsername("memberId.txt");
				if ((!"".equals(memberId)) && (memberId != null) && (!"0".equals(memberId))) {
					Intent intent = new Intent(this, ShoppingCartActivity.class);
					startActivity(intent);
				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Both fields stay null when the Intent carries no extras, and they then go into the request
	 * map as null.
	 */
	public void getBundle() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			tocken = bundle.getString("tocken");
			memberDeliveryInfoid = bundle.getString("memberDeliveryInfoid");
		}
	}

	public void getData() {
		new Thread() {
			@SuppressWarnings("unchecked")
			public void run() {
				// TreeMap iterates the keys in alphabetical order: deliveryId, jsessionId,
				// memberId.
				SortedMap<String, String> methodKeyValue = new TreeMap<String, String>();
				String meid = readUsername("memberId.txt");
				readUsername("session.txt");
				methodKeyValue.put("memberId", meid);
				methodKeyValue.put("jsessionId", ListActivity.this.tocken);
				methodKeyValue.put("deliveryId", memberDeliveryInfoid);
				Map<String, String> paras = new HashMap<String, String>();
				Map<String, Object> map = PackageSendData(methodKeyValue);

				conMinaHttpServerPost(HttprequestConstant.submitbefore, handler, map, false);
			}

		}.start();
	}

	/**
	 * Created as a field during construction on the main thread, so handleMessage runs there and
	 * may touch views.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			democlass = getMinaDataList(msg);// 获取到返回值

			if ((democlass != null) && democlass.getSuccess()) {

				datamap = democlass.getData();

				Map<String, Object> json_map1 = new HashMap<String, Object>();

				// The local name shadows the mList field, which is why the loop writes to
				// ListActivity.this.mList.
				List<Map<String, Object>> mList = (List<Map<String, Object>>) datamap.get("cartInfoResultList");
				dataList = mList;

				for (Map<String, Object> map : mList) {
					// Each cart map becomes one row built from its itemTitle, skuTypeName, price,
					// quantity and skuImageUrl values, read through maptoString.
					ListModel lModel = new ListModel(ListActivity.this.maptoString(map.get("itemTitle")),
							ListActivity.this.maptoString(map.get("skuTypeName")),
							ListActivity.this.maptoString(map.get("price")),
							ListActivity.this.maptoString(map.get("quantity")),
							ListActivity.this.maptoString(map.get("skuImageUrl")));
					ListActivity.this.mList.add(lModel);
				}
				adapter = new ListAdapter(ListActivity.this, ListActivity.this.mList);
				list_layout.setAdapter(adapter);

				list_layout.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					// A plain ListView has no header, so index maps straight onto dataList.
					public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();

						bundle.putString("itemCode", ListActivity.this.maptoString(dataList.get(index).get("itemCode")));

						intent.putExtras(bundle);
						intent.setClass(ListActivity.this, ParticularsActivity.class);
						startActivity(intent);
					}
				});
			}
			super.handleMessage(msg);
		}
	};
}
