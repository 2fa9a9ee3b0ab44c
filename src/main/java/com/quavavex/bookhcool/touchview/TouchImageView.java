/*
 * One Matrix holds the whole image transform. fit() resets it to the scale that shows the whole
 * image. Pinch gestures post a scale around the focus point, and one-finger drags post
 * translations. After each change, fix() centres or clamps the image, recomputes the edge flags
 * and pushes the matrix to the view. zoom records the scale relative to the fitted one and is kept
 * within 1 to MAX_ZOOM.
 */
package com.quavavex.bookhcool.touchview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView with pinch-zoom and drag. Fits its image centered; GalleryViewPager reads
 * pagerCanScroll() (not zoomed) and onLeftSide/onRightSide (zoomed image panned to an edge).
 */
public class TouchImageView extends ImageView {
	private static final float MAX_ZOOM = 3f;
	public boolean onLeftSide = true, onRightSide = true;
	private Matrix matrix;
	/**
	 * Relative to the fit scale: 1 means fitted, and at 1 pagerCanScroll returns true.
	 */
	private float zoom = 1f;
	private float lastX, lastY;
	/**
	 * Pointer count of the previous event. A move pans only when the count is unchanged, so the
	 * jump in getX when a finger lands or lifts is not applied as a drag.
	 */
	private int lastPointers;
	private ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		matrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// Example: zoom 2.8 and scale factor 1.2 give 3.36, which is clamped to 3. The
				// matrix is then scaled by 3/2.8, about 1.07, around the focus point.
				float z = Math.max(1f, Math.min(zoom * d.getScaleFactor(), MAX_ZOOM));
				matrix.postScale(z / zoom, z / zoom, d.getFocusX(), d.getFocusY());
				zoom = z;
				fix();
				return true;
			}
		});
		fit();
	}

	public boolean pagerCanScroll() {
		return zoom <= 1f;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	private void fit() {
		Drawable d = getDrawable();
		// The ImageView constructor can call setImageDrawable before this class assigns matrix,
		// hence the null check. A zero width or a drawable without intrinsic size also leaves the
		// matrix untouched.
		if (matrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		// Example: view 1080x1920 and image 2000x1000 give min(0.54, 1.92) = 0.54. The image
		// becomes 1080x540, and fix() then moves it down by (1920 - 540) / 2 = 690.
		float s = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		matrix.setScale(s, s);
		// Any new drawable or size change discards the user's zoom.
		zoom = 1f;
		fix();
	}

	/** Centers the image along an axis where it is smaller than the view, else keeps the view covered. */
	private void fix() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(r);
		float w = getWidth(), h = getHeight();
		float dx = offset(r.left, r.right, w);
		float dy = offset(r.top, r.bottom, h);
		matrix.postTranslate(dx, dy);
		// The one-pixel tolerance absorbs float rounding. When the image is no wider than the
		// view, both flags are true.
		onLeftSide = r.left + dx >= -1;
		onRightSide = r.right + dx <= w + 1;
		setImageMatrix(matrix);
	}

	/** The move that centers [lo, hi] in [0, size] when it is shorter, else leaves no gap at either end. */
	private static float offset(float lo, float hi, float size) {
		if (hi - lo <= size) {
			// Example: lo 0, hi 540, size 1920 gives 690, which centres the image. When the image
			// is longer than the view, only a gap at one end is closed.
			return (size - (hi - lo)) / 2 - lo;
		} else if (lo > 0) {
			return -lo;
		} else if (hi < size) {
			return size - hi;
		} else {
			return 0;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		scaleDetector.onTouchEvent(ev);
		float x = ev.getX(), y = ev.getY();
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getPointerCount() == lastPointers
				&& !scaleDetector.isInProgress() && zoom > 1f) {
			matrix.postTranslate(x - lastX, y - lastY);
			fix();
		}
		lastX = x;
		lastY = y;
		lastPointers = ev.getPointerCount();
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
}
