/*
 * Plain holder for one article category: id, title and image, all text.
 */
package cn.sellavik.bean.entity;

/**
 * 文章分类 (data.contentTypeList 一项).
 */
public class BottomTitle {
	/**
	 * The identifier as text; compare it with equals, not ==.
	 */
	private String id;
	private String title;
	private String imageUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
}
