package com.jalrivik.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalrivik.model.AuthInfo;
import com.jalrivik.model.CsInfo;

import java.util.ArrayList;

/**
 * The app's local database (DbHelper: the "jalrivik" file, version 11), under the name the helper
 * listeners use, with their names for three of its queries.
 */
public class DatabaseHelper extends DbHelper {

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory cursor, int version) {
		super(context, name, cursor, version);
	}

	/** true when the given version is newer than the stored row's, or no row is stored */
	public static boolean needsUpdate(String sql, Context context, int version) {
		return isVersionNewer(sql, context, version);
	}

	public static ArrayList<AuthInfo> queryAuthInfoList(String sql, Context context, String userId) {
		return queryLockGroupsWithLocks(sql, context, userId);
	}

	public static ArrayList<CsInfo> queryCsInfoList(String sql, Context context, String userId) {
		return queryGrantUsers(sql, context, userId);
	}
}
