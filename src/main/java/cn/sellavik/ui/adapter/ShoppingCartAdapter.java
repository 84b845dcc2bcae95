/*
 * Binds shopping cart entries to list rows. Each row shows title, variant, price, image and an
 * editable quantity, plus a coupon or promotion rule strip. The quantity buttons change the
 * ShoppingCart model, then ask the hosting ShoppingCartActivity to recompute, and restyle the row
 * from the disable flag that comes back through DisableInterface. The checkbox follows three
 * paths, for plain, coupon and promotion items, each updating the static isSelected map and the
 * model's select flag before calling the activity. Each getView ends by rebuilding the map entry
 * from the model's select value, so after notifyDataSetChanged the model decides the checkbox
 * state.
 */
package cn.sellavik.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.bean.ShoppingCart;
import cn.sellavik.ui.subpages.CouponParticularsActivity;
import cn.sellavik.ui.subpages.DiscountRulesActivity;
import cn.sellavik.ui.subpages.ParticularsActivity;
import cn.sellavik.ui.subpages.ShoppingCartActivity;
import cn.sellavik.util.ImageUtil.ImageLoadUtil;
import cn.sellavik.widgth.MyAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShoppingCartAdapter extends BaseAdapter {
    /**
     * Hosting activity, used to start screens, show toasts and dialogs, and run the recalculation
     * calls whose callbacks restyle rows; its rulesDes and rulesDesS fields are read after those
     * calls return.
     */
    private ShoppingCartActivity sca;
    public int count;
    /**
     * Holds the rules string passed back by the activity after a promotion item is selected.
     */
    String Des ;
    public ArrayList<ShoppingCart> mtotalList;
    private Context context;
    public List<ShoppingCart> mList;
    /**
     * Maps row position to checked state; being static, it is shared by every instance of the
     * adapter, and each constructor replaces it with a new empty map.
     */
    private static HashMap<Integer, Boolean> isSelected;
    private EditText shoping_number_static;

    /**
     * Keeps the caller's list by reference, so quantity and select changes made through the row
     * listeners are visible to the activity holding the same list; initDate must run after the map
     * is created.
     */
    public ShoppingCartAdapter(Context context, List<ShoppingCart> mList, ShoppingCartActivity sca) {
        this.context = context;
        this.mList = mList;
        isSelected = new HashMap<Integer, Boolean>();
        this.sca=sca;
        initDate();
    }

    /**
     * Set by parsing the activity id string as an int when a promotion item's selection callback
     * arrives.
     */
    int activityID;

    // 初始化isSelected的数据
    private void initDate() {
        // Seeds false only for rows whose coupon number is non-null and empty; every other row
        // gets its entry from the model's select flag the first time getView binds it.
        for (int i = 0; i < mList.size(); i++) {
            if(mList.get(i).getCouponNo()!= null &&  mList.get(i).getCouponNo() .equals("")){
                getIsSelected().put(i, false);
            }
        }
    }


    int max = 0;

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rule kind sent with each selection call; coupon and promotion clicks overwrite it, so the
     * plain-item path sends whatever value the last such click left here.
     */
    String rules="coupon";

    @Override
    public View getView(final int position, View converView, ViewGroup parent) {
        final ViewHold viewHold;
        // Views are looked up once per inflated row and cached in a ViewHold stored as the row's
        // tag; recycled rows reuse it and are fully rebound below.
        if (converView == null) {
            viewHold = new ViewHold();
            converView = LayoutInflater.from(context).inflate(R.layout.item_delete, null);
            viewHold.fragment = (RelativeLayout) converView.findViewById(R.id.fragment);
            viewHold.shoping_text = (TextView) converView.findViewById(R.id.shoping_text);
            viewHold.shoping_color = (TextView) converView.findViewById(R.id.shoping_color);
            viewHold.shoping_money = (TextView) converView.findViewById(R.id.shoping_money);
            viewHold.shoping_number = (EditText) converView.findViewById(R.id.shoping_cart_number);
            viewHold.couponDes = (TextView) converView.findViewById(R.id.couponDes);
            // Keeps the most recently inflated quantity field; the watcher attached to it only
            // logs and does not write typed text back to the model.
            shoping_number_static = viewHold.shoping_number;
              shoping_number_static.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    Log.d("TAG", "afterTextChanged--------------->");
                    s.toString();
                }
            });


            shoping_number_static.setTag(position);

            viewHold.to_shoppingcart = (TextView) converView.findViewById(R.id.to_shoppingcart);
            viewHold.shopping_checkbox = (CheckBox) converView.findViewById(R.id.shopping_checkbox);
            viewHold.cart_text = (TextView) converView.findViewById(R.id.cart_text);
            viewHold.cart_texts = (TextView) converView.findViewById(R.id.cart_texts);
            viewHold.shoping_image = (ImageView) converView.findViewById(R.id.shoping_image);
            viewHold.jiahaojia_layout = (RelativeLayout) converView.findViewById(R.id.jiahaojia_layout);
            viewHold.timePrice = (ImageView) converView.findViewById(R.id.timePrice);
            viewHold.page_oriprice_texts = (TextView) converView.findViewById(R.id.page_oriprice_texts);
            viewHold.shopping_coupon = (ImageView) converView.findViewById(R.id.shopping_coupon);
            viewHold.shopping_coupon_start = (TextView) converView.findViewById(R.id.shopping_coupon_start);
            viewHold.layout_s = (RelativeLayout) converView.findViewById(R.id.layout_s);
            viewHold.layout = (LinearLayout) converView.findViewById(R.id.layout);
            viewHold.patring = (LinearLayout) converView.findViewById(R.id.parting);
            converView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) converView.getTag();
        }
        viewHold.shoping_text.setText(mList.get(position).getItemTitle());
        // getQuantity returns a String, so this is the CharSequence overload of setText, not a
        // resource id lookup.
        viewHold.shoping_number.setText(mList.get(position).getQuantity());
        // Opens the coupon detail screen for this row's coupon number; it is also reached as the
        // fallback of the rule-strip listener for rows without an activity id.
        final View.OnClickListener couponClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, CouponParticularsActivity.class);
                intent.putExtra("couponNo", mList.get(position).getCouponNo());
                intent.putExtra("start", mList.get(position).getDisabled());
                intent.putExtra("couponConvert", "convertss");
                intent.putExtra("text","1");
                intent.putExtra("start", 4);
                sca.startActivity(intent);
            }
        };
        // A later setOnClickListener on layout_s replaces this listener, so couponClick only runs
        // through that listener's else branch.
        viewHold.layout_s.setOnClickListener(couponClick);
        // The anonymous listeners and callbacks capture this reference, so a callback that arrives
        // later restyles the holder of this row.
        ViewHold finalHold = viewHold;
        viewHold.cart_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Decrement reads the model's quantity, not the text field; for example "3"
                // becomes 2, which is written to both model and field before the activity
                // recalculates. At "1" nothing changes and a toast says the quantity cannot go
                // below 1.
                int shoping_number = Integer.parseInt(mList.get(position).getQuantity());
                int sel=mList.get(position).getSelect();
                if (shoping_number > 1) {
                    shoping_number--;
                    mList.get(position).setQuantity(String.valueOf(shoping_number));
                    finalHold.shoping_number.setText(String.valueOf(shoping_number));
                    // After the recount, disable 0 hides the satisfied marker and shows the "go
                    // shop more" link; any other value shows the green satisfied marker and hides
                    // that link. Both branches refresh the rule text from the activity's rulesDes.
                    sca.getAddNumber(position,sel, new ShoppingCartActivity.DisableInterface() {
                        @Override
                        public void onBack(int disable, String activityId,String rules) {
                            if(disable==0) {
                                finalHold.shopping_coupon_start.setVisibility(View.GONE);
                                finalHold.couponDes.setText(sca.rulesDes);
                                finalHold.to_shoppingcart.setVisibility(View.VISIBLE);
                            }else{
                                finalHold.shopping_coupon_start.setVisibility(View.VISIBLE);
                                finalHold.shopping_coupon_start.setText("(已满足)");
                                finalHold.shopping_coupon_start.setTextColor(Color.parseColor("#00a54c"));
                                finalHold.couponDes.setText(sca.rulesDes);
                                finalHold.to_shoppingcart.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    Toast.makeText(sca, "数量不能小于1", Toast.LENGTH_SHORT).show();
                }
            }
        });
        viewHold.cart_texts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Increment prefers the number typed in the field and falls back to the model's
                // quantity when that text is not an integer, such as empty; 98 becomes 99, while
                // 99 or more only shows the "cannot exceed 99" toast.
                int shoping_number;
                try {
                    shoping_number = Integer.parseInt(finalHold.shoping_number.getText().toString());
                } catch (NumberFormatException e) {
                    shoping_number = Integer.parseInt(mList.get(position).getQuantity());
                }
                if (shoping_number < 99) {
                    shoping_number++;
                    finalHold.shoping_number.setText(""+shoping_number);
                        int sel=mList.get(position).getSelect();
                    mList.get(position).setQuantity(String.valueOf(shoping_number));
                    // Same restyling on the recount callback as the decrement path.
                    sca.getAddNumber(position,sel, new ShoppingCartActivity.DisableInterface() {
                        @Override
                        public void onBack(int disable, String activityId,String rules) {
                            if(disable==0) {
                                finalHold.shopping_coupon_start.setVisibility(View.GONE);
                                finalHold.couponDes.setText(sca.rulesDes);
                                finalHold.to_shoppingcart.setVisibility(View.VISIBLE);
                            }else{
                                finalHold.shopping_coupon_start.setVisibility(View.VISIBLE);
                                finalHold.shopping_coupon_start.setText("(已满足)");
                                finalHold.shopping_coupon_start.setTextColor(Color.parseColor("#00a54c"));
                                finalHold.couponDes.setText(sca.rulesDes);
                                finalHold.to_shoppingcart.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    Toast.makeText(sca, "数量不能超过99", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A time-limit value of "1" shows the special price, the original price line and the
        // time-price badge, with the image loaded through the activity; any other value shows the
        // normal price, loads through ImageLoadUtil and hides both extras.
        if ("1".equals(mList.get(position).getTimeLimit())) {
            viewHold.jiahaojia_layout.setVisibility(View.VISIBLE);
            viewHold.shoping_money.setText("¥" + mList.get(position).getSpecialPrice());
            viewHold.page_oriprice_texts.setText(mList.get(position).getPrice());
            viewHold.shoping_text.setText(mList.get(position).getItemTitle());
            viewHold.shoping_number.setText(mList.get(position).getQuantity());
            sca.showImage(mList.get(position).getSkuImageUrl(), viewHold.shoping_image);
            viewHold.shoping_color.setText(mList.get(position).getSkuTypeName());

            viewHold.timePrice.setVisibility(View.VISIBLE);
        } else {
            viewHold.shoping_text.setText(mList.get(position).getItemTitle());

            viewHold.shoping_color.setText(mList.get(position).getSkuTypeName());

            viewHold.shoping_money.setText("¥" + mList.get(position).getPrice());

            ImageLoadUtil.setImageViewBitmap(viewHold.shoping_image, mList.get(position).getSkuImageUrl());
            viewHold.jiahaojia_layout.setVisibility(View.GONE);
            viewHold.timePrice.setVisibility(View.GONE);
        }
        //	订单满足条件
        if ("1".equals(mList.get(position).getCouponDisabled())) {
            // Coupon disabled "1" marks the row as satisfied with the coupon icon and green text.
            viewHold.shopping_coupon.setBackgroundResource(R.drawable.shopping_coupon);
            viewHold.shopping_coupon_start.setText("已满足");
            viewHold.shopping_coupon_start.setTextColor(Color.parseColor("#00a54c"));
        } else {
            // Any other value, null included, shows the separator and the "(未满足)" marker with the
            // rules icon.
            viewHold.patring.setVisibility(View.VISIBLE);
            viewHold.shopping_coupon_start.setVisibility(View.VISIBLE);
            viewHold.shopping_coupon_start.setText("(未满足)");
            viewHold.shopping_coupon.setBackgroundResource(R.drawable.rules_image);
        }
        // A row with a non-empty coupon number shows the rule strip in place of the normal layout,
        // and takes its description text only when that is non-empty.
        if(mList.get(position).getCouponNo()!=null && !mList.get(position).getCouponNo() .equals("")){
            viewHold.layout.setVisibility(View.GONE);
            viewHold.layout_s.setVisibility(View.VISIBLE);
            if(mList.get(position).getCouponDes() !=null && !mList.get(position).getCouponDes().equals("")){
                viewHold.couponDes.setText(mList.get(position).getCouponDes());
            }
        }else {
            viewHold.layout_s.setVisibility(View.GONE);
            viewHold.layout.setVisibility(View.VISIBLE);
        }
        // Promotion rows override the coupon settings above: the last row in the list forces the
        // rule strip visible, while other rows hide the separator. The link reads "去凑单" when
        // activityDisabled is 0 and "查看更多" otherwise.
        if (mList.get(position).getActivityId() != null) {
            if (position == getCount() - 1) {
                viewHold.layout_s.setVisibility(View.VISIBLE);
            } else {
                viewHold.patring.setVisibility(View.GONE);
            }
            viewHold.to_shoppingcart.setVisibility(View.VISIBLE);
            viewHold.couponDes.setText(mList.get(position).getRuleDes());
            if (mList.get(position).getActivityDisabled() == 0) {
                viewHold.shopping_coupon_start.setVisibility(View.VISIBLE);
                viewHold.shopping_coupon_start.setTextColor(Color.parseColor("#999999"));
                viewHold.to_shoppingcart.setText("去凑单");
            } else {
                viewHold.shopping_coupon_start.setVisibility(View.VISIBLE);
                viewHold.to_shoppingcart.setText("查看更多");
            }
        } else {
            viewHold.to_shoppingcart.setVisibility(View.GONE);
            viewHold.patring.setVisibility(View.VISIBLE);
        }
        // Calls sca.getAll first. Rows with an activity id open the discount rules screen; the
        // rest fall through to the coupon detail screen.
        viewHold.layout_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sca.getAll();
                if (mList.get(position).getActivityId() != null) {
                    Intent intent = new Intent(sca, DiscountRulesActivity.class);
                    intent.putExtra("activityId", mList.get(position).getActivityId());
                    intent.putExtra("ruleDes", mList.get(position).getRuleDes());
                    // rulesDesS is sent as an empty string when null and cleared after the screen
                    // starts, so the next open only carries a value the activity sets again.
                    if(sca.rulesDesS==null){
                        sca.rulesDesS="";
                    }
                    intent.putExtra("scaRules",sca.rulesDesS);
                    sca.startActivity(intent);
                    sca.rulesDesS=null;
                } else {
                    couponClick.onClick(view);
                }
            }
        });
        // Tapping the image opens the item detail screen keyed by item code.
        viewHold.shoping_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("itemCode", mList.get(position).getItemCode());
                intent.putExtras(bundle);
                intent.setClass(context, ParticularsActivity.class);
                sca.startActivity(intent);
            }
        });
        viewHold.shopping_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Plain item path, for rows with no coupon number and no activity id: flips the
                // map entry and the model's select and edit flags, then tells the activity. Only
                // the select callback refreshes the list.
                if ((mList.get(position).getCouponNo() == null || mList.get(position).getCouponNo().isEmpty())  &&  mList.get(position).getActivityId()==null){
                    if (!isSelected.get(position)) {
                        isSelected.put(position,true);
                        mList.get(position).setSelect(1);
                        mList.get(position).setEditflg(true);
                        setIsSelected(isSelected);
                        sca.getDataOperateSelSinglelist(rules,position,new ShoppingCartActivity.DisableInterface() {
                            @Override
                            public void onBack(int disable, String activityId,String rules) {
                                notifyDataSetChanged();
                            }
                        });
                    } else {

                        // The deselect path updates the model flags and the map.
                        isSelected.put(position,false);
                        mList.get(position).setSelect(0);
                        mList.get(position).setEditflg(false);
                        sca.getDataOperateSelSinglelist(rules,position,new ShoppingCartActivity.DisableInterface() {
                            @Override
                            public void onBack(int disable, String  activityId,String rules) {
                            }
                        });
                    }

                } else if (mList.get(position).getCouponNo() != null && !mList.get(position).getCouponNo().isEmpty() ) {
                    // Deselecting a coupon clears the flags before the call, and again in the
                    // callback. disable 0 also shows a dialog reminding the user to read the
                    // coupon usage rules; both 0 and 1 reset the icon to no_coupon with grey
                    // "(未满足)" text before the list refreshes.
                    if(isSelected.get(position)) {
                        isSelected.put(position, false);
                        setIsSelected(isSelected);
                        mList.get(position).setSelect(0);
                        mList.get(position).setEditflg(false);
                        sca.getDataOperateSelSinglelist(rules,position,new ShoppingCartActivity.DisableInterface() {
                            @Override
                            public void onBack(int disable, String activityId,String rules) {
                                if(disable==0){
                                    Log.e("tag","disable====="+"2"+"====="+disable);
                                    isSelected.put(position,false);
                                    setIsSelected(isSelected);
                                    mList.get(position).setSelect(0);
                                    mList.get(position).setEditflg(false);
                                    finalHold.shopping_coupon.setBackgroundResource(R.drawable.no_coupon);
                                    finalHold.shopping_coupon_start.setText("(未满足)");
                                    finalHold.shopping_coupon_start.setTextColor(Color.parseColor("#999999"));
                                    MyAlertDialog dialog1 = new MyAlertDialog(sca).builder()
                                            .setEditText("请注意查看抵用券使用规则")
                                            .setTitle("友情提示")
                                            .setNegativeButton("确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                }

                                            });
                                    dialog1.show();
                                }else if(disable==1){
                                    Log.e("tag","disable====="+"2"+"====="+disable);
                                    isSelected.put(position,false);
                                    setIsSelected(isSelected);
                                    mList.get(position).setSelect(0);
                                    mList.get(position).setEditflg(false);
                                    finalHold.shopping_coupon.setBackgroundResource(R.drawable.no_coupon);
                                    finalHold.shopping_coupon_start.setTextColor(Color.parseColor("#999999"));
                                    finalHold.shopping_coupon_start.setText("(未满足)");
                                }
                                notifyDataSetChanged();
                            }
                        });
                    }else{
                        // Selecting a coupon marks it selected up front and sets rules to "coupon"
                        // so the activity applies the coupon rules.
                        isSelected.put(position,true);
                        setIsSelected(isSelected);
                        mList.get(position).setSelect(1);
                        mList.get(position).setEditflg(true);
                        rules="coupon";
                        sca.getDataOperateSelSinglelist(rules,position,new ShoppingCartActivity.DisableInterface() {
                            @Override
                            public void onBack(int disable, String activityId,String rules) {
                                // Still selected with disable 0: the model's select goes back to 0
                                // and the dialog is shown. The map entry stays true until the
                                // rebind at the end of getView reads select 0 and unchecks the
                                // box. With disable 1 the selection stands and the row shows green
                                // "(已满足)".
                                if(isSelected.get(position)==true){
                                    if(disable==0){
                                        setIsSelected(isSelected);
                                        mList.get(position).setSelect(0);
                                        mList.get(position).setEditflg(false);
                                        MyAlertDialog dialog1 = new MyAlertDialog(sca).builder()
                                                .setEditText("请注意查看抵用券使用规则")
                                                .setTitle("友情提示")
                                                .setNegativeButton("确定", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                    }

                                                });
                                        dialog1.show();
                                    }else if(disable==1){
                                        isSelected.put(position,true);
                                        setIsSelected(isSelected);
                                        mList.get(position).setSelect(1);
                                        mList.get(position).setEditflg(false);
                                        finalHold.shopping_coupon.setBackgroundResource(R.drawable.shopping_coupon);
                                        finalHold.shopping_coupon_start.setText("(已满足)");
                                        finalHold.shopping_coupon_start.setTextColor(Color.parseColor("#00a54c"));

                                    }
                                }else{
                                    // If the map entry was cleared before the callback, disable 0
                                    // keeps it cleared and shows the dialog, while disable 1
                                    // re-selects the row.
                                    if(disable==0){
                                        Log.e("tag","disable====="+"2"+"====="+disable);
                                        isSelected.put(position,false);
                                        MyAlertDialog dialog1 = new MyAlertDialog(sca).builder()
                                                .setEditText("请注意查看抵用券使用规则")
                                                .setTitle("友情提示")
                                                .setNegativeButton("确定", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                    }
                                                });
                                        dialog1.show();
                                        setIsSelected(isSelected);
                                        mList.get(position).setSelect(0);
                                        mList.get(position).setEditflg(false);
                                    }else if(disable==1){
                                        isSelected.put(position,true);
                                        setIsSelected(isSelected);
                                        mList.get(position).setSelect(1);
                                        mList.get(position).setEditflg(false);
                                    }
                                }
                                notifyDataSetChanged();
                            }
                        });
                    }
                }else if( mList.get(position).getActivityId() != null){
                    // Selecting a promotion item sets rules to "rules" and restyles the row from
                    // the activity's rulesDesS once the callback arrives. Inside the callback,
                    // rules and activityId are the callback's parameters, not the adapter fields.
                    if (!isSelected.get(position)) {
                        isSelected.put(position,true);
                        mList.get(position).setSelect(1);
                        mList.get(position).setEditflg(true);
                        setIsSelected(isSelected);
                        rules="rules";
                        sca.getDataOperateSelSinglelist(rules,position,new ShoppingCartActivity.DisableInterface() {
                            @Override
                            public void onBack(int disable, String activityId,String rules) {
                                if(disable==0){
                                    finalHold.couponDes.setText(sca.rulesDesS);
                                    finalHold.shopping_coupon_start.setVisibility(View.VISIBLE);
                                    finalHold.to_shoppingcart.setVisibility(View.VISIBLE);
                                }else {
                                    finalHold.couponDes.setText(sca.rulesDesS);
                                    finalHold.couponDes.setTextColor(Color.parseColor("#000000"));
                                    finalHold.shopping_coupon_start.setVisibility(View.VISIBLE);
                                    finalHold.shopping_coupon_start.setTextColor(Color.parseColor("#fe8400"));
                                    finalHold.to_shoppingcart.setVisibility(View.GONE);
                                    finalHold.shopping_coupon_start.setText("(已满足)");
                                }
                                // activityId must be a numeric string here, or parseInt throws a
                                // NumberFormatException.
                                activityID = Integer.parseInt(activityId);
                                Des=rules;
                            }
                        });
                    }else {
                        // Deselecting a promotion item restores the row's own rule description and
                        // visible markers before notifying the activity, so the row updates
                        // without waiting for a callback.
                        isSelected.put(position,false);
                        mList.get(position).setSelect(0);
                        mList.get(position).setEditflg(false);
                        setIsSelected(isSelected);
                        rules="rules";
                        finalHold.couponDes.setText(mList.get(position).getRuleDes());
                        finalHold.couponDes.setTextColor(Color.parseColor("#000000"));
                        finalHold.shopping_coupon_start.setVisibility(View.VISIBLE);
                        finalHold.to_shoppingcart.setVisibility(View.VISIBLE);
                        sca.getDataOperateSelSinglelist(rules,position,new ShoppingCartActivity.DisableInterface() {
                            @Override
                            public void onBack(int disable, String activityId,String rules) {
                            }
                        });
                    }
                }
            }
        });
        // Re-syncs the map from the model on every bind: select 1 gives true and select 0 gives
        // false. Any other value keeps the previous entry, which must exist or the setChecked
        // unboxing below fails.
        int select_i = mList.get(position).getSelect();
        if (1 == select_i) {
            isSelected.put(position, true);
            setIsSelected(isSelected);
        } else if (select_i == 0) {
            isSelected.put(position, false);
            setIsSelected(isSelected);
        }
        // Reads back through the static accessor, the same map just written.
        viewHold.shopping_checkbox.setChecked(getIsSelected().get(position));
        return converView;
    }

    /**
     * Static accessors let other classes read or replace the shared selection map; the calls in
     * this adapter pass the same map back, so the reference does not change.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        ShoppingCartAdapter.isSelected = isSelected;
    }
    /**
     * Callback shape taking a row position and edited text.
     */
    private interface UpdateRus{
        void updateRus(int position,String edittext);
    }
    /**
     * Caches one row's views so recycled rows skip findViewById; getView stores it as the row
     * view's tag.
     */
    public static class ViewHold {

        public CheckBox shopping_checkbox;

        public RelativeLayout fragment;
        public TextView shoping_text;
        public TextView shoping_color;
        public TextView shoping_money;
        private EditText shoping_number;

        public ImageView reduce;
        public TextView amout_text;
        public ImageView add;
        public TextView to_shoppingcart;
        public TextView cart_text, cart_texts;
        public ImageView shoping_iamge;
        public ImageView shoping_image;
        //	增加加好价
        public RelativeLayout jiahaojia_layout;
        public ImageView timePrice;
        public TextView yuanjia;
        //	增加原价
        public TextView page_oriprice_texts;

        //	订单业绩条件满足信息
        public ImageView shopping_coupon;
        public TextView shopping_coupon_start;
        public TextView couponDes;

        public RelativeLayout layout_s;

        private LinearLayout layout,patring;
    }
}
