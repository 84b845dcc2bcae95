/*
 * Response model for a search: data holds a list of item cards and a list of category entries.
 * Each category can nest further categories through categoryInfoList. Every value, including
 * prices and indexes, is kept as a string.
 */
package cn.sellavik.ui.tab.search.entity;

import cn.sellavik.bean.entity.BaseEntity;

import java.util.List;

public class ItemNameEntity extends BaseEntity {

	public Data data;

	public class Data {
		
		public List<ItemList> itemList;
		public List<InfoList> infoList;

	}

	public class ItemList {
		public String originalPrice;
		public String presentPrice;
		public String itemType;
		public String title;
		public String imageUrl;
		public String contextId;
		public String recommendCode;
	}

	public class InfoList {
		public List<InfoList> categoryInfoList;
		public String categoryName;
		public String categoryLevel;
		public String categoryId;
		public String index;
		public String imageUrl;
	}
	
}
