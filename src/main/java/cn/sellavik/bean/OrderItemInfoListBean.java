package cn.sellavik.bean;

/**
 * 订单中的一件商品 (orderItemInfoList 一项). OrderListBean only holds a list of them.
 */
public class OrderItemInfoListBean {
}
