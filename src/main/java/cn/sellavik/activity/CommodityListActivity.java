/*
 * Shows the commodities of one category in a pull-to-refresh list and opens a detail screen for
 * the tapped item. onCreate sets up the layout and the HTTP helper. findView then reads categoryId
 * and categoryName from the launching intent and calls getData, which posts categoryId to the
 * search-list endpoint and parses data.categoryInfoList into beans on success. Those beans go into
 * categoryInfoListBeans, which both CustomAdapter and the item-click handler read, so each refresh
 * replaces the list for both at once. CustomAdapter draws one row per bean, with a category header
 * above the first row of each run of equal category names, while parseDataMap and
 * SearchModelAdapter build a grouped view of beans through groupDataList.
 */
package cn.sellavik.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.async.XimuSimpleAdapter;
import cn.sellavik.bean.CategoryInfoListBean;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.key.HttprequestConstant;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommodityListActivity extends CommonActivity {
    public TextView addcart_textview;
    SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
    public DemoClass democlass;
    public Map<String, Object> datamap;
    List<CategoryInfoListBean> categoryInfoListBeans;
    /**
     * Sent as the request's categoryId. It stays "" until getBundle reads the intent, and becomes
     * null if the extras exist but lack that key.
     */
    private String categoryId = "";
    String categoryName;
    private TextView list_title;
    private ListView listView;
    PullToRefreshListView pullToRefreshListView;
    private ArrayList<GroupModelBean> groupDataList;
    /**
     * Used by CustomAdapter to inflate rows and by the item-click handler as the Intent's source.
     */
    public CommodityListActivity context = this;
    public List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
    public List<Map<String, Object>> dataListads = null;
    SearchModelAdapter searchModelAdapter;
    List<String> categoryNames = new ArrayList<String>();
    Map<String, String> categoryNamesMap = new HashMap<String, String>();
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去标题
        setContentView(R.layout.commodity_list_layout);
        // Must exist before findView runs, because findView calls getData, which sends its request
        // through this object.
        haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
        findView();
    }

    public void getBundle() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            categoryId = bundle.getString("categoryId");
            categoryName = bundle.getString("categoryName");
            titleButtonManage(this,true, true, categoryName, "");
        }
    }

    @SuppressLint("WrongViewCast")
    private void findView() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.commodity_qingsong_list);
        // Only a pull from the top triggers a refresh, and each refresh re-runs getData with the
        // same categoryId.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Set a listener to be invoked when the list should be refreshed.
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Do work to refresh the list here.
                        getData();
                    }
                });
        // The inner ListView gets the adapter and the click listener. Its row positions run one
        // ahead of adapter indexes, as both the position - 1 in the click handler and the i + 1 in
        // getData assume.
        listView=pullToRefreshListView.getRefreshableView();
        groupDataList = new ArrayList<GroupModelBean>();
        list_title = (TextView) findViewById(R.id.list_title);
        addcart_textview = (TextView) findViewById(R.id.list_title);
        // getBundle runs before getData so that the first request carries the intent's categoryId
        // rather than the empty default.
        getBundle();
        getData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                // Subtracting one turns the list position into an index of categoryInfoListBeans.
                // For example, tapping list position 1 opens the itemCode of bean 0.
                bundle.putString("itemCode",categoryInfoListBeans.get(position-1).getItemCode());
                intent.putExtras(bundle);
                intent.setClass(context,ParticularsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Requests the item list for the current categoryId and rebuilds the list from the response.
     * It runs once at start-up and again on every pull-to-refresh.
     */
    public void getData() {
        Map<String,String> map=new HashMap<String,String>();
        map.put("categoryId",categoryId);
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.searchlist, map,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        // Stops the refresh spinner before parsing, so the spinner ends even when
                        // the JSON below fails to parse.
                        pullToRefreshListView.onRefreshComplete();
                        Log.e("tag","content================"+content);
                        JSONObject jsonObject = null;
                        try {
                            // Expects a body shaped like {"data":{"categoryInfoList":[...]}}. A
                            // missing key throws JSONException, which is caught below and leaves
                            // the previous list and adapter in place.
                            jsonObject = new JSONObject(content).getJSONObject("data");
                            List<CategoryInfoListBean> categoryInfoListBean = JSON.parseArray(jsonObject
                                    .getJSONArray("categoryInfoList").toString(),
                                    CategoryInfoListBean.class);
                            // The activity field is shared with the click handler, and the same
                            // list object is handed to the new adapter, so taps and rows stay in
                            // step.
                            categoryInfoListBeans=categoryInfoListBean;
                            CustomAdapter customAdapter = new CustomAdapter(getApplication(),categoryInfoListBeans);
                            listView.setAdapter(customAdapter);

                            // Scrolls to the first bean whose category name equals the intent's
                            // categoryName. For example, with names Fruit, Fruit, Tea and
                            // categoryName Tea, index 2 matches and list position 3 is placed at
                            // the top. The return ends the scan at the first match, and when
                            // nothing matches no scroll is made.
                            for(int i=0;i<categoryInfoListBeans.size();i++) {
                                if (categoryInfoListBeans.get(i).getCategoryName() != null
                                        && categoryInfoListBeans.get(i).getCategoryName().equals(categoryName)) {
                                    listView.setSelectionFromTop(i+1, 0);
                                    return;
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // On failure only the spinner is stopped; the list keeps whatever the last
                        // successful response produced.
                        pullToRefreshListView.onRefreshComplete();
                    }
                });
    }


    //对放入adapter中的数据进行按类别分类
    private void parseDataMap(List<CategoryInfoListBean> allDataList){
        // Rebuilds groupDataList with one group per value of categoryNamesMap, each group holding
        // the beans whose category name equals that value. HashMap iteration order is unspecified,
        // so the order of the groups is too.
        groupDataList.clear();
        ArrayList<GroupModelBean> tempDataList = new ArrayList<GroupModelBean>();
        // One empty group is made per map value. Duplicate values give duplicate groups, and each
        // of them is later filled with the same beans.
        for (Map.Entry<String, String> entry : categoryNamesMap.entrySet()) {
            GroupModelBean groupBean = new GroupModelBean();
            groupBean.setGroup(entry.getValue());
            groupBean.setGroupList(new ArrayList<CategoryInfoListBean>());
            tempDataList.add(groupBean);
        }

        for (GroupModelBean groupBean : tempDataList) {
            String str = groupBean.getGroup();// 取类别作判断基准
            // 判断是否有数据
            if (allDataList.size() == 0) {
                // With no beans this returns before the assignment below, so groupDataList stays
                // as the list cleared above instead of the empty groups.
                return;
            }
            // A bean with a null category name matches no group. Any other bean is added to every
            // group whose label equals its name.
            for (CategoryInfoListBean bean : allDataList) {
                if (bean.getCategoryName() != null && bean.getCategoryName().equals(str)) {
                    groupBean.getGroupList().add(bean);
                }
            }
        }
        groupDataList = tempDataList;
        Log.e("tag","22222======"+groupDataList.size());
    }

    /**
     * Flat list adapter over the beans from the latest response. It recycles rows through
     * ViewHolder tags and shows a category header at the start of each run of equal category
     * names.
     */
    class CustomAdapter extends BaseAdapter{
            /**
             * These two fields are scratch values that each getView call overwrites, so they only
             * describe the row currently being bound.
             */
            public Integer timeLimit;//用来判断是否是限时价的
            public Integer groupLimit;//用来判断是否需要拼团
            private Context mContext;
        private  LayoutInflater mLayoutInflater;
            List<CategoryInfoListBean> categoryInfoListBeans;
            public CustomAdapter (Context pContext,List< CategoryInfoListBean> categoryInfoListBeans) {
                mContext = pContext;
                this.categoryInfoListBeans=categoryInfoListBeans;
                mLayoutInflater = LayoutInflater.from(mContext);
            }
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                // A fresh row inflates the layout once and caches its views in a ViewHolder; a
                // recycled row reuses the holder stored in its tag.
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.commoditylist_detail, null);
                    viewHolder.commodity_text = (TextView) convertView.findViewById(R.id.commodity_text);
                    viewHolder.commodity_newPrice = (TextView) convertView.findViewById(R.id.commodity_newPrice);
                    viewHolder.commodity_price = (TextView) convertView.findViewById(R.id.commodity_price);
                    viewHolder.commodity_image = (ImageView) convertView.findViewById(R.id.commodity_image);
                    viewHolder.new_price = (TextView) convertView
                            .findViewById(R.id.new_price);
                    viewHolder.price = (TextView) convertView.findViewById(R.id.price);
                    viewHolder.timeLimitText= (TextView) convertView.findViewById(R.id.timeLimit);
                    viewHolder.groupLimitText= (TextView) convertView.findViewById(R.id.groupLimit);
                    viewHolder.title = (TextView) convertView.findViewById(R.id.list_title);
                    // Keeps the layout's default label texts, so that a recycled row which showed
                    // the time-limited labels can be restored for an ordinary item.
                    viewHolder.newPriceLabel = viewHolder.new_price.getText();
                    viewHolder.priceLabel = viewHolder.price.getText();
                    convertView.setTag(viewHolder);
                }else{
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                final CategoryInfoListBean categoryInfoListBean = categoryInfoListBeans.get(position);

                viewHolder.commodity_text.setText(categoryInfoListBean.getItemTitle());
                viewHolder.commodity_newPrice.setText(categoryInfoListBean.getSkuPrice());
                viewHolder.commodity_price.setText(categoryInfoListBean.getSkuOriginalPrice());
                ViewHolder holder = viewHolder;
                final String imageUrl = categoryInfoListBean.getItemMasterImage();
                // Clearing the old bitmap stops a recycled row from showing the previous item's
                // image while the new one loads.
                holder.commodity_image.setImageBitmap(null);
                holder.commodity_image.setTag(imageUrl);
                // The bitmap arrives asynchronously and is written into the captured holder's
                // image view, only if the row still shows the same image URL.
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(imageUrl,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap bitmap) {
                                // The tag is compared by reference with this call's imageUrl. Once
                                // the row has been rebound to another bean, its tag holds a
                                // different String object and the late bitmap is dropped.
                                if (holder.commodity_image.getTag() == imageUrl) {
                                    holder.commodity_image.setImageBitmap(bitmap);
                                }
                            }
                        });

                viewHolder.itemcode=categoryInfoListBean.getItemCode();
                // An empty string counts as 0, and any other text is parsed as an int, so a
                // non-numeric value throws NumberFormatException out of getView. Only the value 1
                // switches the row to the time-limited layout.
                if(categoryInfoListBean.getTimeLimit().equals("")){
                    timeLimit=0;
                }else{
                    timeLimit=Integer.parseInt(categoryInfoListBean.getTimeLimit());
                }
                if(categoryInfoListBean.getGroupLimit().equals("")){
                    groupLimit=0;
                }else{
                    groupLimit=Integer.parseInt(categoryInfoListBean.getGroupLimit());
                }

                // A time-limited item puts its special price in the new-price slot and moves its
                // regular sku price to the old-price slot. For example, specialPrice 59 and
                // skuPrice 79 show as 59 and 79 under the two time-limited labels.
                if (timeLimit == 1) {

                    viewHolder.timeLimitText.setVisibility(View.VISIBLE);
                    viewHolder.commodity_newPrice.setText(categoryInfoListBean.getSpecialPrice());

                    viewHolder.commodity_price.setText(categoryInfoListBean.getSkuPrice());

                    viewHolder.new_price.setText("限时价");
                    viewHolder.price.setText("极好价");
                } else {
                    // Restores the saved default labels; without this step a reused row would keep
                    // showing the time-limited labels.
                    viewHolder.timeLimitText.setVisibility(View.GONE);
                    viewHolder.new_price.setText(viewHolder.newPriceLabel);
                    viewHolder.price.setText(viewHolder.priceLabel);
                }

                // The group-buy badge shows only when groupLimit is 1, with the empty-string and
                // parsing rules the same as for timeLimit.
                if(groupLimit==1){
                    viewHolder.groupLimitText.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.groupLimitText.setVisibility(View.GONE);
                }


                // The header text view is shown only on rows that start a new category, so the
                // flat list reads as sections.
                if(needTitle(position)){
                    viewHolder.title.setText(categoryInfoListBean.getCategoryName());
                    viewHolder.title.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.title.setVisibility(View.GONE);
                }

                return convertView;
            }
            public int getCount() {
                // A null list gives zero rows, so an adapter created before any data arrives shows
                // nothing.
                return  categoryInfoListBeans != null ? categoryInfoListBeans.size() : 0;
            }


            public Object getItem(int position) {
                // Positions at or past the end return null, and needTitle treats a null result as
                // "no header".
                return categoryInfoListBeans != null && position < getCount()? categoryInfoListBeans.get(position) : null;
            }

            public long getItemId(int position) {
                return position;
            }

            /**
             * A header is needed at row 0 and wherever the category name differs from the previous
             * row's. For example, with names A, A, B, B, C the headers go on rows 0, 2 and 4. A
             * row gets no header when the name on either side is null.
             */
            private boolean needTitle(int position) {
                if (position == 0) {
                    return true;
                }

                // Negative positions are rejected here, before getItem(position - 1) could be
                // called with them.
                if (position < 0) {
                    return false;
                }
                // 当前实体
                CategoryInfoListBean currentEntity = (CategoryInfoListBean) getItem(position);
                CategoryInfoListBean previousEntity = (CategoryInfoListBean) getItem(position - 1);
                if (currentEntity == null || previousEntity == null) {
                    return false;
                }

                String currentTitle = currentEntity.getCategoryName(); // 当前title
                String previousTitle = previousEntity.getCategoryName();// 前一个title

                if (previousTitle == null || currentTitle == null) {
                    return false;
                }

                if (currentTitle.equals(previousTitle)) {
                    return false;
                }
                return true;
            }


        class ViewHolder {
            public String itemcode;
            public  LinearLayout listviewlayout;
            public  XimuSimpleAdapter xiadaptr;
            public  View viewDetail;
            public  ListView commodity_qingsong_list;
            TextView title;
            CharSequence newPriceLabel, priceLabel;
            private TextView commodity_text;
            private ImageView commodity_image;
            private TextView commodity_newPrice, commodity_price;
            private TextView list_title, new_price, price,timeLimitText,groupLimitText;
        }

    }
    /**
     * One category label and the beans filed under it, as built by parseDataMap.
     */
    private class GroupModelBean {
        private String group;
        private ArrayList<CategoryInfoListBean> groupList;

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }
        public ArrayList<CategoryInfoListBean> getGroupList() {
            return groupList;
        }

        public void setGroupList(ArrayList<CategoryInfoListBean> groupList) {
            this.groupList = groupList;
        }
    }
    /**
     * Expandable adapter over groupDataList, where each group is a category header and its
     * children are that category's beans, drawn with the same row layout as CustomAdapter. It
     * reads groupDataList at call time, so parseDataMap has to have filled it first.
     */
    class SearchModelAdapter extends BaseExpandableListAdapter implements
            SectionIndexer {
        /**
         * Per-call scratch values, as in CustomAdapter: each getChildView call overwrites them.
         */
        public Integer timeLimit;//用来判断是否是限时价的
        public Integer groupLimit;//用来判断是否需要拼团
        private LayoutInflater inflater;
        private Context context;

        public SearchModelAdapter(Context context) {
            super();
            this.inflater = LayoutInflater.from(context);
            this.context = context;
        }
        public Object getChild(int groupPosition, int childPosition) {
            return groupDataList.get(groupPosition).getGroupList()
                    .get(childPosition);
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Looks the bean up by group and child index on every access and binds it the way
         * CustomAdapter.getView does, but without a category header.
         */
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.commoditylist_detail, null);
                viewHolder.commodity_text = (TextView) convertView.findViewById(R.id.commodity_text);
                viewHolder.commodity_newPrice = (TextView) convertView.findViewById(R.id.commodity_newPrice);
                viewHolder.commodity_price = (TextView) convertView.findViewById(R.id.commodity_price);
                viewHolder.commodity_image = (ImageView) convertView.findViewById(R.id.commodity_image);
                viewHolder.new_price = (TextView) convertView
                        .findViewById(R.id.new_price);
                viewHolder.price = (TextView) convertView.findViewById(R.id.price);
                viewHolder.timeLimitText= (TextView) convertView.findViewById(R.id.timeLimit);
                viewHolder.groupLimitText= (TextView) convertView.findViewById(R.id.groupLimit);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.commodity_text.setText(groupDataList.get(groupPosition)
                    .getGroupList().get(childPosition)
                    .getItemTitle());
            viewHolder.commodity_newPrice.setText(groupDataList.get(groupPosition)
                    .getGroupList().get(childPosition)
                    .getSkuPrice());
            viewHolder.commodity_price.setText(groupDataList.get(groupPosition)
                    .getGroupList().get(childPosition)
                    .getSkuOriginalPrice());
            ViewHolder holder = viewHolder;
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(groupDataList.get(groupPosition)
                            .getGroupList().get(childPosition)
                            .getItemMasterImage(),
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap bitmap) {
                            holder.commodity_image.setImageBitmap(bitmap);
                        }
                    });

            viewHolder.itemcode=groupDataList.get(groupPosition)
                    .getGroupList().get(childPosition)
                    .getItemCode();
            // An empty limit counts as 0 and other text is parsed as an int. The value 1 enables
            // the time-limited prices and the group-buy badge respectively.
            if(groupDataList.get(groupPosition).getGroupList().get(childPosition).getTimeLimit().equals("")){
                timeLimit=0;
            }else{
                timeLimit=Integer.parseInt(groupDataList.get(groupPosition)
                        .getGroupList().get(childPosition)
                        .getTimeLimit());
            }
            if(groupDataList.get(groupPosition).getGroupList().get(childPosition).getGroupLimit().equals("")){
                groupLimit=0;
            }else{
                groupLimit=Integer.parseInt(groupDataList.get(groupPosition)
                        .getGroupList().get(childPosition)
                        .getGroupLimit());
            }

            // Time-limited rows show the special price as the new price and the sku price as the
            // old price.
            if (timeLimit == 1) {

                viewHolder.timeLimitText.setVisibility(View.VISIBLE);
                viewHolder.commodity_newPrice.setText(groupDataList.get(groupPosition)
                        .getGroupList().get(childPosition)
                        .getSpecialPrice());

                viewHolder.commodity_price.setText(groupDataList.get(groupPosition)
                        .getGroupList().get(childPosition)
                        .getSkuPrice());
                viewHolder.new_price.setText("限时价");
                viewHolder.price.setText("极好价");
            } else {
                viewHolder.timeLimitText.setVisibility(View.GONE);
            }

            if(groupLimit==1){
                viewHolder.groupLimitText.setVisibility(View.VISIBLE);
            }else{
                viewHolder.groupLimitText.setVisibility(View.GONE);
            }
            return convertView;
        }

        public int getChildrenCount(int groupPosition) {
            return groupDataList.get(groupPosition).getGroupList().size();
        }

        public Object getGroup(int groupPosition) {
            return groupDataList.get(groupPosition);
        }

        public int getGroupCount() {
            return groupDataList.size();
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Inflates a new header TextView on every call and ignores convertView. The layout's root
         * view must be a TextView for the cast to hold.
         */
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            TextView result = (TextView) (CommodityListActivity.this
                    .getLayoutInflater().inflate(R.layout.headercommdity, null));
            result.setText(groupDataList.get(groupPosition).getGroup());

            return result;
        }

        public boolean hasStableIds() {
            return false;
        }

        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        //快速滚动索引栏需要的方法
        public Object[] getSections() {
            // No section labels are supplied to the index bar.
            return null;
        }

        /**
         * Returns the index of the first group whose label, upper-cased, starts with the character
         * equal to section, or -1 when no group matches. For example, with groups Tea and fruit,
         * section 'F' returns 1. Section 35 always returns group 0, and an empty label throws
         * StringIndexOutOfBoundsException at charAt(0).
         */
        public int getPositionForSection(int section) {

            if (section == 35) {
                return 0;
            }
            for (int i = 0; i < groupDataList.size(); i++) {
                String l = groupDataList.get(i).getGroup();

                char firstChar = l.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }

            return -1;
        }

        /**
         * Every position reports section 0.
         */
        public int getSectionForPosition(int position) {

            return 0;
        }
        class ViewHolder {

            public String itemcode;
            public  LinearLayout listviewlayout;
            public  XimuSimpleAdapter xiadaptr;
            public  View viewDetail;
            public  ListView commodity_qingsong_list;
            private TextView commodity_text;
            private ImageView commodity_image;
            private TextView commodity_newPrice, commodity_price;
            private TextView list_title, new_price, price,timeLimitText,groupLimitText;
        }
    }
}
