/*
 * Plain holder for one home-page category cell, with three text fields.
 */
package cn.sellavik.bean.entity;

/**
 * 首页分类格子: its name and image.
 */
public class TopTypeListBean {
	private String categoryName;
	private String imageUrl;
	/**
	 * The category's identifier, which the class comment leaves out.
	 */
	private String categoryId;

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
}
