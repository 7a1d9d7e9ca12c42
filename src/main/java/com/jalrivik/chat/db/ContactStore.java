package com.jalrivik.chat.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.easeui.domain.EaseUser;
import com.jalrivik.chat.ChatManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's friends (kept by ChatManager) and the groups and users whose messages are not notified.
 */
public class ContactStore {
    private final SharedPreferences prefs;

    public ContactStore(Context context) {
        prefs = context.getSharedPreferences("chat_contacts", Context.MODE_PRIVATE);
    }

    public Map<String, EaseUser> getContactList() {
        return new HashMap<>(ChatManager.getInstance().getContactList());
    }

    public void deleteContact(String username) {
        ChatManager.getInstance().getContactList().remove(username);
        List<String> ids = getDisabledIds();
        if (ids.remove(username)) {
            prefs.edit().putString("disabledIds", join(ids)).apply();
        }
    }

    public List<String> getDisabledGroups() {
        return split(prefs.getString("disabledGroups", ""));
    }

    public List<String> getDisabledIds() {
        return split(prefs.getString("disabledIds", ""));
    }

    private static List<String> split(String s) {
        return s.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(s.split(",")));
    }

    private static String join(List<String> l) {
        StringBuilder sb = new StringBuilder();
        for (String s : l) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(s);
        }
        return sb.toString();
    }
}
