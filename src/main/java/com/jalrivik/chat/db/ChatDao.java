package com.jalrivik.chat.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Unread community notices by community (orgId), per logged-in user.
 */
public class ChatDao {
    private static final String PREFS = "chat_notice_unread";

    private static String key(Context context, String orgId) {
        String userId = context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE).getString("userId", "");
        return userId + "#" + orgId;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int countUnreadByOrg(Context context, String orgId) {
        return prefs(context).getInt(key(context, orgId), 0);
    }

    public static int countUnread(Context context, String orgId) {
        return countUnreadByOrg(context, orgId);
    }

    public static void markOrgRead(Context context, String orgId) {
        prefs(context).edit().putInt(key(context, orgId), 0).commit();
    }

    /** A notice not seen before (by its time) counts as unread once. */
    public static void noticeArrived(Context context, String orgId, String noticeKey) {
        SharedPreferences sp = prefs(context);
        String k = key(context, orgId);
        if (noticeKey == null || noticeKey.equals(sp.getString(k + "#last", null))) {
            return;
        }
        sp.edit().putString(k + "#last", noticeKey).putInt(k, sp.getInt(k, 0) + 1).commit();
    }
}
