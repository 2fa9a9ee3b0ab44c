/*
 * The header TextView is inserted as child 0 with height 0 and grows as the user pulls; the other
 * children are the content. onInterceptTouchEvent takes over a downward move past the touch slop
 * only when every content child is at its top. onTouchEvent then sets the header to half the pull
 * distance. On release, a header at least headerHeight tall switches to refreshing, holds the
 * header at headerHeight and calls the listener. While refreshing, every touch is passed on to the
 * content.
 */
package com.quavavex.bookhcool.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical pull-to-refresh container: pulling its content down from the top reveals a header;
 * releasing past the header height calls RefreshListener.onRefresh until finishRefresh().
 */
public class PullRefreshView extends LinearLayout {

	public interface RefreshListener {
		void onRefresh(PullRefreshView view);
	}

	private RefreshListener listener;
	private final TextView header;
	private final int headerHeight;
	private final int touchSlop;
	private float downY;
	private boolean refreshing;

	public PullRefreshView(Context context) {
		this(context, null);
	}

	public PullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 60 dp in pixels, for example 180 px at density 3.
		headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		// Index 0 keeps the header first; the loop in onInterceptTouchEvent therefore starts at 1
		// to skip it.
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setRefreshListener(RefreshListener l) {
		listener = l;
	}

	public void finishRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int h) {
		// Changes the existing layout params in place. The requestLayout below is what applies the
		// new height.
		header.getLayoutParams().height = h;
		if (refreshing) {
			header.setText("正在刷新...");
		} else if (h >= headerHeight) {
			header.setText("松开刷新");
		} else {
			header.setText("下拉刷新");
		}
		header.requestLayout();
	}

	private boolean atTop(View v) {
		if (v.getVisibility() != VISIBLE) {
			// A hidden view cannot block the pull.
			return true;
		}
		if (v.canScrollVertically(-1)) {
			return false;
		}
		// Walks into plain view groups. AdapterView children are rows, so for lists only
		// canScrollVertically is checked.
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (!atTop(g.getChildAt(i))) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only downward movement past the slop counts, so upward moves and taps reach the
			// content.
			if (ev.getY() - downY > touchSlop) {
				for (int i = 1; i < getChildCount(); i++) {
					if (!atTop(getChildAt(i))) {
						return false;
					}
				}
				// Returning true takes the gesture. Later events go to onTouchEvent, which
				// measures from the downY recorded here.
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// The header grows by half the finger's travel. Example: a 240 px pull gives 120 px,
			// and a headerHeight of 180 needs a 360 px pull.
			setHeaderHeight((int) Math.max(0, (ev.getY() - downY) / 2));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Without a listener, even a full pull just collapses the header.
			if (header.getLayoutParams().height >= headerHeight && listener != null) {
				// Set before setHeaderHeight so the header shows the refreshing text.
				refreshing = true;
				setHeaderHeight(headerHeight);
				listener.onRefresh(this);
			} else {
				setHeaderHeight(0);
			}
			return true;
		}
		return false;
	}
}
