/*
 * Maps the home-page JSON reply: data holds modules, each module holds items, and an item may
 * carry a list of recommended sorts.
 */
package cn.sellavik.bean.entity;

import java.util.List;

public class HomeEntity extends BaseEntity {

    public Data data;

    /**
     * Data is a non-static inner class, so creating it directly needs an enclosing HomeEntity.
     * ListDate, ItemArray and ItemArrsyRecommendSort are static and need no enclosing instance.
     */
    public class Data {
        public List<ListDate> moduleList;
    }

    public static class ListDate {
        public String title;
        public String moduleCode;
        public List<ItemArray> itemList;
    }

    public static class ItemArray {
        public String type;
        public String id;
        public String title;
        public String imageUrl;
        public String viewCount;
        public String likeCount;
        public String shareUrl;
        /**
         * itemType is an int here, while every other field of the item is a string.
         */
        public int itemType;
        public String contextIntro;
        public String shareTitle;
        public String shareSubTitle;
        public String timeLimit;
        public String shareImage;
        public String recommendCode;
        public String groupLimit;
        public String authorId;
        public String contextId;
        public String presentPrice;
        public String originalPrice;
        public String moduleCode;
        public String authorAvatar;
        public String  authorNickname;
        public String  recommenderId;
        public String  recommenderAvatar;
        /**
         * Null when the reply omits it, so iterate it only after a null check.
         */
        public List<ItemArrsyRecommendSort> sortList;
    }

    public static class ItemArrsyRecommendSort {
        public String categoryLevel;
        public String index;
        public String title;
        public String recommendCode;
    }



}
