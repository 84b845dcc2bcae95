/*
 * Holds one delivery address choice: addres_start, consignee, phone, province, detailed address
 * and delivery time, all set by the constructor and exposed through getters and setters.
 */
package cn.sellavik.bean;

public class SelectAddres {
	/**
	 * Six String parameters are assigned in declared order; because their types match, swapping
	 * consignee and phone, for example, compiles and silently stores each in the other's field.
	 */
	public SelectAddres(String addres_start, String addres_consignee,
			String addres_phone, String addres_province,
			String addres_specifically, String deliveryTime) {
		this.addres_start = addres_start;
		this.addres_consignee = addres_consignee;
		this.addres_phone = addres_phone;
		this.addres_province = addres_province;
		this.addres_specifically = addres_specifically;
		this.deliveryTime = deliveryTime;
	}

	private String addres_start;
	private String addres_consignee;
	private String addres_phone;
	private String addres_province;
	private String addres_specifically;
	/**
	 * deliveryTime is text with no format enforced here; the bean stores whatever string it
	 * receives, including null.
	 */
	private String deliveryTime;

	public String getAddres_start() {
		return addres_start;
	}

	public void setAddres_start(String addres_start) {
		this.addres_start = addres_start;
	}

	public String getAddres_consignee() {
		return addres_consignee;
	}

	public void setAddres_consignee(String addres_consignee) {
		this.addres_consignee = addres_consignee;
	}

	public String getAddres_phone() {
		return addres_phone;
	}

	public void setAddres_phone(String addres_phone) {
		this.addres_phone = addres_phone;
	}

	public String getAddres_province() {
		return addres_province;
	}

	public void setAddres_province(String addres_province) {
		this.addres_province = addres_province;
	}

	public String getAddres_specifically() {
		return addres_specifically;
	}

	public void setAddres_specifically(String addres_specifically) {
		this.addres_specifically = addres_specifically;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

}
