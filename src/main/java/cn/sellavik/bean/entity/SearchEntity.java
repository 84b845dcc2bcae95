/*
 * Maps a search reply whose data holds a type string and a list of results.
 */
package cn.sellavik.bean.entity;

import java.util.List;

public class SearchEntity extends BaseEntity {

	public Data data;

	public class Data {
		public List<InfoList> infoList;
		public String type;
	}

	/**
	 * A result entry with both category fields and item/SKU fields; which ones are filled is left
	 * to the reply.
	 */
	public class InfoList {
		public String categoryId;
		public String categoryName;
		public String groupLimit;
		public String categoryLevel;
		public String itemMasterImage;
		public String itemTitle;
		public String itemDetailUrl;
		public String itemCode;
		public String skuCode;
		public String skuPrice;
		public String skuOriginalPrice;
		public String timeLimit;
		public String specialPrice;
		public String imageUrl;
		public String index;
	}
}
