package cn.sellavik.ui.tab.search.entity;

/**
 * 搜索页格子的一项. SearchActivity only declares a list of them; the grid is drawn from BottomTitle.
 */
public class GridItemEntity {
}
