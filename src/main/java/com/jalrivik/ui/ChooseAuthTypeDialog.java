/*
 * Single-wheel picker over OrgInfo entries labelled by name that returns the chosen position
 * through OnAuthTypePickListener. It inflates the same layout as the auth picker, and onCreate
 * stretches the window to full width. bindViews looks up and wires the wheel before initData fills
 * it. onChanged stores the wheel position in index; submit passes it with code 2, cancel passes 0
 * with code 1, and both dismiss.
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
import com.jalrivik.model.OrgInfo;

import java.util.ArrayList;

public class ChooseAuthTypeDialog extends Dialog implements OnWheelChangedListener, View.OnClickListener {

	private Context context;
	private ArrayList<OrgInfo> typeList;
	private OnAuthTypePickListener listener;

	/**
	 * Starts at 0, so submitting without scrolling selects the first entry. The index refers to
	 * typeList order because the labels are built in that order.
	 */
	private int index = 0;

	private TextView cancel;
	private TextView tv_sumbit;
	private WheelView wv;

	private String[] labels;

	public ChooseAuthTypeDialog(Context context, OnAuthTypePickListener listener, int theme,
			ArrayList<OrgInfo> typeList) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		this.typeList = typeList;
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
		labels = new String[typeList.size()];
		for (int i = 0; i < typeList.size(); i++) {
			labels[i] = typeList.get(i).getName();
		}
		wv.setViewAdapter(new ArrayWheelAdapter(context, labels));
		wv.setVisibleItems(7);
	}

	public interface OnAuthTypePickListener {
		/**
		 * group is the list position on submit and 0 on cancel; code is 2 for submit and 1 for
		 * cancel.
		 */
		public void onAuthTypePicked(int group, int code);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.text_submit:
			listener.onAuthTypePicked(index, 2);
			dismiss();
			break;

		case R.id.text_cancel:
			listener.onAuthTypePicked(0, 1);
			dismiss();
			break;

		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		index = newValue;
	}
}
