/*
 * Stand-in for the Alipay payment SDK's PayTask (com.alipay.sdk:alipaysdk-android), a billing service that can't run here:
 * no Alipay app or cashier is reachable, so every order answers unpaid ("6001", the user left the cashier).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** The result map the SDK gives: resultStatus, result, memo. Never "9000" (paid) here. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", orderInfo == null || orderInfo.isEmpty() ? "订单信息为空" : "用户中途取消");
        return result;
    }
}
