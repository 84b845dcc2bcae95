/*
 * Plain holder for one group-buy order: its status and countdown, the item and its price, the
 * share values and the list of members. Every value but orderGroupList is text, and no setter
 * checks or converts anything.
 */
package cn.sellavik.bean;

import java.util.List;

/**
 * 我的拼团 (order/group/list 的 data). groupStatus: "1" in progress, "2" succeeded, "3" failed;
 * endTime is the time left as "HH:mm:ss".
 */
public class FightGroupDataBean {
	/**
	 * Compared as text: "2".equals(groupStatus) is the succeeded case, and a null status matches
	 * none of the three.
	 */
	private String groupStatus;
	/**
	 * A countdown text, not a timestamp: "00:05:30" splits into 0 h, 5 min and 30 s, which is 330
	 * seconds left.
	 */
	private String endTime;
	/**
	 * peopleNum and surplusNum arrive as text, so any arithmetic on them needs a parse first.
	 */
	private String surplusNum;
	private String peopleNum;
	/**
	 * specialPrice, quantity and freight are text as well; nothing here computes a total from
	 * them.
	 */
	private String specialPrice;
	private String quantity;
	private String freight;
	private String itemImageUrl;
	private String itemTitle;
	private String orderCode;
	/**
	 * The four share values travel together and are separate from itemImageUrl and itemTitle,
	 * which describe the item.
	 */
	private String shareUrl;
	private String shareTitle;
	private String shareDescribe;
	private String shareImage;
	private String groupLimitUrl;
	/**
	 * Null until set; each element is one member with its own leader flag.
	 */
	private List<OrderGroupListBean> orderGroupList;

	public String getGroupStatus() {
		return groupStatus;
	}

	public void setGroupStatus(String groupStatus) {
		this.groupStatus = groupStatus;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getSurplusNum() {
		return surplusNum;
	}

	public void setSurplusNum(String surplusNum) {
		this.surplusNum = surplusNum;
	}

	public String getPeopleNum() {
		return peopleNum;
	}

	public void setPeopleNum(String peopleNum) {
		this.peopleNum = peopleNum;
	}

	public String getSpecialPrice() {
		return specialPrice;
	}

	public void setSpecialPrice(String specialPrice) {
		this.specialPrice = specialPrice;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getItemImageUrl() {
		return itemImageUrl;
	}

	public void setItemImageUrl(String itemImageUrl) {
		this.itemImageUrl = itemImageUrl;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareDescribe() {
		return shareDescribe;
	}

	public void setShareDescribe(String shareDescribe) {
		this.shareDescribe = shareDescribe;
	}

	public String getShareImage() {
		return shareImage;
	}

	public void setShareImage(String shareImage) {
		this.shareImage = shareImage;
	}

	public String getGroupLimitUrl() {
		return groupLimitUrl;
	}

	public void setGroupLimitUrl(String groupLimitUrl) {
		this.groupLimitUrl = groupLimitUrl;
	}

	public List<OrderGroupListBean> getOrderGroupList() {
		return orderGroupList;
	}

	public void setOrderGroupList(List<OrderGroupListBean> orderGroupList) {
		this.orderGroupList = orderGroupList;
	}
}
