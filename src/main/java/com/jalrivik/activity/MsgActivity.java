/*
 * Shows the locally stored messages of the logged-in user, newest first, and clears every unread
 * indicator. onCreate builds the list, and initDate reads the userId from the UserLogin
 * preferences, loads that user's msglog rows through SQLHelper and marks them read. setMsgHint
 * then zeroes the preference counters, hides the badge views held in static fields of FragmentMe
 * and MainActivity, and sets the msginfo count to 0. setMsgHint uses sharedPre and userId, so it
 * has to run after initDate.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.adapter.MsgAdapter;
import com.jalrivik.fragment.FragmentMe;
import com.jalrivik.model.MsgBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.MsgUtil;
import com.jalrivik.util.SQLHelper;

import java.util.ArrayList;
import java.util.List;

public class MsgActivity extends UIActivity implements View.OnClickListener {

	private static final String TAG = "MsgActivity";
	private Context mContext;
	private TextView title_text;
	
	private MyListView lv_msglist;

	private LinearLayout linear_left;
	
	private SharedPreferences sharedPre;

	private String userId;
	
	private MsgAdapter adapter;

	private ArrayList<MsgBean> msgs = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg);
		mContext = MsgActivity.this;

		initView();

		initDate();
		
		setMsgHint();
	}
	
	private void initView(){
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("消息中心");
		
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		
		lv_msglist = (MyListView) findViewById(R.id.lv_msglist);
		// The footer is hidden because all messages are loaded in one query and there is no
		// paging.
		lv_msglist.hideFooterView();
		adapter = new MsgAdapter(msgs, mContext);
		lv_msglist.setAdapter(adapter);
	}

	private void initDate() {
		sharedPre = mContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		userId = sharedPre.getString("userId", "");
		
		// Single quotes in userId are doubled so the value stays inside the SQL string literal;
		// with no stored userId the query matches rows whose userId is empty.
		String sql = "select * from msglog where userId = '" + userId.replace("'", "''") + "' ORDER BY time DESC";
		List<MsgBean> list = SQLHelper.getMsgInfo(sql, mContext);
		msgs.addAll(list);
		adapter.notifyDataSetChanged();
		// 更新未读状态为已读
		MsgUtil.upateReadMessage(mContext);
	}
	
	// 设置消息数为0
	private void setMsgHint(){
		SharedPreferences.Editor editor = sharedPre.edit();
		editor.putBoolean("newMsg", false);
		editor.putInt("msgnum", 0);
		// commit writes the preferences synchronously before the badge views are hidden.
		editor.commit();
		
		// The static badge views are null until their screens have created them, hence the checks.
		if (FragmentMe.text_msg_number != null)
			FragmentMe.text_msg_number.setVisibility(View.GONE);
		if (MainActivity.text_me_msg_number != null)
			MainActivity.text_me_msg_number.setVisibility(View.GONE);
		// 更新本地数据库
		SQLHelper.updateData("update msginfo set num = '0' where userId='"+ userId.replace("'", "''") +"' ", mContext);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:// 返回
			overridePendingTransition(R.anim.base_slide_remain,
					R.anim.base_slide_right_in);
			((Activity) mContext).finish();
			break;
		}
	}

}
