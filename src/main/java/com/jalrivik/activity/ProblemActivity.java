/*
 * Feedback menu whose three rows each open their own activity, while the left header link closes
 * it. It publishes itself through the static ins so that ProblemTrueActivity can finish it.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrivik.ui.UIActivity;

public class ProblemActivity extends UIActivity implements View.OnClickListener {

	/**
	 * Set to the most recently created instance so that ProblemTrueActivity can close this menu.
	 * Cleared when that instance is destroyed.
	 */
	public static ProblemActivity ins = null ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problem);
		ins = this ;

		((TextView) findViewById(R.id.text_title)).setText("问题反馈");
		findViewById(R.id.linear_left).setOnClickListener(this);
		findViewById(R.id.relative_unopen).setOnClickListener(this);
		findViewById(R.id.relative_proposal).setOnClickListener(this);
		findViewById(R.id.relative_unauth).setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		// Comparing with this keeps a newer instance's reference when an older instance is
		// destroyed after the newer one was created.
		if (ins == this) {
			ins = null ;
		}
		super.onDestroy();
	}


	@Override
	public void onClick(View v) {
		Intent intent ;
		switch (v.getId()) {
		case R.id.linear_left:
			finish();
			break;
		case R.id.relative_unopen:
			intent = new Intent(mContext , UnOpenActivity.class);
			startActivity(intent);
			break;
		case R.id.relative_proposal:
			intent = new Intent(mContext , ProposalActivity.class);
			startActivity(intent);
			break;
		case R.id.relative_unauth:
			intent = new Intent(mContext , UnAuthActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}



}
