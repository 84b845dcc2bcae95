/*
 * Holds one shopping-cart line as flat string fields: cart and member ids, the SKU and item it
 * refers to, quantity and prices, selection and shelf state, and any coupon and activity details
 * attached to it. Every field is private and reached only through a plain getter and setter pair,
 * with no validation or conversion, so flags, counts and prices all stay text until a caller
 * parses them.
 */
package cn.sellavik.bean;

public class CartInfoResultList {
	private String cartId;
	private String memberId;
	private String skuCode;// 购物车商品skuCode
	/**
	 * Kept as text rather than a number, so a caller that adds or compares quantities must parse
	 * it first, and a null or non-numeric value will not parse.
	 */
	private String quantity;// 商品数量
	private String itemTitle;// 商品名称
	private String skuTypeName;// 商品规格名称
	private String itemCode;// 商品编码
	/**
	 * A flag held as a String, so checks on it compare text; the bean does not restrict which
	 * values are stored.
	 */
	private String disabled;// 是否已下架
	private String price;// 商品价格
	private String selected;// 是否选中
	private String specialPrice;// 特价
	private String timeLimit;// 限时
	private String promotionId;// 活动ID
	private String skuImageUrl;// 图片路径
	/**
	 * For example "3,7" lists two specification ids that splitting on the comma recovers, while a
	 * single id has no comma.
	 */
	private String skuTypeIds;// 规格id拼接，以逗号隔开
	private String couponNo;// 优惠券id
	private String couponDes;// 优惠券描述
	private String couponDisabled;// 是否符合优惠券使用条件
	/**
	 * Compare against "-1" before treating this as a cap: "5" limits the line to five units, while
	 * "-1" means no limit.
	 */
	private String actualQuantity;// 实际可购买数量,若为-1 则无限制
	private String activityId;// 活动id
	/**
	 * Read together with activityId and ruleDes, since the meaning of ruleDes switches on this
	 * flag.
	 */
	private String activityDisabled;// 是否参加活动
	private String ruleDes;// 规则描述 若参加活动 为活动描述 若不参加活动为必须同时选择的结果描述;

	/**
	 * The accessors below return fields exactly as stored, including null for any value that was
	 * never set.
	 */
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

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivityDisabled() {
		return activityDisabled;
	}

	public void setActivityDisabled(String activityDisabled) {
		this.activityDisabled = activityDisabled;
	}

	public String getRuleDes() {
		return ruleDes;
	}

	public void setRuleDes(String ruleDes) {
		this.ruleDes = ruleDes;
	}

}
