/*
 * Loads one fixed batch of recommended items, lists them, and opens a detail page when one is
 * tapped. getData runs on a worker thread: it packs the size and page parameters, stores any local
 * result in democlassWeek and posts to getrecommendinfo with handlerweek. handlerweek runs on the
 * main thread and decodes the message only when democlassWeek is still null. It then maps each
 * entry of itemInfoList to a CommdityModel in mList and installs the adapter and the click
 * listener. mList and democlassWeek are shared by the worker thread and the handler.
 */
package cn.sellavik.ui.subpages;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.bean.CommdityModel;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.adapter.NewArrivalAdapter;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.view.pullToRefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class NewArrivalActivity extends CommonActivity{
    private PullToRefreshLayout ptrl;
    private ListView mListView;
    private NewArrivalAdapter adapter;
    private List<CommdityModel> mList;
    /**
     * Written by the worker thread and read by handlerweek; if it is already non-null when the
     * message arrives, the message is not decoded.
     */
    public DemoClass democlassWeek;
    public List<Map<String, Object>> dataList = null;
    /*
                 * 保存组合到key的数据
                 */
    public Map<String, Object> datamap;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_arrival_layout);
        titleButtonManage(this,true,true,"本周更新","");
        findView();
        // mList is created after findView but before getData, which is early enough because only
        // the handler touches it.
        mList = new ArrayList<>();
        getData();
    }

    @SuppressLint("WrongViewCast")
    private void findView(){
        ptrl=(PullToRefreshLayout) findViewById(R.id.new_arrival_list);
        ptrl.noReleasePull();
        ptrl.setBooleImag(false);
        mListView=(ListView) ptrl.getPullableView();
    }
    public void getData(){
        new Thread() {
            @Override
            public void run() {
                // 组装数据
                SortedMap<String,String> sParaTemp = new TreeMap<String,String>();
                // Asks for page 1 with size 100; no other page is ever requested, so the list
                // shows only what this one call returns.
                sParaTemp.put("size", "100");
                sParaTemp.put("page", "1");
                Map<String, Object> SparaKey = new HashMap<String, Object>();
                SparaKey = PackageSendData(sParaTemp);
                democlassWeek = getLocalDataListHttp(HttprequestConstant.getrecommendinfo,
                        SparaKey);
                conMinaHttpServerPost(HttprequestConstant.getrecommendinfo,
                        handlerweek, SparaKey, true);
            }

        }.start();

    }
    private Handler handlerweek = new Handler() {
        public void handleMessage(Message msg) {
            if (democlassWeek == null) {
                democlassWeek = getMinaDataList(msg);
            }
            if (democlassWeek != null) {
                if (democlassWeek.getSuccess()) {
                    datamap = democlassWeek.getData();
                    dataList = (List<Map<String, Object>>) datamap.get("itemInfoList");
                    // A null or empty itemInfoList leaves the list blank and shows no message.
                    if (dataList != null&&!dataList.isEmpty()) {
                        for(Map<String, Object> map:dataList){
                            // skuPrice goes into the slot named skuDiscountPrice and itemTitle
                            // becomes the title; the constructor takes these six strings in this
                            // order.
                            String skuDiscountPrice = maptoString(map.get("skuPrice"));
                            String skuOriginalPrice = maptoString(map.get("skuOriginalPrice"));
                            String recommendTitle = maptoString(map.get("itemTitle"));
                            String recommendImageUrl = maptoString(map.get("skuImageUrl"));
                            String recommendUrl = maptoString(map.get("itemDetailUrl"));
                            String recommenxCode = maptoString(map.get("itemCode"));
                            CommdityModel commdityModel=new CommdityModel(skuDiscountPrice,skuOriginalPrice,recommendTitle,recommendImageUrl,recommendUrl,recommenxCode);
                            mList.add(commdityModel);
                        }
                        adapter=new NewArrivalAdapter(NewArrivalActivity.this,mList);
                        mListView.setAdapter(adapter);
                        // The listener is set only after the adapter, so each position refers to
                        // an entry of mList.
                        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                // position indexes mList, whose order matches itemInfoList, and
                                // that entry's itemCode is passed to ParticularsActivity under the
                                // key "itemCode".
                                bundle.putString("itemCode",maptoString(mList.get(position).getItemCode()));
                                intent.putExtras(bundle);
                                intent.setClass(view.getContext(), ParticularsActivity.class);
                                startActivity(intent);
                            }
                        });
                    }

                } else {
                    // Shown only when a result exists but reports failure; a null result shows
                    // nothing.
                    Toast.makeText(NewArrivalActivity.this,"加载失败",Toast.LENGTH_SHORT).show();
                }
            }
            super.handleMessage(msg);
        }
    };
}
