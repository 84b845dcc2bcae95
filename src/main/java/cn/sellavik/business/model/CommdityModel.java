/*
 * Holds one recommended commodity's discount and original price, title, image URL, detail URL and
 * item code. All are kept as strings, so callers must parse prices before doing arithmetic.
 */
package cn.sellavik.business.model;

public class CommdityModel {
	/**
	 * Prices are stored as text exactly as given; nothing here checks their format.
	 */
	private String skuDiscountPrice ;
	private String skuOriginalPrice ;
	private String recommendTitle ;
	private String recommendImageUrl ;
	private String itemDetailUrl ;
	private String itemCode;
	
	public String getSkuDiscountPrice() {
		return skuDiscountPrice;
	}
	public void setSkuDiscountPrice(String skuDiscountPrice) {
		this.skuDiscountPrice = skuDiscountPrice;
	}
	public String getSkuOriginalPrice() {
		return skuOriginalPrice;
	}
	public void setSkuOriginalPrice(String skuOriginalPrice) {
		this.skuOriginalPrice = skuOriginalPrice;
	}
	public String getRecommendTitle() {
		return recommendTitle;
	}
	public void setRecommendTitle(String recommendTitle) {
		this.recommendTitle = recommendTitle;
	}
	public String getRecommendImageUrl() {
		return recommendImageUrl;
	}
	public void setRecommendImageUrl(String recommendImageUrl) {
		this.recommendImageUrl = recommendImageUrl;
	}
	public String getItemDetailUrl() {
		return itemDetailUrl;
	}
	public void setItemDetailUrl(String itemDetailUrl) {
		this.itemDetailUrl = itemDetailUrl;
	}
	public String getItemCode() {
		return itemCode;
	}
	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}
	
	/**
	 * Only constructor, so every instance starts with all six values; argument order is discount
	 * price, original price, title, image URL, detail URL, item code, and swapping the two price
	 * arguments would compile silently.
	 */
	public CommdityModel(String skuDiscountPrice, String skuOriginalPrice,
			String recommendTitle, String recommendImageUrl,
			String itemDetailUrl, String itemCode) {
		super();
		this.skuDiscountPrice = skuDiscountPrice;
		this.skuOriginalPrice = skuOriginalPrice;
		this.recommendTitle = recommendTitle;
		this.recommendImageUrl = recommendImageUrl;
		this.itemDetailUrl = itemDetailUrl;
		this.itemCode = itemCode;
	}
	
	
}
