/*
 * Declares an activity type that adds nothing to CommonActivity's behaviour.
 */
package cn.sellavik.activity;

public class CommonAjaxActivity extends CommonActivity {

}
