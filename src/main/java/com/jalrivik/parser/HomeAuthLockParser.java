/*
 * Syncs one user's lock grants and lock list from a server response into local SQLite tables.
 * Entries under "lockgrant" and "lockgrant2" are upserted or deleted one by one, according to
 * their dr flag. Each entry under "elocks" then rebuilds that lock's rows in locklist and
 * locklistcs by joining it against the grant rows already in lockgroup and lockgroupcs. Every
 * write for one response runs inside a single transaction, and an uncaught exception rolls all of
 * it back. A JSONException inside a per-entry helper only skips that entry.
 */
package com.jalrivik.parser;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.model.CSBean;
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.util.AuthUtil;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The userId given to the constructor scopes every query and write, so one parser instance only
 * touches that user's rows.
 */
public class HomeAuthLockParser extends ParserBase {
	private Context mContext;
	private String userId;

	public HomeAuthLockParser(Context mContext, String userId) {
		this.mContext = mContext;
		this.userId = userId;
	}

	@Override
	public void parseResult(JSONObject jsonObject) throws JSONException, UnsupportedEncodingException {
		if(!jsonObject.isNull("params")){
			JSONObject param = jsonObject.getJSONObject("params");
			// A new writable connection is opened on each call and is closed in the finally block,
			// whether or not the transaction commits.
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
	    		if(!param.isNull("elocks")){
	    			JSONArray elocks = param.getJSONArray("elocks");
	    			// Both grant tables are read only after the two grant sections have run, so
	    			// within the same transaction the elocks join sees the rows that were just
	    			// inserted, updated or deleted.
	    			ArrayList<CSBean> csAuthList = SQLHelper.getCSAuthInfo2(
	    					"select * from lockgroupcs where userId = " + DatabaseUtils.sqlEscapeString(userId)
	    					, mContext, db);
	    			ArrayList<AuthInfoBean> authList = SQLHelper.getLockAuthInfo2(
	    					"select * from lockgroup where userId = " + DatabaseUtils.sqlEscapeString(userId)
	    					, mContext, db);
	    			for(int i = 0; i < elocks.length(); i++){
	    				JSONObject lock = elocks.getJSONObject(i);
	    				getLockList(lock, csAuthList, authList, db);
	    			}
	    		}
	    		if(!param.isNull("version")){
	    			int version = param.getInt("version");
	    			// This query serves as an existence test for the user's userinfo row: the
	    			// version is updated when the row exists, and otherwise a row is inserted with
	    			// its other columns set to empty strings.
	    			if(SQLHelper.checkColumnExist("select * from userinfo where userId = " + DatabaseUtils.sqlEscapeString(userId), db, mContext)){
	    				db.execSQL("update userinfo set version = ? where userId = ?", new Object[]{version, userId});
	    			}else{
	    				db.execSQL("insert into userinfo values(?,'','','',?)", new Object[]{userId, version});
	    			}
	    		}
    			db.setTransactionSuccessful();
    		} catch (Exception e) {
    			e.printStackTrace();
    			// The exception is rethrown after logging, so setTransactionSuccessful is skipped,
    			// endTransaction rolls back every write from this response, and the caller sees
    			// the failure.
    			throw e;
    		}finally{
    			db.endTransaction();
    			db.close();
    		}
		}
	}

	/**
	 * Applies one personal grant. When dr is 0 the lockgroup row is upserted and any matching
	 * locklist rows are patched. When dr is 1 both are deleted. Any other dr value leaves the
	 * tables untouched.
	 */
	private void getLockgrantList(JSONObject jsonobj,SQLiteDatabase db){
		try {
			int dr = jsonobj.getInt("dr");
			String lockgrantId = jsonobj.getString("id");
			String lockpackageId = jsonobj.getString("lockpackageId");
			String useraccount = jsonobj.getString("username");
			// When the cardtype text cannot be used as a number, the second argument, -1, is the
			// fallback, which matches neither 7 nor 8 in the validity check below.
			int cardtype = StringUtils.objToIntOrDefault(jsonobj.getString("cardtype"),-1);
			String roomname = jsonobj.getString("roomname");
			String lockpackagename = jsonobj.getString("lockpackagename");
			String orgname = jsonobj.getString("orgname");
			String orgId = jsonobj.getString("orgId");
			String vaildTime = jsonobj.getString("vaildTime");
			jsonobj.getInt("vaildnum");
			int status = jsonobj.getInt("status");
			int lockstatus = jsonobj.getInt("lockstatus");
			String locktime = jsonobj.getString("locktime");
			int paytype = StringUtils.objToIntOrDefault(jsonobj.getString("paytype"), 1);
			int ispay = StringUtils.objToIntOrDefault(jsonobj.getString("ispay"), 1);
			int limittime = StringUtils.toSecondsOrDefault(jsonobj.getString("limittime"), 0);
			
			// The ismphoto value is stored as sortnum on the locklist rows patched below.
			int sortNum = StringUtils.objToIntOrDefault(jsonobj.getString("ismphoto"), 0);
			int needreal = StringUtils.objToIntOrDefault(jsonobj.getString("needreal"), 0);
			Log.e("HomeAuthLockParser", "paytype=" + paytype);
			if(StringUtils.isValidString(locktime)){// 锁的禁用时间
				// Both sides are in seconds, so a negative difference means the time has already
				// passed. For example, a locktime of 1000 with a current time of 1500 gives -500,
				// and lockstatus is forced to 1 whatever the server sent.
				if(DateUtil.parseDateTimeToTimestamp(locktime) - (int)(System.currentTimeMillis()/1000)<0){
					lockstatus = 1;
				}
			}
			// The validity time also counts as an expiry, but only for card types 7 and 8. For
			// other card types an expired vaildTime leaves lockstatus unchanged.
			if(StringUtils.isValidString(vaildTime) && (cardtype == 7 || cardtype == 8)){// 卡类型为7和8的,锁的禁用时间
				if(DateUtil.parseDateTimeToTimestamp(vaildTime) - (int)(System.currentTimeMillis()/1000)<0){
					lockstatus = 1;
				}
			}
			
			if(dr == 0){
				// The existence check is scoped to both this user and this grant id, so the same
				// grant held by different users is kept as separate rows.
				if(SQLHelper.checkColumnExist("select * from lockgroup where userId = " + DatabaseUtils.sqlEscapeString(userId)
						+ " and lockgrantId = " + DatabaseUtils.sqlEscapeString(lockgrantId), db, mContext)){
					db.execSQL("update lockgroup set lockpackageId = ? ,roomname = ?" +
							" ,lockpackagename = ? ,orgId = ? ,orgname = ?" +
									" ,cardtype = ? ,vaildTime = ?" +
											" ,status = ? ,lockstatus = ?" +
													" ,locktime = ? ," +
															"paytype = ? ,ispay = ? ," +
																	"limittime = ? ," +
																			"needreal = ?" +
																					" where lockgrantId = ? and userId = ?",
							new Object[]{lockpackageId, roomname, lockpackagename, orgId, orgname,
									cardtype, vaildTime, status, lockstatus, locktime,
									paytype, ispay, limittime, needreal, lockgrantId, userId});
				}else{
					// Values bind by position, so their order has to follow the lockgroup column
					// order. The quoted literals fill the columns this payload does not carry, and
					// unlike the update, only this insert stores useraccount.
					db.execSQL("insert into lockgroup values(?,?,?,?," +
							"?,?,'-1','',?,?,?,'1',?" +
									",?,?,'1','',?,?," +
											"?,?,'0.00','',''," +
													"'',?,'','1','1')",
							new Object[]{lockpackageId, lockgrantId, roomname, lockpackagename,
									orgId, orgname, cardtype, vaildTime, status, useraccount,
									lockstatus, locktime, userId, paytype,
									ispay, limittime, needreal});
				}
				// This runs after both the update and the insert. It patches whatever locklist
				// rows already exist for the grant, and changes nothing if the elocks section has
				// not yet built any.
				db.execSQL("update locklist set lockstatus = ?,paytype = ?" +
						" ,ispay = ? ," +
						"limittime = ?," +
								"needreal = ?," +
										"sortnum = ?" +
												" where lockgrantId = ? and userId = ?",
						new Object[]{lockstatus, paytype, ispay, limittime, needreal, sortNum, lockgrantId, userId});
			}else if(dr == 1){
				// Deleting from locklist as well keeps the grant from lingering in the per-lock
				// list. If no row matches, both deletes do nothing.
				db.execSQL("delete from lockgroup where lockgrantId = ? and userId = ?", new Object[]{lockgrantId, userId});
				db.execSQL("delete from locklist where lockgrantId = ? and userId = ?", new Object[]{lockgrantId, userId});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does the same for shared grants in lockgroupcs and locklistcs, with the same dr 0 and dr 1
	 * handling as getLockgrantList. Only username, usermemo, org and grantfun come from the
	 * payload; the insert fills the rest with fixed defaults.
	 */
	private void getCSLockgrantList (JSONObject jsonobj, SQLiteDatabase db){
		try {
			int dr = jsonobj.getInt("dr");
			String id = jsonobj.getString("id");
			String orgId = jsonobj.getString("orgId");
			String orgname = jsonobj.getString("orgname");
			String username = jsonobj.getString("username");
			String usermemo = jsonobj.getString("usermemo");
			int grantfun = jsonobj.getInt("grantfun");
			int sortNum = StringUtils.objToIntOrDefault(jsonobj.getString("ismphoto"), 0);
			if(dr == 0){
				if(SQLHelper.checkColumnExist("select * from lockgroupcs where userId = " + DatabaseUtils.sqlEscapeString(userId)
						+ " and lockgrantId = " + DatabaseUtils.sqlEscapeString(id), db, mContext)){
					db.execSQL("update lockgroupcs set username = ? ,usermemo = ? ,orgId = ? ,orgname = ?" +
							" ,grantfun = ? where lockgrantId = ? and userId = ?",
							new Object[]{username, usermemo, orgId, orgname, grantfun, id, userId});
				}else{
					db.execSQL("insert into lockgroupcs values('',?,'',?,?, '', ?,?,'','-1'" +
									",?,'','-1','','','','0','0','0','0','0'," +
											"?,'-1','0.00','-1','0.00','0.00','0','0','')",
							new Object[]{id, username, usermemo, orgId, orgname, grantfun, userId});
				}
				// isopen is 1 when AuthUtil.isHave reports that grantfun includes
				// AuthUtil.OPEN_LOCK, and 0 otherwise, so it stays consistent with the grantfun
				// written next to it.
				db.execSQL("update locklistcs set grantfun = ? ," +
						"isopen = ?," +
								"sortnum = ? where lockgrantId = ? and userId = ?",
						new Object[]{grantfun, AuthUtil.isHave(grantfun, AuthUtil.OPEN_LOCK) ? 1 : 0, sortNum, id, userId});
			} else if(dr == 1){
				db.execSQL("delete from lockgroupcs where lockgrantId = ? and userId = ?", new Object[]{id, userId});
				db.execSQL("delete from locklistcs where lockgrantId = ? and userId = ?", new Object[]{id, userId});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds all local rows for one lock. It builds a bean for each grant id the lock carries,
	 * deletes the lock's old rows, and writes fresh password and info rows. It then inserts one
	 * locklistcs row per matching shared grant and one locklist row per matching active personal
	 * grant. A lock with no matching grant ends up with no list rows.
	 */
	private void getLockList (JSONObject jsonobj, ArrayList<CSBean> authList, ArrayList<AuthInfoBean> authList2, SQLiteDatabase db){
		try {
			String id = jsonobj.getString("id");
			String name = jsonobj.getString("name");
			String uniqueIdentiy = jsonobj.getString("uniqueIdentiy");
			double lat = jsonobj.getDouble("lat");
			double lng = jsonobj.getDouble("lng");
			String password = jsonobj.getString("password");
			int pwdTs = jsonobj.getInt("pwdts");
			int status = jsonobj.getInt("status");
			int timedelay = jsonobj.getInt("timedelay");
			// When usertimedelay is JSON null, the isNull flag makes 0 the value stored.
			int usertimedelay = StringUtils.toIntUnless(jsonobj.get("usertimedelay"), jsonobj.isNull("usertimedelay"), 0);
			int sensitivity = jsonobj.getInt("sensitivity");
			int usersensitivity = StringUtils.objToIntOrDefault(jsonobj.get("usersensitivity"), 0);
			String lockgrantId = jsonobj.getString("lockgrantId");
			int sortNum = StringUtils.objToIntOrDefault(jsonobj.get("ismphoto"), 0);
			ArrayList<LockInfoBean> lockList = new ArrayList<LockInfoBean>();
			// A lock shared by several grants arrives as a comma-separated id list. For example,
			// "g1,g2" yields two beans with identical lock data, one per grant id, and each is
			// matched separately below.
			if(lockgrantId.contains(",")){
				String[] strs = lockgrantId.split(",");
				for(int i = 0; i < strs.length; i++){
					LockInfoBean lockInfo = new LockInfoBean(id, name, uniqueIdentiy, lat, lng, password, pwdTs, sortNum, status, timedelay, usertimedelay, sensitivity, usersensitivity, strs[i]);
					lockList.add(lockInfo);
				}
			} else {
				LockInfoBean lockInfo = new LockInfoBean(id, name, uniqueIdentiy, lat, lng, password, pwdTs, sortNum, status, timedelay, usertimedelay, sensitivity, usersensitivity, lockgrantId);
				lockList.add(lockInfo);
			}
			String ibeaconId = jsonobj.getString("ibeaconid");
			int major = StringUtils.toIntUnless(jsonobj.get("ibeaconmajor"), jsonobj.isNull("ibeaconmajor"), 0);
			int minor = StringUtils.toIntUnless(jsonobj.get("ibeaconminor"), jsonobj.isNull("ibeaconminor"), 0);
			int infoTS = jsonobj.getInt("infots");
			// Clearing the lock's earlier rows first means a repeated sync replaces them instead
			// of piling up duplicates.
			db.execSQL("delete from locklistcs where userId = ? and lockId = ?", new Object[]{userId, id});
			db.execSQL("delete from locklist where userId = ? and lockId = ?", new Object[]{userId, id});
			db.execSQL("delete from changepassword where lockId = ? and userId = ?", new Object[]{id, userId});
			// The current password is written into two columns of the new changepassword row.
			db.execSQL("insert into changepassword values(?,?,?," +
					"?,'0',?)", new Object[]{id, password, password, pwdTs, userId});
			db.execSQL("delete from changelock where lockId = ? and userId = ?", new Object[]{id, userId});
			db.execSQL("insert into changelock values(?,?,?,?," +
					"?,?,?,?,'0',?)",
					new Object[]{id, name, lng, lat, ibeaconId, major, minor, infoTS, userId});
			// Each pair of a bean and a grant with equal grant ids produces one insert. Two stored
			// grants with the same id would therefore give two rows.
			for(LockInfoBean lb : lockList){
				for(CSBean a : authList){
					if(lb.getLockgrantId().equals(a.getLockgrantId())){
						int isOpen = AuthUtil.isHave(a.getGrantfun(), AuthUtil.OPEN_LOCK) ? 1 : 0;
						db.execSQL("insert into locklistcs values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
								new Object[]{lb.getId(), lb.getName(),
								lb.getUniqueIdentiy(), lb.getLng(),
								lb.getLat(), lb.getSortnum(),
								lb.getStatus(), lb.getTimedelay(),
								a.getOrgId(),
								lb.getPassword(), lb.getSensitivity(),
								userId, lb.getLockgrantId(), a.getGrantfun(), isOpen});
					}
				}
				for(AuthInfoBean a : authList2){
					// Only personal grants whose stored status is 1 produce a locklist row. Other
					// statuses leave the lock out of the user's list.
					if(lb.getLockgrantId().equals(a.getId()) && a.getStatus() == 1){
						// timedelay, usertimedelay, password, sensitivity and usersensitivity come
						// straight from the parsed JSON instead of the bean. These equal the
						// bean's values because every bean was built from the same fields.
						db.execSQL("insert into locklist values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
								new Object[]{lb.getId(), lb.getName(),
								lb.getUniqueIdentiy(), lb.getLng(),
								lb.getLat(), lb.getSortnum(), lb.getStatus(),
								a.getLockstatus(), a.getActivestatus(), timedelay,
								usertimedelay, a.getOrgId(), password, a.getOpentype(),
								sensitivity, usersensitivity,
								userId, a.getLockpackageId(), a.getId(), a.getPaytype(),
								a.getIspay(), a.getLimittime(), a.getMonthfee(),
								a.getUserphotourl(), a.getCertnosix(),
								a.getNeedreal(), a.getFarFlag(), a.getFaceFlag()});
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
