/*
 * Feeds a list view of home-page modules, one row per HomeEntity.ListDate, choosing each row's
 * layout from its module code or, when there is none, from its first item's itemType. getView
 * turns a position into a type number, then either inflates and tags a holder for that type or
 * reads the holder back from a recycled view, and fills images, texts and click listeners from the
 * row's itemList. Taps end in push, which opens a screen chosen by the tapped item's type, or in
 * pushTimeListActivity for the "more" areas. The banner and the three grid adapters are built on
 * the first bind of their type and kept in fields for reuse.
 */
package cn.sellavik.ui.tab.worthBying;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.entity.HomeEntity;
import cn.sellavik.ui.subpages.CommodityListActivity;
import cn.sellavik.ui.subpages.ParticularsActivity;
import cn.sellavik.ui.subpages.ShareRuleActivity;
import cn.sellavik.ui.subpages.SingleWebViw;
import cn.sellavik.ui.subpages.TimeListActivity;
import cn.sellavik.ui.tab.MainActivity;
import cn.sellavik.ui.tab.adapter.HomeGridAdapter;
import cn.sellavik.util.ImageUtil.ImageLoadUtil;
import cn.sellavik.view.MyGridView;
import cn.sellavik.view.convenientbanner.ConvenientBanner;
import cn.sellavik.view.convenientbanner.ViewPageBanner;
import cn.sellavik.view.convenientbanner.listener.OnItemClickListener;

import java.util.List;

public class TabWorthToBuyActivityAdapter extends BaseAdapter {
    /**
     * Host activity, used both to inflate rows and as the starting point for every screen a tap
     * opens.
     */
    private Activity context;
    /**
     * Row data held by reference, not copied, so addItems writes into the very list the caller
     * passed in.
     */
    private List<HomeEntity.ListDate> items;
    /**
     * Row type numbers: 1 to 12 come straight from the digits of a module code, while 13 and 14
     * are assigned only by getItemViewType to rows that have no module code.
     */
    private static final int ITEMVIEW_1 =1;
    private static final int ITEMVIEW_2 =2;
    private static final int ITEMVIEW_3 =3;
    private static final int ITEMVIEW_4 =4;
    private static final int ITEMVIEW_5 =5;
    private static final int ITEMVIEW_6 =6;
    private static final int ITEMVIEW_7 =7;
    private static final int ITEMVIEW_8 =8;
    private static final int ITEMVIEW_9 =9;
    private static final int ITEMVIEW_10 =10;
    private static final int ITEMVIEW_11 =11;
    private static final int ITEMVIEW_12 =12;
    private static final int ITEMVIEW_13 =13;
    private static final int ITEMVIEW_14 =14;
    /**
     * Built from the itemList of the first type 1 row that is bound, then reused for every later
     * type 1 bind, so it keeps those first items.
     */
    private ViewPageBanner banner;
    /**
     * Holders are fields rather than locals: each getView call overwrites the one for its row's
     * type before the bind switch reads it, so only the field matching the current type is
     * meaningful during that call.
     */
    ViewHolder1 holder1 ;
    ViewHolder2 holder2 ;
    ViewHolder3 holder3 ;
    ViewHolder4 holder4 ;
    ViewHolder5 holder5 ;
    ViewHolder6 holder6 ;
    ViewHolder7 holder7 ;
    ViewHolder8 holder8 ;
    ViewHolder9 holder9 ;
    ViewHolder10 holder10 ;
    ViewHolder11 holder11 ;
    ViewHolder12 holder12 ;
    ViewHolder13 holder13 ;
    ViewHolder14 holder14 ;
    /**
     * Must exceed the largest number getItemViewType can return; types run from 0 to 14, which is
     * 15 values, and the framework needs every type to lie between 0 and this count minus 1.
     */
    private int viewTypeCount = 15;
    /**
     * Created on the first bind of type 4, 6 or 9 respectively and attached only to the grid of
     * the view being bound at that moment; later binds of the same type skip that set-up and
     * refresh only the "more" listener.
     */
    private HomeGridAdapter homeGridAdapter_4 = null;
    private HomeGridAdapter homeGridAdapter6 = null;
    private HomeGridAdapter homeGridAdapter9 = null;
    /**
     * With isPosition, decides which type 13 row shows its header block: the first type 13 row
     * drawn claims it by storing its position, and after that only a row at that same position
     * shows it.
     */
    private boolean isOne = true;
    private int isPosition;
    /**
     * Keeps both arguments as given; items must not be null, since getCount and every bind read
     * from it.
     */
    public TabWorthToBuyActivityAdapter(Activity context, List<HomeEntity.ListDate> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Tells the list view how many recycling pools to keep, one per type number getItemViewType
     * can return.
     */
    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    /**
     * With a module code, the characters after the first are parsed as an int: a code whose tail
     * is "7" gives type 7, and a non-numeric tail throws NumberFormatException. Without one, the
     * first entry of itemList decides: itemType 1 maps to 13, itemType 3 maps to 14, and any other
     * value leaves 0, which falls to the default branches in getView. That path needs itemList to
     * hold at least one entry.
     */
    @Override
    public int getItemViewType(int position) {
        int itemType =0;
        String codeStr = items.get(position).moduleCode;
        if(!TextUtils.isEmpty(codeStr)){
            itemType = Integer.parseInt(codeStr.substring(1));
        }else{
            // Recommend and button rows carry no module code, so they are told apart only by the
            // itemType of their first item.
            if(items.get(position).itemList.get(0).itemType==ITEMVIEW_1){
                itemType = ITEMVIEW_13;//推荐
            }
            else if(items.get(position).itemList.get(0).itemType==ITEMVIEW_3){
                itemType = ITEMVIEW_14;//按钮
            }
        }

        return itemType ;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The position doubles as the id, so an id shifts when rows are added or removed before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Works in two passes over the same type: the first creates or recovers the holder, and the
     * second binds data from items.get(position).itemList. The framework hands back a convertView
     * only from the pool of the same type, so each cast in the recovery branch matches the holder
     * the creation branch tagged. Listeners are replaced on every bind, so a recycled row acts on
     * its new items, except for grid item taps, whose listeners are set only once.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // A fresh view: inflate the type's layout, look up its children once and store them in the
        // tag, so recycled views skip findViewById.
        if (convertView == null) {
            switch (type){
                case ITEMVIEW_1:
                    holder1=new ViewHolder1();
                    // Inflated without a parent, so nothing is attached here; the list view
                    // attaches the returned view itself.
                    convertView= LayoutInflater.from(context).inflate(R.layout.home_item_viewpage, null);
                    holder1.convenientBanner = (ConvenientBanner) convertView.findViewById(R.id.convenientBanner);
                    convertView.setTag(holder1);
                    break;
                case ITEMVIEW_2:
                    holder2 =new ViewHolder2();
                    convertView= LayoutInflater.from(context).inflate(R.layout.worth_item_advertis, null);
                    holder2.worth_item_advertis1= (ImageView) convertView.findViewById(R.id.worth_item_advertis1);
                    holder2.worth_item_advertis2= (ImageView) convertView.findViewById(R.id.worth_item_advertis2);
                    holder2.worth_item_advertis3= (ImageView) convertView.findViewById(R.id.worth_item_advertis3);
                    convertView.setTag(holder2);
                    break;
                case ITEMVIEW_3:
                    holder3 =new ViewHolder3();
                    convertView= LayoutInflater.from(context).inflate(R.layout.worth_item_worry, null);
                    holder3.worth_more_layout= (LinearLayout) convertView.findViewById(R.id.worth_more_layout);
                    holder3.worth_item_worry_img1= (ImageView) convertView.findViewById(R.id.worth_item_worry_img1);
                    holder3.worth_item_worry_img2= (ImageView) convertView.findViewById(R.id.worth_item_worry_img2);
                    holder3.worth_item_worry_img3= (ImageView) convertView.findViewById(R.id.worth_item_worry_img3);
                    holder3.worth_item_worry_img4= (ImageView) convertView.findViewById(R.id.worth_item_worry_img4);
                    convertView.setTag(holder3);
                    break;
                case ITEMVIEW_4:
                    holder4 =new ViewHolder4();
                    convertView= LayoutInflater.from(context).inflate(R.layout.worth_item_weekis, null);
                    holder4.weekis_more_layout= (LinearLayout) convertView.findViewById(R.id.weekis_more_layout);
                    holder4.grid_view= (MyGridView) convertView.findViewById(R.id.grid_view);
                    convertView.setTag(holder4);
                    break;
                case ITEMVIEW_5:
                    holder5 =new ViewHolder5();
                    // Types 5, 8 and 11 share this banner layout, so their single image has the
                    // same id, and onClick covers all three with one case.
                    convertView= LayoutInflater.from(context).inflate(R.layout.home_item_banners, null);
                    holder5.home_item_banners_img= (ImageView) convertView.findViewById(R.id.home_item_banners_img);
                    convertView.setTag(holder5);
                    break;
                case ITEMVIEW_6:
                    holder6 =new ViewHolder6();
                    convertView= LayoutInflater.from(context).inflate(R.layout.worth_item_litedtime, null);
                    holder6.litedtime_more_layout= (LinearLayout) convertView.findViewById(R.id.litedtime_more_layout);
                    holder6.grid_view= (MyGridView) convertView.findViewById(R.id.grid_view);
                    convertView.setTag(holder6);
                    break;
                case ITEMVIEW_7:
                    holder7 =new ViewHolder7();
                    convertView= LayoutInflater.from(context).inflate(R.layout.home_item_lngenuity, null);
                    holder7.sekking_title_txt= (TextView) convertView.findViewById(R.id.sekking_title_txt);
                    holder7.lengenuity_more_layout= (LinearLayout) convertView.findViewById(R.id.lengenuity_more_layout);
                    holder7.home_item_lngenuity_img1= (ImageView) convertView.findViewById(R.id.home_item_lngenuity_img1);
                    holder7.home_item_lngenuity_img2= (ImageView) convertView.findViewById(R.id.home_item_lngenuity_img2);
                    holder7.home_item_lngenuity_img3= (ImageView) convertView.findViewById(R.id.home_item_lngenuity_img3);
                    holder7.home_item_lngenuity_img4= (ImageView) convertView.findViewById(R.id.home_item_lngenuity_img4);
                    holder7.home_item_lngenuity_img5= (ImageView) convertView.findViewById(R.id.home_item_lngenuity_img5);
                    holder7.home_item_lngenuity_img6= (ImageView) convertView.findViewById(R.id.home_item_lngenuity_img6);
                    holder7.home_item_lngenuity_img7= (ImageView) convertView.findViewById(R.id.home_item_lngenuity_img7);
                    holder7.home_item_lngenuity_img8= (ImageView) convertView.findViewById(R.id.home_item_lngenuity_img8);
                    holder7.home_item_lngenuity_img9= (ImageView) convertView.findViewById(R.id.home_item_lngenuity_img9);
                    holder7.home_item_lngenuity_img10= (ImageView) convertView.findViewById(R.id.home_item_lngenuity_img10);
                    convertView.setTag(holder7);
                    break;
                case ITEMVIEW_8:
                    holder8 =new ViewHolder8();
                    convertView= LayoutInflater.from(context).inflate(R.layout.home_item_banners, null);
                    holder8.home_item_banners_img= (ImageView) convertView.findViewById(R.id.home_item_banners_img);
                    convertView.setTag(holder8);
                    break;
                case ITEMVIEW_9:
                    holder9 =new ViewHolder9();
                    convertView= LayoutInflater.from(context).inflate(R.layout.home_item_selling, null);
                    holder9.life_more_layout= (LinearLayout) convertView.findViewById(R.id.life_more_layout);
                    holder9.grid_view= (MyGridView) convertView.findViewById(R.id.selling_grid_view);
                    convertView.setTag(holder9);
                    break;
                case ITEMVIEW_10:
                    holder10 =new ViewHolder10();
                    convertView= LayoutInflater.from(context).inflate(R.layout.home_item_newest, null);
                    holder10.taent_talent_txt= (TextView) convertView.findViewById(R.id.taent_talent_txt);
                    holder10.taent_newest_layout= (LinearLayout) convertView.findViewById(R.id.taent_newest_layout);
                    holder10.home_item_newest_img1= (ImageView) convertView.findViewById(R.id.home_item_newest_img1);
                    holder10.home_item_newest_img2= (ImageView) convertView.findViewById(R.id.home_item_newest_img2);
                    holder10.home_item_newest_img3= (ImageView) convertView.findViewById(R.id.home_item_newest_img3);
                    holder10.home_item_newest_img4= (ImageView) convertView.findViewById(R.id.home_item_newest_img4);
                    holder10.home_item_newest_img5= (ImageView) convertView.findViewById(R.id.home_item_newest_img5);
                    convertView.setTag(holder10);
                    break;
                case ITEMVIEW_11:
                    holder11 =new ViewHolder11();
                    convertView= LayoutInflater.from(context).inflate(R.layout.home_item_banners, null);
                    holder11.home_item_banners_img= (ImageView) convertView.findViewById(R.id.home_item_banners_img);
                    convertView.setTag(holder11);
                    break;
                case ITEMVIEW_12:
                    holder12 =new ViewHolder12();
                    convertView= LayoutInflater.from(context).inflate(R.layout.home_item_saveworry, null);
                    holder12.saveworry_more_layout= (LinearLayout) convertView.findViewById(R.id.saveworry_more_layout);
                    holder12.saveworry_icon_2= (ImageView) convertView.findViewById(R.id.saveworry_icon_2);
                    // The icon is set once at creation and binds never change it, so recycled type
                    // 12 rows keep it.
                    holder12.saveworry_icon_2.setImageResource(R.drawable.sekking_icon);
                    holder12.saveworry_title_txt= (TextView) convertView.findViewById(R.id.saveworry_title_txt);
                    holder12.home_item_grid_img1= (ImageView) convertView.findViewById(R.id.home_item_grid_img1);
                    holder12.home_item_grid_img2= (ImageView) convertView.findViewById(R.id.home_item_grid_img2);
                    holder12.home_item_grid_img3= (ImageView) convertView.findViewById(R.id.home_item_grid_img3);
                    holder12.home_item_grid_img4= (ImageView) convertView.findViewById(R.id.home_item_grid_img4);
                    convertView.setTag(holder12);
                    break;
                case ITEMVIEW_13:
                    holder13 =new ViewHolder13();
                    convertView= LayoutInflater.from(context).inflate(R.layout.home_item_recommend, null);
                    holder13.recinnebd_title_txt= (TextView) convertView.findViewById(R.id.recinnebd_title_txt);
                    holder13.recinnebd_layout_view= (LinearLayout) convertView.findViewById(R.id.recinnebd_layout_view);
                    holder13.recommend_page_day_image= (ImageView) convertView.findViewById(R.id.recommend_page_day_image);
                    holder13.recommend_portrait_img= (ImageView) convertView.findViewById(R.id.recommend_portrait_img);
                    holder13.recommend_page_day_text= (TextView) convertView.findViewById(R.id.recommend_page_day_text);
                    holder13.recommend_price_txt= (TextView) convertView.findViewById(R.id.recommend_price_txt);
                    holder13.recommend_yuanjia_txt= (TextView) convertView.findViewById(R.id.recommend_yuanjia_txt);
                    holder13.ingenuity_layout= (RelativeLayout) convertView.findViewById(R.id.ingenuity_layout);
                    holder13.timeLimit= (ImageView) convertView.findViewById(R.id.timeLimit);//限时抢购
                    holder13.groupLimit= (ImageView) convertView.findViewById(R.id.groupLimit);//拼团
                    convertView.setTag(holder13);
                    break;
                case ITEMVIEW_14:
                    holder14 =new ViewHolder14();
                    convertView= LayoutInflater.from(context).inflate(R.layout.home_item_button, null);
                    holder14.purchase_but1= (TextView) convertView.findViewById(R.id.purchase_but1);
                    holder14.purchase_but2= (TextView) convertView.findViewById(R.id.purchase_but2);
                    holder14.purchase_but3= (TextView) convertView.findViewById(R.id.purchase_but3);
                    holder14.purchase_but4= (TextView) convertView.findViewById(R.id.purchase_but4);
                    holder14.purchase_but5= (TextView) convertView.findViewById(R.id.purchase_but5);
                    holder14.purchase_but6= (TextView) convertView.findViewById(R.id.purchase_but6);
                    convertView.setTag(holder14);
                    break;
                // Types without a case, such as 0, inflate nothing and leave convertView as it
                // came in.
                default:
                    break;
            }
        }else{
            switch (type){
                case ITEMVIEW_1:
                    holder1 =(ViewHolder1)convertView.getTag();
                    break;
                case ITEMVIEW_2:
                    holder2 =(ViewHolder2)convertView.getTag();
                    break;
                case ITEMVIEW_3:
                    holder3 =(ViewHolder3)convertView.getTag();
                    break;
                case ITEMVIEW_4:
                    holder4 =(ViewHolder4)convertView.getTag();
                    break;
                case ITEMVIEW_5:
                    holder5 =(ViewHolder5)convertView.getTag();
                    break;
                case ITEMVIEW_6:
                    holder6 =(ViewHolder6)convertView.getTag();
                    break;
                case ITEMVIEW_7:
                    holder7 =(ViewHolder7)convertView.getTag();
                    break;
                case ITEMVIEW_8:
                    holder8 =(ViewHolder8)convertView.getTag();
                    break;
                case ITEMVIEW_9:
                    holder9 =(ViewHolder9)convertView.getTag();
                    break;
                case ITEMVIEW_10:
                    holder10 =(ViewHolder10)convertView.getTag();
                    break;
                case ITEMVIEW_11:
                    holder11 =(ViewHolder11)convertView.getTag();
                    break;
                case ITEMVIEW_12:
                    holder12 =(ViewHolder12)convertView.getTag();
                    break;
                case ITEMVIEW_13:
                    holder13 =(ViewHolder13)convertView.getTag();
                    break;
                case ITEMVIEW_14:
                    holder14 =(ViewHolder14)convertView.getTag();
                    break;
            }
        }
        // Final so the listeners created below can capture it; each closure keeps the list of the
        // row bound at that moment.
        final List<HomeEntity.ItemArray> itemArrays = items.get(position).itemList;

        switch (type){
            case ITEMVIEW_1:
                // initViewPage runs on every bind, so each new or recycled banner view gets its
                // pages set again from the shared banner.
                if(banner ==null){
                    banner = new ViewPageBanner(itemArrays);
                }
                banner.initViewPage(holder1.convenientBanner);
                // The banner reports a page index, which push uses to pick the matching entry in
                // itemArrays.
                holder1.convenientBanner.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        push(itemArrays,position);
                    }
                });
                break;
            case ITEMVIEW_2:
                // Needs at least three entries; with fewer, get throws IndexOutOfBoundsException.
                ImageLoadUtil.setImageViewBitmap(holder2.worth_item_advertis1,itemArrays.get(0).imageUrl);
                ImageLoadUtil.setImageViewBitmap(holder2.worth_item_advertis2,itemArrays.get(1).imageUrl);
                ImageLoadUtil.setImageViewBitmap(holder2.worth_item_advertis3,itemArrays.get(2).imageUrl);

                // The three images each get a handler of the same class; onClick tells them apart
                // by view id and maps advertis1 to 3 onto entries 0 to 2.
                holder2.worth_item_advertis1.setOnClickListener(new OnClickClickView(itemArrays));
                holder2.worth_item_advertis2.setOnClickListener(new OnClickClickView(itemArrays));
                holder2.worth_item_advertis3.setOnClickListener(new OnClickClickView(itemArrays));

                break;
            case ITEMVIEW_3:
                ImageLoadUtil.setImageViewBitmap(holder3.worth_item_worry_img1,itemArrays.get(0).imageUrl);
                ImageLoadUtil.setImageViewBitmap(holder3.worth_item_worry_img2,itemArrays.get(1).imageUrl);
                ImageLoadUtil.setImageViewBitmap(holder3.worth_item_worry_img3,itemArrays.get(2).imageUrl);
                // The fourth image is optional: with only three entries it keeps whatever it
                // showed before. It still gets a click listener, but a tap does nothing because
                // push checks the list size before reading index 3.
                if(itemArrays.size()>3) {
                    ImageLoadUtil.setImageViewBitmap(holder3.worth_item_worry_img4, itemArrays.get(3).imageUrl);
                }
                // This "more" area opens the main screen rather than a list screen; see the
                // worth_more_layout case in onClick.
                holder3.worth_more_layout.setOnClickListener(new OnClickClickView(itemArrays));
                holder3.worth_item_worry_img1.setOnClickListener(new OnClickClickView(itemArrays));
                holder3.worth_item_worry_img2.setOnClickListener(new OnClickClickView(itemArrays));
                holder3.worth_item_worry_img3.setOnClickListener(new OnClickClickView(itemArrays));
                holder3.worth_item_worry_img4.setOnClickListener(new OnClickClickView(itemArrays));

                break;
            case ITEMVIEW_4:
                // First bind only: the adapter receives the whole ListDate, and the item-tap
                // listener captures this bind's itemArrays, so later type 4 rows keep these first
                // items for grid taps.
                if(homeGridAdapter_4==null) {
                    homeGridAdapter_4 = new HomeGridAdapter(context, HomeGridAdapter.EnumTypeHolder.typeHolder5,items.get(position));
                    holder4.grid_view.setAdapter(homeGridAdapter_4);
                    holder4.grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            push(itemArrays,position);
                            }
                    });
                }
                // The two-argument constructor keeps the module code so the "more" tap can pass it
                // on to TimeListActivity.
                holder4.weekis_more_layout.setOnClickListener(new OnClickClickView(itemArrays,items.get(position).moduleCode));
                break;
            case ITEMVIEW_5:
                ImageLoadUtil.setImageViewBitmap(holder5.home_item_banners_img,itemArrays.get(0).imageUrl);
                holder5.home_item_banners_img.setOnClickListener(new OnClickClickView(itemArrays));
                break;

            case ITEMVIEW_6:

                if(homeGridAdapter6==null){
                    homeGridAdapter6 = new HomeGridAdapter(context,HomeGridAdapter.EnumTypeHolder.typeHolder4,items.get(position));
                    holder6.grid_view.setAdapter(homeGridAdapter6);
                    holder6.grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Grid taps pass the grid's own position as the index into itemArrays,
                            // so the grid's item order must match the list's order.
                            push(itemArrays,position);
                            }
                    });
                }
                holder6.litedtime_more_layout.setOnClickListener(new OnClickClickView(itemArrays,items.get(position).moduleCode));
                break;
            case ITEMVIEW_7:
                // Needs ten entries in itemArrays; images 1 to 10 show indices 0 to 9, and onClick
                // maps taps in the same order.
                holder7.sekking_title_txt.setText(items.get(position).title);
                ImageLoadUtil.setImageViewBitmap(holder7.home_item_lngenuity_img1,itemArrays.get(0).imageUrl);
                ImageLoadUtil.setImageViewBitmap(holder7.home_item_lngenuity_img2,itemArrays.get(1).imageUrl);
                ImageLoadUtil.setImageViewBitmap(holder7.home_item_lngenuity_img3,itemArrays.get(2).imageUrl);
                ImageLoadUtil.setImageViewBitmap(holder7.home_item_lngenuity_img4,itemArrays.get(3).imageUrl);
                ImageLoadUtil.setImageViewBitmap(holder7.home_item_lngenuity_img5,itemArrays.get(4).imageUrl);
                ImageLoadUtil.setImageViewBitmap(holder7.home_item_lngenuity_img6,itemArrays.get(5).imageUrl);
                ImageLoadUtil.setImageViewBitmap(holder7.home_item_lngenuity_img7,itemArrays.get(6).imageUrl);
                ImageLoadUtil.setImageViewBitmap(holder7.home_item_lngenuity_img8,itemArrays.get(7).imageUrl);
                ImageLoadUtil.setImageViewBitmap(holder7.home_item_lngenuity_img9,itemArrays.get(8).imageUrl);
                ImageLoadUtil.setImageViewBitmap(holder7.home_item_lngenuity_img10,itemArrays.get(9).imageUrl);
                holder7.lengenuity_more_layout.setOnClickListener(new OnClickClickView(itemArrays,items.get(position).moduleCode));

                holder7.home_item_lngenuity_img1.setOnClickListener(new OnClickClickView(itemArrays));
                holder7.home_item_lngenuity_img2.setOnClickListener(new OnClickClickView(itemArrays));
                holder7.home_item_lngenuity_img3.setOnClickListener(new OnClickClickView(itemArrays));
                holder7.home_item_lngenuity_img4.setOnClickListener(new OnClickClickView(itemArrays));
                holder7.home_item_lngenuity_img5.setOnClickListener(new OnClickClickView(itemArrays));
                holder7.home_item_lngenuity_img6.setOnClickListener(new OnClickClickView(itemArrays));
                holder7.home_item_lngenuity_img7.setOnClickListener(new OnClickClickView(itemArrays));
                holder7.home_item_lngenuity_img8.setOnClickListener(new OnClickClickView(itemArrays));
                holder7.home_item_lngenuity_img9.setOnClickListener(new OnClickClickView(itemArrays));
                holder7.home_item_lngenuity_img10.setOnClickListener(new OnClickClickView(itemArrays));

                break;
            case ITEMVIEW_8:
                ImageLoadUtil.setImageViewBitmap(holder8.home_item_banners_img,itemArrays.get(0).imageUrl);
                holder8.home_item_banners_img.setOnClickListener(new OnClickClickView(itemArrays));
                break;

            case ITEMVIEW_9:
                if(homeGridAdapter9 ==null) {
                    homeGridAdapter9 = new HomeGridAdapter(context,HomeGridAdapter.EnumTypeHolder.typeHolder2,items.get(position));
                    holder9.grid_view.setAdapter(homeGridAdapter9);
                    holder9.grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            push(itemArrays,position);
                            }
                    });
                }
                holder9.life_more_layout.setOnClickListener(new OnClickClickView(itemArrays,items.get(position).moduleCode));
                break;

            case ITEMVIEW_10:
                holder10.taent_talent_txt.setText(items.get(position).title);
                // Needs five entries; image n shows index n minus 1, the same mapping onClick
                // uses.
                ImageLoadUtil.setImageViewBitmap(holder10.home_item_newest_img1,itemArrays.get(0).imageUrl);
                ImageLoadUtil.setImageViewBitmap(holder10.home_item_newest_img2,itemArrays.get(1).imageUrl);
                ImageLoadUtil.setImageViewBitmap(holder10.home_item_newest_img3,itemArrays.get(2).imageUrl);
                ImageLoadUtil.setImageViewBitmap(holder10.home_item_newest_img4,itemArrays.get(3).imageUrl);
                ImageLoadUtil.setImageViewBitmap(holder10.home_item_newest_img5,itemArrays.get(4).imageUrl);
                holder10.taent_newest_layout.setOnClickListener(new OnClickClickView(itemArrays,items.get(position).moduleCode));
                holder10.home_item_newest_img1.setOnClickListener(new OnClickClickView(itemArrays));
                holder10.home_item_newest_img2.setOnClickListener(new OnClickClickView(itemArrays));
                holder10.home_item_newest_img3.setOnClickListener(new OnClickClickView(itemArrays));
                holder10.home_item_newest_img4.setOnClickListener(new OnClickClickView(itemArrays));
                holder10.home_item_newest_img5.setOnClickListener(new OnClickClickView(itemArrays));
                break;

            case ITEMVIEW_11:
                ImageLoadUtil.setImageViewBitmap(holder11.home_item_banners_img,itemArrays.get(0).imageUrl);
                holder11.home_item_banners_img.setOnClickListener(new OnClickClickView(itemArrays));
                break;
            case ITEMVIEW_12:
                // Needs four entries, shown in order in the four grid images.
                holder12.saveworry_title_txt.setText(items.get(position).title);
                ImageLoadUtil.setImageViewBitmap(holder12.home_item_grid_img1,itemArrays.get(0).imageUrl);
                ImageLoadUtil.setImageViewBitmap(holder12.home_item_grid_img2,itemArrays.get(1).imageUrl);
                ImageLoadUtil.setImageViewBitmap(holder12.home_item_grid_img3,itemArrays.get(2).imageUrl);
                ImageLoadUtil.setImageViewBitmap(holder12.home_item_grid_img4,itemArrays.get(3).imageUrl);

                holder12.saveworry_more_layout.setOnClickListener(new OnClickClickView(itemArrays,items.get(position).moduleCode));
                holder12.home_item_grid_img1.setOnClickListener(new OnClickClickView(itemArrays));
                holder12.home_item_grid_img2.setOnClickListener(new OnClickClickView(itemArrays));
                holder12.home_item_grid_img3.setOnClickListener(new OnClickClickView(itemArrays));
                holder12.home_item_grid_img4.setOnClickListener(new OnClickClickView(itemArrays));
                break;
            case ITEMVIEW_13:
                // Example: rows 3 and 8 are type 13 and row 3 is drawn first, so isPosition
                // becomes 3; after that, row 8 and any other row hide the block, while row 3 shows
                // it whenever it is drawn again. The GONE set before the position test is
                // overwritten in either branch.
                if(isOne){
                   holder13.recinnebd_layout_view.setVisibility(View.VISIBLE);
                    isOne= false;
                    this.isPosition = position;
                }else{
                   holder13.recinnebd_layout_view.setVisibility(View.GONE);
                    if(isPosition==position){
                       holder13.recinnebd_layout_view.setVisibility(View.VISIBLE);
                    }else{
                       holder13.recinnebd_layout_view.setVisibility(View.GONE);
                    }
                }
                holder13.recinnebd_title_txt.setText(items.get(position).title);
                ImageLoadUtil.setImageViewBitmap(holder13.recommend_page_day_image,itemArrays.get(0).imageUrl);
                holder13.recommend_page_day_text.setText(itemArrays.get(0).title);
                // Default labels: the present price on the first line and the original price on
                // the second, each followed by 元. With presentPrice 59 the first line reads the
                // label, then 59元.
                holder13.recommend_price_txt.setText("极好价："+itemArrays.get(0).presentPrice+"元 ");
                holder13.recommend_yuanjia_txt.setText("参考价："+itemArrays.get(0).originalPrice+"元 ");

                // Only a timeLimit of exactly "1" shows the timed badge and rewrites both price
                // lines with different labels; null, empty or any other value hides the badge and
                // keeps the default lines.
                if(!TextUtils.isEmpty(itemArrays.get(0).timeLimit) && itemArrays.get(0).timeLimit.equals("1")){
                    holder13.timeLimit.setVisibility(View.VISIBLE);
                    holder13.recommend_price_txt.setText("限时价："+itemArrays.get(0).presentPrice+"元 ");
                    holder13.recommend_yuanjia_txt.setText("极好价："+itemArrays.get(0).originalPrice+"元 ");
                }else{
                    holder13.timeLimit.setVisibility(View.GONE);
                }
                // The same rule holds for groupLimit: only the string "1" shows the group badge.
                if(!TextUtils.isEmpty(itemArrays.get(0).groupLimit) && itemArrays.get(0).groupLimit.equals("1")){
                    holder13.groupLimit.setVisibility(View.VISIBLE);
                }else{
                    holder13.groupLimit.setVisibility(View.GONE);
                }
                // A tap anywhere on the card opens the first entry through push at index 0.
                holder13.ingenuity_layout.setOnClickListener(new OnClickClickView(itemArrays));
                break;
            case ITEMVIEW_14:

                // The buttons read from the sortList of the first entry, not from itemArrays
                // itself. The loop fills at most six buttons: entries from the seventh on have no
                // case, and buttons past the end of the list keep their earlier text.
                List<HomeEntity.ItemArrsyRecommendSort> list = itemArrays.get(0).sortList;
                for(int i=0;i<list.size();i++){
                    switch (i){
                        case 0:
                            holder14.purchase_but1.setText(list.get(0).title);
                            break;
                        case 1:
                            holder14.purchase_but2.setText(list.get(1).title);
                            break;
                        case 2:
                            holder14.purchase_but3.setText(list.get(2).title);
                            break;
                        case 3:
                            holder14.purchase_but4.setText(list.get(3).title);
                            break;
                        case 4:
                            holder14.purchase_but5.setText(list.get(4).title);
                            break;
                        case 5:
                            holder14.purchase_but6.setText(list.get(5).title);
                            break;
                    }
                }
                // All six buttons get a listener whatever the list size, and onClick indexes
                // sortList by button number without checking the size, so a tapped button expects
                // sortList to reach its index.
                holder14.purchase_but1.setOnClickListener(new OnClickClickView(itemArrays));
                holder14.purchase_but2.setOnClickListener(new OnClickClickView(itemArrays));
                holder14.purchase_but3.setOnClickListener(new OnClickClickView(itemArrays));
                holder14.purchase_but4.setOnClickListener(new OnClickClickView(itemArrays));
                holder14.purchase_but5.setOnClickListener(new OnClickClickView(itemArrays));
                holder14.purchase_but6.setOnClickListener(new OnClickClickView(itemArrays));
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<HomeEntity.ListDate> getItems() {
        return items;
    }

    /**
     * Swaps the list reference only; nothing here notifies the list view.
     */
    public void setItems(List<HomeEntity.ListDate> items) {
        this.items = items;
    }

    /**
     * Appends in place to the list currently held, which is the same object the constructor or
     * setItems received; nothing here notifies the list view.
     */
    public void addItems(List<HomeEntity.ListDate> items){
        this.getItems().addAll(items);
    }

    /**
     * Opens the screen for one tapped item. A position at or past the end of the list is ignored
     * without error, which is why taps on unfilled slots do nothing. The item's type string picks
     * the target, and when it is null or empty, itemType is used instead.
     */
    private void push(List<HomeEntity.ItemArray> itemArrays,int position){
        if(itemArrays.size()>position){
            String type = itemArrays.get(position).type;
            String recommendCode =itemArrays.get(position).recommendCode;//ID值
            String title =itemArrays.get(position).title;//product   commodity  title
            String contextId =itemArrays.get(position).contextId;
            String shareImage =itemArrays.get(position).shareImage;
            String shareSbuTitle =itemArrays.get(position).shareTitle;//web  subTitle
            String shareUrl =itemArrays.get(position).shareUrl;
            String shareSubTtitle =itemArrays.get(position).shareSubTitle;//web：title
            // Example: type is empty and itemType is 3, giving "3", so CommodityListActivity opens
            // with the recommend code and title. Because the fallback is built from an int, type
            // is never empty after this step.
            if(TextUtils.isEmpty(type)){
                type = ""+itemArrays.get(position).itemType;
            }
            if(!TextUtils.isEmpty(type)){
                // A type that is not an integer throws NumberFormatException; any integer outside
                // 0 to 4 opens nothing.
                switch (Integer.parseInt(type)){
                    case 0:
                        // Type 0 goes back to MainActivity carrying tagIndx 3 and an obj string
                        // naming the search screen class.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("tagIndx",3);
                        bundle.putString("obj","ui.tab.search.SearchActivity");
                        intent.putExtras(bundle);
                        intent.setClass(context, MainActivity.class);
                        context.startActivity(intent);
                        break;
                    case 1:
                        ParticularsActivity.push(context,recommendCode);
                        break;
                    case 2:
                        ShareRuleActivity.push(context,recommendCode,contextId, title);
                        break;
                    case 3:
                        CommodityListActivity.push(context,recommendCode,title);
                        break;
                    case 4:
                        // Passes shareSubTitle before shareTitle, then the image and url; the
                        // local names hold those fields in swapped order, as the inline notes
                        // show.
                        SingleWebViw.pushs(context,recommendCode,shareSubTtitle,shareSbuTitle,shareImage, shareUrl);
                        break;
                }
            }
        }
    }

    /**
     * Opens the list screen for one module; positionPage is the TimeListActivity page constant
     * that onClick picks for each "more" area.
     */
    private void pushTimeListActivity(String moduleCode,int positionPage){
        TimeListActivity.push(context,moduleCode, positionPage);
    }

    /**
     * Each holder caches the child views of one type's layout, so binding does no lookups.
     */
    static class ViewHolder1{
        private ConvenientBanner convenientBanner;
    }
    static class ViewHolder2{
        public ImageView worth_item_advertis1;
        public ImageView worth_item_advertis2;
        public ImageView worth_item_advertis3;
    }
    static class ViewHolder3{
        public LinearLayout worth_more_layout;
        public ImageView worth_item_worry_img1;
        public ImageView worth_item_worry_img2;
        public ImageView worth_item_worry_img3;
        public ImageView worth_item_worry_img4;
    }
    static class ViewHolder4{
        public MyGridView grid_view;
        public LinearLayout weekis_more_layout;
    }
    static class ViewHolder5{
        public ImageView home_item_banners_img;

    }
    static class ViewHolder6{
        public MyGridView grid_view;
        public LinearLayout litedtime_more_layout;
    }
    static class ViewHolder7{
        public TextView sekking_title_txt;
        public LinearLayout lengenuity_more_layout;
        public ImageView home_item_lngenuity_img1;
        public ImageView home_item_lngenuity_img2;
        public ImageView home_item_lngenuity_img3;
        public ImageView home_item_lngenuity_img4;
        public ImageView home_item_lngenuity_img5;
        public ImageView home_item_lngenuity_img6;
        public ImageView home_item_lngenuity_img7;
        public ImageView home_item_lngenuity_img8;
        public ImageView home_item_lngenuity_img9;
        public ImageView home_item_lngenuity_img10;
    }
    static class ViewHolder8 {
        public ImageView home_item_banners_img;
    }
    static class ViewHolder9{
        public LinearLayout life_more_layout;
        public MyGridView grid_view;
    }

    static class ViewHolder10{
        public TextView taent_talent_txt;
        public  LinearLayout taent_newest_layout;
        public  ImageView home_item_newest_img1;
        public  ImageView home_item_newest_img2;
        public  ImageView home_item_newest_img3;
        public  ImageView home_item_newest_img4;
        public  ImageView home_item_newest_img5;
    }

    static class ViewHolder11{
        public ImageView home_item_banners_img;
    }
    static class ViewHolder12{
        public LinearLayout saveworry_more_layout;
        public ImageView saveworry_icon_1;
        public ImageView saveworry_icon_2;
        public TextView saveworry_title_txt;
        public ImageView home_item_grid_img1;
        public ImageView home_item_grid_img2;
        public ImageView home_item_grid_img3;
        public ImageView home_item_grid_img4;

    }
    static class ViewHolder13{
        public TextView recinnebd_title_txt;
        public LinearLayout recinnebd_layout_view;
        public  ImageView recommend_page_day_image;
        public  ImageView recommend_portrait_img;
        public  TextView recommend_page_day_text;
        public  TextView recommend_price_txt;
        public  TextView recommend_yuanjia_txt;
        public  RelativeLayout ingenuity_layout;
        public  ImageView timeLimit;
        public  ImageView groupLimit;
    }
    static class ViewHolder14{
        public TextView purchase_but1;
        public TextView purchase_but2;
        public TextView purchase_but3;
        public TextView purchase_but4;
        public TextView purchase_but5;
        public TextView purchase_but6;
    }
    /**
     * One click handler class for every tappable child: it dispatches on the clicked view's id, so
     * the same class serves all row types. Image and button taps map a fixed slot to an index into
     * itemArrays. The "more" areas use moduleCode, which only the two-argument constructor sets,
     * so it is null for listeners built with the one-argument form.
     */
    class OnClickClickView implements View.OnClickListener{
        List<HomeEntity.ItemArray> itemArrays ;
        String moduleCode ;
        /**
         * For taps that need only the items; moduleCode stays null.
         */
        public OnClickClickView(List<HomeEntity.ItemArray> itemArrays){
            this.itemArrays = itemArrays;
        }
        /**
         * For "more" areas, which forward moduleCode to TimeListActivity.
         */
        public OnClickClickView(List<HomeEntity.ItemArray> itemArrays,String moduleCode){
            this.itemArrays = itemArrays;
            this.moduleCode =moduleCode;
        }
        /**
         * Ids not listed here do nothing. Each slot-to-index pair must match the order in which
         * getView filled the images, or a tap opens a different item than the one shown.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.home_item_banners_img:
                    push(itemArrays,0);
                    break;
                // Buttons go straight to CommodityListActivity with the code and title of sortList
                // entry n minus 1, bypassing push and its type switch.
                case R.id.purchase_but1:
                    CommodityListActivity.push(context,itemArrays.get(0).sortList.get(0).recommendCode,itemArrays.get(0).sortList.get(0).title);
                    break;
                case R.id.purchase_but2:
                    CommodityListActivity.push(context,itemArrays.get(0).sortList.get(1).recommendCode,itemArrays.get(0).sortList.get(1).title);
                    break;
                case R.id.purchase_but3:
                    CommodityListActivity.push(context,itemArrays.get(0).sortList.get(2).recommendCode,itemArrays.get(0).sortList.get(2).title);
                    break;
                case R.id.purchase_but4:
                    CommodityListActivity.push(context,itemArrays.get(0).sortList.get(3).recommendCode,itemArrays.get(0).sortList.get(3).title);
                    break;
                case R.id.purchase_but5:
                    CommodityListActivity.push(context,itemArrays.get(0).sortList.get(4).recommendCode,itemArrays.get(0).sortList.get(4).title);
                    break;
                case R.id.purchase_but6:
                    CommodityListActivity.push(context,itemArrays.get(0).sortList.get(5).recommendCode,itemArrays.get(0).sortList.get(5).title);
                    break;
                // Each "more" area has its own POSITIONPAGE constant and sends it along with the
                // module code kept by the two-argument constructor.
                case R.id.life_more_layout://好货必买更多
                    pushTimeListActivity(moduleCode,TimeListActivity.POSITIONPAGE_7);
                    break;
                case R.id.lengenuity_more_layout:
                    pushTimeListActivity(moduleCode,TimeListActivity.POSITIONPAGE_6);
                    break;
                case R.id.home_item_lngenuity_img1:
                    push(itemArrays,0);
                    break;
                case R.id.home_item_lngenuity_img2:
                    push(itemArrays,1);
                    break;
                case R.id.home_item_lngenuity_img3:
                    push(itemArrays,2);
                    break;
                case R.id.home_item_lngenuity_img4:
                    push(itemArrays,3);
                    break;
                case R.id.home_item_lngenuity_img5:
                    push(itemArrays,4);
                    break;
                case R.id.home_item_lngenuity_img6:
                    push(itemArrays,5);
                    break;
                case R.id.home_item_lngenuity_img7:
                    push(itemArrays,6);
                    break;
                case R.id.home_item_lngenuity_img8:
                    push(itemArrays,7);
                    break;
                case R.id.home_item_lngenuity_img9:
                    push(itemArrays,8);
                    break;
                case R.id.home_item_lngenuity_img10:
                    push(itemArrays,9);
                    break;
                case R.id.taent_newest_layout:
                    pushTimeListActivity(moduleCode, TimeListActivity.POSITIONPAGE_8);
                    break;
                case R.id.home_item_newest_img1:
                    push(itemArrays,0);
                    break;
                case R.id.home_item_newest_img2:
                    push(itemArrays, 1);
                    break;
                case R.id.home_item_newest_img3:
                    push(itemArrays,2);
                    break;
                case R.id.home_item_newest_img4:
                    push(itemArrays, 3);
                    break;
                case R.id.home_item_newest_img5:
                    push(itemArrays, 4);
                    break;
                case R.id.ingenuity_layout:
                    push(itemArrays, 0);
                    break;
                case R.id.saveworry_more_layout:
                    pushTimeListActivity(moduleCode, TimeListActivity.POSITIONPAGE_9);
                    break;
                case R.id.home_item_grid_img1:
                    push(itemArrays,0);
                    break;
                case R.id.home_item_grid_img2:
                    push(itemArrays,1);
                    break;
                case R.id.home_item_grid_img3:
                    push(itemArrays,2);
                    break;
                case R.id.home_item_grid_img4:
                    push(itemArrays,3);
                    break;
                case R.id.worth_item_advertis1:
                    push(itemArrays,0);
                    break;
                case R.id.worth_item_advertis2:
                    push(itemArrays,1);
                    break;
                case R.id.worth_item_advertis3:
                    push(itemArrays,2);
                    break;
                case R.id.litedtime_more_layout:
                    pushTimeListActivity(moduleCode,TimeListActivity.POSITIONPAGE_5);
                    break;
                case R.id.weekis_more_layout:
                    pushTimeListActivity(moduleCode,TimeListActivity.POSITIONPAGE_4);
                    break;
                // Unlike the other "more" areas, this one returns to MainActivity with the same
                // tab index as type 0 in push, plus listIndex 1.
                case R.id.worth_more_layout:
                    Intent intent5 = new Intent();
                    Bundle bundle5 = new Bundle();
                    bundle5.putInt("tagIndx",3);
                    bundle5.putInt("listIndex",1);
                    bundle5.putString("obj","ui.tab.search.SearchActivity");
                    intent5.putExtras(bundle5);
                    intent5.setClass(context, MainActivity.class);
                    context.startActivity(intent5);
                    break;
                case R.id.worth_item_worry_img1:
                    push(itemArrays, 0);
                    break;
                case R.id.worth_item_worry_img2:
                    push(itemArrays,1);
                    break;
                case R.id.worth_item_worry_img3:
                    push(itemArrays, 2);
                    break;
                case R.id.worth_item_worry_img4:
                    push(itemArrays,3);
                    break;
            }
        }
    }

}
