/*
 * Merges a full sync reply into the local SQLite store for one user inside one transaction.
 * parseBody first applies params.lockgrant through saveLockGrant and params.lockgrant2 through
 * saveLockGrantCs, where a dr of 0 writes a grant and 1 deletes it. It then reads back this user's
 * lockgroupcs and lockgroup rows. saveLockList uses them to rebuild each lock's locklistcs and
 * locklist entries, along with its changepassword and changelock rows. Finally the sync version is
 * stored in userinfo, and every statement is limited to the constructor's userId.
 */
package com.jalrivik.parser;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalrivik.model.AuthInfo;
import com.jalrivik.model.CsInfo;
import com.jalrivik.model.ShopInfo;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DbHelper;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.PermissionFlags;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LockSyncHandler extends BaseParser {
	/**
	 * Used to open DbHelper and passed to the DbHelper query helpers.
	 */
	private Context context;
	/**
	 * Scopes every query, delete and insert to one user, and is escaped like any other text value.
	 */
	private String userId;

	public LockSyncHandler(Context context, String userId) {
		this.context = context;
		this.userId = userId;
	}

	// SQL 字符串字面量中的单引号转义
	private static String escape(Object value) {
		// Doubles each single quote so a value like it's becomes 'it''s' inside an SQL literal;
		// null becomes the text null.
		return String.valueOf(value).replace("'", "''");
	}

	@Override
	public void parseBody(JSONObject rootObject) throws JSONException {
		if (!rootObject.isNull("params")) {
			JSONObject params = rootObject.getJSONObject("params");

			DbHelper dbHelper = new DbHelper(context,
					"jalrivik", null,
					11);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// One transaction spans all four sections, so the elocks step can read grant rows
			// written earlier in the same call.
			db.beginTransaction();

			try {

				// Each element saver catches its own JSONException, so one bad element is skipped
				// while the rest still commit.
				if (!params.isNull("lockgrant")) {
					JSONArray lockGrants = params.getJSONArray("lockgrant");
					for (int i = 0; i < lockGrants.length(); i++) {
						saveLockGrant(lockGrants.getJSONObject(i), db);
					}
				}

				if (!params.isNull("lockgrant2")) {
					JSONArray lockGrant2s = params.getJSONArray("lockgrant2");
					for (int i = 0; i < lockGrant2s.length(); i++) {
						saveLockGrantCs(lockGrant2s.getJSONObject(i), db);
					}
				}

				if (!params.isNull("elocks")) {
					JSONArray elocks = params.getJSONArray("elocks");
					// These reads must follow the two grant loops. They capture the lockgroupcs
					// and lockgroup rows once, including rows just inserted or deleted, and
					// saveLockList joins every lock against this snapshot.
					ArrayList<CsInfo> csList = DbHelper
							.queryGrantUsersFromDb("select * from lockgroupcs where userId = '"
									+ escape(userId) + "'", context, db);
					ArrayList<AuthInfo> lockGrants = DbHelper
							.queryLockGroupsFromDb("select * from lockgroup where userId = '"
									+ escape(userId) + "'", context, db);
					for (int i = 0; i < elocks.length(); i++) {
						saveLockList(elocks.getJSONObject(i), csList,
								lockGrants, db);
					}
				}

				// The existence check chooses between updating the user's row and inserting a new
				// one whose three middle columns are blank.
				if (!params.isNull("version")) {
					int version = params.getInt("version");
					boolean hasData = DbHelper
							.hasRowsInDb(
									"select * from userinfo where userId = '"
											+ escape(userId) + "'", db, context);
					if (hasData) {
						db.execSQL("update userinfo set version = '" + version
								+ "' where userId='" + escape(userId) + "' ");
					} else {
						db.execSQL("insert into userinfo values('" + escape(userId)
								+ "','','','','" + version + "')");
					}

				}

				// Skipped when reading params throws JSONException, in which case endTransaction
				// rolls back everything. An exception from execSQL bypasses the catch and also
				// rolls back.
				db.setTransactionSuccessful();

			} catch (JSONException ex) {
				ex.printStackTrace();
			} finally {
				db.endTransaction();
			}

			db.close();
		}
	}

	/**
	 * A dr of 0 writes the grant, 1 removes it together with its locklist rows, and any other
	 * value writes nothing. Every key is read before any SQL runs, so an entry missing a key
	 * changes nothing.
	 */
	private void saveLockGrant(JSONObject lockGrant, SQLiteDatabase db) {
		try {
			int dr = lockGrant.getInt("dr");
			String id = lockGrant.getString("id");
			String lockpackageId = lockGrant.getString("lockpackageId");
			String username = lockGrant.getString("username");
			int cardType = StringUtils.parseIntOrDefault(
					lockGrant.getString("cardtype"), -1);
			String roomname = lockGrant.getString("roomname");
			String lockpackagename = lockGrant.getString("lockpackagename");
			String orgname = lockGrant.getString("orgname");
			String orgId = lockGrant.getString("orgId");
			String vaildTime = lockGrant.getString("vaildTime");
			lockGrant.getInt("vaildnum");
			int status = lockGrant.getInt("status");
			int lockstatus = lockGrant.getInt("lockstatus");
			String locktime = lockGrant.getString("locktime");
			int paytype = StringUtils.parseIntOrDefault(
					lockGrant.getString("paytype"), 1);
			int isOnlie = StringUtils.parseIntOrDefault(
					lockGrant.getString("ispay"), 1);
			int limittime = StringUtils.toSecondsOrDefault(
					lockGrant.getString("limittime"), 0);
			int sortnum = StringUtils.parseIntOrDefault(
					lockGrant.getString("ismphoto"), 0);

			// A lock time already past sets lockstatus to 1; for example, 60 seconds before now
			// gives -60, which is below 0.
			if (StringUtils.isValidString(locktime)) {
				int locktimeSeconds = DateUtil.parseDateTimeToTimestamp(locktime);
				int currentSeconds = (int) (System.currentTimeMillis() / 1000);
				if ((locktimeSeconds - currentSeconds) < 0) {
					lockstatus = 1;
				}
			}

			// Only card types 7 and 8 have their validity time checked; an expired one also sets
			// lockstatus to 1.
			if (StringUtils.isValidString(vaildTime)
					&& (cardType == 7 || cardType == 8)) {
				int vaildTimeSeconds = DateUtil.parseDateTimeToTimestamp(vaildTime);
				int currentSeconds = (int) (System.currentTimeMillis() / 1000);
				if ((vaildTimeSeconds - currentSeconds) < 0) {
					lockstatus = 1;
				}
			}

			// An existing row is updated in place, so columns this payload does not carry, such as
			// username and opentype, keep their stored values.
			if (dr == 0) {
				boolean hasData = DbHelper
						.hasRowsInDb(
								"select * from lockgroup where userId = '"
										+ escape(userId)
										+ "' and lockgrantId = '"
										+ escape(id)
										+ "'", db, context);
				if (hasData) {
					StringBuilder strBuilder = new StringBuilder();
					strBuilder.append("update lockgroup set");
					strBuilder.append(" lockpackageId = '" + escape(lockpackageId)
							+ "' ");
					strBuilder.append(",roomname = '" + escape(roomname) + "' ");
					strBuilder.append(",lockpackagename='" + escape(lockpackagename)
							+ "' ");
					strBuilder.append(",orgId = '" + escape(orgId) + "' ");
					strBuilder.append(",orgname='" + escape(orgname) + "' ");
					strBuilder.append(",cardtype = '" + cardType + "' ");
					strBuilder.append(",vaildTime='" + escape(vaildTime) + "' ");
					strBuilder.append(",status = '" + status + "' ");
					strBuilder.append(",lockstatus='" + lockstatus + "' ");
					strBuilder.append(",locktime = '" + escape(locktime) + "' ");
					strBuilder.append(",paytype='" + paytype + "' ");
					strBuilder.append(",ispay = '" + isOnlie + "' ");
					strBuilder.append(",limittime='" + limittime + "' ");
					strBuilder.append("where lockgrantId='" + escape(id) + "'");
					strBuilder.append("and userId = '" + escape(userId) + "' ");

					db.execSQL(strBuilder.toString());
				} else {
					// A new row follows the column order of LockGrantUpdateHandler's insert and
					// fills missing fields with defaults: '-1' and a blank where that handler
					// writes roomuser and grantTime, '1' for opentype and '0.00' for monthfee.
					db.execSQL("insert into lockgroup values('" + escape(lockpackageId)
							+ "','" + escape(id) + "','" + escape(roomname) + "','"
							+ escape(lockpackagename) + "','" + escape(orgId) + "','" + escape(orgname)
							+ "','-1','','" + cardType + "', '" + escape(vaildTime)
							+ "','" + status + "','1','" + escape(username) + "','"
							+ lockstatus + "','" + escape(locktime) + "','1"
							+ "','','" + escape(userId) + "','" + paytype + "','"
							+ isOnlie + "','" + limittime + "','0.00','"
							+ "','','','0','')");
				}

				// Runs after either branch and copies the status and pay settings onto every
				// locklist row of this grant and user; here sortnum comes from ismphoto.
				StringBuilder strBuilder = new StringBuilder();
				strBuilder.append("update locklist set");
				strBuilder.append(" lockstatus = '" + lockstatus + "'");
				strBuilder.append(",paytype='" + paytype + "' ");
				strBuilder.append(",ispay = '" + isOnlie + "' ");
				strBuilder.append(",limittime='" + limittime + "',");
				strBuilder.append("sortnum='" + sortnum + "'");
				strBuilder.append("where ");
				strBuilder.append("lockgrantId='" + escape(id) + "'");
				strBuilder.append("and userId = '" + escape(userId) + "' ");

				db.execSQL(strBuilder.toString());
			} else if (dr == 1) // 删除权限组
			{
				// Removing a grant also removes its locklist rows for this user; changelock and
				// changepassword are left to saveLockList.
				db.execSQL("delete from lockgroup where lockgrantId = '" + escape(id)
						+ "' and userId ='" + escape(userId) + "'");
				db.execSQL("delete from locklist where lockgrantId = '" + escape(id)
						+ "' and userId = '" + escape(userId) + "'");
			}

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Mirrors saveLockGrant for the second grant kind. A dr of 0 updates or inserts the
	 * lockgroupcs row and refreshes locklistcs, 1 deletes both, and other values do nothing. The
	 * username and usermemo keys are read into the variables useraccount and masterusername.
	 */
	private void saveLockGrantCs(JSONObject lockgrantCs, SQLiteDatabase db) {
		try {
			int dr = lockgrantCs.getInt("dr");
			String id = lockgrantCs.getString("id");
			String orgId = lockgrantCs.getString("orgId");
			String orgname = lockgrantCs.getString("orgname");
			String useraccount = lockgrantCs.getString("username");
			String masterusername = lockgrantCs.getString("usermemo");
			int grantfun = lockgrantCs.getInt("grantfun");
			int sortnum = StringUtils.parseIntOrDefault(
					lockgrantCs.getString("ismphoto"), 0);
			int isopen = 0;

			if (dr == 0) {
				boolean hasData = DbHelper
						.hasRowsInDb(
								"select * from lockgroupcs where userId = '"
										+ escape(userId)
										+ "' and lockgrantId = '"
										+ escape(id)
										+ "'", db, context);
				if (hasData) {
					StringBuilder strBuilder = new StringBuilder();

					strBuilder.append("update lockgroupcs set");
					// Only the names, organisation and grantfun are rewritten; counters and the
					// other columns keep their stored values.
					strBuilder.append(" username = '" + escape(useraccount) + "' ");
					strBuilder.append(",usermemo = '" + escape(masterusername) + "' ");
					strBuilder.append(",orgId = '" + escape(orgId) + "' ");
					strBuilder.append(",orgname='" + escape(orgname) + "' ");
					strBuilder.append(",grantfun = '" + grantfun + "' ");
					strBuilder.append("where");
					strBuilder.append(" lockgrantId='" + escape(id) + "'");
					strBuilder.append("and userId = '" + escape(userId) + "' ");

					db.execSQL(strBuilder.toString());
				} else {
					StringBuilder strBuilder = new StringBuilder();
					// Uses the full lockgroupcs layout by position, with blanks, '-1', '0' or
					// '0.00' for every value this payload lacks.
					strBuilder
							.append("insert into lockgroupcs values(''");
					strBuilder.append(",'" + escape(id) + "'");
					strBuilder.append(",''"); // useraccount
					strBuilder.append(",'" + escape(useraccount) + "'");
					strBuilder.append(",'" + escape(masterusername) + "'");
					strBuilder.append(", ''"); // userimg
					strBuilder.append(", '" + escape(orgId) + "'");
					strBuilder.append(",'" + escape(orgname) + "'");
					strBuilder.append(",''"); // vaildTime
					strBuilder.append(",'-1'"); // grantway
					strBuilder.append(",'" + grantfun + "'");
					strBuilder.append(",''"); // granttime
					strBuilder.append(",'-1'"); // islink
					strBuilder.append(",''"); // masteruserId
					strBuilder.append(",''"); // masterusername
					strBuilder.append(",''"); // masteruserimage

					strBuilder.append(",'0'"); // lockNum
					strBuilder.append(",'0'"); // managerNum

					strBuilder.append(",'0'"); // userNum
					strBuilder.append(",'0'"); // lockrecordNum

					strBuilder.append(",'0'"); // confirmNum
					strBuilder.append(",'" + escape(userId) + "'");
					strBuilder.append(",'-1'"); // int hasgrantin
					strBuilder.append(",'0.00'"); // double grantin
					strBuilder.append(",'-1'"); // hasadpin
					strBuilder.append(",'0.00'"); // adpin
					strBuilder.append(",'0.00'"); // redpacket
					strBuilder.append(")");
					db.execSQL(strBuilder.toString());
				}

				// Stays 0 unless grantfun contains PermissionFlags.flag128.
				if (PermissionFlags.hasFlags(grantfun, PermissionFlags.flag128)) {
					isopen = 1;
				}

				StringBuilder strBuilder = new StringBuilder();
				strBuilder.append("update locklistcs set");
				strBuilder.append(" grantfun = '" + grantfun + "' ");
				strBuilder.append(",isopen = '" + isopen + "'");
				strBuilder.append(",sortnum='" + sortnum + "'");
				strBuilder.append(" where");
				strBuilder.append(" lockgrantId='" + escape(id) + "'");
				strBuilder.append("and userId = '" + escape(userId) + "' ");

				db.execSQL(strBuilder.toString());
			} else if (dr == 1) {
				db.execSQL("delete from lockgroupcs where lockgrantId = '" + escape(id)
						+ "' and userId = '" + escape(userId) + "'");
				db.execSQL("delete from locklistcs where lockgrantId = '" + escape(id)
						+ "' and userId = '" + escape(userId) + "'");
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Rebuilds what is stored for one lock and this user: its changepassword and changelock rows,
	 * plus one locklistcs or locklist row per matching grant. The grant lists are the snapshot
	 * that parseBody read, so no grant queries run here.
	 */
	private void saveLockList(JSONObject elocks,
			ArrayList<CsInfo> csGrantlist,
			ArrayList<AuthInfo> lockGrantlist, SQLiteDatabase db) {
		try {
			String id = elocks.getString("id");
			String lockAlias = elocks.getString("name");
			String lockNumber = elocks.getString("uniqueIdentiy");
			double lat = elocks.getDouble("lat");
			double lng = elocks.getDouble("lng");
			String password = elocks.getString("password");
			int pwdts = elocks.getInt("pwdts");
			int islink = elocks.getInt("status");
			int timedelay = elocks.getInt("timedelay");
			// get throws JSONException when the key is missing, so usertimedelay must be present
			// even when its value is JSON null.
			int usertimedelay = StringUtils.toIntUnless(
					elocks.get("usertimedelay"), elocks.isNull("usertimedelay"),
					0);
			int sensitivity = elocks.getInt("sensitivity");
			int usersensitivity = StringUtils.objToIntOrDefault(
					elocks.get("usersensitivity"), 0);
			String lockgrantId = elocks.getString("lockgrantId");
			int openstatus = StringUtils.objToIntOrDefault(elocks.get("ismphoto"), 0);

			ArrayList<ShopInfo> shopList = new ArrayList<ShopInfo>();
			// A lock shared by several grants arrives with comma-separated ids. For example,
			// "g1,g2" yields two ShopInfo entries that differ only in grant id, while a single id
			// yields one.
			if (lockgrantId.contains(",")) {
				String[] listgrantidsVal = lockgrantId.split(",");
				for (int i = 0; i < listgrantidsVal.length; i++) {
					ShopInfo info = new ShopInfo(id, lockAlias, lockNumber, lat, lng, password, pwdts, openstatus, islink,
							timedelay, usertimedelay,  sensitivity,  usersensitivity, listgrantidsVal[i]);
					shopList.add(info);
				}
			} else {
				ShopInfo info = new ShopInfo(id, lockAlias, lockNumber, lat,  lng, password, pwdts, openstatus, islink,
						timedelay, usertimedelay,  sensitivity,  usersensitivity,  lockgrantId);
				shopList.add(info);
			}

			// Old rows for this lock and user are deleted first, so the inserts below replace
			// earlier syncs rather than add to them.
			db.execSQL("delete from locklistcs where userId = '" + escape(userId)
					+ "' and lockId = '" + escape(id) + "'");
			db.execSQL("delete from locklist where userId = '" + escape(userId)
					+ "' and lockId = '" + escape(id) + "'");

			db.execSQL("delete from changepassword"
					+ " where lockId = '" + escape(id) + "' and userId = '" + escape(userId)
					+ "'");
			// The password is written into two columns, followed by pwdts and a literal '0'.
			db.execSQL("insert into changepassword values('" + escape(id) + "','"
					+ escape(password) + "'," + "'" + escape(password) + "'" + ",'" + pwdts
					+ "','0','" + escape(userId) + "')");

			// These keys are read after the writes above. If one is missing, those writes stay in
			// the transaction, while changelock and the grant rows are skipped for this lock.
			String ibeaconuuid = elocks.getString("ibeaconid");
			int ibeaconmajor = StringUtils.toIntUnless(
					elocks.get("ibeaconmajor"), elocks.isNull("ibeaconmajor"),
					0);
			int ibeaconminor = StringUtils.toIntUnless(
					elocks.get("ibeaconminor"), elocks.isNull("ibeaconminor"),
					0);
			int infots = elocks.getInt("infots");

			db.execSQL("delete from changelock where lockId = '" + escape(id)
					+ "' and userId = '" + escape(userId) + "'");
			// lng comes before lat in this positional insert, as it does in the locklistcs and
			// locklist inserts below.
			db.execSQL("insert into changelock values('" + escape(id) + "','"
					+ escape(lockAlias) + "'," + "'" + lng + "'" + ",'" + lat + "','"
					+ escape(ibeaconuuid) + "','" + ibeaconmajor + "','" + ibeaconminor
					+ "','" + infots + "','0','" + escape(userId) + "')");

			// Each grant id of the lock is compared with every cached row, so one lock can yield
			// several rows, one per matching grant.
			for (ShopInfo info : shopList) {
				for (CsInfo cs : csGrantlist) {
					// equals is case-sensitive and does not trim, so an id split from "g1, g2" as
					// " g2" matches no cached row.
					if (info.getLockgrantId().equals(cs.getLockgrantId())) {
						int isopen = 0;
						// isopen is 1 only when the cached grantfun contains
						// PermissionFlags.flag128.
						if (PermissionFlags.hasFlags(cs.getGrantfun(), PermissionFlags.flag128)){
							isopen = 1;
						}

						StringBuilder strBuilder = new StringBuilder();
						strBuilder.append("insert into locklistcs values('" + escape(info.getLockId())
								+ "','" + escape(info.getLockAlias()) + "','" + escape(info.getLockNumber())
								+ "','" + escape(info.getLng()) + "','"
								+ escape(info.getLat()) + "','" + escape(info.getPwdts()) + "', '"
								+ escape(info.getOpenstatus()) + "','" + escape(info.getTimedelay()) + "','"
								+ escape(cs.getUsername()) + "','" + escape(info.getPassword()) + "','"
								+ escape(info.getLockState()) + "','" + escape(userId) + "',");
						strBuilder.append("'" + escape(info.getLockgrantId()) + "',");
						strBuilder.append("'" + escape(cs.getGrantfun()) +"',");
						strBuilder.append("'" + isopen + "')");
						db.execSQL(strBuilder.toString());
					}
				}

				for (AuthInfo gl : lockGrantlist) {
					// Only cached lockgroup rows whose grant state is 1 produce a locklist row;
					// any other state leaves the lock out of locklist for that grant.
					if (info.getLockgrantId().equals(gl.getLockgrantId())
							&& (gl.getGrantState() == 1)) {

						StringBuilder strBuilder = new StringBuilder();
						// Combines per-lock values (alias, number, position, delays,
						// sensitivities, password) with per-grant values from the cached lockgroup
						// row (room and package names, lockstatus, opentype, pay settings).
						strBuilder.append("insert into locklist values('" + escape(info.getLockId())
								+ "','" + escape(info.getLockAlias()) + "','" + escape(info.getLockNumber())
								+ "','" + escape(info.getLng()) + "','" + escape(info.getLat())
								+ "','" + escape(info.getPwdts()) + "', " + "'" + escape(info.getOpenstatus())
								+ "','" + escape(gl.getRoomname()) + "', '" + escape(gl.getLockpackagename())
								+ "', '" + timedelay + "','" + usertimedelay + "','"
								+ escape(gl.getLockstatus()) + "','" + escape(password) + "','" + escape(gl.getOpentype())
								+ "','" + sensitivity + "','" + usersensitivity
								+ "','" + escape(userId) + "',");
						strBuilder.append("'" + escape(gl.getLockpackageId()) + "',");
						strBuilder.append("'" + escape(gl.getLockgrantId()) + "',");
						strBuilder.append("'" + escape(gl.getPaytype()) + "',");
						strBuilder.append("'" + escape(gl.getIspay()) + "',");
						strBuilder.append("'" + escape(gl.getLimittime()) + "',");
						strBuilder.append("'" + escape(gl.getMonthfee()) + "',");
						strBuilder.append("'" + escape(gl.getUserphotourl()) + "',");
						strBuilder.append("'" + escape(gl.getCertnosix()) + "',");
						strBuilder.append("'" + escape(gl.getNeedreal()) + "')");
						db.execSQL(strBuilder.toString());
					}
				}

			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
}
