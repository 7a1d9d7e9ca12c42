/* Stand-in for the Hyphenate chat SDK 3.x (com.hyphenate.chat.EMMessageBody): the content part of a message. */
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EMMessageBody {

    abstract void write(JSONObject json) throws JSONException;

    static EMMessageBody read(EMMessage.Type type, JSONObject json) {
        if (json == null) {
            return null;
        }
        switch (type) {
            case TXT:
                return new EMTextMessageBody(json.optString("text"));
            case CMD:
                return new EMCmdMessageBody(json.optString("action"));
            case IMAGE:
                return EMImageMessageBody.read(json);
            case VIDEO:
                EMVideoMessageBody v = new EMVideoMessageBody(json.optString("localUrl"), json.optString("thumb"),
                        json.optInt("duration"), json.optLong("fileLength"));
                v.fileName = json.optString("fileName");
                return v;
            default:
                EMNormalFileMessageBody f = new EMNormalFileMessageBody();
                f.localUrl = json.optString("localUrl");
                f.fileName = json.optString("fileName");
                f.fileLength = json.optLong("fileLength");
                return f;
        }
    }
}
