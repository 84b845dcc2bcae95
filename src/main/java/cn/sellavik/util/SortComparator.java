package cn.sellavik.util;

import cn.sellavik.bean.ShoppingCart;

import java.util.Comparator;

public class SortComparator implements Comparator<ShoppingCart> {

    /**
     * Returns only 0 or -1 and never a positive value.
     */
    @Override
    public int compare(ShoppingCart object1, ShoppingCart object2) {
        Integer ac1 = object1.getActivityId();
        Integer ac2 = object2.getActivityId();
        if (ac1 != ac2 && ac1 != null) {
            return 0;
        } else {
            return -1;
        }
    }

}
