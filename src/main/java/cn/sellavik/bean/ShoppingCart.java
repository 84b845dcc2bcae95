/*
 * Holds one shopping-cart line as a plain mutable bean, where each value is set and read through
 * its getter and setter with no checks or conversion. Quantities, prices and the flags disabled,
 * selected and couponDisabled are all strings, so callers must parse them before doing any
 * arithmetic or comparison. It implements Serializable, and every field is a string, Integer, int
 * or boolean, so standard Java serialization can write the whole object.
 */
package cn.sellavik.bean;

import java.io.Serializable;

public class ShoppingCart implements Serializable {

	/**
	 * Defaults to false and is independent of both the string selected and the int select fields,
	 * because no setter updates another field.
	 */
	private boolean editflg;

	public boolean isEditflg() {
		return editflg;
	}

	public void setEditflg(boolean editflg) {
		this.editflg = editflg;
	}

	private String cartId;
	private String memberId;
	private String skuCode;
	/**
	 * quantity and actualQuantity are separate strings, and nothing here keeps them equal or
	 * checks that they are numeric, so code that parses them must handle null or non-numeric text.
	 */
	private String quantity;
	private String itemTitle;
	private String skuTypeName;
	private String itemCode;
	private String disabled;
	/**
	 * price and specialPrice are kept as text with no rounding or currency handling, and either
	 * stays null until it is set.
	 */
	private String price;
	private String selected;
	private String specialPrice;
	private String timeLimit;
	private String promotionId;
	private String skuImageUrl;
	private String skuTypeIds;
	private String couponNo;
	private String couponDes;
	private String couponDisabled;
	private String actualQuantity;
	
	/**
	 * This field is boxed, so it stays null when unset, while activityDisabled below defaults to
	 * 0. Callers that unbox getActivityId() into an int must check for null first or they get a
	 * NullPointerException.
	 */
	private Integer activityId;
	
	private int activityDisabled;
	
	private String ruleDes;

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	/**
	 * A string position that is neither validated nor linked to the cart's order; it is null until
	 * set.
	 */
	private String index;

	public int getSelect() {
		return select;
	}

	public void setSelect(int select) {
		this.select = select;
	}

	/**
	 * An int that defaults to 0 and sits alongside the string selected field. Because neither
	 * setter touches the other field, the two can hold conflicting values.
	 */
	private int select;

	public String getCartId() {
		return cartId;
	}

	public void setCartId(String cartId) {
		this.cartId = cartId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getSkuCode() {
		return skuCode;
	}

	public void setSkuCode(String skuCode) {
		this.skuCode = skuCode;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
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

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getDisabled() {
		return disabled;
	}

	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public String getSpecialPrice() {
		return specialPrice;
	}

	public void setSpecialPrice(String specialPrice) {
		this.specialPrice = specialPrice;
	}

	public String getTimeLimit() {
		return timeLimit;
	}

	public void setTimeLimit(String timeLimit) {
		this.timeLimit = timeLimit;
	}

	public String getPromotionId() {
		return promotionId;
	}

	public void setPromotionId(String promotionId) {
		this.promotionId = promotionId;
	}

	public String getSkuImageUrl() {
		return skuImageUrl;
	}

	public void setSkuImageUrl(String skuImageUrl) {
		this.skuImageUrl = skuImageUrl;
	}

	public String getSkuTypeIds() {
		return skuTypeIds;
	}

	public void setSkuTypeIds(String skuTypeIds) {
		this.skuTypeIds = skuTypeIds;
	}

	public String getCouponNo() {
		return couponNo;
	}

	public void setCouponNo(String couponNo) {
		this.couponNo = couponNo;
	}

	public String getCouponDes() {
		return couponDes;
	}

	public void setCouponDes(String couponDes) {
		this.couponDes = couponDes;
	}

	public String getCouponDisabled() {
		return couponDisabled;
	}

	public void setCouponDisabled(String couponDisabled) {
		this.couponDisabled = couponDisabled;
	}

	public String getActualQuantity() {
		return actualQuantity;
	}

	public void setActualQuantity(String actualQuantity) {
		this.actualQuantity = actualQuantity;
	}

	public Integer getActivityId() {
		return activityId;
	}

	public void setActivityId(Integer activityId) {
		this.activityId = activityId;
	}

	public int getActivityDisabled() {
		return activityDisabled;
	}

	public void setActivityDisabled(int activityDisabled) {
		this.activityDisabled = activityDisabled;
	}

	public String getRuleDes() {
		return ruleDes;
	}

	public void setRuleDes(String ruleDes) {
		this.ruleDes = ruleDes;
	}
}
