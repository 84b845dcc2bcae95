/*
 * Plain holder for one article entry, with six text fields and no logic.
 */
package cn.sellavik.bean.entity;

/**
 * 过家家文章 (data.contentList 一项); contextUrl is the article page.
 */
public class Roick {
	/**
	 * contentId and contextUrl have the same names as in CardMode, which holds an article as a
	 * swipe card.
	 */
	private String contentId;
	private String title;
	private String imageUrl;
	/**
	 * Counts arrive as text, so "9" sorts after "10" unless both are parsed first.
	 */
	private String viewCount;
	private String likeCount;
	private String contextUrl;

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getViewCount() {
		return viewCount;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}

	public String getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}

	public String getContextUrl() {
		return contextUrl;
	}

	public void setContextUrl(String contextUrl) {
		this.contextUrl = contextUrl;
	}
}
