package com.jalrivik.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.jalrivik.model.CustomDate;
import com.jalrivik.util.DateUtil;

/**
 * One month page (6 rows x 7 days, Sunday first) of the calendar pagers. The cards of a pager
 * share the shown month: rightSlide/leftSlide step it and redraw the card that comes into view.
 */
public class CalendarCard extends View {

	public interface OnCellClickListener {
		/** A tapped day; days of the neighbour months are reported too. */
		void clickDate(CustomDate date);

		/** The month now shown. */
		void changeDate(CustomDate date);
	}

	private static final int ROWS = 6;
	private static final int COLUMNS = 7;

	/** Shared by the cards of one pager; each new card resets them. */
	private static CustomDate showDate;
	private static CustomDate selectedDate;

	private OnCellClickListener listener;
	private final CustomDate[][] cells = new CustomDate[ROWS][COLUMNS];
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int touchSlop;
	private float cellWidth;
	private float cellHeight;
	private float downX;
	private float downY;

	public CalendarCard(Context context, OnCellClickListener listener) {
		this(context, listener, null);
	}

	/**
	 * @param date "yyyy-MM-dd" to show and mark; empty or null shows today's month
	 */
	public CalendarCard(Context context, OnCellClickListener listener, String date) {
		super(context);
		this.listener = listener;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		circlePaint.setStyle(Paint.Style.FILL);
		CustomDate given = parse(date);
		selectedDate = given;
		showDate = given != null ? new CustomDate(given.year, given.month, 1) : new CustomDate();
		fillDate();
	}

	private static CustomDate parse(String date) {
		if (date == null || date.length() == 0) {
			return null;
		}
		String[] parts = date.split("-");
		try {
			return new CustomDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
					Integer.parseInt(parts[2].substring(0, Math.min(2, parts[2].length())).trim()));
		} catch (RuntimeException e) {
			return null;
		}
	}

	private void fillDate() {
		int year = showDate.year;
		int month = showDate.month;
		int firstColumn = DateUtil.firstWeekday(year, month);
		int days = DateUtil.daysInMonth(year, month);
		int pastDays = DateUtil.daysInMonth(year, month - 1);
		for (int i = 0; i < ROWS * COLUMNS; i++) {
			CustomDate date;
			if (i < firstColumn) {
				date = new CustomDate(year, month - 1, pastDays - (firstColumn - i - 1));
			} else if (i < firstColumn + days) {
				date = new CustomDate(year, month, i - firstColumn + 1);
			} else {
				date = new CustomDate(year, month + 1, i - firstColumn - days + 1);
			}
			date.weekday = i % COLUMNS;
			cells[i / COLUMNS][i % COLUMNS] = date;
		}
		if (listener != null) {
			listener.changeDate(new CustomDate(year, month, 1));
		}
	}

	public void update() {
		fillDate();
		invalidate();
	}

	/** The next month. */
	public void rightSlide() {
		showDate = new CustomDate(showDate.year, showDate.month + 1, 1);
		update();
	}

	/** The previous month. */
	public void leftSlide() {
		showDate = new CustomDate(showDate.year, showDate.month - 1, 1);
		update();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		cellWidth = w / (float) COLUMNS;
		cellHeight = h / (float) ROWS;
		textPaint.setTextSize(Math.min(cellWidth, cellHeight) / 3);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CustomDate today = new CustomDate();
		for (int row = 0; row < ROWS; row++) {
			for (int column = 0; column < COLUMNS; column++) {
				CustomDate date = cells[row][column];
				float cx = cellWidth * (column + 0.5f);
				float cy = cellHeight * (row + 0.5f);
				if (date.month != showDate.month) {
					textPaint.setColor(Color.LTGRAY);
				} else if (same(date, selectedDate)) {
					circlePaint.setColor(Color.parseColor("#3373fe"));
					canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) / 3, circlePaint);
					textPaint.setColor(Color.WHITE);
				} else if (same(date, today)) {
					textPaint.setColor(Color.parseColor("#F24949"));
				} else {
					textPaint.setColor(Color.BLACK);
				}
				String text = String.valueOf(date.day);
				canvas.drawText(text, cx - textPaint.measureText(text) / 2,
						cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
			}
		}
	}

	private static boolean same(CustomDate a, CustomDate b) {
		return a != null && b != null && a.year == b.year && a.month == b.month && a.day == b.day;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Only a tap selects; a swipe belongs to the pager.
			if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop
					&& cellWidth > 0 && cellHeight > 0) {
				int column = (int) (downX / cellWidth);
				int row = (int) (downY / cellHeight);
				if (column >= 0 && column < COLUMNS && row >= 0 && row < ROWS) {
					CustomDate date = cells[row][column];
					if (date.month == showDate.month) {
						selectedDate = date;
						invalidate();
					}
					if (listener != null) {
						listener.clickDate(date);
					}
				}
			}
			break;
		default:
			break;
		}
		return true;
	}
}
