/*
 * Vertical index bar that stacks "#" and A-Z in equal slots down the view and reports the letter
 * under the finger through a listener. onSizeChanged divides the height into 27 slots, onDraw
 * centres each letter in its slot and highlights the selected one, and onTouchEvent shades the
 * background while touched, maps y to a slot and calls the listener only when the slot changes. A
 * second setter wraps an OnSlideTouchListener into the SlideTouchListener the bar calls.
 */
package com.jalrivik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import androidx.core.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalrivik.util.DensityUtil;

public class QuickindexBar extends View {

	private Context context;
	/** 索引字母 */
	private static String[] indexLetters = { "#", "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z" };
	/** 每一个字母的高度 */
	private float letterHeight;

	/** 当前QuickindexBar控件的宽度 */
	private float viewWidth;

	/** 画笔 */
	private Paint paint;

	/** 当前选中的位置 */
	private int selectedIndex = -1;

	/** 滑动监听器 */
	private SlideTouchListener listener;

	public QuickindexBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initPaint();
	}

	public QuickindexBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaint();
	}

	public QuickindexBar(Context context) {
		super(context);
		this.context = context;
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setColor(Color.parseColor("#666666"));
		paint.setTypeface(Typeface.DEFAULT_BOLD);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// 绘制
		// 遍历
		for (int i = 0; i < indexLetters.length; i++) {
			// 要绘制的文本
			String text = indexLetters[i];

			int x, y;

			// 计算x值
			float textWidth = paint.measureText(text);
			// Centres each letter horizontally: x = viewWidth / 2 - textWidth / 2.
			float validWidth = viewWidth / 2.0f;
			float offsetX = validWidth - textWidth / 2;
			x = (int) offsetX;

			// 计算y值
			Rect bounds = new Rect();
			paint.getTextBounds(text, 0, text.length(), bounds);
			float textHeight = bounds.height();
			float validHeight = letterHeight;
			float offsetY = validHeight / 2.0f;
			float baseOffsetY = textHeight / 2;
			// The baseline is the slot's middle plus half the text height, moved down by i slots.
			// With letterHeight 30 and a text height of 12, letter 2 has its baseline at 15 + 6 +
			// 60 = 81.
			y = (int) (offsetY + baseOffsetY + i * letterHeight);

			if (selectedIndex == i) {
				// 如果选中状态就改变画笔颜色
				paint.setColor(Color.parseColor("#00b3ff"));
			} else {
				paint.setColor(Color.parseColor("#666666"));
			}
			paint.setAntiAlias(true);
			// Color and size are set for each letter on the shared paint before it is drawn.
			paint.setTextSize(DensityUtil.spToPx(context, 12.0F));
			canvas.drawText(text, x, y, paint);

		}

		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int height = getHeight();
		// The int division happens before the float assignment. A height of 800 gives 800 / 27 =
		// 29, so 17 pixels below the last slot belong to no letter.
		letterHeight = height / indexLetters.length;

		viewWidth = getMeasuredWidth();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int index = 0;

		switch (MotionEventCompat.getActionMasked(event)) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.parseColor("#00000000"));
			break;
		default:
			// Any action except UP and CANCEL, including DOWN and MOVE, shades the bar and maps the finger's
			// y to a letter slot.
			setBackgroundColor(Color.parseColor("#66000000"));
			float y = event.getY();
			// Casting truncates toward zero. With letterHeight 30, y = 95 gives slot 3 ("C"); y =
			// -5 gives 0 ("#"); y = -40 gives -1, which the range check drops.
			index = (int) (y / letterHeight);
			if (index >= 0 && index < indexLetters.length) {
				// selectedIndex is not reset when the finger lifts, so touching the same letter
				// again does not call the listener again.
				if (selectedIndex != index) {
					// 选中的字母改变啦
					System.out.println(indexLetters[index]);
					// A listener has to be set before the first touch that reaches a new letter.
					listener.onLetterSelected(indexLetters[index]);
					// 更换当前选中的位置
					selectedIndex = index;
				}
			}
			break;
		}

		// Redraws after every event so the highlight and the background shade stay current.
		invalidate();
		return true;
	}

	public void setOnSlideTouchListener(SlideTouchListener listener) {
		this.listener = listener;
	}

	public interface SlideTouchListener {
		void onLetterSelected(String letter);
	}

	/** The listener form the contact list uses. */
	public void setOnSlideTouchListener(final OnSlideTouchListener listener) {
		setOnSlideTouchListener(new SlideTouchListener() {
			@Override
			public void onLetterSelected(String letter) {
				listener.onLetterSelect(letter);
			}
		});
	}

	public interface OnSlideTouchListener {
		void onLetterSelect(String word);
	}

}
