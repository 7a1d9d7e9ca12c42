/*
 * Picks a time of day with three wheels (half-day, hour 0 to 11, minute 00 to 59) and returns it
 * as H:mm through OnTimeClickListener. onChanged copies each wheel's current item into type, hour
 * or min, and submit joins them, adding 12 to the hour for the second half-day entry. The defaults
 * equal each wheel's first item, so submitting without scrolling returns "0:00".
 */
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

public class RecordTimeDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {
	private Context mContext;
	private OnTimeClickListener mListener;
	private TextView text_cancel;
	private TextView text_submit;
	private WheelView wv_type;
	private WheelView wv_hour;
	private WheelView wv_min;
	/**
	 * Defaults must match item 0 of each wheel, because onChanged only runs after a wheel moves.
	 */
	private String type = "上午";
	private String hour = "0";
	private String min = "00";
	private String time;// 返回结果
	private String[] types;
	private String[] hours;
	private String[] mins;

	public interface OnTimeClickListener {
        void getText(String s, String tab);
    }

	public RecordTimeDialog(Context context) {
		super(context);
		mContext = context;
	}

	public RecordTimeDialog(Context context, OnTimeClickListener listener, int theme) {
		super(context, theme);
		mContext = context;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_record_time);
		Window win = this.getWindow();
		win.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		init();
	}

	public void init() {
		text_cancel = (TextView) findViewById(R.id.text_cancel);
		text_submit = (TextView) findViewById(R.id.text_submit);
		text_cancel.setOnClickListener(this);
		text_submit.setOnClickListener(this);

		wv_type = (WheelView) findViewById(R.id.wv_type);
		wv_hour = (WheelView) findViewById(R.id.wv_hour);
		wv_min = (WheelView) findViewById(R.id.wv_min);

		wv_type.addChangingListener(this);
		wv_hour.addChangingListener(this);
		wv_min.addChangingListener(this);
		wv_type.setCyclic(false);
		// Hour and minute wrap around; the two-entry half-day wheel does not.
		wv_min.setCyclic(true);
		wv_hour.setCyclic(true);

		types = new String[] { "上午", "下午" };
		// Hours are 0 to 11 without padding; the half-day wheel supplies the other twelve.
		hours = new String[12];
		for (int i = 0; i < hours.length; i++) {
			hours[i] = String.valueOf(i);
		}
		mins = new String[60];
		for (int i = 0; i < mins.length; i++) {
			// Minutes are zero-padded to two digits, e.g. 5 becomes "05".
			if (i < 10) {
				mins[i] = "0" + String.valueOf(i);
			} else {
				mins[i] = String.valueOf(i);
			}
		}
		wv_hour.setViewAdapter(new ArrayWheelAdapter<String>(mContext, hours));
		wv_min.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mins));
		wv_type.setViewAdapter(new ArrayWheelAdapter<String>(mContext, types));
		wv_type.setVisibleItems(7);
		wv_hour.setVisibleItems(7);
		wv_min.setVisibleItems(7);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_cancel:
			dismiss();
			break;
		case R.id.text_submit:
			if (type.equals("上午")) {
				// Example: hour "3" and min "07" give "3:07" for the first entry and "15:07" for
				// the second.
				time = hour + ":" + min ;
			} else if (type.equals("下午")) {
				time = (Integer.parseInt(hour) + 12) + ":" + min ;
			}
			// The tab argument is always "1".
			mListener.getText(time, "1");
			dismiss();
			break;
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Reads the wheel's current item rather than newValue, and maps it back through the same
		// array the adapter shows.
		if (wheel == wv_hour) {
			int currentItem = wv_hour.getCurrentItem();
			hour = hours[currentItem];
		} else if (wheel == wv_min) {
			int currentItem = wv_min.getCurrentItem();
			min = mins[currentItem];
		} else if (wheel == wv_type) {
			int currentItem = wv_type.getCurrentItem();
			type = types[currentItem];
		}
	}

}
