/*
 * Displays TimeListEntity.ListDate items as home_item_recommend cards, each with an image, a
 * title, two price lines and optional time-limit and group badges. getView binds each card from
 * the item at its position and attaches a click listener to ingenuity_layout. A tap calls push,
 * which reads that item's itemType at click time and opens the matching screen. setItems swaps the
 * backing list, and the caller must refresh the list for the change to show.
 */
package cn.sellavik.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.entity.TimeListEntity;
import cn.sellavik.ui.subpages.CommodityListActivity;
import cn.sellavik.ui.subpages.ParticularsActivity;
import cn.sellavik.ui.subpages.ShareRuleActivity;
import cn.sellavik.ui.subpages.SingleWebViw;
import cn.sellavik.ui.tab.MainActivity;
import cn.sellavik.util.ImageUtil.ImageLoadUtil;

import java.util.List;

public class TimeListAdapter extends BaseAdapter {

    private Activity context;
    /**
     * Kept by reference and replaced by setItems. getCount, getView and push all read this field,
     * so a swap affects both display and click routing.
     */
    private List<TimeListEntity.ListDate> items = null;

    public TimeListAdapter(Activity context, List<TimeListEntity.ListDate> data) {
        this.context = context;
        items = data;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.home_item_recommend, null);
            holder.recinnebd_title_txt = (TextView) convertView.findViewById(R.id.recinnebd_title_txt);
            holder.recinnebd_layout_view = (LinearLayout) convertView.findViewById(R.id.recinnebd_layout_view);
            holder.recommend_page_day_image = (ImageView) convertView.findViewById(R.id.recommend_page_day_image);
            holder.recommend_portrait_img = (ImageView) convertView.findViewById(R.id.recommend_portrait_img);
            holder.recommend_page_day_text = (TextView) convertView.findViewById(R.id.recommend_page_day_text);
            holder.recommend_price_txt = (TextView) convertView.findViewById(R.id.recommend_price_txt);
            holder.recommend_yuanjia_txt = (TextView) convertView.findViewById(R.id.recommend_yuanjia_txt);
            holder.ingenuity_layout = (RelativeLayout) convertView.findViewById(R.id.ingenuity_layout);
            holder.timeLimit = (ImageView) convertView.findViewById(R.id.timeLimit);
            holder.groupLimit = (ImageView) convertView.findViewById(R.id.groupLimit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The header section is hidden on every card, so recinnebd_title_txt and
        // recommend_portrait_img are never filled here.
        holder.recinnebd_layout_view.setVisibility(View.GONE);
        ImageLoadUtil.setImageViewBitmap(holder.recommend_page_day_image, items.get(position).imageUrl);
        holder.recommend_page_day_text.setText(items.get(position).title);
        // Default labels show presentPrice as 极好价 and originalPrice as 参考价; for example,
        // presentPrice "9.9" gives "极好价：9.9元 ". These are set before the time-limit check so that
        // a recycled card never keeps limited-time labels.
        holder.recommend_price_txt.setText("极好价：" + items.get(position).presentPrice + "元 ");
        holder.recommend_yuanjia_txt.setText("参考价：" + items.get(position).originalPrice + "元 ");


        // When timeLimit is exactly "1", both labels are overwritten: presentPrice becomes 限时价 and
        // originalPrice is relabelled 极好价. An empty, null or other value keeps the default labels
        // and hides the badge.
        if (!TextUtils.isEmpty(items.get(position).timeLimit) && items.get(position).timeLimit.equals("1")) {
            holder.timeLimit.setVisibility(View.VISIBLE);
            holder.recommend_price_txt.setText("限时价：" + items.get(position).presentPrice + "元 ");
            holder.recommend_yuanjia_txt.setText("极好价：" + items.get(position).originalPrice + "元 ");
        } else {
            holder.timeLimit.setVisibility(View.GONE);
        }



        // The group badge shows only for "1", and an empty or null value hides it.
        if (!TextUtils.isEmpty(items.get(position).groupLimit) && items.get(position).groupLimit.equals("1")) {
            holder.groupLimit.setVisibility(View.VISIBLE);

        } else {
            holder.groupLimit.setVisibility(View.GONE);
        }

        // A new listener is attached on each bind and captures this card's position. push reads
        // the items field when the card is clicked, so after setItems the same position indexes
        // the new list.
        holder.ingenuity_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                push(items, position);
            }
        });
        return convertView;
    }

    public List<TimeListEntity.ListDate> getItems() {
        return items;
    }

    public void setItems(List<TimeListEntity.ListDate> items) {
        this.items = items;
    }


    class ViewHolder {
        public LinearLayout recinnebd_layout_view;
        public RelativeLayout ingenuity_layout;

        public TextView recinnebd_title_txt; // 条目标题

        public ImageView recommend_page_day_image; // 图片

        public ImageView recommend_portrait_img;

        public TextView recommend_page_day_text;

        public TextView recommend_price_txt;//现价
        public TextView recommend_yuanjia_txt; //原价
        
        public ImageView timeLimit;
        public ImageView groupLimit;

    }

    private void push(List<TimeListEntity.ListDate> itemArrays
                                               , int position) {

        // A position that is out of range for the current list does nothing, which guards against
        // clicks after the list has shrunk.
        if (itemArrays.size() > position) {
            String type = itemArrays.get(position).itemType;
            String recommendCode = itemArrays.get(position).recommendCode;
            String title = itemArrays.get(position).title;
            String  contextId = itemArrays.get(position).contextId;
            // A null itemType becomes "" and then fails the next check, so a tap on an item
            // without a type does nothing.
            if (TextUtils.isEmpty(type))
                type = "";


            if (!TextUtils.isEmpty(type)) {

                // A non-numeric itemType makes parseInt throw NumberFormatException. Numbers
                // outside 0–4 match no case, and the tap is ignored.
                int key = Integer.parseInt(type);

                switch (key) {
                    // Type 0 ignores recommendCode and opens MainActivity with tagIndx 3 and obj
                    // set to the class-name string of the search activity.
                    case 0:
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("tagIndx", 3);
                        bundle.putString("obj", "ui.tab.search.SearchActivity");
                        intent.putExtras(bundle);
                        intent.setClass(context, MainActivity.class);
                        context.startActivity(intent);
                        break;
                    case 1: // 单品
                        ParticularsActivity.push(context, recommendCode);
                        break;
                    case 2: // 分享规则专題
                        ShareRuleActivity.push(context, recommendCode, contextId, title);
                        break;
                    case 3: //商品列表
                        CommodityListActivity.push(context, recommendCode, title);
                        break;
                    case 4: // 打开超链接
                        SingleWebViw.push(context, recommendCode);
                        break;
                }
            }
        }


    }
}
