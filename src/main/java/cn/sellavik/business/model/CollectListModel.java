/*
 * Holds one collected item's image, title, comment count, average comment and item code as
 * strings, set together by the constructor or one at a time by setters.
 */
package cn.sellavik.business.model;

public class CollectListModel {
	 /**
	  * Fields have package access, so classes in this package can read and write them without the
	  * accessors.
	  */
	 String  itemMasterImage;
	 String  itemTitle;
	 String  countComment;
	 String  avgComment;
	 String  itemCode;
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
	
	/**
	 * Arguments are stored in declaration order; no default constructor exists.
	 */
	public CollectListModel(String itemMasterImage, String itemTitle,
			String countComment, String avgComment, String itemCode) {
		super();
		this.itemMasterImage = itemMasterImage;
		this.itemTitle = itemTitle;
		this.countComment = countComment;
		this.avgComment = avgComment;
		this.itemCode = itemCode;
	}  
}
