package cn.sellavik.activity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.sellavik.view.pullToRefresh.PullToRefreshLayout;

/**
 * The older screens' pull-to-refresh view: the main PullToRefreshLayout under the calls the older
 * screens make. Pulling down asks for a refresh; pulling up asks for more while there is more.
 */
public abstract class PullToRefreshBase<T extends View> extends PullToRefreshLayout {
	private static final int SUCCEED = 0;
	private boolean pullLoadEnabled = true;
	private boolean scrollLoadEnabled;
	private boolean hasMoreData = true;

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressWarnings("unchecked")
	public T getRefreshableView() {
		return (T) getPullableView();
	}

	public void setOnRefreshListener(final OnRefreshListener<T> listener) {
		setOnPullListener(new OnPullListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				listener.onPullDownToRefresh(PullToRefreshBase.this);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				if ((pullLoadEnabled || scrollLoadEnabled) && hasMoreData) {
					listener.onPullUpToRefresh(PullToRefreshBase.this);
				} else {
					loadmoreFinish(SUCCEED);
				}
			}
		});
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	/** Loading more at the end of the list, which here is the same pull up. */
	public void setScrollLoadEnabled(boolean enabled) {
		scrollLoadEnabled = enabled;
	}

	public void setHasMoreData(boolean hasMore) {
		hasMoreData = hasMore;
	}

	public void onPullDownRefreshComplete() {
		refreshFinish(SUCCEED);
	}

	public void onPullUpRefreshComplete() {
		loadmoreFinish(SUCCEED);
	}

	/** The time of the last refresh, kept as the list's description. */
	public void setLastUpdatedLabel(CharSequence label) {
		setContentDescription(label);
	}
}
