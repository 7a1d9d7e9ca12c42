package com.jalrivik.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A vertical index bar of keys (A-Z by default, or the keys set by setKeys). Touching it reports
 * the key under the finger and shows it in the floating TextView while the finger is down.
 */
public class SideBar extends View {

	private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	private String[] keys = LETTERS;
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView textDialog;
	private OnTouchingLetterChangedListener listener;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** the floating view that shows the touched key */
	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
	}

	public void setKeys(String[] keys) {
		this.keys = keys == null ? new String[0] : keys;
		choose = -1;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (keys.length == 0) {
			return;
		}
		int height = getHeight();
		int width = getWidth();
		int singleHeight = height / keys.length;
		paint.setTextSize(Math.min(singleHeight * 0.7f, 14 * getResources().getDisplayMetrics().scaledDensity));
		for (int i = 0; i < keys.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#00b3ff") : Color.parseColor("#666666"));
			paint.setFakeBoldText(i == choose);
			float x = width / 2f - paint.measureText(keys[i]) / 2f;
			float y = singleHeight * i + singleHeight;
			canvas.drawText(keys[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (keys.length == 0) {
			return true;
		}
		int c = (int) (event.getY() / getHeight() * keys.length);
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				choose = -1;
				invalidate();
				if (textDialog != null) {
					textDialog.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				if (c != choose && c >= 0 && c < keys.length) {
					if (listener != null) {
						listener.onTouchingLetterChanged(keys[c]);
					}
					if (textDialog != null) {
						textDialog.setText(keys[c]);
						textDialog.setVisibility(View.VISIBLE);
					}
					choose = c;
					invalidate();
				}
				break;
		}
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
