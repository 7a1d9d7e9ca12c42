/*
 * Stores the server's list of deleted or pending card authorizations in the local delcard table
 * for one user instead of filling a response object. parseResult opens a writable database through
 * SQLHelper, writes every row inside a single transaction and closes the database afterwards. For
 * each card key under an element's rds array, getDelCardList deletes the row matching card id,
 * lock id and user id and then inserts a fresh one, so a repeated reply replaces rows rather than
 * duplicating them. It neither calls super.parseResult nor assigns mResponse.
 */
package com.jalrivik.parser;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SQLHelper;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询已删除授权列表和"不拒绝的 "请求授权列表 解析
 *
 * lockId READONLY Long 卡包ID
 * name READONLY String 卡包名称
 * uniqueIdentiy READONLY String 门锁的唯一标识
 * rds READONLY Array
 * rds[0] READONLY Object
 * rds[0]ecid READONLY Long 门锁ID
 * rds[0]ecname READONLY String 门锁昵称
 * rds[0]ecmac READONLY String 门锁物理地址
 * rds[0]cardid READONLY Long 卡bid
 * rds[0]cardType READONLY Integer 卡类型
 * rds[0]bindTime READONLY Long 绑定时间
 */
public class IcCardDelParser extends ParserBase {

    /**
     * The context is used only to open the database; userId scopes every delete and insert.
     */
    private Context mContext;
    private String userId;
    public IcCardDelParser(Context context,String userId){
        this.mContext = context;
        this.userId = userId;
    }
    @Override
    public void parseResult(JSONObject object) throws JSONException, UnsupportedEncodingException {
        // Returns before the database is opened, so a reply without params touches nothing.
        if(object.isNull("params")){
            return ;
        }
        JSONObject _params = object.getJSONObject("params");
        //开启数据库
        SQLiteDatabase db = new SQLHelper(mContext, "jalrivik", null, 18).getWritableDatabase();
        //事务
        db.beginTransaction();
        // setTransactionSuccessful is reached only if no JSONException escapes the loop; a
        // non-object element in data skips it, and endTransaction then rolls back every row
        // written in this call.
        try{
            if (!_params.isNull("data")) {
                JSONArray content = _params.getJSONArray("data");
                for (int i = 0; i < content.length(); i++) {
                    getDelCardList(content.getJSONObject(i),db);
                }
            }
            db.setTransactionSuccessful();
        }catch(JSONException e){
            e.printStackTrace();
        }finally {
            //结束事务
            db.endTransaction();
        }
        db.close();
    }

    /**
     * Each element needs lockId, name and uniqueIdentiy; if one is missing the whole element is
     * skipped. A missing key inside one rds entry stops the remaining entries of that element,
     * while rows already written for earlier entries stay in the transaction.
     */
    private void getDelCardList(JSONObject json,SQLiteDatabase db){
        try {
            String lockid = json.getString("lockId");
            String lockname = json.getString("name");
            String uniqueIdentiy = json.getString("uniqueIdentiy");
            if (!json.isNull("rds")) {
                JSONArray carKeysArray = json.getJSONArray("rds");
                LogUtil.i("response", "rds=" + carKeysArray.toString());
                for (int l = 0; l < carKeysArray.length(); l++) {
                    JSONObject cardKey = carKeysArray.getJSONObject(l);
                    String id = cardKey.getString("ecid");
                    String ecname = cardKey.getString("ecname");
                    String ecmac = cardKey.getString("ecmac");
                    String bid = cardKey.getString("cardid");
                    String carduuid = cardKey.getString("carduuid");
                    String cardType = cardKey.getString("cardtype");

                    // bindtime is read as an int and stored as its decimal string, so 1500 is
                    // written as "1500".
                    int bindtime = cardKey.getInt("bindtime");
                    String queueId = cardKey.getString("queueid");

                    // Deleting before inserting makes the write an upsert keyed on card id, lock
                    // id and user id.
                    db.execSQL("delete from delcard where cardId = ? and lockId = ? and userId = ?",
                            new Object[]{bid, lockid, String.valueOf(this.userId)});
                    // The insert is positional: the twelve values must follow the delcard column
                    // order, with userId last.
                    db.execSQL("insert into delcard values(?,?,?,?,?,?,?,?,?,?,?,?)",
                            new Object[]{bid, lockid, lockname, uniqueIdentiy, id, ecname, ecmac, carduuid,
                                    cardType, String.valueOf(bindtime), queueId, String.valueOf(this.userId)});

                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
