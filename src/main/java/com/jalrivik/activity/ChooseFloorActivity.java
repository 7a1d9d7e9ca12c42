/*
 * Lists the floors passed in the "floors" extra plus a "其他" entry. A tap writes the choice
 * straight into RoomCustomActivity's static edit_floor and text_croom views and closes, without
 * setting any result. It therefore depends on those static views already being set when an item is
 * tapped.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.R;
import com.jalrivik.adapter.ChooseFloorAdapter;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.MyListView;

import java.util.ArrayList;

public class ChooseFloorActivity extends UIActivity implements View.OnClickListener {
	private TextView title_text;
	private LinearLayout linear_left;

	private ChooseFloorAdapter adapter;

	private Context mContext;
	private MyListView mylv;
	ArrayList<String> floors = new ArrayList<String>();
	private static final String TAG = "ChooseFloorActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_floor);

		mContext = this;
		initView();
		initData();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("选择楼层");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);

		mylv = (MyListView) findViewById(R.id.mylv);
		adapter = new ChooseFloorAdapter(floors, mContext);
		mylv.setAdapter(adapter);
		mylv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Writes into another activity's static views, so those must be non-null when a
				// row is tapped.
				RoomCustomActivity.edit_floor.setText(floors.get(position));
				// For "其他", the room label is just the room text. Otherwise it is floor plus room,
				// for example floor "3" and room "01" give "301".
				if (floors.get(position).equals("其他")) {
					RoomCustomActivity.text_croom.setText(RoomCustomActivity.edit_room.getText()
							.toString());
				} else {
					RoomCustomActivity.text_croom.setText(floors.get(position)
							+ RoomCustomActivity.edit_room.getText().toString());
				}
				finish();
			}
		});
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// Without the extra the list stays empty, and "其他" is not added either.
		if (bundle != null && bundle.containsKey("floors")) {
			floors.addAll(bundle.getStringArrayList("floors"));
			// The check keeps "其他" from appearing twice when the caller already included it.
			if (!floors.contains("其他")) {
				floors.add("其他");
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			((Activity) mContext).overridePendingTransition(
					R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();
			break;

		}
	}
}
