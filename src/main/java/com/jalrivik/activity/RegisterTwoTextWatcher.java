/*
 * Enables the submit button on RegisterTwoActivity once the watched field holds at least six
 * characters, and disables it otherwise. On each text change it sets the button's enabled state
 * and its background drawable together.
 */
package com.jalrivik.activity;

import android.text.Editable;
import android.text.TextWatcher;

class RegisterTwoTextWatcher implements TextWatcher {

    /**
     * Owner of btn_submit, which each text change updates.
     */
    final RegisterTwoActivity activity;

    RegisterTwoTextWatcher(RegisterTwoActivity outer) {
        this.activity = outer;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String vcode = s.toString();
        // With 5 characters the button is disabled with the submit_n_shape background; with 6 or
        // more it is enabled with submit_btn.
        if (vcode.length() >= 6) {
            activity.btn_submit.setEnabled(true);
            activity.btn_submit.setBackgroundResource(R.drawable.submit_btn);
        } else {
            activity.btn_submit.setEnabled(false);
            activity.btn_submit.setBackgroundResource(R.drawable.submit_n_shape);
        }
    }

    @Override public void afterTextChanged(Editable s) { }
}
