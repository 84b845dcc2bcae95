/*
 * Holds one item specification type: id, code, title, image URL, two sort numbers and an attribute
 * name, all package-private strings with getter and setter pairs.
 */
package cn.sellavik.bean;

public class SelectItemTypeListBean {
	/**
	 * Same field set as DiscountRulesBean.ItemTypeList, which exposes them as public fields
	 * instead of accessors.
	 */
	String itemTypeId;
	String typeCode;
	String typeTitle;
	String typeImageUrl;
	/**
	 * sortNo and groupSortNo are text, so sorting by them directly compares characters: "10" sorts
	 * before "9" unless the caller parses them first.
	 */
	String sortNo;
	String groupSortNo;
	String attributeName;

	public String getItemTypeId() {
		return itemTypeId;
	}

	public void setItemTypeId(String itemTypeId) {
		this.itemTypeId = itemTypeId;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getTypeTitle() {
		return typeTitle;
	}

	public void setTypeTitle(String typeTitle) {
		this.typeTitle = typeTitle;
	}

	public String getTypeImageUrl() {
		return typeImageUrl;
	}

	public void setTypeImageUrl(String typeImageUrl) {
		this.typeImageUrl = typeImageUrl;
	}

	public String getSortNo() {
		return sortNo;
	}

	public void setSortNo(String sortNo) {
		this.sortNo = sortNo;
	}

	public String getGroupSortNo() {
		return groupSortNo;
	}

	public void setGroupSortNo(String groupSortNo) {
		this.groupSortNo = groupSortNo;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

}
