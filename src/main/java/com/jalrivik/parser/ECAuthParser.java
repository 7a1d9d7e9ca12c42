/*
 * Synchronises the local SQLite copy of a user's electronic-key authorisation data with a server
 * response. parseResult opens the database, starts one transaction and feeds each element of five
 * optional params arrays to a per-table handler, then records params.version in userinfo. Every
 * handler except getEclist treats dr 0 as insert-or-update and dr 1 as delete. Every row is scoped
 * to the userId given to the constructor. A JSONException inside one item only skips that item,
 * while one raised outside the handlers rolls back the whole batch.
 */
package com.jalrivik.parser;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.StringUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功 能：获取电子钥匙的授权列表，并且写入数据库
 */

public class ECAuthParser extends ParserBase {
    /**
     * Supplied by the constructor and used only to open the database helper.
     */
    private Context mContext;
    /**
     * Owner key written into and matched against every table touched here, so all reads and writes
     * are limited to this user's rows.
     */
    private String userId;

    public ECAuthParser(Context context, String userId) {
        this.mContext = context;
        this.userId = userId;
    }

    @Override
    public void parseResult(JSONObject jsonObject) throws JSONException, UnsupportedEncodingException {
        if (!jsonObject.isNull("params")) {
            JSONObject obj = jsonObject.getJSONObject("params");
            // A new helper and writable handle are created on each call and closed in the finally
            // block below, so the database is not held open between responses.
            SQLHelper helper = new SQLHelper(mContext, "jalrivik", null, 18);
            SQLiteDatabase db = helper.getWritableDatabase();
            // All writes from this call share one transaction, and they persist only if
            // setTransactionSuccessful is reached.
            db.beginTransaction();
            try {
                if (!obj.isNull("authAccList")) {
                    JSONArray jsonArray = obj.getJSONArray("authAccList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        getAuthAccList(jsonArray.getJSONObject(i), db);
                    }
                }
                if (!obj.isNull("cardSlotList")) {
                    JSONArray jsonArray = obj.getJSONArray("cardSlotList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        getCardSlotList(jsonArray.getJSONObject(i), db);
                    }
                }
                if (!obj.isNull("ecList")) {
                    JSONArray jsonArray = obj.getJSONArray("ecList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        getEclist(jsonArray.getJSONObject(i), db);
                    }
                }
                if (!obj.isNull("cardSlotGrantList")) {
                    JSONArray jsonArray = obj.getJSONArray("cardSlotGrantList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        getCardSlotGrantList(jsonArray.getJSONObject(i), db);
                    }
                }
                if (!obj.isNull("cardSlotEcActiveList")) {
                    JSONArray jsonArray = obj.getJSONArray("cardSlotEcActiveList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        getCardSlotEcActiveList(jsonArray.getJSONObject(i), db);
                    }
                }
                // The version number is stored as text in the mac column of userinfo. The user's
                // row is updated when one exists; otherwise a row is inserted with userId first
                // and blank strings in columns two, three and five.
                if (!obj.isNull("version")) {
                    int version = obj.getInt("version");
                    if (rowExists(db, "select * from userinfo where userId = ?", String.valueOf(userId))) {
                        String sql = "update userinfo set mac = ? where userId = ?";
                        db.execSQL(sql, new Object[]{String.valueOf(version), userId});
                    } else {
                        String sql = "insert into userinfo values(?,'','',?,'')";
                        db.execSQL(sql, new Object[]{userId, String.valueOf(version)});
                    }
                }
                // Reached only if every array and the version were read without an exception
                // escaping; endTransaction then commits.
                db.setTransactionSuccessful();
            } catch (JSONException e) {
                e.printStackTrace();
                // Rethrowing lets the caller see the failure, and because setTransactionSuccessful
                // was skipped, endTransaction rolls back every row written so far in this call.
                throw e;
            } finally {
                // Runs on success and on any exception, including SQL errors from the handlers,
                // which are not caught anywhere in this class.
                db.endTransaction();
                db.close();
            }
        }

    }

    /**
     * 功 能：处理电子钥匙授权的列表 (ecmanagelist) 表
     */
    private void getAuthAccList(JSONObject item, SQLiteDatabase db) {
        // Every string field is read with getString, so an item missing any of them throws, is
        // logged and is skipped without touching the table.
        try {
            // dr=0 正常 dr=1 删除
            int dr = StringUtils.objToIntOrDefault(item.getString("dr"),-1);
            String auth_user_id = item.getString("auth_user_id");
            int createtime = StringUtils.objToIntOrDefault(item.getString("createtime"),0);
            String mobile = item.getString("mobile");
            int certstatus = StringUtils.objToIntOrDefault(item.getString("certstatus"),0);
            String user_relation = item.getString("user_relation");
            String certtype = item.getString("certtype");
            String truename = item.getString("truename");
            int add_type = StringUtils.objToIntOrDefault(item.getString("add_type"),0);
            // Any dr other than 0 or 1, including the -1 passed as its default, leaves
            // ecmanagelist unchanged.
            if (dr == 0) {
                // userId and auth_user_id together identify a row: an existing match is updated in
                // place, otherwise a row is inserted, so repeating the same item does not add
                // duplicates.
                if (rowExists(db, "select * from ecmanagelist where userId = ? and auth_user_id = ?",
                        String.valueOf(userId), auth_user_id)) {
                    String sql = "update ecmanagelist set createtime = ? "
                            + ",mobile = ? "
                            + ",certstatus = ? "
                            + ",user_relation = ? "
                            + ",certtype = ? "
                            + ",truename = ? "
                            + ",add_type = ? "
                            + "where auth_user_id = ? and userId = ? ";
                    // truename is stored only after handleSql has stripped its quotes.
                    db.execSQL(sql, new Object[]{String.valueOf(createtime), mobile, String.valueOf(certstatus),
                            user_relation, certtype, handleSql(truename), String.valueOf(add_type), auth_user_id, userId});
                } else {
                    // The positional insert supplies nine values in the table's column order with
                    // userId last, so adding a column to ecmanagelist means changing this list.
                    String sql = "insert into ecmanagelist values(?,?,?,?,?,?,?,?,?)";
                    db.execSQL(sql, new Object[]{auth_user_id, String.valueOf(createtime), mobile,
                            String.valueOf(certstatus), user_relation, certtype, handleSql(truename),
                            String.valueOf(add_type), userId});
                }
            } else if (dr == 1) {
                // Deletion matches on the same two keys; a row that does not exist is simply not
                // an error.
                String sql = "delete from ecmanagelist where auth_user_id = ? and userId = ?";
                db.execSQL(sql, new Object[]{auth_user_id, userId});
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string for null or empty input and otherwise removes every single quote, so
     * "O'Neil" becomes "ONeil"; being public and static, it can be used outside this parser.
     */
    public static String handleSql(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str.replaceAll("'", "");
    }

    /**
     * Returns true when the query yields at least one row; the cursor is closed in the finally
     * block even if moveToFirst throws.
     */
    private static boolean rowExists(SQLiteDatabase db, String sql, String... args) {
        Cursor cursor = db.rawQuery(sql, args);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * 功 能：处理电子钥匙的列表 (cardlist) 表
     */
    private void getCardSlotList(JSONObject item, SQLiteDatabase db) {
        // dr, cardslot_id, auth_user_id, card_id, org_id, mjk_role, type, cardimg, uuid and
        // cardtype are required, while cardname and bindtime may be missing or null and fall back
        // to an empty string and 0.
        try {
            int dr = item.getInt("dr");
            String cardslot_id = item.getString("cardslot_id");
            String auth_user_id = item.getString("auth_user_id");
            String card_id = item.getString("card_id");
            String org_id = item.getString("org_id");
            int mjk_role = item.getInt("mjk_role");
            int type = item.getInt("type");
            String cardname = "";
            if (!item.isNull("cardname")) {
                cardname = item.getString("cardname");
            }
            String cardimg = item.getString("cardimg");
            String uuid = item.getString("uuid");
            String cardtype = item.getString("cardtype");
            int bindtime = 0;
            if (!item.isNull("bindtime")) {
                bindtime = item.getInt("bindtime");
            }
            if (dr == 0) {
                // A row is keyed by userId, card_id and cardslot_id; the update rewrites
                // cardslot_id with the same value it was matched on.
                if (rowExists(db, "select * from cardlist where userId = ? and card_id = ? and cardslot_id = ?",
                        String.valueOf(userId), card_id, cardslot_id)) {
                    String sql = "update cardlist set cardslot_id = ? "
                            + ",auth_user_id = ? "
                            + ",org_id = ? "
                            + ",mjk_role = ? "
                            + ",type = ? "
                            + ",cardname = ? "
                            + ",cardimg = ? "
                            + ",uuid = ? "
                            + ",cardtype = ? "
                            + ",bindtime = ? "
                            + "where card_id = ? and userId = ? and cardslot_id = ?";
                    db.execSQL(sql, new Object[]{cardslot_id, auth_user_id, org_id, String.valueOf(mjk_role),
                            String.valueOf(type), cardname, cardimg, uuid, cardtype, String.valueOf(bindtime),
                            card_id, userId, cardslot_id});
                } else {
                    // Twelve positional values in the table's column order, which begins card_id,
                    // org_id, cardslot_id and differs from the order the update lists them in;
                    // userId goes last.
                    String sql = "insert into cardlist values(?,?,?,?,?,?,?,?,?,?,?,?)";
                    db.execSQL(sql, new Object[]{card_id, org_id, cardslot_id, auth_user_id,
                            String.valueOf(mjk_role), String.valueOf(type), cardname, cardimg, uuid,
                            cardtype, String.valueOf(bindtime), userId});
                }
            } else if (dr == 1) {
                String sql = "delete from cardlist where card_id = ? and userId = ? and cardslot_id = ?";
                db.execSQL(sql, new Object[]{card_id, userId, cardslot_id});
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * 功 能：处理电子钥匙的列表
     */
    private void getEclist(JSONObject item, SQLiteDatabase db) {
        // Each eclist item replaces its row. All fields except sortnum are required, so a bad item
        // fails before any write; then the old row for id and userId is deleted and a fresh one is
        // inserted.
        try {
            String id = item.getString("id");
            String ecname = item.getString("ecname");
            String ecmac = item.getString("ecmac");
            String ecversion = item.getString("ecversion");
            int isonline = item.getInt("isonline");
            String lockId = item.getString("lockId");
            String orgId = item.getString("orgId");
            String eclng = item.getString("eclng");
            String eclat = item.getString("eclat");
            String lockgrantId = item.getString("lockgrantId");
            int mjk_role = item.getInt("mjk_role");
            int sortnum = 0;
            if (!item.isNull("sortnum")) {
                sortnum = item.getInt("sortnum");
            }
            // dr is required: an item without it is skipped before the delete. dr=1 means the row
            // is only deleted.
            int dr = item.getInt("dr");
            String sql = "delete from eclist where id = ? and userId = ?";
            db.execSQL(sql, new Object[]{id, userId});
            // Besides dr=1, an item whose lockgrantId fails StringUtils.isValidString is also left
            // deleted, because the insert is skipped after the unconditional delete. The thirteen
            // values follow the table's column order, with userId twelfth and sortnum last.
            if (dr != 1 && StringUtils.isValidString(lockgrantId)) {
                sql = "insert into eclist values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
                db.execSQL(sql, new Object[]{id, orgId, lockId, ecname, ecmac, eclng, eclat, ecversion,
                        String.valueOf(isonline), lockgrantId, String.valueOf(mjk_role), userId,
                        String.valueOf(sortnum)});
            }
            // Logged for every item that parses, including ones that were only deleted.
            LogUtil.e("ASDFASDF", "ECAuthParser. ecname=" + ecname + " //lockgrantId=" + lockgrantId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 功 能：处理电子钥匙的列表 (cardslotlist) 表
     */
    private void getCardSlotGrantList(JSONObject item, SQLiteDatabase db) {
        // cardslot_id, grant_id and dr are all required. A row holds only the two ids plus userId,
        // so there is nothing to update and an existing row is left as it is.
        try {
            String cardslot_id = item.getString("cardslot_id");
            String grant_id = item.getString("grant_id");
            int dr = item.getInt("dr");
            if (dr == 0) {
                if (!rowExists(db, "select * from cardslotlist where userId = ? and cardslot_id = ? and grant_id = ?",
                        String.valueOf(userId), cardslot_id, grant_id)) {
                    String sql = "insert into cardslotlist values(?,?,?)";
                    db.execSQL(sql, new Object[]{cardslot_id, grant_id, userId});
                }
            } else if (dr == 1) {
                String sql = "delete from cardslotlist where cardslot_id = ? and userId = ? and grant_id = ?";
                db.execSQL(sql, new Object[]{cardslot_id, userId, grant_id});
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 功 能：处理电子钥匙的列表 (eclotlist) 表
     */
    private void getCardSlotEcActiveList(JSONObject item, SQLiteDatabase db) {
        // All four fields are required; a row is looked up by userId, ec_id and cardslot_id, and
        // its id is overwritten with the one the server sends.
        try {
            String id = item.getString("id");
            String ec_id = item.getString("ec_id"); //电子钥匙id
            String cardslot_id = item.getString("cardslot_id"); //卡槽id
            int dr = item.getInt("dr");
            if (dr == 0) {
                if (!rowExists(db, "select * from eclotlist where userId = ? and ec_id = ? and cardslot_id = ?",
                        String.valueOf(userId), ec_id, cardslot_id)) {
                    String sql = "insert into eclotlist values(?,?,?,?)";
                    db.execSQL(sql, new Object[]{id, ec_id, cardslot_id, userId});
                } else {
                    String sql = "update eclotlist set id = ?"
                            + " where ec_id = ? and userId = ? and cardslot_id = ?";
                    db.execSQL(sql, new Object[]{id, ec_id, userId, cardslot_id});
                }
            } else if (dr == 1) {
                // Deletion matches ec_id and id rather than cardslot_id, so a dr=1 item removes a
                // row only if it carries the id stored by an earlier insert or update.
                String sql = "delete from eclotlist where ec_id = ? and id = ? and userId = ?";
                db.execSQL(sql, new Object[]{ec_id, id, userId});
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
