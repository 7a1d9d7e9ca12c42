/*
 * Runs one Alipay payment for RechargeActivity with the given order string and hands the result
 * map back to the activity's mHandler.
 */
package com.jalrivik.activity;

import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

class AlipayRunnable implements Runnable {

    final RechargeActivity activity;
    final String orderInfo;

    AlipayRunnable(RechargeActivity activity, final String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        Map<String, String> result = alipay.payV2(orderInfo, true);

        Log.i("msp", result.toString());

        Message msg = new Message();
        // What 1 is the only case PayResultHandler acts on, and the map goes in obj.
        msg.what = 1;
        msg.obj = result;
        activity.mHandler.sendMessage(msg);
    }
}
