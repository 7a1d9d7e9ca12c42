/*
 * Enables the first login screen's submit button with the active background once the input holds
 * at least 11 characters. Otherwise it disables the button with the inactive background. This runs
 * on every edit, so deleting back below 11 switches it off again.
 */
package com.jalrivik.activity;

import android.text.Editable;
import android.text.TextWatcher;

class LoginOneTextWatcher implements TextWatcher {

	final LoginOneActivity activity;

	LoginOneTextWatcher(LoginOneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// For example, 10 characters keep the button disabled, while 11 or more enable it.
		if (s.toString().length() >= 11) {
			activity.btn_submit.setEnabled(true);
			activity.btn_submit.setBackgroundResource(R.drawable.submit_btn);
		} else {
			activity.btn_submit.setEnabled(false);
			activity.btn_submit
					.setBackgroundResource(R.drawable.submit_n_shape);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
