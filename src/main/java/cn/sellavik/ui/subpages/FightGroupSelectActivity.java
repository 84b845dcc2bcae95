/*
 * Runs a full-width selection sheet where the user picks one entry from each of two attribute
 * lists and a quantity for an item in a promotion, then buys it, adds it to the cart or places a
 * flash-sale order. The launching intent supplies itemCode, promotionId and btntype. getTypeData
 * loads both lists, preselects index 0 of each and calls getPrice, and each grid click and each
 * plus or minus tap calls getPrice again; its reply refreshes the price, subtotal, stock limit,
 * skuCode and itemTypeIds. The confirm button validates the selection and branches on btntype:
 * paybtn goes through Getrequest to ImmediatePayActivity, shopbtn through Getquerysku and
 * handlersku to Addcart, and purchase through Seckill to PurchaseActivity. All steps share state
 * through the activity's fields, so each confirm path uses whatever the latest reply stored.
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
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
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

/** 立即购买 */

public class FightGroupSelectActivity extends CommonActivity{

    /**
     * Client for the callback-style requests in getTypeData, getPrice, Seckill and Getrequest;
     * onCreate builds it before the first request is sent.
     */
    SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
    private TextView classify;//分类
    private TextView type;//分类便签
    public String typeTitie;
    public String skuCode;
    public String skuImageUrl;
    public String skuPrice;
    private TextView select,close;
    private GridView gridView;
    private SelectAdapter selectAdapter;
    private ImageView image_view;
    private TextView confrim_textView;
    private TextView minusquantity_view;
    private TextView addquantity_view;
    private GridView size_list;
    private EditText quantity_view;
    /**
     * Set to true by the confirm button in the paybtn and shopbtn branches; handlersku only
     * continues to a purchase or cart step once it is true.
     */
    private boolean cotamaflg = false;
    public String select_itemColorId_str;//选择颜色代码
    public String select_itemColorSt_str;//选择颜色
    public String select_itemTypeId_str;//选择型号代码
    public String select_itemTypeSt_str;//选择型号
    /**
     * Current quantity, kept between 1 and the stock ceiling by the text watcher and the buttons.
     * getPrice's reply multiplies the unit price by this field as it stands when the reply
     * arrives, not by the value that was sent.
     */
    public int select_itemQuantity_str = 1;//选择数量
    private SelectSizeAdapter sizeAdapter;
    /**
     * Entries of itemTypeList from the type-list reply, shown in gridView; index 0 is the default
     * selection and also supplies name1 on the pay path.
     */
    List<SelectItemTypeListBean> selectItemTypeListBeans;
    /**
     * Entries of itemTypeList2, shown in size_list; index 0 is the default selection and supplies
     * name2 on the pay path.
     */
    List<SelectItemTypeListBean> selectItemTypeListBeans2;
    private RelativeLayout linearLayout_root;
    private TextView add_shoppingcart;
    /**
     * Picks the confirm path: paybtn, shopbtn or purchase. Any other value makes confirm do
     * nothing after validation.
     */
    public String btntype;
    String itemcode;
    /**
     * Guard that lets immediatePay start ImmediatePayActivity once; immediatePay clears it and
     * onResume sets it back to true.
     */
    public boolean immediatePayflg = true;
    String promotionId;
    private ImageView shoppingimg;//图片
    private TextView selectprice;//价格区间
    /**
     * Copied from selectedTypes when a getPrice reply is parsed through its skuList, so it names
     * the combination of the last fully handled price reply; the paybtn branch sends it to
     * Getrequest.
     */
    String itemTypeIds;
    /**
     * Sent to getPrice as typeId. It holds index 0's id of the first list after loading, then the
     * id of whichever entry was clicked last in either grid.
     */
    String itemType;//颜色id
    /**
     * Both selected ids joined as first-list id, comma, second-list id; for example 11 and 22 give
     * "11,22". Sent to getPrice as selectedTypes.
     */
    String itemTypes; //组合价id
    /**
     * When true (after a plus or minus tap), the next getPrice reply leaves the price line alone
     * and updates only the subtotal. Grid clicks and the initial false value let the reply rewrite
     * the price line.
     */
    boolean isFirst;
    TextView tv_xj;
    /**
     * Stock count as a string from the first sku of the latest getPrice reply. It stays null until
     * then, and the quantity controls treat null as "99".
     */
    String actualQuantity;
    /**
     * Main image URL from the type-list reply; shown in shoppingimg and passed as skuImageUrl by
     * immediatePay.
     */
    private String itemMasterImage;
    ImmediatePayBean immediatePayBeans;
    PurchaseBean purchaseBeans;
    /**
     * Attribute names of index 0 of each list, filled just before the pay path starts
     * ImmediatePayActivity.
     */
    String name1,name2;
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fight_group_select_layout);
        // The window spans the screen width while its height follows the layout content.
        this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        haoJiaHttpRequestInterface= new SellaVikHttpRequestImpl(this);
        // Views and their listeners are bound before any request starts, because the reply
        // callbacks write into these views.
        findView();
        // Without extras no lists are requested, so both grids stay empty and confirm stops at the
        // unset first-list id.
        if (getIntent().getExtras()!=null) {
            itemcode = getIntent().getExtras().getString("itemCode");
            Log.e("tag", "itemcode====" + itemcode);
            promotionId = getIntent().getExtras().getString("promotionId");
            btntype = getIntent().getExtras().getString("btntype");
            // getTypeData reads the itemcode field as well as this argument, so itemcode has to be
            // assigned first.
            getTypeData(promotionId);

        }
        //选择颜色值
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The grids have no items until getTypeData's reply sets both adapters, so a click
                // here means both lists and adapters exist. Setting the adapter position and
                // notifying redraws the highlighted entry.
                selectAdapter.setPosition(position);
                selectAdapter.notifyDataSetChanged();
                select_itemColorId_str = selectItemTypeListBeans.get(selectAdapter.getPosition()).getItemTypeId();
                select_itemColorSt_str = selectItemTypeListBeans.get(selectAdapter.getPosition()).getTypeTitle();

                // The clicked first-list id becomes typeId, and itemTypes pairs it with the second
                // grid's current position; clicking id 11 while the second grid holds id 22 gives
                // "11,22".
                itemType = selectItemTypeListBeans.get(selectAdapter.getPosition()).getItemTypeId();
                itemTypes = selectItemTypeListBeans.get(selectAdapter.getPosition()).getItemTypeId() + "," + selectItemTypeListBeans2.get(sizeAdapter.getPosition()).getItemTypeId();
                // isFirst false lets the reply rewrite the price line for the new combination.
                isFirst = false;
                getPrice(itemcode,promotionId,itemType,itemTypes,select_itemQuantity_str);
                // Swaps the preview image to the clicked entry's picture once it has loaded.
                ImageLoader.getInstance().loadImage(selectItemTypeListBeans.get(selectAdapter.getPosition()).getTypeImageUrl(), new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        image_view.setImageBitmap(loadedImage);
                    }
                });
            }
        });
        //选择型号值
        size_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Mirrors the first grid's handler. The clicked second-list id becomes typeId, and
                // itemTypes is rebuilt in the same first-then-second order, so the string has one
                // format whichever grid was clicked.
                sizeAdapter.setPosition(position);
                sizeAdapter.notifyDataSetChanged();
                select_itemTypeId_str = selectItemTypeListBeans2.get(sizeAdapter.getPosition()).getItemTypeId();
                select_itemTypeSt_str = selectItemTypeListBeans2.get(sizeAdapter.getPosition()).getTypeTitle();

                itemType = selectItemTypeListBeans2.get(sizeAdapter.getPosition()).getItemTypeId();
                itemTypes =  selectItemTypeListBeans.get(selectAdapter.getPosition()).getItemTypeId() + "," + selectItemTypeListBeans2.get(sizeAdapter.getPosition()).getItemTypeId();
                isFirst = false;
                getPrice(itemcode,promotionId,itemType,itemTypes,select_itemQuantity_str);
                ImageLoader.getInstance().loadImage(selectItemTypeListBeans2.get(sizeAdapter.getPosition()).getTypeImageUrl(), new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        image_view.setImageBitmap(loadedImage);
                    }
                });
            }
        });


    }
    private void findView() {
        // One OnClick instance handles close; the other controls get their own anonymous
        // listeners.
        OnClick listener = new OnClick();
        classify = (TextView) findViewById(R.id.classify);
        type = (TextView) findViewById(R.id.type);

        gridView = (GridView) findViewById(R.id.color_list);
        size_list = (GridView) findViewById(R.id.size_list);
        image_view = (ImageView) findViewById(R.id.image_shop);
        close = (TextView) findViewById(R.id.close);
        select = (TextView) findViewById(R.id.select);


        // Giving classify the focus keeps the quantity EditText from taking it when the window
        // opens.
        classify.setFocusable(true);
        classify.setFocusableInTouchMode(true);
        classify.requestFocus();
        add_shoppingcart  = (TextView) findViewById(R.id.add_shoppingcart);
        confrim_textView = (TextView) findViewById(R.id.confrim_ok);
        minusquantity_view = (TextView) findViewById(R.id.minusquantity);
        addquantity_view = (TextView) findViewById(R.id.addquantity);
        quantity_view = (EditText) findViewById(R.id.quantity);
        // The starting quantity 1 is shown before the watcher is attached, so this setText does
        // not run the clamp.
        quantity_view.setText(String.valueOf(select_itemQuantity_str));
        linearLayout_root = (RelativeLayout) findViewById(R.id.linearLayout_root);
        tv_xj = (TextView)findViewById(R.id.tv_xj);

        close.setOnClickListener(listener);
        quantity_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the field moves the cursor to the end of the digits.
                Editable editable = quantity_view.getText();
                quantity_view.setSelection(editable.length());
            }
        });
        select_itemQuantity_str = 1;
        quantity_view.addTextChangedListener(new TextWatcher(){

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("TAG", "afterTextChanged--------------->");
                // Clamps typed input to the range 1 to max(1, stock). With actualQuantity "20",
                // typing 150 becomes 20 and typing 0 becomes 1; with "0" the ceiling is max(1, 0)
                // = 1. An empty field leaves select_itemQuantity_str unchanged, which is why
                // confirm checks the text itself.
                String num =s.toString();
                int i = 0;
                // Before the first getPrice reply the stock is unknown, so 99 is used as the
                // ceiling.
                if (actualQuantity == null) {
                    actualQuantity = "99";
                }
                if (num !=null && !"".equals(num)) {
                    i =Integer. parseInt(num);
                    if(i<1)
                    {
                        i=1;
                        // Setting the text here re-enters afterTextChanged. The second pass sees a
                        // value inside the allowed range and does not reset again, so the
                        // recursion stops after one level.
                        quantity_view.setText(String.valueOf(i));
                        Toast.makeText(getApplicationContext(),"数量不能小于1",
                                Toast.LENGTH_SHORT).show();

                    }
                    else if(i> Math.max(1, Integer.valueOf(actualQuantity)))
                    {
                        i= Math.max(1, Integer.valueOf(actualQuantity));
                        quantity_view.setText(String.valueOf(i));
                        Toast.makeText(getApplicationContext(),"数量不能大于"+actualQuantity,
                                Toast.LENGTH_SHORT).show();
                    }
                    // Typed values are not sent to getPrice. The price and subtotal catch up only
                    // after a grid click or a plus or minus tap.
                    select_itemQuantity_str=i;
                    // The cursor returns to the end after each accepted or clamped edit.
                    Editable editable = quantity_view.getText();
                    quantity_view.setSelection(editable.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
        addquantity_view.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                // Raises the quantity by one while it is below stock. setText re-runs the watcher,
                // which clamps again and writes the same value back. At the limit, for example
                // stock "5" with quantity 5, the quantity stays 5 and a stock toast appears.
                if (actualQuantity == null) {
                    actualQuantity = "99";
                }
                if(select_itemQuantity_str < Integer.valueOf(actualQuantity))
                {
                    select_itemQuantity_str += 1;
                    quantity_view.setText(String
                            .valueOf(select_itemQuantity_str));
                    quantity_view.setTextColor(getResources().getColor(
                            R.color.greens));
                }
                else if(select_itemQuantity_str >= Integer.valueOf(actualQuantity)){
                    select_itemQuantity_str = Integer.valueOf(actualQuantity);
                    Toast.makeText(FightGroupSelectActivity.this, "库存不足", Toast.LENGTH_SHORT).show();
                }
                // isFirst true makes the reply update only the subtotal. The request is sent even
                // when the quantity did not change.
                isFirst = true;
                getPrice(itemcode,promotionId,itemType,itemTypes,select_itemQuantity_str);
            }
        });
        minusquantity_view.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                // The quantity never drops below 1. At 1 a tap changes nothing but still asks
                // getPrice for a fresh subtotal.
                if (select_itemQuantity_str > 1) {
                    minusquantity_view.setClickable(true);
                    if (select_itemQuantity_str > 1) {
                        select_itemQuantity_str -= 1;
                        quantity_view.setText(String
                                .valueOf(select_itemQuantity_str));
                        // Reaching 1 switches the text back to title_color, replacing the greens
                        // colour the plus button sets.
                        if(select_itemQuantity_str == 1){
                            quantity_view.setTextColor(getResources().getColor(R.color.title_color));
                        }
                    }
                }
                isFirst = true;
                getPrice(itemcode,promotionId,itemType,itemTypes,select_itemQuantity_str);
            }
        });

        confrim_textView.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v){
                // Checks run in order: empty quantity text, then the first-list id, then the
                // second-list id. Only the first failing check shows its toast. getTypeData
                // presets both ids from index 0.
                if("".equals(quantity_view.getText().toString()))
                {
                    Toast.makeText(getApplicationContext(), "请填写商品数量",
                            Toast.LENGTH_SHORT).show();
                }else if(select_itemColorId_str==null||"".equals(select_itemColorId_str))
                {
                    Toast.makeText(getApplicationContext(), "请选择商品分类",
                            Toast.LENGTH_SHORT).show();
                }else if(select_itemTypeId_str==null||"".equals(select_itemTypeId_str))
                {
                    Toast.makeText(getApplicationContext(), "请选择商品尺寸",
                            Toast.LENGTH_SHORT).show();
                }else
                {
                    Log.e("tag","11111----"+btntype);
                    if("paybtn".equals(btntype))//立即购买
                    {
                        cotamaflg=true;
                        // Sends itemTypeIds from the last getPrice reply rather than the ids
                        // checked above. After a selection change the two agree only once that
                        // reply has been handled.
                        Getrequest(itemTypeIds);
                    }else if("shopbtn".equals(btntype))//加入购物车
                    {
                        cotamaflg=true;
                        // The result intent carries the ids and quantity and is set before the sku
                        // lookup, so a caller that started this activity for a result receives
                        // them when it finishes.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("itemTypeIds",  select_itemColorId_str +","+select_itemTypeId_str);
                        bundle.putInt("quantity", select_itemQuantity_str);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        // The lookup reply goes to handlersku, which runs Addcart because
                        // cotamaflg is now true and btntype is not paybtn.
                        Getquerysku();
                    }else if("purchase".equals(btntype)) {//秒杀
                        // The flash-sale path sends the skuCode stored by the last getPrice reply
                        // and does not touch cotamaflg.
                        Seckill();
                    }
                }
            }

        });
        // This control only closes the sheet.
        add_shoppingcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // These two views are looked up last. The reply callbacks that write to them can only run
        // after findView has returned, because every request starts later.
        shoppingimg = (ImageView) findViewById(R.id.shoppingimg);
        selectprice = (TextView) findViewById(R.id.selectprice);
    }

    /**接口获取分类,型号*/
    private void getTypeData(String promotionId) {
        // Posts the itemcode field and the given promotionId. Only onSuccess is overridden here.
        Map<String, String> map = new HashMap<String, String>();
        map.put("itemCode", itemcode);
        map.put("promotionId", promotionId);
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(FightGroupSelectActivity.this, HttprequestConstant.itemtypelistbypromotionid, map, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                Log.e("tag", "content================" + content);
                try {
                    // Expects data holding itemTypeList, itemTypeList2 and itemMasterImage. A
                    // missing key throws JSONException, which is only printed, and the remaining
                    // steps of this callback are skipped.
                    JSONObject jsonObject = new JSONObject(content);
                    JSONObject data = jsonObject.getJSONObject("data");
                    selectItemTypeListBeans = JSON.parseArray(data.getJSONArray("itemTypeList").toString(), SelectItemTypeListBean.class);
                    selectItemTypeListBeans2 = JSON.parseArray(data.getJSONArray("itemTypeList2").toString(), SelectItemTypeListBean.class);
                    itemMasterImage = data.getString("itemMasterImage");
                    ImageLoader.getInstance().loadImage(itemMasterImage, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            shoppingimg.setImageBitmap(loadedImage);
                        }
                    });
                    // The header shows both attribute names only when both lists are non-empty.
                    if (selectItemTypeListBeans.size() != 0 && selectItemTypeListBeans2.size() != 0) {
                        select.setText("选择" + "   " + selectItemTypeListBeans.get(0).getAttributeName() + "   " + selectItemTypeListBeans2.get(0).getAttributeName());
                    }

                    // The first-list defaults take index 0's id and title, matching
                    // selectAdapter.setPosition(0) below.
                    if (selectItemTypeListBeans != null && selectItemTypeListBeans.size() > 0) {
                        classify.setText(selectItemTypeListBeans.get(0).getAttributeName());
                        select_itemColorId_str = selectItemTypeListBeans.get(0).getItemTypeId();
                        select_itemColorSt_str = selectItemTypeListBeans.get(0).getTypeTitle();
                        skuImageUrl = selectItemTypeListBeans.get(0).getTypeImageUrl();
                        // Both lists load their first image into image_view, so whichever load
                        // completes last stays on screen.
                        ImageLoader.getInstance().loadImage(selectItemTypeListBeans.get(0).getTypeImageUrl(), new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                image_view.setImageBitmap(loadedImage);
                            }
                        });
                    }

                    selectAdapter = new SelectAdapter(FightGroupSelectActivity.this, selectItemTypeListBeans);
                    // The grid is single-choice with a plain white selector; the chosen entry is
                    // tracked through the adapter's position.
                    gridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
                    gridView.setAdapter(selectAdapter);
                    gridView.setSelector(new ColorDrawable(Color.WHITE));
                    selectAdapter.setPosition(0);

                    //尺寸
                    selectItemTypeListBeans2= JSON.parseArray(data.getJSONArray("itemTypeList2").toString(), SelectItemTypeListBean.class);
                    // The second-list defaults take index 0's id and title, matching
                    // sizeAdapter.setPosition(0) below.
                    if(selectItemTypeListBeans2 !=null &&selectItemTypeListBeans2.size()>0){
                        type.setText(selectItemTypeListBeans2.get(0).getAttributeName());
                        select_itemTypeId_str = selectItemTypeListBeans2.get(0).getItemTypeId();
                        select_itemTypeSt_str = selectItemTypeListBeans2.get(0).getTypeTitle();
                        skuImageUrl = selectItemTypeListBeans2.get(0).getTypeImageUrl();
                        ImageLoader.getInstance().loadImage(selectItemTypeListBeans2.get(0).getTypeImageUrl(), new SimpleImageLoadingListener(){
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                image_view.setImageBitmap(loadedImage);
                            }
                        });
                    }
                    // The second grid gets its adapter and default index 0 in the same way as the
                    // first.
                    sizeAdapter = new SelectSizeAdapter(FightGroupSelectActivity.this, selectItemTypeListBeans2);
                    size_list.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
                    size_list.setSelector(new ColorDrawable(Color.WHITE));
                    size_list.setAdapter(sizeAdapter);
                    sizeAdapter.setPosition(0);

                    // The price is requested only when both lists hold at least one entry. Index 0
                    // matches the default selection set on both adapters.
                    if (selectItemTypeListBeans.size() > 0 && selectItemTypeListBeans2.size() > 0) {
                    itemType = selectItemTypeListBeans.get(0).getItemTypeId();
                    itemTypes = selectItemTypeListBeans.get(0).getItemTypeId() + "," + selectItemTypeListBeans2.get(0).getItemTypeId();

                    getPrice(itemcode,promotionId,itemType,itemTypes,select_itemQuantity_str);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 获取价格
     * @param itemcode
     * @param promotionId
     * @param typeId
     * @param selectedTypes
     * @param quantity
     */
    private void getPrice(String itemcode,String promotionId,String typeId,String selectedTypes,int quantity){
        // Sends the item, the promotion, the last-changed id, the combined ids and the quantity.
        // The reply's data supplies specialPrice, underLimit, skuList and total.
        Map<String, String> map = new HashMap<String, String>();
        map.put("itemCode", itemcode);
        map.put("promotionId", promotionId);
        map.put("typeId", typeId);
        map.put("selectedTypes", selectedTypes);
        map.put("quantity", String.valueOf(quantity));
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(FightGroupSelectActivity.this, HttprequestConstant.itemtypelistbypromotion, map, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                Log.e("tag", "content================" + content);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONObject data = jsonObject.getJSONObject("data");
                    String price = data.getString("specialPrice");
                    // For example, specialPrice "12.5" with quantity 3 gives 37.5, shown as 37.50.
                    // The ###.00 pattern has no required integer digit, so 0.5 would show as .50.
                    double prices  = Double.valueOf(Double.parseDouble(price))*select_itemQuantity_str;
                    DecimalFormat df = new DecimalFormat("###.00");

                    // Skipped after plus or minus taps. Grid clicks and the initial load show
                    // price times quantity, followed by underLimit in the group label.
                    if(!(isFirst)){
                        selectprice.setText("¥"+df.format(prices)+"("+data.getString("underLimit")+"人团)");
                    }

                    Log.e("tag","content================"+prices);
                    JSONArray skuList = data.getJSONArray("skuList");
                    // Only the first sku is read. Its actualQuantity becomes the quantity ceiling,
                    // and its typeTitie is split on commas: part 0 goes to the second-list title
                    // and part 1 to the first-list title, so "A,B" gives type A and colour B.
                    if(skuList.length() > 0){
                        actualQuantity = skuList.getJSONObject(0).getString("actualQuantity");
                        skuCode = skuList.getJSONObject(0).getString("skuCode");
                        String stuTypeTitie = skuList.getJSONObject(0).getString("typeTitie");
                        String[] itemTypeTitie = stuTypeTitie.split(",");
                        select_itemColorSt_str = itemTypeTitie[1];
                        select_itemTypeSt_str = itemTypeTitie[0];
                    }
                    // Set only after the sku data has been read, so a reply that fails to parse
                    // earlier leaves the previous combination in place.
                    itemTypeIds = selectedTypes;
                    // The subtotal is the server's total string, shown without reformatting.
                    tv_xj.setText("小记："+"￥"+data.getString("total"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**秒杀*/
    private void Seckill() {
        // Sends the flash-sale order. memberId comes from the inherited readUsername with
        // memberId.txt, skuCode from the last price or sku reply, and deliveryId is sent empty.
        // The reply's data object becomes a PurchaseBean handed to PurchaseActivity; a reply
        // without data only prints the JSONException.
        Map<String, String> map = new HashMap<String, String>();
        memberId = readUsername("memberId.txt");
        map.put("memberId", memberId);
        map.put("skuCode", skuCode);
        map.put("quantity", String.valueOf(select_itemQuantity_str));
        map.put("deliveryId", "");
        map.put("promotionId", promotionId);
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(FightGroupSelectActivity.this, HttprequestConstant.purchase, map, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                Log.e("tag", "content================" + content);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    purchaseBeans = JSON.parseObject(jsonObject.getJSONObject("data").toString(), PurchaseBean.class);
                    Intent intent = new Intent(getApplicationContext(), PurchaseActivity.class);
                    intent.putExtra("purchasebean", purchaseBeans);
                    startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    public void Getquerysku() {
        // Runs the sku lookup on a new thread, with the result delivered to handlersku. bizParams
        // is a TreeMap, so its keys are in sorted order when PackageSendData wraps them.
        new Thread() {
            public void run() {
                // 请求参数
                SortedMap<String, String> bizParams = new TreeMap<String, String>();
                bizParams.put("itemCode", itemcode);
                // The ids come from the current selection fields, formatted as first-list id,
                // comma, second-list id.
                bizParams.put("itemTypeIds", select_itemColorId_str +","+select_itemTypeId_str);
                // 请求参数
                Map<String, Object> params = new HashMap<String, Object>();
                params = PackageSendData(bizParams);
                //将封装的数据以请求方式发送到服务器
                democlass = getLocalDataListHttp(HttprequestConstant.getquerysku, params);
                conMinaHttpServerPost(HttprequestConstant.getquerysku, handlersku, params, false);
            }
        }.start();

    }
    /**
     * Built during activity construction, so handleMessage runs on the main thread and may update
     * views and start the next step.
     */
    private Handler handlersku = new Handler() {
        public void handleMessage(Message msg) {
            democlass = getMinaDataList(msg);
            // On success it stores skuCode, skuPrice and typeTitie, shows the sku image in
            // shoppingimg, then continues: paybtn with cotamaflg set leads to
            // sendDatasumbitbefore, and any other btntype with cotamaflg set leads to Addcart.
            // With cotamaflg false nothing follows.
            if (democlass != null) {
                if (democlass.getSuccess()) {
                    datamap = democlass.getData();
                    skuCode = maptoString(datamap.get("skuCode"));//skuCode
                    skuPrice = maptoString(datamap.get("skuPrice"));//skuPrice
                    double prices  = Double.valueOf(Double.parseDouble(skuPrice));
                    DecimalFormat df = new DecimalFormat("###.00");
                    typeTitie = maptoString(datamap.get("typeTitie"));//typeTitie
                    String skuImageUrl = maptoString(datamap.get("skuImageUrl"));
                    showImage(skuImageUrl, shoppingimg);
                    if("paybtn".equals(btntype)&&cotamaflg) {
                        sendDatasumbitbefore();
                    }else if(cotamaflg){
                        Addcart();
                    }
                } else {
                    // On failure only a code of "0" in the message map produces a toast; other
                    // codes are silent.
                    datamap = democlass.getMsg();
                    if (datamap != null) {
                        String s = maptoString(datamap.get("code"));
                        if ("0".equals(s)) {
                            Toast.makeText(getApplicationContext(), "该商品无法添加到购物车", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Pre-submit check for an immediate purchase, run on a new thread with the same fields Seckill
     * sends. handlerbefore opens the payment screen when it succeeds.
     */
    public void sendDatasumbitbefore() {
        new Thread() {
            public void run() {

                // 请求参数
                SortedMap<String, String> bizParams = new TreeMap<String, String>();
                memberId = readUsername("memberId.txt");
                bizParams.put("memberId", memberId);
                bizParams.put("skuCode", skuCode);
                bizParams.put("quantity", String.valueOf(select_itemQuantity_str));
                bizParams.put("deliveryId","");
                bizParams.put("promotionId", promotionId);
                // 请求参数
                Map<String, Object> params = new HashMap<String, Object>();
                params = PackageSendData(bizParams);
                conMinaHttpServerPost(HttprequestConstant.fastsubmitbefore, handlerbefore, params, false);
            }
        }.start();
    }
    private Handler handlerbefore = new Handler() {
        public void handleMessage(Message msg) {
            // Success moves on to immediatePay; failure shows the reply's message text.
            democlass = getMinaDataList(msg);
            if (democlass != null) {
                if (democlass.getSuccess()) {
                    immediatePay();
                } else {
                    datamap = democlass.getMsg();
                    String massageString = maptoString(datamap.get("message"));
                    Toast.makeText(FightGroupSelectActivity.this,massageString, Toast.LENGTH_SHORT).show();
                }

            }
            super.handleMessage(msg);
        }
    };
    public void immediatePay(){
        // Starts ImmediatePayActivity at most once per resume. The flag is cleared before
        // starting, so a second success before onResume is ignored. skuImageUrl carries the master
        // image, not an entry image.
        if(immediatePayflg)
        {
            immediatePayflg = false;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("itemTypeIds",select_itemColorId_str +","+select_itemTypeId_str);
            bundle.putInt("quantity", select_itemQuantity_str);
            bundle.putString("skuCode", skuCode);
            bundle.putString("skuImageUrl", itemMasterImage);
            bundle.putString("skuPrice", skuPrice);
            bundle.putString("select_itemTypeSt_str", select_itemTypeSt_str);
            bundle.putString("select_itemColorSt_str", select_itemColorSt_str);
            intent.putExtras(bundle);
            intent.setClass(FightGroupSelectActivity.this, ImmediatePayActivity.class);
            startActivity(intent);
        }
    }
    private void Getrequest(final String itemTypeIds) {
        // On the pay path, queries the sku for the given ids. data is read before success, so a
        // reply without data throws and only prints the exception.
        Map<String, String> map = new HashMap<String, String>();
        map.put("itemCode", itemcode);
        map.put("itemTypeIds", itemTypeIds);
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(FightGroupSelectActivity.this, HttprequestConstant.getquerysku, map, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                Log.e("tag", "content================" + content);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONObject data = jsonObject.getJSONObject("data");
                    String success = jsonObject.getString("success");
                    // success is compared as the string "true". On a match the unit price is
                    // shown, data becomes an ImmediatePayBean, and ImmediatePayActivity starts
                    // with the ids, quantity, titles, attribute names and promotion id.
                    if(success.equals("true")){
                        skuCode = data.getString("skuCode");
                        skuPrice = data.getString("skuPrice");
                        Log.e("tag", "skuPrice======" + skuPrice);
                        // Unit price only, with no quantity applied; "8" is shown as ¥8.00.
                        double prices  = Double.valueOf(Double.parseDouble(skuPrice));
                        DecimalFormat df = new DecimalFormat("###.00");
                        typeTitie = data.getString("typeTitie");
                        selectprice.setText("¥"+df.format(prices));
                        immediatePayBeans = JSON.parseObject(jsonObject.getJSONObject("data").toString(), ImmediatePayBean.class);
                        Intent intent = new Intent(getApplicationContext(), ImmediatePayActivity.class);
                        intent.putExtra("immediatePayBeans", immediatePayBeans);
                        Bundle bundle = new Bundle();
                        bundle.putString("itemTypeIds",itemTypeIds);
                        bundle.putInt("quantity",select_itemQuantity_str);
                        bundle.putString("select_itemTypeSt_str",select_itemTypeSt_str);
                        bundle.putString("select_itemColorSt_str",select_itemColorSt_str);
                        // The names come from index 0 of each list, the same entries whose
                        // attribute names fill the header.
                        name1 = selectItemTypeListBeans.get(0).getAttributeName();
                        name2 = selectItemTypeListBeans2.get(0).getAttributeName();
                        bundle.putString("name1",name1);
                        bundle.putString("name2",name2);
                        bundle.putString("promotion",promotionId);

                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    @Override
    public void onResume(){
        super.onResume();
        // Re-arms immediatePay each time the activity returns to the foreground, such as after
        // coming back from ImmediatePayActivity.
        immediatePayflg = true;
    }
    /**
     * Shared click handler; only the close view has a case, and other ids are ignored.
     */
    class OnClick implements View.OnClickListener{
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
    /**加入购物车*/
    public void Addcart() {
        // Adds the sku from the last lookup with the current quantity on a new thread, reading
        // memberId into a local rather than the inherited field; the reply goes to handleraddcart.
        new Thread() {
            public void run() {
                // 请求参数
                SortedMap<String, String> bizParams = new TreeMap<String, String>();
                bizParams.put("quantity", String.valueOf(select_itemQuantity_str));
                bizParams.put("skuCode",skuCode);
                String memberId = readUsername("memberId.txt");
                bizParams.put("memberId",memberId);
                // 请求参数
                Map<String, Object> params = new HashMap<String, Object>();
                params = PackageSendData(bizParams);
                //将封装的数据以请求方式发送到服务器
                democlass=getLocalDataListHttp(HttprequestConstant.addcart,params);
                conMinaHttpServerPost(HttprequestConstant.addcart, handleraddcart,params,false);

            }
        }.start();

    }
    /**
     * On a successful reply, the data map's status picks the toast and the activity finishes
     * either way. A failed reply shows detailMessage and keeps the sheet open.
     */
    private Handler handleraddcart = new Handler() {
        public void handleMessage(Message msg) {
            democlass =  getMinaDataList(msg);
             if (democlass != null) {
                 if (democlass.getSuccess()) {
                     datamap = democlass.getData();
                     // status is cast and unboxed from the map, so the reply must hold it as a
                     // Boolean.
                     boolean status = (boolean) datamap.get("status");
                     if(status){
                         Toast.makeText(getApplicationContext(), "添加购物车成功", Toast.LENGTH_SHORT).show();
                     }
                     else{
                         Toast.makeText(getApplicationContext(), "添加购物车失败", Toast.LENGTH_SHORT).show();
                     }

                     finish();
                 } else {
                     datamap = democlass.getMsg();
                     String massageString = maptoString(datamap.get("detailMessage"));
                     Toast.makeText(FightGroupSelectActivity.this,massageString, Toast.LENGTH_SHORT).show();
                 }

             }
            super.handleMessage(msg);
        }
    };
}
