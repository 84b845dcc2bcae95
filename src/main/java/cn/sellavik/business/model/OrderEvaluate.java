/*
 * Holds one order review: image, name, an Integer named evaluate_good, time, text, a double rating
 * and the item code it belongs to. All values arrive through the seven-argument constructor and
 * can be replaced by setters.
 */
package cn.sellavik.business.model;

public class OrderEvaluate {
	private String evaluate_image;
	private String evaluate_name;
	/**
	 * Boxed Integer, so it can be null and getEvaluate_good returns null as stored; unboxing that
	 * into an int would throw NullPointerException.
	 */
	private Integer evaluate_good;
	private String evaluate_time;
	private String evaluate_context;
	/**
	 * Primitive double, so a null Double passed to the constructor would throw on unboxing.
	 */
	private double evaluate_rating;
	
	/**
	 * Package access, unlike the other fields, so same-package code can reach it directly.
	 */
	String itemCode;
	
	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public OrderEvaluate(String evaluate_image, String evaluate_name,
			Integer evaluate_good, String evaluate_time,
			String evaluate_context, double evaluate_rating, String itemCode) {
		super();
		this.evaluate_image = evaluate_image;
		this.evaluate_name = evaluate_name;
		this.evaluate_good = evaluate_good;
		this.evaluate_time = evaluate_time;
		this.evaluate_context = evaluate_context;
		this.evaluate_rating = evaluate_rating;
		this.itemCode = itemCode;
	}

	public String getEvaluate_image() {
		return evaluate_image;
	}

	public void setEvaluate_image(String evaluate_image) {
		this.evaluate_image = evaluate_image;
	}

	public String getEvaluate_name() {
		return evaluate_name;
	}

	public void setEvaluate_name(String evaluate_name) {
		this.evaluate_name = evaluate_name;
	}

	public Integer getEvaluate_good() {
		return evaluate_good;
	}

	public void setEvaluate_good(Integer evaluate_good) {
		this.evaluate_good = evaluate_good;
	}

	public String getEvaluate_time() {
		return evaluate_time;
	}

	public void setEvaluate_time(String evaluate_time) {
		this.evaluate_time = evaluate_time;
	}

	public String getEvaluate_context() {
		return evaluate_context;
	}

	public void setEvaluate_context(String evaluate_context) {
		this.evaluate_context = evaluate_context;
	}

	public double getEvaluate_rating() {
		return evaluate_rating;
	}

	public void setEvaluate_rating(double evaluate_rating) {
		this.evaluate_rating = evaluate_rating;
	}

}
