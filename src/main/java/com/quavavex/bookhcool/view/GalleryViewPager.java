/*
 * ViewPager that passes paging gestures through only when the current zoomable image allows it.
 * Each event first goes through handleMotionEvent, which stores the first pointer's position on
 * ACTION_DOWN and on MOVE or UP returns the x/y offset from it. Both onTouchEvent and
 * onInterceptTouchEvent hand the event to ViewPager when mCurrentView reports the pager can
 * scroll. They also hand it over when the image sits at its right edge and the finger moves left,
 * or at its left edge and the finger moves right; otherwise they return false. mCurrentView must
 * be set before any touch arrives.
 */
package com.quavavex.bookhcool.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quavavex.bookhcool.touchview.TouchImageView;

public class GalleryViewPager extends ViewPager {
	public TouchImageView mCurrentView;// 记录当前显示的自定义ImageView
	PointF last;

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryViewPager(Context context) {
		super(context);
	}

	private float[] handleMotionEvent(MotionEvent event) {
		float[] result = null;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			last = new PointF(event.getX(0), event.getY(0));
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			PointF curr = new PointF(event.getX(0), event.getY(0));
			 // The offset is measured from the DOWN point, e.g. down at x=300 and now at x=220
			 // gives dx = -80, a leftward drag.
			 result = new float[] { curr.x - last.x, curr.y - last.y };
			break;
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		// ACTION_UP always reaches ViewPager first so it can end a drag and settle on a page even
		// when the checks below block the event.
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			super.onTouchEvent(ev);

		}

		// The offset is null for DOWN and any action other than MOVE or UP; the event then passes
		// on only if the image touches either edge.
		float[] difference = handleMotionEvent(ev);

		if (mCurrentView.pagerCanScroll()) { // 如果父类的viewPager可以正常滚动,直接返回父类值
			result = super.onTouchEvent(ev);
		} else if (difference != null && mCurrentView.onRightSide && difference[0] < 0) {
			result = super.onTouchEvent(ev);
		} else if (difference != null && mCurrentView.onLeftSide && difference[0] > 0) {
			result = super.onTouchEvent(ev);
		} else if (difference == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide))
			result = super.onTouchEvent(ev);
		return result;

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The same gating as onTouchEvent is applied to interception, so ViewPager takes the
		// gesture from the image only when paging is allowed.
		boolean result = false;
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			super.onInterceptTouchEvent(ev);

		}

		float[] difference = handleMotionEvent(ev);

		if (mCurrentView.pagerCanScroll()) {
			result = super.onInterceptTouchEvent(ev);

		} else if (difference != null && mCurrentView.onRightSide && difference[0] < 0) {
			result = super.onInterceptTouchEvent(ev);

		} else if (difference != null && mCurrentView.onLeftSide && difference[0] > 0) {
			result = super.onInterceptTouchEvent(ev);

		} else if (difference == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide))
			result = super.onInterceptTouchEvent(ev);

		return result;

	}
}
