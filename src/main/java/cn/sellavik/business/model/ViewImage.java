/*
 * Holds an image's URL and id as strings, both null until their setters are called.
 */
package cn.sellavik.business.model;

public class ViewImage {
	private String iamgeurl;
	private String iamgeid;

	public String getIamgeurl() {
		return iamgeurl;
	}

	public void setIamgeurl(String iamgeurl) {
		this.iamgeurl = iamgeurl;
	}

	public String getIamgeid() {
		return iamgeid;
	}

	public void setIamgeid(String iamgeid) {
		this.iamgeid = iamgeid;
	}

}
