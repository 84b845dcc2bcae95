/*
 * Models a special-price activity rule response: BaseEntity plus a data payload with rule name,
 * description, remarks, end time and the activity's items, each listing its specification types.
 */
package cn.sellavik.bean;

import cn.sellavik.bean.entity.BaseEntity;

import java.util.List;

/**
 * 特价区活动规则
 */
public class DiscountRulesBean extends BaseEntity {

    public Data data;

    /**
     * Data is an inner class needing an enclosing instance, while ActivityItemResults and
     * ItemTypeList are static and can be built on their own.
     */
    public class Data {
        public String ruleName;
        public String ruleDes;
        public String remarks;
        public String endTime;
        public List<ActivityItemResults> activityItemResults;
    }

    public static class ActivityItemResults {
        public String itemDetailUrl;
        public String itemMasterImage;
        public String itemTitle;
        public String price;
        public String itemCode;
        public List<ItemTypeList> itemTypeList;
    }

    public static class ItemTypeList {
        public String typeImageUrl;
        public String attributeName;
        public String sortNo;
        public String groupSortNo;
        public String typeCode;
        public String itemTypeId;
        public String typeTitle;

    }
}
