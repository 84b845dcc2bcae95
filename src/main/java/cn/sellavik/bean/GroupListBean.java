/*
 * Plain holder for one group-buy item row, with five text fields.
 */
package cn.sellavik.bean;

/**
 * 拼团商品 (item/group/list 的 data.groupList 一项): skuPrice the group price, refPrice the reference price.
 */
public class GroupListBean {
	/**
	 * itemCode is the only identifier the row carries.
	 */
	private String itemCode;
	private String itemTitle;
	/**
	 * Both prices are text, so showing a saving needs each one parsed first: "59.00" against
	 * "99.00" gives 40.00.
	 */
	private String skuPrice;
	private String refPrice;
	private String imageUrl;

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

	public String getSkuPrice() {
		return skuPrice;
	}

	public void setSkuPrice(String skuPrice) {
		this.skuPrice = skuPrice;
	}

	public String getRefPrice() {
		return refPrice;
	}

	public void setRefPrice(String refPrice) {
		this.refPrice = refPrice;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
