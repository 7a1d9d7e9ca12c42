/* Stand-in for the Hyphenate chat SDK 3.x (com.hyphenate.chat.EMChatManager): conversations in memory; sends
 * through the backend stand-in (/chatsdk/send) and hands what the poll brings to the message listeners. */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Sends on the client's thread; command messages are not kept in a conversation. */
    public void sendMessage(final EMMessage message) {
        if (message.direct == null) {
            message.direct = EMMessage.Direct.SEND;
        }
        String me = EMClient.getInstance().getCurrentUser();
        if (me != null && (message.from == null || message.from.isEmpty())) {
            message.from = me;
        }
        message.status = EMMessage.Status.INPROGRESS;
        if (message.getType() != EMMessage.Type.CMD) {
            saveMessage(message);
        }
        EMClient.getInstance().executor.execute(() -> {
            EMCallBack cb = message.messageStatusCallBack;
            try {
                Map<String, String> form = EMClient.getInstance().form();
                form.put("message", message.toJson().toString());
                JSONObject r = EMHttp.post("chatsdk/send", form);
                message.msgTime = r.optLong("time", message.msgTime);
                message.status = EMMessage.Status.SUCCESS;
                if (cb != null) {
                    cb.onSuccess();
                }
            } catch (HyphenateException e) {
                message.status = EMMessage.Status.FAIL;
                if (cb != null) {
                    cb.onError(e.getErrorCode(), e.getMessage());
                }
            }
        });
    }

    /** Keeps the message in its conversation without sending it. */
    public void saveMessage(EMMessage message) {
        EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.GroupChat
                ? EMConversation.EMConversationType.GroupChat
                : message.getChatType() == EMMessage.ChatType.ChatRoom
                ? EMConversation.EMConversationType.ChatRoom : EMConversation.EMConversationType.Chat;
        EMConversation c = getConversation(message.conversationId(), type, true);
        if (c != null) {
            c.insertMessage(message);
        }
    }

    /** The conversation, or null when there is none. */
    public EMConversation getConversation(String id) {
        synchronized (conversations) {
            return id == null ? null : conversations.get(id);
        }
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        if (id == null) {
            return null;
        }
        synchronized (conversations) {
            EMConversation c = conversations.get(id);
            if (c == null && createIfNotExists) {
                c = new EMConversation(id, type == null ? EMConversation.EMConversationType.Chat : type);
                conversations.put(id, c);
            }
            return c;
        }
    }

    public Map<String, EMConversation> getAllConversations() {
        synchronized (conversations) {
            return new LinkedHashMap<>(conversations);
        }
    }

    public boolean deleteConversation(String id, boolean deleteMessages) {
        synchronized (conversations) {
            EMConversation c = conversations.remove(id);
            if (c != null && deleteMessages) {
                c.clearAllMessages();
            }
            return c != null;
        }
    }

    /** Conversations live in memory only: nothing to load. */
    public void loadAllConversations() {
    }

    public EMMessage getMessage(String msgId) {
        for (EMConversation c : getAllConversations().values()) {
            EMMessage m = c.getMessage(msgId, false);
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    public int getUnreadMsgsCount() {
        int n = 0;
        for (EMConversation c : getAllConversations().values()) {
            n += c.getUnreadMsgCount();
        }
        return n;
    }

    public void markAllConversationsAsRead() {
        for (EMConversation c : getAllConversations().values()) {
            c.markAllMessagesAsRead();
        }
    }

    /** A message the sender marked with "em_ignore_notification". */
    public boolean isSilentMessage(EMMessage message) {
        return message != null && message.getBooleanAttribute("em_ignore_notification", false);
    }

    void onReceived(List<EMMessage> messages) {
        List<EMMessage> chat = new ArrayList<>();
        List<EMMessage> cmd = new ArrayList<>();
        for (EMMessage m : messages) {
            if (m.getType() == EMMessage.Type.CMD) {
                cmd.add(m);
            } else {
                saveMessage(m);
                chat.add(m);
            }
        }
        for (EMMessageListener l : listeners) {
            if (!chat.isEmpty()) {
                l.onMessageReceived(chat);
            }
            if (!cmd.isEmpty()) {
                l.onCmdMessageReceived(cmd);
            }
        }
    }

    void reset() {
        synchronized (conversations) {
            conversations.clear();
        }
    }
}
