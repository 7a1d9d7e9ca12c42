/*
 * Applies a server sync payload to one user's local SQLite tables. parseBody opens the database
 * and runs everything inside one transaction. It walks up to five optional arrays under params,
 * passing each element to a save method that writes or deletes rows in a single table, then
 * records the payload version in userinfo. All SQL is built by concatenation, so text values go
 * through escapeSql first, and the user id is escaped once in the constructor. In four of the
 * lists a dr flag picks the action: 0 writes, 1 deletes, any other value does nothing.
 */
package com.jalrivik.parser;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalrivik.util.DatabaseHelper;
import com.jalrivik.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseSyncHandler extends BaseParser {
	private Context context;

	/**
	 * Already escaped; every method concatenates it into SQL as is.
	 */
	private String userId;

	public DatabaseSyncHandler(Context context, String userId) {
		this.context = context;
		// userId 仅用于拼接SQL，预先转义
		this.userId = escapeSql(userId);
	}

	/**
	 * 转义SQL字符串常量中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubling each single quote keeps the value inside one SQL string literal, so O'Neil
		// becomes O''Neil; null stays null and later concatenates as the text null.
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public void parseBody(JSONObject json) throws JSONException {
		if (!json.isNull("params")) {
			JSONObject params = json.getJSONObject("params");

			// A new helper and connection at schema version 11 are opened on every call and closed
			// at the end of parseBody.
			DatabaseHelper dbHelper = new DatabaseHelper(context, "jalrivik",
					null, 11);
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			// Writes from all lists and the version commit together only if
			// setTransactionSuccessful is reached. A JSONException thrown at this level, such as
			// from a non-object array element or a non-numeric version, skips that call, and
			// endTransaction then rolls everything back.
			db.beginTransaction();
			try {
				// 保存授权联系人
				if (!params.isNull("authAccList")) {
					JSONArray array = params.getJSONArray("authAccList");
					for (int i = 0; i < array.length(); i++) {
						JSONObject authItem = array.getJSONObject(i);
						// Each save method catches its own JSONException, so an element with a
						// missing field is skipped while the rest of the sync goes on.
						saveAuthAccounts(authItem, db);
					}
				}

				// 保存业主卡列表
				if (!params.isNull("cardSlotList")) {
					JSONArray array = params.getJSONArray("cardSlotList");
					for (int i = 0; i < array.length(); i++) {
						JSONObject ownerItem = array.getJSONObject(i);
						saveCards(ownerItem, db);
					}
				}

				// 保存户头列表
				if (!params.isNull("ecList")) {
					JSONArray array = params.getJSONArray("ecList");
					for (int i = 0; i < array.length(); i++) {
						JSONObject ecItem = array.getJSONObject(i);
						saveEcs(ecItem, db);
					}
				}

				// 保存户头授权列表
				if (!params.isNull("cardSlotGrantList")) {
					JSONArray array = params.getJSONArray("cardSlotGrantList");
					for (int i = 0; i < array.length(); i++) {
						JSONObject grantItem = array.getJSONObject(i);
						saveCardSlotGrants(grantItem, db);
					}
				}

				// 保存户头业主卡列表
				if (!params.isNull("cardSlotEcActiveList")) {
					JSONArray array = params.getJSONArray("cardSlotEcActiveList");
					for (int i = 0; i < array.length(); i++) {
						JSONObject grantItem = array.getJSONObject(i);
						saveEcCardSlots(grantItem, db);
					}
				}

				// The version is stored as text in the mac column. A new user row gets userId
				// first, the version fourth and empty strings elsewhere, e.g. ('u1','','','7','')
				// for version 7.
				if (!params.isNull("version")) {
					int macVersion = params.getInt("version");
					if (DatabaseHelper
							.hasRowsInDb("select * from userinfo where userId = '"
									+ userId + "'", db, context)) {
						db.execSQL("update userinfo set mac = '" + macVersion
								+ "' where userId='" + userId + "' ");
					} else{
						db.execSQL("insert into userinfo values('" + userId
								+ "','','','" + macVersion + "','')");
					}
				}
				db.setTransactionSuccessful();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
			db.close();
		}
	}

	/**
	 * 保存授权联系人
	 * 
	 * @param item
	 * @param db
	 */
	private void saveAuthAccounts(JSONObject item, SQLiteDatabase db) {
		try {
			// Every field is required: a missing or mistyped one throws, is caught below and skips
			// only this contact. certstatus is read as a string and converted by
			// StringUtils.parseIntOrDefault with 0 as the default.
			int dr = item.getInt("dr");
			String auth_user_id = escapeSql(item.getString("auth_user_id"));
			int createtime = item.getInt("createtime");
			String mobile = escapeSql(item.getString("mobile"));
			int certstatus = StringUtils.parseIntOrDefault(
					item.getString("certstatus"), 0);
			String user_relation = escapeSql(item.getString("user_relation"));
			String certtype = escapeSql(item.getString("certtype"));
			String truename = escapeSql(item.getString("truename"));
			int add_type = item.getInt("add_type");
			// Rows are keyed by userId plus auth_user_id; dr 0 updates the match or inserts a new
			// row.
			if (dr == 0) {
				if (DatabaseHelper
						.hasRowsInDb("select * from ecmanagelist where userId = '"
								+ userId
								+ "' and auth_user_id = '"
								+ auth_user_id + "'", db, context)) {
					db.execSQL("update ecmanagelist set createtime = '"
							+ createtime + "' ,mobile = '" + mobile
							+ "' ,certstatus='" + certstatus
							+ "' ,user_relation = '" + user_relation
							+ "' ,certtype='" + certtype + "' ,truename = '"
							+ truename + "' ,add_type='" + add_type
							+ "' where auth_user_id='" + auth_user_id
							+ "'and userId = '" + userId + "' ");
				} else {
					// Positional values must follow the nine columns in order: auth_user_id,
					// createtime, mobile, certstatus, user_relation, certtype, truename, add_type,
					// userId.
					db.execSQL("insert into ecmanagelist values('"
							+ auth_user_id + "','" + createtime + "','" + mobile
							+ "','" + certstatus + "','" + user_relation
							+ "','" + certtype + "','" + truename + "', '"
							+ add_type + "','" + userId + "')");
				}
			} else {
				if (dr == 1) {
					db.execSQL("delete from ecmanagelist where auth_user_id = '"
							+ auth_user_id + "' and userId ='" + userId + "'");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存业主卡
	 * 
	 * @param item
	 * @param db
	 */
	private void saveCards(JSONObject item, SQLiteDatabase db) {
		try {
			// cardname and bindtime are optional, defaulting to an empty string and 0; any other
			// missing field skips this card.
			int dr = item.getInt("dr");
			String cardslot_id = escapeSql(item.getString("cardslot_id"));
			String auth_user_id = escapeSql(item.getString("auth_user_id"));
			String card_id = escapeSql(item.getString("card_id"));
			String org_id = escapeSql(item.getString("org_id"));
			int mjk_role = item.getInt("mjk_role");
			int type = item.getInt("type");
			String cardname = "";
			if (!item.isNull("cardname")) {
				cardname = escapeSql(item.getString("cardname"));
			}
			String cardimg = escapeSql(item.getString("cardimg"));
			String uuid = escapeSql(item.getString("uuid"));
			String cardtype = escapeSql(item.getString("cardtype"));
			int bindtime = 0;
			if (!item.isNull("bindtime")) {
				bindtime = item.getInt("bindtime");
			}
			// Cards are keyed by userId, card_id and cardslot_id together, so one card in two
			// slots is two rows.
			if (dr == 0) {
				if (DatabaseHelper
						.hasRowsInDb("select * from cardlist where userId = '"
								+ userId + "' and card_id = '" + card_id
								+ "' and cardslot_id = '" + cardslot_id + "'",
								db, context)) {
					db.execSQL("update cardlist set cardslot_id = '" + cardslot_id
							+ "' ,auth_user_id = '" + auth_user_id
							+ "' ,org_id = '" + org_id + "' ,mjk_role='"
							+ mjk_role + "' ,type = '" + type + "' ,cardname='"
							+ cardname + "' ,cardimg = '" + cardimg
							+ "' ,uuid='" + uuid + "' ,cardtype = '" + cardtype
							+ "' ,bindtime='" + bindtime + "' where card_id='" + card_id
							+ "'and userId = '" + userId + "'" +
									" and cardslot_id = '"+cardslot_id+"'");
				} else {
					// Twelve positional columns: card_id, org_id, cardslot_id, auth_user_id,
					// mjk_role, type, cardname, cardimg, uuid, cardtype, bindtime, userId.
					db.execSQL("insert into cardlist values('" + card_id + "','"
							+ org_id + "','" + cardslot_id + "','" + auth_user_id + "','"
							+ mjk_role + "', '" + type + "','" + cardname
							+ "','" + cardimg + "','" + uuid + "','" + cardtype
							+ "','" + bindtime + "','" + userId + "')");
				}
			} else {
				if (dr == 1) {
					db.execSQL("delete from cardlist where card_id = '" + card_id
							+ "' and userId = '" + userId + "'" +
									" and cardslot_id = '"+cardslot_id+"'");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存户头
	 * 
	 * @param item
	 * @param db
	 */
	private void saveEcs(JSONObject item, SQLiteDatabase db) {
		try {
			String id = escapeSql(item.getString("id"));
			String ecname = escapeSql(item.getString("ecname"));
			String ecmac = escapeSql(item.getString("ecmac"));
			String ecversion = escapeSql(item.getString("ecversion"));
			int isonline = item.getInt("isonline");
			String lockId = escapeSql(item.getString("lockId"));
			String orgId = escapeSql(item.getString("orgId"));
			String clng = escapeSql(item.getString("eclng"));
			String clat = escapeSql(item.getString("eclat"));
			String lockgrantId = escapeSql(item.getString("lockgrantId"));
			int mjk_role = item.getInt("mjk_role");
			int dr = item.getInt("dr");

			// Entries are replaced, not updated. The row for this id and user is deleted, and a
			// new one is inserted only when StringUtils.isValidString accepts lockgrantId, so an
			// entry without a valid grant disappears locally.
			db.execSQL("delete from eclist where id = '" + id
					+ "' and userId = '" + userId + "'");
			if (StringUtils.isValidString(lockgrantId)){
					// Column order: id, orgId, lockId, ecname, ecmac, then clng and clat from the
					// eclng and eclat keys, then ecversion, isonline, lockgrantId, mjk_role,
					// userId.
					db.execSQL("insert into eclist values('" + id + "','"
							+ orgId + "','" + lockId + "','"+ ecname + "', '" + ecmac + "','"
							+ clng + "','" + clat + "','" + ecversion + "','"
							+ isonline + "','" + lockgrantId + "','" + mjk_role
							+ "','" + userId + "')");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存业主卡授权
	 * 
	 * @param item
	 * @param db
	 */
	private void saveCardSlotGrants(JSONObject item, SQLiteDatabase db) {
		try {
			String cardslot_id = escapeSql(item.getString("cardslot_id"));
			String grant_id = escapeSql(item.getString("grant_id"));
			int dr = item.getInt("dr");
			// A grant row holds only its key columns, so dr 0 inserts when the lookup finds no
			// such row and otherwise has nothing to update.
			if (dr == 0) {
				if (!DatabaseHelper
						.hasRowsInDb("select * from cardslotlist where userId = '"
								+ userId
								+ "' and cardslot_id = '"
								+ cardslot_id
								+ "' and grant_id = '" + grant_id + "'", db, context)) {
					db.execSQL("insert into cardslotlist values('" + cardslot_id
							+ "','" + grant_id + "','" + userId + "')");
				} 
			} else {
				if (dr == 1) {
					db.execSQL("delete from cardslotlist where cardslot_id = '"
							+ cardslot_id + "' and userId = '" + userId + "'" +
							" and grant_id = '"+grant_id+"'");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存户头业主卡链接
	 * @param item
	 * @param db
	 */
	private void saveEcCardSlots(JSONObject item, SQLiteDatabase db) {
		try {
			String id = escapeSql(item.getString("id"));
			String ec_id = escapeSql(item.getString("ec_id"));
			String cardslot_id = escapeSql(item.getString("cardslot_id"));
			int dr = item.getInt("dr");
			// Links are looked up by userId, ec_id and cardslot_id. A match only gets its id
			// replaced; otherwise a row (id, ec_id, cardslot_id, userId) is inserted.
			if (dr == 0) {
				if (!DatabaseHelper
						.hasRowsInDb("select * from eclotlist where userId = '"
								+ userId + "' and ec_id = '" + ec_id + "'" +
										" and cardslot_id = '"+cardslot_id+"'", db, context)) {
					db.execSQL("insert into eclotlist values('" + id + "','"
							+ ec_id + "','" + cardslot_id + "','" + userId + "')");
				}else{
					db.execSQL("update eclotlist set id = '" + id
							+ "' where ec_id='" + ec_id
							+ "'and userId = '" + userId + "' and cardslot_id = '"
							+ cardslot_id + "'");
				}
			} else {
				if (dr == 1) {
					// Deletion matches ec_id, id and userId, not the cardslot_id used by the
					// lookup, so the id sent with dr 1 must equal the stored one.
					db.execSQL("delete from eclotlist where ec_id = '"
							+ ec_id + "' and id = '"+id+"' and userId = '"+userId+"'");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
