/*
 * Callback given a SwipeMenu; it returns nothing, so its effect shows through the passed menu.
 */
package cn.sellavik.view.swipe.interClass;

import cn.sellavik.bean.SwipeMenu;

/**
 * Menu creator.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
