/*
 * Maps the JSON reply listing after-sales cases, where each entry carries one item. Two static
 * helpers turn int codes into display text, and both return an empty string for unmapped codes.
 */
package cn.sellavik.bean.entity;

import java.util.List;

/**售后列表*/
public class AfterSalesServerEntity extends BaseEntity {

	public List<AfterSalesServerData> data;

	public class AfterSalesServerData {
		public String orderTime;
		/**
		 * refundStatus and submitOrder are strings, so callers must parse them to int before
		 * passing them to the helpers below.
		 */
		public String refundStatus;
		public String orderCode;
		public String refundCode;
		public String courierNumber;
		public String submitOrder;
		public AfterSalesServertems item;
		
	}

	public class AfterSalesServertems {
		public String orderItemId;
		public String type;
		public String quantity;
		public String itemTitle;
		public String imgUrl;
		public String totalPrice;
	}
	
	
	/**
	 * Labels the statuses 0, 1, 3, 4, 6, 7 and 8. Codes 2 and 5, and any others, return "".
	 */
	public static String getRefundStatus(int refundStatus) {
		String refunSta = "";
		switch (refundStatus) {
		case 1:
			refunSta = "等待审核";
			break;
		case 3:
			refunSta = "退款成功";
			break;
		case 4:
			refunSta = "退款失败";
			break;
		case 0:
			refunSta = "售后失败";
			break;
		case 6:
			refunSta = "通过审核";
			break;
		case 7:
			refunSta = "申请驳回";
			break;
		case 8:
			refunSta = "换货成功";
			break;
		default:
			break;
		}
		return refunSta;
	}

	
	/**
	 * Gives action text per code. Codes 0, 3 and 8 all yield the same view-details text, -1 yields
	 * the apply text, and unlisted codes yield "".
	 */
	public static String getSubmitOrderS(int submitOrders) {
	String refunSta = "";
	switch (submitOrders) {
	case 1:
		refunSta = "等待审核";
		break;
	case 3:
		refunSta = "查看详情";
		break;
	case 4:
		refunSta = "退款失败";
		break;
	case 8:
		refunSta = "查看详情";
		break;
	case 0:
		refunSta = "查看详情";
		break;
	case 7:
		refunSta = "立即修改";
		break;
	case 6:
		refunSta = "提交快递单号";
		break;
	case -1:
		refunSta = "申请售后";
		break;
	default:
		break;
	}
	return refunSta;
	}
}
