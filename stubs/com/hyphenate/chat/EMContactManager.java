/* Stand-in for the Hyphenate chat SDK 3.x (com.hyphenate.chat.EMContactManager): the chat server's contact list
 * (/chatsdk/contacts). The app's friend list itself comes from the app's own backend paths. */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EMContactManager {

    EMContactManager() {
    }

    public List<String> getAllContactsFromServer() throws HyphenateException {
        Map<String, String> form = EMClient.getInstance().form();
        form.put("action", "list");
        JSONArray a = EMHttp.post("chatsdk/contacts", form).optJSONArray("contacts");
        List<String> list = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            list.add(a.optString(i));
        }
        return list;
    }

    public void deleteContact(String username) throws HyphenateException {
        Map<String, String> form = EMClient.getInstance().form();
        form.put("action", "delete");
        form.put("username", username);
        EMHttp.post("chatsdk/contacts", form);
    }
}
