/*
 * Serializable holder for one item that a gift coupon can be used on.
 */
package cn.sellavik.bean;

import java.io.Serializable;

/**
 * 礼品券可选的商品 (coupon/detail 的 data.itemInfoList 一项). Travels in a list to CouponMuchActivity.
 */
public class ItemInfoList implements Serializable {
	/**
	 * All three fields are Strings, so the object serializes with default Java serialization and
	 * can go into an Intent extra inside a list.
	 */
	private String itemCode;
	private String itemTitle;
	private String itemMasterImageUrl;

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public String getItemMasterImageUrl() {
		return itemMasterImageUrl;
	}

	public void setItemMasterImageUrl(String itemMasterImageUrl) {
		this.itemMasterImageUrl = itemMasterImageUrl;
	}
}
