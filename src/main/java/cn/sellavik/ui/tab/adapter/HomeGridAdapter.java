/*
 * Feeds a home-page GridView with category cells, each holding a title and an image URL. A
 * HomeEntity.ListDate is copied into TopTypeListBean entries, and for typeHolder1 one extra entry
 * named "xx" is appended, which getView draws with the fixed index drawable and no text. The enum
 * type also fixes each cell's height when the view is first inflated. setListDate_typeHolder1
 * rebuilds the entries through the second constructor and then refreshes the grid.
 */
package cn.sellavik.ui.tab.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.entity.HomeEntity;
import cn.sellavik.bean.entity.TopTypeListBean;
import cn.sellavik.util.DeviceInfo;
import cn.sellavik.util.ImageUtil.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * H页面gridAdapter
 */
public class HomeGridAdapter extends BaseAdapter {

    private int num = 0;
    List<TopTypeListBean> topTypeListBeans;

    /**
     * 上下文
     */
    private Context context;
    private EnumTypeHolder enumTypeHolder; //表格的类型

    private HomeEntity.ListDate listDate_typeHolder1;
    /**
     * 内容集合
     */
    private List<HomeEntity.ItemArray> itemList;

    /**
     * This constructor leaves the list empty, so getCount returns 0 until setListDate_typeHolder1
     * supplies data.
     */
    public HomeGridAdapter(Context context, EnumTypeHolder enumTypeHolder) {
        this.context = context;
        this.enumTypeHolder = enumTypeHolder;
        topTypeListBeans = new ArrayList<>();

        if (enumTypeHolder == EnumTypeHolder.typeHolder1
                || enumTypeHolder == EnumTypeHolder.typeHolder4
                || enumTypeHolder == EnumTypeHolder.typeHolder5) {
            num = 8;
        } else if (enumTypeHolder == EnumTypeHolder.typeHolder3
                || enumTypeHolder == EnumTypeHolder.typeHolder2) {
            num = 6;
        }


    }

    public HomeGridAdapter(Context context, EnumTypeHolder enumTypeHolder, HomeEntity.ListDate listDate_typeHolder1) {
        this.context = context;
        this.enumTypeHolder = enumTypeHolder;
        this.listDate_typeHolder1 = listDate_typeHolder1;
        // Both listDate_typeHolder1 and its itemList must be non-null, or the loop below fails.
        this.itemList = listDate_typeHolder1.itemList;
        topTypeListBeans = new ArrayList<>();
        for (int i = 0; i < itemList.size(); i++) {
            TopTypeListBean bean = new TopTypeListBean();
            bean.setCategoryName(itemList.get(i).title);
            bean.setImageUrl(itemList.get(i).imageUrl);
            topTypeListBeans.add(bean);

        }
        // For example, a typeHolder1 list with 7 items gives 8 cells, the last being the "xx"
        // entry with no image URL.
        if (enumTypeHolder == EnumTypeHolder.typeHolder1) {
            TopTypeListBean bean = new TopTypeListBean();
            bean.setCategoryName("xx");
            topTypeListBeans.add(bean);
        }

    }

    @Override
    public int getCount() {

        return topTypeListBeans.size();
    }

    @Override
    public Object getItem(int position) {

        return topTypeListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, since entries have no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.home_item_grid_item, null);
            viewHolder.grid_layout = (RelativeLayout) convertView.findViewById(R.id.home_grid_item_layout);
            viewHolder.home_item_grid_img = (ImageView) convertView.findViewById(R.id.home_item_grid_img);
            viewHolder.home_item_grid_txt = (TextView) convertView.findViewById(R.id.home_item_grid_txt);

            // typeHolder1 cells keep the height from the layout. The other types get fixed heights
            // of 160, 90, 125 or 95 dp, set only when a view is first inflated; this is safe
            // because one adapter always has a single type.
            if (enumTypeHolder != EnumTypeHolder.typeHolder1) {
                if (enumTypeHolder == EnumTypeHolder.typeHolder2) {
                    //适配屏幕高度
                    setHeight(DeviceInfo.DipToPixels(context, 160), viewHolder.grid_layout);
                } else if (enumTypeHolder == EnumTypeHolder.typeHolder3) {
                    setHeight(DeviceInfo.DipToPixels(context, 90), viewHolder.grid_layout);
                } else if (enumTypeHolder == EnumTypeHolder.typeHolder4) {
                    //适配屏幕高度
                    setHeight(DeviceInfo.DipToPixels(context, 125), viewHolder.grid_layout);
                } else if (enumTypeHolder == EnumTypeHolder.typeHolder5) {
                    setHeight(DeviceInfo.DipToPixels(context, 95), viewHolder.grid_layout);
                }
            }
            // The holder is stored on the view so that recycled views skip the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String data = topTypeListBeans.get(position).getCategoryName();
        String image = topTypeListBeans.get(position).getImageUrl();
        viewHolder.home_item_grid_txt.setText("xx".equals(data) ? "" : data);
        // An image is loaded only when the URL is non-empty; the "xx" entry has none, so it gets
        // the drawable below instead.
        if (!TextUtils.isEmpty(image)) {
            ImageLoadUtil.setImageViewBitmap(viewHolder.home_item_grid_img, image);
        }
        if ("xx".equals(data)) {
            viewHolder.home_item_grid_img.setImageResource(R.drawable.index);
        }

        return convertView;
    }

    private class ViewHolder {
        private ImageView home_item_grid_img;
        private TextView home_item_grid_txt;
        private RelativeLayout grid_layout;
    }

    /**
     * 类型枚举
     */
    public static enum EnumTypeHolder {
        typeHolder1, typeHolder3, typeHolder5, typeHolder4, typeHolder2
    }

    private void setHeight(int height, RelativeLayout home_item_grid_img) {
        // COMPLEX_UNIT_PX returns the value unchanged, because DipToPixels has already converted
        // dp to pixels. The width wraps its content, and any previous layout params are replaced.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, height, context.getResources().getDisplayMetrics()));
        home_item_grid_img.setLayoutParams(params);
    }

    /**
     * 取值
     */
    public HomeEntity.ListDate getListDate_typeHolder1() {
        return listDate_typeHolder1;
    }

    /**
     * 赋值
     */
    public void setListDate_typeHolder1(HomeEntity.ListDate listDate_typeHolder1) {
        this.listDate_typeHolder1 = listDate_typeHolder1;
        this.itemList = listDate_typeHolder1.itemList;
        // Reuses the second constructor's copying, including the "xx" entry for typeHolder1, by
        // building a temporary adapter and keeping only its list.
        this.topTypeListBeans = new HomeGridAdapter(context, enumTypeHolder, listDate_typeHolder1).topTypeListBeans;
        notifyDataSetChanged();
    }
}
