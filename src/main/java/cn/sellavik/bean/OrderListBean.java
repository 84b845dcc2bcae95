/*
 * Holds one order summary, with status, code, amounts and group-purchase fields all kept as
 * strings, plus the list of its item beans. Only getters and setters are present, with no
 * validation or conversion, so every field stays null until set.
 */
package cn.sellavik.bean;

import java.util.List;

public class OrderListBean {
	String createTime;
	/**
	 * The status is text here, so any numeric comparison needs parsing elsewhere.
	 */
	String orderStatus;
	String orderStatusText;
	String orderCode;
	String orderPayableAmount;
	/**
	 * Fields are package-private, so code in the same package can read or write them without the
	 * accessors.
	 */
	String groupOrder;//拼团订单号
	String groupOrderStatus;  //拼团状态
	String refPrice;//参团价
	String isPay;//是否为本人支付
	String groupPromotionCode;//团活动号
	String freightSubtatal;
	/**
	 * The setter stores the list reference it is given, so changes to that list are visible
	 * through the getter.
	 */
	List<OrderItemInfoListBean> orderItemInfoList;
	
	public String getGroupOrderStatus() {
		return groupOrderStatus;
	}

	public void setGroupOrderStatus(String groupOrderStatus) {
		this.groupOrderStatus = groupOrderStatus;
	}

	public String getGroupOrder() {
		return groupOrder;
	}

	public void setGroupOrder(String groupOrder) {
		this.groupOrder = groupOrder;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderStatusText() {
		return orderStatusText;
	}

	public void setOrderStatusText(String orderStatusText) {
		this.orderStatusText = orderStatusText;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getFreightSubtatal() {
		return freightSubtatal;
	}

	public void setFreightSubtatal(String freightSubtatal) {
		this.freightSubtatal = freightSubtatal;
	}

	public String getOrderPayableAmount() {
		return orderPayableAmount;
	}

	public void setOrderPayableAmount(String orderPayableAmount) {
		this.orderPayableAmount = orderPayableAmount;
	}

	public List<OrderItemInfoListBean> getOrderItemInfoList() {
		return orderItemInfoList;
	}

	public void setOrderItemInfoList(List<OrderItemInfoListBean> orderItemInfoList) {
		this.orderItemInfoList = orderItemInfoList;
	}

	public String getRefPrice() {
		return refPrice;
	}

	public void setRefPrice(String refPrice) {
		this.refPrice = refPrice;
	}

	public String getIsPay() {
		return isPay;
	}

	public void setIsPay(String isPay) {
		this.isPay = isPay;
	}

	public String getGroupPromotionCode() {
		return groupPromotionCode;
	}

	public void setGroupPromotionCode(String groupPromotionCode) {
		this.groupPromotionCode = groupPromotionCode;
	}
}
