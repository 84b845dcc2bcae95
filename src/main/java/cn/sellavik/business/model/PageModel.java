/*
 * Holds a recommendation's discount price, original price, title and image URL as strings. Values
 * are set only through setters, since no constructor is declared.
 */
package cn.sellavik.business.model;

public class PageModel {
	/**
	 * Every field is null until its setter runs, and prices remain unparsed text.
	 */
	private String sku_discount_price ;
	private String sku_original_price ;
	private String recommend_title ;
	private String recommend_iamge_url ;
	public String getRecommend_iamge_url() {
		return recommend_iamge_url;
	}
	public void setRecommend_iamge_url(String recommend_iamge_url) {
		this.recommend_iamge_url = recommend_iamge_url;
	}
	public String getRecommend_title() {
		return recommend_title;
	}
	public void setRecommend_title(String recommend_title) {
		this.recommend_title = recommend_title;
	}
	public String getSku_original_price() {
		return sku_original_price;
	}
	public void setSku_original_price(String sku_original_price) {
		this.sku_original_price = sku_original_price;
	}
	public String getSku_discount_price() {
		return sku_discount_price;
	}
	public void setSku_discount_price(String sku_discount_price) {
		this.sku_discount_price = sku_discount_price;
	}

}
