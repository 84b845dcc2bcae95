/*
 * Maps a module list of author-content items. Unlike the other entities, it does not extend
 * BaseEntity, so it has no success or msg fields.
 */
package cn.sellavik.bean.entity;

import java.util.List;

public class TitleTop {


	public Data data;

	public class Data {
		public List<ListData> moduleList;
	}

	public static class ListData {
		public String title;
		public String moduleCode;
		public List<ItemArray> itemList;
	}

	/**
	 * Non-static, so creating it directly needs an enclosing TitleTop.
	 */
	public class ItemArray {
		public String  authorAvatar;
		public String  authorId;
		public String  authorNickname;
		public String contextId;
		public String contextIntro;
		public String imageUrl;
		public String likeCount;
		public String recommendCode;
		public String title;
		public String type;
		public String viewCount;
	}
}
