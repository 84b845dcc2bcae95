/*
 * Shows a bottom-sheet style panel where a shopper picks one entry from each of two option lists
 * for an item and a quantity, then confirms. getBundle reads the intent extras, and Init loads the
 * two lists from one of three endpoints depending on whether promotionId and timePromotionId are
 * "0"; each loader rebuilds both adapters and defaults the selection to entry 0. Grid taps and the
 * plus/minus buttons re-query the price: without a promotion through Getquerysku, whose reply
 * lands in handlersku, and with one through getPrice's async callback. The chosen ids, titles,
 * quantity, skuCode and actualQuantity live in shared fields that the confirm button reads to pick
 * a pay screen, a cart add, a purchase order or the cart screen by btntype. cotamaflg and
 * immediatePayflg decide whether a reply only refreshes the display or goes on to submit.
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
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.sellavik.bean.DemoClass;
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

 public class SelectActivity extends CommonActivity {

	private TextView classify;
	private TextView type;
	private GridView gridView;
	/**
	 * Compared against "0" everywhere, where "0" means no regular promotion; Init's checks and
	 * taps dereference it, so Init only wires listeners when it is non-null.
	 */
	public String promotionId;
	/**
	 * Same "0" convention as promotionId; a non-"0" value overrides promotionId in every promotion
	 * choice except when btntype is "purchase".
	 */
	String timePromotionId;
	public String itemcode;
	private String purchase;
	private String itemMasterImage;
	private RelativeLayout linearLayout_root;
	private ImageView image_view;
	private TextView close;
	private ImageView shoppingimg;// 选项卡片
	private TextView selectprice;// 选项卡价格
	private TextView confrim_textView;// 确认
	private TextView select;
	private TextView text;// 玩法说明
	private GridView size_list;
	private LinearLayout size_layout;
	private EditText quantity_view;
	private TextView add_shoppingcart;
	private TextView addquantity_view;
	private TextView minusquantity_view;
	private List<Map<String, Object>> itemTypeList;
	public List<Map<String, Object>> itemColorList;
	/**
	 * First option list, backing gridView through selectAdapter; each loader replaces it with a
	 * freshly parsed list.
	 */
	List<SelectItemTypeListBean> selectItemTypeListBeans;
	/**
	 * Second option list, backing size_list through sizeAdapter; it is joined after the first
	 * list's id in itemTypes.
	 */
	List<SelectItemTypeListBean> selectItemTypeListBeans2;
	/**
	 * Scratch map shared by the three handlers, holding either the "data" or the "msg" map of the
	 * latest reply they processed.
	 */
	public Map<String, Object> datamap;
	/**
	 * Written by handlersku, getPrice and Getrequest from the matching sku, and read by Seckill,
	 * sendDatasumbitbefore, Addcart and immediatePay, so it reflects whichever reply arrived last.
	 */
	public String skuCode;
	/**
	 * Selects the confirm action: "paybtn", "shopbtn" and "purchase" have their own branches, and
	 * any other value opens the cart screen.
	 */
	public String btntype;
	public String skuImageUrl;
	public String skuPrice;
	public String typeTitie;
	/**
	 * Ids and titles of the current choice in each list; the confirm button refuses to proceed
	 * while either id is null or empty.
	 */
	public String select_itemColorId_str;
	public String select_itemColorSt_str;
	public String select_itemTypeId_str;
	public String select_itemTypeSt_str;
	/**
	 * Holds the count as an int; findView starts it at 1, the minus button keeps it at 1 or more,
	 * and the text watcher clamps typed values into range.
	 */
	public int select_itemQuantity_str;
	/**
	 * Stock cap taken from the matching sku in getPrice; the quantity controls substitute "99"
	 * while it is still null.
	 */
	String actualQuantity;
	/**
	 * itemType is the id from the list just tapped, itemTypes is "first-list id,second-list id",
	 * and itemTypeIds keeps the selectedTypes of the last getPrice reply.
	 */
	String itemType;
	String itemTypes;
	String itemTypeIds;
	String name1;
	String name2;
	/**
	 * Created in onCreate before Init, since every loader and getPrice send through it.
	 */
	SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
	String couponNo;
	/**
	 * Constructed during activity creation on the main thread, so its messages run there and may
	 * touch views; it processes the reply posted by Getquerysku.
	 */
	private Handler handlersku = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Stores the parsed reply in the shared democlass field, which handlerbefore and
			// handleraddcart also overwrite.
			democlass = getMinaDataList(msg);
			if (democlass!=null) {
				if (democlass.getSuccess()) {
					datamap =democlass.getData();
					skuCode = maptoString(datamap.get("skuCode"));
					skuPrice = maptoString(datamap.get("skuPrice"));
					// Line total is unit price times count, e.g. skuPrice "12.5" with a count of 3
					// gives 37.5, which the "###.00" pattern renders as "37.50"; a total below 1
					// such as 0.5 renders as ".50" because the pattern has no required integer
					// digit.
					double prices=Double.valueOf(skuPrice)*select_itemQuantity_str;
					DecimalFormat df=new DecimalFormat("###.00");
					typeTitie = maptoString(datamap.get("typeTitie"));
					String skuImageUrls = maptoString(datamap.get("skuImageUrl"));
					showImage(skuImageUrls, shoppingimg);
					selectprice.setText("¥"+df.format(prices));
					// cotamaflg is set by the confirm button and cleared by option taps, so
					// option taps refresh the price here without submitting; after confirm,
					// "paybtn" goes to the pre-submit check and any other type adds to the cart.
					if ("paybtn".equals(btntype) && cotamaflg) {
						sendDatasumbitbefore();
					}else if(cotamaflg){
						Addcart();
					}

				} else {
					// On failure only a message code of "0" produces a toast; other codes leave
					// the panel unchanged without feedback.
					datamap = democlass.getMsg();
					if (datamap!=null){
						String code = maptoString(datamap.get("code"));
						if ("0".equals(code)){
							Toast.makeText(getApplicationContext(), "该商品无法添加到购物车", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Receives the pre-submit check started by sendDatasumbitbefore; success hands off to
	 * immediatePay, whose flag keeps a second reply from opening the pay screen again.
	 */
	private Handler handlerbefore = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			democlass = getMinaDataList(msg);
			if (democlass != null) {
				if (democlass.getSuccess()) {
					immediatePay();
				} else {
					datamap = democlass.getMsg();
					String massageString = maptoString(datamap.get("message"));
					Toast.makeText(SelectActivity.this, massageString,
							Toast.LENGTH_SHORT).show();
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Receives the cart add started by Addcart; a successful reply closes the panel whichever way
	 * "status" reads, while a failed reply keeps it open and shows "detailMessage".
	 */
	private Handler handleraddcart = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			democlass = getMinaDataList(msg);
			if (democlass!=null){
				if(democlass.getSuccess()){
					datamap = democlass.getData();
					boolean  status= (Boolean) datamap.get("status");
					if (status) {
						Toast.makeText(getApplicationContext(), "添加购物车成功", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(getApplicationContext(), "添加购物车失败", Toast.LENGTH_SHORT).show();
					}
					finish();
				}else{
					datamap= democlass.getMsg();
					String massageString = maptoString(datamap.get("detailMessage"));
					Toast.makeText(SelectActivity.this, massageString,Toast.LENGTH_SHORT).show();
				}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_layout);
		haoJiaHttpRequestInterface=new SellaVikHttpRequestImpl(this);
		// A full-width, content-height window lets the activity appear as a panel over the
		// previous screen.
		this.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Views must be bound before Init, because Init's listeners and the loaders' callbacks
		// write to these fields.
		findView();// 获得所有控件ID
		Init();
	}

	/**
	 * Chooses the loader: both ids "0" calls getData; e.g. promotionId "5" with timePromotionId
	 * "0" calls getTypeData("5"); "0" and "7" with btntype "shopbtn" calls getTypeData("7"); with
	 * "5" and "7" it calls getTypeData for "5" and twice for "7", and because each callback
	 * overwrites the lists and adapters, the last reply to arrive decides what is shown.
	 */
	public void Init() {
		getBundle();
		// With no "promotionId" extra nothing is loaded and neither grid gets a click listener.
		if (promotionId != null) {
			if (promotionId.equals("0") && timePromotionId.equals("0")) {
				getData();
			} else {
				if (!promotionId.equals("0")) {
					getTypeData(promotionId);
				}
				if (!timePromotionId.equals("0") && !btntype.equals("purchase")) {
					getTypeData(timePromotionId);
				}
				if (!promotionId.equals("0") && !timePromotionId.equals("0") && !btntype.equals("purchase")) {
					getTypeData(timePromotionId);
				}
			}

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// The adapter position is set first because the promotion branch below reads
					// selectAdapter.getPosition() rather than the tapped position.
					selectAdapter.setPosition(position);
					selectAdapter.notifyDataSetChanged();
					// Without a promotion the choice is stored and cotamaflg cleared, so
					// handlersku only refreshes price and image for the new pair instead of
					// submitting.
					if (promotionId.equals("0") && timePromotionId.equals("0")) {
						select_itemColorId_str = selectItemTypeListBeans.get(position).getItemTypeId();
						select_itemColorSt_str = selectItemTypeListBeans.get(position).getTypeTitle();
						skuImageUrl=selectItemTypeListBeans.get(position).getTypeImageUrl();
						cotamaflg=false;
						Getquerysku();
					} else {
						// Promotion rule shared by both grids, the quantity buttons, Getrequest
						// and Seckill: e.g. promotionId "5" and timePromotionId "7" give "7" for
						// btntype "paybtn" but "5" for "purchase", and both "0" give null.
						String promotion=null;
						if (!promotionId.equals("0")) {
							promotion = promotionId;
						}
						if (!timePromotionId.equals("0") && !btntype.equals("purchase")) {
							promotion = timePromotionId;
						}
						select_itemColorId_str = selectItemTypeListBeans.get(selectAdapter.getPosition()).getItemTypeId();
						select_itemColorSt_str = selectItemTypeListBeans.get(selectAdapter.getPosition()).getTypeTitle();
						itemType = selectItemTypeListBeans.get(selectAdapter.getPosition()).getItemTypeId();
						// itemTypes always puts the first list's id before the second list's,
						// whichever grid was tapped, so the pair sent to getPrice has the same
						// order from both listeners.
						itemTypes = selectItemTypeListBeans.get(selectAdapter.getPosition()).getItemTypeId() + "," + selectItemTypeListBeans2.get(sizeAdapter.getPosition()).getItemTypeId();
						getPrice(itemcode, promotion, itemType, itemTypes);
					}

					// Loads the tapped entry's image into the large preview asynchronously; the
					// callback replaces whatever image was there when it completes.
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(
							selectItemTypeListBeans.get(position).getTypeImageUrl(),
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(
										String imageUri, View view, Bitmap loadedImage) {
									image_view.setImageBitmap(loadedImage);
								}
							});

				}
			});

			// Mirrors the first grid's listener for the second list, with sizeAdapter's position
			// and the second list's fields.
			size_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					sizeAdapter.setPosition(position);
					sizeAdapter.notifyDataSetChanged();
					if (promotionId.equals("0") && timePromotionId.equals("0")) {
						select_itemTypeId_str = selectItemTypeListBeans2.get(position).getItemTypeId();
						select_itemTypeSt_str = selectItemTypeListBeans2.get(position).getTypeTitle();
						skuImageUrl = selectItemTypeListBeans2.get(position).getTypeImageUrl();
						cotamaflg=false;
						Getquerysku();
					} else {
						String promotion=null;
						if (!promotionId.equals("0")) {
							promotion = promotionId;
						}
						if (!timePromotionId.equals("0") && !btntype.equals("purchase")) {
							promotion = timePromotionId;
						}
						select_itemTypeId_str = selectItemTypeListBeans2.get(sizeAdapter.getPosition()).getItemTypeId();
						select_itemTypeSt_str = selectItemTypeListBeans2.get(sizeAdapter.getPosition()).getTypeTitle();
						// Here itemType is the second list's id, so getPrice receives the id of
						// whichever list was tapped last as typeId.
						itemType = selectItemTypeListBeans2.get(sizeAdapter.getPosition()).getItemTypeId();
						itemTypes = selectItemTypeListBeans.get(selectAdapter.getPosition()).getItemTypeId() + "," + selectItemTypeListBeans2.get(sizeAdapter.getPosition()).getItemTypeId();
						getPrice(itemcode, promotion, itemType, itemTypes);
					}
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(
							selectItemTypeListBeans2.get(position).getTypeImageUrl(),
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(
										String imageUri, View view, Bitmap loadedImage) {
									image_view.setImageBitmap(loadedImage);
								}
							});

				}
			});
		}
	}

	/**
	 * Leaves every field null when the intent has no extras; "coupon" and "couponNo" come from the
	 * same extras through getStringExtra.
	 */
	public void getBundle() {
		Intent intent=getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			itemcode = bundle.getString("itemCode");
			btntype = bundle.getString("btntype");
			purchase = bundle.getString("purchase");
			timePromotionId = bundle.getString("timePromotionId");
			promotionId = bundle.getString("promotionId");
			String coupon=intent.getStringExtra("coupon");
			couponNo = intent.getStringExtra("couponNo");

			// A coupon starts its own list load in addition to the one Init then chooses, so two
			// replies can both rebuild the adapters.
			if (coupon!=null){
				getCoupon();
			}
		}
	}

	/**
	 * Loads the option lists valid for couponNo for the stored member and fills both grids the way
	 * getData does, but sets no price.
	 */
	private void getCoupon() {
		Map<String, String> map=new HashMap<String, String>();
		memberId=readUsername("memberId.txt");
		map.put("memberId", memberId);
		map.put("couponNo", couponNo);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(SelectActivity.this, HttprequestConstant.COUPON_QUERYITEMTYPE, map, new AsyncHttpResponseHandler(){

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.e("tag", "content================"+content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							JSONObject object=jsonObject.getJSONObject("data");
							// getJSONArray throws JSONException when a key is absent; the catch
							// below only prints it, so every later step in this block is skipped.
							selectItemTypeListBeans = JSON.parseArray(object.getJSONArray("itemTypeList").toString(),SelectItemTypeListBean.class);
							selectItemTypeListBeans2 = JSON.parseArray(object.getJSONArray("itemTypeList2").toString(),SelectItemTypeListBean.class);
							com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(
									object.getString("itemMasterImage"),
									new SimpleImageLoadingListener() {
										@Override
										public void onLoadingComplete(
												String imageUri, View view, Bitmap loadedImage) {
											shoppingimg.setImageBitmap(loadedImage);
										}
									});
							// Like getTypeData, the text is set only when both lists are
							// non-empty.
							if (selectItemTypeListBeans.size() != 0 && selectItemTypeListBeans2.size() != 0) {
								select.setText("选择   "+selectItemTypeListBeans.get(0).getAttributeName()+"   "+selectItemTypeListBeans2.get(0).getAttributeName());
							}
							// Entry 0 becomes the default choice so the confirm checks pass
							// without a tap.
							if (selectItemTypeListBeans.size() > 0) {
								classify.setText(selectItemTypeListBeans.get(0).getAttributeName());
								select_itemColorId_str = selectItemTypeListBeans.get(0).getItemTypeId();
								select_itemColorSt_str =selectItemTypeListBeans.get(0).getTypeTitle();
								skuImageUrl = selectItemTypeListBeans.get(0).getTypeImageUrl();
								com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(
										selectItemTypeListBeans.get(0).getTypeImageUrl(),
										new SimpleImageLoadingListener() {
											@Override
											public void onLoadingComplete(
													String imageUri, View view, Bitmap loadedImage) {
												image_view.setImageBitmap(loadedImage);
											}
										});
							}
							//默认选项
							//样式1
							selectAdapter = new SelectAdapter(SelectActivity.this,selectItemTypeListBeans);
							gridView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
							gridView.setAdapter(selectAdapter);//设置个item有选中效果的SelectedColor颜色/
							// The white selector replaces the grid's own highlight; which entry is
							// chosen is tracked by the adapter's position.
							gridView.setSelector(new ColorDrawable(Color.WHITE));
							selectAdapter.setPosition(0);
							//样式2
							if (selectItemTypeListBeans2.size() > 0) {
								type.setText(selectItemTypeListBeans2.get(0).getAttributeName());
								select_itemTypeId_str = selectItemTypeListBeans2.get(0).getItemTypeId();
								select_itemTypeSt_str = selectItemTypeListBeans2.get(0).getTypeTitle();
								// When the second list is non-empty its entry 0 overwrites
								// skuImageUrl and also requests the preview image, so the preview
								// shows whichever of the two loads completes last.
								skuImageUrl = selectItemTypeListBeans2.get(0).getTypeImageUrl();
								com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(
										selectItemTypeListBeans2.get(0).getTypeImageUrl(),
										new SimpleImageLoadingListener() {
											@Override
											public void onLoadingComplete(
													String imageUri, View view, Bitmap loadedImage) {
												image_view.setImageBitmap(loadedImage);
											}
										});
							}
							sizeAdapter = new SelectSizeAdapter(SelectActivity.this,selectItemTypeListBeans2);
							size_list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
							size_list.setSelector(new ColorDrawable(Color.WHITE));
							size_list.setAdapter(sizeAdapter);
							sizeAdapter.setPosition(0);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

				});
	}

	/**
	 * Loader used when neither promotion applies: the item code is sent both in the URL path and
	 * as "spuCode", and the reply's "price" is shown as returned, not multiplied by the count.
	 */
	public void getData() {
		Map<String, String> map=new HashMap<String, String>();
		map.put("spuCode", itemcode);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(SelectActivity.this, HttprequestConstant.spuCodedetail+itemcode, map, new AsyncHttpResponseHandler(){

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.e("tag", "content================"+content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							JSONObject object=jsonObject.getJSONObject("data");
							JSONArray itemtypelist2=object.getJSONArray("itemTypeList2");
							selectItemTypeListBeans = JSON.parseArray(object.getJSONArray("itemTypeList").toString(),SelectItemTypeListBean.class);
							selectItemTypeListBeans2 = JSON.parseArray(object.getJSONArray("itemTypeList2").toString(),SelectItemTypeListBean.class);
							String price=object.getString("price");
							selectprice.setText("¥"+price);
							// itemMasterImage is only set here, and immediatePay later sends it as
							// the sku image.
							itemMasterImage = object.getString("itemMasterImage");
							com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(
									itemMasterImage,
									new SimpleImageLoadingListener() {
										@Override
										public void onLoadingComplete(
												String imageUri, View view, Bitmap loadedImage) {
											shoppingimg.setImageBitmap(loadedImage);
										}
									});
							if (selectItemTypeListBeans.size() != 0 && selectItemTypeListBeans2.size() != 0) {
								select.setText("选择   "+selectItemTypeListBeans.get(0).getAttributeName()+"   "+selectItemTypeListBeans2.get(0).getAttributeName());
							}
							if (selectItemTypeListBeans.size() > 0) {
								classify.setText(selectItemTypeListBeans.get(0).getAttributeName());
								select_itemColorId_str = selectItemTypeListBeans.get(0).getItemTypeId();
								select_itemColorSt_str =selectItemTypeListBeans.get(0).getTypeTitle();
								skuImageUrl = selectItemTypeListBeans.get(0).getTypeImageUrl();
								com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(
										selectItemTypeListBeans.get(0).getTypeImageUrl(),
										new SimpleImageLoadingListener() {
											@Override
											public void onLoadingComplete(
													String imageUri, View view, Bitmap loadedImage) {
												image_view.setImageBitmap(loadedImage);
											}
										});
							}
							//默认选项
							//样式1
							selectAdapter = new SelectAdapter(SelectActivity.this,selectItemTypeListBeans);
							gridView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
							gridView.setAdapter(selectAdapter);//设置个item有选中效果的SelectedColor颜色/
							gridView.setSelector(new ColorDrawable(Color.WHITE));
							selectAdapter.setPosition(0);
							//样式2
							if (selectItemTypeListBeans2.size() > 0) {
								type.setText(selectItemTypeListBeans2.get(0).getAttributeName());
								select_itemTypeId_str = selectItemTypeListBeans2.get(0).getItemTypeId();
								select_itemTypeSt_str = selectItemTypeListBeans2.get(0).getTypeTitle();
								skuImageUrl = selectItemTypeListBeans2.get(0).getTypeImageUrl();
								com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(
										selectItemTypeListBeans2.get(0).getTypeImageUrl(),
										new SimpleImageLoadingListener() {
											@Override
											public void onLoadingComplete(
													String imageUri, View view, Bitmap loadedImage) {
												image_view.setImageBitmap(loadedImage);
											}
										});
							}
							sizeAdapter = new SelectSizeAdapter(SelectActivity.this,selectItemTypeListBeans2);
							size_list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
							size_list.setSelector(new ColorDrawable(Color.WHITE));
							size_list.setAdapter(sizeAdapter);
							sizeAdapter.setPosition(0);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

				});
	}

	/**
	 * The parameter shadows the promotionId field, so the id passed by Init is what is sent; after
	 * filling both grids it queries the price for the default entry-0 pair.
	 */
	private void getTypeData(String promotionId) {
		Map<String, String> map=new HashMap<String, String>();
		map.put("itemCode", itemcode);
		map.put("promotionId", promotionId);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(SelectActivity.this,HttprequestConstant.itemtypelistbypromotionid, map, new AsyncHttpResponseHandler(){

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.e("tag", "content================"+content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							JSONObject object=jsonObject.getJSONObject("data");
							selectItemTypeListBeans = JSON.parseArray(object.getJSONArray("itemTypeList").toString(),SelectItemTypeListBean.class);
							selectItemTypeListBeans2 = JSON.parseArray(object.getJSONArray("itemTypeList2").toString(),SelectItemTypeListBean.class);
							com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(
									object.getString("itemMasterImage"),
									new SimpleImageLoadingListener() {
										@Override
										public void onLoadingComplete(
												String imageUri, View view, Bitmap loadedImage) {
											shoppingimg.setImageBitmap(loadedImage);
										}
									});
							if (selectItemTypeListBeans.size() != 0 && selectItemTypeListBeans2.size() != 0) {
								select.setText("选择   "+selectItemTypeListBeans.get(0).getAttributeName()+"   "+selectItemTypeListBeans2.get(0).getAttributeName());
							}
							if (selectItemTypeListBeans.size() > 0) {
								classify.setText(selectItemTypeListBeans.get(0).getAttributeName());
								select_itemColorId_str = selectItemTypeListBeans.get(0).getItemTypeId();
								select_itemColorSt_str =selectItemTypeListBeans.get(0).getTypeTitle();
								skuImageUrl = selectItemTypeListBeans.get(0).getTypeImageUrl();
								com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(
										selectItemTypeListBeans.get(0).getTypeImageUrl(),
										new SimpleImageLoadingListener() {
											@Override
											public void onLoadingComplete(
													String imageUri, View view, Bitmap loadedImage) {
												image_view.setImageBitmap(loadedImage);
											}
										});
							}
							//默认选项
							//样式1
							selectAdapter = new SelectAdapter(SelectActivity.this,selectItemTypeListBeans);
							gridView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
							gridView.setAdapter(selectAdapter);//设置个item有选中效果的SelectedColor颜色/
							gridView.setSelector(new ColorDrawable(Color.WHITE));
							selectAdapter.setPosition(0);
							//样式2
							selectItemTypeListBeans2 = JSON.parseArray(object.getJSONArray("itemTypeList2").toString(),SelectItemTypeListBean.class);
							if (selectItemTypeListBeans2.size() > 0) {
								type.setText(selectItemTypeListBeans2.get(0).getAttributeName());
								select_itemTypeId_str = selectItemTypeListBeans2.get(0).getItemTypeId();
								select_itemTypeSt_str = selectItemTypeListBeans2.get(0).getTypeTitle();
								skuImageUrl = selectItemTypeListBeans2.get(0).getTypeImageUrl();
								com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(
										selectItemTypeListBeans2.get(0).getTypeImageUrl(),
										new SimpleImageLoadingListener() {
											@Override
											public void onLoadingComplete(
													String imageUri, View view, Bitmap loadedImage) {
												image_view.setImageBitmap(loadedImage);
											}
										});
							}
							sizeAdapter = new SelectSizeAdapter(SelectActivity.this,selectItemTypeListBeans2);
							size_list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
							size_list.setSelector(new ColorDrawable(Color.WHITE));
							size_list.setAdapter(sizeAdapter);
							sizeAdapter.setPosition(0);
							// The first price query uses entry 0 of both lists, so it is made only
							// when both lists are non-empty.
							if (selectItemTypeListBeans.size() > 0 && selectItemTypeListBeans2.size() > 0) {
								itemType = selectItemTypeListBeans.get(0).getItemTypeId();
								itemTypes = selectItemTypeListBeans.get(0).getItemTypeId() + "," + selectItemTypeListBeans2.get(0).getItemTypeId();
								getPrice(itemcode,promotionId,itemType,itemTypes);
							}

						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

				});
	}

	/**
	 * Posts the current pair and count, then shows the coupon description and "total" subtotal,
	 * and searches "skuList" for the sku matching selectedTypes to update stock cap, skuCode,
	 * titles and unit price.
	 */
	private void getPrice(String itemcode, String promotionId, String typeId, final String selectedTypes) {
		Map<String, String> map=new HashMap<String, String>();
		map.put("itemCode", itemcode);
		map.put("promotionId", promotionId);
		map.put("typeId", typeId);
		map.put("selectedTypes", selectedTypes);
		map.put("quantity", String.valueOf(select_itemQuantity_str));
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(SelectActivity.this,HttprequestConstant.itemtypelistbypromotion, map, new AsyncHttpResponseHandler(){

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.e("tag", "content3333333333333333333333================"+content);
						// Recorded before parsing, so itemTypeIds follows the last reply received
						// even when its body fails to parse.
						itemTypeIds = selectedTypes;
						try {
							JSONObject jsonObject = new JSONObject(content);
							JSONObject object=jsonObject.getJSONObject("data");
							String couponDes=object.getString("couponDes");
							text.setText("("+couponDes+")");
							tv_xj.setText("小计：￥"+object.getString("total"));
							JSONArray array=object.getJSONArray("skuList");
							for (int i = 0; i <array.length(); i++) {
								JSONObject item=array.getJSONObject(i);
								String itemTypeId= item.getString("itemTypeIds");
								// Each sku's ids are compared in both orders, e.g. selectedTypes
								// "11,22" matches an entry whose "itemTypeIds" is "22,11" through
								// selet_id; the code expects two comma-joined ids per entry.
								String itemTypeIds[]=itemTypeId.split(",");
								String selet_id=itemTypeIds[1]+","+itemTypeIds[0];
								if (itemTypeId.equals(selectedTypes) || selet_id.equals(selectedTypes)){
									actualQuantity=item.getString("actualQuantity");
									skuCode=item.getString("skuCode");
									String typeTitie= item.getString("typeTitie");
									// The title is split on a comma with its second part going to
									// the first list's title and its first part to the second's,
									// e.g. "L,Red" sets select_itemColorSt_str to "Red" and
									// select_itemTypeSt_str to "L".
									String type[]=typeTitie.split(",");
									select_itemColorSt_str=type[1];
									select_itemTypeSt_str=type[0];
									String price= item.getString("skuPrice");
									selectprice.setText("¥"+price);
									break;
								}

							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

				});
	}

	/**
	 * Binds all views and installs every listener except the grids' click listeners, which Init
	 * adds once lists are requested.
	 */
	private void findView(){
		OnClick listener=new OnClick();
		classify=(TextView) findViewById(R.id.classify);
		type=(TextView) findViewById(R.id.type);
		gridView=(GridView)findViewById(R.id.color_list);
		size_list=(GridView)findViewById(R.id.size_list);
		size_layout=(LinearLayout)findViewById(R.id.size_layout);
		image_view=(ImageView)findViewById(R.id.image_shop);
		close=(TextView)findViewById(R.id.close);
		select=(TextView)findViewById(R.id.select);
		text=(TextView)findViewById(R.id.text);
		tv_xj=(TextView)findViewById(R.id.tv_xj);
		// Focus goes to a label so the quantity field does not start focused when the panel opens.
		classify.setFocusable(true);
		classify.setFocusableInTouchMode(true);
		classify.requestFocus();
		linearLayout_root=(RelativeLayout)findViewById(R.id.linearLayout_root);
		// Clicks on the panel body are consumed here, so they never reach onTouchEvent, which
		// closes the activity for touches no view handles.
		linearLayout_root.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
			}
		});
		close.setOnClickListener(listener);
		quantity_view=(EditText) findViewById(R.id.quantity);
		// Tapping the field moves the cursor to the end of the number.
		quantity_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Editable s = quantity_view.getText(); //获取文本框内容
				Selection.setSelection(s, s.length());//选择动作
			}
		});
		// Set before the watcher is attached, so this initial "1" does not run the clamping logic.
		select_itemQuantity_str=1;
		quantity_view.setText(String.valueOf(select_itemQuantity_str));
		quantity_view.addTextChangedListener(new TextWatcher() {

			// 输入框内容转化成文本后回调
			@Override
			public void afterTextChanged(Editable s) {
				Log.d("TAG", "afterTextChanged--------------->");
				String num =s.toString();
				if (actualQuantity==null) {
					actualQuantity="99";
				}
				if (num!=null && !"".equals(num)) {
					int i= Integer.parseInt(num);
					if (i<1) {
						i=1;
						// This setText re-enters the watcher with the clamped value, which then
						// passes both checks, so the recursion stops after one round.
						quantity_view.setText(String.valueOf(i));
						Toast.makeText(getApplicationContext(), "数量不能小于1", 3).show();
					}else if (i>Math.max(1, Integer.valueOf(actualQuantity))) {
						i=Math.max(1, Integer.valueOf(actualQuantity));
						quantity_view.setText(String.valueOf(i));
						Toast.makeText(getApplicationContext(), "数量不能大于"+actualQuantity, 3).show();
					}
					select_itemQuantity_str=i;
					Editable se = quantity_view.getText(); //获取文本框内容
					Selection.setSelection(se, se.length());//选择动作
				}

			}

			// 输入框内容变化前回调、
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {

			}

			// 输入框内容变化时回调
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

			}
		});
		// Raises the count by one up to actualQuantity, e.g. with a cap of "3" a count of 3 stays
		// 3 and shows the stock toast; either way the price is queried again for the current
		// count.
		addquantity_view=(TextView) findViewById(R.id.addquantity);
		addquantity_view.setOnClickListener(new View.OnClickListener() {

					@SuppressLint("ResourceAsColor")
					@Override
					public void onClick(View v) {
						if (actualQuantity==null) {
							actualQuantity="99";
						}
						if (select_itemQuantity_str < Integer.valueOf(actualQuantity)){
							select_itemQuantity_str++;
							// setText also runs the text watcher, which re-checks the new value
							// against the cap.
							quantity_view.setText(String.valueOf(select_itemQuantity_str));
							quantity_view.setTextColor(getResources().getColor(R.color.greens));

						}
						else if (select_itemQuantity_str >= Integer.valueOf(actualQuantity)) {
							select_itemQuantity_str = Integer.valueOf(actualQuantity);
							Toast.makeText(SelectActivity.this, "库存不足", Toast.LENGTH_LONG).show();
						}
						// Same split as the grid taps: the sku query without a promotion,
						// otherwise getPrice with the promotion rule.
						if (promotionId.equals("0") && timePromotionId.equals("0")) {
							Getquerysku();
						} else {
							String promotion=null;
							if (!promotionId.equals("0")) {
								promotion = promotionId;
							}

							if (!timePromotionId.equals("0") && !btntype.equals("purchase")) {
								promotion = timePromotionId;
							}
							// getPrice runs only after a promotion loader or a grid tap has filled
							// itemType and itemTypes.
							if (itemType != null && itemTypes != null) {
								getPrice(itemcode, promotion, itemType, itemTypes);
							}
						}
					}
				});
		// Lowers the count by one but not below 1, restores the default text color on reaching 1,
		// and then re-queries the price like the plus button.
		minusquantity_view=(TextView) findViewById(R.id.minusquantity);
		minusquantity_view.setOnClickListener(new View.OnClickListener() {
					@SuppressLint("ResourceAsColor")
					@Override
					public void onClick(View v) {
						if (select_itemQuantity_str > 1) {
							minusquantity_view.setClickable(true);
							if (select_itemQuantity_str >1) {
								select_itemQuantity_str--;
								quantity_view.setText(String.valueOf(select_itemQuantity_str));
								if (select_itemQuantity_str==1) {
									quantity_view.setTextColor(getResources().getColor(R.color.title_color));
								}
							}
						}
						if (promotionId.equals("0") && timePromotionId.equals("0")) {
							Getquerysku();
						}else {
							String promotion=null;
							if (!promotionId.equals("0")) {
								promotion = promotionId;
							}
							if (!timePromotionId.equals("0") && !btntype.equals("purchase")) {
								promotion = timePromotionId;
							}
							if (itemType!=null && itemTypes!=null){
								getPrice(itemcode,promotion,itemType,itemTypes);
							}
						}
					}
				});

		// Validates in order (count text, first-list id, second-list id) and then dispatches on
		// btntype; finish() is called right after the dispatch, so the replies to the requests
		// started here arrive after the activity has begun finishing.
		confrim_textView=(TextView)findViewById(R.id.confrim);
		confrim_textView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if("".equals(quantity_view.getText().toString())){
							Toast.makeText(getApplicationContext(), "请填写商品数量", Toast.LENGTH_SHORT).show();
						}else if (select_itemColorId_str==null || "".equals(select_itemColorId_str)){
							Toast.makeText(getApplicationContext(), "请选择商品分类", Toast.LENGTH_SHORT).show();
						}else if (select_itemTypeId_str==null || "".equals(select_itemTypeId_str) ){
							Toast.makeText(getApplicationContext(), "请选择商品尺寸", Toast.LENGTH_SHORT).show();
						}else{
							Log.e("tag","11111----"+btntype);
							// For "paybtn" with a time promotion the pair comes from the last
							// getPrice reply in "first,second" order; otherwise the pair is built
							// as "second-list id,first-list id", e.g. "22,11".
							if ("paybtn".equals(btntype)) {
								cotamaflg=true;
								if (!timePromotionId.equals("0") && !btntype.equals("purchase")) {
									Getrequest(itemTypeIds);
								}else {
									Getrequest(select_itemTypeId_str+","+select_itemColorId_str);
								}
							}else if("shopbtn".equals(btntype)) {
								cotamaflg=true;
								Intent intent=new Intent();
								Bundle bundles=new Bundle();
								bundles.putString("itemTypeIds", select_itemColorId_str+","+select_itemTypeId_str);
								bundles.putInt("quantity", select_itemQuantity_str);
								intent.putExtras(bundles);
								// The result carries "first-list
								// id,second-list id" and the count back to the caller.
								context.setResult(RESULT_OK, intent);
								Getquerysku();
							}else if("purchase".equals(btntype)){
								Seckill();
							}else{
								// Any other btntype opens the cart screen, passing on couponNo.
								Intent intent=new Intent(getApplicationContext(),ShoppingCartActivity.class);
								intent.putExtra("couponNo", couponNo);
								startActivity(intent);
							}
							finish();
						}
					}
				});

		// The add-to-cart view only closes the panel; it sends nothing.
		add_shoppingcart=(TextView) findViewById(R.id.add_shoppingcart);
		add_shoppingcart.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// Bound after the listeners, but before any reply can arrive, since loader callbacks run
		// only after onCreate returns.
		shoppingimg=(ImageView)findViewById(R.id.shoppingimg);
		selectprice=(TextView)findViewById(R.id.selectprice);
	}

	/**
	 * Queries the sku for "first,second" and opens the pay screen with the parsed bean, the pair,
	 * the count and both titles.
	 */
	private void ImmediatePay() {
		Map<String,String> map=new HashMap<String, String>();
		map.put("itemCode", itemcode);
		map.put("itemTypeIds", select_itemColorId_str+","+select_itemTypeId_str);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(SelectActivity.this, HttprequestConstant.getquerysku, map, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("tag", "content================"+content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					immediatePayBeans = JSON.parseObject(jsonObject.getJSONObject("data").toString(),ImmediatePayBean.class);
					Intent intent=new Intent(getApplicationContext(),ImmediatePayActivity.class);
					intent.putExtra("immediatePayBeans", immediatePayBeans);
					Bundle bundle=new Bundle();
					bundle.putString("itemTypeIds",select_itemColorId_str+","+select_itemTypeId_str);
					bundle.putInt("quantity", select_itemQuantity_str);
					bundle.putString("select_itemTypeSt_str", select_itemTypeSt_str);
					bundle.putString("select_itemColorSt_str", select_itemColorSt_str);
					intent.putExtras(bundle);
					startActivity(intent);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

		});
	}

	/**
	 * Queries the sku for the given pair and, when "success" reads "true", opens the pay screen
	 * with the parsed bean, the pair, count, titles, both lists' entry-0 attribute names and the
	 * chosen promotion; "data" is read before the success check, so a reply without it ends in the
	 * catch.
	 */
	private void Getrequest(final String itemTypeIds) {
		Map<String,String> map=new HashMap<String, String>();
		map.put("itemCode", itemcode);
		map.put("itemTypeIds", itemTypeIds);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(SelectActivity.this, HttprequestConstant.getquerysku, map, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("tag", "content================"+content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					JSONObject object=jsonObject.getJSONObject("data");
					String sucess=jsonObject.getString("success");
					if (sucess.equals("true")){
						skuCode=object.getString("skuCode");
						skuPrice=object.getString("skuPrice");
						DecimalFormat df=new DecimalFormat("###.00");
						typeTitie=object.getString("typeTitie");
						immediatePayBeans = JSON.parseObject(jsonObject.getJSONObject("data").toString(),ImmediatePayBean.class);
						Intent intent=new Intent(getApplicationContext(),ImmediatePayActivity.class);
						intent.putExtra("immediatePayBeans", immediatePayBeans);
						Bundle bundle=new Bundle();
						bundle.putString("itemTypeIds",itemTypeIds);
						bundle.putInt("quantity", select_itemQuantity_str);
						bundle.putString("select_itemTypeSt_str", select_itemTypeSt_str);
						bundle.putString("select_itemColorSt_str",select_itemColorSt_str);
						// Entry 0 of each list supplies the attribute names shown in the header,
						// the same ones loaders put in the select label.
						name1=selectItemTypeListBeans.get(0).getAttributeName();
						name2=selectItemTypeListBeans2.get(0).getAttributeName();

						bundle.putString("name1", name1);
						bundle.putString("name2",name2);
						String promotion=null;
						if (!promotionId.equals("0")) {
							promotion=promotionId;
						}
						if (!timePromotionId.equals("0") && !btntype.equals("purchase")) {
							promotion=timePromotionId;
						}
						bundle.putString("promotion",promotion);
						intent.putExtras(bundle);
						startActivity(intent);
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

		});
	}

	/**
	 * Called only when btntype is "purchase", so the time-promotion branch cannot apply and
	 * promotion is promotionId, or null when that is "0"; a successful reply opens the purchase
	 * screen with the parsed bean, a failed one shows msg.message.
	 */
	private void Seckill() {
		String promotion=null;
		if (!promotionId.equals("0")) {
			promotion=promotionId;
		}
		if (!timePromotionId.equals("0") && !btntype.equals("purchase")) {
			promotion=timePromotionId;
		}
		Map<String ,String > map=new HashMap<String, String>();
		memberId=readUsername("memberId.txt");
		map.put("memberId", memberId);
		map.put("skuCode", skuCode);
		map.put("quantity",String.valueOf(select_itemQuantity_str));
		// deliveryId is sent empty, as in sendDatasumbitbefore.
		map.put("deliveryId","");
		map.put("promotionId",promotion);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(SelectActivity.this, HttprequestConstant.purchase, map, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("tag", "content================"+content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					boolean success=jsonObject.getBoolean("success");
					if (success){
						purchaseBeans = JSON.parseObject(jsonObject.getJSONObject("data").toString(),PurchaseBean.class);
						Intent intent=new Intent(getApplicationContext(),PurchaseActivity.class);
						intent.putExtra("purchasebean", purchaseBeans);
						startActivity(intent);
					}else {
						JSONObject object=jsonObject.getJSONObject("msg");
						Toast.makeText(SelectActivity.this,object.getString("message"),Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

		});
	}

	/**
	 * Shared listener for findView, attached only to the close view, which it handles by
	 * finishing.
	 */
	class OnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.close:
					finish();
					break;
			}
		}
	}

	/**
	 * Runs the sku query on a new thread and hands handlersku to conMinaHttpServerPost for the
	 * reply; the selection fields are read on that thread at the moment it runs.
	 */
	public void Getquerysku()
	{
		new Thread(){
			public void run() {

				SortedMap<String, String> msg = new TreeMap<String, String>();
				msg.put("itemCode", itemcode);
				// The pair is sent in "first,second" order, the same order getPrice builds.
				msg.put("itemTypeIds", select_itemColorId_str+","+select_itemTypeId_str);
				Map<String,Object> msgmap=new HashMap<String, Object>();
				Map<String,Object> map = PackageSendData(msg);
				DemoClass querydata=getLocalDataListHttp(HttprequestConstant.getquerysku,map);
				conMinaHttpServerPost(HttprequestConstant.getquerysku, handlersku, map, false);
			};
		}.start();
	}

	/**
	 * Sends the pre-submit check for skuCode and the count on a background thread, with
	 * handlerbefore receiving the reply; it sends the promotionId field directly rather than
	 * applying the time-promotion rule.
	 */
	public void sendDatasumbitbefore() {
		new Thread(){
			public void run() {
				SortedMap<String, String> msg = new TreeMap<String, String>();
				memberId=readUsername("memberId.txt");
				msg.put("memberId", memberId);
				msg.put("skuCode", skuCode);
				msg.put("quantity", String.valueOf(select_itemQuantity_str));
				msg.put("deliveryId","");
				msg.put("promotionId",promotionId);
				Map<String,Object> msgmap=new HashMap<String, Object>();
				Map<String,Object> map = PackageSendData(msg);
				conMinaHttpServerPost(HttprequestConstant.fastsubmitbefore, handlerbefore, map, false);
			};
		}.start();
	}

	/**
	 * Opens the pay screen at most once per resume: the flag is cleared before starting the
	 * activity and onResume sets it again.
	 */
	public void immediatePay() {
		if (immediatePayflg) {
			immediatePayflg = false;
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("itemTypeIds", select_itemColorId_str + "," + select_itemTypeId_str);
			bundle.putInt("quantity", select_itemQuantity_str);
			bundle.putString("skuCode", skuCode);
			bundle.putString("skuImageUrl", itemMasterImage);
			bundle.putString("skuPrice", skuPrice);
			bundle.putString("select_itemTypeSt_str", select_itemTypeSt_str);
			bundle.putString("select_itemColorSt_str", select_itemColorSt_str);
			intent.putExtras(bundle);
			intent.setClass(SelectActivity.this,ImmediatePayActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * Sends the cart add for skuCode and the count on a background thread; handleraddcart
	 * processes the reply, reading memberId into a local rather than the shared field.
	 */
	public void Addcart() {
		new Thread(){
			public void run() {
				SortedMap<String, String> msg = new TreeMap<String, String>();
				msg.put("quantity", String.valueOf(select_itemQuantity_str));
				msg.put("skuCode",skuCode);
				String memberId=readUsername("memberId.txt");
				msg.put("memberId", memberId);
				Map<String,Object> msgmap=new HashMap<String, Object>();
				Map<String,Object> map = PackageSendData(msg);
				DemoClass cartdata=getLocalDataListHttp(HttprequestConstant.addcart,map);
				conMinaHttpServerPost(HttprequestConstant.addcart, handleraddcart, map, false);
			};
		}.start();
	}

	/**
	 * Sends the second-list id to the sku-list endpoint and parses the reply's "data" object.
	 */
	private void Itemqueryskulist() {
		Map<String , String> map=new HashMap<String, String>();
		map.put("itemTypeIds", select_itemTypeId_str);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(SelectActivity.this, HttprequestConstant.itemqueryskulist, map, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					JSONObject object=jsonObject.getJSONObject("data");

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

		});
	}

	/**
	 * Touches no view consumed, such as those outside the panel, close the activity.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	public boolean immediatePayflg = true;
	@Override
	protected void onResume() {
		super.onResume();
		// Re-arms immediatePay when the user comes back, so another confirm can open the pay
		// screen again.
		immediatePayflg = true;
	}
	private SelectSizeAdapter sizeAdapter;
	private SelectAdapter selectAdapter;
	/**
	 * Used by the confirm button to set the result on the activity from inside the anonymous
	 * listener.
	 */
	private SelectActivity context=this;
	PurchaseBean purchaseBeans;
	ImmediatePayBean immediatePayBeans;
	public DemoClass democlass;
	public DemoClass democlasscommand;
	private boolean cotamaflg=false;
	/**
	 * Subtotal label, filled by getPrice from the reply's "total".
	 */
	TextView tv_xj;
}
