/*
 * Broadcast receiver for incoming SMS. It pulls a code out of each message body with
 * PhoneUtil.patternCode and stores it in activity.strContent. It then posts message 1 to
 * activity.handler, which fills the code field on the handler's thread.
 */
package com.jalrivik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.jalrivik.util.LogUtil;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.StringUtils;

class CheckImsiSmsReceiver extends BroadcastReceiver {
    final CheckImsiActivity activity;

    CheckImsiSmsReceiver(CheckImsiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bd = intent.getExtras();
        Object[] pdus;

        // The "pdus" extra holds one raw PDU per message part, and each PDU is decoded on its own.
        pdus = (Object[]) bd.get("pdus");
        for (Object pdu : pdus) {
            SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
            String from = message.getOriginatingAddress();
            String body = message.getMessageBody();
            LogUtil.log("CheckImsiActivity", "message" + body);
            LogUtil.log("CheckImsiActivity", "from" + from);
            // Messages with an empty sender are skipped. The sender is not compared against
            // anything else.
            if (StringUtils.isNotEmpty(from)) {

                String code = PhoneUtil.patternCode(body);
                if (StringUtils.isNotEmpty(code)) {
                    // The field is written before the post so that the handler reads the new code.
                    // A later part with a code overwrites an earlier one.
                    this.activity.strContent = code;
                    this.activity.handler.sendEmptyMessage(1);
                }
            }
        }
    }
}
