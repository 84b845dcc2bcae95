/*
 * Plain holder for one saved delivery address: seven text fields, with no checks in the setters.
 */
package cn.sellavik.bean;

/**
 * 收货地址 (member/delivery/list 的 data.deliveryList 一项). defaulted is "1" for the default address.
 */
public class DeliveryListBean {
	private String id;
	private String receiver;
	private String phone;
	/**
	 * address and receiverDetailAddress are two separate values; this pair, with receiver, phone
	 * and deliveryTime, has the same names in PurchaseBean.
	 */
	private String address;
	private String receiverDetailAddress;
	private String deliveryTime;
	/**
	 * A String, not a boolean, so test it as text with "1".equals(getDefaulted()), which also
	 * copes with null.
	 */
	private String defaulted;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getDefaulted() {
		return defaulted;
	}

	public void setDefaulted(String defaulted) {
		this.defaulted = defaulted;
	}
}
