/*
 * On click, requests card info for the bound AuthPerson's authorization id on the card held in the
 * static CardCheckActivity.cardInfo, which must be set before any click reaches here.
 */
package com.jalrivik.adapter;

import android.view.View;

import com.jalrivik.activity.CardCheckActivity;
import com.jalrivik.model.AuthPerson;
import com.jalrivik.util.PermissionFlags;
import com.jalrivik.util.UserInfoRequester;

class CardCheckOpenListener implements View.OnClickListener {
    final AuthPerson item;
    final CardCheckAdapter adapter;

    CardCheckOpenListener(CardCheckAdapter cardCheckAdapter, AuthPerson authPerson) {
        this.adapter = cardCheckAdapter;
        this.item = authPerson;
    }

    @Override
    public void onClick(View v) {
        // Admin means either OWNER_FLAG or ADMIN_FLAG is set in the card's flags; the request gets
        // 1 in that case and 0 otherwise.
        boolean isAdmin = PermissionFlags.hasFlags(CardCheckActivity.cardInfo.getFlags(), PermissionFlags.OWNER_FLAG) || PermissionFlags.hasFlags(CardCheckActivity.cardInfo.getFlags(), PermissionFlags.ADMIN_FLAG);
        UserInfoRequester.getInstance(this.adapter.context);
        UserInfoRequester.requestCardInfoByAuthUser(CardCheckActivity.cardInfo.getCardId(), this.item.getAuthId(), isAdmin ? 1 : 0, this.adapter.context);
    }
}
