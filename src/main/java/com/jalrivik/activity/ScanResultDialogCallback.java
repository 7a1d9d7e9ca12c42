/*
 * Handles the choice in the dialog shown after a key scan: one option returns the found address to
 * the caller, and the other clears it and restarts scanning.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrivik.ui.HintDialog;

class ScanResultDialogCallback implements HintDialog.HintListener {
    final KeyScanActivity activity;

    ScanResultDialogCallback(KeyScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoice(String key, int flag) {
        // "1" returns mac as "result" with RESULT_OK and finishes the activity.
        if (key == "1") {
            Intent intent = new Intent();

            Bundle bundle = new Bundle();
            bundle.putString("result", activity.mac);

            intent.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else if (key == "2") {
            activity.mac = "";
            KeyScanActivity.mBLE.close();
            activity.animationDrawable.start();
            KeyScanActivity.mScanning = true;
            activity.scanLeDevice(true);
        }
    }
}
