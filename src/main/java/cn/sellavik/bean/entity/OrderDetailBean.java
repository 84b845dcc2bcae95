/*
 * Maps the order-detail JSON reply: data carries the order's header fields, its package tracking
 * entries and its order item lines.
 */
package cn.sellavik.bean.entity;

import java.util.List;

public class OrderDetailBean extends BaseEntity {

    public Data data;

    public class Data {
        // 处理状态或订单状态
        public String orderStatus;
        // 订单编号
        public String orderCode;
        // 运费小计
        public String freightSubtatal;
        // 订单金额实际
        public String orderActuallyAmount;
        /**
         * Payable amount, kept as text beside orderActuallyAmount; no relation between the two is
         * enforced here.
         */
        public String orderPayableAmount;
        // 创建时间
        public String createTime;
        /**
         * Either list may be null when the reply omits it.
         */
        public List<orderPackageInfoResultList> orderPackageInfoResultList;
        public List<orderItemInfoList> orderItemInfoList;
    }

    // 物流信息
    public class orderPackageInfoResultList {
        // 快递单号
        public String expressPackageNo;
        /**
         * Arrival time and description of one tracking point for the package.
         */
        public String arrivalPointTime;
        public String arrivalPointContext;
    }

    // 订单项信息
    public class orderItemInfoList {
        public String orderItemId;
        // 商品代码
        public String itemCode;
        // 商品图片
        public String itemImageUrl;
        // 商品名称
        public String itemName;
        // 规格
        public String skuTypeName;
        // 实际价格
        public String actualPrice;
        // 数量
        public String quantity;
        // 原价
        public String originalPrice;
        // 小计
        public String subtotalAmount;
        /**
         * The code and its display text come separately, and nothing here keeps them consistent.
         */
        public String refundStatus;
        public String refundStatusText;
        public String skuCode;

    }
}
