/*
 * Lets the user pick one option from each of two attribute grids and a quantity, then confirm into
 * one of several flows: an immediate-pay screen, an add-to-cart request, a purchase request or the
 * shopping cart screen. The launch extras read in getBundle decide where the option lists come
 * from: getData when both promotion ids are "0", getTypeData for each promotion that applies, and
 * getCoupon when a coupon extra is present. Each of these responses fills both grids and
 * preselects their first entries. Later taps and quantity changes either start Getquerysku, whose
 * reply is handled on the main thread by handlersku, or call getPrice for promotion pricing. State
 * passes through fields rather than parameters: the responses write the selected ids and titles,
 * the quantity, skuCode and actualQuantity, and the confirm button reads them, so a confirm uses
 * whatever the last completed response stored.
 */
package cn.sellavik.ui.subpages;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.bean.ImmediatePayBean;
import cn.sellavik.bean.PurchaseBean;
import cn.sellavik.bean.SelectItemTypeListBean;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.adapter.SelectAdapter;
import cn.sellavik.ui.adapter.SelectSizeAdapter;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.util.Helper;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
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

    /**
     * The activity itself, used as the Context for the request helper and the adapters, including
     * inside anonymous callbacks where a bare this would mean the callback.
     */
    private SelectActivity context = this;

    private GridView gridView;
    private GridView size_list;
    private EditText quantity_view;
    private TextView selectprice;
    private List<Map<String, Object>> itemTypeList;
    private TextView minusquantity_view;
    private TextView addquantity_view;
    private TextView type;
    private TextView classify;
    private TextView add_shoppingcart;
    private ImageView shoppingimg;
    private String purchase;
    /**
     * Confirm-button mode from the "btntype" extra; getBundle replaces null or empty with
     * "shopbtn". The confirm button handles "paybtn", "shopbtn" and "purchase" and sends any other
     * value to the shopping cart screen, and "purchase" also stops timePromotionId from being
     * chosen as the promotion.
     */
    public String btntype;
    private String itemMasterImage;
    public List<Map<String, Object>> itemColorList;
    private TextView confrim_textView;
    private TextView close;
    PurchaseBean purchaseBeans;
    ImmediatePayBean immediatePayBeans;
    private ImageView image_view;
    SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
    private SelectAdapter selectAdapter;
    private SelectSizeAdapter sizeAdapter;
    private RelativeLayout linearLayout_root;
    /**
     * Promotion id from the extras; throughout this class the string "0" means no promotion, and
     * together with timePromotionId it picks plain mode (both "0") or promotion mode for loading,
     * grid taps and the quantity buttons.
     */
    public String promotionId;
    /**
     * Item code sent with every request that identifies the product, as itemCode, or as spuCode
     * and a URL suffix in getData.
     */
    public String itemcode;
    /**
     * Options for the first grid (gridView); their ids and titles feed select_itemColorId_str and
     * select_itemColorSt_str. Each load response replaces the whole list.
     */
    List<SelectItemTypeListBean> selectItemTypeListBeans;
    /**
     * Options for the second grid (size_list); they feed select_itemTypeId_str and
     * select_itemTypeSt_str. Promotion-mode taps index both lists at the adapters' positions, so
     * both must be loaded before such a tap.
     */
    List<SelectItemTypeListBean> selectItemTypeListBeans2;
    private TextView select;
    private TextView text;
    TextView tv_xj;
    /**
     * Last selectedTypes string for which getPrice got a response, e.g. "5,9"; the paybtn confirm
     * sends it to Getrequest when a time promotion applies, and it stays null until such a
     * response has arrived.
     */
    String itemTypeIds;
    String name1;
    String name2;
    public DemoClass democlasscommand;
    /**
     * Sets the layout, creates the request helper that every network call here goes through, then
     * sizes the window to the full screen width and only the height of its content.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_layout);
		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(context);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// findView must run before Init, because Init attaches grid listeners and starts requests
		// whose callbacks write into views that findView looks up, such as shoppingimg and
		// selectprice.
		findView();
		Init();
	}
	
	/**
	 * Reads the extras, starts the option-list request that matches the promotion ids, and
	 * attaches the click listeners for both grids. Everything is skipped when promotionId is null,
	 * which is the case when the intent has no extras or no "promotionId" extra.
	 */
	public void Init() {
	    getBundle();  //接收数据
	    if(promotionId != null) {
    	    // Plain mode, with no promotion of either kind: the options and the base price come
    	    // from getData.
    	    if(promotionId.equals("0") && timePromotionId.equals("0")) {
    	        getData();
    	    } else {
    	        // Promotion mode loads options and promotion pricing through getTypeData. A time
    	        // promotion is only used when btntype is not "purchase", so with promotionId "0",
    	        // a time promotion set and btntype "purchase", no list request starts here.
    	        if (!promotionId.equals("0")) {
    	            getTypeData(promotionId);
                }
    	        if (!timePromotionId.equals("0") && !btntype .equals("purchase")){
                    getTypeData(timePromotionId);
                }
                if (!promotionId.equals("0") && !timePromotionId.equals("0")&& !btntype .equals("purchase")){
                    getTypeData(timePromotionId);
                }
                
            }
    	    
    	    // Handles a tap on a first-grid option. The adapter keeps the tapped position, and the
    	    // promotion branch and the second-grid listener read it back to build the combined
    	    // selection.
    	    gridView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectAdapter.setPosition(position); 
                    selectAdapter.notifyDataSetChanged();
                   
                    // Plain mode stores the tapped option as the first-grid selection and looks up
                    // the SKU of the new pair; the second-grid id keeps its stored value.
                    if (promotionId.equals("0") && timePromotionId.equals("0")) {
                        select_itemColorId_str= selectItemTypeListBeans.get(position).getItemTypeId();
                        select_itemColorSt_str= selectItemTypeListBeans.get(position).getTypeTitle();
                        skuImageUrl = selectItemTypeListBeans.get(position).getTypeImageUrl();
                        cotamaflg = false;
                        Getquerysku();
                    } else {
                        // Picks the promotion id to price. Example: promotionId "12",
                        // timePromotionId "7" and btntype "paybtn" give "7"; the same ids with
                        // btntype "purchase" give "12"; promotionId "0" with btntype "purchase"
                        // leaves it null.
                        String promotion = null;
                        if (!promotionId.equals("0")) {
                            promotion = promotionId;
                        }
                        if (!timePromotionId.equals("0") && !btntype .equals("purchase")){
                            promotion = timePromotionId;
                        }

                        select_itemColorId_str= selectItemTypeListBeans.get(selectAdapter.getPosition()).getItemTypeId();
                        select_itemColorSt_str= selectItemTypeListBeans.get(selectAdapter.getPosition()).getTypeTitle();
                        itemType = selectItemTypeListBeans.get(selectAdapter.getPosition()).getItemTypeId();
                        // itemTypes puts the first-grid id before the second-grid id, e.g. "5,9",
                        // read from both adapters' current positions; getPrice accepts a SKU whose
                        // ids come in either order.
                        itemTypes = selectItemTypeListBeans.get(selectAdapter.getPosition()).getItemTypeId()+","+selectItemTypeListBeans2.get(sizeAdapter.getPosition()).getItemTypeId();
                        getPrice(itemcode , promotion , itemType , itemTypes);
                    }
                    
                    // In both modes the tapped option's own image is loaded into image_view once
                    // the asynchronous load completes.
                    ImageLoader.getInstance().loadImage(selectItemTypeListBeans.get(position).getTypeImageUrl(), new SimpleImageLoadingListener() {
                          @Override
                          public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                              image_view.setImageBitmap(loadedImage);
                          }
                      });
                }
              });
    
    	    // Same handling for the second grid: plain mode stores the second-grid id and title
    	    // and runs the SKU lookup, promotion mode prices the combination.
    	    size_list.setOnItemClickListener(new OnItemClickListener() {
    	      @Override
    	      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	    	  sizeAdapter.setPosition(position); 
    	    	  sizeAdapter.notifyDataSetChanged();
    	    	  
    	    	  if (promotionId.equals("0") && timePromotionId.equals("0")) {
    	              select_itemTypeId_str= selectItemTypeListBeans2.get(position).getItemTypeId();
                      select_itemTypeSt_str= selectItemTypeListBeans2.get(position).getTypeTitle();
                      skuImageUrl = selectItemTypeListBeans2.get(position).getTypeImageUrl();
                      cotamaflg = false;
                      Getquerysku();
                  } else {
                      String promotion = null;
                      if (!promotionId.equals("0")) {
                          promotion = promotionId;
                      }
                      if (!timePromotionId.equals("0") && !btntype .equals("purchase")){
                          promotion = timePromotionId;
                      }

                      select_itemTypeId_str= selectItemTypeListBeans2.get(sizeAdapter.getPosition()).getItemTypeId();
                      select_itemTypeSt_str= selectItemTypeListBeans2.get(sizeAdapter.getPosition()).getTypeTitle();
                      // In promotion mode the typeId sent to getPrice is the option just tapped,
                      // here from the second grid, while selectedTypes still lists the first-grid
                      // id first.
                      itemType = selectItemTypeListBeans2.get(sizeAdapter.getPosition()).getItemTypeId();
                      itemTypes = selectItemTypeListBeans.get(selectAdapter.getPosition()).getItemTypeId()+","+selectItemTypeListBeans2.get(sizeAdapter.getPosition()).getItemTypeId();
                      getPrice(itemcode , promotion , itemType , itemTypes);
                
                  }
    	    	  
    	    	  ImageLoader.getInstance().loadImage(selectItemTypeListBeans2.get(position).getTypeImageUrl(), new SimpleImageLoadingListener() {
                      @Override
                      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                          image_view.setImageBitmap(loadedImage);
                      }
                  });
    	      }
    	    });
	    }
	   
    }
	
	/**
	 * Copies the launch extras into fields. When the intent has no extras every field stays null,
	 * and Init then does nothing more.
	 */
	public void getBundle() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle != null) {
			itemcode = bundle.getString("itemCode");
			btntype = bundle.getString("btntype");
			purchase = bundle.getString("purchase");
			timePromotionId = bundle.getString("timePromotionId");
			promotionId = bundle.getString("promotionId");
			String coupon = intent.getStringExtra("coupon");
			couponNo = intent.getStringExtra("couponNo");
			// Null or empty btntype and purchase fall back to "shopbtn", so a launch without a
			// mode follows the add-to-cart flow.
			if(btntype == null || btntype.equals("")) {
				btntype = "shopbtn";
			}
			if(purchase == null || purchase.equals("")) {
				purchase = "shopbtn";
			}
			// A "coupon" extra starts getCoupon in addition to the request Init starts next; both
			// responses write the same list fields and adapters, so the grids show whichever
			// response arrives last.
			if(coupon != null) {
			    getCoupon();
			}
		}	
	}

    
    /**
     * Loads both option lists for the member's coupon, using the member id from readUsername and
     * the couponNo extra. It fills the grids and defaults as getData does, but it sets no price
     * and starts no SKU or price request afterwards.
     */
    private void getCoupon() {
        Map<String, String> map = new HashMap<String, String>();
        memberId = readUsername("memberId.txt");
        map.put("memberId", memberId);
        map.put("couponNo", couponNo);
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(context, HttprequestConstant.COUPON_QUERYITEMTYPE, map, new AsyncHttpResponseHandler() {
            public void onSuccess(String content) {
                Log.e("tag", "content================" + content);
                try {
                    JSONObject object = new JSONObject(content).getJSONObject("data");
                     
                    // fastjson maps each JSON array to SelectItemTypeListBean objects, and
                    // org.json is used only to reach the "data" object. A missing key throws
                    // JSONException, which is only printed and stops the rest of the update.
                    selectItemTypeListBeans = JSON.parseArray(object.getJSONArray("itemTypeList").toString(), SelectItemTypeListBean.class);
                    selectItemTypeListBeans2 = JSON.parseArray(object.getJSONArray("itemTypeList2").toString(), SelectItemTypeListBean.class);
                    
                    ImageLoader.getInstance().loadImage(object.getString("itemMasterImage"), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            shoppingimg.setImageBitmap(loadedImage);
                        }
                    });
                    // The header naming both attributes is set only when both lists have entries,
                    // since it reads the first entry of each.
                    if (selectItemTypeListBeans.size() != 0 && selectItemTypeListBeans2.size() != 0) {
                    select.setText("选择" + "   " + selectItemTypeListBeans.get(0).getAttributeName() + "   " + selectItemTypeListBeans2.get(0).getAttributeName() );
                    }
                    
                    // The default selection is the first entry of each list, matching
                    // setPosition(0) on the adapters below, so confirming without a tap uses those
                    // ids. skuImageUrl ends up with the second list's first URL when that list is
                    // not empty, because that one is assigned later.
                    if (selectItemTypeListBeans.size() > 0){
                        classify.setText(selectItemTypeListBeans.get(0).getAttributeName());
                        select_itemColorId_str= selectItemTypeListBeans.get(0).getItemTypeId();
                        select_itemColorSt_str= selectItemTypeListBeans.get(0).getTypeTitle();
                        skuImageUrl = selectItemTypeListBeans.get(0).getTypeImageUrl();
                        
                        ImageLoader.getInstance().loadImage(selectItemTypeListBeans.get(0).getTypeImageUrl(), new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                image_view.setImageBitmap(loadedImage);
                            }
                        });
                    }
                    // A new adapter replaces any earlier one, and setPosition(0) records the first
                    // option as chosen; the click handlers later read that position back through
                    // getPosition.
                    selectAdapter = new SelectAdapter(context,selectItemTypeListBeans);
                    gridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
                    gridView.setAdapter(selectAdapter);
                    gridView.setSelector(new ColorDrawable(Color.WHITE));
                    selectAdapter.setPosition(0);
                    
                    if (selectItemTypeListBeans2.size() > 0) {
                        type.setText(selectItemTypeListBeans2.get(0).getAttributeName() );
                        //颜色尺码默认值赋值
                        select_itemTypeId_str = selectItemTypeListBeans2.get(0).getItemTypeId();
                        select_itemTypeSt_str = selectItemTypeListBeans2.get(0).getTypeTitle();
                        skuImageUrl = selectItemTypeListBeans2.get(0).getTypeImageUrl();
                        
                        ImageLoader.getInstance().loadImage(selectItemTypeListBeans2.get(0).getTypeImageUrl(), new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                image_view.setImageBitmap(loadedImage);
                            }
                        });
                    }
                    sizeAdapter = new SelectSizeAdapter(context,selectItemTypeListBeans2);
                    size_list.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
                    size_list. setSelector(new ColorDrawable(Color.WHITE));
                    size_list.setAdapter(sizeAdapter);
                    sizeAdapter.setPosition(0);
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Plain-mode load: fetches the product detail, fills both grids with their first entries
     * preselected, and shows the base price and main image. It then runs Getquerysku for the
     * default pair so that price and stock come from that SKU.
     */
    public void getData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("spuCode", itemcode);
        // The item code goes both into the URL after spuCodedetail and into the spuCode parameter.
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(context, HttprequestConstant.spuCodedetail + itemcode, map, new AsyncHttpResponseHandler() {
            public void onSuccess(String content) {
                Log.e("tag", "content================" + content);
                try {
                    JSONObject object = new JSONObject(content).getJSONObject("data");
                    object.getJSONArray("itemTypeList2");
                    
                    selectItemTypeListBeans = JSON.parseArray(object.getJSONArray("itemTypeList").toString(), SelectItemTypeListBean.class);
                    selectItemTypeListBeans2 = JSON.parseArray(object.getJSONArray("itemTypeList2").toString(), SelectItemTypeListBean.class);
                    
                    // This base price stays on screen until handlersku replaces it with the SKU
                    // price times the quantity.
                    String price = object.getString("price");
                    selectprice.setText("¥" + price);
                    // Only this load sets itemMasterImage, which immediatePay later sends as the
                    // skuImageUrl extra; after getTypeData or getCoupon it stays null.
                    itemMasterImage = object.getString("itemMasterImage");
                    ImageLoader.getInstance().loadImage(itemMasterImage, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            shoppingimg.setImageBitmap(loadedImage);
                        }
                    });
                    if (selectItemTypeListBeans.size() != 0 && selectItemTypeListBeans2.size() != 0) {
                    select.setText("选择" + "   " + selectItemTypeListBeans.get(0).getAttributeName() + "   " + selectItemTypeListBeans2.get(0).getAttributeName() );
                    }
                    
                    if (selectItemTypeListBeans.size() > 0){
                        classify.setText(selectItemTypeListBeans.get(0).getAttributeName());
                        //第一个颜色分类
                        select_itemColorId_str= selectItemTypeListBeans.get(0).getItemTypeId();
                        select_itemColorSt_str= selectItemTypeListBeans.get(0).getTypeTitle();
                        skuImageUrl = selectItemTypeListBeans.get(0).getTypeImageUrl();

                        ImageLoader.getInstance().loadImage(selectItemTypeListBeans.get(0).getTypeImageUrl(), new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                image_view.setImageBitmap(loadedImage);
                            }
                        });
                    }
                    selectAdapter = new SelectAdapter(context,selectItemTypeListBeans);
                    gridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
                    gridView.setAdapter(selectAdapter);
                    gridView.setSelector(new ColorDrawable(Color.WHITE));
                    selectAdapter.setPosition(0);
                    
                    if (selectItemTypeListBeans2.size() > 0) {
                        type.setText(selectItemTypeListBeans2.get(0).getAttributeName() );
                        //第一个尺码分类
                        select_itemTypeId_str= selectItemTypeListBeans2.get(0).getItemTypeId();
                        select_itemTypeSt_str= selectItemTypeListBeans2.get(0).getTypeTitle();
                        skuImageUrl = selectItemTypeListBeans2.get(0).getTypeImageUrl();
                        ImageLoader.getInstance().loadImage(selectItemTypeListBeans2.get(0).getTypeImageUrl(), new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                image_view.setImageBitmap(loadedImage);
                            }
                        });
                    }
                    sizeAdapter = new SelectSizeAdapter(context,selectItemTypeListBeans2);
                    size_list.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
                    size_list. setSelector(new ColorDrawable(Color.WHITE));
                    size_list.setAdapter(sizeAdapter);
                    sizeAdapter.setPosition(0);
                    // Runs after the defaults above are stored, so the lookup uses the first
                    // option of each grid. cotamaflg is normally still false here, so the reply
                    // only updates price, stock and image.
                    Getquerysku();
                
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
	
	/**
	 * Promotion-mode load for the given promotion id, which shadows the field of the same name. It
	 * fills both grids as getData does, then, when both lists have entries, asks getPrice for the
	 * first pair under that promotion so that the price, subtotal and SKU fields start out filled.
	 */
	private void getTypeData( String promotionId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("itemCode", itemcode);
        map.put("promotionId", promotionId);
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(context, HttprequestConstant.itemtypelistbypromotionid, map, new AsyncHttpResponseHandler() {
            public void onSuccess(String content) {
                Log.e("tag", "content================" + content);
                try {
                    // The response has the same shape that getData and getCoupon read:
                    // data.itemTypeList, data.itemTypeList2 and data.itemMasterImage.
                    JSONObject object = new JSONObject(content).getJSONObject("data");
                    selectItemTypeListBeans = JSON.parseArray(object.getJSONArray("itemTypeList").toString(), SelectItemTypeListBean.class);
                    selectItemTypeListBeans2 = JSON.parseArray(object.getJSONArray("itemTypeList2").toString(), SelectItemTypeListBean.class);
                    
                    ImageLoader.getInstance().loadImage(object.getString("itemMasterImage"), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            shoppingimg.setImageBitmap(loadedImage);
                        }
                    });
                     if (selectItemTypeListBeans.size() != 0 && selectItemTypeListBeans2.size() != 0) {
                    select.setText("选择"+ "   " + selectItemTypeListBeans.get(0).getAttributeName() + "   " + selectItemTypeListBeans2.get(0).getAttributeName() );
                     }
                    
                    if (selectItemTypeListBeans.size() > 0){
                        classify.setText(selectItemTypeListBeans.get(0).getAttributeName());
                        
                        //颜色尺码默认值赋值
                          //第一个颜色分类
                        select_itemColorId_str= selectItemTypeListBeans.get(0).getItemTypeId();
                        select_itemColorSt_str = selectItemTypeListBeans.get(0).getTypeTitle();
                        skuImageUrl = selectItemTypeListBeans.get(0).getTypeImageUrl();

                        ImageLoader.getInstance().loadImage(selectItemTypeListBeans.get(0).getTypeImageUrl(), new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                image_view.setImageBitmap(loadedImage);
                            }
                        });
                    }
                   

                    selectAdapter = new SelectAdapter(context,selectItemTypeListBeans);
                    gridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
                    gridView.setAdapter(selectAdapter);
                    gridView.setSelector(new ColorDrawable(Color.WHITE));
                    selectAdapter.setPosition(0);
                    
                    selectItemTypeListBeans2 = JSON.parseArray(object.getJSONArray("itemTypeList2").toString(), SelectItemTypeListBean.class);
                    if (selectItemTypeListBeans2.size() > 0) {
                        type.setText(selectItemTypeListBeans2.get(0).getAttributeName() );
                        
                        //第一个尺码分类
                        select_itemTypeId_str= selectItemTypeListBeans2.get(0).getItemTypeId();
                        select_itemTypeSt_str= selectItemTypeListBeans2.get(0).getTypeTitle();
                        skuImageUrl = selectItemTypeListBeans2.get(0).getTypeImageUrl();
                        ImageLoader.getInstance().loadImage(selectItemTypeListBeans2.get(0).getTypeImageUrl(), new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                image_view.setImageBitmap(loadedImage);
                            }
                        });
                    }
                    sizeAdapter = new SelectSizeAdapter(context,selectItemTypeListBeans2);
                    size_list.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
                    size_list. setSelector(new ColorDrawable(Color.WHITE));
                    size_list.setAdapter(sizeAdapter);
                    sizeAdapter.setPosition(0);
                    
                    // The quantity buttons reuse the itemType and itemTypes set here to re-price.
                    // Until this runs or a promotion-mode tap happens, both are null and those
                    // buttons skip pricing.
                    if (selectItemTypeListBeans.size() > 0 && selectItemTypeListBeans2.size() > 0) {
                      //第一个颜色分类第一个尺码
                    itemType = selectItemTypeListBeans.get(0).getItemTypeId();
                    itemTypes = selectItemTypeListBeans.get(0).getItemTypeId()+","+selectItemTypeListBeans2.get(0).getItemTypeId();
                    getPrice(itemcode , promotionId , itemType , itemTypes);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
	
	/**
	 * Asks for promotion pricing of a selection, then copies the matching SKU's stock, code,
	 * titles and price into fields and views. typeId is the option last tapped and selectedTypes
	 * the comma-joined pair. The quantity is read when the request is built, which is why the
	 * quantity buttons call this again after changing it.
	 */
	private void getPrice(String itemcode,final String promotionId , final String typeId , final String selectedTypes) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("itemCode", itemcode);
        map.put("promotionId", promotionId);
        map.put("typeId", typeId);
        map.put("selectedTypes", selectedTypes);
        map.put("quantity", String.valueOf(select_itemQuantity_str));
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(context, HttprequestConstant.itemtypelistbypromotion, map, new AsyncHttpResponseHandler() {
            public void onSuccess(String content) {
               // Recorded on every response, even when no SKU in the list matches, so the paybtn
               // confirm sends the pair that was priced last.
               itemTypeIds = selectedTypes;
                try {
                    JSONObject object = new JSONObject(content).getJSONObject("data");
                    String couponDes = object.getString("couponDes");
                    // The coupon description shown here in parentheses is also the text that
                    // Addcart broadcasts as "msg".
                    text.setText("(" + couponDes + ")");
                    tv_xj.setText("小计：￥" + object.getString("total"));
                    
                    JSONArray jArray = object.getJSONArray("skuList");
                    // Scans skuList for the entry whose itemTypeIds equal the selection and stops
                    // at the first match; with no match the SKU fields keep their previous values.
                    for(int i = 0; i < jArray.length(); i++) {
                        JSONObject object2 = jArray.getJSONObject(i);
                        
                        String itemTypeId = object2.getString("itemTypeIds");
                        String[] str = itemTypeId.split(",");
                        // Swapping the two ids accepts either order: for selectedTypes "5,9", an
                        // entry "9,5" becomes "5,9" and matches. Each entry needs at least one
                        // comma, or str[1] throws ArrayIndexOutOfBoundsException, which the
                        // JSONException catch does not handle.
                        String str2 = str[1] + "," + str[0];
                        if (itemTypeId.equals(selectedTypes) || str2.equals(selectedTypes)) {
                            actualQuantity = object2.getString("actualQuantity");
                            skuCode = object2.getString("skuCode");
                            String typetitle = object2.getString("typeTitie");
                            String[] typetitles = typetitle.split(",");
                            // The title pair is read with its second part as the first-grid title
                            // and its first part as the second-grid title; for example "A,B" gives
                            // select_itemColorSt_str "B" and select_itemTypeSt_str "A".
                            select_itemColorSt_str = typetitles[1];
                            select_itemTypeSt_str = typetitles[0];
                            String price = object2.getString("skuPrice");
                            selectprice.setText("¥" + price);
                            break;
                        }
                    }
                   
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

	/**
	 * Looks up the views and wires every button and the quantity field. The quantity is set to 1
	 * before the watcher is attached, so that first setText does not pass through the clamping
	 * code.
	 */
	private void findView() {
		OnClick listener = new OnClick();
		classify = (TextView) findViewById(R.id.classify);
		type = (TextView) findViewById(R.id.type);
		gridView = (GridView) findViewById(R.id.color_list);
		size_list = (GridView) findViewById(R.id.size_list);
		image_view = (ImageView) findViewById(R.id.image_shop);
		close = (TextView) findViewById(R.id.close);
		select = (TextView) findViewById(R.id.select);
		text = (TextView) findViewById(R.id.text);
		tv_xj = (TextView) findViewById(R.id.tv_xj);
		// Giving classify focus in touch mode keeps the quantity EditText from holding the initial
		// focus.
		classify.setFocusable(true);  
		classify.setFocusableInTouchMode(true);  
		classify.requestFocus(); 
		linearLayout_root = (RelativeLayout)findViewById(R.id.linearLayout_root);
		// The empty listener makes the root layout clickable, so it consumes touches on the panel;
		// those touches then never reach onTouchEvent, which finishes the activity on any touch
		// that no view consumes.
		linearLayout_root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
          });
		close.setOnClickListener(listener);
		quantity_view = (EditText) findViewById(R.id.quantity);
		// Tapping the field moves the cursor to the end of the number.
		quantity_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable etext = quantity_view.getText();
                quantity_view.setSelection(etext.length()); 
            }
        });
		// The field and select_itemQuantity_str are kept in step, because the watcher and the plus
		// and minus buttons all write both.
		select_itemQuantity_str = 1;
		quantity_view.setText(String.valueOf(select_itemQuantity_str));

		quantity_view.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			    Log.d("TAG", "afterTextChanged--------------->");
			    // An empty field returns early and leaves select_itemQuantity_str at its last
			    // value; the confirm button checks for the empty field on its own.
			    String num = s.toString();
			    if (num == null || "".equals(num)) {
                    return;
                }
			    int i = Integer.parseInt(num);
			    // Values below 1 are reset to 1. The setText inside the watcher runs this method
			    // again with "1", which passes the checks, so the recursion stops after one round.
			    if (i < 1) {
			        i = 1;
			        quantity_view.setText(String.valueOf(i));
			        Toast.makeText(getApplicationContext(), "数量不能小于1", Toast.LENGTH_SHORT).show();
                }else if (actualQuantity != null && i > Math.max(1, Integer.valueOf(actualQuantity))) {
                    i = Math.max(1, Integer.valueOf(actualQuantity));
                    quantity_view.setText(String.valueOf(i));
                }
			    select_itemQuantity_str  = i;
			    // setText above moves the cursor to the start, so it is put back at the end.
			    Editable etext = quantity_view.getText();
                quantity_view.setSelection(etext.length()); 
			}
		});

		addquantity_view = (TextView) findViewById(R.id.addquantity);
		addquantity_view.setOnClickListener(new OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                // With no stock value yet, the plus button assumes 99 and stores it in
                // actualQuantity, so the watcher's cap also becomes 99 until a SKU or price
                // response replaces it.
                if (actualQuantity == null) {
                    actualQuantity  = "99";
                }
                // Example with stock "3": taps step 1 to 2 and 2 to 3; at 3 the quantity stays 3
                // and a stock-shortage toast appears.
                if (select_itemQuantity_str  < Integer.valueOf(actualQuantity)) {
                    select_itemQuantity_str ++;
                    quantity_view.setText(String.valueOf(select_itemQuantity_str));
                           
                } else if(select_itemQuantity_str  >= Integer.valueOf(actualQuantity)) {
                    select_itemQuantity_str = Integer.valueOf(actualQuantity);
                    Toast.makeText(SelectActivity.this, "库存不足", Toast.LENGTH_SHORT).show();
                }
                // In promotion mode the price depends on the quantity, so the pair priced last is
                // sent again with the new quantity, and the promotion id is chosen by the same
                // rule as in the grid taps.
                if (!promotionId.equals("0") || !timePromotionId.equals("0")) {
                    String promotion = null; 
                    if (!promotionId.equals("0")) {
                       promotion = promotionId;
                   }
                   if (!timePromotionId.equals("0") && !btntype .equals("purchase")){
                       promotion = timePromotionId;
                   }
                   
                   if (itemType != null && itemTypes != null) {
                       getPrice(itemcode , promotion , itemType , itemTypes);
                   }
                }
            }
        });
		
		minusquantity_view = (TextView) findViewById(R.id.minusquantity);
		minusquantity_view.setOnClickListener(new OnClickListener() {
          @SuppressLint("ResourceAsColor")
          @Override
          public void onClick(View v) {
        
              // This button never takes the quantity below 1; at 1 nothing changes, but promotion
              // pricing is still requested again in promotion mode.
              if(select_itemQuantity_str  >1) {
                  minusquantity_view.setClickable(true);
                  if(select_itemQuantity_str  > 1) {
                      select_itemQuantity_str --;
                      quantity_view.setText(String.valueOf(select_itemQuantity_str));
                      if(select_itemQuantity_str  == 1) {
                      } 
                  }
              }
              if (!promotionId.equals("0") || !timePromotionId.equals("0")) {
                  String promotion = null; 
                  if (!promotionId.equals("0")) {
                     promotion = promotionId;
                 }
                 if (!timePromotionId.equals("0") && !btntype .equals("purchase")){
                     promotion = timePromotionId;
                 }
                 
                 if (itemType != null && itemTypes != null) {
                     getPrice(itemcode , promotion , itemType , itemTypes);
                 }
              }
          }
      });

		confrim_textView = (TextView) findViewById(R.id.confrim);
		confrim_textView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Before anything else, confirm requires a quantity and a stored id from each
                    // grid; the load defaults set the ids, so they are missing when a list came
                    // back empty or no load has finished.
                    if ("".equals(quantity_view.getText().toString())) {
                        Toast.makeText(getApplicationContext(), "请填写商品数量", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (select_itemColorId_str == null || "".equals(select_itemColorId_str)) {
                        Toast.makeText(getApplicationContext(), "请选择商品分类",  Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (select_itemTypeId_str == null || "".equals(select_itemTypeId_str)) {
                        Toast.makeText(getApplicationContext(), "请选择商品尺寸",  Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Log.e("tag","11111----"+btntype);
                    // paybtn: Getrequest fetches the SKU for the selection and opens
                    // ImmediatePayActivity. Because cotamaflg is set too, a Getquerysku reply
                    // handled after this goes on to sendDatasumbitbefore.
                    if ("paybtn".equals(btntype)) {
                
                        cotamaflg = true;

                        // btntype is "paybtn" in this branch, so only timePromotionId decides:
                        // with a time promotion the pair priced last by getPrice is sent,
                        // otherwise the stored ids are joined with the second-grid id first.
                        if (!timePromotionId.equals("0") && !btntype .equals("purchase")){
                            Getrequest(itemTypeIds);
                        } else {
                            Getrequest(select_itemTypeId_str + "," + select_itemColorId_str);
                        }
                    }else if ("shopbtn".equals(btntype)) {
                        cotamaflg = true;
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("itemTypeIds", select_itemColorId_str + "," + select_itemTypeId_str);
                        bundle.putInt("quantity", select_itemQuantity_str);
                        intent.putExtras(bundle);
                        context.setResult(RESULT_OK, intent);
                    
                        Getquerysku();
                        getsku();
                    } else if ("purchase".equals(btntype)) {
                        Seckill();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), ShoppingCartActivity.class);
                        intent.putExtra("couponNo", couponNo);
                        SelectActivity.this.startActivity(intent);
                    } 
                }
            }
		);

		add_shoppingcart = (TextView) findViewById(R.id.add_shoppingcart);
		add_shoppingcart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               // This button only closes the picker; it adds nothing.
               finish();
            }
        });

		shoppingimg = (ImageView) findViewById(R.id.shoppingimg);
		selectprice = (TextView) findViewById(R.id.selectprice);
	}
	
	private void ImmediatePay() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("itemCode", itemcode);
		map.put("itemTypeIds", select_itemColorId_str+ "," + select_itemTypeId_str);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(context, HttprequestConstant.getquerysku, map, new AsyncHttpResponseHandler() {
			public void onSuccess(String content) {
				Log.e("tag", "content================" + content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					immediatePayBeans = JSON.parseObject(jsonObject.getJSONObject("data").toString(), ImmediatePayBean.class); 
					Intent intent = new Intent(getApplicationContext(), ImmediatePayActivity.class);
					intent.putExtra("immediatePayBeans", immediatePayBeans);
					
					Bundle bundle = new Bundle();
					bundle.putString("itemTypeIds", select_itemColorId_str+","+select_itemTypeId_str);
					bundle.putInt("quantity", select_itemQuantity_str);
					bundle.putString("select_itemTypeSt_str", select_itemTypeSt_str);
					bundle.putString("select_itemColorSt_str", select_itemColorSt_str);
					bundle.putString("actualQuantity", actualQuantity);
					
					intent.putExtras(bundle);			
					SelectActivity.this.startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	   /**
	    * Looks up the SKU for the given id pair. When the response's success field is the string
	    * "true", it opens ImmediatePayActivity with the parsed ImmediatePayBean plus the
	    * selection, quantity, stock, both attribute names and the chosen promotion; otherwise it
	    * opens nothing and shows no message.
	    */
	   private void Getrequest(String itemTypeIds) {
	        Map<String, String> map = new HashMap<String, String>();
	        map.put("itemCode", itemcode);
	        map.put("itemTypeIds", itemTypeIds);
	        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(context, HttprequestConstant.getquerysku, map, new AsyncHttpResponseHandler() {
	            public void onSuccess(String content) {
	                Log.e("tag", "content================" + content);
	                try {
	                    JSONObject jsonObject = new JSONObject(content);
	                    JSONObject object = jsonObject.getJSONObject("data");
	                    String success = jsonObject.getString("success");
	                    
	                    if (success.equals("true")) {
	                        // The SKU code, price and title are also kept in fields.
	                        skuCode = object.getString("skuCode");
	                        skuPrice =  object.getString("skuPrice");
	                        DecimalFormat df = new DecimalFormat("###.00");
	                        typeTitie =  object.getString("typeTitie");//规格
	                        immediatePayBeans = JSON.parseObject(jsonObject.getJSONObject("data").toString(), ImmediatePayBean.class); 
	                        Intent intent = new Intent(getApplicationContext(), ImmediatePayActivity.class);
	                        intent.putExtra("immediatePayBeans", immediatePayBeans);
	                        
	                        Bundle bundle = new Bundle();
	                        bundle.putString("itemTypeIds", itemTypeIds);
	                        bundle.putString("actualQuantity", actualQuantity);
	                        bundle.putInt("quantity", select_itemQuantity_str);
	                        bundle.putString("select_itemTypeSt_str", select_itemTypeSt_str);
	                        bundle.putString("select_itemColorSt_str", select_itemColorSt_str);
	                        // The attribute names come from the first entry of each list, so both
	                        // lists must be non-empty at this point.
	                        name1 = selectItemTypeListBeans.get(0).getAttributeName();
	                        name2 = selectItemTypeListBeans2.get(0).getAttributeName();
	                        bundle.putString("name1", name1);
	                        bundle.putString("name2", name2);
	                        // Same promotion rule as in the grid taps; null when neither promotion
	                        // applies.
	                        String promotion = null; 
	                         if (!promotionId.equals("0")) {
	                            promotion = promotionId;
	                        }
	                        if (!timePromotionId.equals("0") && !btntype .equals("purchase")){
	                            promotion = timePromotionId;
	                        }
	                        bundle.putString("promotion", promotion);
	                        
	                        intent.putExtras(bundle); 		
	                        SelectActivity.this.startActivity(intent);
	                    }
	                    
	                } catch (JSONException e) {
	                    e.printStackTrace();
	                }
	            }
	        });
	    }	

    /**
     * Submits the purchase-mode order with the stored skuCode and quantity and opens
     * PurchaseActivity with the returned PurchaseBean, or shows the server's message in a toast on
     * failure.
     */
    private void Seckill() {
        String promotion = null; 
        if (!promotionId.equals("0")) {
            promotion = promotionId;
        }
        // Seckill is reached only with btntype "purchase", so this condition never holds here; the
        // promotion is promotionId when it is not "0", and null otherwise.
        if (!timePromotionId.equals("0") && !btntype .equals("purchase")){
            promotion = timePromotionId;
        }
        Map<String, String> map = new HashMap<String, String>();
        memberId = readUsername("memberId.txt");
        map.put("memberId", memberId);
        map.put("skuCode", skuCode);
        map.put("quantity", String.valueOf(select_itemQuantity_str));
        // deliveryId is sent as an empty string.
        map.put("deliveryId", "");
        map.put("promotionId", promotion);
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(context, HttprequestConstant.purchase, map, new AsyncHttpResponseHandler() {
            public void onSuccess(String content) {
                Log.e("tag", "content================" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    boolean success = jsonObject.getBoolean("success");
                    
                    // success here is read as a JSON boolean, whereas Getrequest compares a string
                    // with "true".
                    if (success ) {
                        purchaseBeans = JSON.parseObject(jsonObject.getJSONObject("data").toString(), PurchaseBean.class); 
                        Intent intent = new Intent(getApplicationContext(), PurchaseActivity.class);
                        intent.putExtra("purchasebean", purchaseBeans);
                        SelectActivity.this.startActivity(intent);
                    } else {
                        // On failure the text comes from msg.message; if that field is missing,
                        // JSONException is only printed and no toast appears.
                        JSONObject object = jsonObject.getJSONObject("msg");
                        Toast.makeText(SelectActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
	private void getsku() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("itemCode", itemcode);
		map.put("itemTypeIds", select_itemColorId_str+ "," + select_itemTypeId_str);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(context, HttprequestConstant.getquerysku, map, new AsyncHttpResponseHandler() {
			public void onSuccess(String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 获取sku的接口
	 * 参数：
	 * 商品编号 itemCode
	 * 商品分类 itemTypeIds
	 */
	public void Getquerysku() {
    // Runs the SKU lookup for the stored pair off the main thread and gives handlersku to
    // conMinaHttpServerPost to process the reply. The pair is built when the thread runs,
    // first-grid id first.
    new Thread(){
        public void run() {
            // A TreeMap keeps the parameters in key order before PackageSendData wraps them.
            SortedMap<String, String> map = new TreeMap<String, String>();
            map.put("itemCode", itemcode);
            map.put("itemTypeIds", select_itemColorId_str + "," + select_itemTypeId_str);
            
            Map<String, Object> datamap = new HashMap<String, Object>();
            
            // 包装数据请求参数
            datamap = PackageSendData(map);
            DemoClass querydata = getLocalDataListHttp(HttprequestConstant.getquerysku, datamap);
            conMinaHttpServerPost(HttprequestConstant.getquerysku, handlersku, datamap, false);
        };
    }.start();
	}

	/**
	 * Created during field initialisation, while the activity is being constructed on the main
	 * thread, so its messages are handled there and may update views. On success it stores the SKU
	 * code, price and stock, shows the SKU image and the total price, and goes on to submit or add
	 * to the cart when cotamaflg is set.
	 */
	private Handler handlersku = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			democlass = getMinaDataList(msg);
			if (democlass != null) {
				if (democlass.getSuccess() == true) {
					// 成功
					datamap = democlass.getData();
					// The actualQuantity stored here becomes the cap used by the quantity watcher
					// and the plus button.
					skuCode = maptoString(datamap.get("skuCode"));
					skuPrice = maptoString(datamap.get("skuPrice"));
					actualQuantity  = maptoString(datamap.get("actualQuantity"));
					
					// The total is the unit price times the quantity, formatted with two decimals:
					// 12.5 × 3 = 37.5 shows as "37.50". The pattern requires no integer digit, so
					// 0.5 shows as ".50".
					double prices = Double.valueOf(Double.parseDouble(skuPrice)) * select_itemQuantity_str;
					DecimalFormat df = new DecimalFormat("###.00");
					
					typeTitie = maptoString(datamap.get("typeTitie"));
					String skuImageUrl = maptoString(datamap.get("skuImageUrl"));
					
					// The image shown is the SKU's own, read into a local variable that shadows
					// the skuImageUrl field, so the field is not updated here.
					showImage(skuImageUrl, shoppingimg);
					selectprice.setText("¥"+df.format(prices));
					
					// cotamaflg is set by the confirm button and cleared when a color or size is
					// clicked in plain mode, so only the SKU response after a confirm submits the
					// order or adds to the cart.
					if ("paybtn".equals(btntype) && cotamaflg) {
					    sendDatasumbitbefore();
                    } else if(cotamaflg) {
                        Addcart();
                        
                    } 

				} else {
					// 失败
					datamap = democlass.getMsg();
					// On failure only code "0" gets a toast; other codes are ignored.
					if (datamap != null) {
						String code = maptoString(datamap.get("code"));
						if ("0".equals(code)) {
							Toast.makeText(getApplicationContext(), "该商品无法添加到购物车",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}

			super.handleMessage(msg);
		}

	};

	private Handler handleraddcart = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			democlass = getMinaDataList(msg);
			if (democlass != null) {
				if (democlass.getSuccess() == true) {
					// 成功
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
					// 失败
					datamap = democlass.getMsg();
					String massageString = maptoString(datamap.get("detailMessage"));
					Toast.makeText(SelectActivity.this, massageString, Toast.LENGTH_SHORT).show();
				}
			}

			super.handleMessage(msg);
		}

	};

	/**
	 * SKU for the current selection; getPrice, Getrequest and handlersku write it, and Seckill,
	 * sendDatasumbitbefore, immediatePay and Addcart read it.
	 */
	public String skuCode;
	public String skuImageUrl;
	public String skuPrice;
	public String typeTitie;
	public DemoClass democlass;
	/**
	 * Stock of the current SKU as a decimal string; null until a SKU or price response or the plus
	 * button sets it, and parsed with Integer.valueOf wherever it bounds the quantity.
	 */
	String actualQuantity;
	public Map<String, Object> datamap;
	/**
	 * Option last tapped in promotion mode, sent to getPrice as typeId.
	 */
	String itemType;
	/**
	 * Comma-joined pair priced in promotion mode, first-grid id first.
	 */
	String itemTypes;
	String couponNo;
	/**
	 * Time promotion id from the extras; "0" means none, and it takes precedence over promotionId
	 * except when btntype is "purchase".
	 */
	String timePromotionId;
	
	public String select_itemColorId_str;
	public String select_itemColorSt_str;
	/**
	 * Quantity as an int; findView starts it at 1, and the watcher and buttons keep it at 1 or
	 * more.
	 */
	public int select_itemQuantity_str;
	public String select_itemTypeId_str;
	public String select_itemTypeSt_str;

	/**
	 * Pre-submit request for the paybtn flow, run on a background thread; handlerbefore handles
	 * the reply. Unlike the other requests, it sends the promotionId field as it is, without the
	 * time-promotion rule.
	 */
	public void sendDatasumbitbefore() {
		   new Thread(){
		        public void run() {
		            SortedMap<String, String> map = new TreeMap<String, String>();
		    		memberId = readUsername("memberId.txt");
		    		map.put("memberId", memberId);
		    		map.put("skuCode", skuCode);
		    		map.put("quantity", String.valueOf(select_itemQuantity_str));
		            map.put("deliveryId", "");
		            map.put("promotionId", promotionId);
		           
		            Map<String, Object> datamap = new HashMap<String, Object>();
		            
		            // 包装数据请求参数
		            datamap = PackageSendData(map);
		            conMinaHttpServerPost(HttprequestConstant.fastsubmitbefore, handlerbefore, datamap, false);
		        };
		    }.start();
	}
    /**
     * On success it opens the immediate-pay screen through immediatePay; on failure it shows
     * msg.message in a toast.
     */
    private Handler handlerbefore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            democlass = getMinaDataList(msg);
            if (democlass != null) {
                if (democlass.getSuccess() == true) {
                    // 成功
                    immediatePay();
                } else {
                    // 失败
                    datamap = democlass.getMsg();
                    String massageString = maptoString(datamap.get("message"));
                    Toast.makeText(SelectActivity.this, massageString, Toast.LENGTH_SHORT).show();
                }
            }

            super.handleMessage(msg);
        }

    };
 
	// 跳转到立即购买页面，只跳转一次
	public void immediatePay() {
	    // The flag is cleared before launching, and onResume sets it again when the user comes
	    // back to this screen.
	    if (immediatePayflg) {
	        immediatePayflg = false;
	        Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("itemTypeIds", select_itemColorId_str+","+select_itemTypeId_str);
            bundle.putInt("quantity", select_itemQuantity_str);
            bundle.putString("skuCode", skuCode);
            // The image sent is itemMasterImage, which only getData sets.
            bundle.putString("skuImageUrl", itemMasterImage);
            bundle.putString("skuPrice", skuPrice);            
            bundle.putString("select_itemTypeSt_str", select_itemTypeSt_str);
            bundle.putString("select_itemColorSt_str", select_itemColorSt_str);
            intent.putExtras(bundle);
            
            intent.setClass(SelectActivity.this, ImmediatePayActivity.class);
            startActivity(intent);
	    }
		
	}	
		
	/**
	 * Starts true; immediatePay clears it and onResume sets it again.
	 */
	public boolean immediatePayflg = true;
	private boolean cotamaflg = false;
	
	/**
	 * Adds the stored SKU and quantity to the member's cart. On success it shows a toast,
	 * broadcasts an Intent with action "test" carrying the coupon description text, ruleDes and
	 * activityDisabled, and finishes; a response without those data fields throws JSONException
	 * before any of this happens.
	 */
	public void Addcart() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("quantity", String.valueOf(select_itemQuantity_str));
		map.put("skuCode", skuCode);
		String memberId3 = readUsername("memberId.txt");
		map.put("memberId", memberId3);
		map.put("itemCode", itemcode);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(context, HttprequestConstant.addcart, map, new AsyncHttpResponseHandler() {
			public void onSuccess(String content) {
				try {
					JSONObject obj = new JSONObject(content);
					JSONObject object = obj.getJSONObject("data");
					ruleDes = object.getString("ruleDes");
                    activityDisabled = object.getString("activityDisabled");
					Helper.showToast(SelectActivity.this, "添加成功");
			        Intent intent = new Intent("test");
	                intent.putExtra("msg", text.getText().toString());
	                intent.putExtra("ruleDes", ruleDes);
	                intent.putExtra("activityDisabled", activityDisabled);
	                sendBroadcast(intent);
                    finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	public String ruleDes;
	public String activityDisabled;
	private void Itemqueryskulist() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("itemTypeIds", select_itemTypeId_str);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(context, HttprequestConstant.itemqueryskulist, map, new AsyncHttpResponseHandler() {
			public void onSuccess(String content) {
				try {
					JSONObject obj = new JSONObject(content);
					JSONObject object = obj.getJSONObject("data");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

  

	/**
	 * Shared click listener; only the close view uses it, and a click there finishes the activity.
	 */
	class OnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.close:
				finish();
				break;
			default:
				break;
			}
		}

	}

     /**
      * Any touch that reaches the activity because no view consumed it finishes the picker.
      */
     @Override
     public boolean onTouchEvent(MotionEvent event) {
         finish();
         return true;
     }
	
     /**
      * Sets immediatePayflg again each time the activity returns to the foreground, so a later
      * successful pre-submit can open the immediate-pay screen again.
      */
     @Override  
     public void onResume() {
        super.onResume();
        immediatePayflg = true;
    }
}
