/*
 * Holds a list row's name, colour, money, count and image, all as strings, filled by the
 * constructor and changed afterwards by setters.
 */
package cn.sellavik.business.model;

public class ListModel {
	private String list_name;
	private String list_color;
	/**
	 * Money and count are text, so arithmetic on them needs parsing by the caller.
	 */
	private String list_money;
	private String list_count;
	private String list_image;

	/**
	 * Arguments map one-to-one onto the fields in declaration order; there is no no-argument
	 * constructor.
	 */
	public ListModel(String list_name, String list_color, String list_money,
			String list_count, String list_image) {
		super();
		this.list_name = list_name;
		this.list_color = list_color;
		this.list_money = list_money;
		this.list_count = list_count;
		this.list_image = list_image;

	}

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
