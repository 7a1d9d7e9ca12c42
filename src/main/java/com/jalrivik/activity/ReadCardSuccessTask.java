/*
 * Run on the UI thread once a card read succeeds: toasts success, opens AddICActivity with the
 * card's uuid, card type and lock id as extras, applies a slide-in transition, and finishes the
 * scan screen.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrivik.util.ToastUtils;

class ReadCardSuccessTask implements Runnable {
    final BleCallbackHandler callback;

    ReadCardSuccessTask(BleCallbackHandler handler) {
        this.callback = handler;
    }

    @Override
    public void run() {
        ToastUtils.showToast(this.callback.activity.context, "读卡成功！");
        Intent intent = new Intent(this.callback.activity.context, AddICActivity.class);
        Bundle bundle = new Bundle();
        // uuid and cardType come from the decrypted command-4 reply in BleCallbackHandler;
        // lockUuid is passed under the key "mac".
        bundle.putString("uuid", this.callback.activity.uuid);
        bundle.putString("cardtype", this.callback.activity.cardType);
        bundle.putString("mac", this.callback.activity.lockUuid);
        intent.putExtras(bundle);
        this.callback.activity.startActivity(intent);
        ((Activity) this.callback.activity.context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        this.callback.activity.finish();
    }
}
