/* Stand-in for the Hyphenate chat SDK 3.x (com.hyphenate.chat.EMGroupManager): the joined groups in memory,
 * kept in step with the backend stand-in (/chatsdk/groups and the group events of /chatsdk/poll). */
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {

    public enum EMGroupStyle {
        EMGroupStylePrivateOnlyOwnerInvite,
        EMGroupStylePrivateMemberCanInvite,
        EMGroupStylePublicJoinNeedApproval,
        EMGroupStylePublicOpenJoin
    }

    public static class EMGroupOptions {
        public int maxUsers = 200;
        public EMGroupStyle style = EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
    }

    private final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMGroupManager() {
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }

    /** The joined group from memory, or null. */
    public EMGroup getGroup(String groupId) {
        synchronized (groups) {
            return groupId == null ? null : groups.get(groupId);
        }
    }

    public List<EMGroup> getAllGroups() {
        synchronized (groups) {
            return new ArrayList<>(groups.values());
        }
    }

    private JSONObject call(String action, String groupId, Map<String, String> extra) throws HyphenateException {
        Map<String, String> form = EMClient.getInstance().form();
        form.put("action", action);
        if (groupId != null) {
            form.put("groupId", groupId);
        }
        if (extra != null) {
            form.putAll(extra);
        }
        return EMHttp.post("chatsdk/groups", form);
    }

    private EMGroup keep(JSONObject j) throws HyphenateException {
        if (j == null) {
            throw new HyphenateException(EMError.GROUP_NOT_EXIST, "group not found");
        }
        return keepGroup(j);
    }

    private EMGroup keepGroup(JSONObject j) {
        synchronized (groups) {
            String id = j.optString("groupId");
            EMGroup g = groups.get(id);
            if (g == null) {
                g = EMGroup.fromJson(j);
                groups.put(id, g);
            } else {
                g.update(j);
            }
            return g;
        }
    }

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        loadJoinedGroups(call("list", null, null).optJSONArray("groups"));
        return getAllGroups();
    }

    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        if (groupId == null || groupId.isEmpty()) {
            throw new HyphenateException(EMError.GROUP_INVALID_ID, "invalid group id");
        }
        return keep(call("get", groupId, null).optJSONObject("group"));
    }

    /** Creates a group owned by the current user, with these members. */
    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason, EMGroupOptions option)
            throws HyphenateException {
        JSONArray members = new JSONArray();
        if (allMembers != null) {
            for (String m : allMembers) {
                members.put(m);
            }
        }
        Map<String, String> extra = new LinkedHashMap<>();
        extra.put("groupName", groupName == null ? "" : groupName);
        extra.put("description", desc == null ? "" : desc);
        extra.put("members", members.toString());
        extra.put("reason", reason == null ? "" : reason);
        EMGroupStyle style = option == null ? EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite : option.style;
        extra.put("public", String.valueOf(style == EMGroupStyle.EMGroupStylePublicJoinNeedApproval
                || style == EMGroupStyle.EMGroupStylePublicOpenJoin));
        extra.put("maxUsers", String.valueOf(option == null ? 200 : option.maxUsers));
        return keep(call("create", null, extra).optJSONObject("group"));
    }

    /** Stops this user receiving the group's messages. */
    public void blockGroupMessage(String groupId) throws HyphenateException {
        keep(call("block", groupId, null).optJSONObject("group"));
    }

    public void unblockGroupMessage(String groupId) throws HyphenateException {
        keep(call("unblock", groupId, null).optJSONObject("group"));
    }

    /** The group's blacklist. */
    public List<String> getBlockedUsers(String groupId) throws HyphenateException {
        return getBlackListFromServer(groupId);
    }

    public List<String> getBlackListFromServer(String groupId) throws HyphenateException {
        JSONArray a = call("blacklist", groupId, null).optJSONArray("users");
        List<String> list = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            list.add(a.optString(i));
        }
        return list;
    }

    /** Takes a user off the group's blacklist (owner only). */
    public void unblockUser(String groupId, String username) throws HyphenateException {
        Map<String, String> extra = new LinkedHashMap<>();
        extra.put("username", username);
        call("unblockuser", groupId, extra);
    }

    void loadJoinedGroups(JSONArray list) {
        if (list == null) {
            return;
        }
        synchronized (groups) {
            groups.clear();
            for (int i = 0; i < list.length(); i++) {
                JSONObject j = list.optJSONObject(i);
                if (j != null) {
                    keepGroup(j);
                }
            }
        }
    }

    /** A group event from the poll: the group's new state, then the listeners. */
    void onEvent(JSONObject ev) {
        String event = ev.optString("event");
        String groupId = ev.optString("groupId");
        String groupName = ev.optString("groupName");
        JSONObject g = ev.optJSONObject("group");
        if ("destroyed".equals(event) || "removed".equals(event)) {
            synchronized (groups) {
                groups.remove(groupId);
            }
        } else if (g != null) {
            keepGroup(g);
        }
        for (EMGroupChangeListener l : listeners) {
            switch (event) {
                case "destroyed":
                    l.onGroupDestroyed(groupId, groupName);
                    break;
                case "removed":
                    l.onUserRemoved(groupId, groupName);
                    break;
                case "invited":
                    l.onAutoAcceptInvitationFromGroup(groupId, ev.optString("from"), ev.optString("reason"));
                    break;
                case "joined":
                    l.onInvitationAccepted(groupId, ev.optString("from"), ev.optString("reason"));
                    break;
                default:
                    break;
            }
        }
    }

    void reset() {
        synchronized (groups) {
            groups.clear();
        }
    }
}
