package cn.sellavik.view.pullToRefresh;

import android.support.v7.widget.RecyclerView;

/**
 * Exposes the adapter wrapped by this adapter.
 */
public interface WrapperAdapter {
    /**
     * Returns the raw Adapter type, so callers must cast to reach concrete methods.
     */
    public RecyclerView.Adapter getWrappedAdapter();
}
