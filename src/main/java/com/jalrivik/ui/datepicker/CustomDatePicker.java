package com.jalrivik.ui.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 日期（可选时、分）选择对话框：在 begin～end 间选择，确定后回调所选时间戳（毫秒）
 */
public class CustomDatePicker {

	public interface Callback {
		void onTimeSelected(long timestamp);
	}

	private final Context mContext;
	private final Callback mCallback;
	private final long mBeginTime;
	private final long mEndTime;
	private boolean mCancelable = true;
	private boolean mCanShowPreciseDay = true;
	private boolean mCanShowPreciseTime = true;
	private boolean mScrollLoop = true;
	private boolean mCanShowAnim = true;

	public CustomDatePicker(Context context, Callback callback, long beginTimestamp, long endTimestamp) {
		mContext = context;
		mCallback = callback;
		mBeginTime = beginTimestamp;
		mEndTime = endTimestamp;
	}

	public void setCancelable(boolean cancelable) {
		mCancelable = cancelable;
	}

	/** false：只选年、月 */
	public void setCanShowPreciseDay(boolean canShowPreciseDay) {
		mCanShowPreciseDay = canShowPreciseDay;
	}

	/** true：还选时、分 */
	public void setCanShowPreciseTime(boolean canShowPreciseTime) {
		mCanShowPreciseTime = canShowPreciseTime;
	}

	public void setScrollLoop(boolean canLoop) {
		mScrollLoop = canLoop;
	}

	public void setCanShowAnim(boolean canShowAnim) {
		mCanShowAnim = canShowAnim;
	}

	/** 以 dateStr（yyyy-MM-dd，或带 HH:mm）为初始值弹出 */
	public void show(String dateStr) {
		long time = DateFormatUtils.str2Long(dateStr, mCanShowPreciseTime);
		if (time < 0) {
			time = DateFormatUtils.str2Long(dateStr, !mCanShowPreciseTime);
		}
		if (time < mBeginTime || time < 0) {
			time = mBeginTime;
		} else if (time > mEndTime) {
			time = mEndTime;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);

		final Dialog dialog = new Dialog(mContext);
		dialog.setCancelable(mCancelable);
		LinearLayout root = new LinearLayout(mContext);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);

		final DatePicker datePicker = new DatePicker(mContext, null, 0, android.R.style.Widget_DatePicker);
		datePicker.setCalendarViewShown(false);
		datePicker.setSpinnersShown(true);
		datePicker.setMinDate(mBeginTime);
		datePicker.setMaxDate(mEndTime);
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		if (!mCanShowPreciseDay) {
			int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
			View day = dayId == 0 ? null : datePicker.findViewById(dayId);
			if (day != null) {
				day.setVisibility(View.GONE);
			}
		}
		root.addView(datePicker);

		final TimePicker timePicker = new TimePicker(mContext);
		timePicker.setIs24HourView(true);
		timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setMinute(calendar.get(Calendar.MINUTE));
		timePicker.setVisibility(mCanShowPreciseTime ? View.VISIBLE : View.GONE);
		root.addView(timePicker);
		setLoop(root);

		LinearLayout buttons = new LinearLayout(mContext);
		Button cancel = new Button(mContext);
		cancel.setText("取消");
		cancel.setOnClickListener(v -> dialog.dismiss());
		Button ok = new Button(mContext);
		ok.setText("确定");
		ok.setOnClickListener(v -> {
			Calendar selected = Calendar.getInstance();
			selected.clear();
			selected.set(datePicker.getYear(), datePicker.getMonth(),
					mCanShowPreciseDay ? datePicker.getDayOfMonth() : 1);
			if (mCanShowPreciseTime) {
				selected.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
				selected.set(Calendar.MINUTE, timePicker.getMinute());
			}
			dialog.dismiss();
			if (mCallback != null) {
				mCallback.onTimeSelected(selected.getTimeInMillis());
			}
		});
		buttons.addView(cancel);
		buttons.addView(ok);
		root.addView(buttons);

		dialog.setContentView(root);
		if (!mCanShowAnim && dialog.getWindow() != null) {
			dialog.getWindow().setWindowAnimations(0);
		}
		dialog.show();
	}

	private void setLoop(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof NumberPicker) {
				((NumberPicker) child).setWrapSelectorWheel(mScrollLoop);
			} else if (child instanceof ViewGroup) {
				setLoop((ViewGroup) child);
			}
		}
	}
}
