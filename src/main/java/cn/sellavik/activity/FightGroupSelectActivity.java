/*
 * Runs a spec picker for one promotion item, with two selectable lists, a quantity stepper, a
 * price line, and a confirm button whose action depends on the "btntype" extra. onCreate reads the
 * extras and calls getTypeData, which fills both lists, preselects their first entries and calls
 * getPrice. Each list click or stepper click calls getPrice again, and its reply refreshes the
 * price text, the stock limit actualQuantity, skuCode and itemTypeIds. On confirm, "paybtn" goes
 * through Getrequest to ImmediatePayActivity, "shopbtn" goes through Getquerysku and handlersku to
 * Addcart, and "purchase" goes through Seckill to PurchaseActivity. These paths share the
 * selection and sku fields, so confirm relies on values that earlier replies have written.
 */
package cn.sellavik.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.adapter.SelectAdapter;
import cn.sellavik.adapter.SelectSizeAdapter;
import cn.sellavik.bean.ImmediatePayBean;
import cn.sellavik.bean.PurchaseBean;
import cn.sellavik.bean.SelectItemTypeListBean;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.key.HttprequestConstant;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FightGroupSelectActivity extends CommonActivity {

	private TextView classify, type, close, select, add_shoppingcart,
			confrim_textView, minusquantity_view, addquantity_view, tv_xj;
	private GridView gridView, size_list;
	private ImageView image_view, shoppingimg;
	private RelativeLayout linearLayout_root;
	private TextView selectprice;
	/**
	 * Set to true only by the "paybtn" and "shopbtn" confirm branches; handlersku follows up on a
	 * sku reply only while it is true.
	 */
	private boolean cotamaflg = false;
	private LinearLayout size_layout;
	ImmediatePayBean immediatePayBeans;
	PurchaseBean purchaseBeans;
	private EditText quantity_view;
	private String itemMasterImage;
	private SelectSizeAdapter sizeAdapter;
	private SelectAdapter selectAdapter;
	/**
	 * Backs gridView through selectAdapter, while selectItemTypeListBeans2 backs size_list through
	 * sizeAdapter. Both stay null until getTypeData succeeds, and both click listeners index into
	 * both lists.
	 */
	List<SelectItemTypeListBean> selectItemTypeListBeans;
	List<SelectItemTypeListBean> selectItemTypeListBeans2;
	/**
	 * Purchase quantity, kept from 1 up to the stock limit by the watcher and the steppers, and
	 * sent with every price, sku, cart and order request.
	 */
	public int select_itemQuantity_str = 1;
	public String select_itemTypeId_str, select_itemColorId_str,
			select_itemTypeSt_str, select_itemColorSt_str, typeTitie, btntype;
	/**
	 * skuCode is first set from the first skuList entry of a getPrice reply, and is later
	 * overwritten by Getrequest or handlersku.
	 */
	public String skuImageUrl, skuCode, skuPrice; // 商品code由网络获得
	/**
	 * One-shot gate for immediatePay, so a repeated success reply does not start
	 * ImmediatePayActivity twice. onResume reopens it.
	 */
	public boolean immediatePayflg = true;
	SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
	/**
	 * itemType holds the id of the entry clicked last. itemTypes is the first-list id plus ","
	 * plus the second-list id, e.g. "12,34".
	 */
	String itemcode, promotionId, itemType, itemTypes;
	/**
	 * actualQuantity is the stock as a string from the getPrice reply; until that arrives the
	 * quantity handlers treat it as "99". itemTypeIds holds the selectedTypes of the last answered
	 * price request.
	 */
	String actualQuantity, name1, name2,itemTypeIds;
	/**
	 * Set to true by the steppers and to false by list clicks; getPrice rewrites selectprice only
	 * when it is false. Its initial false lets the first price be shown.
	 */
	boolean isFirst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fight_group_select_layout);
		// Makes the window span the full width while its height wraps the content.
		getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
		findView();
		// Without extras no request is made, and itemcode, promotionId and btntype stay null.
		if (getIntent().getExtras() != null) {
			itemcode = getIntent().getExtras().getString("itemCode");// 商品编码
			Log.e("tag", "itemcode====" + itemcode);
			promotionId = getIntent().getExtras().getString("promotionId");
			btntype = getIntent().getExtras().getString("btntype");
			// getTypeData reads the itemcode field as well as the promotionId it is passed.
			getTypeData(promotionId);
		}

		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the clicked index in the adapter and redraws it so the highlight moves;
				// getPosition then returns this index.
				selectAdapter.setPosition(position);
				selectAdapter.notifyDataSetChanged();
				select_itemColorId_str = selectItemTypeListBeans.get(
						selectAdapter.getPosition()).getItemTypeId();
				select_itemColorSt_str = selectItemTypeListBeans.get(
						selectAdapter.getPosition()).getTypeTitle();
				itemType = selectItemTypeListBeans.get(
						selectAdapter.getPosition()).getItemTypeId();// 选择的规格id
				// Always joins both lists' current positions, whichever list was clicked. For
				// example, a first-list entry with id "7" and a second-list entry at index 0 with
				// id "3" give "7,3".
				itemTypes = selectItemTypeListBeans.get(
						selectAdapter.getPosition()).getItemTypeId()
						+ ","
						+ selectItemTypeListBeans2.get(
								sizeAdapter.getPosition()).getItemTypeId();// 选择商品集合“,”分格
				// False so the coming price reply writes selectprice.
				isFirst = false;
				getPrice(itemcode, promotionId, itemType, itemTypes,
						select_itemQuantity_str);
				// The load runs asynchronously, and image_view takes the bitmap when it finishes.
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(
						selectItemTypeListBeans.get(position).getTypeImageUrl(),
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								image_view.setImageBitmap(loadedImage);
							}
						});
			}
		});
		// Mirrors the first grid's handler, except that itemType becomes the second-list id.
		size_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				sizeAdapter.setPosition(position);
				sizeAdapter.notifyDataSetChanged();
				select_itemTypeId_str = selectItemTypeListBeans2.get(
						sizeAdapter.getPosition()).getItemTypeId();
				select_itemTypeSt_str = selectItemTypeListBeans2.get(
						sizeAdapter.getPosition()).getTypeTitle();
				// Taken from the second list, so typeId in the next price request is the size id.
				itemType = selectItemTypeListBeans2.get(
						sizeAdapter.getPosition()).getItemTypeId();
				itemTypes = selectItemTypeListBeans.get(
						selectAdapter.getPosition()).getItemTypeId()
						+ ","
						+ selectItemTypeListBeans2.get(
								sizeAdapter.getPosition()).getItemTypeId();
				isFirst = false;
				getPrice(itemcode, promotionId, itemType, itemTypes,
						select_itemQuantity_str);
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(
						selectItemTypeListBeans2.get(position).getTypeImageUrl(),
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								image_view.setImageBitmap(loadedImage);
							}
						});
			}
		});
	}

	/**
	 * Looks up the views and attaches the listeners. It is called in onCreate before getTypeData,
	 * so the request callbacks find the views assigned.
	 */
	private void findView() {
		OnClick listener = new OnClick();
		classify = (TextView) findViewById(R.id.classify);
		type = (TextView) findViewById(R.id.type);
		gridView = (GridView) findViewById(R.id.color_list);
		size_list = (GridView) findViewById(R.id.size_list);
		size_layout = (LinearLayout) findViewById(R.id.size_layout);
		image_view = (ImageView) findViewById(R.id.image_shop);
		close = (TextView) findViewById(R.id.close);
		select = (TextView) findViewById(R.id.select);
		// Gives the initial focus to classify instead of the quantity field.
		classify.setFocusable(true);
		classify.setFocusableInTouchMode(true);
		classify.requestFocus();
		add_shoppingcart = (TextView) findViewById(R.id.add_shoppingcart);
		confrim_textView = (TextView) findViewById(R.id.confrim_ok);
		minusquantity_view = (TextView) findViewById(R.id.minusquantity);
		addquantity_view = (TextView) findViewById(R.id.addquantity);
		quantity_view = (EditText) findViewById(R.id.quantity);
		quantity_view.setText(String.valueOf(select_itemQuantity_str));
		linearLayout_root = (RelativeLayout) findViewById(R.id.linearLayout_root);
		tv_xj = (TextView) findViewById(R.id.tv_xj);
		close.setOnClickListener(listener);
		// A tap on the quantity field puts the cursor at the end of the number.
		quantity_view.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Editable se = quantity_view.getText();
				quantity_view.setSelection(se.length());
			}
		});
		// The setText above ran before the watcher was attached, so it does not pass through the
		// clamp below.
		select_itemQuantity_str = 1;

		quantity_view.addTextChangedListener(new TextWatcher() {
			// Clamps the typed value. With actualQuantity "5", typing 8 sets the text to "5" and
			// shows a toast; that setText re-enters this method with 5, which passes unchanged.
			// Math.max(1, …) still allows 1 when the stock is 0. Empty text leaves
			// select_itemQuantity_str at its previous value, and typing does not request a new
			// price.
			public void afterTextChanged(Editable s) {
				Log.d("TAG", "afterTextChanged--------------->");
				String num = s.toString();// 获得文本框中的值
				if (actualQuantity == null) {
					actualQuantity = "99";
				}
				if (num != null && !"".equals(num)) {
					int i = Integer.parseInt(num);
					if (i < 1) {
						i = 1;
						quantity_view.setText(String.valueOf(i));
						Toast.makeText(getApplicationContext(), "数量不能小于1", 3)
								.show();
					} else if (i > Math.max(1, Integer.valueOf(actualQuantity))) {
						i = Math.max(1, Integer.valueOf(actualQuantity));
						quantity_view.setText(String.valueOf(i));
						Toast.makeText(getApplicationContext(), "数量不能大于"
								+ actualQuantity, 3).show();
					}
					select_itemQuantity_str = i;
					// Every pass moves the cursor to the end, including after a clamped setText.
					Editable se = quantity_view.getText();
					quantity_view.setSelection(se.length());
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// 当文本框内容改变时才调用此方法
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});

		// Adds 1 while below the stock. At or above the stock it pins the quantity to the stock
		// and warns; for example, stock "3" and quantity 3 stay at 3. isFirst true means the price
		// reply updates the stock, sku and the tv_xj subtotal but not selectprice.
		addquantity_view.setOnClickListener(new OnClickListener() {
			@SuppressLint("ResourceAsColor")
			public void onClick(View v) {
				if (actualQuantity == null) {
					actualQuantity = "99";
				}
				if (select_itemQuantity_str < Integer.valueOf(actualQuantity)) {
					select_itemQuantity_str = select_itemQuantity_str + 1;
					quantity_view.setText(String
							.valueOf(select_itemQuantity_str));
					quantity_view.setTextColor(getResources().getColor(R.color.greens));
				} else if (select_itemQuantity_str >= Integer
						.valueOf(actualQuantity)) {
					select_itemQuantity_str = Integer.valueOf(actualQuantity);
					Toast.makeText(FightGroupSelectActivity.this, "库存不足", Toast.LENGTH_LONG)
							.show();
				}
				isFirst = true;
				getPrice(itemcode, promotionId, itemType, itemTypes,
						select_itemQuantity_str);
			}
		});

		// Lowers the quantity by 1 but never below 1, and restores the normal text colour on
		// reaching 1. getPrice is called even when the value did not change.
		minusquantity_view.setOnClickListener(new OnClickListener() {
			@SuppressLint("ResourceAsColor")
			public void onClick(View v) {
				if (select_itemQuantity_str > 1) {
					minusquantity_view.setClickable(true);
					if (select_itemQuantity_str > 1) {// 判断值是否小于1，小于1不进行操作，确保购买数量最少为1和不显示多0
						select_itemQuantity_str = select_itemQuantity_str - 1;
						quantity_view.setText(String
								.valueOf(select_itemQuantity_str));
						if (select_itemQuantity_str == 1)
							quantity_view.setTextColor(getResources().getColor(R.color.title_color));
					}
				}
				isFirst = true;
				getPrice(itemcode, promotionId, itemType, itemTypes,
						select_itemQuantity_str);
			}
		});

		confrim_textView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Checks in order: non-empty quantity text, then a first-list id, then a
				// second-list id. getTypeData presets both ids, so the toasts appear only before
				// the lists load or when a list is empty.
				if (("").equals(quantity_view.getText().toString()))
					Toast.makeText(getApplicationContext(), "请填写商品数量",
							Toast.LENGTH_SHORT).show();
				else if (select_itemColorId_str == null
						|| ("").equals(select_itemColorId_str))
					Toast.makeText(getApplicationContext(), "请选择商品分类",
							Toast.LENGTH_SHORT).show();
				else if (select_itemTypeId_str == null
						|| ("").equals(select_itemTypeId_str))
					Toast.makeText(getApplicationContext(), "请选择商品尺寸",
							Toast.LENGTH_SHORT).show();
				else {
					Log.e("tag", "11111----" + btntype);
					// Passes itemTypeIds from the last getPrice reply, not the ids currently
					// selected, so it is still null if no price reply has arrived.
					if ("paybtn".equals(btntype)) {
						cotamaflg = true;
						Getrequest(itemTypeIds);
					} else if ("shopbtn".equals(btntype)) {
						// The result, with the joined ids and the quantity, is only set here. It
						// reaches the caller when handleraddcart finishes the activity.
						cotamaflg = true;
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("itemTypeIds",
								select_itemColorId_str + ","
										+ select_itemTypeId_str);
						bundle.putInt("quantity", select_itemQuantity_str);
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						Getquerysku();
					} else if ("purchase".equals(btntype)) {
						// Seckill sends the skuCode taken from the last getPrice reply.
						Seckill();
					}
				}
			}
		});

		// Closes the picker without sending any request.
		add_shoppingcart.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		shoppingimg = (ImageView) findViewById(R.id.shoppingimg);
		selectprice = (TextView) findViewById(R.id.selectprice);
	}

	/**
	 * Reads "data" from the reply: "itemTypeList" and "itemTypeList2" become the two bean lists,
	 * and "itemMasterImage" is loaded into shoppingimg. It then builds both adapters, preselects
	 * index 0 in each, and requests the first price.
	 */
	private void getTypeData(String promotionId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("itemCode", itemcode);
		map.put("promotionId", promotionId);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this,
				HttprequestConstant.itemtypelistbypromotionid, map,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(final String content) {
						super.onSuccess(content);
						Log.e("tag", "content================" + content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							JSONObject object = jsonObject
									.getJSONObject("data");
							selectItemTypeListBeans = JSON.parseArray(object
									.getJSONArray("itemTypeList").toString(),
									SelectItemTypeListBean.class);// json数组转集合List
							selectItemTypeListBeans2 = JSON.parseArray(object
									.getJSONArray("itemTypeList2").toString(),
									SelectItemTypeListBean.class);// json数组转集合List
							com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(
									object.getString("itemMasterImage"), 
									new SimpleImageLoadingListener() {
										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {
											shoppingimg.setImageBitmap(loadedImage);
									}
								});
							
							// The header line naming both attributes is shown only when both lists
							// have entries.
							if (selectItemTypeListBeans.size()!=0&&selectItemTypeListBeans2.size()!=0) {
								select.setText("选择   "+selectItemTypeListBeans.get(0)
										.getAttributeName()
										+ "   "
										+ selectItemTypeListBeans2.get(0)
												.getAttributeName());
							}
							
							// Presets the first-list selection to index 0, matching
							// selectAdapter.setPosition(0) below.
							if (selectItemTypeListBeans.size() > 0) {
								classify.setText(selectItemTypeListBeans.get(0)
										.getAttributeName());
								select_itemColorId_str = selectItemTypeListBeans
										.get(0).getItemTypeId();
								select_itemColorSt_str = selectItemTypeListBeans
										.get(0).getTypeTitle();
								skuImageUrl = selectItemTypeListBeans.get(0)
										.getTypeImageUrl();
								// image_view receives the first-list image here and the
								// second-list image below. Both loads run asynchronously, so the
								// one that finishes last stays on screen.
								com.nostra13.universalimageloader.core.ImageLoader.getInstance()
										.loadImage(
												selectItemTypeListBeans.get(0)
														.getTypeImageUrl(),
												new SimpleImageLoadingListener() {
													@Override
													public void onLoadingComplete(
															String imageUri,
															View view,
															Bitmap loadedImage) {
														image_view
																.setImageBitmap(loadedImage);
													}
												});
							}
							selectAdapter = new SelectAdapter(
									FightGroupSelectActivity.this,
									selectItemTypeListBeans);
							// Single-choice mode with a white selector; the highlight comes from
							// the position held in the adapter.
							gridView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
							gridView.setAdapter(selectAdapter);
							gridView.setSelector(new ColorDrawable(Color.WHITE));
							// Sets index 0 so that getPosition in the click listeners starts at a
							// valid entry.
							selectAdapter.setPosition(0);
							selectItemTypeListBeans2 = JSON.parseArray(object
									.getJSONArray("itemTypeList2").toString(),
									SelectItemTypeListBean.class);// json数组转集合List
							// Presets the second-list selection to index 0, matching
							// sizeAdapter.setPosition(0).
							if (selectItemTypeListBeans2.size() > 0) {
								type.setText(selectItemTypeListBeans2.get(0)
										.getAttributeName());
								select_itemTypeId_str = selectItemTypeListBeans2
										.get(0).getItemTypeId();
								select_itemTypeSt_str = selectItemTypeListBeans2
										.get(0).getTypeTitle();
								skuImageUrl = selectItemTypeListBeans2.get(0)
										.getTypeImageUrl();
								com.nostra13.universalimageloader.core.ImageLoader.getInstance()
										.loadImage(
												selectItemTypeListBeans2.get(0)
														.getTypeImageUrl(),
												new SimpleImageLoadingListener() {
													@Override
													public void onLoadingComplete(
															String imageUri,
															View view,
															Bitmap loadedImage) {
														image_view
																.setImageBitmap(loadedImage);
													}
												});
							}
							sizeAdapter = new SelectSizeAdapter(
									FightGroupSelectActivity.this,
									selectItemTypeListBeans2);
							size_list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
							size_list.setSelector(new ColorDrawable(Color.WHITE));
							size_list.setAdapter(sizeAdapter);
							sizeAdapter.setPosition(0);
							// Both lists need at least one entry. With an empty list, no first
							// price request is made.
							if (selectItemTypeListBeans.size() > 0
									&& selectItemTypeListBeans2.size() > 0) {
							// With the defaults in place, typeId is the first-list id, and
							// selectedTypes joins both first ids.
							itemType = selectItemTypeListBeans.get(0)
									.getItemTypeId();// 选择的规格id
							itemTypes = selectItemTypeListBeans.get(0)
									.getItemTypeId()
									+ ","
									+ selectItemTypeListBeans2.get(0)
											.getItemTypeId();// 选择商品集合“,”分格
							getPrice(itemcode, promotionId, itemType, itemTypes,
									select_itemQuantity_str);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Requests the price for the current selection. The shown price is specialPrice multiplied by
	 * select_itemQuantity_str as it stands when the reply arrives, not by the quantity argument.
	 * For example, "12.5" times 3 gives 37.5, shown as "¥37.50(N人团)" with N taken from underLimit.
	 * The pattern "###.00" prints 0.5 as ".50".
	 */
	private void getPrice(String itemcode, String promotionId, String typeId,
			String selectedTypes, int quantity) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("itemCode", itemcode);
		map.put("promotionId", promotionId);
		map.put("typeId", typeId);
		map.put("selectedTypes", selectedTypes);
		map.put("quantity", String.valueOf(quantity));
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this,
				HttprequestConstant.itemtypelistbypromotion, map,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(final String content) {
						super.onSuccess(content);
						Log.e("tag", "content================" + content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							JSONObject object = jsonObject
									.getJSONObject("data");
							String price = object.getString("specialPrice");
							double prices = Double.valueOf(Double.parseDouble(price))
									* select_itemQuantity_str;
							DecimalFormat df = new DecimalFormat("###.00");
							if (!isFirst)
								selectprice.setText("\u00a5"
										+ df.format(prices) + "("
										+ object.getString("underLimit") + "人团)");
							Log.e("tag", "content================" + prices);
							// Only the first skuList entry is used. Its actualQuantity becomes the
							// stepper limit, and its typeTitie is split on commas: part 0 goes to
							// the type text and part 1 to the colour text, so it needs at least
							// two parts. An empty skuList leaves the previous values.
							JSONArray array = object.getJSONArray("skuList");
							if (array.length() > 0){
								actualQuantity = array.getJSONObject(0)
										.getString("actualQuantity");
								skuCode = array.getJSONObject(0).getString("skuCode");
								String[] skus=array.getJSONObject(0).getString("typeTitie").split(",");
								select_itemColorSt_str=skus[1];
								select_itemTypeSt_str=skus[0];
							}
							// Records which selection this reply belongs to; the "paybtn" confirm
							// sends this value.
							itemTypeIds=selectedTypes;
							// The subtotal is updated on every reply, whatever isFirst holds.
							tv_xj.setText("小记：￥"+object.getString("total"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	// 秒杀
	private void Seckill() {
		// Places the order directly. It sends the memberId read through readUsername, the skuCode
		// from getPrice, the quantity, an empty deliveryId and the promotionId. The "data" of the
		// reply is parsed into a PurchaseBean and handed to PurchaseActivity.
		Map<String, String> map = new HashMap<String, String>();
		memberId = readUsername("memberId.txt");
		map.put("memberId", memberId);
		map.put("skuCode", skuCode);
		map.put("quantity", String.valueOf(select_itemQuantity_str));
		map.put("deliveryId","");
		map.put("promotionId", promotionId);

		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this,
				HttprequestConstant.purchase, map,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(final String content) {
						super.onSuccess(content);
						Log.e("tag", "content================" + content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							jsonObject = jsonObject.getJSONObject("data");
							purchaseBeans = JSON.parseObject(jsonObject.toString(),
									PurchaseBean.class);
							Intent intent = new Intent(getApplicationContext(),
									PurchaseActivity.class);
							intent.putExtra("purchasebean", purchaseBeans);
							startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	public void Getquerysku() {// 获取商品sku
		// Builds the parameters on a background thread from the fields set on the main thread. The
		// reply is posted with handlersku as its handler.
		new Thread() {
			public void run() {
				SortedMap<String, String> map = new TreeMap<String, String>();// 参数集合
				map.put("itemCode", itemcode);
				// Joins the two selected ids in list order, the same way as the result set on
				// confirm.
				map.put("itemTypeIds", select_itemColorId_str + ","
						+ select_itemTypeId_str);
				Map<String, Object> dataMap = new HashMap<String, Object>();
				Map<String, Object> params = PackageSendData(map);

				democlass = getLocalDataListHttp(HttprequestConstant.getquerysku, params);
				conMinaHttpServerPost(HttprequestConstant.getquerysku,
						handlersku, params, false);
			}
		}.start();
	}

	// 获取商品sku
	private Handler handlersku = new Handler() {
		// Runs on the main thread, because the Handler is created when the activity is
		// constructed. On success it stores skuCode, skuPrice and typeTitie and shows the sku
		// image. It then sends either the pre-submit request or the cart request, depending on
		// btntype and cotamaflg; in this class only the "shopbtn" confirm calls Getquerysku, so
		// the reply leads to Addcart.
		public void handleMessage(Message msg) {
			democlass = getMinaDataList(msg);
			if (democlass != null) {
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					skuCode = maptoString(datamap.get("skuCode"));
					skuPrice = maptoString(datamap.get("skuPrice"));
					double prices = Double.valueOf(Double.parseDouble(skuPrice));
					DecimalFormat df = new DecimalFormat("###.00");
					typeTitie = maptoString(datamap.get("typeTitie"));
					String skuImageUrl = maptoString(datamap.get("skuImageUrl"));
					showImage(skuImageUrl, shoppingimg);
					if ("paybtn".equals(btntype)&&cotamaflg) {
						sendDatasumbitbefore();
					}else if (cotamaflg){
						Addcart();
					}
				} else {
					// On failure a toast appears only when the message code is "0"; other failures
					// pass silently.
					datamap = democlass.getMsg();
					if (datamap != null) {
						String erro = maptoString(datamap.get("code"));
						if ("0".equals(erro)) {
							Toast.makeText(getApplicationContext(), "该商品无法添加到购物车",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			super.handleMessage(msg);
		}
	};

	// 请求单
	private Handler handlerbefore = new Handler() {
		// A successful pre-submit opens the pay screen through immediatePay. Otherwise the
		// server's "message" is shown.
		public void handleMessage(Message msg) {
			democlass = getMinaDataList(msg);
			if (democlass != null) {
				if (democlass.getSuccess()) {
					immediatePay();
				} else {
					datamap = democlass.getMsg();
					String massageString = maptoString(datamap
							.get("message"));
					Toast.makeText(FightGroupSelectActivity.this, massageString, Toast.LENGTH_SHORT).show();
				}
			}
			super.handleMessage(msg);
		}
	};

	// 立即支付请求
	public void sendDatasumbitbefore() {
		// Sends the same member, sku, quantity, delivery and promotion fields as Seckill, but to
		// fastsubmitbefore, with the reply going to handlerbefore.
		new Thread() {
			public void run() {
				SortedMap<String, String> map = new TreeMap<String, String>();// 参数集合
				memberId = readUsername("memberId.txt");
				map.put("memberId", memberId);
				map.put("skuCode", skuCode);
				map.put("quantity", String.valueOf(select_itemQuantity_str));
				map.put("deliveryId","");
				map.put("promotionId", promotionId);
				Map<String, Object> dataMap = new HashMap<String, Object>();
				Map<String, Object> params = PackageSendData(map);
				conMinaHttpServerPost(HttprequestConstant.fastsubmitbefore,
						handlerbefore, params, false);
			}
		}.start();
	}

	// 跳转立即支付页面
	public void immediatePay() {
		// Clears the flag before starting the activity, so any further call does nothing until
		// onResume sets it again.
		if (immediatePayflg) {
			immediatePayflg = false;
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("itemTypeIds", select_itemColorId_str + ","
					+ select_itemTypeId_str);
			bundle.putInt("quantity", select_itemQuantity_str);
			bundle.putString("skuCode", skuCode);
			bundle.putString("skuImageUrl", itemMasterImage);
			bundle.putString("skuPrice", skuPrice);
			bundle.putString("select_itemTypeSt_str", select_itemTypeSt_str);
			bundle.putString("select_itemColorSt_str", select_itemColorSt_str);
			intent.putExtras(bundle);
			intent.setClass(this, ImmediatePayActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Looks up the sku for the given joined ids. "data" is read before "success" is checked, so a
	 * reply without data ends in the catch. When "success" reads as "true" (org.json turns a
	 * boolean into that string), it shows the sku price and opens ImmediatePayActivity with the
	 * parsed bean and the selection details.
	 */
	private void Getrequest(String itemTypeIds) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("itemCode", itemcode);
			map.put("itemTypeIds", itemTypeIds);
			haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this,
					HttprequestConstant.getquerysku, map,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(final String content) {
							super.onSuccess(content);
							Log.e("tag", "content================" + content);
							try {
								JSONObject jsonObject = new JSONObject(content);
								JSONObject object = jsonObject
										.getJSONObject("data");
								if (jsonObject.getString("success").equals(
										"true")) {
									skuCode = object.getString("skuCode");
									skuPrice = object.getString("skuPrice");
									Log.e("tag", "skuPrice======" +skuPrice);
									double prices = Double.valueOf(Double.parseDouble(skuPrice));
									DecimalFormat df = new DecimalFormat("###.00");
									typeTitie = object.getString("typeTitie");
									// Shows the plain sku price without the group suffix; for
									// example, "20" becomes "¥20.00".
									selectprice.setText("\u00a5" + df.format(prices));
									immediatePayBeans = JSON.parseObject(
											jsonObject.getJSONObject("data").toString(),
											ImmediatePayBean.class);
									Intent intent = new Intent(getApplicationContext(), ImmediatePayActivity.class);
									intent.putExtra("immediatePayBeans", immediatePayBeans);
									Bundle bundle = new Bundle();
									bundle.putString("itemTypeIds", itemTypeIds);
									bundle.putInt("quantity", select_itemQuantity_str);
									bundle.putString("select_itemTypeSt_str",select_itemTypeSt_str);
									bundle.putString("select_itemColorSt_str",select_itemColorSt_str);
									// The attribute names come from each list's first entry, since
									// every entry of a list carries that list's attribute name.
									name1=selectItemTypeListBeans.get(0).getAttributeName();
									name2=selectItemTypeListBeans2.get(0).getAttributeName();
									bundle.putString("name1", name1);
									bundle.putString("name2", name2);
									bundle.putString("promotion", promotionId);
									intent.putExtras(bundle);
									startActivity(intent);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
	}


	// 加入购物车
	public void Addcart() {
		// Posts the cart request on a background thread with the quantity, the skuCode stored by
		// handlersku, and the memberId read from "memberId.txt". The reply goes to handleraddcart.
		new Thread() {
			public void run() {
				SortedMap<String, String> map = new TreeMap<String, String>();// 参数集合
				map.put("quantity", String.valueOf(select_itemQuantity_str));
				map.put("skuCode", skuCode);
				String memberId = readUsername("memberId.txt");
				map.put("memberId", memberId);
				Map<String, Object> dataMap = new HashMap<String, Object>();
				Map<String, Object> params = PackageSendData(map);
				democlass = getLocalDataListHttp(HttprequestConstant.addcart, params);
				conMinaHttpServerPost(HttprequestConstant.addcart,
						handleraddcart, params, false);
			}
		}.start();
	}

	// 加入购物车
	private Handler handleraddcart = new Handler() {
		// When the call succeeds, a toast reports the boolean "status" and the activity finishes
		// either way, which delivers the result set on confirm. When the call fails, the activity
		// stays open and shows "detailMessage".
		public void handleMessage(Message msg) {
			democlass = getMinaDataList(msg);
			if (democlass != null) {
				if (democlass.getSuccess()) {
					datamap = democlass.getData();
					boolean status = (Boolean) datamap.get("status");
					if (status) {
						Toast.makeText(getApplicationContext(), "添加购物车成功",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), "添加购物车失败",
								Toast.LENGTH_SHORT).show();
					}
					finish();
				} else {
					datamap = democlass.getMsg();
					String massageString = maptoString(datamap
							.get("detailMessage"));
					Toast.makeText(FightGroupSelectActivity.this, massageString,
							Toast.LENGTH_SHORT).show();
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Handles clicks only for the close view and finishes the activity; clicks from other ids do
	 * nothing.
	 */
	class OnClick implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.close:
				finish();
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reopens the immediatePay gate when the user returns here, for example after backing out
		// of the pay screen.
		immediatePayflg = true;
	}
}
