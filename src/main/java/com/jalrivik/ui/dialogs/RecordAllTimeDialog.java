/*
 * Lets the user pick a time-of-day range and hands it to an OnAllTimeClickListener: either one of
 * five preset spans, or a custom start and end chosen through RecordTimeDialog. onCreate inflates
 * the layout, init wires every option to onClick, and initData preselects the whole-day span so
 * submitting with no taps still yields a valid range. Each option click first calls setClickBg to
 * reset all six options and hide the custom row, then highlights the tapped option and stores
 * beginTime, endTime and name. Submit checks the stored pair before reporting it and dismissing.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;

public class RecordAllTimeDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private OnAllTimeClickListener mListener;
	private LinearLayout linear_pop;
	private LinearLayout lin_custom;
	private TextView text_day;
	private TextView text_06;
	private TextView text_612;
	private TextView text_1218;
	private TextView text_1824;
	private TextView text_custom;
	private TextView text_start_time;
	private TextView text_end_time;
	/**
	 * Times are kept as H:mm:ss strings with no leading zero on the hour, e.g. 6:00:00; custom
	 * times are the picked H:mm plus ":00".
	 */
	private String beginTime;
	private String endTime;
	/**
	 * Label returned with the range: the tapped option's text, or in custom mode the two picked
	 * times joined by "~".
	 */
	private String name;

	/**
	 * Called with start, end and label on a valid submit, or with three empty strings when the
	 * outer area is tapped.
	 */
	public interface OnAllTimeClickListener {
        void getResult(String startTime, String endTime, String paraName);
    }

	/**
	 * Leaves mListener unset; only the three-argument constructor supplies the callback that
	 * onClick invokes.
	 */
	public RecordAllTimeDialog(Context context) {
		super(context);
		this.context = context;
	}

	public RecordAllTimeDialog(Context context, OnAllTimeClickListener listener, int theme) {
		super(context, theme);
		this.context = context;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_record_all_time);
		Window win = this.getWindow();
		// Full screen width, height sized to the content.
		win.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// init must run before initData, because initData styles views that init looks up.
		init();
		initData();
	}

	public void init() {
		linear_pop = (LinearLayout) findViewById(R.id.linear_pop);
		linear_pop.setOnClickListener(this);

		lin_custom = (LinearLayout) findViewById(R.id.lin_custom);

		text_day = (TextView) findViewById(R.id.text_day);
		text_day.setOnClickListener(this);

		text_06 = (TextView) findViewById(R.id.text_06);
		text_06.setOnClickListener(this);

		text_612 = (TextView) findViewById(R.id.text_612);
		text_612.setOnClickListener(this);

		text_1218 = (TextView) findViewById(R.id.text_1218);
		text_1218.setOnClickListener(this);

		text_1824 = (TextView) findViewById(R.id.text_1824);
		text_1824.setOnClickListener(this);

		text_custom = (TextView) findViewById(R.id.text_custom);
		text_custom.setOnClickListener(this);

		text_start_time = (TextView) findViewById(R.id.text_start_time);
		text_start_time.setOnClickListener(this);

		text_end_time = (TextView) findViewById(R.id.text_end_time);
		text_end_time.setOnClickListener(this);

		findViewById(R.id.text_reset).setOnClickListener(this);
		findViewById(R.id.text_submit).setOnClickListener(this);

	}

	private void initData() {
		setClickBg();
		text_day.setTextColor(Color.parseColor("#0099FF"));
		text_day.setBackgroundResource(R.mipmap.dialog_record_all_time_time_choosed_bg);
		// Same state as the text_day branch of onClick, but the label is a literal rather than the
		// view's text.
		beginTime = "0:00:00";
		endTime = "23:59:59";
		name = "全天";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_pop:
			// Empty strings let the caller tell a tap on the outer area apart from a real
			// selection.
			mListener.getResult("", "", "");
			dismiss();
			break;
		case R.id.text_day:
			setClickBg();
			text_day.setTextColor(Color.parseColor("#0099FF"));
			text_day.setBackgroundResource(R.mipmap.dialog_record_all_time_time_choosed_bg);
			beginTime = "0:00:00";
			endTime = "23:59:59";
			name = text_day.getText().toString();
			break;
		case R.id.text_06:
			setClickBg();
			text_06.setTextColor(Color.parseColor("#0099FF"));
			text_06.setBackgroundResource(R.mipmap.dialog_record_all_time_time_choosed_bg);
			beginTime = "0:00:00";
			endTime = "6:00:00";
			name = text_06.getText().toString();
			break;
		case R.id.text_612:
			setClickBg();
			text_612.setTextColor(Color.parseColor("#0099FF"));
			text_612.setBackgroundResource(R.mipmap.dialog_record_all_time_time_choosed_bg);
			beginTime = "6:00:00";
			endTime = "12:00:00";
			name = text_612.getText().toString();
			break;
		case R.id.text_1218:
			setClickBg();
			text_1218.setTextColor(Color.parseColor("#0099FF"));
			text_1218.setBackgroundResource(R.mipmap.dialog_record_all_time_time_choosed_bg);
			beginTime = "12:00:00";
			endTime = "18:00:00";
			name = text_1218.getText().toString();
			break;
		case R.id.text_1824:
			setClickBg();
			text_1824.setTextColor(Color.parseColor("#0099FF"));
			text_1824.setBackgroundResource(R.mipmap.dialog_record_all_time_time_choosed_bg);
			beginTime = "18:00:00";
			endTime = "23:59:59";
			name = text_1824.getText().toString();
			break;
		case R.id.text_custom:
			setClickBg();
			// setClickBg has just hidden the custom row, so it is shown again here.
			lin_custom.setVisibility(View.VISIBLE);
			text_custom.setTextColor(Color.parseColor("#0099FF"));
			text_custom.setBackgroundResource(R.mipmap.dialog_record_all_time_time_choosed_bg);
			// Cleared so that submit is refused until both pickers have filled them in.
			beginTime = "";
			endTime = "";
			name = text_custom.getText().toString();
			break;
		case R.id.text_start_time:
			// Start and end pickers share chooseTime; 1 writes the start, 2 writes the end.
			chooseTime(1);
			break;
		case R.id.text_end_time:
			chooseTime(2);
			break;
		case R.id.text_reset:
			// Restores the same selection as initData.
			setClickBg();
			text_day.setTextColor(Color.parseColor("#0099FF"));
			text_day.setBackgroundResource(R.mipmap.dialog_record_all_time_time_choosed_bg);
			beginTime = "0:00:00";
			endTime = "23:59:59";
			name = text_day.getText().toString();
			break;
		case R.id.text_submit:
			// Catches custom mode when one or both times have not been picked yet.
			if (StringUtils.isEmpty(beginTime) || StringUtils.isEmpty(endTime)){
				ToastUtil.MyToast(context, "请筛选时间！");
				return;
			}
			// Compares the values DateUtil.getDateToTime5 gives for the two strings; an end equal
			// to the start is also rejected, e.g. 9:30:00 to 9:30:00.
			if (DateUtil.getDateToTime5(endTime) <= DateUtil.getDateToTime5(beginTime)) {
				ToastUtil.MyToast(context, "结束时间要大于开始时间！");
				return;
			}
			// In custom mode the option text is replaced by the picked times, e.g. 8:05 and 17:30
			// give "8:05~17:30".
			if (name.equals(text_custom.getText().toString())) {
				name = text_start_time.getText().toString() + "~" + text_end_time.getText().toString();
			}
			mListener.getResult(beginTime, endTime, name);
			dismiss();
			break;
		}
	}

	/**
	 * Puts all six options back to the normal colour and background and hides the custom row, so
	 * after a branch highlights one option, only that one stands out.
	 */
	private void setClickBg() {
		text_day.setTextColor(Color.parseColor("#303233"));
		text_06.setTextColor(Color.parseColor("#303233"));
		text_612.setTextColor(Color.parseColor("#303233"));
		text_1218.setTextColor(Color.parseColor("#303233"));
		text_1824.setTextColor(Color.parseColor("#303233"));
		text_custom.setTextColor(Color.parseColor("#303233"));

		text_day.setBackgroundResource(R.drawable.activity_choose_area_search_shape);
		text_06.setBackgroundResource(R.drawable.activity_choose_area_search_shape);
		text_612.setBackgroundResource(R.drawable.activity_choose_area_search_shape);
		text_1218.setBackgroundResource(R.drawable.activity_choose_area_search_shape);
		text_1824.setBackgroundResource(R.drawable.activity_choose_area_search_shape);
		text_custom.setBackgroundResource(R.drawable.activity_choose_area_search_shape);
		lin_custom.setVisibility(View.GONE);
	}

	/**
	 * Opens a RecordTimeDialog whose callback writes the picked H:mm into the label and the
	 * matching time field; e.g. picking 14:05 for type 1 sets beginTime to "14:05:00". The
	 * callback ignores the tab argument.
	 */
	private void chooseTime(final int type) {
		RecordTimeDialog.OnTimeClickListener listener = new RecordTimeDialog.OnTimeClickListener() {
			
			@Override
			public void getText(String s, String tab) {
				if (type == 1) {
					text_start_time.setText(s);
					beginTime = s + ":00";
				} else if (type == 2) {
					text_end_time.setText(s);
					endTime = s + ":00";
				}
			}
		};
		RecordTimeDialog dialog = new RecordTimeDialog(context, listener, R.style.auth_dialog);
		Window window = dialog.getWindow();
		// The picker slides up from the bottom, using the mystyle animation.
		window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
		dialog.show();
	}

}
