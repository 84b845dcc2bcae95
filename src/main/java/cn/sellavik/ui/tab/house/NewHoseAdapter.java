/*
 * Feeds a ListView of home-page modules, choosing one of four row layouts for each entry from the
 * number after the first character of its moduleCode. When no recycled row is given, getView
 * inflates a layout and keeps its views in a holder stored as the row's tag; otherwise it takes
 * the holder back from the tag. It then binds that entry's itemList: types 1 and 3 drive an
 * auto-turning, looping ConvenientBanner, type 2 fills eight fixed tiles, and type 4 is shown as
 * inflated. The holder fields and the two ViewPageBanner objects are shared across all getView
 * calls, so each bind overwrites the holder for its type and rebuilds a banner only when its list
 * or view has changed. Taps on banner pages open a screen chosen by the page's numeric type, and
 * taps on the eight tiles go through OnClickItem to ShareRuleActivity.
 */
package cn.sellavik.ui.tab.house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.entity.TitleTop;
import cn.sellavik.ui.subpages.CommodityListActivity;
import cn.sellavik.ui.subpages.ParticularsActivity;
import cn.sellavik.ui.subpages.ShareRuleActivity;
import cn.sellavik.ui.subpages.SingleWebViw;
import cn.sellavik.ui.tab.MainActivity;
import cn.sellavik.util.ImageUtil.ImageLoadUtil;
import cn.sellavik.view.convenientbanner.ConvenientBanner;
import cn.sellavik.view.convenientbanner.ViewPageBanner;
import cn.sellavik.view.convenientbanner.listener.OnItemClickListener;
import cn.sellavik.view.convenientbanner.listener.OnPageSelecteder;

import java.util.List;

public class NewHoseAdapter extends BaseAdapter {

    // view types run from 1 to 4, so the count must cover index 4
    private int viewTypeCount = 5;

    /**
     * Used both to inflate every row layout and as the launching context for every Intent; because
     * it is an Activity, startActivity needs no new-task flag.
     */
    Activity context;

    /**
     * Held by reference, not copied: getCount and getItem read it live, so after changing it the
     * caller must call notifyDataSetChanged for the ListView to redraw.
     */
    List<TitleTop.ListData> datas;
    /**
     * Holder of the row most recently bound for each type; getView reassigns the matching field on
     * every call before binding, so between calls each field points at the last row of that type
     * it handled.
     */
    ViewHolder1 holder1;
    ViewHolder2 holder2;
    ViewHolder3 holder3;
    ViewHolder4 holder4;
    /**
     * One cached banner per banner row type: banner serves type 1 rows and banner2 serves type 3
     * rows. Because each is shared, two rows of the same type that are bound in turn present
     * different lists, so each of those binds rebuilds it.
     */
    private ViewPageBanner banner,banner2;
    // The list and view each banner was last built from, so a change of either rebuilds it.
    private List<TitleTop.ItemArray> bannerItems, banner2Items;
    private ConvenientBanner bannerView, banner2View;

    /**
     * Each constant equals a value getItemViewType can return, the integer after the first
     * character of moduleCode; an entry whose code ends in 2 after that first character uses the
     * eight-tile layout.
     */
    private static final int ITEMVIEW_1 = 1;
    private static final int ITEMVIEW_2 = 2;
    private static final int ITEMVIEW_3 = 3;
    private static final int ITEMVIEW_4 = 4;

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Parses everything after the first character as a decimal int, so a tail of 3 gives type
        // 3. A tail that is not a decimal integer throws NumberFormatException. Only 1 to 4 get a
        // layout in getView, and ListView accepts only values from 0 up to one less than
        // getViewTypeCount.
        return Integer.parseInt(datas.get(position).moduleCode.substring(1));
    }

    /**
     * Stores both references as given; nothing is read until the ListView first asks for the count
     * or a row.
     */
    public NewHoseAdapter(Activity context, List<TitleTop.ListData> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // Follows the list's size on every call; with an empty list the ListView shows no rows and
        // never calls getView.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable: after an insert earlier in the list,
        // the same entry reports a new id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Computed once because both the inflate-or-reuse switch and the binding switch branch on
        // it.
        int type = getItemViewType(position);
        // ListView passes a non-null convertView only from the recycle pool of this same view
        // type, which lets the else branch cast the tag to this type's holder without a check.
        if (convertView == null) {
            switch (type) {
                case ITEMVIEW_1:
                    holder1 = new ViewHolder1();
                    // Inflated with no parent, so the row is not attached here; the ListView adds
                    // the returned view itself.
                    convertView = LayoutInflater.from(context).inflate(R.layout.home_item_viewpage, null);
                    holder1.convenientBanner = (ConvenientBanner) convertView.findViewById(R.id.convenientBanner);
                    holder1.convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
                    holder1.convenient_linear = (LinearLayout) convertView.findViewById(R.id.convenient_linear);
                    holder1.convenient_txt = (TextView) convertView.findViewById(R.id.convenient_txt);
                    // Turning and looping are set once at inflation; a recycled banner row keeps
                    // them, so the bind step does not set them again.
                    holder1.convenientBanner.setTurning(true);
                    holder1.convenientBanner.setCanLoop(true);
                    convertView.setTag(holder1);
                    break;
                case ITEMVIEW_2:
                    holder2 = new ViewHolder2();
                    // Every tile view is looked up once here and kept in the holder, so rebinding
                    // a recycled row needs no findViewById calls.
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_list_top, null);
                    holder2.life_shome_image1 = (ImageView) convertView
                            .findViewById(R.id.life_shome_image1);
                    holder2.life_shome_context1 = (TextView) convertView
                            .findViewById(R.id.life_shome_context1);
                    holder2.life_author_1 = (TextView) convertView
                            .findViewById(R.id.life_author_1);
                    holder2.life_click_1 = (TextView) convertView
                            .findViewById(R.id.life_click_1);
                    holder2.life_comment_1 = (TextView) convertView
                            .findViewById(R.id.life_comment_1);

                    holder2.life_shome_image2 = (ImageView) convertView
                            .findViewById(R.id.life_shome_image2);
                    holder2.life_shome_context2 = (TextView) convertView
                            .findViewById(R.id.life_shome_context2);
                    holder2.life_author_2 = (TextView) convertView
                            .findViewById(R.id.life_author_2);
                    holder2.life_click_2 = (TextView) convertView
                            .findViewById(R.id.life_click_2);
                    holder2.life_comment_2 = (TextView) convertView
                            .findViewById(R.id.life_comment_2);

                    holder2.life_shome_image3 = (ImageView) convertView
                            .findViewById(R.id.life_shome_image3);
                    holder2.life_shome_context3 = (TextView) convertView
                            .findViewById(R.id.life_shome_context3);
                    holder2.life_author_3 = (TextView) convertView
                            .findViewById(R.id.life_author_3);
                    holder2.life_click_3 = (TextView) convertView
                            .findViewById(R.id.life_click_3);
                    holder2.life_comment_3 = (TextView) convertView
                            .findViewById(R.id.life_comment_3);

                    // These containers, together with house_center_context and context_bottom5,
                    // are the eight tap targets and the views whose visibility the binding loop
                    // toggles.
                    holder2.life_content_layout1 = (RelativeLayout) convertView
                            .findViewById(R.id.life_content_layout1);
                    holder2.life_content_layout2 = (RelativeLayout) convertView
                            .findViewById(R.id.life_content_layout2);
                    holder2.life_content_layout3 = (RelativeLayout) convertView
                            .findViewById(R.id.life_content_layout3);

                    holder2.life_content_layout4 = (RelativeLayout) convertView
                            .findViewById(R.id.life_content_layout4);
                    holder2.life_content_layout5 = (RelativeLayout) convertView
                            .findViewById(R.id.life_content_layout5);
                    holder2.life_content_layout6 = (RelativeLayout) convertView
                            .findViewById(R.id.life_content_layout6);

                    holder2.life_shome_image3_2 = (ImageView) convertView
                            .findViewById(R.id.life_shome_image3_2);
                    holder2.author_name = (TextView) convertView
                            .findViewById(R.id.author_name);
                    holder2.context = (TextView) convertView
                            .findViewById(R.id.context);
                    holder2.clickNumber = (TextView) convertView
                            .findViewById(R.id.clickNumber);
                    holder2.commentNumber = (TextView) convertView
                            .findViewById(R.id.commentNumber);

                    holder2.house_center_context = (LinearLayout) convertView
                            .findViewById(R.id.house_center_context);

                    holder2.life_shome_image4 = (ImageView) convertView
                            .findViewById(R.id.life_shome_image4);
                    holder2.life_shome_context4 = (TextView) convertView
                            .findViewById(R.id.life_shome_context4);
                    holder2.life_author_4 = (TextView) convertView
                            .findViewById(R.id.life_author_4);
                    holder2.life_click_4 = (TextView) convertView
                            .findViewById(R.id.life_click_4);
                    holder2.life_comment_4 = (TextView) convertView
                            .findViewById(R.id.life_comment_4);

                    holder2.life_shome_image5 = (ImageView) convertView
                            .findViewById(R.id.life_shome_image5);
                    holder2.life_shome_context5 = (TextView) convertView
                            .findViewById(R.id.life_shome_context5);
                    holder2.life_author_5 = (TextView) convertView
                            .findViewById(R.id.life_author_5);
                    holder2.life_click_5 = (TextView) convertView
                            .findViewById(R.id.life_click_5);
                    holder2.life_comment_5 = (TextView) convertView
                            .findViewById(R.id.life_comment_5);

                    holder2.life_shome_image6 = (ImageView) convertView
                            .findViewById(R.id.life_shome_image6);
                    holder2.life_shome_context6 = (TextView) convertView
                            .findViewById(R.id.life_shome_context6);
                    holder2.life_author_6 = (TextView) convertView
                            .findViewById(R.id.life_author_6);
                    holder2.life_click_6 = (TextView) convertView
                            .findViewById(R.id.life_click_6);
                    holder2.life_comment_6 = (TextView) convertView
                            .findViewById(R.id.life_comment_6);

                    holder2.image5 = (ImageView) convertView
                            .findViewById(R.id.image5);
                    holder2.author_s = (TextView) convertView
                            .findViewById(R.id.author_s);
                    holder2.center_context = (TextView) convertView
                            .findViewById(R.id.center_context);
                    holder2.bottom_author_context_s = (TextView) convertView
                            .findViewById(R.id.bottom_author_context_s);
                    holder2.clickNumber5 = (TextView) convertView
                            .findViewById(R.id.clickNumber5);
                    holder2.commentNumber5 = (TextView) convertView
                            .findViewById(R.id.commentNumber5);

                    holder2.context_bottom5 = (LinearLayout) convertView
                            .findViewById(R.id.context_bottom5);
                    convertView.setTag(holder2);

                    break;
                case ITEMVIEW_3:
                    holder3 = new ViewHolder3();
                    convertView = LayoutInflater.from(context).inflate(R.layout.home_item_viewpage3, null);
                    holder3.convenientBanner = (ConvenientBanner) convertView.findViewById(R.id.convenientBanner);
                    holder3.convenientBanner.setTurning(true);
                    holder3.convenientBanner.setCanLoop(true);
                    convertView.setTag(holder3);
                    break;
                case ITEMVIEW_4:
                    holder4 = new ViewHolder4();
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_list_center, null);
                    // Type 4 has nothing to bind, but it still gets a holder tag so the recycle
                    // branch finds a tag of the expected class.
                    convertView.setTag(holder4);
                    break;
            }

        } else {
            // Refreshes the shared holder field for this type from the recycled row, so the
            // binding below writes into this row's views and not into those of the last row bound.
            switch (type) {
                case ITEMVIEW_1:
                    holder1 = (ViewHolder1) convertView.getTag();
                    break;
                case ITEMVIEW_2:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;
                case ITEMVIEW_3:
                    holder3 = (ViewHolder3) convertView.getTag();
                    break;
                case ITEMVIEW_4:
                    holder4 = (ViewHolder4) convertView.getTag();
                    break;
            }

        }
        // Declared final so the anonymous listeners below can capture it; each listener reads this
        // same list object when a tap or page change happens later.
        final List<TitleTop.ItemArray> itemArrays = datas.get(position).itemList;

        switch (type) {
            case ITEMVIEW_1:
                // The banner is rebuilt whenever the bound itemArrays or ConvenientBanner differs
                // from the one it was last built from, so its pages match the listeners below.
                if (banner == null || bannerItems != itemArrays || bannerView != holder1.convenientBanner) {
                    banner = new ViewPageBanner(itemArrays, 0);
                    // Runs only when the banner is rebuilt, so rebinding the same list into the
                    // same view does no page setup.
                    banner.initViewPage(holder1.convenientBanner);
                    bannerItems = itemArrays;
                    bannerView = holder1.convenientBanner;
                }
                // A new page listener replaces the previous one on each bind. A page whose type
                // parses to 4 hides the caption bar; any other type shows it with the page title,
                // and a null title appears as the text null because of the string concatenation.
                banner.setOnPageSelecteder(new OnPageSelecteder() {
                    @Override
                    public void onPageSelected(int position) {
                        if (Integer.parseInt( itemArrays.get(position).type) != 4) {
                            holder1.convenient_linear.setVisibility(View.VISIBLE);
                            holder1.convenient_txt.setText(""+itemArrays.get(position).title);
                        }else{
                            holder1.convenient_linear.setVisibility(View.GONE);
                        }
                    }
                });
                // Also replaced on each bind. The tapped page's type string picks the destination:
                // a page of type 3 opens CommodityListActivity with that page's recommendCode and
                // title. Types other than 0 to 4 start nothing, and a type that is not a decimal
                // integer throws NumberFormatException.
                holder1.convenientBanner.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(  int position) {
                        int id = Integer.parseInt( itemArrays.get(position).type);
                        switch (id) {
                            case 0:
                                // Type 0 reopens MainActivity with a tab index of 3 under tagIndx
                                // and a class-name string under obj as extras; what MainActivity
                                // does with them is decided there.
                                Intent intent1 = new Intent();
                                Bundle bundle1 = new Bundle();
                                bundle1.putInt("tagIndx", 3);
                                bundle1.putString("obj", "ui.tab.search.SearchActivity");
                                intent1.putExtras(bundle1);
                                intent1.setClass(context, MainActivity.class);
                                context.startActivity(intent1);
                                break;
                            case 1:
                                ParticularsActivity.push(context, itemArrays.get(position).recommendCode);
                                break;
                            case 2:
                                ShareRuleActivity.push(context, itemArrays.get(position).recommendCode, itemArrays.get(position).contextId, itemArrays.get(position).title);
                                break;
                            case 3:
                                CommodityListActivity.push(context, itemArrays.get(position).recommendCode, itemArrays.get(position).title);
                                break;
                            case 4:
                                SingleWebViw.push(context, itemArrays.get(position).recommendCode);
                                break;
                        }

                    }
                });
                break;
            case ITEMVIEW_2:
                // Each index from 0 to 7 owns one container: 0 to 2 the first three tiles, 3 the
                // center block, 4 to 6 the next three tiles and 7 the bottom block; indices past 7
                // are ignored. A type of 0 hides the container and any other value shows it, so an
                // entry at index 3 with type 0 hides house_center_context. Visibility is set on
                // every bind because a recycled row would otherwise keep what the previous entry
                // chose.
                for (int i = 0; i < itemArrays.size(); i++) {
                    //模板的type 0:不展示
                    int itemype = Integer.parseInt( itemArrays.get(i).type);
                    switch (i) {
                        case 0:
                            if (itemype == 0) {
                                holder2.life_content_layout1.setVisibility(View.GONE);
                            } else {
                                holder2.life_content_layout1.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 1:
                            if (itemype == 0) {
                                holder2.life_content_layout2.setVisibility(View.GONE);
                            } else {
                                holder2.life_content_layout2.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 2:
                            if (itemype == 0) {
                                holder2.life_content_layout3.setVisibility(View.GONE);
                            } else {
                                holder2.life_content_layout3.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 3:
                            if (itemype == 0) {
                                holder2.house_center_context.setVisibility(View.GONE);
                            } else {
                                holder2.house_center_context.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 4:
                            if (itemype == 0) {
                                holder2.life_content_layout4.setVisibility(View.GONE);
                            } else {
                                holder2.life_content_layout4.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 5:
                            if (itemype == 0) {
                                holder2.life_content_layout5.setVisibility(View.GONE);
                            } else {
                                holder2.life_content_layout5.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 6:
                            if (itemype == 0) {
                                holder2.life_content_layout6.setVisibility(View.GONE);
                            } else {
                                holder2.life_content_layout6.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 7:
                            if (itemype == 0) {
                                holder2.context_bottom5.setVisibility(View.GONE);
                            } else {
                                holder2.context_bottom5.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }

                // From here on, indices 0 to 7 are read with no size check, so a type 2 entry
                // needs at least eight items or binding throws IndexOutOfBoundsException; entries
                // hidden by the loop above are still bound.
                ImageLoadUtil.setImageViewBitmap(holder2.life_shome_image1, itemArrays.get(0).imageUrl);
                holder2.life_shome_context1.setText(itemArrays.get(0).title);
                holder2.life_author_1.setText(itemArrays.get(0).authorNickname);
                // Counts are joined into label strings, so viewCount and likeCount print in their
                // Java string form, and the like count is followed by a people suffix.
                holder2.life_click_1.setText("  点击量: " + itemArrays.get(0).viewCount);
                holder2.life_comment_1.setText("   " + itemArrays.get(0).likeCount + "人");
                ImageLoadUtil.setImageViewBitmap(holder2.life_shome_image2, itemArrays.get(1).imageUrl);
                holder2.life_shome_context2.setText(itemArrays.get(1).title);
                holder2.life_author_2.setText(itemArrays.get(1).authorNickname);
                holder2.life_click_2.setText("  点击量: " + itemArrays.get(1).viewCount);
                holder2.life_comment_2.setText("   " + itemArrays.get(1).likeCount + "人");
                ImageLoadUtil.setImageViewBitmap(holder2.life_shome_image3, itemArrays.get(2).imageUrl);
                holder2.life_shome_context3.setText(itemArrays.get(2).title);
                holder2.life_author_3.setText(itemArrays.get(2).authorNickname);
                holder2.life_click_3.setText("  点击量: " + itemArrays.get(2).viewCount );
                holder2.life_comment_3.setText("   " + itemArrays.get(2).likeCount + "人");
                // Each container gets its own OnClickItem, and all of them share this list; the
                // listener tells containers apart by view id, not by which instance was tapped.
                holder2.life_content_layout1.setOnClickListener(new OnClickItem(itemArrays));
                holder2.life_content_layout2.setOnClickListener(new OnClickItem(itemArrays));
                holder2.life_content_layout3.setOnClickListener(new OnClickItem(itemArrays));
                ImageLoadUtil.setImageViewBitmap(holder2.life_shome_image3_2, itemArrays.get(3).imageUrl);
                holder2.author_name.setText(itemArrays.get(3).authorNickname);
                holder2.context.setText(itemArrays.get(3).title);
                holder2.clickNumber.setText("  点击量: " + itemArrays.get(3).viewCount);
                holder2.commentNumber.setText("   " + itemArrays.get(3).likeCount + "人");
                holder2.house_center_context.setOnClickListener(new OnClickItem(itemArrays));
                ImageLoadUtil.setImageViewBitmap(holder2.life_shome_image4, itemArrays.get(4).imageUrl);
                holder2.life_shome_context4.setText(itemArrays.get(4).title);
                holder2.life_author_4.setText(itemArrays.get(4).authorNickname);
                holder2.life_click_4.setText("  点击量: " + itemArrays.get(4).viewCount);
                holder2.life_comment_4.setText("   " + itemArrays.get(4).likeCount + "人");
                ImageLoadUtil.setImageViewBitmap(holder2.life_shome_image5, itemArrays.get(5).imageUrl);
                holder2.life_shome_context5.setText(itemArrays.get(5).title);
                holder2.life_author_5.setText(itemArrays.get(5).authorNickname);
                holder2.life_click_5.setText("  点击量: " + itemArrays.get(5).viewCount);
                holder2.life_comment_5.setText("   " + itemArrays.get(5).likeCount + "人");

                ImageLoadUtil.setImageViewBitmap(holder2.life_shome_image6, itemArrays.get(6).imageUrl);
                holder2.life_shome_context6.setText(itemArrays.get(6).title);
                holder2.life_author_6.setText(itemArrays.get(6).authorNickname);
                holder2.life_click_6.setText("  点击量: " + itemArrays.get(6).viewCount);
                holder2.life_comment_6.setText("   " + itemArrays.get(6).likeCount + "人");

                holder2.life_content_layout4.setOnClickListener(new OnClickItem(itemArrays));
                holder2.life_content_layout5.setOnClickListener(new OnClickItem(itemArrays));
                holder2.life_content_layout6.setOnClickListener(new OnClickItem(itemArrays));

                // The bottom block is the only tile that also shows the entry's contextIntro.
                ImageLoadUtil.setImageViewBitmap(holder2.image5, itemArrays.get(7).imageUrl);
                holder2.center_context.setText(itemArrays.get(7).title);
                holder2.author_s.setText(itemArrays.get(7).authorNickname);
                holder2.bottom_author_context_s.setText(itemArrays.get(7).contextIntro);
                holder2.clickNumber5.setText("  点击量: " + itemArrays.get(7).viewCount);
                holder2.commentNumber5.setText("   " + itemArrays.get(7).likeCount + "人");
                holder2.context_bottom5.setOnClickListener(new OnClickItem(itemArrays));
                break;
            case ITEMVIEW_3:
                // Rebuilt like the first banner when the bound list or view changes.
                // This banner gets no page-selected listener, so there is no caption to keep in
                // sync.
                if (banner2 == null || banner2Items != itemArrays || banner2View != holder3.convenientBanner) {
                    banner2 = new ViewPageBanner(itemArrays,"a");
                    banner2.initViewPage(holder3.convenientBanner);
                    banner2Items = itemArrays;
                    banner2View = holder3.convenientBanner;
                }
                // Uses the same page-type dispatch as the type 1 banner, but against this row's
                // list; if the two banners are to behave alike, a change to one switch has to be
                // made to the other as well.
                holder3.convenientBanner.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(  int position) {
                        int id = Integer.parseInt( itemArrays.get(position).type);
                        switch (id) {
                            case 0:
                                Intent intent1 = new Intent();
                                Bundle bundle1 = new Bundle();
                                bundle1.putInt("tagIndx", 3);
                                bundle1.putString("obj", "ui.tab.search.SearchActivity");
                                intent1.putExtras(bundle1);
                                intent1.setClass(context, MainActivity.class);
                                context.startActivity(intent1);
                                break;
                            case 1:
                                ParticularsActivity.push(context, itemArrays.get(position).recommendCode);
                                break;
                            case 2:
                                ShareRuleActivity.push(context, itemArrays.get(position).recommendCode, itemArrays.get(position).contextId, itemArrays.get(position).title);
                                break;
                            case 3:
                                CommodityListActivity.push(context, itemArrays.get(position).recommendCode, itemArrays.get(position).title);
                                break;
                            case 4:
                                SingleWebViw.push(context, itemArrays.get(position).recommendCode);
                                break;
                        }

                    }
                });
                break;
            case ITEMVIEW_4:
                // Type 4 rows show the inflated layout unchanged; nothing is bound for each entry.
                break;
        }

        return convertView;
    }

    /**
     * Cached views of a type 1 row: the banner, plus the caption bar and caption text that follow
     * the selected page.
     */
    static class ViewHolder1 {
        public ConvenientBanner convenientBanner;
        public TextView convenient_txt;
        public LinearLayout convenient_linear;
    }

    /**
     * A type 3 row needs only its banner, since no caption is bound for it.
     */
    static class ViewHolder3 {
        public ConvenientBanner convenientBanner;
    }


    /**
     * Views of the eight type 2 tiles. Fields ending in 1 to 6 belong to the six small tiles; the
     * center block uses life_shome_image3_2, author_name, context, clickNumber and commentNumber;
     * the bottom block uses image5, author_s, center_context, bottom_author_context_s,
     * clickNumber5 and commentNumber5.
     */
    static class ViewHolder2 {
        public TextView life_shome_context1, life_shome_context2,
                life_shome_context3, life_shome_context4, life_shome_context5,
                life_shome_context6, life_author_1, life_author_2,
                life_author_3, life_author_4, life_author_5, life_author_6,
                life_click_1, life_click_2, life_click_3, life_click_4,
                life_click_5, life_click_6, life_comment_1, life_comment_2,
                life_comment_3, life_comment_4, life_comment_5, life_comment_6,

        author_name, context, clickNumber, commentNumber,
                clickNumber5, commentNumber5, author_s, center_context,
                bottom_author_context_s;

        public ImageView life_shome_image1, life_shome_image2,
                life_shome_image3, life_shome_image4, life_shome_image5,
                life_shome_image6, life_shome_image3_2, image5;

        public RelativeLayout life_content_layout1,
                life_content_layout2, life_content_layout3,
                life_content_layout4, life_content_layout5,
                life_content_layout6;

        public LinearLayout context_bottom5, house_center_context;
    }

    /**
     * Non-static so it can start activities from the adapter's context. Every case opens
     * ShareRuleActivity with one entry's recommendCode, title and contextId, the last stored under
     * the key contentId. The view id picks the list index with the same mapping as the visibility
     * loop in getView, so a tap on house_center_context sends entry 3.
     */
    class OnClickItem implements View.OnClickListener {
        List<TitleTop.ItemArray> itemArrays;

        public OnClickItem(List<TitleTop.ItemArray> itemArrays) {
            this.itemArrays = itemArrays;
        }

        @Override
        public void onClick(View v) {
            // A view whose id matches none of the eight cases starts nothing.
            switch (v.getId()) {
                case R.id.life_content_layout1:
                    Intent intent = new Intent(context, ShareRuleActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("recommendCode", itemArrays.get(0).recommendCode);
                    bundle.putString("title", itemArrays.get(0).title);
                    bundle.putString("contentId", itemArrays.get(0).contextId);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    break;
                case R.id.life_content_layout2:
                    Intent intent2 = new Intent(context, ShareRuleActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("recommendCode", itemArrays.get(1).recommendCode);
                    bundle2.putString("title", itemArrays.get(1).title);
                    bundle2.putString("contentId", itemArrays.get(1).contextId);
                    intent2.putExtras(bundle2);
                    context.startActivity(intent2);
                    break;
                case R.id.life_content_layout3:
                    Intent intent3 = new Intent(context, ShareRuleActivity.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("recommendCode", itemArrays.get(2).recommendCode);
                    bundle3.putString("title", itemArrays.get(2).title);
                    bundle3.putString("contentId", itemArrays.get(2).contextId);
                    intent3.putExtras(bundle3);
                    context.startActivity(intent3);
                    break;
                case R.id.house_center_context:
                    Intent intent7 = new Intent(context, ShareRuleActivity.class);
                    Bundle bundle7 = new Bundle();
                    bundle7.putString("recommendCode", itemArrays.get(3).recommendCode);
                    bundle7.putString("title", itemArrays.get(3).title);
                    bundle7.putString("contentId", itemArrays.get(3).contextId);
                    intent7.putExtras(bundle7);
                    context.startActivity(intent7);
                    break;
                case R.id.life_content_layout4:
                    Intent intent4 = new Intent(context, ShareRuleActivity.class);
                    Bundle bundle4 = new Bundle();
                    bundle4.putString("recommendCode", itemArrays.get(4).recommendCode);
                    bundle4.putString("title", itemArrays.get(4).title);
                    bundle4.putString("contentId", itemArrays.get(4).contextId);
                    intent4.putExtras(bundle4);
                    context.startActivity(intent4);
                    break;
                case R.id.life_content_layout5:
                    Intent intent5 = new Intent(context, ShareRuleActivity.class);
                    Bundle bundle5 = new Bundle();
                    bundle5.putString("recommendCode", itemArrays.get(5).recommendCode);
                    bundle5.putString("title", itemArrays.get(5).title);
                    bundle5.putString("contentId", itemArrays.get(5).contextId);
                    intent5.putExtras(bundle5);
                    context.startActivity(intent5);
                    break;
                case R.id.life_content_layout6:
                    Intent intent6 = new Intent(context, ShareRuleActivity.class);
                    Bundle bundle6 = new Bundle();
                    bundle6.putString("recommendCode", itemArrays.get(6).recommendCode);
                    bundle6.putString("title", itemArrays.get(6).title);
                    bundle6.putString("contentId", itemArrays.get(6).contextId);
                    intent6.putExtras(bundle6);
                    context.startActivity(intent6);
                    break;
                case R.id.context_bottom5:
                    Intent intent8 = new Intent(context, ShareRuleActivity.class);
                    Bundle bundle8 = new Bundle();
                    bundle8.putString("recommendCode", itemArrays.get(7).recommendCode);
                    bundle8.putString("title", itemArrays.get(7).title);
                    bundle8.putString("contentId", itemArrays.get(7).contextId);
                    intent8.putExtras(bundle8);
                    context.startActivity(intent8);
                    break;
            }
        }
    }

    /**
     * Empty because a type 4 row binds no views; it serves only as that row's tag.
     */
    static class ViewHolder4 {
    }

    /**
     * Kept for callers through the accessors below; it stays null until setmFragmentManager is
     * called.
     */
    public FragmentManager mFragmentManager;

    public FragmentManager getmFragmentManager() {
        return mFragmentManager;
    }

    public void setmFragmentManager(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
    }
}
