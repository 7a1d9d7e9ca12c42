/*
 * Reacts to Hyphenate message events on behalf of a ChatManager owner. For ordinary messages it
 * does nothing but raise a notification, and only while the app has no activity in the foreground.
 * For command messages it reads the action string of each one and either calls an owner handler or
 * repackages the message as an "action.updateVideoOpen" broadcast aimed at the app's own package.
 * Change, read-ack and delivery-ack events are ignored.
 */
package com.jalrivik.chat;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;

import com.jalrivik.util.LogUtil;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;

import java.util.List;

/**
 * 消息监听
 */
class ChatMessageListener implements EMMessageListener {

    ChatManager owner = null;
    private BroadcastReceiver broadcastReceiver = null;

    ChatMessageListener(ChatManager m) {
        this.owner = m;
        broadcastReceiver = null;
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            // Every incoming message id is logged at error level before the foreground check.
            EMLog.e("DemoHelper", "onMessageReceived id : " + message.getMsgId());
            // in background, do not refresh UI, notify it in notification bar
            if(!owner.easeUI.hasForegroundActivies()){
                owner.getNotifier().onNewMsg(message);
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            // The cast expects every message in the batch to carry a command body; any other body
            // type throws and stops the rest of the batch.
            EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
            String action = cmdMsgBody.action();//获取自定义action
            LogUtil.log("DemoHelper", String.format("Command：action:%s,message:%s", action, message.toString()));
            // The action is matched as an exact string; a code not listed here is only logged.
            if(action.equals("900002")){
                owner.handleDeleteUser(message);
            }else if(action.equals("900004")){
                owner.handleRefreshContacts(message);
            }else if(action.equals("900001")){
                owner.handleExitLogin();
            }else if(action.equals("800001")){
                try {
                    // The broadcast for 800001 carries the action, the uniqueIdentiy attribute and
                    // the sender; if reading the attribute throws, no broadcast is sent for this
                    // message and the loop moves on.
                    Intent intent = new Intent();
                    intent.setAction("action.updateVideoOpen");
                    Bundle bundle = new Bundle();
                    bundle.putString("action", action);
                    bundle.putString("uniqueIdentiy", message.getStringAttribute("uniqueIdentiy"));
                    bundle.putString("username", message.getFrom());
                    intent.putExtras(bundle);
                    // setPackage limits delivery to receivers inside this app.
                    intent.setPackage(owner.appContext.getPackageName());
                    owner.appContext.sendBroadcast(intent);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }else if(action.equals("800002")){
                try {
                    // The type is read first; only type 1 adds the password and lock fields, so
                    // type 2 sends just the action and the type.
                    int type = message.getIntAttribute("type");
                    Intent intent = new Intent();
                    intent.setAction("action.updateVideoOpen");
                    Bundle bundle = new Bundle();
                    bundle.putString("action", action);
                    bundle.putInt("type", type);
                    if (type == 1){
                        bundle.putString("uniqueIdentiy", message.getStringAttribute("uniqueIdentiy"));
                        bundle.putString("password", message.getStringAttribute("password"));
                        bundle.putInt("pwdts", message.getIntAttribute("pwdts"));
                        bundle.putString("lockId", message.getStringAttribute("lockId"));
                        bundle.putString("lockgrantId", message.getStringAttribute("lockgrantId"));
                        bundle.putInt("locktype", message.getIntAttribute("locktype"));
                    }
                    intent.putExtras(bundle);
                    intent.setPackage(owner.appContext.getPackageName());
                    owner.appContext.sendBroadcast(intent);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }else if (action.equals("800011") || action.equals("800012")) {
                // These two codes read no attributes, so no exception handling is needed and only
                // the action is sent.
                Intent intent = new Intent();
                intent.setAction("action.updateVideoOpen");
                Bundle bundle = new Bundle();
                bundle.putString("action", action);
                intent.putExtras(bundle);
                intent.setPackage(owner.appContext.getPackageName());
                owner.appContext.sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {

    }

    @Override
    public void onMessageReadAckReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> message) {
    }


}
