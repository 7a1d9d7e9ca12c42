package com.jalrivik.ui.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows an image (fitted to the view) with a square crop frame the user drags over it;
 * getCroppedImage() returns the part of the bitmap under the frame.
 */
public class CropImgView extends ImageView {
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint shadePaint = new Paint();
	/** The frame in view coordinates; empty until the image has been laid out. */
	private final RectF frame = new RectF();
	private float lastX, lastY;

	public CropImgView(Context context) {
		this(context, null);
	}

	public CropImgView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CropImgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.FIT_CENTER);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setColor(Color.WHITE);
		framePaint.setStrokeWidth(3);
		shadePaint.setColor(0x88000000);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		frame.setEmpty();
		invalidate();
	}

	/** Where the image lies in the view, or null with no image. */
	private RectF imageBounds() {
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return null;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getImageMatrix().mapRect(r);
		r.offset(getPaddingLeft(), getPaddingTop());
		return r;
	}

	/** Places the frame at the centre of the image, 80% of its shorter side, the first time it is needed. */
	private void ensureFrame() {
		RectF img = imageBounds();
		if (img == null || !frame.isEmpty()) {
			return;
		}
		float side = Math.min(img.width(), img.height()) * 0.8f;
		frame.set(img.centerX() - side / 2, img.centerY() - side / 2, img.centerX() + side / 2, img.centerY() + side / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		ensureFrame();
		if (frame.isEmpty()) {
			return;
		}
		int w = getWidth(), h = getHeight();
		canvas.drawRect(0, 0, w, frame.top, shadePaint);
		canvas.drawRect(0, frame.bottom, w, h, shadePaint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
		canvas.drawRect(frame.right, frame.top, w, frame.bottom, shadePaint);
		canvas.drawRect(frame, framePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ensureFrame();
		RectF img = imageBounds();
		if (img == null || frame.isEmpty()) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - lastX;
			float dy = event.getY() - lastY;
			lastX = event.getX();
			lastY = event.getY();
			// The frame stays inside the image.
			dx = Math.max(img.left - frame.left, Math.min(img.right - frame.right, dx));
			dy = Math.max(img.top - frame.top, Math.min(img.bottom - frame.bottom, dy));
			frame.offset(dx, dy);
			invalidate();
			return true;
		default:
			return true;
		}
	}

	/** The bitmap region under the frame; the whole bitmap before the frame exists, null with no bitmap. */
	public Bitmap getCroppedImage() {
		Drawable d = getDrawable();
		if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap() == null) {
			return null;
		}
		Bitmap src = ((BitmapDrawable) d).getBitmap();
		ensureFrame();
		if (frame.isEmpty()) {
			return src;
		}
		Matrix inverse = new Matrix();
		getImageMatrix().invert(inverse);
		RectF r = new RectF(frame);
		r.offset(-getPaddingLeft(), -getPaddingTop());
		inverse.mapRect(r);
		// Drawable size and bitmap size differ by density.
		float sx = (float) src.getWidth() / d.getIntrinsicWidth();
		float sy = (float) src.getHeight() / d.getIntrinsicHeight();
		int left = Math.max(0, Math.round(r.left * sx));
		int top = Math.max(0, Math.round(r.top * sy));
		int right = Math.min(src.getWidth(), Math.round(r.right * sx));
		int bottom = Math.min(src.getHeight(), Math.round(r.bottom * sy));
		if (right <= left || bottom <= top) {
			return src;
		}
		return Bitmap.createBitmap(src, left, top, right - left, bottom - top);
	}
}
