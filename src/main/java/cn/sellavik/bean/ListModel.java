/*
 * Holds the five display strings for one list row, name, color, money, count and image, set
 * together through the constructor and exposed by getters and setters.
 */
package cn.sellavik.bean;

public class ListModel {
	/**
	 * All parameters are String and assigned in the order given, so a caller that swaps two
	 * arguments gets silently swapped fields.
	 */
	public ListModel(String list_name, String list_color, String list_money,
			String list_count, String list_image) {
		this.list_name = list_name;
		this.list_color = list_color;
		this.list_money = list_money;
		this.list_count = list_count;
		this.list_image = list_image;
	}

	private String list_name;
	private String list_color;
	private String list_money;
	/**
	 * Count and money are text, so any arithmetic on them needs parsing first.
	 */
	private String list_count;
	private String list_image;

	public String getList_name() {
		return list_name;
	}

	public void setList_name(String list_name) {
		this.list_name = list_name;
	}

	public String getList_color() {
		return list_color;
	}

	public void setList_color(String list_color) {
		this.list_color = list_color;
	}

	public String getList_money() {
		return list_money;
	}

	public void setList_money(String list_money) {
		this.list_money = list_money;
	}

	public String getList_count() {
		return list_count;
	}

	public void setList_count(String list_count) {
		this.list_count = list_count;
	}

	public String getList_image() {
		return list_image;
	}

	public void setList_image(String list_image) {
		this.list_image = list_image;
	}

}
