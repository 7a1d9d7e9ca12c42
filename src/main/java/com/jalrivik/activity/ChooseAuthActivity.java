/*
 * Shows a filtered copy of FragmentLife.authlist and returns the tapped AuthInfoBean to the caller
 * under the key "authlist" with result code 200. Entries are chosen once in initDate: status 1,
 * cardtype below 6 and lockstatus 0. The back control closes the screen with a slide animation.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.R;
import com.jalrivik.adapter.KeyAuthAdapter;
import com.jalrivik.fragment.FragmentLife;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.MyListView;

import java.io.Serializable;
import java.util.ArrayList;

public class ChooseAuthActivity extends UIActivity implements View.OnClickListener {

	private TextView title_text;
	private LinearLayout linear_left;

	/**
	 * Must be assigned in onCreate before initView runs, because the adapter and the back handler
	 * both use it.
	 */
	private Context mContext;
	ArrayList<AuthInfoBean> authlist = new ArrayList<AuthInfoBean>();
	private MyListView lv_authlist;
	private KeyAuthAdapter adapter;
	private static final String TAG = "ChooseAuthActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_auth);

		mContext = this;
		
		initView();
		initDate();
	}
	
	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("选择授权");
		
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		lv_authlist = (MyListView) findViewById(R.id.lv_authlist);
		
		adapter = new KeyAuthAdapter(authlist, mContext);
		lv_authlist.setAdapter(adapter);
		lv_authlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent= new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("authlist", (Serializable) authlist.get(position));
				intent.putExtras(bundle);
				// The caller receives code 200 and reads the AuthInfoBean stored under "authlist".
				setResult(200, intent);
				finish();
			}
		});
	}
	
	private void initDate() {
		// Copies matching entries once at creation, so later changes to FragmentLife.authlist do
		// not show here. For example, an entry with cardtype 6 or lockstatus 1 is skipped.
		for (int i = 0; i < FragmentLife.authlist.size(); i++) {
			if (FragmentLife.authlist.get(i).getStatus() == 1 && FragmentLife.authlist.get(i).getCardtype()< 6
					&& FragmentLife.authlist.get(i).getLockstatus() == 0) {
				authlist.add(FragmentLife.authlist.get(i));
			}
		}
		adapter.notifyDataSetChanged();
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
