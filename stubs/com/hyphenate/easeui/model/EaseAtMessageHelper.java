/* Stand-in for the EaseUI 3.x kit (com.hyphenate.easeui.model.EaseAtMessageHelper), not served: the users
 * picked with "@" for the message being typed, and the groups whose messages mention the current user. */
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EaseAtMessageHelper {
    /** The attribute a group message lists its mentioned users in ("ALL" for everyone). */
    public static final String AT_LIST = "em_at_list";

    private static final EaseAtMessageHelper instance = new EaseAtMessageHelper();

    private final List<String> toAtUserList = new ArrayList<>();
    private final Set<String> atMeGroups = new HashSet<>();

    public static EaseAtMessageHelper get() {
        return instance;
    }

    public synchronized void addAtUser(String username) {
        if (!toAtUserList.contains(username)) {
            toAtUserList.add(username);
        }
    }

    /** The picked users whose "@nick" is still in the content. */
    public synchronized List<String> getAtUsers(String content, List<String> nicks) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < toAtUserList.size(); i++) {
            String nick = i < nicks.size() ? nicks.get(i) : toAtUserList.get(i);
            if (content != null && content.contains("@" + nick)) {
                list.add(toAtUserList.get(i));
            }
        }
        return list;
    }

    public synchronized List<String> getToAtUsers() {
        return new ArrayList<>(toAtUserList);
    }

    public synchronized void cleanToAtUserList() {
        toAtUserList.clear();
    }

    /** Notes the groups of these messages that mention the current user. */
    public synchronized void parseMessages(List<EMMessage> messages) {
        String me = EMClient.getInstance().getCurrentUser();
        for (EMMessage m : messages) {
            if (m.getChatType() != EMMessage.ChatType.GroupChat) {
                continue;
            }
            String at = m.getStringAttribute(AT_LIST, null);
            if (at == null) {
                continue;
            }
            if ("ALL".equals(at)) {
                atMeGroups.add(m.getTo());
                continue;
            }
            try {
                JSONArray a = new JSONArray(at);
                for (int i = 0; i < a.length(); i++) {
                    if (a.optString(i).equals(me)) {
                        atMeGroups.add(m.getTo());
                    }
                }
            } catch (org.json.JSONException ignored) {
                // not a list
            }
        }
    }

    public synchronized boolean hasAtMeMsg(String groupId) {
        return atMeGroups.contains(groupId);
    }

    public synchronized void removeAtMeGroup(String groupId) {
        atMeGroups.remove(groupId);
    }
}
