/*
 * Receives chat SDK message events for the main screen. Normal messages are each passed to the
 * notifier, then the UI is refreshed once per batch. Command messages are dispatched by action
 * string into friend removal, friend request or accepted request. Each branch shows a notification
 * built from the sender's username attribute and posts its view work through runOnUiThread. Read,
 * delivery and change events are ignored.
 */
package com.jalrivik.activity;

import com.jalrivik.chat.ChatManager;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.MqttMessageHandler;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

class MainMessageListener implements EMMessageListener {

	final MainActivity activity;

	MainMessageListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessageReceived(List<EMMessage> messages) {
		LogUtil.logDebug("MainActivity", "---onMessageReceived()---");
		for (EMMessage message : messages) {
			ChatManager.getInstance().getNotifier().onNewMsg(message);
		}
		// Called once after the whole batch has reached the notifier, not once per message.
		activity.refreshUi();
	}

	@Override
	public void onCmdMessageReceived(List<EMMessage> messages) {
		for (EMMessage message : messages) {
			// 透传消息
			EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
			// Actions other than the three below are logged and otherwise ignored.
			final String action = cmdMsgBody.action();
			LogUtil.logDebug("MainActivity", "receive command message --- action = " + action);
			if (action.equals("900004")) {
				try {
					// If reading an attribute throws HyphenateException, that message's
					// notification and UI task are skipped and the loop moves on.
					final String friendName = message.getStringAttribute("friend");
					MqttMessageHandler.showMainNotification(activity.context,
							message.getStringAttribute("username") + "解除了与你的好友关系！");
					activity.runOnUiThread(new MainFriendRemovedTask(this, friendName));
				} catch (HyphenateException e) {
					e.printStackTrace();
				}
			} else if (action.equals("900001")) {
				// 接收到添加好友申请透传消息
				try {
					MqttMessageHandler.showMainNotification(activity.context,
							message.getStringAttribute("username") + "申请添加你为好友！");
					activity.runOnUiThread(new MainFriendRequestTask(this));
				} catch (HyphenateException e) {
					e.printStackTrace();
				}
			} else if (action.equals("900002")) {
				// The refetch starts before the attribute is read, so it runs even if username is
				// missing.
				ChatManager.getInstance().asyncFetchContacts((EMValueCallBack) null);
				try {
					MqttMessageHandler.showMainNotification(activity.context,
							message.getStringAttribute("username") + "同意添加你为好友！");
					activity.runOnUiThread(new RefreshTask(this));
				} catch (HyphenateException e) {
					e.printStackTrace();
				}

			}
		}
	}

	@Override
	public void onMessageReadAckReceived(List<EMMessage> messages) {
	}

	@Override
	public void onMessageDeliveryAckReceived(List<EMMessage> message) {
	}

	@Override
	public void onMessageChanged(EMMessage message, Object change) {
	}
}
