/*
 * A single-method callback that receives a SwipeMenu to build.
 */
package cn.sellavik.scroll;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
