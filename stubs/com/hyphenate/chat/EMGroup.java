/* Stand-in for the Hyphenate chat SDK 3.x (com.hyphenate.chat.EMGroup): a group as the server last told it. */
package com.hyphenate.chat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
    String groupId;
    String groupName = "";
    String description = "";
    String owner = "";
    boolean isPublic;
    boolean msgBlocked;
    final List<String> members = new ArrayList<>();

    EMGroup(String groupId) {
        this.groupId = groupId;
    }

    static EMGroup fromJson(JSONObject j) {
        EMGroup g = new EMGroup(j.optString("groupId"));
        g.update(j);
        return g;
    }

    synchronized void update(JSONObject j) {
        groupName = j.optString("groupName", groupName);
        description = j.optString("description", description);
        owner = j.optString("owner", owner);
        isPublic = j.optBoolean("public", isPublic);
        msgBlocked = j.optBoolean("msgBlocked", msgBlocked);
        JSONArray m = j.optJSONArray("members");
        if (m != null) {
            members.clear();
            for (int i = 0; i < m.length(); i++) {
                members.add(m.optString(i));
            }
        }
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDescription() {
        return description;
    }

    public String getOwner() {
        return owner;
    }

    /** All members, the owner included. */
    public synchronized List<String> getMembers() {
        return new ArrayList<>(members);
    }

    public synchronized int getMemberCount() {
        return members.size();
    }

    /** Owner and members together. */
    public synchronized int getAffiliationsCount() {
        return members.contains(owner) ? members.size() : members.size() + 1;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public boolean isMsgBlocked() {
        return msgBlocked;
    }

    @Override
    public String toString() {
        return groupName;
    }
}
