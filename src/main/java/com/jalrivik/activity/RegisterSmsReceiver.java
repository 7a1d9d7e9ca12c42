/*
 * Picks a verification code out of incoming SMS messages for the register screen. Each PDU in the
 * broadcast's pdus extra is decoded. When the sender address is non-empty and
 * PhoneUtil.patternCode returns a non-empty code, the code goes into strContent and an empty
 * message with what 1 is sent to the activity's handler.
 */
package com.jalrivik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.jalrivik.util.LogUtil;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.StringUtils;

class RegisterSmsReceiver extends BroadcastReceiver {
    RegisterSmsReceiver(RegisterActivity activity) {
        super();
        this.registerActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent with no extras or no pdus entry throws a NullPointerException here.
        Object[] pdus = (Object[]) intent.getExtras().get("pdus");
        for (Object pdu : pdus) {
            SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
            String body = message.getMessageBody();
            LogUtil.log("RegisterActivity", "message" + body);
            String address = message.getOriginatingAddress();
            LogUtil.log("RegisterActivity", "from" + address);
            if (StringUtils.isNotEmpty(address)) {
                String code = PhoneUtil.patternCode(body);
                if (StringUtils.isNotEmpty(code)) {
                    // With several PDUs, a later match overwrites strContent, and one message is
                    // sent for each match.
                    this.registerActivity.strContent = code;
                    this.registerActivity.handler.sendEmptyMessage(1);
                }
            }
        }
    }

    final RegisterActivity registerActivity;
}
