/*
 * Holder for one swipe card; all seven values are set once in the constructor and are only read
 * after that.
 */
package cn.sellavik.flingswipe;

/**
 * One swipe card: a content item of the lifestyle section.
 */
public class CardMode {
	private String name;
	private String content;
	private String imageUrl;
	private String contextUrl;
	private String contentId;
	/**
	 * A flag kept as text, not a boolean.
	 */
	private String isLike;
	private String categoryName;

	/**
	 * Every parameter is a String, so a swapped argument still compiles; keep this order: name,
	 * content, imageUrl, contextUrl, contentId, isLike, categoryName.
	 */
	public CardMode(String name, String content, String imageUrl, String contextUrl, String contentId,
			String isLike, String categoryName) {
		this.name = name;
		this.content = content;
		this.imageUrl = imageUrl;
		this.contextUrl = contextUrl;
		this.contentId = contentId;
		this.isLike = isLike;
		this.categoryName = categoryName;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getContextUrl() {
		return contextUrl;
	}

	public String getContentId() {
		return contentId;
	}

	public String getIsLike() {
		return isLike;
	}

	public String getCategoryName() {
		return categoryName;
	}
}
