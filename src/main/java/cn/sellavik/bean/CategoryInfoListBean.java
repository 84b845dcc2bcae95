/*
 * Carries one product entry in a category listing: category name, main image, title, item and SKU
 * codes, current and original prices, detail URL, time and group limits and a special price, all
 * strings with getter and setter pairs.
 */
package cn.sellavik.bean;

/**
 * Fields have package access, so classes in cn.sellavik.bean can bypass the accessors.
 */
public class CategoryInfoListBean {
	/**
	 * No field is initialized, so each getter returns null until its setter has run.
	 */
	String categoryName;
	String itemMasterImage;
	String itemTitle;
	String skuPrice;
	String itemCode;
	String skuCode;
	/**
	 * skuPrice and skuOriginalPrice are separate strings; nothing here relates them or checks that
	 * one is lower.
	 */
	String skuOriginalPrice;
	String itemDetailUrl;
	/**
	 * timeLimit and groupLimit are stored as free text; the bean gives them no format.
	 */
	String timeLimit;
	String groupLimit;
	String specialPrice;
	

	/**
	 * The specialPrice accessors come first, out of field order, but behave like the others.
	 */
	public String getSpecialPrice() {
		return specialPrice;
	}

	public void setSpecialPrice(String specialPrice) {
		this.specialPrice = specialPrice;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getItemMasterImage() {
		return itemMasterImage;
	}

	public void setItemMasterImage(String itemMasterImage) {
		this.itemMasterImage = itemMasterImage;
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

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getSkuCode() {
		return skuCode;
	}

	public void setSkuCode(String skuCode) {
		this.skuCode = skuCode;
	}

	public String getSkuOriginalPrice() {
		return skuOriginalPrice;
	}

	public void setSkuOriginalPrice(String skuOriginalPrice) {
		this.skuOriginalPrice = skuOriginalPrice;
	}

	public String getItemDetailUrl() {
		return itemDetailUrl;
	}

	public void setItemDetailUrl(String itemDetailUrl) {
		this.itemDetailUrl = itemDetailUrl;
	}
	public String getTimeLimit() {
		return timeLimit;
	}

	public void setTimeLimit(String timeLimit) {
		this.timeLimit = timeLimit;
	}

	public String getGroupLimit() {
		return groupLimit;
	}

	public void setGroupLimit(String groupLimit) {
		this.groupLimit = groupLimit;
	}

}
