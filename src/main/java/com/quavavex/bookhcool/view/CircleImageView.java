/*
 * Replaces ImageView's own drawing. onDraw turns the drawable into a bitmap and scales it so its
 * shorter side fills the circle's diameter. It centres the bitmap on the padded area and paints a
 * circle through a bitmap shader. The diameter is the smaller of the padded width and height.
 */
package com.quavavex.bookhcool.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its image center-cropped into a circle.
 */
public class CircleImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bmp = getBitmap(getDrawable());
		if (bmp == null) {
			// With no drawable nothing is painted here, although the background is still drawn
			// before onDraw.
			return;
		}
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		float r = Math.min(w, h) / 2f;
		float cx = getPaddingLeft() + w / 2f, cy = getPaddingTop() + h / 2f;
		// Example: r 50 and bitmap 200x100 give max(0.5, 1.0) = 1.0. The height fills the
		// 100-pixel diameter and the excess width is cropped.
		float scale = Math.max(2 * r / bmp.getWidth(), 2 * r / bmp.getHeight());
		matrix.setScale(scale, scale);
		// Moves the scaled bitmap so its centre sits on (cx, cy).
		matrix.postTranslate(cx - bmp.getWidth() * scale / 2f, cy - bmp.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawCircle(cx, cy, r, paint);
	}

	private Bitmap getBitmap(Drawable d) {
		if (d == null) {
			return null;
		}
		if (d instanceof BitmapDrawable) {
			return ((BitmapDrawable) d).getBitmap();
		}
		// Colour and shape drawables report -1 as their intrinsic size, so a 2x2 minimum is used.
		// This bitmap is rendered again on every draw.
		int w = Math.max(d.getIntrinsicWidth(), 2), h = Math.max(d.getIntrinsicHeight(), 2);
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		d.setBounds(0, 0, w, h);
		d.draw(c);
		return bmp;
	}
}
