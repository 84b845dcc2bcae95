/*
 * Shows the items of a pending order before it is submitted and opens an item's detail page when
 * it is tapped. onCreate reads the token and delivery id from the starting intent. getData then
 * posts the member id, token and delivery id to submitbefore from a worker thread. The handler
 * decodes the reply, turns each entry of cartInfoResultList into a ListModel and binds them
 * through OrderListAdapter. dataList keeps the raw entries so a click can look up the item code by
 * position. When a screen started with request code 0 returns and a member id is stored, the
 * shopping cart opens.
 */
package cn.sellavik.ui.subpages;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.bean.ListModel;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.adapter.OrderListAdapter;
import cn.sellavik.ui.common.CommonActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class OrderListActivity extends CommonActivity{
    private ListView list_layout;
    private OrderListAdapter adapter;
    private List<ListModel> mList=new ArrayList<ListModel>();
    /**
     * Taken from the intent extra "tocken" and sent as jsessionId; it stays null when the intent
     * has no extras.
     */
    public String tocken;
    private ImageView backbtncomm;
    public TextView myBtn;
    public String memberDeliveryInfoid;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_list);
        titleButtonManage(OrderListActivity.this,true,false,"查看商品","");
        list_layout=(ListView) findViewById(R.id.list_layout);
        // getBundle must run before getData, because the worker thread reads tocken and
        // memberDeliveryInfoid.
        getBundle();
        getData();

    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("tag", "aaaaaaaa"+requestCode);
        // Only request code 0 is handled; the member id is read again because the returning screen
        // may have stored one.
        if(requestCode==0){
            try{
                memberId = readUsername("memberId.txt");
                // null, an empty string and "0" all count as no member id, so the cart opens only
                // for any other value; any exception while reading is ignored.
                if(memberId!=null&&!"".equals(memberId)&&!"0".equals(memberId))
                {
                    Intent intent = new Intent(this, ShoppingCartActivity.class);
                    startActivity(intent);
                }
            }catch(Exception e){

            }
        }

    }
    public void getBundle(){
        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        if(bundle!=null){
            tocken=bundle.getString("tocken");
            memberDeliveryInfoid=bundle.getString("memberDeliveryInfoid");
        }
    }


    public void getData() {
        // 流程： 组装数据---上送数据-----获取数据---更新视图
        new Thread() {
            @Override
            public void run() {
                // 组装数据
                SortedMap<String, String> sParaTemp = new TreeMap<String, String>();

                String memberId =  readUsername("memberId.txt");
                String jSessionId = readUsername("session.txt");
                sParaTemp.put("memberId", memberId);
                // The keys sent differ from the field names: tocken goes out as jsessionId and
                // memberDeliveryInfoid as deliveryId.
                sParaTemp.put("jsessionId", tocken);
                sParaTemp.put("deliveryId", memberDeliveryInfoid);
                Map<String, Object> SparaKey = new HashMap<String, Object>();
                SparaKey = PackageSendData(sParaTemp);
                conMinaHttpServerPost(HttprequestConstant.submitbefore,
                        handler, SparaKey, false);
            }

        }.start();

    }
    public DemoClass democlass;
    public Map<String, Object> datamap;
    public List<Map<String, Object>> dataList = null;
    public List<Map<String, Object>> dataListads = null;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // No locally held result is consulted here, so every message is decoded.
            democlass = getMinaDataList(msg);

            if (democlass != null) {
                if (democlass.getSuccess()) {
                    datamap = democlass.getData();
                    Map<String, Object> sParaTemp2 = new HashMap<String, Object>();
                    dataList = (List<Map<String, Object>>) datamap.get("cartInfoResultList");
                    // Each entry adds one ListModel in the same order, which keeps mList and
                    // dataList aligned by index.
                    for(Map<String, Object> map:dataList){
                        ListModel lModel=new ListModel(maptoString(map.get("itemTitle")),maptoString(map.get("skuTypeName")),maptoString(map.get("price")),maptoString(map.get("quantity")),maptoString(map.get("skuImageUrl")));
                        mList.add(lModel);
                    }
                    adapter=new OrderListAdapter(OrderListActivity.this,mList);
                    list_layout.setAdapter(adapter);
                    list_layout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // The item code comes from the raw dataList entry at the clicked
                            // position, not from the ListModel.
                            bundle.putString("itemCode", maptoString(dataList.get(position).get("itemCode")));
                            intent.putExtras(bundle);
                            intent.setClass(OrderListActivity.this, ParticularsActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            }
            super.handleMessage(msg);
        }
    };
}
