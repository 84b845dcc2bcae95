/*
 * Runs a form for adding or editing one delivery address for the logged-in member. The form is set
 * up from onCreate, then it fetches the delivery-time list; handlertime fills the spinner from
 * that list and, in edit mode, only then requests the saved address, so the address handler can
 * match its delivery code against the list. A dialog with three linked wheels writes province,
 * city and county ids and the region text into fields that the save requests read later. The save
 * button is gated by btnflg and validated by checkIpt before saveData or editData posts from a
 * background thread. Each reply is handed to one of the Handler fields, which update the form or
 * close the activity on success.
 */
package cn.sellavik.ui.subpages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.view.add.AbstractWheelTextAdapter;
import cn.sellavik.view.add.AddressData;
import cn.sellavik.view.add.ArrayWheelAdapter;
import cn.sellavik.view.add.OnWheelChangedListener;
import cn.sellavik.view.add.WheelView;
import cn.sellavik.widgth.MyAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers such as PackageSendData, conMinaHttpServerPost, getMinaDataList, readUsername,
 * maptoString, showPD and hidePD, and the dataList and memberId fields, are inherited from
 * CommonActivity.
 */
public class EditAddresActivity extends CommonActivity {

	private ImageView backbtn_view;
	private EditText reciver_editview;
	private EditText mobile_editview;
	private EditText detail_addres_editview;
	private LinearLayout region_layout;
	/**
	 * Filled by handlertime from the reply's "dictList"; each entry supplies a "code" and a
	 * "cnName". Stays null until that reply arrives, and its positions line up with timeStrings
	 * and the spinner's positions.
	 */
	public List<Map<String, Object>> dataListtime = null;
	private TextView region_addres;
	/**
	 * Delivery-time code that saveData sends; set by the spinner's selection listener and by the
	 * loaded address in edit mode.
	 */
	public String deliveryTime;
	private ImageView myBtn;
	public TextView savebtn_textview;
	/**
	 * Guards the save button against repeat taps: cleared on tap, and set back to true by every
	 * checkIpt failure and by the handler, handleredit and handlerdefaulteddetail replies.
	 */
	public boolean btnflg = true;

	public EditAddresActivity context = this;
	public Map<String, Object> datamap;
	public DemoClass democlass;
	SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
	public String phone;
	public String receiverDetailAddress;
	public String receiver;
	public String address;
	/**
	 * Written live by the region wheels and by the loaded address; townId holds the county id and
	 * is sent as "countyId".
	 */
	public String provinceId;
	public String cityId;
	public String countyId;
	public String townId;
	public String defaulted;
	public String deliveryCode;
	/**
	 * Kept in step with defaultflgString, where true pairs with "1" and false with "0", which is
	 * the value sent as "defaulted".
	 */
	private Boolean setdefaultaddressflg = false;
	private String defaultflgString = "0";
	/**
	 * The value "xxxx" selects add mode; any other value, including this "" when the intent has no
	 * extras, is treated as an existing address id.
	 */
	public String addressid = "";
	public DemoClass demoadressclass;
	private String cityTxt;
	/**
	 * Spinner code that editData sends as "deliveryTime".
	 */
	String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts window features before setContentView, so this call must stay
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_addres_layout);
		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
		// Runs after setContentView because it looks up the title view; findView and getAdd
		// follow.
		getBundle();
		findView();
		getAdd();
	}

	public void getBundle() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			addressid = bundle.getString("id");
			TextView t1 = (TextView) findViewById(R.id.t1);
			// The sentinel id decides the page title here and again in the save button and in
			// handlertime.
			if ("xxxx".equals(addressid)) {
				t1.setText("新增地址");
			} else {
				t1.setText("编辑地址");
			}
		}

	}

	/**
	 * Loads the province list, reading a local copy before posting; handlercity parses the reply
	 * only when no local copy was found.
	 */
	public void getData() {
		new Thread() {

			@Override
			public void run() {
				SortedMap<String, String> map = new TreeMap<String, String>();
				Map<String, Object> sp = new HashMap<String, Object>();
				sp = PackageSendData(map);
				demoadressclass = getLocalDataListHttp(HttprequestConstant.districtlistsprovince, sp);
				conMinaHttpServerPost(HttprequestConstant.districtlistsprovince, handlercity, sp, true);

			}
		}.start();
	}

	private void findView() {
		backbtn_view = (ImageView) findViewById(R.id.backbtncomm);
		// Returning false lets the event reach the click listener below, so a tap still finishes
		// the activity.
		backbtn_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int bheight = 100;
				int bwidth = 100;
				if ((int) event.getX() < bwidth && (int) event.getY() < bheight) {

				}
				int what = event.getAction();
				switch (what) {
				case MotionEvent.ACTION_DOWN:
					backbtn_view.setImageDrawable(getResources().getDrawable(R.drawable.back_normal));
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
		backbtn_view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		myBtn = (ImageView) findViewById(R.id.my_btn);
		// Toggles the default flag. Turning it on also posts at once through defaulteddetail with
		// the current addressid, while turning it off only changes the value sent on the next
		// save.
		myBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (setdefaultaddressflg) {
					setdefaultaddressflg = false;
					defaultflgString = "0";
					myBtn.setImageResource(R.drawable.defaultaddress);
					Toast.makeText(EditAddresActivity.this, "已经取消默认", Toast.LENGTH_SHORT).show();



				} else {
					defaultflgString = "1";
					setdefaultaddressflg = true;
					myBtn.setImageResource(R.drawable.setdefault);
					Toast.makeText(EditAddresActivity.this, "已经设为默认", Toast.LENGTH_SHORT).show();
					defaulteddetail();

				}
			}
		});

		LayoutClick listener = new LayoutClick();
		region_layout = (LinearLayout) findViewById(R.id.region_layout);
		region_addres = (TextView) findViewById(R.id.region_addres);
		region_layout.setOnClickListener(listener);

		reciver_editview = (EditText) findViewById(R.id.reciver);

		mobile_editview = (EditText) findViewById(R.id.mobile);
		// Prefills the phone field with the stored login account.
		mobile_editview.setText(readUsername("loginaccount.txt").toString());

		detail_addres_editview = (EditText) findViewById(R.id.detail_addres);

		savebtn_textview = (TextView) findViewById(R.id.savebtn);
		savebtn_textview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the flag before validation blocks a second tap while a request is
				// running; checkIpt restores it on failure.
				if (btnflg) {
					btnflg = false;
					if (checkIpt()) {
						// Any id other than the sentinel updates an existing address; the sentinel
						// creates a new one.
						if (!"xxxx".equals(addressid)) {
							editData();
						} else {
							saveData();
						}
					}
				}
			}
		});
		// Started after all views are found, because handlertime and handleraddressid write to
		// them.
		getTimelist();

	}

	/**
	 * Checks in order: receiver, then a non-empty phone, then isMobile on it, then the region
	 * text, then the detail address. It stops at the first failure with a toast and re-enables the
	 * save button, and returns true only when every check passes.
	 */
	public boolean checkIpt() {
		boolean flg = false;
		if (reciver_editview.getText() == null || "".equals(reciver_editview.getText().toString())) {
			Toast.makeText(this, "请输入收货人", Toast.LENGTH_SHORT).show();
			btnflg = true;

		} else {
			if (mobile_editview.getText() == null || "".equals(mobile_editview.getText().toString())) {
				Toast.makeText(this, "请输入电话号码", Toast.LENGTH_SHORT).show();
				btnflg = true;
			} else {
				if (!isMobile(mobile_editview.getText().toString())) {
					Toast.makeText(this, "请输入正确电话号码", Toast.LENGTH_SHORT).show();
					btnflg = true;
				} else {
					if (region_addres.getText() == null || "".equals(region_addres.getText().toString())) {
						Toast.makeText(this, "请选择所在地区", Toast.LENGTH_SHORT).show();
						btnflg = true;
					} else {
						if (detail_addres_editview.getText() == null
								|| "".equals(detail_addres_editview.getText().toString())) {
							Toast.makeText(this, "请选择详细地址", Toast.LENGTH_SHORT).show();
							btnflg = true;
						} else {
							flg = true;
						}
					}
				}
			}
		}

		return flg;
	}

	/**
	 * Shows the progress dialog, which handlerdefaulteddetail hides whatever the reply.
	 */
	public void defaulteddetail() {
		showPD(context);
		new Thread() {

			@Override
			public void run() {
				SortedMap<String, String> map = new TreeMap<String, String>();
				String memberIdString = readUsername("memberId.txt");
				map.put("memberId", memberIdString);
				map.put("id", addressid);
				Map<String, Object> sp = new HashMap<String, Object>();
				sp = PackageSendData(map);
				conMinaHttpServerPost(HttprequestConstant.defaulteddetail, handlerdefaulteddetail, sp, false);
			}
		}.start();
	}

	/**
	 * Prefers the local copy loaded in getData over the message and reads "preferentList" from its
	 * data.
	 */
	private Handler handlercity = new Handler() {
		public void handleMessage(Message msg) {
			if (demoadressclass == null) {
				demoadressclass = getMinaDataList(msg);
			}
			if (demoadressclass != null) {
				if (demoadressclass.getSuccess()) {
					datamap = demoadressclass.getData();
					dataList = (List<Map<String, Object>>) datamap.get("preferentList");
					if (dataList != null) {
						if (!dataList.isEmpty()) {
							for (Map<String, Object> objectMap : dataList) {
							}
						}
					}
				}
			}
			super.handleMessage(msg);

		}
	};
	/**
	 * Re-enables saving and hides the progress dialog whether or not the request succeeded.
	 */
	private Handler handlerdefaulteddetail = new Handler() {
		public void handleMessage(Message msg) {
			btnflg = true;
			democlass = getMinaDataList(msg);
			if (democlass != null) {
				if (democlass.getSuccess()) {

				}
			}
			hidePD();
			super.handleMessage(msg);

		}
	};
	/**
	 * Fills the form from the saved address. It runs only after handlertime has filled
	 * dataListtime, which the delivery-code loop below needs.
	 */
	private Handler handleraddressid = new Handler() {
		public void handleMessage(Message msg) {
			democlass = getMinaDataList(msg);
			if (democlass != null) {
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					deliveryCode = maptoString(datamap.get("deliveryCode"));
					phone = maptoString(datamap.get("phone"));
					receiverDetailAddress = maptoString(datamap.get("receiverDetailAddress"));
					deliveryTime = maptoString(datamap.get("deliveryTime"));
					receiver = maptoString(datamap.get("receiver"));
					address = maptoString(datamap.get("address"));
					cityId = maptoString(datamap.get("cityId"));
					provinceId = maptoString(datamap.get("provinceId"));
					// The server's county id goes into townId, the field sent back as "countyId".
					townId = maptoString(datamap.get("countyId"));
					defaulted = maptoString(datamap.get("defaulted"));
					// Keeping the server's flag means a save without touching the toggle sends the
					// same default state back.
					defaultflgString = defaulted;
					if ("1".equals(defaulted)) {
						setdefaultaddressflg = true;
						myBtn.setImageResource(R.drawable.setdefault);
					} else {
						setdefaultaddressflg = false;
						myBtn.setImageResource(R.drawable.defaultaddress);
					}
					reciver_editview.setText(receiver);
					mobile_editview.setText(phone);

					// Selecting the entry whose code matches lets the spinner's selection listener
					// set deliveryTime and code, which editData sends. If several entries match,
					// the last one wins.
					for (int i = 0; i < dataListtime.size(); i++) {
						if (dataListtime.get(i).get("code").equals(deliveryCode)) {
							spinner_applyser.setSelection(i, true);
						}
					}
					detail_addres_editview.setText(receiverDetailAddress);
					reciver_editview.setText(receiver);
					region_addres.setText(address);
				}
			}
			super.handleMessage(msg);

		}
	};
	/**
	 * Builds timeStrings in the same order as dataListtime, so a spinner position maps straight to
	 * a code. For example, three dictList entries give three labels, and position 2 reads
	 * dataListtime.get(2). Only after the spinner exists does edit mode load the saved address.
	 */
	private Handler handlertime = new Handler() {
		public void handleMessage(Message msg) {
			democlass = getMinaDataList(msg);
			if (democlass != null) {
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					dataListtime = (List<Map<String, Object>>) datamap.get("dictList");
					timeStrings = new String[dataListtime.size()];
					int i = 0;
					for (Map<String, Object> objectMap : dataListtime) {
						timeStrings[i] = (String) objectMap.get("cnName");
						i++;
					}
					SpnnerAdd();

					if (!"xxxx".equals(addressid)) {
						Getaddressbyid();
					}
				}
			}
			super.handleMessage(msg);

		}
	};
	/**
	 * Reply for a new address: the activity finishes only when the call succeeds and the data's
	 * "status" is true. Otherwise the form stays open with saving enabled again.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			btnflg = true;
			democlass = getMinaDataList(msg);
			if (democlass != null) {
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					boolean f = (Boolean) datamap.get("status");
					if (f) {
						Toast.makeText(EditAddresActivity.this, "新增成功", Toast.LENGTH_SHORT).show();
						finish();
					}
				}
			}
			hidePD();
			super.handleMessage(msg);

		}
	};
	/**
	 * Same flow as the add reply, for an edited address.
	 */
	private Handler handleredit = new Handler() {
		public void handleMessage(Message msg) {
			btnflg = true;
			democlass = getMinaDataList(msg);
			if (democlass != null) {
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					boolean f = (Boolean) datamap.get("status");
					if (f) {
						Toast.makeText(EditAddresActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						finish();
					}
				}
			}
			hidePD();
			super.handleMessage(msg);

		}
	};

	class LayoutClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.region_layout:
				// The wheel listeners overwrite the id fields while the user scrolls, so the
				// previous ids are snapshotted here for the cancel button to put back.
				final String[] kept = { provinceId, cityId, townId };
				View view = dialogm();
				MyAlertDialog dialog = new MyAlertDialog(EditAddresActivity.this).builder().setTitle("请选择地区")
						.setView(view).setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								provinceId = kept[0];
								cityId = kept[1];
								townId = kept[2];
							}
						});
				dialog.setPositiveButton("保存", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only the positive button copies the wheel choice into the form. Cancel
						// leaves the previous region text unchanged and puts the ids back.
						region_addres.setText(cityTxt);
					}
				});
				dialog.show();
				break;

			}

		}

		/**
		 * Builds three linked wheels. A province change rebuilds the city list and resets it to
		 * item 0, then rebuilds the county list for that pair. A city change rebuilds only the
		 * counties. After each change, cityTxt and the three ids are recomputed from the current
		 * indices: with province p, city c and county k, the text is PROVINCES[p] + CITIES[p][c] +
		 * COUNTIES[p][c][k], and the ids come from P_ID[p], C_ID[p][c] and C_C_ID[p][c][k].
		 */
		private View dialogm() {
			View view = LayoutInflater.from(EditAddresActivity.this).inflate(R.layout.wheelcity_cities_layout, null);
			final WheelView country = (WheelView) view.findViewById(R.id.wheelcity_country);
			country.setVisibleItems(3);
			country.setViewAdapter(new CountryAdapter(EditAddresActivity.this));
			final String cities[][] = AddressData.CITIES;
			final String ccities[][][] = AddressData.COUNTIES;
			final WheelView city = (WheelView) view.findViewById(R.id.wheelcity_city);
			city.setVisibleItems(0);
			final WheelView ccity = (WheelView) view.findViewById(R.id.wheelcity_ccity);
			ccity.setVisibleItems(0);
			country.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					updateCities(city, cities, newValue);
					updatecCities(ccity, ccities, newValue, city.getCurrentItem());
					cityTxt = AddressData.PROVINCES[country.getCurrentItem()]
							+ AddressData.CITIES[country.getCurrentItem()][city.getCurrentItem()]
							+ AddressData.COUNTIES[country.getCurrentItem()][city.getCurrentItem()][ccity
									.getCurrentItem()];
					provinceId = String.valueOf(AddressData.P_ID[country.getCurrentItem()]);
					cityId = String.valueOf(AddressData.C_ID[country.getCurrentItem()][city.getCurrentItem()]);
					townId = String.valueOf(
							AddressData.C_C_ID[country.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()]);

				}
			});
			city.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					updatecCities(ccity, ccities, country.getCurrentItem(), newValue);
					cityTxt = AddressData.PROVINCES[country.getCurrentItem()]
							+ AddressData.CITIES[country.getCurrentItem()][city.getCurrentItem()]
							+ AddressData.COUNTIES[country.getCurrentItem()][city.getCurrentItem()][ccity
									.getCurrentItem()];
					provinceId = String.valueOf(AddressData.P_ID[country.getCurrentItem()]);
					cityId = String.valueOf(AddressData.C_ID[country.getCurrentItem()][city.getCurrentItem()]);
					townId = String.valueOf(
							AddressData.C_C_ID[country.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()]);
				}
			});
			ccity.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					cityTxt = AddressData.PROVINCES[country.getCurrentItem()]
							+ AddressData.CITIES[country.getCurrentItem()][city.getCurrentItem()]
							+ AddressData.COUNTIES[country.getCurrentItem()][city.getCurrentItem()][ccity
									.getCurrentItem()];
					provinceId = String.valueOf(AddressData.P_ID[country.getCurrentItem()]);
					cityId = String.valueOf(AddressData.C_ID[country.getCurrentItem()][city.getCurrentItem()]);
					townId = String.valueOf(
							AddressData.C_C_ID[country.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()]);
				}
			});
			country.setCurrentItem(1);
			city.setCurrentItem(1);
			ccity.setCurrentItem(1);
			return view;
		}

		/**
		 * Swaps in the city names of one province and resets to the first item, keeping the city
		 * index inside the new array before the county lookup uses it.
		 */
		private void updateCities(WheelView city, String cities[][], int index) {
			ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(EditAddresActivity.this, cities[index]);
			adapter.setTextSize(18);
			city.setViewAdapter(adapter);
			city.setCurrentItem(0);
		}

		/**
		 * Swaps in the counties of one province and city pair and resets to the first item, for
		 * the same index reason.
		 */
		private void updatecCities(WheelView city, String ccities[][][], int index, int index2) {
			ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(EditAddresActivity.this,
					ccities[index][index2]);
			adapter.setTextSize(18);
			city.setViewAdapter(adapter);
			city.setCurrentItem(0);
		}

		/**
		 * Province wheel adapter backed directly by AddressData.PROVINCES, with one item for each
		 * array element.
		 */
		private class CountryAdapter extends AbstractWheelTextAdapter {
			private String countries[] = AddressData.PROVINCES;

			protected CountryAdapter(Context context) {
				super(context, R.layout.wheelcity_country_layout, 0);
				setItemTextResource(R.id.wheelcity_country_name);
			}

			@Override
			public View getItem(int index, View cachedView, ViewGroup parent) {
				View view = super.getItem(index, cachedView, parent);
				return view;
			}

			@Override
			public int getItemsCount() {
				return countries.length;
			}

			@Override
			protected CharSequence getItemText(int index) {
				return countries[index];
			}
		}
	}

	/**
	 * Assigns the inherited memberId, loads any local copy into democlass, then posts. handlertime
	 * replaces democlass with whatever it parses from the message.
	 */
	public void getTimelist() {
		new Thread() {

			@Override
			public void run() {
				SortedMap<String, String> map = new TreeMap<String, String>();
				memberId = readUsername("memberId.txt");
				map.put("memberId", memberId);

				Map<String, Object> sp = new HashMap<String, Object>();
				sp = PackageSendData(map);
				democlass = getLocalDataListHttp(HttprequestConstant.querydeliverytimelist, sp);
				conMinaHttpServerPost(HttprequestConstant.querydeliverytimelist, handlertime, sp,true);

			}
		}.start();
	}
	/**
	 * Sends the app version to the ADD endpoint; the reply is parsed as JSON and parse errors are
	 * only printed.
	 */
	private void getAdd() {
		Map<String, String> kvs = new HashMap<String, String>();
		kvs.put("versionCode", getVersion());
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(EditAddresActivity.this, HttprequestConstant.ADD, kvs, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(content);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}


	/**
	 * Fetches one saved address by addressid for the current member; handleraddressid fills the
	 * form from it.
	 */
	public void Getaddressbyid() {
		new Thread() {

			@Override
			public void run() {
				SortedMap<String, String> map = new TreeMap<String, String>();
				String memberIdString = readUsername("memberId.txt");
				map.put("memberId", memberIdString);
				map.put("id", addressid);
				Map<String, Object> sp = new HashMap<String, Object>();
				sp = PackageSendData(map);
				conMinaHttpServerPost(HttprequestConstant.querydetailaddress, handleraddressid, sp,false);
			}
		}.start();
	}

	/**
	 * Binds timeStrings to the spinner and makes it visible; the item listener maps positions back
	 * to dataListtime codes.
	 */
	public void SpnnerAdd() {
		adapter_spinner_applyser = new ArrayAdapter<String>(this, R.layout.spinner_item_self, timeStrings);
		adapter_spinner_applyser.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_applyser = (Spinner) findViewById(R.id.applyservice);
		spinner_applyser.setVisibility(View.VISIBLE);
		spinner_applyser.setAdapter(adapter_spinner_applyser);
		spinner_applyser.setOnItemSelectedListener(new AreaItemSelectedListenerApply());
		spinner_applyser.setOnTouchListener(new SpinnerTouchListenerApplyser());

	}

	/**
	 * Reads position against dataListtime, which lines up with timeStrings, and stores the code in
	 * both deliveryTime and code.
	 */
	public class AreaItemSelectedListenerApply implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			deliveryTime = (String) dataListtime.get(position).get("code");
			code = (String) dataListtime.get(position).get("code");
		}

		public void onNothingSelected(AdapterView<?> parent) {
			Log.i("nothisselect", parent.toString());
		}

	}

	/**
	 * Returning false leaves touch handling to the spinner itself.
	 */
	private class SpinnerTouchListenerApplyser implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	}


	public ArrayAdapter<String> adapter_spinner_applyser;

	public Spinner spinner_applyser = null;
	public String[] timeStrings;
	/**
	 * Posts a new address from the form. The county id goes out as "countyId", "townId" is fixed
	 * to "1", and the reply goes to handler.
	 */
	public void saveData() {
		showPD(context);
		new Thread() {
			@Override
			public void run() {
				SortedMap<String, String> map = new TreeMap<String, String>();
				String memberIdString = readUsername("memberId.txt");
				map.put("memberId", memberIdString);
				map.put("receiver", maptoString(reciver_editview.getText()));
				map.put("receiverDetailAddress", maptoString(detail_addres_editview.getText()));
				map.put("phone", maptoString(mobile_editview.getText()));
				map.put("deliveryTime", deliveryTime);
				map.put("provinceId", provinceId);
				map.put("cityId", cityId);
				map.put("countyId", townId);
				map.put("townId", "1");
				map.put("address", maptoString(region_addres.getText()));
				map.put("defaulted", defaultflgString);
				Map<String, Object> sp = new HashMap<String, Object>();
				sp = PackageSendData(map);
				conMinaHttpServerPost(HttprequestConstant.savedetailaddress, handler, sp,false);
			}
		}.start();
	}

	/**
	 * Differs from saveData in sending code as "deliveryTime", adding the address "id", and
	 * routing the reply to handleredit.
	 */
	public void editData() {
		showPD(context);
		new Thread() {
			@Override
			public void run() {
				SortedMap<String, String> map = new TreeMap<String, String>();
				String memberIdString = readUsername("memberId.txt");
				map.put("memberId", memberIdString);
				map.put("receiver", maptoString(reciver_editview.getText()));
				map.put("receiverDetailAddress", maptoString(detail_addres_editview.getText()));
				map.put("phone", maptoString(mobile_editview.getText()));
				map.put("deliveryTime", code);
				map.put("provinceId", provinceId);
				map.put("cityId", cityId);
				map.put("countyId", townId);
				map.put("townId", "1");
				map.put("address", maptoString(region_addres.getText()));
				map.put("defaulted", defaultflgString);
				map.put("id", addressid);
				Map<String, Object> sp = new HashMap<String, Object>();
				sp = PackageSendData(map);
				conMinaHttpServerPost(HttprequestConstant.savedetailaddress, handleredit, sp,false);
			}
		}.start();
	}
}
