/*
 * Plain holder for one member of a group-buy, with four text fields.
 */
package cn.sellavik.bean;

/**
 * 拼团的一位成员 (orderGroupList 一项). isLeader is "1" for the leader; mobile has 11 digits.
 */
public class OrderGroupListBean {
	private String imageUrl;
	/**
	 * A String flag: test it as "1".equals(getIsLeader()), which is false for null as well.
	 */
	private String isLeader;
	private String createTime;
	/**
	 * Kept whole as received; nothing here masks or checks it.
	 */
	private String mobile;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getIsLeader() {
		return isLeader;
	}

	public void setIsLeader(String isLeader) {
		this.isLeader = isLeader;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
