/*
 * Builds the rows of a home-screen ListView, one row per HomeEntity.ListDate module, with the
 * layout picked by a type number. getItemViewType takes that number from the digits after the
 * first character of the module's moduleCode. When the code is empty, it uses the itemType of the
 * module's first entry instead. getView inflates a new row or reuses a recycled one, keeps the
 * row's child views in a per-type holder stored as the view's tag, then fills images and text from
 * the module's itemList and attaches click handlers. Clicks reach push, which opens a screen
 * chosen by the clicked entry's type, or pushTimeListActivity for a section's "more" area. The
 * holder fields, the cached banner and the isOne/isPosition pair are adapter-wide state shared
 * across getView calls.
 */
package cn.sellavik.ui.tab.home;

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

/**
 * 描述：主页 ListView Adapter
 */
public class TabHomeActivityAdapter extends BaseAdapter {
    /**
     * Row type numbers, used by getItemViewType and by both switches in getView. A parsed
     * moduleCode can produce any of them. 12 and 13 are also the only types chosen for a module
     * whose code is empty.
     */
    private static final int ITEMVIEW_1 = 1;
    private static final int ITEMVIEW_2 = 2;
    private static final int ITEMVIEW_3 = 3;
    private static final int ITEMVIEW_4 = 4;
    private static final int ITEMVIEW_5 = 5;
    private static final int ITEMVIEW_6 = 6;
    private static final int ITEMVIEW_7 = 7;
    private static final int ITEMVIEW_8 = 8;
    private static final int ITEMVIEW_9 = 9;
    private static final int ITEMVIEW_10 = 10;
    private static final int ITEMVIEW_11 = 11;
    private static final int ITEMVIEW_12 = 12;
    private static final int ITEMVIEW_13 = 13;

    /**
     * Used to inflate row layouts, to build grid adapters and as the starting context for every
     * screen the click handlers open.
     */
    private Activity context;
    /**
     * ListView requires getItemViewType to return a value from 0 to getViewTypeCount() - 1. The
     * fallback 0 and the types 1 to 13 make fourteen values, so any moduleCode must parse to a
     * number in that range.
     */
    private int viewTypeCount = 14;
    /**
     * The same list object the caller passed in or set later. getView reads it by position, and
     * addItems appends to it in place.
     */
    private List<HomeEntity.ListDate> items;
    /**
     * Each field holds the holder of the row most recently bound for that type. getView assigns it
     * before filling the row, so its value only matters within that call.
     */
    ViewHolder1 holder1;
    ViewHolder2 holder2;
    ViewHolder3 holder3;
    ViewHolder4 holder4;
    ViewHolder5 holder5;
    ViewHolder6 holder6;
    ViewHolder7 holder7;
    ViewHolder8 holder8;
    ViewHolder9 holder9;
    ViewHolder10 holder10;
    ViewHolder11 holder11;
    ViewHolder12 holder12;
    ViewHolder13 holder13;
    /**
     * Grid adapter most recently created for a type-3 row. It is replaced only when the grid's
     * tagged list changes.
     */
    private HomeGridAdapter homeGridAdapter1;
    /**
     * Grid adapter most recently created for a type-5 row. It follows the same replace-on-new-list
     * rule as homeGridAdapter1.
     */
    private HomeGridAdapter homeGridAdapter5 = null;
    /**
     * Banner pager built from a type-1 row's entries. bannerItems keeps the list it was built
     * from, so the next bind can tell by reference whether to build a new one.
     */
    private ViewPageBanner banner;
    private List<HomeEntity.ItemArray> bannerItems;
    /**
     * Together with isPosition, this makes only one type-12 row show its section header. The first
     * type-12 bind clears isOne and stores its position. Later binds show the header only at that
     * stored position.
     */
    private boolean isOne = true;
    private int isPosition;

    /**
     * Keeps references to both arguments. The list is not copied, so later changes to it by the
     * caller show up in getCount and getView.
     */
    public TabHomeActivityAdapter(Activity context, List<HomeEntity.ListDate> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Fixed at 14 to cover type values 0 through 13, the full range getItemViewType can produce
     * from the constants.
     */
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    //获取条目的类型
    public int getItemViewType(int position) {
        // Stays 0 when the code is empty and the first entry's itemType is neither 1 nor 3.
        int itemType = 0;
        // The first character of a non-empty moduleCode is dropped and the rest is parsed as an
        // int. A code whose remaining text is "10" yields type 10. Remaining text that is not a
        // plain integer makes Integer.parseInt throw NumberFormatException.
        String codeStr = items.get(position).moduleCode;
        if (!TextUtils.isEmpty(codeStr)) {
            itemType = Integer.parseInt(codeStr.substring(1));
        } else {
            // With no code, the module's itemList must hold at least one entry, since get(0) is
            // read unconditionally. itemType 1 selects type 12 and itemType 3 selects type 13.
            if (items.get(position).itemList.get(0).itemType == 1) {
                itemType = ITEMVIEW_12;
            } else if (items.get(position).itemList.get(0).itemType == 3) {
                itemType = ITEMVIEW_13;
            }

        }
        return itemType;
    }

    @Override
    public int getCount() {
        // One row per module in items, including rows whose type has no layout.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are only stable while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Computed once and used by the create-or-reuse switch and by the fill switch, so both
        // agree on the row's holder class.
        int type = getItemViewType(position);
        // A null convertView means there is no recycled row to reuse. The layout is inflated and
        // its children are looked up once, and the holder is stored as the tag so later reuses
        // skip findViewById.
        if (convertView == null) {
            switch (type) {
                case ITEMVIEW_1:  //轮播条目 (轮播图+分类)
                    holder1 = new ViewHolder1();
                    convertView = LayoutInflater.from(context).inflate(R.layout.home_item_viewpage, null);
                    holder1.convenientBanner = (ConvenientBanner) convertView.findViewById(R.id.convenientBanner);
                    convertView.setTag(holder1);
                    break;
                case ITEMVIEW_2: //必去之地
                    holder2 = new ViewHolder2();
                    convertView = LayoutInflater.from(context).inflate(R.layout.home_item_meplace, null);
                    holder2.home_item_meplace_img1 = (ImageView) convertView.findViewById(R.id.home_item_meplace_img1);
                    holder2.home_item_meplace_img2 = (ImageView) convertView.findViewById(R.id.home_item_meplace_img2);
                    holder2.home_item_meplace_img3 = (ImageView) convertView.findViewById(R.id.home_item_meplace_img3);
                    holder2.home_item_meplace_img4 = (ImageView) convertView.findViewById(R.id.home_item_meplace_img4);
                    convertView.setTag(holder2);
                    break;
                case ITEMVIEW_3: //分类
                    holder3 = new ViewHolder3();
                    convertView = LayoutInflater.from(context).inflate(R.layout.home_item_grid, null);
                    holder3.grid_view = (MyGridView) convertView.findViewById(R.id.grid_view);
                    convertView.setTag(holder3);
                    break;
                case ITEMVIEW_4: //省心体贴
                    holder4 = new ViewHolder4();
                    convertView = LayoutInflater.from(context).inflate(R.layout.home_item_saveworry, null);
                    holder4.saveworry_more_layout = (LinearLayout) convertView.findViewById(R.id.saveworry_more_layout);
                    holder4.saveworry_icon_2 = (ImageView) convertView.findViewById(R.id.saveworry_icon_2);
                    // Fixed icon set only when the row is created. No fill code touches it, so
                    // recycled type-4 rows keep it.
                    holder4.saveworry_icon_2.setImageResource(R.drawable.sekking_icon);
                    holder4.saveworry_title_txt = (TextView) convertView.findViewById(R.id.saveworry_title_txt);
                    holder4.home_item_grid_img1 = (ImageView) convertView.findViewById(R.id.home_item_grid_img1);
                    holder4.home_item_grid_img2 = (ImageView) convertView.findViewById(R.id.home_item_grid_img2);
                    holder4.home_item_grid_img3 = (ImageView) convertView.findViewById(R.id.home_item_grid_img3);
                    holder4.home_item_grid_img4 = (ImageView) convertView.findViewById(R.id.home_item_grid_img4);
                    convertView.setTag(holder4);
                    break;
                case ITEMVIEW_5: //经典反复
                    holder5 = new ViewHolder5();
                    convertView = LayoutInflater.from(context).inflate(R.layout.home_item_classic, null);
                    holder5.cassic_more_layout = (LinearLayout) convertView.findViewById(R.id.cassic_more_layout);
                    holder5.sekking_icon_1 = (ImageView) convertView.findViewById(R.id.sekking_icon_1);
                    holder5.sekking_icon_2 = (ImageView) convertView.findViewById(R.id.sekking_icon_2);
                    // The first header icon is swapped for another drawable and the second is
                    // hidden. Both happen once at creation, because the fill step leaves these
                    // views alone.
                    holder5.sekking_icon_1.setImageResource(R.drawable.home_item_newest_icon);
                    holder5.sekking_icon_2.setVisibility(View.INVISIBLE);
                    holder5.sekking_title_txt = (TextView) convertView.findViewById(R.id.sekking_title_txt);
                    holder5.grid_view = (MyGridView) convertView.findViewById(R.id.classic_grid_view);
                    convertView.setTag(holder5);
                    break;
                case ITEMVIEW_6: //横幅图
                    holder6 = new ViewHolder6();
                    // Types 6, 9 and 11 inflate the same banner layout but use separate holder
                    // classes. ListView recycles a view only for rows of the same type, so each
                    // reuse cast still matches the class stored here.
                    convertView = LayoutInflater.from(context).inflate(R.layout.home_item_banners, null);
                    holder6.home_item_banners_img = (ImageView) convertView.findViewById(R.id.home_item_banners_img);
                    convertView.setTag(holder6);
                    break;
                case ITEMVIEW_7: //最新上线
                    holder7 = new ViewHolder7();
                    convertView = LayoutInflater.from(context).inflate(R.layout.home_item_newest, null);
                    holder7.taent_talent_txt = (TextView) convertView.findViewById(R.id.taent_talent_txt);
                    holder7.taent_newest_layout = (LinearLayout) convertView.findViewById(R.id.taent_newest_layout);
                    holder7.newest_icon_2 = (ImageView) convertView.findViewById(R.id.newest_icon_2);
                    holder7.newest_icon_2.setImageResource(R.drawable.fuben);
                    holder7.home_item_newest_img1 = (ImageView) convertView.findViewById(R.id.home_item_newest_img1);
                    holder7.home_item_newest_img2 = (ImageView) convertView.findViewById(R.id.home_item_newest_img2);
                    holder7.home_item_newest_img3 = (ImageView) convertView.findViewById(R.id.home_item_newest_img3);
                    holder7.home_item_newest_img4 = (ImageView) convertView.findViewById(R.id.home_item_newest_img4);
                    holder7.home_item_newest_img5 = (ImageView) convertView.findViewById(R.id.home_item_newest_img5);
                    convertView.setTag(holder7);
                    break;
                case ITEMVIEW_8: //精打细算
                    holder8 = new ViewHolder8();
                    convertView = LayoutInflater.from(context).inflate(R.layout.home_item_talent, null);
                    holder8.taent_talent_layout = (LinearLayout) convertView.findViewById(R.id.taent_talent_layout);
                    holder8.taent_title_txt = (TextView) convertView.findViewById(R.id.taent_title_txt);
                    holder8.home_item_talent_img1 = (ImageView) convertView.findViewById(R.id.home_item_talent_img1);
                    holder8.home_item_talent_img2 = (ImageView) convertView.findViewById(R.id.home_item_talent_img2);
                    holder8.home_item_talent_img3 = (ImageView) convertView.findViewById(R.id.home_item_talent_img3);
                    holder8.home_item_talent_img4 = (ImageView) convertView.findViewById(R.id.home_item_talent_img4);
                    holder8.home_item_talent_img5 = (ImageView) convertView.findViewById(R.id.home_item_talent_img5);
                    convertView.setTag(holder8);
                    break;
                case ITEMVIEW_9: //横幅图
                    holder9 = new ViewHolder9();
                    convertView = LayoutInflater.from(context).inflate(R.layout.home_item_banners, null);
                    holder9.home_item_banners_img = (ImageView) convertView.findViewById(R.id.home_item_banners_img);
                    convertView.setTag(holder9);
                    break;
                case ITEMVIEW_10:  //纪好家在线
                    holder10 = new ViewHolder10();
                    convertView = LayoutInflater.from(context).inflate(R.layout.home_item_life, null);
                    holder10.life_more_layout = (LinearLayout) convertView.findViewById(R.id.life_more_layout);
                    holder10.life_title_txt = (TextView) convertView.findViewById(R.id.life_title_txt);
                    holder10.life_shome_image1 = (ImageView) convertView.findViewById(R.id.life_shome_image1);
                    holder10.life_shome_context1 = (TextView) convertView.findViewById(R.id.life_shome_context1);
                    holder10.life_author_1 = (TextView) convertView.findViewById(R.id.life_author_1);
                    holder10.life_click_1 = (TextView) convertView.findViewById(R.id.life_click_1);
                    holder10.life_comment_1 = (TextView) convertView.findViewById(R.id.life_comment_1);
                    holder10.life_shome_image2 = (ImageView) convertView.findViewById(R.id.life_shome_image2);
                    holder10.life_shome_context2 = (TextView) convertView.findViewById(R.id.life_shome_context2);
                    holder10.life_author_2 = (TextView) convertView.findViewById(R.id.life_author_2);
                    holder10.life_click_2 = (TextView) convertView.findViewById(R.id.life_click_2);
                    holder10.life_comment_2 = (TextView) convertView.findViewById(R.id.life_comment_2);
                    holder10.life_bottom_author = (TextView) convertView.findViewById(R.id.life_bottom_author);
                    holder10.life_bottom_author_context = (TextView) convertView.findViewById(R.id.life_bottom_author_context);
                    holder10.life_bottom_list_img = (ImageView) convertView.findViewById(R.id.life_bottom_list_img);
                    holder10.life_bottom_author_context_s = (TextView) convertView.findViewById(R.id.life_bottom_author_context_s);
                    holder10.life_clickNumber_contetnt = (TextView) convertView.findViewById(R.id.life_clickNumber_contetnt);
                    holder10.life_comment = (TextView) convertView.findViewById(R.id.life_comment);
                    holder10.life_content_layout1 = (RelativeLayout) convertView.findViewById(R.id.life_content_layout1);
                    holder10.life_content_layout2 = (RelativeLayout) convertView.findViewById(R.id.life_content_layout2);
                    holder10.life_bottom_layout = (LinearLayout) convertView.findViewById(R.id.life_bottom_layout);
                    convertView.setTag(holder10);
                    break;
                case ITEMVIEW_11: //横幅图
                    holder11 = new ViewHolder11();
                    convertView = LayoutInflater.from(context).inflate(R.layout.home_item_banners, null);
                    holder11.home_item_banners_img = (ImageView) convertView.findViewById(R.id.home_item_banners_img);
                    convertView.setTag(holder11);
                    break;
                case ITEMVIEW_12: //纪好家精选
                    holder12 = new ViewHolder12();
                    // The type-12 layout carries a section header (recinnebd_layout_view) whose
                    // visibility is decided on every bind by the isOne/isPosition logic further
                    // down.
                    convertView = LayoutInflater.from(context).inflate(R.layout.home_item_recommend, null);
                    holder12.recinnebd_title_txt = (TextView) convertView.findViewById(R.id.recinnebd_title_txt);
                    holder12.recinnebd_layout_view = (LinearLayout) convertView.findViewById(R.id.recinnebd_layout_view);
                    holder12.recommend_page_day_image = (ImageView) convertView.findViewById(R.id.recommend_page_day_image);
                    holder12.recommend_portrait_img = (ImageView) convertView.findViewById(R.id.recommend_portrait_img);
                    holder12.recommend_page_day_text = (TextView) convertView.findViewById(R.id.recommend_page_day_text);
                    holder12.recommend_price_txt = (TextView) convertView.findViewById(R.id.recommend_price_txt);
                    holder12.recommend_yuanjia_txt = (TextView) convertView.findViewById(R.id.recommend_yuanjia_txt);
                    holder12.ingenuity_layout = (RelativeLayout) convertView.findViewById(R.id.ingenuity_layout);
                    holder12.timeLimit = (ImageView) convertView.findViewById(R.id.timeLimit);
                    holder12.groupLimit = (ImageView) convertView.findViewById(R.id.groupLimit);
                    convertView.setTag(holder12);
                    break;
                case ITEMVIEW_13: //跟姑娘一起添置行头
                    holder13 = new ViewHolder13();
                    // Six text buttons. Their titles come from the first entry's sortList during
                    // the fill step.
                    convertView = LayoutInflater.from(context).inflate(R.layout.home_item_button, null);
                    holder13.purchase_but1 = (TextView) convertView.findViewById(R.id.purchase_but1);
                    holder13.purchase_but2 = (TextView) convertView.findViewById(R.id.purchase_but2);
                    holder13.purchase_but3 = (TextView) convertView.findViewById(R.id.purchase_but3);
                    holder13.purchase_but4 = (TextView) convertView.findViewById(R.id.purchase_but4);
                    holder13.purchase_but5 = (TextView) convertView.findViewById(R.id.purchase_but5);
                    holder13.purchase_but6 = (TextView) convertView.findViewById(R.id.purchase_but6);
                    convertView.setTag(holder13);
                    break;
            }
        } else {
            // A recycled view always comes from a row of the same type, because getViewTypeCount
            // and getItemViewType keep views separated by type. That is why each cast of getTag()
            // is to the holder class this type stored.
            switch (type) {
                case ITEMVIEW_1: //轮播条目 (轮播图+分类)
                    holder1 = (ViewHolder1) convertView.getTag();
                    break;
                case ITEMVIEW_2: //必去之地
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;
                case ITEMVIEW_3: //分类
                    holder3 = (ViewHolder3) convertView.getTag();
                    break;
                case ITEMVIEW_4: //省心体贴
                    holder4 = (ViewHolder4) convertView.getTag();
                    break;
                case ITEMVIEW_5: //经典反复
                    holder5 = (ViewHolder5) convertView.getTag();
                    break;
                case ITEMVIEW_6: //横幅图
                    holder6 = (ViewHolder6) convertView.getTag();
                    break;
                case ITEMVIEW_7: //最新上线
                    holder7 = (ViewHolder7) convertView.getTag();
                    break;
                case ITEMVIEW_8: //精打细算
                    holder8 = (ViewHolder8) convertView.getTag();
                    break;
                case ITEMVIEW_9: //横幅图
                    holder9 = (ViewHolder9) convertView.getTag();
                    break;
                case ITEMVIEW_10:  //纪好家在线
                    holder10 = (ViewHolder10) convertView.getTag();
                    break;
                case ITEMVIEW_11: //横幅图
                    holder11 = (ViewHolder11) convertView.getTag();
                    break;
                case ITEMVIEW_12: //纪好家精选
                    holder12 = (ViewHolder12) convertView.getTag();
                    break;
                case ITEMVIEW_13: //跟姑娘一起添置行头
                    holder13 = (ViewHolder13) convertView.getTag();
                    break;
                // Types without a layout skip holder recovery. The fill switch below also ignores
                // them.
                default:
                    break;
            }
        }
        // Declared final so the anonymous listeners below can capture this row's entry list. Each
        // click then reads the list that was bound, not whatever row the holder shows later.
        final List<HomeEntity.ItemArray> itemArrays = items.get(position).itemList;  //条目数据

        switch (type) {
            case ITEMVIEW_1:  //轮播图+热门分类
                // The banner is built from the itemArrays of the type-1 row and rebuilt when that
                // list changes. Other binds only reattach it to the current ConvenientBanner.
                if (banner == null || bannerItems != itemArrays) {
                    banner = new ViewPageBanner(itemArrays);
                    bannerItems = itemArrays;
                }
                // Called on every type-1 bind with the ConvenientBanner of the view now on screen.
                // This attaches the banner even when it is reused on a freshly inflated or
                // recycled row.
                banner.initViewPage(holder1.convenientBanner);
                // The banner reports the page index, which is used directly as the entry index.
                // push returns without action when that index is past the end of the list.
                holder1.convenientBanner.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        push(itemArrays, position);
                    }
                });
                break;
            case ITEMVIEW_2: //必去之地
                // Up to four entries fill the four image views by index. Entries from index 4 on
                // fall to the default case and are not shown. With fewer entries, only that many
                // images are loaded.
                for (int i = 0; i < itemArrays.size(); i++) {
                    String imageUrl = itemArrays.get(i).imageUrl;
                    switch (i) {
                        case 0:
                            ImageLoadUtil.setImageViewBitmap(holder2.home_item_meplace_img1, imageUrl);
                            break;
                        case 1:
                            ImageLoadUtil.setImageViewBitmap(holder2.home_item_meplace_img2, imageUrl);
                            break;
                        case 2:
                            ImageLoadUtil.setImageViewBitmap(holder2.home_item_meplace_img3, imageUrl);
                            break;
                        case 3:
                            ImageLoadUtil.setImageViewBitmap(holder2.home_item_meplace_img4, imageUrl);
                            break;
                        default:
                            break;
                    }
                }

                // Each image gets its own listener. OnClickClickView maps the clicked view's id to
                // an entry index: img1 gives 0, img2 gives 1, img3 gives 2 and img4 gives 3.
                holder2.home_item_meplace_img1.setOnClickListener(new OnClickClickView(itemArrays));
                holder2.home_item_meplace_img2.setOnClickListener(new OnClickClickView(itemArrays));
                holder2.home_item_meplace_img3.setOnClickListener(new OnClickClickView(itemArrays));
                holder2.home_item_meplace_img4.setOnClickListener(new OnClickClickView(itemArrays));
                break;
            case ITEMVIEW_3: //分类
                // The grid adapter and its item listener are set when the grid has none or was
                // last bound to another list. Otherwise the grid is left as it was.
                if (holder3.grid_view.getAdapter() == null || holder3.grid_view.getTag() != itemArrays) {
                    // The grid's tag holds the list it was built from. A later bind of the same
                    // list object (same reference) skips rebuilding the adapter.
                    holder3.grid_view.setTag(itemArrays);
                    // The whole module, not just its entries, goes to HomeGridAdapter, together
                    // with the typeHolder1 layout selector.
                    homeGridAdapter1 = new HomeGridAdapter(context, HomeGridAdapter.EnumTypeHolder.typeHolder1, items.get(position));
                    holder3.grid_view.setAdapter(homeGridAdapter1);
                    holder3.grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Cells 0 to 6 open their own entry through push. Cell 7 opens the
                            // search tab instead of an entry. Cells after 7 do nothing. For
                            // example, a tap on cell 7 never reads itemArrays.get(7).
                            if (position < 7) {
                                push(itemArrays, position);
                            } else {
                                if (position == 7) {
                                    // Starts MainActivity with tagIndx 3 and obj naming the search
                                    // activity class. These are the same extras push sends for an
                                    // entry of type 0.
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("tagIndx", 3);
                                    bundle.putString("obj", "ui.tab.search.SearchActivity");
                                    intent.putExtras(bundle);
                                    intent.setClass(context, MainActivity.class);
                                    context.startActivity(intent);
                                }
                            }
                        }
                    });
                }
                break;
            case ITEMVIEW_4: //省心体贴
                // Indexes 0 to 3 are read unconditionally, so a type-4 module needs at least four
                // entries. Otherwise List.get throws IndexOutOfBoundsException.
                holder4.saveworry_title_txt.setText(items.get(position).title);
                ImageLoadUtil.setImageViewBitmap(holder4.home_item_grid_img1, itemArrays.get(0).imageUrl);
                ImageLoadUtil.setImageViewBitmap(holder4.home_item_grid_img2, itemArrays.get(1).imageUrl);
                ImageLoadUtil.setImageViewBitmap(holder4.home_item_grid_img3, itemArrays.get(2).imageUrl);
                ImageLoadUtil.setImageViewBitmap(holder4.home_item_grid_img4, itemArrays.get(3).imageUrl);
                // Only the more area's listener receives moduleCode. onClick passes it to
                // TimeListActivity with POSITIONPAGE_1. The four image listeners use the
                // one-argument constructor and leave moduleCode null.
                String moduleCode = items.get(position).moduleCode;
                holder4.saveworry_more_layout.setOnClickListener(new OnClickClickView(itemArrays, moduleCode));
                holder4.home_item_grid_img1.setOnClickListener(new OnClickClickView(itemArrays));
                holder4.home_item_grid_img2.setOnClickListener(new OnClickClickView(itemArrays));
                holder4.home_item_grid_img3.setOnClickListener(new OnClickClickView(itemArrays));
                holder4.home_item_grid_img4.setOnClickListener(new OnClickClickView(itemArrays));
                break;

            case ITEMVIEW_5: //经典反复
                holder5.sekking_title_txt.setText(items.get(position).title);
                // No moduleCode is needed here. onClick handles cassic_more_layout by opening the
                // MainActivity tab with tagIndx 1.
                holder5.cassic_more_layout.setOnClickListener(new OnClickClickView(itemArrays));
                // As with the type-3 grid, this adapter and listener are attached when the grid
                // has none or was last bound to another list. Every grid cell position is passed
                // straight to push.
                if (holder5.grid_view.getAdapter() == null || holder5.grid_view.getTag() != itemArrays) {
                    holder5.grid_view.setTag(itemArrays);
                    // Same module-level HomeGridAdapter as type 3, but with the typeHolder3 layout
                    // selector.
                    homeGridAdapter5 = new HomeGridAdapter(context, HomeGridAdapter.EnumTypeHolder.typeHolder3, items.get(position));
                    holder5.grid_view.setAdapter(homeGridAdapter5);
                    holder5.grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            push(itemArrays, position);
                        }
                    });
                }
                break;
            case ITEMVIEW_6: //横幅图
                // A banner row shows only its first entry, so it needs at least one entry. The
                // image id is shared by types 6, 9 and 11, and onClick maps that id to entry 0 for
                // all three.
                ImageLoadUtil.setImageViewBitmap(holder6.home_item_banners_img, itemArrays.get(0).imageUrl);
                holder6.home_item_banners_img.setOnClickListener(new OnClickClickView(itemArrays));
                break;

            case ITEMVIEW_7: //最新上线
                // Title comes from the module. Up to five entries fill the images, and entries
                // from index 5 on are not shown.
                holder7.taent_talent_txt.setText(items.get(position).title);
                for (int i = 0; i < itemArrays.size(); i++) {
                    String imageUrl = itemArrays.get(i).imageUrl;
                    switch (i) {
                        case 0:
                            ImageLoadUtil.setImageViewBitmap(holder7.home_item_newest_img1, imageUrl);
                            break;
                        case 1:
                            ImageLoadUtil.setImageViewBitmap(holder7.home_item_newest_img2, imageUrl);
                            break;
                        case 2:
                            ImageLoadUtil.setImageViewBitmap(holder7.home_item_newest_img3, imageUrl);
                            break;
                        case 3:
                            ImageLoadUtil.setImageViewBitmap(holder7.home_item_newest_img4, imageUrl);
                            break;
                        case 4:
                            ImageLoadUtil.setImageViewBitmap(holder7.home_item_newest_img5, imageUrl);
                            break;
                        default:
                            break;
                    }
                }
                // The header area's listener carries the module's code. onClick opens
                // TimeListActivity with it and POSITIONPAGE_2.
                holder7.taent_newest_layout.setOnClickListener(new OnClickClickView(itemArrays, items.get(position).moduleCode));
                holder7.home_item_newest_img1.setOnClickListener(new OnClickClickView(itemArrays));
                holder7.home_item_newest_img2.setOnClickListener(new OnClickClickView(itemArrays));
                holder7.home_item_newest_img3.setOnClickListener(new OnClickClickView(itemArrays));
                holder7.home_item_newest_img4.setOnClickListener(new OnClickClickView(itemArrays));
                holder7.home_item_newest_img5.setOnClickListener(new OnClickClickView(itemArrays));
                break;
            case ITEMVIEW_8: //精打细算
                // Same five-image pattern as type 7, with its own views and ids.
                holder8.taent_title_txt.setText(items.get(position).title);
                for (int i = 0; i < itemArrays.size(); i++) {
                    String imageUrl = itemArrays.get(i).imageUrl;
                    switch (i) {
                        case 0:
                            ImageLoadUtil.setImageViewBitmap(holder8.home_item_talent_img1, imageUrl);
                            break;
                        case 1:
                            ImageLoadUtil.setImageViewBitmap(holder8.home_item_talent_img2, imageUrl);
                            break;
                        case 2:
                            ImageLoadUtil.setImageViewBitmap(holder8.home_item_talent_img3, imageUrl);
                            break;
                        case 3:
                            ImageLoadUtil.setImageViewBitmap(holder8.home_item_talent_img4, imageUrl);
                            break;
                        case 4:
                            ImageLoadUtil.setImageViewBitmap(holder8.home_item_talent_img5, imageUrl);
                            break;
                        default:
                            break;
                    }
                }
                // Header area opens TimeListActivity with this module's code and POSITIONPAGE_3.
                holder8.taent_talent_layout.setOnClickListener(new OnClickClickView(itemArrays, items.get(position).moduleCode));
                holder8.home_item_talent_img1.setOnClickListener(new OnClickClickView(itemArrays));
                holder8.home_item_talent_img2.setOnClickListener(new OnClickClickView(itemArrays));
                holder8.home_item_talent_img3.setOnClickListener(new OnClickClickView(itemArrays));
                holder8.home_item_talent_img4.setOnClickListener(new OnClickClickView(itemArrays));
                holder8.home_item_talent_img5.setOnClickListener(new OnClickClickView(itemArrays));
                break;

            case ITEMVIEW_9: //横幅图
                ImageLoadUtil.setImageViewBitmap(holder9.home_item_banners_img, itemArrays.get(0).imageUrl);
                holder9.home_item_banners_img.setOnClickListener(new OnClickClickView(itemArrays));
                break;

            case ITEMVIEW_10:  //纪好家在线
                // Entries 0, 1 and 2 are read unconditionally, so a type-10 module needs at least
                // three entries. The first two fill the upper cards and the third fills the bottom
                // block.
                holder10.life_title_txt.setText(items.get(position).title);
                ImageLoadUtil.setImageViewBitmap(holder10.life_shome_image1, itemArrays.get(0).imageUrl);
                holder10.life_shome_context1.setText(itemArrays.get(0).title);
                holder10.life_author_1.setText(itemArrays.get(0).authorNickname);
                // Count values are appended to fixed labels by string concatenation. For example,
                // viewCount 120 shows the label followed by "120".
                holder10.life_click_1.setText("  点击量: " + itemArrays.get(0).viewCount);
                holder10.life_comment_1.setText("   " + itemArrays.get(0).likeCount + "  人评论");

                ImageLoadUtil.setImageViewBitmap(holder10.life_shome_image2, itemArrays.get(1).imageUrl);
                holder10.life_shome_context2.setText(itemArrays.get(1).title);
                holder10.life_author_2.setText(itemArrays.get(1).authorNickname);
                holder10.life_click_2.setText("  点击量: " + itemArrays.get(1).viewCount);
                holder10.life_comment_2.setText("   " + itemArrays.get(1).likeCount + "  人评论");
                ImageLoadUtil.setImageViewBitmap(holder10.life_bottom_list_img, itemArrays.get(2).imageUrl);
                holder10.life_bottom_author.setText(itemArrays.get(2).authorNickname);
                holder10.life_bottom_author_context.setText(itemArrays.get(2).title);
                holder10.life_bottom_author_context_s.setText(itemArrays.get(2).contextIntro);
                holder10.life_clickNumber_contetnt.setText("点击量: " + itemArrays.get(2).viewCount);
                holder10.life_comment.setText("   " + itemArrays.get(2).likeCount + "人评论");
                holder10.life_more_layout = (LinearLayout) convertView.findViewById(R.id.life_more_layout);
                holder10.life_title_txt = (TextView) convertView.findViewById(R.id.life_title_txt);
                holder10.life_shome_image1 = (ImageView) convertView.findViewById(R.id.life_shome_image1);
                holder10.life_shome_context1 = (TextView) convertView.findViewById(R.id.life_shome_context1);
                holder10.life_author_1 = (TextView) convertView.findViewById(R.id.life_author_1);
                holder10.life_click_1 = (TextView) convertView.findViewById(R.id.life_click_1);
                holder10.life_comment_1 = (TextView) convertView.findViewById(R.id.life_comment_1);
                holder10.life_shome_image2 = (ImageView) convertView.findViewById(R.id.life_shome_image2);
                holder10.life_shome_context2 = (TextView) convertView.findViewById(R.id.life_shome_context2);
                holder10.life_author_2 = (TextView) convertView.findViewById(R.id.life_author_2);
                holder10.life_click_2 = (TextView) convertView.findViewById(R.id.life_click_2);
                holder10.life_comment_2 = (TextView) convertView.findViewById(R.id.life_comment_2);
                holder10.life_bottom_author = (TextView) convertView.findViewById(R.id.life_bottom_author);
                holder10.life_bottom_author_context = (TextView) convertView.findViewById(R.id.life_bottom_author_context);
                holder10.life_bottom_list_img = (ImageView) convertView.findViewById(R.id.life_bottom_list_img);
                holder10.life_bottom_author_context_s = (TextView) convertView.findViewById(R.id.life_bottom_author_context_s);
                holder10.life_clickNumber_contetnt = (TextView) convertView.findViewById(R.id.life_clickNumber_contetnt);
                holder10.life_comment = (TextView) convertView.findViewById(R.id.life_comment);
                holder10.life_content_layout1 = (RelativeLayout) convertView.findViewById(R.id.life_content_layout1);
                holder10.life_content_layout2 = (RelativeLayout) convertView.findViewById(R.id.life_content_layout2);
                // The more area opens the MainActivity tab with tagIndx 2. The two upper cards and
                // the bottom block push entries 0, 1 and 2 through their ids in onClick.
                holder10.life_more_layout.setOnClickListener(new OnClickClickView(itemArrays));
                holder10.life_content_layout1.setOnClickListener(new OnClickClickView(itemArrays));
                holder10.life_content_layout2.setOnClickListener(new OnClickClickView(itemArrays));
                holder10.life_bottom_layout.setOnClickListener(new OnClickClickView(itemArrays));

                break;
            case ITEMVIEW_11: //横幅图
                ImageLoadUtil.setImageViewBitmap(holder11.home_item_banners_img, itemArrays.get(0).imageUrl);
                holder11.home_item_banners_img.setOnClickListener(new OnClickClickView(itemArrays));
                break;

            case ITEMVIEW_12: //纪好家精选
                // A type-12 row shows only its first entry: image, title and two prices under
                // default labels.
                holder12.recinnebd_title_txt.setText(items.get(position).title);
                ImageLoadUtil.setImageViewBitmap(holder12.recommend_page_day_image, itemArrays.get(0).imageUrl);
                holder12.recommend_page_day_text.setText(itemArrays.get(0).title);
                holder12.recommend_price_txt.setText("极好价：" + itemArrays.get(0).presentPrice + "元 ");
                holder12.recommend_yuanjia_txt.setText("参考价：" + itemArrays.get(0).originalPrice + "元 ");
                // TextUtils.isEmpty is true for null, so the equals call runs only on a non-empty
                // value. When timeLimit is "1", the badge is shown and both price lines are
                // rewritten with a different pair of labels. For example, presentPrice 59 and
                // originalPrice 80 keep their numbers and change only the text before them.
                if (!TextUtils.isEmpty(itemArrays.get(0).timeLimit) && itemArrays.get(0).timeLimit.equals("1")) {
                    holder12.timeLimit.setVisibility(View.VISIBLE);
                    holder12.recommend_price_txt.setText("限时价：" + itemArrays.get(0).presentPrice + "元 ");
                    holder12.recommend_yuanjia_txt.setText("极好价：" + itemArrays.get(0).originalPrice + "元 ");
                } else {
                    holder12.timeLimit.setVisibility(View.GONE);
                }
                // The group badge follows its own "1" flag, independent of timeLimit.
                if (!TextUtils.isEmpty(itemArrays.get(0).groupLimit) && itemArrays.get(0).groupLimit.equals("1")) {
                    holder12.groupLimit.setVisibility(View.VISIBLE);
                } else {
                    holder12.groupLimit.setVisibility(View.GONE);
                }

                // The first type-12 row bound after the adapter is created claims the header. For
                // example, if rows 4, 5 and 6 are type 12 and row 4 binds first, only row 4 shows
                // the header, including when it is bound again after scrolling away.
                if (isOne) {
                    holder12.recinnebd_layout_view.setVisibility(View.VISIBLE);
                    isOne = false;
                    isPosition = position;
                } else {
                    holder12.recinnebd_layout_view.setVisibility(View.GONE);
                    if (isPosition == position) {
                        holder12.recinnebd_layout_view.setVisibility(View.VISIBLE);
                    } else {
                        holder12.recinnebd_layout_view.setVisibility(View.GONE);
                    }
                }

                // The whole card opens entry 0 through the ingenuity_layout case in onClick.
                holder12.ingenuity_layout.setOnClickListener(new OnClickClickView(itemArrays));
                break;

            case ITEMVIEW_13: //跟姑娘一起添置行头
                // Button titles come from the first entry's sortList. A null list leaves the
                // titles as they are. Only indexes 0 to 5 match a case, so extra sort entries are
                // not shown.
                List<HomeEntity.ItemArrsyRecommendSort> sortList = itemArrays.get(0).sortList;
                if (sortList != null) {
                    for (int i = 0; i < sortList.size(); i++) {
                        switch (i) {
                            case 0:
                                holder13.purchase_but1.setText(sortList.get(0).title);
                                break;
                            case 1:
                                holder13.purchase_but2.setText(sortList.get(1).title);
                                break;
                            case 2:
                                holder13.purchase_but3.setText(sortList.get(2).title);
                                break;
                            case 3:
                                holder13.purchase_but4.setText(sortList.get(3).title);
                                break;
                            case 4:
                                holder13.purchase_but5.setText(sortList.get(4).title);
                                break;
                            case 5:
                                holder13.purchase_but6.setText(sortList.get(5).title);
                                break;
                        }
                    }
                }
                // All six buttons get a listener. onClick reads the sortList entry matching the
                // button: index 0 for but1 through index 5 for but6.
                holder13.purchase_but1.setOnClickListener(new OnClickClickView(itemArrays));
                holder13.purchase_but2.setOnClickListener(new OnClickClickView(itemArrays));
                holder13.purchase_but3.setOnClickListener(new OnClickClickView(itemArrays));
                holder13.purchase_but4.setOnClickListener(new OnClickClickView(itemArrays));
                holder13.purchase_but5.setOnClickListener(new OnClickClickView(itemArrays));
                holder13.purchase_but6.setOnClickListener(new OnClickClickView(itemArrays));
                break;
            default:
                break;
        }
        // For a type with no layout and no recycled view, convertView is still null here.
        return convertView;
    }

    /**
     * Returns the adapter's own list, not a copy. Changes through it affect the rows directly.
     */
    public List<HomeEntity.ListDate> getItems() {
        return items;
    }

    /**
     * Only swaps the reference. Nothing here notifies the ListView, so the caller must trigger a
     * refresh.
     */
    public void setItems(List<HomeEntity.ListDate> items) {
        this.items = items;
    }

    /**
     * Appends in place to the current list, so that list must support addAll.
     */
    public void addItems(List<HomeEntity.ListDate> items) {
        getItems().addAll(items);
    }

    /**
     * Holders keep the child views of one inflated row. Each is stored as the row view's tag, so
     * rebinding a recycled view needs no findViewById.
     */
    static class ViewHolder1 {
        private ConvenientBanner convenientBanner;
    }

    static class ViewHolder2 {
        public ImageView home_item_meplace_img1;
        public ImageView home_item_meplace_img2;
        public ImageView home_item_meplace_img3;
        public ImageView home_item_meplace_img4;
    }

    static class ViewHolder3 {
        public MyGridView grid_view;
    }

    static class ViewHolder4 {
        public TextView saveworry_title_txt;
        public LinearLayout saveworry_more_layout;
        public ImageView saveworry_icon_1;
        public ImageView saveworry_icon_2;
        public ImageView home_item_grid_img1;
        public ImageView home_item_grid_img2;
        public ImageView home_item_grid_img3;
        public ImageView home_item_grid_img4;
    }

    static class ViewHolder5 {
        public ImageView sekking_icon_1;
        public ImageView sekking_icon_2;
        public TextView sekking_title_txt;
        public LinearLayout cassic_more_layout;
        public MyGridView grid_view;
    }

    static class ViewHolder6 {
        public ImageView home_item_banners_img;
    }

    static class ViewHolder7 {
        public TextView taent_talent_txt;
        public LinearLayout taent_newest_layout;
        public ImageView newest_icon_1;
        public ImageView newest_icon_2;
        public ImageView home_item_newest_img1;
        public ImageView home_item_newest_img2;
        public ImageView home_item_newest_img3;
        public ImageView home_item_newest_img4;
        public ImageView home_item_newest_img5;
    }

    static class ViewHolder8 {
        public LinearLayout taent_talent_layout;
        public TextView taent_title_txt;
        public ImageView home_item_talent_img1;
        public ImageView home_item_talent_img2;
        public ImageView home_item_talent_img3;
        public ImageView home_item_talent_img4;
        public ImageView home_item_talent_img5;
    }

    static class ViewHolder9 {
        public ImageView home_item_banners_img;
    }

    static class ViewHolder10 {
        public LinearLayout life_more_layout;
        public TextView life_title_txt;
        public ImageView life_shome_image1;
        public TextView life_shome_context1;
        public TextView life_author_1;
        public TextView life_click_1;
        public TextView life_comment_1;
        public ImageView life_shome_image2;
        public TextView life_shome_context2;
        public TextView life_author_2;
        public TextView life_click_2;
        public TextView life_comment_2;
        public TextView life_bottom_author;
        public TextView life_bottom_author_context;
        public ImageView life_bottom_list_img;
        public TextView life_bottom_author_context_s;
        public TextView life_clickNumber_contetnt;
        public TextView life_comment;
        public RelativeLayout life_content_layout1;
        public RelativeLayout life_content_layout2;
        public LinearLayout life_bottom_layout;
    }

    static class ViewHolder11 {
        public ImageView home_item_banners_img;
    }

    static class ViewHolder12 {
        public TextView recinnebd_title_txt;
        public LinearLayout recinnebd_layout_view;
        public ImageView recommend_page_day_image;
        public ImageView recommend_portrait_img;
        public TextView recommend_page_day_text;
        public TextView recommend_price_txt;
        public TextView recommend_yuanjia_txt;
        public RelativeLayout ingenuity_layout;
        public ImageView timeLimit;
        public ImageView groupLimit;
    }

    static class ViewHolder13 {
        public TextView purchase_but1;
        public TextView purchase_but2;
        public TextView purchase_but3;
        public TextView purchase_but4;
        public TextView purchase_but5;
        public TextView purchase_but6;
    }

    /**
     * One listener class serves every clickable view in the rows. onClick chooses the action from
     * the clicked view's id. The stored list supplies entry data, and moduleCode is used only by
     * the three section more areas.
     */
    class OnClickClickView implements View.OnClickListener {
        List<HomeEntity.ItemArray> itemArrays;
        String moduleCode;

        /**
         * Leaves moduleCode null. This form is used for views whose id never reads it.
         */
        public OnClickClickView(List<HomeEntity.ItemArray> itemArrays) {
            this.itemArrays = itemArrays;
        }

        /**
         * Used for the more areas of types 4, 7 and 8, whose cases pass moduleCode to
         * TimeListActivity.
         */
        public OnClickClickView(List<HomeEntity.ItemArray> itemArrays, String moduleCode) {
            this.itemArrays = itemArrays;
            this.moduleCode = moduleCode;
        }

        @Override
        public void onClick(View v) {
            // Dispatch uses the view id rather than the listener's own fields. One class can
            // therefore serve buttons from different row types, as long as their ids differ.
            switch (v.getId()) {
                // Shared by the three banner row types. Each holds its banner entry at index 0.
                case R.id.home_item_banners_img:
                    push(itemArrays, 0);
                    break;
                case R.id.purchase_but1: //一级按钮
                    // Purchase buttons skip push's type check. They open the product list directly
                    // with the matching sort entry's recommendCode and title.
                    CommodityListActivity.push(context, itemArrays.get(0).sortList.get(0).recommendCode, itemArrays.get(0).sortList.get(0).title);
                    break;
                case R.id.purchase_but2: //一级按钮
                    CommodityListActivity.push(context, itemArrays.get(0).sortList.get(1).recommendCode, itemArrays.get(0).sortList.get(1).title);
                    break;
                case R.id.purchase_but3: //一级按钮
                    CommodityListActivity.push(context, itemArrays.get(0).sortList.get(2).recommendCode, itemArrays.get(0).sortList.get(2).title);
                    break;
                case R.id.purchase_but4: //一级按钮
                    CommodityListActivity.push(context, itemArrays.get(0).sortList.get(3).recommendCode, itemArrays.get(0).sortList.get(3).title);
                    break;
                case R.id.purchase_but5: //一级按钮
                    CommodityListActivity.push(context, itemArrays.get(0).sortList.get(4).recommendCode, itemArrays.get(0).sortList.get(4).title);
                    break;
                case R.id.purchase_but6: //一级按钮
                    CommodityListActivity.push(context, itemArrays.get(0).sortList.get(5).recommendCode, itemArrays.get(0).sortList.get(5).title);
                    break;
                // Opens the MainActivity tab with tagIndx 1 and obj naming the worth-buying
                // activity class.
                case R.id.cassic_more_layout:
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // 是首页需要传的数据
                    bundle.putInt("tagIndx", 1);
                    bundle.putString("obj",
                            "ui.tab.worthBying.TabWorthToBuyActivity");
                    intent.putExtras(bundle);
                    intent.setClass(context, MainActivity.class);
                    context.startActivity(intent);
                    break;
                // Opens the MainActivity tab with tagIndx 2 and obj naming the new-house activity
                // class.
                case R.id.life_more_layout:
                    Intent intent1 = new Intent();
                    Bundle bundle1 = new Bundle();
                    // 是首页需要传的数据
                    bundle1.putInt("tagIndx", 2);
                    bundle1.putString("obj",
                            "ui.tab.house.NewHouseActivity");
                    intent1.putExtras(bundle1);
                    intent1.setClass(context, MainActivity.class);
                    context.startActivity(intent1);
                    break;
                case R.id.life_content_layout1:
                    push(itemArrays, 0);
                    break;
                case R.id.life_content_layout2:
                    push(itemArrays, 1);
                    break;
                case R.id.life_bottom_layout:
                    push(itemArrays, 2);
                    break;
                case R.id.home_item_meplace_img1:
                    push(itemArrays, 0);
                    break;
                case R.id.home_item_meplace_img2:
                    push(itemArrays, 1);
                    break;
                case R.id.home_item_meplace_img3:
                    push(itemArrays, 2);
                    break;
                case R.id.home_item_meplace_img4:
                    push(itemArrays, 3);
                    break;
                case R.id.taent_newest_layout: //最新上线
                    // moduleCode was set by the two-argument constructor for this layout.
                    pushTimeListActivity(moduleCode, TimeListActivity.POSITIONPAGE_2);
                    break;
                case R.id.home_item_newest_img1:
                    push(itemArrays, 0);
                    break;
                case R.id.home_item_newest_img2:
                    push(itemArrays, 1);
                    break;
                case R.id.home_item_newest_img3:
                    push(itemArrays, 2);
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
                    pushTimeListActivity(moduleCode, TimeListActivity.POSITIONPAGE_1);
                    // After the list screen is started, the static TabHomeActivity.IS_SAVEWORRY
                    // flag is set. Only the type-4 section's more area and images set it.
                    TabHomeActivity.IS_SAVEWORRY = true;
                    break;
                case R.id.home_item_grid_img1:
                    push(itemArrays, 0);
                    TabHomeActivity.IS_SAVEWORRY = true;
                    break;
                case R.id.home_item_grid_img2:
                    push(itemArrays, 1);
                    TabHomeActivity.IS_SAVEWORRY = true;
                    break;
                case R.id.home_item_grid_img3:
                    push(itemArrays, 2);
                    TabHomeActivity.IS_SAVEWORRY = true;
                    break;
                case R.id.home_item_grid_img4:
                    push(itemArrays, 3);
                    TabHomeActivity.IS_SAVEWORRY = true;
                    break;
                case R.id.taent_talent_layout: //精打细算
                    pushTimeListActivity(moduleCode, TimeListActivity.POSITIONPAGE_3);
                    break;
                case R.id.home_item_talent_img1:
                    push(itemArrays, 0);
                    break;
                case R.id.home_item_talent_img2:
                    push(itemArrays, 1);
                    break;
                // Case order does not matter in a switch. img4 is listed before img3, but each id
                // still maps to its own index.
                case R.id.home_item_talent_img4:
                    push(itemArrays, 3);
                    break;
                case R.id.home_item_talent_img3:
                    push(itemArrays, 2);
                    break;
                case R.id.home_item_talent_img5:
                    push(itemArrays, 4);
                    break;

            }

        }
    }

    /**
     * Returns without action when position is past the end of the list. For example, with three
     * entries, position 7 does nothing, which covers banner pages and grid cells beyond the data.
     */
    private void push(List<HomeEntity.ItemArray> itemArrays, int position) {
        if (itemArrays.size() <= position) return;
        String type = itemArrays.get(position).type;
        String recommendCode = itemArrays.get(position).recommendCode;
        String title = itemArrays.get(position).title;
        String contextId = itemArrays.get(position).contextId;

        //微分享网页标题
        String shareTitle = itemArrays.get(position).shareTitle;
        //微分享网页副标题
        String shareSubTitle = itemArrays.get(position).shareSubTitle;
        //微分享网页图片
        String shareImage = itemArrays.get(position).shareImage;
        //微分享网页连接
        String shareUrl = itemArrays.get(position).shareUrl;

        //type用来判断页面类型：
        // 0-搜索，1-单品，2-游记攻略，3-商品列表，4-H5项目活动
        if (TextUtils.isEmpty(type)) {
            // With no type string, the entry's itemType is converted to text. For example, an
            // empty type with itemType 3 becomes "3" and opens the product list.
            type = itemArrays.get(position).itemType + "";
        }
        if (TextUtils.isEmpty(type)) return;
        // A type string that is not a plain integer makes Integer.parseInt throw
        // NumberFormatException.
        int key = Integer.parseInt(type);
        switch (key) {
            // Type 0 opens the search tab in MainActivity with tagIndx 3, the same extras the
            // type-3 grid sends for cell 7.
            case 0:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("tagIndx", 3);
                bundle.putString("obj", "ui.tab.search.SearchActivity");
                intent.putExtras(bundle);
                intent.setClass(context, MainActivity.class);
                context.startActivity(intent);

                break;
            case 1: //单品
                ParticularsActivity.push(context, recommendCode);
                break;
            case 2: //游记攻略
                ShareRuleActivity.push(context, recommendCode, contextId, title);
                break;
            case 3: //商品列表
                CommodityListActivity.push(context, recommendCode, title);
                break;
            case 4: //微分享网页
                // The web page receives the entry's recommendCode plus the four share fields read
                // above.
                SingleWebViw.pushs(context,recommendCode,shareTitle,shareSubTitle,shareImage,shareUrl);
                break;
            // Unknown type numbers are ignored, so the tap does nothing.
            default:
                break;
        }
    }

    //省心体贴 最新上线 精打细算
    private void pushTimeListActivity(String moduleCode, int positionPage) {
        // Shared by the more areas of types 4, 7 and 8. Each passes its module code and its own
        // page constant.
        TimeListActivity.push(context, moduleCode, positionPage);
    }
}
