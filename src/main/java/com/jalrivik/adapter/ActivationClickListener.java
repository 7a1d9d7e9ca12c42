/*
 * Handles a tap on a card's lock row. Card types 7 and 8 only get an expiry toast, while every
 * other type opens ActivationPepActivity with the AuthInfo passed as a serializable extra under
 * "authInfo", followed by a slide-in transition.
 */
package com.jalrivik.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrivik.activity.ActivationPepActivity;
import com.jalrivik.activity.R;
import com.jalrivik.model.AuthInfo;
import com.jalrivik.util.ToastUtils;

class ActivationClickListener implements View.OnClickListener {
    final AuthInfo item;
    final CardListAdapter adapter;

    ActivationClickListener(CardListAdapter cardlistadapter, AuthInfo authinfo) {
        this.adapter = cardlistadapter;
        this.item = authinfo;
    }

    public void onClick(View v) {
        if(this.item.getCardType() == 7 || this.item.getCardType() == 8){
            ToastUtils.showToast(this.adapter.context,"该卡已失效！");
        }else {
            Intent intent = new Intent(this.adapter.context, ActivationPepActivity.class);
            Bundle bd = new Bundle();
            bd.putSerializable("authInfo", this.item);
            intent.putExtras(bd);
            // The transition call after this casts the adapter's context to Activity, so the
            // adapter must be built with an Activity context.
            this.adapter.context.startActivity(intent);
            ((Activity) this.adapter.context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }
    }
}
