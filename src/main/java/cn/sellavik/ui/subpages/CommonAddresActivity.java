/*
 * Lists the member's delivery addresses and lets the user pick, add or manage them. onCreate reads
 * the member id and the optional "istrue" extra and binds the views in findView. It then calls
 * getData, which fetches the address list from the server and rebuilds the adapter in its
 * callback; pull-to-refresh, a later onResume and getDafulteddetail all go back through getData.
 * When "istrue" is absent or empty, tapping a row returns that address to the caller as the
 * activity result. The isClick flag switches the list between normal and manage mode, and isNoe
 * keeps onResume from reloading until a load has finished.
 */
package cn.sellavik.ui.subpages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.DeliveryListBean;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.adapter.AddresAdapter;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.view.pullToRefresh.PullToRefreshLayout;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonAddresActivity extends CommonActivity {

    /**
     * Shown in place of the list when the server returns no addresses.
     */
    private LinearLayout not_add_layout;
    private TextView carete_add;// 创建地址
    private TextView add_addres;// 添加地址
    private PullToRefreshLayout add_list;
    private ListView listView;

    /**
     * Null until the first getData response arrives, then replaced as a whole on each load; row
     * positions index straight into it.
     */
    private List<DeliveryListBean> deliveryListBeans;
    private TextView mange;// 管理
    private TextView add_addres_btn;
    /**
     * True while in manage mode: the toggle reads "完成" and add_addres_btn is hidden, and getData
     * keeps the button hidden while the flag stays true.
     */
    public boolean isClick;
    private AddresAdapter addresAdapter;
    /**
     * Id of the only address, set by getData just before defult() sends it.
     */
    private String addressid;
    /**
     * Copied from the "istrue" extra; when it is null or empty, row taps return the address to the
     * caller, otherwise row taps do nothing here.
     */
    private String istrue;
    private SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
    public String userID;
    private ImageView backbtncomm;
    /**
     * Starts true so the first onResume after onCreate does not start a second load; each getData
     * response sets it false, and the next onResume reloads and sets it back to true.
     */
    boolean isNoe = true;
    /**
     * Shared by the add_addres and carete_add clicks; it carries no extras.
     */
    Intent intent = new Intent();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_addres);
        haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
        // memberId is inherited from CommonActivity; userID keeps the value read at creation,
        // while getData rereads memberId on every load.
        memberId = readUsername("memberId.txt");
        userID = memberId;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            istrue = bundle.getString("istrue");
        }
        findView();
        getData();
    }

    private void findView() {
        not_add_layout = (LinearLayout) findViewById(R.id.not_add_layout);
        carete_add = (TextView) findViewById(R.id.carete_add);
        add_addres = (TextView) findViewById(R.id.add_addres);
        add_list = (PullToRefreshLayout) findViewById(R.id.add_list);
        mange = (TextView) findViewById(R.id.mange);
        add_addres_btn = (TextView) findViewById(R.id.add_addres_btn);
        add_list.setBooleImag(false);
        listView = (ListView) add_list.getPullableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // without "istrue" the chosen address is returned to the caller
                if (istrue == null || "".equals(istrue)) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Both "memberDeliveryInfoid" and "deliveryId" carry the same address id.
                    bundle.putString("memberDeliveryInfoid", deliveryListBeans.get(position).getId());
                    bundle.putString("receiver", deliveryListBeans.get(position).getReceiver());
                    bundle.putString("phone", deliveryListBeans.get(position).getPhone());
                    bundle.putString("address", deliveryListBeans.get(position).getAddress());
                    bundle.putString("receiverDetailAddress", deliveryListBeans.get(position).getReceiverDetailAddress());
                    bundle.putString("deliveryTime", deliveryListBeans.get(position).getDeliveryTime());
                    bundle.putString("deliveryId", deliveryListBeans.get(position).getId());
                    intent.putExtras(bundle);
                    // RESULT_OK followed by finish hands this bundle back to the activity that
                    // started this one for a result.
                    setResult(RESULT_OK, intent);
                    CommonAddresActivity.this.finish();
                }
            }
        });
        backbtncomm = (ImageView) findViewById(R.id.backbtncomm);
        add_list.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down reloads the whole list rather than appending.
                getData();
            }

            @Override public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // There is no paging, so a load-more gesture is closed at once with status 0.
                add_list.loadmoreFinish(0);
            }
        });
        // One listener instance serves all five clickable views and dispatches on the view id.
        OnClickListener onClickListener = new OnClickListener();
        backbtncomm.setOnClickListener(onClickListener);
        add_addres.setOnClickListener(onClickListener);
        mange.setOnClickListener(onClickListener);
        add_addres_btn.setOnClickListener(onClickListener);
        carete_add.setOnClickListener(onClickListener);
    }

    class OnClickListener implements View.OnClickListener {

        @Override public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backbtncomm:
                    CommonAddresActivity.this.finish();
                    break;
                case R.id.mange:// 管理
                    // The toggle is ignored for an empty list; it also needs deliveryListBeans
                    // loaded, since before the first response the list is null.
                    if (deliveryListBeans.size() != 0) {
                        // Each toggle passes the new mode to the adapter and redraws the rows; the
                        // add button is hidden on entering manage mode and shown again on leaving
                        // it.
                        if (isClick) {
                            mange.setText("管理");
                            isClick = false;
                            addresAdapter.setGone(isClick);
                            addresAdapter.notifyDataSetChanged();
                            add_addres_btn.setVisibility(View.VISIBLE);
                        } else {
                            mange.setText("完成");
                            isClick = true;
                            addresAdapter.setGone(isClick);
                            addresAdapter.notifyDataSetChanged();
                            add_addres_btn.setVisibility(View.GONE);
                        }
                    }

                    break;
                case R.id.add_addres:// 添加地址
                    intent.setClass(CommonAddresActivity.this, EditAddresActivity.class);
                    startActivity(intent);

                    break;
                case R.id.add_addres_btn: {
                    // A fresh intent carrying an "id" extra with a fixed value, unlike add_addres
                    // and carete_add, which reuse the shared intent field.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", "xxxx");
                    intent.putExtras(bundle);
                    intent.setClass(CommonAddresActivity.this, EditAddresActivity.class);
                    startActivity(intent);

                    break;
                }
                case R.id.carete_add:
                    intent.setClass(CommonAddresActivity.this, EditAddresActivity.class);
                    startActivity(intent);

                    break;
            }
        }

    }

    // delete delivery address
    public void getDeleteAddres(String id, String memberId) {
        // Sends the member id and address id to the delete endpoint; the reply is only parsed, so
        // the list on screen is not refreshed here.
        Map<String, String> map = new HashMap<String, String>();
        map.put("memberId", memberId);
        map.put("id", id);
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.deletedetail, map,
            new AsyncHttpResponseHandler() {
                @Override public void onSuccess(String content) {
                    try {
                        JSONObject shopsobject = new JSONObject(content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    // set default delivery address
    public void getDafulteddetail(String id, String memberId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("memberId", memberId);
        map.put("id", id);
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.defaulteddetail, map,
            new AsyncHttpResponseHandler() {
                @Override public void onSuccess(String content) {
                    try {
                        // The list is reloaded only when the reply parses as JSON, so the new
                        // default shows up on screen.
                        JSONObject shopsobject = new JSONObject(content);
                        getData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    public void getData() {
        // The progress dialog opened here is hidden again in both the success and the parse-error
        // branch of the callback.
        showPD(CommonAddresActivity.this);
        Map<String, String> map = new HashMap<String, String>();
        // The member id is reread from the file on every load, so a change of login takes effect
        // on the next refresh.
        memberId = readUsername("memberId.txt");
        map.put("memberId", memberId);
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.deliveryinfo, map,
            new AsyncHttpResponseHandler() {
                @Override public void onSuccess(String content) {
                    try {
                        JSONObject shopsobject = new JSONObject(content);
                        // Expects a reply shaped like {"data":{"deliveryList":[...]}}; a missing
                        // key throws JSONException and is handled in the catch below.
                        JSONObject object = shopsobject.getJSONObject("data");
                        deliveryListBeans =
                            JSON.parseArray(object.getJSONArray("deliveryList").toString(), DeliveryListBean.class);
                        // A new adapter is built on every load, so rows never keep data from an
                        // earlier response.
                        addresAdapter = new AddresAdapter(deliveryListBeans, CommonAddresActivity.this);
                        listView.setAdapter(addresAdapter);
                        add_list.refreshFinish(0);
                        if (deliveryListBeans.size() == 0) {
                            not_add_layout.setVisibility(View.VISIBLE);
                            add_addres_btn.setVisibility(View.GONE);
                        } else {
                            not_add_layout.setVisibility(View.GONE);
                            // Manage mode survives a reload: with isClick true the add button
                            // stays hidden.
                            add_addres_btn.setVisibility(isClick ? View.GONE : View.VISIBLE);
                        }
                        // a single address becomes the default one
                        if (deliveryListBeans.size() == 1) {
                            // defult() reads addressid and memberId from fields, so addressid must
                            // be set before the call.
                            addressid = deliveryListBeans.get(0).getId();
                            defult();
                        }
                        hidePD();
                        // Marks the load as finished so the next onResume may reload.
                        isNoe = false;
                        addresAdapter.notifyDataSetChanged();
                        // After an empty reply, manage mode is reset so the toggle text and the
                        // flag start fresh.
                        if (deliveryListBeans.size() == 0) {
                            mange.setText("管理");
                            isClick = false;
                        }
                    } catch (JSONException e) {
                        // On a parse error the list keeps its old contents, but the dialog, the
                        // refresh state and isNoe are still reset so the screen does not stay
                        // busy.
                        e.printStackTrace();
                        hidePD();
                        add_list.refreshFinish(0);
                        isNoe = false;
                    }
                }
            });
    }

    /**
     * Marks addressid as the member's default address on the server. The reply's "success" value
     * is read but not acted on, and the list is not reloaded afterwards.
     */
    private void defult() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("memberId", memberId);
        map.put("id", addressid);
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this, HttprequestConstant.defaulteddetail, map,
            new AsyncHttpResponseHandler() {
                @Override public void onSuccess(String content) {
                    try {
                        JSONObject shopsobject = new JSONObject(content);
                        boolean b = shopsobject.getBoolean("success");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    @Override public void onResume() {
        super.onResume();
        // Example: after onCreate isNoe is true, so the first onResume skips; the response sets it
        // false; returning from EditAddresActivity then reloads the list and sets it back to true.
        if (!isNoe) {
            getData();
            isNoe = true;
        }
    }
}
