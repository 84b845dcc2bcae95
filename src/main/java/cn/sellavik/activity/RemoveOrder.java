/*
 * Declares an activity that adds no members beyond those of CommonActivity.
 */
package cn.sellavik.activity;

public class RemoveOrder extends CommonActivity {

}
