/*
 * Shows a floating panel where the user picks one entry from each of two option lists for a coupon
 * item, then adds the matching SKU to the cart. onCreate finds the views, and getBundle reads the
 * extras; only when a "coupon" extra is present does getData fetch both lists and the main image,
 * fill the two grids and preselect the first entry of each. Grid taps update the shared selection
 * fields and the preview image. Confirm runs Getquerysku, which resolves a skuCode from the chosen
 * id pair and then calls AddCart. The "coupon" extra picks where the user goes after a successful
 * add. A touch that reaches onTouchEvent broadcasts a cancel and closes the panel.
 */
package cn.sellavik.ui.subpages;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponSelectActivity extends CommonActivity {
    private TextView select, classify, type, confrim, close, add_shoppingcart;
    private ImageView image_view;
    private String coupon, couponNo, verify, itemCode, itemTypeIds;
    /**
     * Created in onCreate; getData, Getquerysku and AddCart all send their requests through this
     * one instance.
     */
    SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
    private RelativeLayout linearLayout_root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_select);
        haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the screen width but is
        // only as tall as its content.
        getWindow().setLayout(-1, -2);
        findView();
    }

    private GridView gridView, size_list;
    /**
     * Filled by getData from "itemTypeList" and shown in the color_list grid; its selected entry
     * supplies select_itemColorId_str.
     */
    List<SelectItemTypeListBean> selectItemTypeListBeans;
    /**
     * Filled from "itemTypeList2" and shown in size_list; its selected entry supplies
     * select_itemTypeId_str, the id sent to the SKU query.
     */
    List<SelectItemTypeListBean> selectItemTypeListBeans2;
    private SelectAdapter selectAdapter;
    private SelectSizeAdapter sizeAdapter;

    private void findView() {
        select = (TextView) findViewById(R.id.select);
        classify = (TextView) findViewById(R.id.classify);
        type = (TextView) findViewById(R.id.type);
        image_view = (ImageView) findViewById(R.id.shoppingimg);
        gridView = (GridView) findViewById(R.id.color_list);
        size_list = (GridView) findViewById(R.id.size_list);
        confrim = (TextView) findViewById(R.id.confrim);
        close = (TextView) findViewById(R.id.close);
        add_shoppingcart = (TextView) findViewById(R.id.add_shoppingcart);
        // This button only closes the panel and sends no request; adding to the cart happens only
        // through confirm.
        add_shoppingcart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        linearLayout_root = (RelativeLayout) findViewById(R.id.linearLayout_root);
        // Swallows clicks so touches on the panel do not reach onTouchEvent
        linearLayout_root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // getData's callback writes to the views looked up above, so getBundle must run after they
        // are found.
        getBundle();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private String itemType;
            private String itemTypes;

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The adapter draws the highlight from its stored position, so the grid must be
                // redrawn after the position changes.
                selectAdapter.setPosition(position);
                selectAdapter.notifyDataSetChanged();
                select_itemColorId_str = selectItemTypeListBeans.get(position).getItemTypeId();
                select_itemColorSt_str = selectItemTypeListBeans.get(position).getTypeTitle();
                select_itemColorId_str = selectItemTypeListBeans.get(selectAdapter.getPosition()).getItemTypeId();
                select_itemColorSt_str = selectItemTypeListBeans.get(selectAdapter.getPosition()).getTypeTitle();
                // Each tap starts its own image load, so when taps come quickly the preview shows
                // whichever load finishes last.
                ImageLoader.getInstance().loadImage(selectItemTypeListBeans.get(position).getTypeImageUrl(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        image_view.setImageBitmap(loadedImage);
                    }
                });
            }
        });
        // Works the same way as the first grid; the id chosen here is the only option id passed as
        // itemTypeIds in Getquerysku.
        size_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                sizeAdapter.setPosition(position);
                sizeAdapter.notifyDataSetChanged();
                select_itemTypeId_str = selectItemTypeListBeans2.get(position).getItemTypeId();
                select_itemTypeSt_str = selectItemTypeListBeans2.get(position).getTypeTitle();
                select_itemTypeId_str = selectItemTypeListBeans2.get(sizeAdapter.getPosition()).getItemTypeId();
                select_itemTypeSt_str = selectItemTypeListBeans2.get(sizeAdapter.getPosition()).getTypeTitle();
                ImageLoader.getInstance().loadImage(selectItemTypeListBeans2.get(position).getTypeImageUrl(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        image_view.setImageBitmap(loadedImage);
                    }
                });
            }
        });
        confrim.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Uses whatever ids are in the selection fields, which getData presets to the
                // first entry of each list.
                Getquerysku();
            }
        });
    }

    private String skuCode;

    /**
     * Asks the server for the SKU list of the coupon item, then picks the skuCode whose
     * itemTypeIds match the current pair and hands it to AddCart. memberId is read from the stored
     * file on every call, not cached.
     */
    private void Getquerysku() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("itemTypeIds", select_itemTypeId_str);
        params.put("couponNo", couponNo);
        memberId = readUsername("memberId.txt");
        params.put("memberId", memberId);
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.COUPONE_QUERYITEMTYPELIST,
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject jb = new JSONObject(content);
                            JSONObject data = jb.getJSONObject("data");
                            JSONArray skuList = data.getJSONArray("skuList");
                            // Find the SKU matching the chosen "color,size" id pair
                            String nameselect = select_itemColorId_str + "," + select_itemTypeId_str;
                            // Matching is exact string equality, so the server must send the ids
                            // in color-then-size order with no spaces. If several entries match,
                            // the last one wins. If none match, skuCode stays null and the server
                            // refuses the add with its message.
                            skuCode = null;
                            // Example: with the first-list id "12" and the second-list id "34",
                            // nameselect is "12,34"; an entry with itemTypeIds "12,34" matches,
                            // but "34,12" or "12, 34" does not.
                            for (int i = 0; i < skuList.length(); i++) {
                                JSONObject sku = skuList.getJSONObject(i);
                                String select_itemType = sku.getString("itemTypeIds");
                                if (select_itemType.equals(nameselect)) {
                                    skuCode = sku.getString("skuCode");
                                }
                            }
                            // AddCart runs whether or not a match was found; only a JSON parse
                            // error stops the flow and shows the failure toast.
                            AddCart();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "加入购物车失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Posts one unit of skuCode against the coupon for the member. On success the "coupon" extra
     * chooses the next step: "coupon" opens the shopping cart, "much" broadcasts a "much" intent
     * with verify="verify" back to the caller, and any other value opens the coupon list. On
     * failure the server's msg.message is toasted.
     */
    protected void AddCart() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("quantity", "1");
        params.put("skuCode", skuCode);
        params.put("couponNo", couponNo);
        String memberId = readUsername("memberId.txt");
        params.put("memberId", memberId);
        Helper.showToast(getApplicationContext(),itemCode);
        // itemCode is sent only when the starting intent carried it, the same rule getData uses.
        if (itemCode != null) {
            params.put("itemCode", itemCode);
        }
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.addcart, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                Log.e("tag", "content================" + content);
                try {
                    JSONObject jb = new JSONObject(content);
                    // success is read as a string and compared with "true", so a JSON boolean true
                    // also passes because getString turns it into "true".
                    String success = jb.getString("success");
                    if (success.equals("true")) {
                        JSONObject data = jb.getJSONObject("data");
                        // coupon is non-null here only because getData, which fills the grids,
                        // runs only when the extra was present.
                        if (coupon.equals("coupon")) {
                            Intent intent = new Intent(getApplicationContext(), ShoppingCartActivity.class);
                            startActivity(intent);
                        } else if (coupon.equals("much")) {
                            Intent intent = new Intent("much");
                            intent.putExtra("verify", "verify");
                            sendBroadcast(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(getApplicationContext(), CouponActivity.class);
                            startActivity(intent);
                        }
                        // Runs for every success branch, so the panel closes after starting the
                        // next screen.
                        finish();
                    } else {
                        JSONObject msg = new JSONObject(content);
                        JSONObject object = msg.getJSONObject("msg");
                        String message = object.getString("message");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Selection state shared by the grid listeners, getData and the two requests; ids drive the
     * SKU lookup, titles are kept alongside them.
     */
    public String select_itemColorId_str;
    public String select_itemTypeId_str;
    public String select_itemTypeSt_str;
    public String select_itemColorSt_str;
    public String itemcode;

    /**
     * Reads the extras that drive the whole panel. Without a "coupon" extra no data is fetched,
     * the grids keep no adapter and the lists stay null.
     */
    public void getBundle() {
        Intent i = getIntent();
        coupon = i.getStringExtra("coupon");
        couponNo = i.getStringExtra("couponNo");
        itemCode = i.getStringExtra("itemCode");
        if (coupon != null) {
            getData();
        }
    }

    /**
     * Loads both option lists and the item's main image for the coupon, then builds both grids
     * with their first entries preselected so confirm works without any tap.
     */
    private void getData() {
        Map<String, String> params = new HashMap<String, String>();
        memberId = readUsername("memberId.txt");
        params.put("memberId", memberId);
        params.put("couponNo", couponNo);
        if (itemCode != null) {
            params.put("itemCode", itemCode);
        }
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.COUPON_QUERYITEMTYPE, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        Log.e("tag", "content================" + content);
                        try {
                            JSONObject jb = new JSONObject(content);
                            JSONObject data = jb.getJSONObject("data");
                            JSONArray itemTypeList = data.getJSONArray("itemTypeList");
                            // fastjson maps each array element onto SelectItemTypeListBean;
                            // parsing goes through a string because the response was read with
                            // org.json.
                            selectItemTypeListBeans = JSON.parseArray(itemTypeList.toString(), SelectItemTypeListBean.class);
                            JSONArray itemTypeList2 = data.getJSONArray("itemTypeList2");
                            selectItemTypeListBeans2 = JSON.parseArray(itemTypeList2.toString(), SelectItemTypeListBean.class);
                            //根据产地址，加载图片
                            final String itemMasterImage = data.getString("itemMasterImage");
                            // The first-entry image loads started below may finish later and
                            // replace this one in the preview.
                            ImageLoader.getInstance().loadImage(itemMasterImage, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    image_view.setImageBitmap(loadedImage);
                                }
                            });
                            // The header names both attributes, so it is set only when each list
                            // has at least one entry; otherwise it keeps its layout text.
                            if (selectItemTypeListBeans.size() > 0 && selectItemTypeListBeans2.size() > 0) {
                                select.setText("选择" + "   " + selectItemTypeListBeans.get(0).getAttributeName() + "   " + selectItemTypeListBeans2.get(0).getAttributeName());
                            }
                            // Preselects the first entry so the selection fields are never left
                            // unset when the list is non-empty.
                            if (selectItemTypeListBeans.size() > 0) {
                                classify.setText(selectItemTypeListBeans.get(0).getAttributeName());
                                select_itemColorId_str = selectItemTypeListBeans.get(0).getItemTypeId();
                                select_itemColorSt_str = selectItemTypeListBeans.get(0).getTypeTitle();
                                // 先根据itemTypeId确定商品
                                ImageLoader.getInstance().loadImage(selectItemTypeListBeans.get(0).getTypeImageUrl(), new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        image_view.setImageBitmap(loadedImage);
                                    }
                                });
                            }
                            // The adapter is built even for an empty list, so the grid shows
                            // nothing rather than staying without an adapter.
                            selectAdapter = new SelectAdapter(CouponSelectActivity.this, selectItemTypeListBeans);
                            gridView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                            gridView.setAdapter(selectAdapter);
                            // A plain white selector hides the grid's own press highlight; the
                            // selected look comes only from the adapter's stored position.
                            gridView.setSelector(new ColorDrawable(Color.WHITE));
                            // Matches the highlight to the first entry that was preselected above.
                            selectAdapter.setPosition(0);
                            if (selectItemTypeListBeans2.size() > 0) {
                                type.setText(selectItemTypeListBeans2.get(0).getAttributeName());
                                select_itemTypeId_str = selectItemTypeListBeans2.get(0).getItemTypeId();
                                select_itemTypeSt_str = selectItemTypeListBeans2.get(0).getTypeTitle();

                                //根据selectItemTypeListBeans2.get(0).getTypeImageUrl(),加载图片
                                ImageLoader.getInstance().loadImage(selectItemTypeListBeans2.get(0).getTypeImageUrl(), new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        image_view.setImageBitmap(loadedImage);
                                    }
                                });
                            }
                            // The second grid repeats the same setup, with the selector set before
                            // the adapter and position 0 highlighted to match the preset ids.
                            sizeAdapter = new SelectSizeAdapter(CouponSelectActivity.this, selectItemTypeListBeans2);
                            size_list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                            size_list.setSelector(new ColorDrawable(Color.WHITE));
                            size_list.setAdapter(sizeAdapter);
                            sizeAdapter.setPosition(0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Intent intent = new Intent("much");
        intent.putExtra("verify", "cancel");
        sendBroadcast(intent);
        finish();
        return true;
    }
}
