package com.jalrivik.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.jalrivik.fragment.FragmentLife;

/**
 * 消息记录与未读数（msglog / orgmsg，SQLHelper 库）。MsgCountUtil 是它在 DbHelper 一侧的同名版本。
 */
public class MsgUtil {

	/** msglog 的 messageId 列记未读/已读，推送消息的 id 记在 taskId 列（MqttUtil 按它去重）。 */
	private static final String INSERT_MSGLOG = "insert into msglog values(null,?,'UnreadMessage',?,?,?,?,?,?)";

	public static void saveMsglog(String messageId, String lockgrantId, String taskId, String lockId,
			String content, int type, String userId, Context context) {
		SQLiteDatabase db = SQLHelper.getSQLHelper(context).getWritableDatabase();
		saveMsglog(messageId, lockgrantId, taskId, lockId, content, type, userId, db);
		db.close();
	}

	/** taskId: every caller passes ""; the message id takes the taskId column. */
	public static void saveMsglog(String messageId, String lockgrantId, String taskId, String lockId,
			String content, int type, String userId, SQLiteDatabase db) {
		db.execSQL(INSERT_MSGLOG, new Object[] { String.valueOf(System.currentTimeMillis()), lockgrantId,
				messageId, lockId, content, type, userId });
	}

	/** 更新所有消息为已读 */
	public static void upateReadMessage(Context context) {
		SQLiteDatabase db = SQLHelper.getSQLHelper(context).getWritableDatabase();
		db.execSQL("update msglog set messageId = 'ReadMessage' where userId = ?", new Object[] { userId(context) });
		db.close();
	}

	/** 机构消息数加一，并通知首页 */
	public static void saveOrgMsg(String orgId, Context context) {
		String userId = userId(context);
		SQLiteDatabase db = SQLHelper.getSQLHelper(context).getWritableDatabase();
		int num = orgMsgNum(db, userId, orgId);
		if (num < 0) {
			db.execSQL("insert into orgmsg values(?,?,?,?)", new Object[] { userId, orgId, orgId, 1 });
			num = 1;
		} else {
			num += 1;
			db.execSQL("update orgmsg set num = ? where userId = ? and orgId = ?", new Object[] { num, userId, orgId });
		}
		db.close();
		Intent intent = new Intent();
		intent.setAction("action.updateopen");
		Bundle bundle = new Bundle();
		bundle.putInt("LifeMsg", num);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

	/** 清除机构消息数 */
	public static void deleteOrgMsgNum(String orgId, Context context) {
		SQLiteDatabase db = SQLHelper.getSQLHelper(context).getWritableDatabase();
		db.execSQL("update orgmsg set num = 0 where userId = ? and orgId = ?", new Object[] { userId(context), orgId });
		db.close();
	}

	/** 让首页重新统计各机构的未读数 */
	public static void setUserOrgMsgNum(Context context) {
		Intent intent = new Intent();
		intent.setAction("action.updateopen");
		Bundle bundle = new Bundle();
		bundle.putInt("LifeMsgNum", 0);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

	/** 从数据库刷新已缓存机构列表的未读数 */
	public static void getOrgMsgNum(Context context) {
		String userId = userId(context);
		SQLiteDatabase db = SQLHelper.getSQLHelper(context).getWritableDatabase();
		for (int i = 0; i < FragmentLife.areaList.size(); i++) {
			int num = orgMsgNum(db, userId, FragmentLife.areaList.get(i).getOrgId());
			FragmentLife.areaList.get(i).setNum(Math.max(num, 0));
		}
		db.close();
	}

	/** -1 when the user has no row for the org. */
	private static int orgMsgNum(SQLiteDatabase db, String userId, String orgId) {
		Cursor cursor = db.rawQuery("select num from orgmsg where userId = ? and orgId = ?",
				new String[] { userId, String.valueOf(orgId) });
		int num = cursor.moveToFirst() ? cursor.getInt(0) : -1;
		cursor.close();
		return num;
	}

	private static String userId(Context context) {
		SharedPreferences sp = context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		return sp.getString("userId", "");
	}
}
