/*
 * Shows the group-buy item list. It fetches the list over HTTP, hands it to an inner BaseAdapter,
 * and opens ParticularsActivity with the tapped item's itemCode. getData runs once from onCreate
 * and again on each pull-down refresh. Its response handler parses data.groupList into
 * GroupListBean objects, stores them in the activity's groupList and passes that same list to the
 * adapter, so the click handler and the adapter read one list. A success, a JSON error and a
 * failure all end the refresh indicator.
 */
package cn.sellavik.activity;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.async.XimuSimpleAdapter;
import cn.sellavik.bean.GroupListBean;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.key.HttprequestConstant;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼团列表
 *
 */
public class GroupListActivity extends Activity implements View.OnClickListener{
    /**
     * Pull-to-refresh wrapper. The real ListView is taken from it with getRefreshableView, and
     * that ListView receives the adapter and the click listener.
     */
    PullToRefreshListView group_list_list;
    SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
    GroupListAdapter groupListAdapter;
    /**
     * Replaced wholesale by each successful response. The click handler indexes into it, so it
     * must stay the same list the adapter shows.
     */
    List<GroupListBean>groupList = new ArrayList<GroupListBean>();
    private ListView listView;
    ImageView backbtncomm;
    Map<String, String> categoryNamesMap = new HashMap<String, String>();
    String categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.group_list_layout);
        haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
        group_list_list  = (PullToRefreshListView)findViewById(R.id.group_list_list);
        // The adapter and the item click listener go on this inner ListView, not on the wrapper.
        listView = group_list_list.getRefreshableView();
        backbtncomm = (ImageView)findViewById(R.id.backbtncomm);
        backbtncomm.setOnClickListener(this);
        groupListAdapter = new GroupListAdapter(this);
        listView.setAdapter(groupListAdapter);
        // First load; later loads come only from the refresh listener below.
        getData();
        // Only pulling down from the top of the list triggers onRefresh, which reloads the whole
        // list.
        group_list_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Set a listener to be invoked when the list should be refreshed.
        group_list_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                                                 @Override
                                                 public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                                     getData();
                                                 }
                                             }

        );
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // position is offset by the pull-to-refresh header
                                                Intent intent = new Intent();
                                                Bundle bundle = new Bundle();
                                                // With the header at position 0, tapping the first
                                                // item gives position 1 and reads groupList index 0.
                                                bundle.putString("itemCode", groupList.get(position - 1).getItemCode());
                                                intent.putExtras(bundle);
                                                intent.setClass(GroupListActivity.this,ParticularsActivity.class);
                                                startActivity(intent);
                                            }
                                        }
        );
    }
    /**
     * Requests the group list with an empty parameter map. The handler replaces the list rather
     * than appending to it, so a refresh does not duplicate rows.
     */
    public void getData(){
        Map<String, String> map = new HashMap<String,String>();
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.ITEM_GROUP_LIST, map, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.e("tag", "contentllllllll================" + content);
                try {
                    JSONObject jsonObject1 = new JSONObject(content);

                    // Expects a body shaped like {"data":{"groupList":[...]}}. A missing key
                    // throws JSONException and leaves the previous list on screen.
                    final JSONObject jsonObject = jsonObject1.getJSONObject("data");
                    groupList = JSON.parseArray(jsonObject.getJSONArray("groupList").toString(), GroupListBean.class);
                    groupListAdapter.setData(groupList);
                    // Stops the pull-down spinner once the new rows are in place.
                    group_list_list.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    group_list_list.onRefreshComplete();
                }
            }
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A failed request keeps the list from the last successful load and only ends the
                // refresh state.
                group_list_list.onRefreshComplete();
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Only the back arrow is handled here, and it closes this screen.
        switch (v.getId()){
            case R.id.backbtncomm:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Row adapter over its own groupList reference. That list starts empty, so getCount returns 0
     * until setData delivers the first response.
     */
    class GroupListAdapter extends BaseAdapter {
        Context context;
        List<GroupListBean>groupList = new ArrayList<GroupListBean>();
        public GroupListAdapter(Context context){
            this.context = context;
        }
        /**
         * Takes the passed list by reference and redraws, so the adapter and the activity then
         * share one list object.
         */
        private void setData(List<GroupListBean>groupList) {
            this.groupList = groupList;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return groupList.size();
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder  = null;
            // Inflates the row and looks up its views only for a new row. A recycled row reuses
            // the ViewHolder stored in its tag.
            if (convertView == null){
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.commoditylist_detail, null);
                viewHolder.commodity_text = (TextView) convertView.findViewById(R.id.commodity_text);
                viewHolder.commodity_newPrice = (TextView) convertView.findViewById(R.id.commodity_newPrice);
                viewHolder.commodity_price = (TextView) convertView.findViewById(R.id.commodity_price);
                viewHolder.commodity_image = (ImageView) convertView.findViewById(R.id.commodity_image);
                viewHolder.timeLimitText= (TextView) convertView.findViewById(R.id.timeLimit);
                viewHolder.groupLimitText = (TextView) convertView.findViewById(R.id.groupLimit);
                convertView.setTag(viewHolder);
            }else {
                viewHolder =(ViewHolder) convertView.getTag();
            }
            // Unlike the click listener's position, this one counts only data rows, starting at 0.
            final GroupListBean groupListBean = groupList.get(position);
            viewHolder.commodity_text.setText(groupListBean.getItemTitle());
            viewHolder.commodity_newPrice.setText(groupListBean.getSkuPrice());
            viewHolder.commodity_price.setText(groupListBean.getRefPrice());
            final ViewHolder holder = viewHolder;
            // The bitmap arrives asynchronously and is written only if the row still shows the
            // same image URL.
            final String imageUrl = groupListBean.getImageUrl();
            // Clears any bitmap left from a recycled row so the old picture is not shown while the
            // new one loads.
            holder.commodity_image.setImageBitmap(null);
            // The tag marks which URL this ImageView currently expects, and a later bind of the
            // same view overwrites it.
            holder.commodity_image.setTag(imageUrl);
            ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    if (holder.commodity_image.getTag() == imageUrl) {
                        holder.commodity_image.setImageBitmap(bitmap);
                    }
                }
            });
            viewHolder.itemcode = groupListBean.getItemCode();
            //团购
            viewHolder.groupLimitText.setVisibility(View.VISIBLE);
            // Both visibilities are set on every bind, so the shared commoditylist_detail row
            // always shows the group label and hides the time-limit one.
            viewHolder.timeLimitText.setVisibility(View.GONE);
            return convertView;
        }

        /**
         * Holds the views looked up once per inflated row. getView fills commodity_text, both
         * price fields, commodity_image and the two limit labels.
         */
        class ViewHolder {
            private TextView commodity_text;
            private TextView list_title;
            private TextView commodity_newPrice;
            private TextView commodity_price;
            public LinearLayout listviewlayout;
            public ListView commodity_qingsong_list;
            public XimuSimpleAdapter xiadaptr;
            public View viewDetail;
            private ImageView commodity_image;
            public String itemcode;
            private TextView timeLimitText;
            private TextView groupLimitText;


        }
    }
}
