/*
 * Describes one recommended product for display: discount and original prices, title, image,
 * detail URL and item code, all strings set together by the constructor and changeable through
 * setters.
 */
package cn.sellavik.bean;

public class CommdityModel {
	private String recommendImageUrl;
	private String itemDetailUrl;
	private String recommendTitle;
	private String itemCode;
	/**
	 * Prices stay text; nothing here checks that the discount price is below the original.
	 */
	private String skuDiscountPrice;
	private String skuOriginalPrice;
	
	/**
	 * Parameters start with the two prices and end with itemCode, unlike the field order; all six
	 * are String, so a misordered call still compiles.
	 */
	public CommdityModel(String skuDiscountPrice, String skuOriginalPrice,
			String recommendTitle, String recommendImageUrl,
			String itemDetailUrl, String itemCode) {

		this.skuDiscountPrice = skuDiscountPrice;
		this.skuOriginalPrice = skuOriginalPrice;
		this.recommendTitle = recommendTitle;
		this.recommendImageUrl = recommendImageUrl;
		this.itemDetailUrl = itemDetailUrl;
		this.itemCode = itemCode;
	}
	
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
	
	
}
