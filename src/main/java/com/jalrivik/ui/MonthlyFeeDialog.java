/*
 * Shows five fee rows in a full-width dialog. Tapping row n reports n, from 1 to 5, as the fee
 * argument to MonthlyFeeListener with an empty reason, then dismisses. Views are looked up and
 * wired in initViews, which onCreate calls after setting the layout and window size.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

public class MonthlyFeeDialog extends Dialog implements View.OnClickListener {
	private MonthlyFeeListener listener;
	private TextView titleText;
	private LinearLayout fee1Layout;
	private LinearLayout fee2Layout;
	private LinearLayout fee3Layout;
	private LinearLayout fee4Layout;
	private LinearLayout fee5Layout;

	private Context context;

	public MonthlyFeeDialog(Context context, MonthlyFeeListener listener,
			int theme) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_monthly_fee);
		// Applied after setContentView: the width fills the parent and the height wraps the rows.
		getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		initViews();
	}

	public void initViews() {
		titleText = (TextView) findViewById(R.id.text_title);

		fee1Layout = (LinearLayout) findViewById(R.id.lin_fee_1);
		fee2Layout = (LinearLayout) findViewById(R.id.lin_fee_2);
		fee3Layout = (LinearLayout) findViewById(R.id.lin_fee_3);
		fee4Layout = (LinearLayout) findViewById(R.id.lin_fee_4);
		fee5Layout = (LinearLayout) findViewById(R.id.lin_fee_5);

		fee1Layout.setOnClickListener(this);
		fee2Layout.setOnClickListener(this);
		fee3Layout.setOnClickListener(this);
		fee4Layout.setOnClickListener(this);
		fee5Layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The row number itself is the reported value; the third row, for example, sends ("", 3).
		// The listener is left to map it to an amount.
		case R.id.lin_fee_1:
			listener.onFeeSelected("", 1);
			this.dismiss();
			break;
		case R.id.lin_fee_2:
			listener.onFeeSelected("", 2);
			this.dismiss();
			break;
		case R.id.lin_fee_3:
			listener.onFeeSelected("", 3);
			this.dismiss();
			break;
		case R.id.lin_fee_4:
			listener.onFeeSelected("", 4);
			this.dismiss();
			break;
		case R.id.lin_fee_5:
			listener.onFeeSelected("", 5);
			this.dismiss();
			break;

		}

	}

	public interface MonthlyFeeListener {
		public void onFeeSelected(String reason, int fee);
	}

}
