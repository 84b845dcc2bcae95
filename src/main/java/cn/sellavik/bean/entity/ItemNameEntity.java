/*
 * Maps a category reply holding a list of items and a list of category nodes.
 */
package cn.sellavik.bean.entity;

import java.util.List;

/**
 * 类别
 */
public class ItemNameEntity extends BaseEntity {

	public Data data;

	public class Data {
		public List<ItemList> itemList;
		public List<InfoList> infoList;
	}
	public class ItemList {
		public String contextId;
		public String title;
		public String imageUrl;
		public String presentPrice;
		public String originalPrice;
		public String recommendCode;
		public String itemType;

	}
	public class InfoList {
		public String categoryId;
		public String categoryName;
		public String categoryLevel;
		public String imageUrl;

		public String index;
		/**
		 * Nodes nest through this list, which gives an arbitrary depth. Code that walks it must
		 * recurse and treat a null list as a leaf.
		 */
		public List<InfoList> categoryInfoList;
	}
}
