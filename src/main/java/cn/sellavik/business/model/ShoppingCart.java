/*
 * Holds one shopping-cart line: display name, colour, money, image and quantity text, item and SKU
 * codes, cart id, selection and edit state, time limit, special price and promotion data, plus
 * coupon number, description and flags. It implements Serializable, so an instance can go whole
 * through Java serialization, and each field is a String or a primitive.
 */
package cn.sellavik.business.model;

import java.io.Serializable;

public class ShoppingCart implements Serializable{
	private String name;
	private String color;
	private String money;
	private String image;
	/**
	 * Quantity kept as text, like money and specialPrice; callers parse them before arithmetic.
	 */
	private String number;
	/**
	 * Filled from the constructor's itemCode argument, so getIndex returns the item code, not a
	 * position.
	 */
	private String index;
	private String cartId;
	/**
	 * Set from the constructor's selected argument; it is an int, and the class gives no meaning
	 * to particular values.
	 */
	private int select;
	private boolean editflg;
	private String skuCode;
	private int timeLimit;
	private String specialPrice;
	private String promotionId;
	
	private String couponNo;
	private String couponDes;
	private int couponDisabled;
	/**
	 * Plain int flag with no range check; it holds whatever the constructor or setter received.
	 */
	private int disabled;
	
	

	public int getDisabled() {
		return disabled;
	}

	public void setDisabled(int disabled) {
		this.disabled = disabled;
	}

	public String getCartId() {
		return cartId;
	}

	public void setCartId(String cartId) {
		this.cartId = cartId;
	}

	/**
	 * Seventeen positional arguments, many of the same type, so a swapped pair such as couponNo
	 * and couponDes, or couponDisabled and disabled, compiles but stores values in the wrong
	 * fields; every field is assigned here.
	 */
	public ShoppingCart(String name, String color, String money, String image,
			String number, String itemCode, int selected,
			String skuCode, String cartId, boolean editflg, int timeLimit,
			String specialPrice, String promotionId, String couponNo,
			String couponDes, int couponDisabled, int disabled) {
		super();
		this.name = name;
		this.color = color;
		this.money = money;
		this.image = image;
		this.number = number;
		this.index = itemCode;
		this.select = selected;
		this.skuCode = skuCode;
		this.cartId = cartId;
		this.editflg = editflg;
		this.timeLimit = timeLimit;
		this.specialPrice = specialPrice;
		this.promotionId = promotionId;
		this.couponNo = couponNo;
		this.couponDes = couponDes;
		this.couponDisabled = couponDisabled;
		this.disabled = disabled;
	}

	public int getSelect() {
		return select;
	}

	public String getSkuCode() {
		return skuCode;
	}

	public void setSkuCode(String skuCode) {
		this.skuCode = skuCode;
	}

	public void setSelect(int select) {
		this.select = select;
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

	public int getCouponDisabled() {
		return couponDisabled;
	}

	public void setCouponDisabled(int couponDisabled) {
		this.couponDisabled = couponDisabled;
	}

	public int getTimeLimit() {
		return timeLimit;
	}

	public void setTimeLimit(int timeLimit) {
		this.timeLimit = timeLimit;
	}

	public String getSpecialPrice() {
		return specialPrice;
	}

	public void setSpecialPrice(String specialPrice) {
		this.specialPrice = specialPrice;
	}

	public String getPromotionId() {
		return promotionId;
	}

	public void setPromotionId(String promotionId) {
		this.promotionId = promotionId;
	}

	public boolean isEditflg() {
		return editflg;
	}

	public void setEditflg(boolean editflg) {
		this.editflg = editflg;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
