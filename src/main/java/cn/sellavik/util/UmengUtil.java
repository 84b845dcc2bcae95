/*
 * Records analytics events through MobclickAgent. One method sends a free-form text label. The
 * others send click events as a one-entry map whose value is a tab title, a passed string, or one
 * of two source labels chosen by a Boolean flag.
 */
package cn.sellavik.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengUtil {

    public static void uMengEvent(Context context,String uMengConstant,String text){
        MobclickAgent.onEvent(context, uMengConstant, text);  //text  用户统计
    }

    /**
     * Indexed by tab position 0 to 4; any other position throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] tab_view = new String[]{"极好家","值得买","过家家","探享","我的"};
    /**
     * Public constant that doubles as the event id for tab clicks.
     */
    public static final String tab_click_percentage="tab_click_percentage";
    /***
     * tab点击率
     */
    public static void tab_click_percentage(Context context,int position){
        Map<String, String> map = new HashMap<String, String>();
        map.put("标题", tab_view[position]);
        MobclickAgent.onEvent(context, tab_click_percentage, map);
    }

    /***
     * 搜索左侧栏点击率
     */
    public static void search_click_left_bar_percentage(Context context,String mineStr){
        Map<String, String> map = new HashMap<String, String>();
        map.put("标题", mineStr);
        MobclickAgent.onEvent(context, "search_click_left_bar_percentage", map);
    }

    /***
     * 我的
     */
    public static void mine_click_percentage(Context context,String mineStr){
        Map<String, String> map = new HashMap<String, String>();
        map.put("标题", mineStr);
        MobclickAgent.onEvent(context, "mine_click_percentage", map);
    }

    /***
     * 生活服务
     */
    public static void life_click_percentage(Context context,String lifeStr){
        Map<String, String> map = new HashMap<String, String>();
        map.put("标题", lifeStr);
        MobclickAgent.onEvent(context, "life_click_percentage", map);
    }

    /***
     * 购物车点击率
     */
    public static void cart_click_percentage(Context context,Boolean isShoppingCart){
        Map<String, String> map = new HashMap<String, String>();
        // The Boolean is unboxed, so null throws NullPointerException; true selects the
        // navigation-bar source label.
        if(isShoppingCart){
            map.put("来源", "导航条购物车");
        }else{
            map.put("来源", "我的模块购物车");
        }
        MobclickAgent.onEvent(context, "cart_click_percentage", map);
    }

    /***
     * 抵用券点击率
     */
    public static void coupon_click_percentage(Context context,Boolean isCoupon){
        Map<String, String> map = new HashMap<String, String>();
        // Same rule: null throws, and true selects the navigation-bar source label.
        if(isCoupon){
            map.put("来源", "导航条抵用券");
        }else{
            map.put("来源", "我的模块抵用券");
        }
        MobclickAgent.onEvent(context, "coupon_click_percentage", map);
    }

}
