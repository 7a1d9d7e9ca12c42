/*
 * Routes the payout method chosen in the dialog. Index 1 opens WithdrawalsZhifubaoActivity with a
 * slide-in transition; any other index calls the withdrawal screen's payLogin.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;

import com.jalrivik.R;
import com.jalrivik.ui.WithdrawalsChoiceDialog;

/**
 * 支付方式选择监听
 * 
 */
class WithdrawalsChoiceListener implements WithdrawalsChoiceDialog.OnChoiceSelectedListener {
    
    final WithdrawalsActivity activity;
    
    WithdrawalsChoiceListener(WithdrawalsActivity context) {
        this.activity = context;
    }
    
    @Override
    public void onSelected(String sex, int index) {
        if (index == 1) {
            Intent intent = new Intent(activity,
                    WithdrawalsZhifubaoActivity.class);
            activity.startActivity(intent);
            ((Activity) activity).overridePendingTransition(
                    R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else {
            activity.payLogin();
        }
    }
    
}
