/*
 * Gives each response entity the reply's success and msg strings.
 */
package cn.sellavik.bean.entity;

public abstract class BaseEntity {
    public String success;
    public String msg;
}
