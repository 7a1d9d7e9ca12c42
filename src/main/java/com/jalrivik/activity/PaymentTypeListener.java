/*
 * Callback from PayQrDialog that receives the chosen pay type's name and id; onSelected leaves
 * RechargeActivity unchanged.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.PayQrDialog;

class PaymentTypeListener implements PayQrDialog.PayCallback {

    final RechargeActivity activity;

    PaymentTypeListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String payTypeName, int payTypeId) {

    }
}
