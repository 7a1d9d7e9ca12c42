/*
 * Shows the "notice" entry of a map as indented text with yes and no buttons. Both buttons report
 * resultValue to NoticeListener, yes with 200 and no with 300, and then dismiss. After layout,
 * NoticeLayoutListener reads the package-visible noticeText and context to set the text view's
 * height.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.util.StringUtils;

import java.util.Map;

public class NoticeDialog extends Dialog implements View.OnClickListener {
	private Button yesButton;
	private Button noButton;
	TextView noticeText;
	private String resultValue = "1";
	
	Context context;
	 private NoticeListener listener;
	private Map<String, String> noticeData;

	public NoticeDialog(Context context,NoticeListener listener, int theme, Map<String, String> noticeData) {
		super(context, theme);
		this.context=context;
		this.listener = listener;
		this.noticeData = noticeData;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_notice);
		initViews();
	}

	public void initViews() {
		noticeText = (TextView) findViewById(R.id.text_notice);
		yesButton = (Button) findViewById(R.id.btn_yes);
		yesButton.setOnClickListener(this);
		noButton = (Button) findViewById(R.id.btn_not);
		noButton.setOnClickListener(this);
		String noticeContent = noticeData.get("notice");
		// If the entry is missing or fails StringUtils.isValidString, the layout's own text stays.
		// The leading spaces indent the first line.
		if (StringUtils.isValidString(noticeContent)) {
			noticeText.setText("        "+noticeContent);
		}
		// The height can only be judged once the view is measured, so the adjustment waits for a
		// global layout callback.
		noticeText.getViewTreeObserver().addOnGlobalLayoutListener(new NoticeLayoutListener(this));
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_not:
			listener.onNoticeResult(resultValue, 300);
			this.dismiss();
			break;
		case R.id.btn_yes:
			listener.onNoticeResult(resultValue, 200);
			this.dismiss();
			break;
		}

	}

	
	public interface NoticeListener {
		public void onNoticeResult(String result,int action);
	}
	
}
