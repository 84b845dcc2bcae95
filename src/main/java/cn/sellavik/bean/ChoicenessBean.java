/*
 * Models a featured-items response: it extends BaseEntity and adds a data payload with three int
 * counts and a list of items, each carrying share, price and display strings.
 */
package cn.sellavik.bean;

import cn.sellavik.bean.entity.BaseEntity;

import java.util.List;

/**
 * 选品首页精选
 */
public class ChoicenessBean extends BaseEntity {

    public Data data;

    /**
     * Data and ListData are inner, not static, classes, so each instance is tied to an enclosing
     * ChoicenessBean.
     */
    public class Data{
        public int total;
        public int size;
        public int records;
        public List<ListData> itemList;
    }
    public class ListData {
        public String shareTitle;
        public String shareSubTitle;
        public String shareImage;
        public String shareUrl;
        public String groupLimit;
        public String presentPrice;
        public String timeLimit;
        public String title;
        public String imageUrl;
        public String specialPrice;
        public String itemType;
        public String originalPrice;
        public String recommendCode;
    }

}
