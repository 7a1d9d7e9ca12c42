/* Stand-in for the Hyphenate chat SDK 3.x (com.hyphenate.chat.EMTextMessageBody): a text message's content. */
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.put("text", message);
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
