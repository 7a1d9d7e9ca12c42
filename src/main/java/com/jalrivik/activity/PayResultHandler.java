/*
 * Turns the Alipay result map sent as message 1 into a toast and, on success, closes
 * RechargeActivity. The map is wrapped in PayResult, and its resultStatus string picks the
 * outcome.
 */
package com.jalrivik.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalrivik.pay.PayResult;

import java.util.Map;

class PayResultHandler extends Handler {

    final RechargeActivity activity;

    PayResultHandler(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // The cast is unchecked, so obj must be the Map<String, String> that
                // AlipayRunnable puts there.
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(activity, "充值成功", Toast.LENGTH_SHORT).show();

                    // On success, only tab 0 flags SetPurseActivity for refresh; the activity
                    // finishes for every tab.
                    if (activity.tab == 0) {
                        SetPurseActivity.isUpdate = true;
                    } else if (activity.tab == 1) {

                    }

                    activity.finish();
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    if (TextUtils.equals(resultStatus, "6001")) {
                        Toast.makeText(activity, "充值已取消", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(activity, "充值失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "充值失败", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            }

            // Any other message code is ignored.
            default:
                break;
        }
    }
}
