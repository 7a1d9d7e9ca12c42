/*
 * Draws one anti-aliased filled circle in the centre of the view, using the first entry of the
 * alpha and scale arrays. setCircleRadius stores three times its argument and ignores values of
 * zero or below, and setColor sets the fill color.
 */
package com.jalrivik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点控件
 * 
 */
public class DotView extends View {

	private Paint paint = null;
	private int[] alphas = { 255, 255, 255 };
	private float[] scales = { 1f, 1f, 1f };
	private float radius = 15;

	public DotView(Context context) {
		super(context);
		init(context, null);
	}

	public DotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public DotView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * 初始化Paint
	 * 
	 * @param context
	 * @param attrs
	 */
	private void init(Context context, AttributeSet attrs) {
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2;
		float cy = getHeight() / 2;
		canvas.save();
		// The circle is drawn at the origin after translating, so the scale grows it around the
		// view's centre; save and restore keep the transform from affecting later drawing.
		canvas.translate(cx, cy);//坐标原点移到canvas中心
		canvas.scale(scales[0], scales[0]);
		paint.setAlpha(alphas[0]);
		canvas.drawCircle(0, 0, radius, paint);
		canvas.restore();
	}

	/**
	 * 设置圆半径 实际值为传入值的3倍
	 * 
	 * @param radius
	 */
	public void setCircleRadius(float radius) {
		// Example: passing 5 sets the radius to 15.
		if (radius > 0) {
			this.radius = radius * 3;
		}
	}

	/**
	 * 设置Paint颜色
	 * 
	 * @param color
	 */
	public void setColor(int color) {
		if (paint != null)
			paint.setColor(color);
	}
}
