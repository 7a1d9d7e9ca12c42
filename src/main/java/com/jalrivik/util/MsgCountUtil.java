/*
 * Keeps per-user unread counters in a local SQLite store and reports them to the UI. The counters
 * live in msginfo, one row per userId, and orgmsg, one row per userId and orgId. Each bump reads
 * the current num, adds one, updates or inserts the row, and broadcasts "action.updateopen" with
 * the new value. Message rows go into msglog, and two refresh methods copy counts from the
 * database and ChatHelper into the static FragmentLife.areaList. The user ID comes from "userId"
 * in the "UserLogin" preferences, and strings pass through escapeSql before being spliced into SQL
 * text.
 */
package com.jalrivik.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.jalrivik.chat.ChatHelper;
import com.jalrivik.fragment.FragmentLife;

/**
 * 消息统计工具类
 * @Path com.jalrivik.util.MsgCountUtil
 */
public class MsgCountUtil {
    public MsgCountUtil() {
    }

    /**
     * 更新未读消息数
     */
    public static void updateUnreadBadge(Context context) {
        SharedPreferences sharedPreferences = UserLoginPrefs.getLoginPrefs(context);
        // Runs only when the "newMsg" preference flag is true; otherwise there is no count change
        // and no broadcast.
        if (!sharedPreferences.getBoolean("newMsg", false)) return;

        String accountId = escapeSql(sharedPreferences.getString("userId", ""));

        // With a stored num of 4 the new value is 5. If no row exists, the insert below stores
        // queryNum's result plus one.
        int unreadCount = DbHelper.queryNum("select num from msginfo where userId = '" + accountId + "' ", context);
        unreadCount += 1;
        if (DbHelper.hasRows("select * from msginfo where userId = '" + accountId + "'", context)) {
            DbHelper.execSql("update msginfo set num = '" + unreadCount + "' where userId='" + accountId + "' ", context);
        } else {
            // Positional insert: the account ID, an empty string, '0', then the new count.
            DbHelper.execSql("insert into msginfo values('" + accountId + "','','0','" + unreadCount + "')", context);
        }
        Intent updateIntent = new Intent();
        updateIntent.setAction("action.updateopen");
        Bundle extras = new Bundle();
        extras.putInt("MsgNum", unreadCount);
        updateIntent.putExtras(extras);
        // Receivers of "action.updateopen" get the new total under "MsgNum".
        context.sendBroadcast(updateIntent);
    }

    /**
     * 保存未读消息到数据库
     * @param orgId 机构ID
     * @param sqLiteDatabase 数据库
     */
    public static void saveUnreadMessageToDb(String kind,
                                             String orgId,
                                             String messageId,
                                             String title,
                                             String content,
                                             int type,
                                             String updatedAt,
                                             SQLiteDatabase sqLiteDatabase) {
        // Writes through the given database handle instead of DbHelper, so the caller controls the
        // connection. Values are positional: null, current millis, the literal "UnreadMessage",
        // then orgId, messageId, title, content, type and updatedAt. content goes through
        // DbHelper.escapeQuotes rather than escapeSql.
        sqLiteDatabase.execSQL(
                "insert into msglog values("
                        + "null,'"
                        + System.currentTimeMillis() + "','"
                        + "UnreadMessage','"
                        + escapeSql(orgId) + "','"
                        + escapeSql(messageId) + "','"
                        + escapeSql(title) + "','"
                        + DbHelper.escapeQuotes(content) + "','"
                        + type + "','"
                        + escapeSql(updatedAt) + "')");
    }

    /**
     * 保存未读消息到数据库，类型为6或1200时同时更新机构消息数
     * @param orgId 机构ID
     */
    public static void saveUnreadMessage(String kind,
                                         String orgId,
                                         String messageId,
                                         String title,
                                         String content,
                                         int type,
                                         String updatedAt,
                                         Context context) {
        DbHelper.execSql(
                "insert into msglog values("
                        + "null,'"
                        + System.currentTimeMillis() + "','"
                        + "UnreadMessage','"
                        + escapeSql(orgId) + "','"
                        + escapeSql(messageId) + "','"
                        + escapeSql(title) + "','"
                        + DbHelper.escapeQuotes(content) + "','"
                        + type + "','"
                        + escapeSql(updatedAt) + "')", context);
        // Only types 6 and 1200 also bump the organization counter; other types only add the log
        // row.
        if (type == 6 || type == 1200) {
            updateOrgMsgCount(orgId, context);
        }
    }

    /**
     * 更新所有消息为已读状态
     */
    public static void markAllMessagesRead(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        String accountId = escapeSql(sharedPreferences.getString("userId", ""));
        // Overwrites the messageId column with "ReadMessage" on every msglog row of this user.
        DbHelper.execSql(
                "update msglog set messageId = 'ReadMessage' where userId = '"
                        + accountId + "'", context);
    }

    /**
     * 更新机构消息
     *
     * @param orgId 机构ID
     */
    public static void updateOrgMsgCount(String orgId, Context context) {
        try {
            SharedPreferences pref = context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
            String accountId = escapeSql(pref.getString("userId", ""));
            // orgId is escaped once here, and the escaped value is reused in every statement
            // below, including the insert.
            orgId = escapeSql(orgId);
            int num = DbHelper.queryNum("select num from orgmsg where userId = '" + accountId + "' and orgId = '" + orgId + "'", context);
            num += 1;
            if (DbHelper.hasRows("select * from orgmsg where userId = '" + accountId + "' and orgId = '" + orgId + "'", context)) {
                DbHelper.execSql("update orgmsg set num = '" + num + "' where userId='" + accountId + "' and orgId = '" + orgId + "'", context);
            } else {
                // The orgId is written into both the second and third columns.
                DbHelper.execSql("insert into orgmsg values('" + accountId + "','" + orgId + "','" + orgId + "','" + num + "')", context);
            }
            Intent updateIntent = new Intent();
            updateIntent.setAction("action.updateopen");
            Bundle extras = new Bundle();
            extras.putInt("LifeMsg", num);
            updateIntent.putExtras(extras);
            context.sendBroadcast(updateIntent);
        } catch (Exception e) {
            // Any failure, from the database or the broadcast, is printed and swallowed, so
            // callers such as LockGrantListener carry on.
            e.printStackTrace();
        }
    }

    /**
     * 从数据库刷新各机构的消息数
     */
    public static void refreshLifeMsgCounts(Context context) {
        SharedPreferences pref = context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        String accountId = escapeSql(pref.getString("userId", ""));
        // Overwrites msgNum on the shared static FragmentLife.areaList in place, so the list must
        // not change size during the loop.
        for (int i = 0; i < FragmentLife.areaList.size(); i++) {
            // Runs one query per organization and stores the count on the list item, without any
            // broadcast.
            int num = DbHelper.queryNum("select num from orgmsg where userId = '" + accountId + "' and orgId = '" + escapeSql(FragmentLife.areaList.get(i).getOrgId()) + "'", context);
            FragmentLife.areaList.get(i).setNum(num);
        }

    }

    /**
     * 清除机构消息
     *
     * @param orgId 机构ID
     */
    public static void clearOrgMsgCount(String orgId, Context context) {
        SharedPreferences pref = context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        String accountId = escapeSql(pref.getString("userId", ""));
        // Resets num to 0 instead of deleting the row, so the next updateOrgMsgCount takes the
        // update path and writes 1.
        DbHelper.execSql("update orgmsg set num = '0' where userId='" + accountId + "' and orgId = '" + escapeSql(orgId) + "'", context);
    }

    private static String escapeSql(String value) {
        // Doubling single quotes keeps a value inside its SQL string literal: "O'Neil" becomes
        // "O''Neil". null stays null, and string concatenation then splices it in as the text
        // "null".
        return value == null ? null : value.replace("'", "''");
    }

    public static void refreshLifeUnread(Context context) {
        for (int i = 0; i < FragmentLife.areaList.size(); i++) {
            // Chat unread counts come from ChatHelper.ChatDao rather than the orgmsg table and go
            // into conversationNum.
            FragmentLife.areaList.get(i).setConversationNum(ChatHelper.ChatDao.getUnreadCount(context, FragmentLife.areaList.get(i).getOrgId()));
        }
    }

    /**
     * 清除本地消息数
     */
    public static void clearLifeMsgNum(Context context) {
        Intent updateIntent = new Intent();
        updateIntent.setAction("action.updateopen");
        Bundle extras = new Bundle();
        // Broadcasts "LifeMsgNum" as 0 only; no database rows change.
        extras.putInt("LifeMsgNum", 0);
        updateIntent.putExtras(extras);
        context.sendBroadcast(updateIntent);
    }
}
