package com.jalrivik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 gesture (pattern) password pad. Dragging over the dots joins them; on release the
 * joined dot numbers (0-8, row by row) are handed to the listener as the password.
 */
public class LocusPassWordView extends View {

	public interface OnCompleteListener {
		void onComplete(String password);
	}

	private OnCompleteListener listener;
	private final List<Integer> selected = new ArrayList<Integer>();
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean error;
	private boolean tracking;
	private float touchX;
	private float touchY;

	public LocusPassWordView(Context context) {
		this(context, null);
	}

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setStyle(Paint.Style.STROKE);
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.listener = listener;
	}

	/** Clears the pattern drawn so far. */
	public void clearPassword() {
		selected.clear();
		error = false;
		tracking = false;
		invalidate();
	}

	/** Shows the pattern drawn so far in red until the next touch or clear. */
	public void markError() {
		error = true;
		tracking = false;
		invalidate();
	}

	private float cell() {
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerX(int index) {
		return (getWidth() - cell() * 3) / 2 + cell() * (index % 3 + 0.5f);
	}

	private float centerY(int index) {
		return (getHeight() - cell() * 3) / 2 + cell() * (index / 3 + 0.5f);
	}

	private int dotAt(float x, float y) {
		float radius = cell() / 4;
		for (int i = 0; i < 9; i++) {
			float dx = x - centerX(i);
			float dy = y - centerY(i);
			if (dx * dx + dy * dy <= radius * radius) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			clearPassword();
			tracking = true;
			addDot();
			break;
		case MotionEvent.ACTION_MOVE:
			if (tracking) {
				addDot();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (tracking) {
				tracking = false;
				if (!selected.isEmpty() && listener != null) {
					StringBuilder password = new StringBuilder();
					for (int index : selected) {
						password.append(index);
					}
					listener.onComplete(password.toString());
				}
			}
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	private void addDot() {
		int index = dotAt(touchX, touchY);
		if (index >= 0 && !selected.contains(index)) {
			selected.add(index);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int color = error ? Color.RED : Color.parseColor("#0099FF");
		linePaint.setColor(color);
		linePaint.setStrokeWidth(cell() / 20);
		for (int i = 1; i < selected.size(); i++) {
			canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)),
					centerX(selected.get(i)), centerY(selected.get(i)), linePaint);
		}
		if (tracking && !selected.isEmpty()) {
			int last = selected.get(selected.size() - 1);
			canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
		}
		for (int i = 0; i < 9; i++) {
			dotPaint.setColor(selected.contains(i) ? color : Color.LTGRAY);
			canvas.drawCircle(centerX(i), centerY(i), cell() / (selected.contains(i) ? 5f : 8f), dotPaint);
		}
	}
}
