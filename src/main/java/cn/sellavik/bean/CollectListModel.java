/*
 * Carries one item for a list row: the constructor sets all five string fields at once, and each
 * field has a setter to change it later.
 */
package cn.sellavik.bean;

public class CollectListModel {
	
	/**
	 * Argument order differs from field order, with countComment before avgComment; since all are
	 * String, swapping two at a call site compiles silently.
	 */
	public CollectListModel(String itemMasterImage, String itemTitle,
			String countComment, String avgComment, String itemCode) {
		this.itemMasterImage = itemMasterImage;
		this.itemTitle = itemTitle;
		this.countComment = countComment;
		this.avgComment = avgComment;
		this.itemCode = itemCode;
	}
	/**
	 * Package-private fields let classes in cn.sellavik.bean read and write them without the
	 * accessors.
	 */
	String itemMasterImage;
	String itemTitle;
	String countComment;
	String avgComment;
	String itemCode;
	
	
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
	public String getItemCode() {
		return itemCode;
	}
	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	
	
}
