/*
 * Holds one activity rule entry: an int id, a rule name, an int disabled flag and a rule
 * description, each a public field that also has a getter and setter.
 */
package cn.sellavik.bean;

public class ActivityDisabledInfosBean {
	public int activityId;
	public String ruleName;
	/**
	 * Stored as an int here, while CartInfoResultList keeps activityDisabled as a String.
	 */
	public int activityDisabled;
	public String ruleDes;

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public int getActivityDisabled() {
		return activityDisabled;
	}

	public void setActivityDisabled(int activityDisabled) {
		this.activityDisabled = activityDisabled;
	}

	public String getRuleDes() {
		return ruleDes;
	}

	public void setRuleDes(String ruleDes) {
		this.ruleDes = ruleDes;
	}
}
