/*
 * Backs the order list screen. It re-implements SimpleAdapter's view binding so one row can hold a
 * nested list of item sub-rows and a button whose label and action depend on the order status.
 * getView inflates a row or reuses one and always passes it to bindView. bindView walks the
 * from/to pairs and treats the "orderItemInfoList" and "orderStatusText" keys specially; every
 * other key is bound by the standard SimpleAdapter rules. Click handlers store the row position in
 * a view tag and look the order up in mData only when clicked, so they read whatever list
 * setDataList last installed.
 */
package cn.sellavik.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.ui.subpages.EvaluateActivity;
import cn.sellavik.ui.subpages.MineOrderActivity;
import cn.sellavik.ui.subpages.OrderDetailActivity;
import cn.sellavik.ui.subpages.PayActivity;

import java.util.List;
import java.util.Map;

/***
 *   功能: 我的订单页面适配
 *
 */
public class XimuSimpleAdapterForOrder extends SimpleAdapter {
    /**
     * Used by the click handlers to start the detail, payment and review screens.
     */
    private Context context;
    private LayoutInflater mInflater;
    private int mDropDownResource;
    private int mResource;
    /**
     * getCount and bindView read this list, not the superclass's copy, which is why setDataList
     * can change what is shown.
     */
    private List<? extends Map<String, ?>> mData;
    private String[] mFrom;
    private int[] mTo;
    private SimpleAdapter.ViewBinder mViewBinder;

    private int[] mTo2;
    /**
     * These sub-row view fields are overwritten on every pass of the item loop, so after binding
     * they refer only to the last inflated item.
     */
    private TextView orderproductcount_view;
    private TextView productorprice_view;
    private TextView productname_view;
    private ImageView ordersingleimg_view;
    private TextView ordertype_view;
    private LinearLayout mainLayout_view;
    private LinearLayout linerlayoutOrdersingle;
    /**
     * Loads remote item images through showImage.
     */
    private MineOrderActivity contextactivity;
    private LinearLayout dataviewLayout;
    /**
     * Receives the confirm-receipt action through getDataconfirm.
     */
    public MineOrderActivity.DummySectionFragment du;

    /**
     * from and to pair by index: the value under key from[i] goes to the view with id to[i].
     */
    public XimuSimpleAdapterForOrder(Context context, List<? extends Map<String, ?>> data,
                                     int resource, String[] from, int[] to, MineOrderActivity contextactivity, MineOrderActivity.DummySectionFragment du) {
        super(context, data, resource, from, to);
        this.context = context;  //传递上下文
        mData = data;   //传递List 里面的数据项
        // setmDropDownResource stores the layout id and returns it, so mResource and
        // mDropDownResource both hold the row layout.
        mResource = setmDropDownResource(resource);       // 传递布局
        mFrom = from;  //传递名字
        mTo = to;     //传递 对应的名字
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contextactivity = contextactivity;
        this.du = du;
    }

    public int setmDropDownResource(int mDropDownResource) {
        this.mDropDownResource = mDropDownResource;
        return mDropDownResource;
    }

    public int getmDropDownResource() {
        return mDropDownResource;
    }

    public void setDataList(List<? extends Map<String, ?>> data) {
        mData = data;
    }

    @Override  //先执行 这个方法获取 数组的数量
    public int getCount() {
        // mData must be non-null, or this throws before any row is built.
        return mData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, mResource);
    }

    //创建view
    private View createViewFromResource(int position, View convertView,
                                        ViewGroup parent, int resource) {
        View v;  //定义一个view 对象
        // A new row is inflated against parent with attachToRoot false, so the parent's layout
        // params apply while the list attaches the row itself. Both branches rebind fully because
        // a reused row still carries the old values and listeners.
        if (convertView == null) {
            v = mInflater.inflate(resource, parent, false);  //绑定布局

            bindView(position, v);  //绑定该布局 点击的字符串 传入view
        } else {
            v = convertView;
            bindView(position, v);  //同上
        }

        return v;   //返回绑定好 的view给view 对象
    }

    @SuppressLint("NewApi")
    private void bindView(int position, View view) {
        // 绑定相对应的name 到view
        final Map dataSet = mData.get(position);
        if (dataSet == null) {
            return;    // 如果数据是空的就直接返回
        }

        final SimpleAdapter.ViewBinder binder = getViewBinder();  // 绑定binder
        final String[] from = mFrom;         //绑定 from
        final int[] to = mTo;           //绑定 to
        // The loop runs over to.length, so from must be at least as long.
        final int count = to.length;    //绑定 from 的长度

        for (int i = 0; i < count; i++) {
            // Ids that are not in this row layout are skipped.
            final View v = view.findViewById(to[i]);            //从给定 的view 获取id
            if (v != null) {  //如果不为空
                final Object data = dataSet.get(from[i]);

                if ("orderItemInfoList".equals(from[i])) {
                    ((ViewGroup) v).removeAllViews();
                    // The list must be present, or size() throws; the target view must be a
                    // ViewGroup for the cast.
                    List<Map<String, Object>> datainset = (List<Map<String, Object>>) dataSet.get("orderItemInfoList");
                    for (int k = 0; k < datainset.size(); k++) {
                        // With a null root, the layout_ attributes on the sub-row's XML root are
                        // not applied.
                        linerlayoutOrdersingle = (LinearLayout) mInflater.inflate(
                                R.layout.orderlistsingle, null);
                        mainLayout_view = (LinearLayout) linerlayoutOrdersingle.findViewById(R.id.mainLayout);
                        mainLayout_view.setBackground(linerlayoutOrdersingle.getResources().getDrawable(R.drawable.layout_selecter_grid));
                        ordersingleimg_view = (ImageView) linerlayoutOrdersingle.findViewById(R.id.ordersingleimg);
                        productname_view = (TextView) linerlayoutOrdersingle.findViewById(R.id.productname);
                        ordertype_view = (TextView) linerlayoutOrdersingle.findViewById(R.id.ordertype);
                        orderproductcount_view = (TextView) linerlayoutOrdersingle.findViewById(R.id.orderproductcount);
                        productorprice_view = (TextView) linerlayoutOrdersingle.findViewById(R.id.productorprice);
                        Map<String, Object> map = datainset.get(k);
                        // An Integer is treated as a drawable resource id. Any other value is cast
                        // to String and loaded through the activity, so a value of another type
                        // throws ClassCastException.
                        if (map.get("itemImageUrl") instanceof Integer) {
                            setViewImage(ordersingleimg_view, (Integer) map.get("itemImageUrl"));
                        } else {
                            if (data != null) {
                                data.toString();
                            }
                            contextactivity.showImage((String) map.get("itemImageUrl"), ordersingleimg_view);
                        }
                        // The tag holds the outer row position, not the item index k, so tapping
                        // any item opens the detail of the whole order.
                        mainLayout_view.setTag(position);
                        mainLayout_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                // The position is parsed back from the tag when clicked; orderCode
                                // and orderStatus must be non-null, or toString throws.
                                bundle.putString("orderCode", mData.get(Integer.parseInt(v.getTag().toString())).get("orderCode").toString());
                                bundle.putString("orderStatus", mData.get(Integer.parseInt(v.getTag().toString())).get("orderStatus").toString());
                                intent.putExtras(bundle);
                                intent.setClass(context, OrderDetailActivity.class);
                                context.startActivity(intent);
                            }
                        });
                        setViewText(productname_view, (String) map.get("itemName"));
                        setViewText(ordertype_view, (String) map.get("skuTypeName"));
                        setViewText(orderproductcount_view, String.valueOf((Integer) map.get("quantity")));
                        // subtotalAmount must be non-null, since it is converted with toString.
                        setViewText(productorprice_view, map.get("subtotalAmount").toString());
                        ((ViewGroup) v).addView(linerlayoutOrdersingle);
                    }
                } else if ("orderStatusText".equals(from[i])) {
                    // The status label and button are looked up in the whole row, not in v.
                    TextView textviewbtn = (TextView) view.findViewById(R.id.btnstatus);
                    // The cast unboxes, so orderStatus must be an Integer; null throws
                    // NullPointerException.
                    final int orderStatus = (int) dataSet.get("orderStatus");
                    TextView orderstatus = (TextView) view.findViewById(R.id.orderstatus);
                    // The order number must be a Long. It is captured at bind time for the confirm
                    // handler, while the other handlers read orderCode from mData when clicked.
                    final Long ordernum = (Long) dataSet.get("orderCode");

                    // Handles status codes 1, 3, 4, 5 and 0. Any other value, such as 2, changes
                    // neither view, so a reused row keeps its earlier label, button and listener.
                    if (orderStatus == 1) {
                        orderstatus.setText("待付款");
                        textviewbtn.setText("立即支付");
                        textviewbtn.setVisibility(View.VISIBLE);
                        textviewbtn.setTag(position);
                        textviewbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("orderCode", mData.get(Integer.parseInt(v.getTag().toString())).get("orderCode").toString());
                                // The payable amount is sent under the key orderActuallyAmount;
                                // freightSubtatal must be non-null in the row data.
                                bundle.putString("orderActuallyAmount", mData.get(Integer.parseInt(v.getTag().toString())).get("orderPayableAmount").toString());
                                bundle.putString("freightSubtatal", mData.get(Integer.parseInt(v.getTag().toString())).get("freightSubtatal").toString());
                                intent.putExtras(bundle);
                                intent.setClass(context, PayActivity.class);
                                context.startActivity(intent);
                            }
                        });
                    } else if (orderStatus == 3) {
                        orderstatus.setText("待发货");
                        // The empty listener replaces any listener a reused row may still have,
                        // even though the button is hidden.
                        textviewbtn.setVisibility(View.GONE);
                        textviewbtn.setTag(position);
                        textviewbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    } else if (orderStatus == 4) {
                        orderstatus.setText("待收货");
                        textviewbtn.setText("确认收货");
                        textviewbtn.setVisibility(View.VISIBLE);
                        textviewbtn.setTag(position);
                        textviewbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming receipt is delegated to the fragment with the order
                                // number captured at bind time.
                                du.getDataconfirm(ordernum);
                                // 确认收货点击事件
                            }
                        });
                    } else if (orderStatus == 5) {
                        orderstatus.setText("待评价");
                        textviewbtn.setText("评价");
                        textviewbtn.setVisibility(View.VISIBLE);
                        textviewbtn.setTag(position);
                        textviewbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("orderCode", mData.get(Integer.parseInt(v.getTag().toString())).get("orderCode").toString());
                                intent.putExtras(bundle);
                                intent.setClass(context, EvaluateActivity.class);
                                context.startActivity(intent);
                                // 去评价点击事件
                            }
                        });
                    } else if (orderStatus == 0) {
                        orderstatus.setText("取消订单");
                        textviewbtn.setText("取消订单");
                        // The button text is set but the button stays hidden for this status.
                        textviewbtn.setVisibility(View.GONE);
                        textviewbtn.setTag(position);
                        textviewbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                } else {
                    // A null value is bound as an empty string, as in SimpleAdapter.
                    String text = data == null ? "" : data.toString();
                    if (text == null) {
                        text = "";
                    }

                    boolean bound = false;
                    if (binder != null) {
                        // The binder set through setViewBinder gets the first chance; without
                        // one the type checks below do the binding.
                        bound = binder.setViewValue(v, data, text);     //绑定view 跟相对应的值
                    }
                    if (!bound) {     //判断是否绑定成功，失败再设置绑定
                        // A Checkable view takes a Boolean as its checked state. A Checkable
                        // TextView such as a CheckBox gets text instead, and any other Checkable
                        // throws.
                        if (v instanceof Checkable) {
                            if (data instanceof Boolean) {
                                ((Checkable) v).setChecked((Boolean) data);
                            } else if (v instanceof TextView) {
                                // Note: keep the instanceof TextView check at the bottom of these
                                // ifs since a lot of views are TextViews (e.g. CheckBoxes).
                                setViewText((TextView) v, text);
                            } else {
                                throw new IllegalStateException(v.getClass().getName() +
                                        " should be bound to a Boolean, not a " +
                                        (data == null ? "<unknown type>" : data.getClass()));
                            }
                        } else if (v instanceof TextView) {
                            // Note: keep the instanceof TextView check at the bottom of these
                            // ifs since a lot of views are TextViews (e.g. CheckBoxes).
                            setViewText((TextView) v, text);     //为textview 设置text 文本
                        } else if (v instanceof ImageView) {
                            if (data instanceof Integer) {
                                setViewImage((ImageView) v, (Integer) data);   //设置背景
                            } else {
                                // SimpleAdapter's string form of setViewImage first tries the text
                                // as a resource id and falls back to parsing it as a URI.
                                setViewImage((ImageView) v, text);
                            }
                        } else {

                            // Only Checkable, TextView and ImageView targets are supported here.
                            throw new IllegalStateException(v.getClass().getName() +
                                    " is not a " +
                                    " view that can be bounds by this SimpleAdapter");
                        }
                    }
                }
            }
        }
    }
}
