package com.jalrivik.chat;

import android.content.Context;

/**
 * Chat helpers for other parts of the app.
 */
public class ChatHelper {

    /** Unread community notices (see chat.db.ChatDao). */
    public static class ChatDao {
        public static int getUnreadCount(Context context, String orgId) {
            return com.jalrivik.chat.db.ChatDao.countUnread(context, orgId);
        }
    }
}
