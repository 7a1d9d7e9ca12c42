/*
 * Final feedback screen with its back link hidden: both the submit button and the back key finish
 * the ProblemActivity still held in ins, if any, and then this screen, so the user does not land
 * back on the menu.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalrivik.ui.UIActivity;

public class ProblemTrueActivity extends UIActivity implements View.OnClickListener {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problem_true);

		((TextView) findViewById(R.id.text_title)).setText("用户建议");
		findViewById(R.id.linear_left).setVisibility(View.GONE);
		findViewById(R.id.btn_submit).setOnClickListener(this);

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// The null check covers a menu instance that was already destroyed and cleared ins.
			if(ProblemActivity.ins != null)
				ProblemActivity.ins.finish();

			((Activity)mContext).finish();
			break;
		default:
			break;
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acting only on ACTION_DOWN and returning true consumes the key, so the default back
        // handling does not run as well.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if(ProblemActivity.ins != null)
				ProblemActivity.ins.finish();

			((Activity)mContext).finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



}
