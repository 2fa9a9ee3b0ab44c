/*
 * Builds every child at once. A data change sets dataChanged, and the next onMeasure discards all
 * children and asks the adapter for a new view per position, with no convertView reuse. onLayout
 * places the children in one row from the left padding and records contentWidth. contentWidth
 * bounds scrolling through maxScroll and the clamped scrollTo. Each touch reaches a
 * GestureDetector before normal dispatch. Drags move scrollX, flings run a Scroller advanced in
 * computeScroll, and a tap is matched against child bounds to call performItemClick.
 */
package com.quavavex.bookhcool.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Horizontally scrolling AdapterView: lays out all of its adapter's views left to right, scrolls
 * by drag and fling, reports taps through OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	/**
	 * Starts true, so the first measure builds the children.
	 */
	private boolean dataChanged = true;
	private int contentWidth;
	private final Scroller scroller;
	private final GestureDetector detector;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			// requestLayout is what brings onMeasure round to rebuild the children.
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops a running fling, so the finger holds the row still.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Once a drag starts, asks the parents not to intercept the gesture. This needs a
				// parent to be attached.
				getParent().requestDisallowInterceptTouchEvent(true);
				// dx is the distance from the previous event and is positive when the finger moves
				// left. Adding it makes the content follow the finger, and scrollTo clamps the
				// result.
				scrollTo(getScrollX() + (int) dx, 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Velocity is negated because a leftward fling, with negative vx, must raise
				// scrollX. The fling is bounded to 0 through maxScroll.
				scroller.fling(getScrollX(), 0, (int) -vx, 0, 0, maxScroll(), 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Children keep unscrolled positions, so the tap is shifted into content
				// coordinates. Example: tap x 100 with scrollX 300 gives 400, which hits a child
				// spanning 350 to 500.
				int x = (int) e.getX() + getScrollX(), y = (int) e.getY();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
						// Children were added in adapter order, so child index i is also the
						// adapter position.
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Starts the new data at the left edge.
		scrollTo(0, 0);
		// Called directly so a rebuild is scheduled even when the new adapter is null.
		observer.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * Selection is not supported, so this does nothing.
	 */
	@Override
	public void setSelection(int position) {
	}

	private int maxScroll() {
		// Example: contentWidth 900 and width 400 give 500. Content narrower than the view gives
		// 0, so it cannot scroll.
		return Math.max(0, contentWidth - getWidth());
	}

	@Override
	public void scrollTo(int x, int y) {
		// Every scroll is clamped to 0 through maxScroll, and y is always 0.
		super.scrollTo(Math.max(0, Math.min(x, maxScroll())), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (dataChanged) {
			dataChanged = false;
			// Removes the children without requesting a new layout, which would loop while
			// measuring.
			removeAllViewsInLayout();
			int n = adapter == null ? 0 : adapter.getCount();
			for (int i = 0; i < n; i++) {
				View child = adapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				}
				// Index -1 appends the child, and true avoids another layout request.
				addViewInLayout(child, -1, lp, true);
			}
		}
		int hMode = MeasureSpec.getMode(heightMeasureSpec);
		// Children get at most this view's height. An unspecified height is passed through as it
		// is.
		int childH = hMode == MeasureSpec.UNSPECIFIED ? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
		int maxH = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// A fixed width is measured exactly. Any other width is unconstrained, so each child
			// takes its natural width.
			child.measure(lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : childH);
			maxH = Math.max(maxH, child.getMeasuredHeight());
		}
		int h = hMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
				: resolveSize(maxH + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		// The width comes from the spec and the suggested minimum, not from the content.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		contentWidth = left + getPaddingRight();
		// Clamps the scroll again, since contentWidth may have shrunk, for example after items
		// were removed.
		scrollTo(getScrollX(), 0);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			// Keeps redrawing until the Scroller reports the fling has finished.
			postInvalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		detector.onTouchEvent(ev);
		// Children still get the events, for pressed states, while the detector sees every one.
		// Returning true keeps the stream coming.
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
