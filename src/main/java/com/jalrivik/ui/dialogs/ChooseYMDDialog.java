package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.ui.wheelview.ArrayWheelAdapter;
import com.jalrivik.ui.wheelview.OnWheelChangedListener;
import com.jalrivik.ui.wheelview.WheelView;

import java.util.Calendar;

/**
 * Year, month and day wheels, starting at today. Submit reports the date as yyyy-MM-dd (the form
 * DateUtil.parseDateToTimestamp reads) and as a yyyy年MM月dd日 label; cancel reports nothing.
 */
public class ChooseYMDDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {
	private Context mContext;
	private OnYMDClickListener mListener;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private String[] years;
	private String[] months;
	private String[] days;

	public interface OnYMDClickListener {
		void getText(String content, String name);
	}

	public ChooseYMDDialog(Context context, OnYMDClickListener listener, int theme) {
		super(context, theme);
		mContext = context;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_choose_ymd);
		Window win = this.getWindow();
		win.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		init();
	}

	public void init() {
		TextView text_cancel = (TextView) findViewById(R.id.text_cancel);
		TextView text_submit = (TextView) findViewById(R.id.text_submit);
		text_cancel.setOnClickListener(this);
		text_submit.setOnClickListener(this);

		wv_year = (WheelView) findViewById(R.id.wv_year);
		wv_month = (WheelView) findViewById(R.id.wv_month);
		wv_day = (WheelView) findViewById(R.id.wv_day);

		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		// Ten years back and one ahead of the current year.
		years = new String[12];
		for (int i = 0; i < years.length; i++) {
			years[i] = String.valueOf(year - 10 + i);
		}
		months = new String[12];
		for (int i = 0; i < months.length; i++) {
			months[i] = two(i + 1);
		}
		wv_year.setViewAdapter(new ArrayWheelAdapter<String>(mContext, years));
		wv_month.setViewAdapter(new ArrayWheelAdapter<String>(mContext, months));
		wv_year.setCyclic(false);
		wv_month.setCyclic(true);
		wv_day.setCyclic(true);
		wv_year.setVisibleItems(7);
		wv_month.setVisibleItems(7);
		wv_day.setVisibleItems(7);
		wv_year.setCurrentItem(10);
		wv_month.setCurrentItem(now.get(Calendar.MONTH));
		updateDays();
		wv_day.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);

		wv_year.addChangingListener(this);
		wv_month.addChangingListener(this);
	}

	/** Refills the day wheel with the days of the chosen month, keeping the day where it still exists. */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Integer.parseInt(years[wv_year.getCurrentItem()]), wv_month.getCurrentItem(), 1);
		int count = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		int current = days == null ? 0 : wv_day.getCurrentItem();
		days = new String[count];
		for (int i = 0; i < count; i++) {
			days[i] = two(i + 1);
		}
		wv_day.setViewAdapter(new ArrayWheelAdapter<String>(mContext, days));
		wv_day.setCurrentItem(Math.min(current, count - 1));
	}

	private static String two(int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_cancel:
			dismiss();
			break;
		case R.id.text_submit:
			String y = years[wv_year.getCurrentItem()];
			String m = months[wv_month.getCurrentItem()];
			String d = days[wv_day.getCurrentItem()];
			mListener.getText(y + "-" + m + "-" + d, y + "年" + m + "月" + d + "日");
			dismiss();
			break;
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == wv_year || wheel == wv_month) {
			updateDays();
		}
	}
}
