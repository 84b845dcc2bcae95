/*
 * Holds one product entry with image URL, title, item code, both prices and a detail URL as
 * strings. It is exposed only through getters and setters, and every field is null until set.
 */
package cn.sellavik.bean;

public class TopWeekInfoListBean {
	String recommendImageUrl;
	String recommendTitle;
	String itemCode;
	/**
	 * Both prices are strings with no parsing or range check, so callers must convert them before
	 * doing arithmetic.
	 */
	String skuOriginalPrice;
	String skuDiscountPrice;
	String itemDetailUrl;
	public String getRecommendImageUrl() {
		return recommendImageUrl;
	}
	public void setRecommendImageUrl(String recommendImageUrl) {
		this.recommendImageUrl = recommendImageUrl;
	}
	public String getRecommendTitle() {
		return recommendTitle;
	}
	public void setRecommendTitle(String recommendTitle) {
		this.recommendTitle = recommendTitle;
	}
	public String getItemCode() {
		return itemCode;
	}
	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}
	public String getSkuOriginalPrice() {
		return skuOriginalPrice;
	}
	public void setSkuOriginalPrice(String skuOriginalPrice) {
		this.skuOriginalPrice = skuOriginalPrice;
	}
	public String getSkuDiscountPrice() {
		return skuDiscountPrice;
	}
	public void setSkuDiscountPrice(String skuDiscountPrice) {
		this.skuDiscountPrice = skuDiscountPrice;
	}
	public String getItemDetailUrl() {
		return itemDetailUrl;
	}
	public void setItemDetailUrl(String itemDetailUrl) {
		this.itemDetailUrl = itemDetailUrl;
	}

}
