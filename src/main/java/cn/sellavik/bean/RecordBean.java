/*
 * Holds one reservation record: commit time, reservation id and time, and a status both as
 * readable text and as a code, each a private String with a getter and setter.
 */
package cn.sellavik.bean;

public class RecordBean {
	private String commitTime;
	private String reservationId;
	private String reservationTime;
	private String reservationStatus;// 状态
	/**
	 * Set independently of reservationStatus; the bean does not keep the text and the code in
	 * step.
	 */
	private String reservationStatusCode;// 状态码

	public String getReservationStatusCode() {
		return reservationStatusCode;
	}

	public void setReservationStatusCode(String reservationStatusCode) {
		this.reservationStatusCode = reservationStatusCode;
	}

	public String getReservationId() {
		return reservationId;
	}

	public void setReservationId(String reservationId) {
		this.reservationId = reservationId;
	}

	public String getCommitTime() {
		return commitTime;
	}

	public void setCommitTime(String commitTime) {
		this.commitTime = commitTime;
	}

	public String getReservationStatus() {
		return reservationStatus;
	}

	public void setReservationStatus(String reservationStatus) {
		this.reservationStatus = reservationStatus;
	}

	public String getReservationTime() {
		return reservationTime;
	}

	public void setReservationTime(String reservationTime) {
		this.reservationTime = reservationTime;
	}
}
