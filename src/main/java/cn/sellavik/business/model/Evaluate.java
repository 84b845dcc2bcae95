/*
 * Holds one commodity review: name, review text, image, time as a string and an integer rating,
 * with only the implicit default constructor.
 */
package cn.sellavik.business.model;

public class Evaluate {

	private String commodityName;
	private String commodityEvaluate;
	private String commodityImage;
	/**
	 * Upper-case field name, but accessed only through getEvaluateTime and setEvaluateTime.
	 */
	private String EvaluateTime;
	/**
	 * Zero until setRating is called, while the strings stay null until set.
	 */
	private int rating;


	public String getCommodityName() {
		return commodityName;
	}

	public void setCommodityName(String commodityName) {
		this.commodityName = commodityName;
	}

	public String getCommodityEvaluate() {
		return commodityEvaluate;
	}

	public void setCommodityEvaluate(String commodityEvaluate) {
		this.commodityEvaluate = commodityEvaluate;
	}

	public String getCommodityImage() {
		return commodityImage;
	}

	public void setCommodityImage(String commodityImage) {
		this.commodityImage = commodityImage;
	}

	public String getEvaluateTime() {
		return EvaluateTime;
	}

	public void setEvaluateTime(String evaluateTime) {
		EvaluateTime = evaluateTime;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

}
