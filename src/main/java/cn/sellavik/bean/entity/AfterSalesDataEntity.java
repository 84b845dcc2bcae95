/*
 * Maps the JSON reply for one after-sales case: data holds the case fields and refundLogs, a list
 * of status-change entries.
 */
package cn.sellavik.bean.entity;

import java.util.List;

/**售后详情*/
public class AfterSalesDataEntity extends BaseEntity {

	public AfterSalesData data;

	public class AfterSalesData {
		public String courierNumber;
		public String createTime;
		public boolean valid;
		public String remarks;
		public String refundAmount;
		public String refundType;
		public String imgUrls;
		public String itemAmount;
		public String applyRefundAmount;
		public String refundId;
		public List<refundLogsItem> refundLogs;
	}

	public class refundLogsItem {
		public String createTime;
		/**
		 * An int, unlike oldStatus below, which is a string.
		 */
		public int currentStatus;
		public String oldStatus;
		public String logContent;
	}
	
	/**
	 * Maps 1 to the return label and 5 to the exchange label. Any other code, for example 3, hits
	 * default and yields an empty string, never null.
	 */
	public static String getRefundStatus(int refundStatus) {
	    String refunSta = "";
		switch (refundStatus) {
		case 1:
			refunSta = "退货";
			break;
		case 5:
			refunSta = "换货";
			break;
		default:
			break;
		}
		return refunSta;
	}

}
