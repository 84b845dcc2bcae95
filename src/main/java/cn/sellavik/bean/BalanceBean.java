/*
 * Plain holder for one balance record, with three text fields and no logic.
 */
package cn.sellavik.bean;

/**
 * 余额明细一行 (data.recordList 一项).
 */
public class BalanceBean {
	private String balanceType;
	/**
	 * Kept as text, so parse it before adding or comparing amounts.
	 */
	private String balanceValue;
	private String createTime;

	public String getBalanceType() {
		return balanceType;
	}

	public void setBalanceType(String balanceType) {
		this.balanceType = balanceType;
	}

	public String getBalanceValue() {
		return balanceValue;
	}

	public void setBalanceValue(String balanceValue) {
		this.balanceValue = balanceValue;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
