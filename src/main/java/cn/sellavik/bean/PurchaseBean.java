/*
 * Serializable holder for the group-buy checkout data, so the whole object can be put into an
 * Intent and read back on the next screen. All seventeen fields are Strings, which default Java
 * serialization handles, and no setter checks or converts a value.
 */
package cn.sellavik.bean;

import java.io.Serializable;

/**
 * 拼团下单前的确认信息 (order/submit/groupsubmitbefore 的 data): the SKU at its group price, the default
 * delivery address (deliveryId "" when there is none), the balance and the rules page. Travels to
 * PurchaseActivity as the extra "purchasebean".
 */
public class PurchaseBean implements Serializable {
	/**
	 * skuCode, promotionId and quantity are text like the rest; quantity must be parsed before it
	 * is used as a number.
	 */
	private String skuCode;
	private String promotionId;
	private String quantity;
	/**
	 * Check for "" rather than only for null when deciding whether an address is set;
	 * "".equals(deliveryId) covers the no-address case.
	 */
	private String deliveryId;
	/**
	 * These five address fields share their names with DeliveryListBean, so an address chosen
	 * there can be copied over field by field.
	 */
	private String receiver;
	private String phone;
	private String address;
	private String receiverDetailAddress;
	private String deliveryTime;
	/**
	 * The balance as text; compare it with total only after parsing both.
	 */
	private String balanceValue;
	private String itemImageUrl;
	private String itemTitle;
	private String skuTypeName;
	private String specialPrice;
	/**
	 * specialPrice, total and freight stay as sent; nothing in this class derives total from the
	 * others.
	 */
	private String total;
	private String freight;
	/**
	 * The rules page address, the same field that FightGroupDataBean carries.
	 */
	private String groupLimitUrl;

	public String getSkuCode() {
		return skuCode;
	}

	public void setSkuCode(String skuCode) {
		this.skuCode = skuCode;
	}

	public String getPromotionId() {
		return promotionId;
	}

	public void setPromotionId(String promotionId) {
		this.promotionId = promotionId;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getDeliveryId() {
		return deliveryId;
	}

	public void setDeliveryId(String deliveryId) {
		this.deliveryId = deliveryId;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getReceiverDetailAddress() {
		return receiverDetailAddress;
	}

	public void setReceiverDetailAddress(String receiverDetailAddress) {
		this.receiverDetailAddress = receiverDetailAddress;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public String getBalanceValue() {
		return balanceValue;
	}

	public void setBalanceValue(String balanceValue) {
		this.balanceValue = balanceValue;
	}

	public String getItemImageUrl() {
		return itemImageUrl;
	}

	public void setItemImageUrl(String itemImageUrl) {
		this.itemImageUrl = itemImageUrl;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public String getSkuTypeName() {
		return skuTypeName;
	}

	public void setSkuTypeName(String skuTypeName) {
		this.skuTypeName = skuTypeName;
	}

	public String getSpecialPrice() {
		return specialPrice;
	}

	public void setSpecialPrice(String specialPrice) {
		this.specialPrice = specialPrice;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getGroupLimitUrl() {
		return groupLimitUrl;
	}

	public void setGroupLimitUrl(String groupLimitUrl) {
		this.groupLimitUrl = groupLimitUrl;
	}
}
