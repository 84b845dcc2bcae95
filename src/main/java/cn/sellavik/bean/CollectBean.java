/*
 * Holds one saved-item record: two image URLs, a title, a record id, an item code and comment
 * statistics, each a private String with a getter and setter.
 */
package cn.sellavik.bean;

public class CollectBean {
	private String itemMasterImage;
	private String itemTitle;
	private String cellectId;
	private String itemCode;// 商品itemCode
	/**
	 * avgComment and countComment are text, so averaging or counting with them needs parsing
	 * first.
	 */
	private String avgComment;// 平均评价
	private String countComment;// 评论条数
	/**
	 * imageUrl is independent of itemMasterImage; setting one leaves the other unchanged.
	 */
	private String imageUrl;
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getCellectId() {
		return cellectId;
	}
	public void setCellectId(String cellectId) {
		this.cellectId = cellectId;
	}
	public String getItemTitle() {
		return itemTitle;
	}
	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}
	public String getItemMasterImage() {
		return itemMasterImage;
	}
	public void setItemMasterImage(String itemMasterImage) {
		this.itemMasterImage = itemMasterImage;
	}
	public String getItemCode() {
		return itemCode;
	}
	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}
	public String getCountComment() {
		return countComment;
	}
	public void setCountComment(String countComment) {
		this.countComment = countComment;
	}

	public String getAvgComment() {
		return avgComment;
	}

	public void setAvgComment(String avgComment) {
		this.avgComment = avgComment;
	}
}
