/* Stand-in for the Hyphenate chat SDK 3.x (com.hyphenate.chat.EMMessage): one chat message with its body and
 * extension attributes. Sent as JSON through the backend stand-in (/chatsdk/send, /chatsdk/poll). */
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage implements Parcelable {

    public enum Type {TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD}

    public enum Direct {SEND, RECEIVE}

    public enum ChatType {Chat, GroupChat, ChatRoom}

    public enum Status {SUCCESS, FAIL, INPROGRESS, CREATE}

    Type type;
    Direct direct;
    ChatType chatType = ChatType.Chat;
    Status status = Status.CREATE;
    String msgId;
    String from = "";
    String to = "";
    long msgTime;
    boolean unread;
    EMMessageBody body;
    final Map<String, Object> attributes = new LinkedHashMap<>();
    EMCallBack messageStatusCallBack;

    EMMessage(Type type) {
        this.type = type;
        this.msgId = UUID.randomUUID().toString();
        this.msgTime = System.currentTimeMillis();
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage m = new EMMessage(type);
        m.direct = Direct.SEND;
        String me = EMClient.getInstance().getCurrentUser();
        m.from = me == null ? "" : me;
        return m;
    }

    public static EMMessage createReceiveMessage(Type type) {
        EMMessage m = new EMMessage(type);
        m.direct = Direct.RECEIVE;
        m.unread = true;
        String me = EMClient.getInstance().getCurrentUser();
        m.to = me == null ? "" : me;
        return m;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage m = createSendMessage(Type.TXT);
        m.addBody(new EMTextMessageBody(content));
        m.setReceipt(username);
        return m;
    }

    /** The picture is always sent whole (sendOriginalImage has nothing to choose here). */
    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginalImage, String username) {
        EMMessage m = createSendMessage(Type.IMAGE);
        m.addBody(new EMImageMessageBody(new File(imagePath)));
        m.setReceipt(username);
        return m;
    }

    public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int timeLength, String username) {
        File video = new File(videoPath);
        EMMessage m = createSendMessage(Type.VIDEO);
        m.addBody(new EMVideoMessageBody(videoPath, thumbPath, timeLength, video.length()));
        m.setReceipt(username);
        return m;
    }

    public static EMMessage createFileSendMessage(String filePath, String username) {
        EMMessage m = createSendMessage(Type.FILE);
        m.addBody(new EMNormalFileMessageBody(new File(filePath)));
        m.setReceipt(username);
        return m;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** The older name of conversationId(). */
    public String getUserName() {
        return conversationId();
    }

    /** The receiver (a user, or a group id in a group chat). */
    public void setReceipt(String to) {
        this.to = to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.messageStatusCallBack = callback;
    }

    /** The conversation this message belongs to: the peer, or the group. */
    public String conversationId() {
        if (chatType != ChatType.Chat || direct == Direct.SEND) {
            return to;
        }
        return from;
    }

    public void setAttribute(String name, boolean value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, int value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, long value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, JSONObject value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, JSONArray value) {
        attributes.put(name, value);
    }

    public Map<String, Object> ext() {
        return new LinkedHashMap<>(attributes);
    }

    private Object attribute(String name) throws HyphenateException {
        Object v = attributes.get(name);
        if (v == null) {
            throw new HyphenateException(EMError.GENERAL_ERROR, "attribute " + name + " not found");
        }
        return v;
    }

    public String getStringAttribute(String name) throws HyphenateException {
        return String.valueOf(attribute(name));
    }

    public String getStringAttribute(String name, String defaultValue) {
        Object v = attributes.get(name);
        return v == null ? defaultValue : String.valueOf(v);
    }

    public int getIntAttribute(String name) throws HyphenateException {
        Object v = attribute(name);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(v));
        } catch (NumberFormatException e) {
            throw new HyphenateException(EMError.GENERAL_ERROR, "attribute " + name + " is not an int");
        }
    }

    public int getIntAttribute(String name, int defaultValue) {
        try {
            return getIntAttribute(name);
        } catch (HyphenateException e) {
            return defaultValue;
        }
    }

    public long getLongAttribute(String name, long defaultValue) {
        Object v = attributes.get(name);
        return v instanceof Number ? ((Number) v).longValue() : defaultValue;
    }

    public boolean getBooleanAttribute(String name) throws HyphenateException {
        Object v = attribute(name);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if ("true".equals(v) || "false".equals(v)) {
            return Boolean.parseBoolean((String) v);
        }
        throw new HyphenateException(EMError.GENERAL_ERROR, "attribute " + name + " is not a boolean");
    }

    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        try {
            return getBooleanAttribute(name);
        } catch (HyphenateException e) {
            return defaultValue;
        }
    }

    public JSONObject getJSONObjectAttribute(String name) throws HyphenateException {
        Object v = attribute(name);
        if (v instanceof JSONObject) {
            return (JSONObject) v;
        }
        try {
            return new JSONObject(String.valueOf(v));
        } catch (JSONException e) {
            throw new HyphenateException(EMError.GENERAL_ERROR, "attribute " + name + " is not a JSON object");
        }
    }

    public JSONArray getJSONArrayAttribute(String name) throws HyphenateException {
        Object v = attribute(name);
        if (v instanceof JSONArray) {
            return (JSONArray) v;
        }
        try {
            return new JSONArray(String.valueOf(v));
        } catch (JSONException e) {
            throw new HyphenateException(EMError.GENERAL_ERROR, "attribute " + name + " is not a JSON array");
        }
    }

    /** The wire form sent to and read from the backend stand-in. */
    JSONObject toJson() {
        JSONObject j = new JSONObject();
        try {
            j.put("msgId", msgId);
            j.put("from", from);
            j.put("to", to);
            j.put("chatType", chatType.name());
            j.put("type", type.name());
            j.put("time", msgTime);
            JSONObject b = new JSONObject();
            if (body != null) {
                body.write(b);
            }
            j.put("body", b);
            JSONObject a = new JSONObject();
            for (Map.Entry<String, Object> e : attributes.entrySet()) {
                a.put(e.getKey(), e.getValue());
            }
            j.put("attrs", a);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return j;
    }

    static EMMessage fromJson(JSONObject j, Direct direct) {
        EMMessage m = new EMMessage(Type.valueOf(j.optString("type", "TXT")));
        m.direct = direct;
        m.msgId = j.optString("msgId", m.msgId);
        m.from = j.optString("from");
        m.to = j.optString("to");
        m.chatType = ChatType.valueOf(j.optString("chatType", "Chat"));
        m.msgTime = j.optLong("time", m.msgTime);
        m.body = EMMessageBody.read(m.type, j.optJSONObject("body"));
        JSONObject a = j.optJSONObject("attrs");
        if (a != null) {
            for (Iterator<String> it = a.keys(); it.hasNext(); ) {
                String k = it.next();
                m.attributes.put(k, a.opt(k));
            }
        }
        m.status = Status.SUCCESS;
        m.unread = direct == Direct.RECEIVE;
        return m;
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + " body:" + body + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJson().toString());
        dest.writeString(direct.name());
        dest.writeString(status.name());
    }

    /** A parcelled message comes back as the stored one when the chat client still holds it. */
    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel in) {
            try {
                EMMessage m = fromJson(new JSONObject(in.readString()), Direct.valueOf(in.readString()));
                m.status = Status.valueOf(in.readString());
                EMMessage stored = EMClient.getInstance().chatManager().getMessage(m.msgId);
                return stored != null ? stored : m;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
