/*
 * Holds one advert entry as four strings: image URL, link URL, product code and advert type. There
 * are only getters and setters, and each field is null until set.
 */
package cn.sellavik.bean;

public class TopAdvertAListBean {
	String imageUrl;
	String contextLinkUrl;
	String productCode;
	String advertType;
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getContextLinkUrl() {
		return contextLinkUrl;
	}
	public void setContextLinkUrl(String contextLinkUrl) {
		this.contextLinkUrl = contextLinkUrl;
	}
	public String getProductCode() {
		return productCode;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	public String getAdvertType() {
		return advertType;
	}
	public void setAdvertType(String advertType) {
		this.advertType = advertType;
	}

}
