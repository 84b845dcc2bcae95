package cn.sellavik.bean;

/**
 * 优惠券 (coupon/list 的 data.couponInfoList 一项, coupon/dlist 的 data 一项).
 * couponType: 1 礼品券 (gift coupon), 2 抵用券 (voucher with couponValue);
 * status: 0 unused, 1 used, 2 expired. isChecked is the selection on the checkout list, not sent by
 * the server.
 */
public class CouponBean {
	private String couponNo;
	private String couponTitle;
	private String couponValue;
	private String endTime;
	private int couponType;
	private int status;
	private boolean isChecked;

	public String getCouponNo() {
		return couponNo;
	}

	public void setCouponNo(String couponNo) {
		this.couponNo = couponNo;
	}

	public String getCouponTitle() {
		return couponTitle;
	}

	public void setCouponTitle(String couponTitle) {
		this.couponTitle = couponTitle;
	}

	public String getCouponValue() {
		return couponValue;
	}

	public void setCouponValue(String couponValue) {
		this.couponValue = couponValue;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getCouponType() {
		return couponType;
	}

	public void setCouponType(int couponType) {
		this.couponType = couponType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
