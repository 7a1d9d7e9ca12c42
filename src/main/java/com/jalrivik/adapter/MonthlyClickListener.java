/*
 * Routes a tap on a card's pay row. Pay type 2 cards that are unpaid or past payEndTime open
 * MonthlyPayActivity with the static MainActivity.userId and the card's lockgrantId, and every
 * other card opens MonthlyDetailsActivity with lockgrantId alone. Both paths cast the adapter's
 * context to Activity for the slide-in transition.
 */
package com.jalrivik.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrivik.activity.MainActivity;
import com.jalrivik.activity.MonthlyDetailsActivity;
import com.jalrivik.activity.MonthlyPayActivity;
import com.jalrivik.activity.R;
import com.jalrivik.model.AuthInfo;

class MonthlyClickListener implements View.OnClickListener {
    final AuthInfo item;
    final CardListAdapter adapter;

    MonthlyClickListener(CardListAdapter cardlistadapter, AuthInfo authinfo) {
        this.adapter = cardlistadapter;
        this.item = authinfo;
    }

    public void onClick(View v) {
        // payEndTime is compared with the current time in whole seconds; a pay type 2 card with
        // pay status 1 and an end time already past still goes to payment, while any other pay
        // type always goes to details.
        if((this.item.getPayType() == 2 && this.item.getPayStatus() == 0)|| (this.item.getPayType() == 2 && this.item.getPayEndTime() < (int) (System.currentTimeMillis() / 1000))) {
            Intent intent = new Intent(this.adapter.context, MonthlyPayActivity.class);
            Bundle bd = new Bundle();
            bd.putString("userid", MainActivity.userId);
            bd.putString("lockgrantId",this.item.getLockgrantId());
            intent.putExtras(bd);
            this.adapter.context.startActivity(intent);
            ((Activity) this.adapter.context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }else {
            Intent intent = new Intent(this.adapter.context, MonthlyDetailsActivity.class);
            Bundle bd = new Bundle();
            bd.putString("lockgrantId",this.item.getLockgrantId());
            intent.putExtras(bd);
            this.adapter.context.startActivity(intent);
            ((Activity) this.adapter.context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }
    }
}
