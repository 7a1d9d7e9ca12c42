package com.jalrivik.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress (0-100) and shows the percentage inside.
 */
public class CircleBarView extends View {

	private int progressNum;
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CircleBarView(Context context) {
		this(context, null);
	}

	public CircleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint.setStyle(Paint.Style.STROKE);
		textPaint.setColor(Color.parseColor("#0099FF"));
	}

	public void setProgressNum(int progressNum) {
		this.progressNum = Math.max(0, Math.min(100, progressNum));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 10;
		ringPaint.setStrokeWidth(stroke);
		oval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
		ringPaint.setColor(Color.parseColor("#DDDDDD"));
		canvas.drawArc(oval, 0, 360, false, ringPaint);
		ringPaint.setColor(Color.parseColor("#0099FF"));
		canvas.drawArc(oval, -90, 360f * progressNum / 100, false, ringPaint);
		textPaint.setTextSize(size / 4);
		String text = progressNum + "%";
		canvas.drawText(text, (size - textPaint.measureText(text)) / 2,
				size / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
	}
}
