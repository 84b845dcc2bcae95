/*
 * Shows a window-sized picker for a coupon item: the user picks one entry from each of two
 * attribute lists, the pair is resolved to a SKU, and that SKU is added to the cart. onCreate
 * sizes the window and calls findView, which wires the listeners and then calls getBundle.
 * getBundle reads the coupon extras and, when the "coupon" extra is present, getData fills both
 * grids and preselects the first entry of each. The select_* fields are shared state, written by
 * getData and by grid clicks and read by Getquerysku. Confirming runs Getquerysku, which finds the
 * SKU and then calls AddCart to post it and leave the screen.
 */
package cn.sellavik.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.adapter.SelectAdapter;
import cn.sellavik.adapter.SelectSizeAdapter;
import cn.sellavik.bean.SelectItemTypeListBean;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.key.HttprequestConstant;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponSelectActivity extends CommonActivity {
	private TextView classify, type, select, confrim, close;
	private ImageView shoppingimg,image_view;

	private SelectAdapter selectAdapter;
	private SelectSizeAdapter sizeAdapter;
	private GridView size_list, gridView;
	private RelativeLayout linearLayout_root;

	public String itemcode;
	/**
	 * The *Color* fields track the choice in the first grid (color_list) and the *Type* fields
	 * track the second grid (size_list); the two ids make up the SKU key.
	 */
	public String select_itemTypeSt_str, select_itemColorSt_str, select_itemTypeId_str,
			select_itemColorId_str;

	/**
	 * Created in onCreate before findView, because findView's getBundle may call getData, which
	 * uses it at once.
	 */
	SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
	/**
	 * Parsed from data.itemTypeList, and the list below from data.itemTypeList2; both stay null
	 * until getData's response has been parsed.
	 */
	List<SelectItemTypeListBean> selectItemTypeListBeans;
	List<SelectItemTypeListBean> selectItemTypeListBeans2;
	/**
	 * Written by Getquerysku from the matching skuList entry and read by AddCart.
	 */
	private String skuCode;
	private TextView add_shoppingcart;
	private String itemTypeIds;
	/**
	 * Taken from the launching intent and sent with every request in this class.
	 */
	private String couponNo;
	/**
	 * Also from the intent: when null no data is loaded, and its value decides where AddCart
	 * navigates.
	 */
	private String coupon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_select);
		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
		// Width fills the screen and height wraps the content, so the activity is laid out like a
		// bottom sheet or dialog.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		findView();
	}

	private void findView() {
		select = (TextView) findViewById(R.id.select);
		classify = (TextView) findViewById(R.id.classify);
		type = (TextView) findViewById(R.id.type);
		// Every image load in this class, master image or entry image, draws into this one view.
		image_view = (ImageView) findViewById(R.id.shoppingimg);
		gridView = (GridView) findViewById(R.id.color_list);
		size_list = (GridView) findViewById(R.id.size_list);
		confrim=(TextView)findViewById(R.id.confrim);
		close=(TextView)findViewById(R.id.close);
		add_shoppingcart=(TextView)findViewById(R.id.add_shoppingcart);
		// This button only closes the picker; the cart request runs from confrim.
		add_shoppingcart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();	
			}
		});
		
		linearLayout_root = (RelativeLayout)findViewById(R.id.linearLayout_root);
		// Consume clicks on the content so they don't reach the outside-touch dismissal
		linearLayout_root.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Runs after the view lookups because getData's response handler writes into classify,
		// type and both grids.
		getBundle();  // 获取数据
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private String itemType;
			private String itemTypes;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter keeps the chosen index itself; notifyDataSetChanged redraws the
				// cells so the new choice shows.
				selectAdapter.setPosition(position);
				selectAdapter.notifyDataSetChanged();
				// The clicked entry's id becomes the first half of the SKU key built in
				// Getquerysku.
				select_itemColorId_str = selectItemTypeListBeans.get(position)
						.getItemTypeId();
				select_itemColorSt_str = selectItemTypeListBeans.get(position)
						.getTypeTitle();
				select_itemColorId_str = selectItemTypeListBeans
						.get(selectAdapter.getPosition()).getItemTypeId();
				select_itemColorSt_str = selectItemTypeListBeans
						.get(selectAdapter.getPosition()).getTypeTitle();
				// Loads are asynchronous, so after quick successive clicks the preview shows
				// whichever image finishes last.
				ImageLoader.getInstance().loadImage(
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

		size_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same steps as the first grid, but for the second half of the SKU key.
				sizeAdapter.setPosition(position);
				sizeAdapter.notifyDataSetChanged();
				select_itemTypeId_str = selectItemTypeListBeans2.get(position)
						.getItemTypeId();
				select_itemTypeSt_str = selectItemTypeListBeans2.get(position)
						.getTypeTitle();
				select_itemTypeId_str = selectItemTypeListBeans2
						.get(sizeAdapter.getPosition()).getItemTypeId();
				select_itemTypeSt_str = selectItemTypeListBeans2
						.get(sizeAdapter.getPosition()).getTypeTitle();
					
				ImageLoader.getInstance().loadImage(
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
		confrim.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The lookup uses the current select_* values, which start as the first entries
				// and change with grid clicks.
				Getquerysku();

			}
		});


	}
	
	/**
	 * Sends only the second list's id, along with the coupon and member. The SKU is then matched
	 * on both ids: with color id "12" and type id "34" the code is "12,34", and only an
	 * itemTypeIds string equal to it, in that order with no spaces, matches.
	 */
	private void Getquerysku(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("itemTypeIds", select_itemTypeId_str);
		params.put("couponNo", couponNo);
		// Stores the value in the memberId field inherited from CommonActivity before adding it to
		// the request.
		memberId = readUsername("memberId.txt");
		params.put("memberId", memberId);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this,
				HttprequestConstant.COUPONE_QUERYITEMTYPELIST, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// A missing data, skuList, itemTypeIds or skuCode key throws
						// JSONException, which is only printed, so the screen shows no response.
						try {
						JSONObject jsonObject = new JSONObject(content);
						JSONObject data=jsonObject.getJSONObject("data");
						JSONArray skuList=data.getJSONArray("skuList");
						// SKU key is "colorId,typeId"
						String  code = select_itemColorId_str+","+select_itemTypeId_str;
						// When several entries match, the last one wins; when none match, skuCode
						// stays null and nothing is added to the cart.
						skuCode = null;
						for (int i = 0; i < skuList.length(); i++) {
							JSONObject jsonObject2= skuList.getJSONObject(i);
							 String  itemTypeIds=jsonObject2.getString("itemTypeIds");
							if(itemTypeIds.equals(code)){
								skuCode=jsonObject2.getString("skuCode");
							}
							
						}
						if (skuCode != null) {
							AddCart();
						}
						} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				});	
	}
	/**
	 * Always adds a quantity of one. The coupon and member go with the SKU chosen in Getquerysku.
	 */
	protected void AddCart() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("quantity", "1");
		params.put("skuCode", skuCode);
		params.put("couponNo", couponNo);
		String memberId = readUsername("memberId.txt");
		params.put("memberId", memberId);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this,
				HttprequestConstant.addcart, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.e("tag", "content================" + content);							
						try {
								JSONObject jsonObject = new JSONObject(content);
								// org.json's getString also converts a JSON boolean, so both true
								// and "true" pass this test.
								if (jsonObject.getString("success").equals("true")) {
									// The result is discarded; the call only throws, into the
									// catch below, when data is absent or not an object.
									jsonObject.getJSONObject("data");
									// The value "coupon" sends the user to the cart. Any other
									// non-null value returns to CouponActivity.
									if(coupon.equals("coupon")){
										Intent intent = new Intent(getApplicationContext(), ShoppingCartActivity.class);
										startActivity(intent);
									}else{
										Intent intent = new Intent(getApplicationContext(),CouponActivity.class);
										startActivity(intent);	
									}
									// Finishing after startActivity takes the picker off the back
									// stack.
									finish();
								}else{
									JSONObject jsonObject2 = new JSONObject(content);
									// A failure reply must carry msg.message; without it the
									// JSONException is printed and no toast appears.
									String message = jsonObject2.getJSONObject("msg").getString("message");
									Toast.makeText(getApplicationContext(), message, 3).show();
								}
						} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				});	
		
	}
	

	
	/**
	 * Without a "coupon" extra, getData is never called, so both grids stay without adapters and
	 * both lists stay null.
	 */
	public void getBundle(){
		Intent intent = getIntent();
		coupon=intent.getStringExtra("coupon");
		couponNo=intent.getStringExtra("couponNo");
		if(coupon!=null){
			getData();
		}
	}

	/**
	 * Asks the server for the coupon item's two attribute lists and its master image. It fills the
	 * header, both grids and the preview, and preselects index 0 of each list.
	 */
	private void getData() {
		Map<String, String> params = new HashMap<String, String>();
		memberId = readUsername("memberId.txt");
		params.put("memberId", memberId);
		params.put("couponNo", couponNo);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this,
				HttprequestConstant.COUPON_QUERYITEMTYPE, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.e("tag", "content================" + content);							
						try {
							JSONObject jsonObject = new JSONObject(content);
							JSONObject data = jsonObject.getJSONObject("data");
							selectItemTypeListBeans = JSON.parseArray(
									data.getJSONArray("itemTypeList")
											.toString(),
									SelectItemTypeListBean.class);
							selectItemTypeListBeans2 = JSON.parseArray(
									data.getJSONArray("itemTypeList2")
											.toString(),
									SelectItemTypeListBean.class);
							// The master image load is started first, but the first-entry loads
							// below also target image_view, so the one that finishes last is
							// shown.
							ImageLoader.getInstance()
									.loadImage(
											data.getString("itemMasterImage"),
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
							// The combined header is set only when both lists have entries; the
							// attribute name of each list's first entry labels it.
							if (selectItemTypeListBeans.size() > 0
									&& selectItemTypeListBeans2.size() > 0) {
								select.setText("选择   "
										+ selectItemTypeListBeans.get(0).getAttributeName()
										+ "   "
										+ selectItemTypeListBeans2.get(0).getAttributeName());
							}
							
									// Preselects the first entry, so confirming without a click
									// still builds a full key.
									if (selectItemTypeListBeans.size() > 0) {
										classify.setText(selectItemTypeListBeans
												.get(0).getAttributeName());
										select_itemColorId_str = selectItemTypeListBeans
												.get(0).getItemTypeId();
										select_itemColorSt_str = selectItemTypeListBeans
												.get(0).getTypeTitle();

										ImageLoader
												.getInstance()
												.loadImage(
														selectItemTypeListBeans
																.get(0)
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

									// The adapter is attached even for an empty list, and
									// setPosition(0) marks the first cell as chosen to match the
									// preselection above.
									selectAdapter = new SelectAdapter(
											CouponSelectActivity.this,
											selectItemTypeListBeans);
									// Single choice with a plain white selector in place of the
									// default one.
									gridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
									gridView.setAdapter(selectAdapter);
									gridView.setSelector(new ColorDrawable(
											Color.WHITE));
									selectAdapter.setPosition(0);

									if (selectItemTypeListBeans2.size() > 0) {
										type.setText(selectItemTypeListBeans2.get(0).getAttributeName());
										select_itemTypeId_str = selectItemTypeListBeans2.get(0).getItemTypeId();
										select_itemTypeSt_str = selectItemTypeListBeans2.get(0).getTypeTitle();

										ImageLoader
												.getInstance()
												.loadImage(
														selectItemTypeListBeans2
																.get(0)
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
									// Mirrors the first grid's setup for the second list.
									sizeAdapter = new SelectSizeAdapter(
											CouponSelectActivity.this,
											selectItemTypeListBeans2);
									size_list
											.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
									size_list.setSelector(new ColorDrawable(
											Color.WHITE));
									size_list.setAdapter(sizeAdapter);
									sizeAdapter.setPosition(0);
								} catch (JSONException e) {
									e.printStackTrace();
								}
					}
				});
	}


	/**
	 * The activity gets only touches that no view consumed, which means touches outside the
	 * content. Those close the picker, and returning true marks the event as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

}
