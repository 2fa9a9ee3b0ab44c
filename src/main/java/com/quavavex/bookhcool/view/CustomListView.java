/*
 * Adds a footer TextView and its own scroll callback to ListView. The footer text shows one of
 * three states: loading, more available (a listener is set and canLoadMore is true), or all
 * loaded. loadMore() is the single gate, reached by scrolling to the end or tapping the footer.
 * The loading flag it sets blocks repeat calls until onLoadMoreComplete, setCanLoadMore or
 * setAdapter clears it.
 */
package com.quavavex.bookhcool.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a load-more footer: when the footer scrolls into view (or is tapped) and loading
 * is allowed, the OnLoadMoreListener is called once until onLoadMoreComplete().
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener loadMoreListener;
	/**
	 * This view is itself the ListView's scroll listener, so an outside listener is kept here and
	 * each callback is forwarded to it.
	 */
	private OnScrollListener userScrollListener;
	private boolean canLoadMore = true;
	private boolean loading;
	private TextView footer;

	public CustomListView(Context context) {
		super(context);
		init(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		footer.setPadding(pad, pad, pad, pad);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// Not selectable, but counted in totalItemCount, so the footer reaching the screen is what
		// onScroll detects.
		addFooterView(footer, null, false);
		// Calls super because the override below only stores the outside listener and would not
		// register this view.
		super.setOnScrollListener(this);
		updateFooter();
	}

	/** Registering a listener (after a full page) allows loading again. */
	public void setOnLoadListener(OnLoadMoreListener l) {
		loadMoreListener = l;
		// Resets canLoadMore to true even after setCanLoadMore(false).
		canLoadMore = true;
		updateFooter();
	}

	public void onLoadMoreComplete() {
		loading = false;
		updateFooter();
	}

	public boolean isCanLoadMore() {
		return canLoadMore;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		// Also clears loading, so the footer leaves the loading text, for example after the last
		// page.
		loading = false;
		updateFooter();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		loading = false;
		super.setAdapter(adapter);
		updateFooter();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		userScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (userScrollListener != null) {
			userScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (userScrollListener != null) {
			userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Example: 20 rows plus the footer give 21 in total. With first 15 and 6 visible, 15 + 6 =
		// 21 >= 21, so the footer is on screen.
		if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadMore();
		}
	}

	private void loadMore() {
		if (loadMoreListener != null && canLoadMore && !loading) {
			// The flag and the footer are updated before the listener runs. A listener that calls
			// onLoadMoreComplete synchronously therefore ends in the right state.
			loading = true;
			updateFooter();
			loadMoreListener.onLoadMore();
		}
	}

	private void updateFooter() {
		if (footer != null) {
			if (loading) {
				footer.setText("正在加载...");
			} else if (canLoadMore && loadMoreListener != null) {
				footer.setText("点击加载更多");
			} else {
				footer.setText("已加载全部");
			}
		}
	}
}
