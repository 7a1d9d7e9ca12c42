/*
 * Shows a month calendar in a ViewPager backed by three MyCalendar views and reports a tapped day
 * through OnCalendarClickListener. The pager starts at page 498, and mCurrentIndex remembers the
 * last selected page. On each page change, measureDirection compares the new position with
 * mCurrentIndex to get the slide direction, and updateCalendarView tells the view at position
 * modulo 3 to slide that way. MyCalendar calls changeDate to record the displayed month and set
 * the title; clickDate accepts only days in that month.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalrivik.activity.R;
import com.jalrivik.adapter.CalendarViewAdapter;
import com.jalrivik.model.CustomDate;
import com.jalrivik.ui.views.MyCalendar;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.StringUtils;

public class RecordCalendarDialog extends Dialog implements View.OnClickListener, MyCalendar.OnCellClickListener {
	private Context context;
	private OnCalendarClickListener mListener;
	private LinearLayout linear_pop;
	private ViewPager mViewPager;
	private CalendarViewAdapter<MyCalendar> adapter;
	private MyCalendar[] mShowViews;
	/**
	 * 滑动的方向
	 */
	enum SildeDirection {
		RIGHT, LEFT, NO_SILDE;
	}
	/**
	 * Set by measureDirection and reset to NO_SILDE after each use in updateCalendarView.
	 */
	private SildeDirection mDirection = SildeDirection.NO_SILDE;
	/**
	 * Starting date handed to every MyCalendar; init replaces an empty value with today.
	 */
	private String date = "";
	/**
	 * Month currently on screen, written by changeDate; -1 until the first call.
	 */
	private int nowmonth = -1;

	/**
	 * Must equal the pager's starting item; e.g. a swipe to 499 reads as RIGHT, and view 499 % 3 =
	 * 1 slides right.
	 */
	private int mCurrentIndex = 498;
	private TextView monthText;
	private ImageButton preImgBtn, nextImgBtn;

	public interface OnCalendarClickListener {
        void getResult(String date,int type);
    }

	public RecordCalendarDialog(Context context) {
		super(context);
		this.context = context;
	}

	public RecordCalendarDialog(Context context, OnCalendarClickListener listener, int theme, String date) {
		super(context, theme);
		this.context = context;
		mListener = listener;
		this.date = date;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_record_calendar);
		Window win = this.getWindow();
		win.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		init();
	}

	public void init() {
		linear_pop = (LinearLayout) findViewById(R.id.linear_pop);
		linear_pop.setOnClickListener(this);

		mViewPager = (ViewPager) findViewById(R.id.vp_calendar);
		preImgBtn = (ImageButton) findViewById(R.id.btnPreMonth);
		nextImgBtn = (ImageButton) findViewById(R.id.btnNextMonth);
		monthText = (TextView) findViewById(R.id.tvCurrentMonth);
		preImgBtn.setOnClickListener(this);
		nextImgBtn.setOnClickListener(this);

		if (StringUtils.isEmpty(date)) {
			// Current time in seconds, narrowed to int for DateUtil.formatDate.
			date = DateUtil.formatDate((int) (System.currentTimeMillis() / 1000));
		}
		
		// Three views are reused across all pages, and each starts at the same date.
		MyCalendar[] views = new MyCalendar[3];
		for (int i = 0; i < views.length; i++) {
			views[i] = new MyCalendar(context, this, date);
		}
		adapter = new CalendarViewAdapter<MyCalendar>(views);
		setViewPager();
	}

	private void setViewPager() {
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(498);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				measureDirection(position);
				updateCalendarView(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void measureDirection(int position) {

		if (position > mCurrentIndex) {
			mDirection = SildeDirection.RIGHT;

		} else if (position < mCurrentIndex) {
			mDirection = SildeDirection.LEFT;
		}
		mCurrentIndex = position;
	}

	private void updateCalendarView(int position) {
		mShowViews = adapter.getAllItems();
		if (mDirection == SildeDirection.RIGHT) {
			// Example: moving back to 497 picks view 497 % 3 = 2 and calls leftSlide.
			mShowViews[position % mShowViews.length].rightSlide();
		} else if (mDirection == SildeDirection.LEFT) {
			mShowViews[position % mShowViews.length].leftSlide();
		}
		mDirection = SildeDirection.NO_SILDE;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_pop:
			dismiss();
			break;
		case R.id.btnPreMonth:
			// Changing the item fires onPageSelected, so the buttons follow the same path as a
			// swipe.
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
			break;
		case R.id.btnNextMonth:
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			break;
		}
	}

	@Override
	public void clickDate(CustomDate date) {
		// A tapped date from another month is ignored, and the dialog stays open.
		if (date.month == nowmonth) {
			this.date = DateUtil.formatYmd(date);
			// The type argument is always 0 here.
			mListener.getResult(this.date, 0);
			dismiss();
		}
	}

	@Override
	public void changeDate(CustomDate date) {
		nowmonth = date.month;
		// Title is the month from DateUtil.numberToWords, then the year.
		monthText.setText(DateUtil.numberToWords(date.month) + "月 " + date.year);
	}

}
