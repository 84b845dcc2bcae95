/*
 * Maps the time-limited selection reply: data holds a list of items, each item's fields kept as
 * strings.
 */
package cn.sellavik.bean.entity;

import java.util.List;

/**
 * 限时精选
 */
public class TimeListEntity extends BaseEntity {

	public Data data;

	public class Data {
		public List<ListDate> itemList;
	}

	public class ListDate {
		public String title;
		public String itemType;
		public String contextId;
		public String recommendCode;
		public String presentPrice;
		public String originalPrice;
		public String imageUrl;
		public String groupLimit;
		public String timeLimit;

	}
}
