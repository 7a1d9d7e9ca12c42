/*
 * Shows one month as a six-row, seven-column grid of day cells and turns a tap on a cell into a
 * date choice. refreshDays rebuilds the WeekRow and DayCell objects from the static displayDate
 * and gives each cell a DayType, which DayCell.draw turns into a text color and, for some types, a
 * filled circle. onTouchEvent maps a tap to a cell and calls selectDay, which stores an accepted
 * date in RecordListCSActivity.nowdate and rebuilds the grid; isSelectedDate reads that string
 * back during the rebuild. prevMonth and nextMonth shift displayDate and then call updateCalendar.
 */
package com.jalrivik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.jalrivik.activity.RecordListCSActivity;
import com.jalrivik.model.CalendarDate;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

public class CalendarCard extends View {
	private Context context;
	private CalendarListener listener;

	private Paint textPaint;
	private Paint highlightPaint;

	/**
	 * Largest finger movement, in pixels, between down and up that still counts as a tap; it is
	 * read from the system ViewConfiguration in init.
	 */
	private int touchSlop;

	/**
	 * Copy of the last tapped cell. selectDay puts it back into the grid before a new choice, and
	 * refreshDays clears it because it replaces every cell object.
	 */
	private DayCell selectedCell;

	private int viewWidth;
	private int viewHeight;
	private int cellWidth;
	/**
	 * Both sizes are set in onSizeChanged and used for drawing and for mapping touch points back
	 * to a column and row.
	 */
	private int cellHeight;

	private boolean sizeInitialized; // MonthView的大小发生变化
	/**
	 * Static, so every CalendarCard instance shares the shown month and the today date, and each
	 * constructor resets both through initDates.
	 */
	private static CalendarDate displayDate;
	private static CalendarDate todayDate; // 今天

	/**
	 * Six rows of seven give 42 slots. refreshDays fills them with the last days of the previous
	 * month, the shown month, and the first days of the next month.
	 */
	private WeekRow[] weeks = new WeekRow[6];
	/**
	 * Grid position of today. refreshDays sets it only while the shown month is today's month;
	 * before that it is -1. Because it is static, it keeps the last position it found across
	 * rebuilds and instances.
	 */
	private static int todayColumn = -1;
	private static int todayRow = -1;
	
	private static boolean todayFlag=false;

	private float downX;
	private float downY;

	public interface CalendarListener {
		void onDateSelected(CalendarDate selectedDate);

		void onCalendarUpdated(CalendarDate currentDate);
	}

	/**
	 * refreshDays can overwrite a cell more than once, so the last type it assigns is the one that
	 * gets drawn.
	 */
	enum DayType {
		TODAY, // 今天 红色
		DAYED, // 选择那天 蓝色
		CURRENT_MONTH_DAY, // 当月天
		PAST_MONTH_DAY, // 上月天
		NEXT_MONTH_DAY, // 下月天
		UNREACH_DAY
		// 未到达天
	}

	public CalendarCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CalendarCard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Only this constructor sets the listener; the two XML constructors leave it null, so
	 * refreshDays and selectDay skip the callbacks. The listener is set before init, so the first
	 * refreshDays already reports through onCalendarUpdated.
	 */
	public CalendarCard(Context context, CalendarListener l) {
		super(context);
		listener = l;
		init(context);
	}

	private void init(Context context) {
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highlightPaint.setStyle(Paint.Style.FILL);
		highlightPaint.setColor(Color.parseColor("#F24949"));
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		this.context=context;
		initDates();
	}

	private void initDates() {
		displayDate = new CalendarDate();
		todayDate = new CalendarDate();
		todayFlag=false;
		refreshDays();
	}

	/*
	 *遍历日历 
	 **/
	private void refreshDays() {

		selectedCell = null; // the grid is rebuilt below
		int todayDay = DateUtil.currentDay(); //当天的“日”，12号则为12
		int pastMonthDays = DateUtil.daysInMonth(displayDate.year, displayDate.month - 1);//上个月天数 
		int daysInMonth = DateUtil.daysInMonth(displayDate.year, displayDate.month); //当月天数
		// Also the number of previous-month slots at the start of the grid.
		int backHead = DateUtil.firstWeekday(displayDate.year, displayDate.month);//从周几开始

		// currentMonthFlag decides whether later days are greyed as UNREACH_DAY, while
		// isTodayMonth decides whether today's cell position is recorded.
		boolean currentMonthFlag = DateUtil.isCurrentMonth(displayDate); //是否为当前月
		boolean isTodayMonth;//标记 表示系统时间月份与显示列表月份是否相同 	

		if (DateUtil.isSameMonth(todayDate, displayDate)) {
			isTodayMonth = true;
		} else {
			isTodayMonth = false;
		}

		int currentDayNumber = 0; // 当月真实天数
		int pastDayNumber = 0; // 上月天数
		int dayNumberFill = 0; //下月
		// The slot index day = column + row * 7 falls into one of three ranges. Example with
		// backHead 3 and a 30-day month: slots 0-2 hold the previous month, slots 3-32 hold days
		// 1-30, and slots 33-41 hold next-month days 1-9.
		for (int weekRow = 0; weekRow < 6; weekRow++) {
			weeks[weekRow] = new WeekRow(weekRow);
			for (int weekColumn = 0; weekColumn < 7; weekColumn++) {

				int day = weekColumn + weekRow * 7; // 0 - 41
				// deal current month day  判断是不是当月
				if (day >= backHead && day < backHead + daysInMonth) {// 当月天
					currentDayNumber++;// 当月时间
					weeks[weekRow].cells[weekColumn] = new DayCell(
							CalendarDate.withDay(displayDate, currentDayNumber),
							DayType.CURRENT_MONTH_DAY, weekColumn, weekRow); //当前月  在本月添加一个天数
					if (isTodayMonth && currentDayNumber == todayDay) {
						todayColumn = weekColumn;
						todayRow = weekRow;
					}
					
					// The chosen date becomes DAYED. It becomes TODAY only inside this branch, so
					// today's cell is drawn red only when it is also the chosen date; otherwise it
					// stays CURRENT_MONTH_DAY.
					if (isSelectedDate(currentDayNumber, displayDate.month,
							displayDate.year)) {// 若该日期为选中日期，则变为蓝色
						CalendarDate currentDate = CalendarDate.withDay(
								displayDate, currentDayNumber);
						weeks[weekRow].cells[weekColumn] = new DayCell(
								currentDate, DayType.DAYED, weekColumn, weekRow);//选中的日期，创建蓝色cell
						
						if(todayColumn == weekColumn && todayRow==weekRow && isTodayMonth ){
							//判断当前日期是否在日历中，若在，变为红色
							weeks[weekRow].cells[weekColumn] = new DayCell(currentDate, DayType.TODAY, weekColumn, weekRow);//该日期为今天，创建cell委红色
							System.out.println(isTodayMonth+"红色"+todayColumn+","+todayRow);
						}						
					} 					
					
					// This runs last, so in the real current month any day after today becomes
					// UNREACH_DAY, even if it was chosen.
					if (currentMonthFlag && currentDayNumber > todayDay) {
						// deal current month unreach day
						weeks[weekRow].cells[weekColumn] = new DayCell(CalendarDate.withDay(displayDate, currentDayNumber), DayType.UNREACH_DAY, weekColumn, weekRow);					
					}
				} //end 当月天
				// deal pass month day
				else if (day < backHead) {// 上月天
					pastDayNumber++;// pass month day title
		
					// The previous-month day number is pastMonthDays - (backHead - day - 1). With
					// 31 days and backHead 3, slot 0 gives 29 and slot 2 gives 31. isSelectedDate
					// wraps month 0 to December of the year before.
					if (isSelectedDate(pastMonthDays-(backHead - day - 1), displayDate.month - 1,	displayDate.year)) {// 若该日期为选中日期，则变为蓝色
						CalendarDate currentDate = new CalendarDate(displayDate.year,displayDate.month - 1, pastMonthDays-(backHead - day - 1));
						weeks[weekRow].cells[weekColumn] = new DayCell(currentDate, DayType.DAYED, weekColumn, weekRow);//选中的日期，创建蓝色cell					
						System.out.println("*****************紫色2");
					}else{
						weeks[weekRow].cells[weekColumn] = new DayCell(
								new CalendarDate(displayDate.year,displayDate.month - 1,
										pastMonthDays-(backHead - day - 1)), 
										DayType.PAST_MONTH_DAY, weekColumn, weekRow);
					}
				}
				// deal next month day 下月天
				else if (day >= backHead + daysInMonth) {// next month day title
					// The label day - backHead - daysInMonth + 1 counts from 1. With backHead 3
					// and 30 days, slot 33 gives 1. A chosen next-month cell still gets
					// NEXT_MONTH_DAY, so it draws like the other trailing days.
					dayNumberFill++;					
					if (isSelectedDate(currentDayNumber, displayDate.month + 1,	displayDate.year)) {
						CalendarDate currentDate = new CalendarDate(displayDate.year,displayDate.month + 1, dayNumberFill);
						weeks[weekRow].cells[weekColumn] = new DayCell(currentDate, DayType.NEXT_MONTH_DAY, weekColumn, weekRow);					
						System.out.println("*****************紫色3");
					}else{
						weeks[weekRow].cells[weekColumn] = new DayCell(new CalendarDate(displayDate.year,
										displayDate.month + 1,
										day - backHead - daysInMonth + 1),
								DayType.NEXT_MONTH_DAY, weekColumn, weekRow);
					}
				}
			}
		}
		// Fires after every rebuild: at construction, on month changes and after an accepted tap.
		if (listener != null) {
			listener.onCalendarUpdated(displayDate);
		}
	}

	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < 6; i++) {
            if(weeks[i]!=null) weeks[i].draw(canvas);
        }
    }

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		viewHeight = 509;
		// The measured height is replaced by 509, so height / 6 is 84. With a width of 1080, width
		// / 7 is 154, so cellWidth is 154, cellHeight is 154 - 30 = 124, and the text size is 51.
		cellWidth = Math.max(viewHeight / 6, viewWidth / 7);
		cellHeight = cellWidth - cellWidth / 5;
		System.out.println(viewHeight / 6+","+viewWidth / 7);
		
		if (!sizeInitialized){
			sizeInitialized = true;
		}
		
		//字体大小的相应设置
		textPaint.setTextSize(cellWidth / 3);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float upX = event.getX();
			float upY = event.getY();
			float moveX = upX - downX;
			float moveY = upY - downY;
			System.out.println();
			// Only a down/up pair that moved less than touchSlop on both axes counts as a tap;
			// drags are ignored.
			if (Math.abs(moveX) < touchSlop && Math.abs(moveY) < touchSlop) { // 单击
				// The down position picks the cell. With cells 154 by 124, a tap at (400, 300)
				// gives column 2, row 2.
				int clickColumn = (int) (downX / cellWidth);
				int clickRow = (int) (downY / cellHeight);
				selectDay(clickColumn, clickRow);
			}
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * 用户选择了某一天
	 * @param column
	 * @param row
	 */
	private void selectDay(int column, int row) {
		// Taps to the right of column 6 or below row 5 fall outside the grid and are dropped.
		if (column >= 7 || row >= 6)
			return;
		// Writes the previous selection's saved copy back into its grid slot.
		if (selectedCell != null) {
			weeks[selectedCell.row].cells[selectedCell.column] = selectedCell;
		}

		if (weeks[row] != null) {
			
			selectedCell = new DayCell(weeks[row].cells[column].date,
					weeks[row].cells[column].type, weeks[row].cells[column].column,
					weeks[row].cells[column].row);
			CalendarDate date = weeks[row].cells[column].date;
			// Changes the grid cell's own date object, recording the tapped column as its weekday.
			date.weekday = column;
			// 假如选择了当前月份的日子
			if (date.getMonth() == displayDate.month) {
				String dataString =DateUtil.formatYmd(date);//日期字符串
				//用时间戳对比
				
				int teampNow=(int) (System.currentTimeMillis()/1000);  //当前系统时间戳
					
				//获取选择日期了时间戳
				long teampSelected =  DateUtil.parseDateToTimestamp(dataString); 
				
				// A date is accepted only if its parsed timestamp is before now and less than
				// 7*24*3600 = 604800 apart from it, in the seconds that teampNow uses. A date
				// three days back differs by 259200 and passes.
				if(teampNow>teampSelected){
					if(teampNow-teampSelected< 7*24*3600){
						if (listener != null) {
							listener.onDateSelected(date);
						}
						// Stored as year-month-day without zero padding. isSelectedDate splits
						// this string on "-" and parses the three parts in that order, so both
						// places must keep the same format.
						RecordListCSActivity.nowdate =date.getYear()+"-"+date.getMonth()+"-"+date.getDay();
						// Rebuilds the grid so the newly chosen date is drawn as DAYED.
						updateCalendar();
					}else{
						ToastUtils.showToast(context, "请选择当前时间七天以内的日期！");
					}
				}else{
					ToastUtils.showToast(context,"请选择已发生日期！");
				}
				
			}

		}
	}

	public void prevMonth() {
		// January wraps to December of the year before; this changes the static displayDate that
		// all instances share.
		if (displayDate.month == 1) {
			displayDate.month = 12;
			displayDate.year -= 1;
		} else {
			displayDate.month -= 1;
		}
		updateCalendar();
	}

	public void nextMonth() {
		if (displayDate.month == 12) {
			displayDate.month = 1;
			displayDate.year += 1;
		} else {
			displayDate.month += 1;
		}
		updateCalendar();
	}

	public void updateCalendar() {
		refreshDays();
		invalidate();
	}

	/**
	 * Month 0 and month 13 come from the neighbour-month slots and are wrapped into the year
	 * before or after. The result is false whenever nowdate is empty.
	 */
	public  Boolean isSelectedDate(int currentDayNumber,int month,int year) {
		if(month<1) {
			month=12;
			year--;
		}
		if(month>12) {
			month=1;
			year++;
		}
		
		if(StringUtils.isNotEmpty(RecordListCSActivity.nowdate) && currentDayNumber==Integer.parseInt(RecordListCSActivity.nowdate.split("-")[2])
				&& month==Integer.parseInt(RecordListCSActivity.nowdate.split("-")[1])&& year==Integer.parseInt(RecordListCSActivity.nowdate.split("-")[0])){
			return true;
		}
		return false;
	}
		
	/**
	 * Drawing uses each cell's own row and column; index is only stored.
	 */
	class WeekRow {
		public int index;
		public DayCell[] cells = new DayCell[7];

		WeekRow(int i) {
			index = i;
		}

		public void draw(Canvas canvas) {
			for (int i = 0; i < cells.length; i++) {
				if (cells[i] != null) {
					cells[i].draw(canvas);
				}

			}
		}
	}

	// 日期区域
	class DayCell {
		public DayType type;
		public int column;
		public int row;
		public CalendarDate date;

		public DayCell(CalendarDate date, DayType type, int column, int row) {
			this.date = date;
			this.type = type;
			this.column = column;
			this.row = row;
		}

		/**
		 * The switch on column has only a default case, so every column takes this same path.
		 * textPaint and highlightPaint are shared by all cells, so each case sets its colors
		 * before drawing.
		 */
		public void draw(Canvas canvas) {
			switch (column) {
			default: // case 0
				switch (type) {
				case DAYED:
					highlightPaint.setColor(Color.parseColor("#3373fe"));
					textPaint.setColor(Color.parseColor("#fffffe"));
					// Circle centred in the cell, slightly above the middle at 0.45 of the row
					// height, with a radius of cellWidth / 3, the same as the text size.
					canvas.drawCircle(
							(float) (cellWidth * (column + 0.5) +0),
							(float) (cellHeight * (row + 0.45)),
							cellWidth / 3, highlightPaint);// 半径为字体大小
					break;
				case TODAY:
					highlightPaint.setColor(Color.parseColor("#F24949"));
					// red
					textPaint.setColor(Color.parseColor("#fffffe"));
					canvas.drawCircle(
							(float) (cellWidth * (column + 0.5) + 0),
							(float) (cellHeight * (row + 0.45)),
							cellWidth / 3, highlightPaint);
					break;
				case CURRENT_MONTH_DAY:
					textPaint.setColor(Color.BLACK);
					break;
				case PAST_MONTH_DAY:
				case NEXT_MONTH_DAY:
					// The alpha byte is 00, so previous- and next-month day numbers are drawn
					// fully transparent and do not show.
					textPaint.setColor(Color.parseColor("#00ffffff"));
					break;
				case UNREACH_DAY:
					textPaint.setColor(Color.GRAY);
					break;
				}
				String sday = date.day + "";
				// Centred horizontally by half the measured text width; the baseline sits at 0.7
				// of the row height, moved up by half the width of the first character.
				canvas.drawText(
						sday,
						(float) (cellWidth * (column + 0.5) - textPaint.measureText(sday) / 2 + 0 ),
						(float) (cellHeight * (row + 0.7) - textPaint.measureText(sday, 0, 1) / 2),
						textPaint);
				break;
			}
		}
	}
}
