package cn.sellavik.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu that a left swipe on a row of SwipeMenuListView reveals; item 0 is the leftmost.
 */
public class SwipeMenu {
	private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}
}
