/*
 * Plain holder for one special topic, with seven text fields.
 */
package cn.sellavik.bean;

/**
 * 专题 (data.specialTopicList 一项): the row shows imageUrl and title, a tap opens topicUrl.
 */
public class SpecilaBean {
	/**
	 * title and imageUrl are what the row shows; topicUrl is separate from shareUrl, so the page
	 * that opens and the link that is shared can differ.
	 */
	private String title;
	private String imageUrl;
	private String topicUrl;
	/**
	 * The four share values are set on their own and do not fall back to title, imageUrl or
	 * topicUrl when null.
	 */
	private String shareTitle;
	private String shareSubTitle;
	private String shareImage;
	private String shareUrl;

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

	public String getTopicUrl() {
		return topicUrl;
	}

	public void setTopicUrl(String topicUrl) {
		this.topicUrl = topicUrl;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareSubTitle() {
		return shareSubTitle;
	}

	public void setShareSubTitle(String shareSubTitle) {
		this.shareSubTitle = shareSubTitle;
	}

	public String getShareImage() {
		return shareImage;
	}

	public void setShareImage(String shareImage) {
		this.shareImage = shareImage;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
