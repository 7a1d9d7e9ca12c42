/*
 * Applies a grant-update reply to the local SQLite store inside one transaction. parseBody opens
 * the database and passes each element of params.lockgrant to updateLockGrant and each element of
 * params.lockgrant2 to updateLockGrantCs, then commits. Each element replaces its lockgroup or
 * lockgroupcs row by deleting and reinserting it for the same grant id and user id. It then
 * updates the matching locklist or locklistcs rows. Every statement is built by concatenation,
 * with text values passed through escape.
 */
package com.jalrivik.parser;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DbHelper;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.PermissionFlags;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LockGrantUpdateHandler extends BaseParser {
	/**
	 * Used only to open DbHelper in parseBody.
	 */
	private Context context;
	
	public LockGrantUpdateHandler(Context context){
		this.context = context;
	}

	// SQL 字符串字面量中的单引号转义
	private static String escape(Object value) {
		// Doubling each quote keeps a value such as it's inside one SQL literal as 'it''s'.
		// String.valueOf renders a null argument as the text null.
		return String.valueOf(value).replace("'", "''");
	}
	
	@Override
	public void parseBody(JSONObject rootObject) throws JSONException{
		if(!rootObject.isNull("params")){
			JSONObject params = rootObject.getJSONObject("params");
			
			// Opens the same database name and version that LockSyncHandler uses.
			DbHelper dbHelper = new DbHelper(context,"jalrivik",null, 11);
    		SQLiteDatabase db = dbHelper.getWritableDatabase();
    		// All writes below share this transaction, so the batch commits together or not at
    		// all.
    		db.beginTransaction();
    		
    		try{
    			// Each element handler catches its own JSONException, so a bad element is skipped
    			// without stopping the loop or the commit.
    			if(!params.isNull("lockgrant")){  
        			JSONArray lockgrants = params.getJSONArray("lockgrant");
        			for(int i = 0; i < lockgrants.length(); i++){
        				updateLockGrant(lockgrants.getJSONObject(i),db);
        			}
        		}
        		
        		if(!params.isNull("lockgrant2")){
        			JSONArray lockgrants2 = params.getJSONArray("lockgrant2");
        			for(int i = 0;i < lockgrants2.length();i++){
        				updateLockGrantCs(lockgrants2.getJSONObject(i),db);
        			}
        		}
        		
        		// Reached only if reading the arrays succeeded; a JSONException there skips this
        		// line, and endTransaction rolls back every write so far. An exception from
        		// execSQL is not caught here and also ends in a rollback.
        		db.setTransactionSuccessful();
    		}catch(JSONException ex){
    			ex.printStackTrace();
    		}finally{
    			db.endTransaction();
    		}
    		
    		db.close();
		}
	}
	
	/**
	 * Every field is read before any SQL runs. An element missing a required key therefore throws
	 * before its delete and leaves its existing rows untouched.
	 */
	private void updateLockGrant(JSONObject lockgrant, SQLiteDatabase db){
		try {

			String id = lockgrant.getString("id");
			String lockpackageId = lockgrant.getString("lockpackageId");
			String userId = lockgrant.getString("userId");
			// Values that are read and discarded still make their keys required, because getString
			// and getInt throw JSONException when a key is missing.
			lockgrant.getString("useraccount");
			String username = lockgrant.getString("username");
			lockgrant.getInt("grantway");
			int cardtype = StringUtils.objToIntOrDefault(
					lockgrant.get("cardtype"), -1);
			String roomname = lockgrant.getString("roomname");
			String lockpackagename = lockgrant.getString("lockpackagename");
			String orgname = lockgrant.getString("orgname");
			String orgId = lockgrant.getString("orgId");
			lockgrant.getString("contactway");

			String grantTime = lockgrant.getString("grantTime");
			String vaildTime = lockgrant.getString("vaildTime");
			lockgrant.getInt("vaildnum");
			lockgrant.getString("grantuserid");
			int status = lockgrant.getInt("status");
			int lockstatus = lockgrant.getInt("lockstatus");
			String locktime = lockgrant.getString("locktime");
			int opentype = StringUtils.objToIntOrDefault(
					lockgrant.get("opentype"), 1);
			// An opentype of 0 is stored as 1, the same value used as the default.
			if(opentype == 0){
				opentype = 1;
			}
			int roomuser = StringUtils.parseIntOrDefault(
					lockgrant.getString("roomuser"), -1);

			int paytype = StringUtils.parseIntOrDefault(
					lockgrant.getString("paytype"), 1);
			int isOnlie = StringUtils.parseIntOrDefault(
					lockgrant.getString("ispay"), 1);
			int limittime = StringUtils.toSecondsOrDefault(
					lockgrant.getString("limittimeval"), 0);
			double monthfee = StringUtils.toDoubleOrDefault(
					lockgrant.getString("monthfee"), 0.0);
			String roomno = lockgrant.getString("roomid");
			String userimg = lockgrant.getString("userphotourl");
			String pass6num = lockgrant.getString("certnosix");
			int sortnum = StringUtils.parseIntOrDefault(
					lockgrant.getString("needreal"), 0);
			String waitstatus = lockgrant.getString("photourl");
			int openstatus = StringUtils.objToIntOrDefault(
					lockgrant.get("ismphoto"), 0);

			// A lock time already in the past forces lockstatus to 1. For example, a lock time 100
			// seconds before now gives a difference of -100, which is below 0; the comparison is
			// in whole epoch seconds.
			if (StringUtils.isValidString(locktime)) {
				int locktimeSeconds = DateUtil.parseDateTimeToTimestamp(locktime);
				int currentSeconds = (int) (System.currentTimeMillis() / 1000);
				if ((locktimeSeconds - currentSeconds) < 0) {
					lockstatus = 1;
				}
			}

			// The validity time is checked only for card types 7 and 8; for those, an expired
			// validity time also sets lockstatus to 1.
			if (StringUtils.isValidString(vaildTime)
					&& (cardtype == 7 || cardtype == 8)) {
				int vaildTimeSeconds = DateUtil.parseDateTimeToTimestamp(vaildTime);
				int currentSeconds = (int) (System.currentTimeMillis() / 1000);
				if ((vaildTimeSeconds - currentSeconds) < 0) {
					lockstatus = 1;
				}
			}

			// Deleting before inserting keeps a single lockgroup row per grant id and user id,
			// even when the same grant arrives again.
			db.execSQL("delete from lockgroup where lockgrantId = '" + escape(id)
					+ "' and userId ='" + escape(userId) + "'");
			// The values are positional, so their order must match the lockgroup column order
			// exactly; adding or moving a column means changing this list. Numbers are quoted like
			// text.
			db.execSQL("insert into lockgroup values('"
					+ escape(lockpackageId) + "','" + escape(id) + "',"
					+ "'" + escape(roomname) + "','" + escape(lockpackagename) + "','" + escape(orgId)
					+ "','" + escape(orgname) + "'," + "'" + roomuser + "','"
					+ escape(grantTime) + "'" + ",'" + cardtype + "', '" + escape(vaildTime) + "',"
					+ "'" + status + "','1','" + escape(username) + "','" + lockstatus
					+ "','" + escape(locktime) + "','" + opentype + "'" + ",'','"
					+ escape(userId) + "','" + paytype + "','" + isOnlie + "','"
					+ limittime + "','" + monthfee + "',"
					+ "'" + escape(roomno) + "','" + escape(userimg) + "','" + escape(pass6num) + "','"
					+ sortnum + "','" + escape(waitstatus) + "')");

			// Pushes the refreshed settings onto every locklist row for this grant and user. The
			// sortnum column takes openstatus (read from ismphoto), and the needreal column takes
			// the variable sortnum (read from needreal).
			StringBuilder strBuilder = new StringBuilder();
			strBuilder.append("update locklist set");
			strBuilder.append(" lockstatus = '" + lockstatus + "' ");
			strBuilder.append(",opentype = '" + opentype + "' ");
			strBuilder.append(",paytype='" + paytype + "' ");
			strBuilder.append(",ispay = '" + isOnlie + "' ");
			strBuilder.append(",limittime='" + limittime + "' ");
			strBuilder.append(",monthfee = '" + monthfee + "' ");
			strBuilder.append(",userphotourl='" + escape(userimg) + "' ");
			strBuilder.append(",sortnum='" + openstatus + "' ");
			strBuilder.append(",certnosix = '" + escape(pass6num) + "' ");
			strBuilder.append(",needreal='" + sortnum + "' ");
			strBuilder.append("where lockgrantId='" + escape(id) + "'");
			strBuilder.append("and userId = '" + escape(userId) + "' ");
			db.execSQL(strBuilder.toString());
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Same pattern as updateLockGrant for the second grant kind. All keys are read first,
	 * including the unused locktasknum, then the lockgroupcs row is replaced and the matching
	 * locklistcs rows are updated.
	 */
	private void updateLockGrantCs(JSONObject lockgrantCs, SQLiteDatabase db) {
		try {

			String id = lockgrantCs.getString("id");
			String orgId = lockgrantCs.getString("orgId");
			String orgname = lockgrantCs.getString("orgname");
			String useraccount = lockgrantCs.getString("useraccount");
			String username = lockgrantCs.getString("username");
			String usermemo = lockgrantCs.getString("usermemo");
			String userimage = lockgrantCs.getString("userimage");
			String userId = lockgrantCs.getString("userId");
			int grantway = lockgrantCs.getInt("grantway");
			int grantfun = lockgrantCs.getInt("grantfun");
			String granttime = lockgrantCs.getString("grantTime");
			String vaildTime = lockgrantCs.getString("vaildTime");

			String masteruserId = lockgrantCs.getString("masteruserId");
			String masterusername = lockgrantCs.getString("masterusername");
			String masteruserimg = lockgrantCs.getString("masteruserimage");

			int islink = lockgrantCs.getInt("isopenlink");

			int lockNum = lockgrantCs.getInt("locknum");
			int managerNum = lockgrantCs.getInt("masternum");
			int userNum = lockgrantCs.getInt("usernum");
			int lockrecordNum = lockgrantCs.getInt("recordnum");
			int confirmNum = lockgrantCs.getInt("waitconfirmnum");
			lockgrantCs.getInt("locktasknum");

			int hasgrantin = lockgrantCs.getInt("hasgrantin");
			double grantin = StringUtils.toDoubleOrDefault(
					lockgrantCs.get("grantin"), 0.0);
			int hasadpin = lockgrantCs.getInt("hasadpin");
			double adpin = StringUtils.toDoubleOrDefault(
					lockgrantCs.get("adpin"), 0.0);
			double redpacket = StringUtils.toDoubleOrDefault(
					lockgrantCs.get("redpacket"), 0.0);

			int openstatus = StringUtils.objToIntOrDefault(
					lockgrantCs.get("ismphoto"), 0);

			db.execSQL("delete from lockgroupcs where lockgrantId = '" + escape(id)
					+ "' and userId = '" + escape(userId) + "'");
			// The first column is left blank and the rest follow the lockgroupcs column order by
			// position; saveLockGrantCs in LockSyncHandler inserts the same layout, filled with
			// defaults.
			db.execSQL("insert into "
					+ "lockgroupcs values('','"
					+ escape(id) + "',"
					+ "'" + escape(useraccount) + "','" + escape(username) + "','" + escape(usermemo)
					+ "', '" + escape(userimage) + "', '" + escape(orgId) + "','" + escape(orgname) + "','"
					+ escape(vaildTime) + "','" + grantway + "','" + grantfun + "','"
					+ escape(granttime) + "','" + islink + "'," + "'" + escape(masteruserId)
					+ "','" + escape(masterusername) + "','" + escape(masteruserimg) + "','"
					+ lockNum + "'" + ",'" + managerNum + "','" + userNum
					+ "','" + lockrecordNum + "','" + confirmNum + "','"
					+ escape(userId) + "','" + hasgrantin + "','" + grantin + "',"
					+ "'" + hasadpin + "','" + adpin + "','" + redpacket
					+ "')");

			StringBuilder strBuilder = new StringBuilder();

			strBuilder.append("update locklistcs set");
			strBuilder.append(" grantfun = '" + grantfun + "' ");
			strBuilder.append(",sortnum='" + openstatus + "' ");
			// isopen is 1 when hasFlags finds PermissionFlags.flag128 in grantfun, otherwise 0, as
			// in saveLockGrantCs.
			strBuilder.append(",isopen = '" + (PermissionFlags.hasFlags(grantfun, PermissionFlags.flag128) ? 1 : 0) + "'");
			strBuilder.append(" where ");
			strBuilder.append("lockgrantId='" + escape(id) + "'");
			strBuilder.append("and userId = '" + escape(userId) + "' ");
			db.execSQL(strBuilder.toString());
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
}
