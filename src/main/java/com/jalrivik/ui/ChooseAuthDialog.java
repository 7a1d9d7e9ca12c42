/*
 * Full-width single-wheel picker over a list of AuthInfo entries that returns the chosen position
 * through OnAuthChosenListener. onCreate sets the layout and stretches the window to full width.
 * bindViews must run before initData, because initData sets the adapter on the wheel that
 * bindViews looks up. The wheel's change callback keeps index current; submit reports it with code
 * 2, cancel reports 0 with code 1, and both dismiss.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.adapter.ArrayWheelAdapter;
import com.jalrivik.model.AuthInfo;

import java.util.ArrayList;

public class ChooseAuthDialog extends Dialog implements OnWheelChangedListener, View.OnClickListener {

	private Context context;
	private ArrayList<AuthInfo> authList;
	private OnAuthChosenListener listener;

	/**
	 * Starts at 0, so submitting without scrolling selects the first entry.
	 */
	private int index = 0;

	private TextView cancel;
	private TextView tv_sumbit;
	private WheelView wv;

	private String[] labels;

	public ChooseAuthDialog(Context context, OnAuthChosenListener listener, int theme,
			ArrayList<AuthInfo> authList) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		this.authList = authList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_choose_auth);
		Window window = this.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bindViews();
		initData();
	}

	public void bindViews() {
		cancel = (TextView) findViewById(R.id.text_cancel);
		tv_sumbit = (TextView) findViewById(R.id.text_submit);

		wv = (WheelView) findViewById(R.id.id_wheel);
		cancel.setOnClickListener(this);
		tv_sumbit.setOnClickListener(this);
		wv.addChangingListener(this);
		wv.setCyclic(false);
	}

	private void initData() {
		labels = new String[authList.size()];
		for (int i = 0; i < authList.size(); i++) {
			// Each label is the entry's name and detail joined by one space, e.g. name "A" and
			// detail "B" give "A B". Labels follow authList order, so the reported index is a
			// position in that list.
			labels[i] = authList.get(i).getName() + " " + authList.get(i).getDetail();
		}
		wv.setViewAdapter(new ArrayWheelAdapter(context, labels));
		wv.setVisibleItems(7);
	}

	public interface OnAuthChosenListener {
		/**
		 * group is the wheel position on submit and 0 on cancel; code is 2 for submit and 1 for
		 * cancel.
		 */
		public void onAuthChosen(int group, int code);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.text_submit:
			listener.onAuthChosen(index, 2);
			dismiss();
			break;

		case R.id.text_cancel:
			listener.onAuthChosen(0, 1);
			dismiss();
			break;

		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		index = newValue;
	}
}
