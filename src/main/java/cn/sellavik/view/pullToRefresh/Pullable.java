package cn.sellavik.view.pullToRefresh;

/**
 * Pullable接口由能下拉刷新和上拉刷新的View实现
 * 
 */
public interface Pullable {

    /**
     * 判断是否可以下拉
     * 
     * @return true或者false
     */
    public boolean canPullDown();

    /**
     * 判断是否可以上拉
     * 
     * @return true或者false
     */
    public boolean canPullUp();

}
