/*
 * Reuses the contact list of PickContactNoCheckboxActivity to choose a target for forwarding the
 * message whose id arrives as "forward_msg_id". Picking a row stores that user and asks for
 * confirmation in an alert whose ForwardConfirmListener gets this activity.
 */
package com.jalrivik.chat.ui;

import android.os.Bundle;

import com.jalrivik.activity.R;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.EaseAlertDialog;

public class ForwardMessageActivity extends PickContactNoCheckboxActivity {
	EaseUser selectedUser;
	String forwardMsgId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		forwardMsgId = getIntent().getStringExtra("forward_msg_id");
	}
	
	/**
	 * on select contact in list
	 */
	@Override
	protected void returnUsername(int position) {
		// The chosen user is kept in a field, not passed to the dialog, and its nickname fills the
		// confirmation text.
		selectedUser = adapter.getItem(position);
	    new EaseAlertDialog(this, null, getString(R.string.confirm_forward_to, selectedUser.getNick()), null,
	    		new ForwardConfirmListener(this), true).show();
	}

}
