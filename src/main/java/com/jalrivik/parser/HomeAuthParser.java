/*
 * Writes a full set of lock grants from a server response into the local lockgroup and lockgroupcs
 * tables. Each "lockgrant" or "lockgrant2" entry replaces its row by deleting it and then
 * inserting it, keyed by grant id and a userId read from the entry itself, with no dr flag. The
 * matching locklist or locklistcs rows are then patched. All entries run in one transaction, which
 * commits only when the loops finish without an outer JSONException.
 */
package com.jalrivik.parser;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalrivik.util.AuthUtil;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.StringUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * It holds only a Context, because the user id comes from each JSON entry and not from the
 * constructor.
 */
public class HomeAuthParser extends ParserBase {
	private Context mContext;
	public HomeAuthParser(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public void parseResult(JSONObject jsonObject) throws JSONException, UnsupportedEncodingException {
		if(!jsonObject.isNull("params")){
			JSONObject param = jsonObject.getJSONObject("params");
			SQLHelper sqlHelper = new SQLHelper(mContext, "jalrivik", null, 18);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
	    	db.beginTransaction();
	    	try {
	    		if(!param.isNull("lockgrant")){
					JSONArray jsonArray = param.getJSONArray("lockgrant");
		    		for(int i=0;i<jsonArray.length();i++){
		    			JSONObject jsonobj = jsonArray.getJSONObject(i);
		    			getLockgrantList(jsonobj, db);
		    		}
	    		}
	    		if(!param.isNull("lockgrant2")){
					JSONArray jsonArray = param.getJSONArray("lockgrant2");
		    		for(int i=0;i<jsonArray.length();i++){
		    			JSONObject jsonobj = jsonArray.getJSONObject(i);
		    			getCSLockgrantList(jsonobj, db);
		    		}
	    		}
    			db.setTransactionSuccessful();
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}finally{
    			db.endTransaction();
    		}
    		db.close();
		}
	}

	private void getLockgrantList(JSONObject jsonobj,SQLiteDatabase db){
		try {
			String id = jsonobj.getString("id");
			String lockpackageId = jsonobj.getString("lockpackageId");
			// Reading userId per entry means one response can write grants for several users.
			String userId = jsonobj.getString("userId");
			jsonobj.getString("useraccount");
			String username = jsonobj.getString("username");
			StringUtils.objToIntOrDefault(jsonobj.getString("grantway"),-1);
			int cardtype = StringUtils.objToIntOrDefault(jsonobj.get("cardtype"),-1);
			String roomname = jsonobj.getString("roomname");
			String lockpackagename = jsonobj.getString("lockpackagename");
			String orgname = jsonobj.getString("orgname");
			String orgId = jsonobj.getString("orgId");
			jsonobj.getString("contactway");
			String grantTime = jsonobj.getString("grantTime");
			String vaildTime = jsonobj.getString("vaildTime");
			StringUtils.objToIntOrDefault(jsonobj.getString("vaildnum"),0);
			jsonobj.getString("grantuserid");
			int status = StringUtils.objToIntOrDefault(jsonobj.getString("status"),-1);
			int lockstatus = StringUtils.objToIntOrDefault(jsonobj.getString("lockstatus"),-1);
			String locktime = jsonobj.getString("locktime");
			int roomuser = StringUtils.objToIntOrDefault(jsonobj.getString("roomuser"),-1);
			int paytype = StringUtils.objToIntOrDefault(jsonobj.getString("paytype"), 1);
			int ispay = StringUtils.objToIntOrDefault(jsonobj.getString("ispay"), 1);
			// The duration is read from limittimeval and converted to seconds, with 0 as the
			// fallback.
			int limittime = StringUtils.toSecondsOrDefault(jsonobj.getString("limittimeval"), 0);
			double monthfee = StringUtils.toDoubleOrDefault(jsonobj.getString("monthfee"),
					0.0);
			String roomid = jsonobj.getString("roomid");
			LogUtil.e("HomeAuthParser", " roomname="+roomname+" roomid="+roomid);
			String userphotourl = jsonobj.getString("userphotourl");
			String certnosix = jsonobj.getString("certnosix");
			int needreal = StringUtils.objToIntOrDefault(jsonobj.getString("needreal"), 0);
			String photoUrl = jsonobj.getString("photourl");
			
			int sortNum = StringUtils.objToIntOrDefault(jsonobj.get("ismphoto"), 0);		
			// A null isauthorize or waitcount defaults to 0, while a null faceFlag or farFlag
			// defaults to 1.
			int isAuthorize = jsonobj.isNull("isauthorize") ? 0 : jsonobj
					.getInt("isauthorize");

			int waitcount = jsonobj.isNull("waitcount") ? 0 : jsonobj
					.getInt("waitcount");

			int faceFlag = jsonobj.isNull("faceFlag") ? 1 : jsonobj
					.getInt("faceFlag");
			int farFlag = jsonobj.isNull("farFlag") ? 1 : jsonobj
					.getInt("farFlag");

			Log.e("HomeAuthParser", "paytype=" + paytype);
			// As in HomeAuthLockParser, a locktime already in the past forces lockstatus to 1. So
			// does an expired vaildTime for card types 7 and 8. For example, 1000 against a
			// current time of 1500 gives -500.
			if (StringUtils.isValidString(locktime)) {// 锁的禁用时间
				if (DateUtil.parseDateTimeToTimestamp(locktime)
						- (int) (System.currentTimeMillis() / 1000) < 0) {
					lockstatus = 1;
				}
			}
			if (StringUtils.isValidString(vaildTime)
					&& (cardtype == 7 || cardtype == 8)) {// 卡类型为7和8的,锁的禁用时间
				if (DateUtil.parseDateTimeToTimestamp(vaildTime)
						- (int) (System.currentTimeMillis() / 1000) < 0) {
					lockstatus = 1;
				}
			}

			// Deleting first and then inserting makes each entry a full replacement, so any column
			// missing from the payload is lost instead of kept.
			db.execSQL("delete from lockgroup where lockgrantId = ? and userId = ?", new Object[]{id, userId});
			// Values bind by position in lockgroup column order, and a literal '1' sits between
			// locktime and isAuthorize.
			db.execSQL("insert into lockgroup values(?,?,?,?,"
					+"?,?,?,?,?,?,?," +
							"?,?,?,?,'1',?,?,?," +
									"?,?,?,?,?,?,?,?,?,?)",
					new Object[]{lockpackageId, id, roomname, lockpackagename,
							orgId, orgname, roomuser, grantTime, cardtype, vaildTime, status,
							waitcount, username, lockstatus, locktime, isAuthorize, userId, paytype,
							ispay, limittime, monthfee, roomid, userphotourl, certnosix, needreal, photoUrl, faceFlag, farFlag});
			// opentype is always reset to '1'. The integer faceFlag and farFlag go into the
			// faceFlagStr and farFlagStr columns.
			db.execSQL("update locklist set lockstatus = ? " +
					",opentype = '1' ,paytype = ? ,ispay = ? ,limittime = ?" +
							" ,monthfee = ? ,userphotourl = ? ,sortnum = ?" +
									" ,certnosix = ?,faceFlagStr = ?,farFlagStr = ?" +
											" ,needreal = ? where lockgrantId = ? and userId = ?",
					new Object[]{lockstatus, paytype, ispay, limittime,
							monthfee, userphotourl, sortNum,
							certnosix, faceFlag, farFlag,
							needreal, id, userId});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces one shared-grant row in lockgroupcs with the full payload, then patches locklistcs.
	 * Any missing non-optional key throws a JSONException, which is caught below and skips only
	 * this entry.
	 */
	private void getCSLockgrantList (JSONObject jsonobj, SQLiteDatabase db){
		try {
			String id = jsonobj.getString("id");
			String orgId = jsonobj.getString("orgId");
			String orgname = jsonobj.getString("orgname");
			String useraccount = jsonobj.getString("useraccount");
			String username = jsonobj.getString("username");
			String usermemo = jsonobj.getString("usermemo");
			String userimage = jsonobj.getString("userimage");
			String userId = jsonobj.getString("userId");
			int grantway = jsonobj.getInt("grantway");
			int grantfun = jsonobj.getInt("grantfun");
			String grantTime = jsonobj.getString("grantTime");
			String validTime = jsonobj.getString("vaildTime");
			String masteruserId = jsonobj.getString("masteruserId");
			String masterusername = jsonobj.getString("masterusername");
			String masteruserimage = jsonobj.getString("masteruserimage");
			int isopenlink = jsonobj.getInt("isopenlink");
			int locknum = jsonobj.getInt("locknum");
			int masternum = jsonobj.getInt("masternum");
			int usernum = jsonobj.getInt("usernum");
			int recordnum = jsonobj.getInt("recordnum");
			int waitconfirmnum = jsonobj.getInt("waitconfirmnum");
			jsonobj.getInt("locktasknum");
			int hasgrantin = jsonobj.getInt("hasgrantin");
			double grantin = StringUtils.toDoubleOrDefault(jsonobj.get("grantin"), 0.0);
			int hasadpin = jsonobj.getInt("hasadpin");
			double adpin = StringUtils.toDoubleOrDefault(jsonobj.get("adpin"), 0.0);
			double redpacket = StringUtils.toDoubleOrDefault(jsonobj.get("redpacket"),
					0.0);
			int sortNum = StringUtils.objToIntOrDefault(jsonobj.get("ismphoto"), 0);
			// findtype, mjkusercount and mjkunactivecount may be JSON null, in which case each
			// becomes 0. The other integer fields must be present.
			int findtype = jsonobj.isNull("findtype") ? 0 : StringUtils
					.objToIntOrDefault(jsonobj.get("findtype"), 0);
			int mjkusercount = jsonobj.isNull("mjkusercount") ? 0 : jsonobj
					.getInt("mjkusercount");
			int mjkunactivecount = jsonobj.isNull("mjkunactivecount") ? 0
					: jsonobj.getInt("mjkunactivecount");
			db.execSQL("delete from lockgroupcs where lockgrantId = ? and userId = ?", new Object[]{id, userId});
			// The 29 bound values follow the lockgroupcs column order, and the trailing '' fills
			// the last column.
			db.execSQL("insert into lockgroupcs values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,'')",
					new Object[]{findtype,
					id, useraccount, username,
					usermemo, userimage, orgId,
					orgname, validTime, grantway,
					grantfun, grantTime, isopenlink, masteruserId, masterusername,
					masteruserimage, locknum, masternum,
					usernum, recordnum,
					waitconfirmnum,
					userId, hasgrantin,
					grantin, hasadpin, adpin, redpacket,
					mjkusercount, mjkunactivecount});
			// isopen is recomputed from grantfun through AuthUtil.OPEN_LOCK, so existing lock rows
			// match the new permissions without being rebuilt.
			db.execSQL("update locklistcs set grantfun = ? ,sortnum = ? ,isopen = ? where lockgrantId = ? and userId = ?",
					new Object[]{grantfun, sortNum, AuthUtil.isHave(grantfun, AuthUtil.OPEN_LOCK) ? 1 : 0, id, userId});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
