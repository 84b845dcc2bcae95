/*
 * Plain holder for one comment row: four text fields, each with a getter and setter.
 */
package cn.sellavik.bean;

/**
 * 商品评论一行.
 */
public class CommentModel {
	private String userName;
	private String commentGood;
	private String commentContent;
	/**
	 * The only snake_case field; its accessors keep the underscore, as getComment_color and
	 * setComment_color.
	 */
	private String comment_color;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCommentGood() {
		return commentGood;
	}

	public void setCommentGood(String commentGood) {
		this.commentGood = commentGood;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getComment_color() {
		return comment_color;
	}

	public void setComment_color(String comment_color) {
		this.comment_color = comment_color;
	}
}
