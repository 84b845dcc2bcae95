/*
 * Sorts ShoppingCart items by getActivityId so that items with equal ids end up adjacent.
 */
package cn.sellavik.util;

import cn.sellavik.bean.ShoppingCart;

import java.util.Comparator;

public class SortComparator implements Comparator<ShoppingCart> {

    /**
     * Orders by activity id, with a null id first.
     */
    @Override
    public int compare(ShoppingCart object1, ShoppingCart object2) {
        Integer ac1 = object1.getActivityId();
        Integer ac2 = object2.getActivityId();
        if (ac1 == null || ac2 == null) {
            // == compares references here, which is true only when both are null, because at least
            // one is already known to be null.
            return ac1 == ac2 ? 0 : (ac1 == null ? -1 : 1);
        } else {
            return ac1.compareTo(ac2);
        }
    }

}
