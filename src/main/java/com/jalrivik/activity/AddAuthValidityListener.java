/*
 * Applies the validity option picked in CardDialog to AddAuthActivity. The chosen name goes into
 * statusEdit and the code into cardType. Codes 7 and 8 reveal the expiry row and fill in a default
 * end time; every other code hides the row.
 */
package com.jalrivik.activity;

import android.view.View;

import com.jalrivik.ui.CardDialog;
import com.jalrivik.util.DateUtil;

class AddAuthValidityListener implements CardDialog.OnCardSelectedListener {
    final AddAuthActivity activity;

    AddAuthValidityListener(AddAuthActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onSelected(String cardName, int card) {
        this.activity.statusEdit.setText(cardName);
        this.activity.cardType = card;
        System.out.println("*************" + card + "," + this.activity.authType);
        // For code 7 the default length depends on authType: 7 days for types 3 and 4, and 3 days
        // for type 5. With any other authType, the row is shown but validDays and the text stay
        // unchanged.
        if (card == 7) {
            this.activity.validTimeLayout.setVisibility(View.VISIBLE);
            if (this.activity.authType == 3 || this.activity.authType == 4) {
                this.activity.validDays = 7;
                // The end time is now in epoch seconds plus validDays*24*3600. For example, 7 days
                // adds 604800 seconds, and the sum is formatted by DateUtil.formatDateTime.
                this.activity.validTimeEdit.setText(DateUtil.formatDateTime(((int) (System.currentTimeMillis() / 1000)) + ((this.activity.validDays * 24) * 3600)));
                return;
            } else if (this.activity.authType == 5) {
                this.activity.validDays = 3;
                this.activity.validTimeEdit.setText(DateUtil.formatDateTime(((int) (System.currentTimeMillis() / 1000)) + ((this.activity.validDays * 24) * 3600)));
                return;
            } else {
                return;
            }
        }else if (card == 8) {
			this.activity.validTimeLayout.setVisibility(View.VISIBLE);
			this.activity.validDays = 1;
            // Code 8 always uses one day, which is 86400 seconds past now.
            this.activity.validTimeEdit.setText(DateUtil.formatDateTime(((int) (System.currentTimeMillis() / 1000)) + ((this.activity.validDays * 24) * 3600)));
            return;
		}
       
        // Reached only for codes other than 7 and 8, since both of those branches return early.
        this.activity.validTimeLayout.setVisibility(View.GONE);
    }
}
