/*
 * Stores server-reported deleted cards in the local delcard table for one user. parseBody opens
 * the writable database, runs every insert inside one transaction and commits once the whole data
 * array has been walked. insertDeletedCards expands each lock's rds array into one row per card.
 */
package com.jalrivik.parser;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalrivik.util.DatabaseHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeletedCardSync extends BaseParser {
	
	private Context context;
	private String userId;
	
	public DeletedCardSync(Context context, String userId){
		super();
		this.context = context;
		this.userId = userId;
	}

	
	@Override
	public void parseBody(JSONObject json) throws JSONException {
		if (!json.isNull("params")) {
			JSONObject params = json.getJSONObject("params");
			DatabaseHelper dbHelper = new DatabaseHelper(context, "jalrivik",
					null, 11);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			try {
				if (!params.isNull("data")) {
					JSONArray data = params.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						insertDeletedCards(data.getJSONObject(i), db);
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

	private void insertDeletedCards(JSONObject js, SQLiteDatabase db) {
		try {
			// lockId, name and uniqueIdentiy are required. A missing one, or a missing card field
			// below, ends this lock early, yet rows already written for it stay in the
			// transaction.
			String lockId = js.getString("lockId");
			String lockName = js.getString("name");
			String uniqueId = js.getString("uniqueIdentiy");
			if (!js.isNull("rds")) {
				JSONArray rds = js.getJSONArray("rds");
				for (int i = 0; i < rds.length(); i++) {
					JSONObject rd = rds.getJSONObject(i);
					String ecId = rd.getString("ecid");
					String ecName = rd.getString("ecname");
					String ecMac = rd.getString("ecmac");
					String cardId = rd.getString("cardid");
					String cardUuid = rd.getString("carduuid");
					String cardType = rd.getString("cardtype");
					int bindTime = rd.getInt("bindtime");
					String queueId = rd.getString("queueid");
					// replace any earlier record of this card before inserting it again
					db.execSQL("delete from delcard where cardId = ? and lockId = ? and userId = ?",
							new Object[] { cardId, lockId, userId });
					// The twelve values bind by position, so their order must match delcard's
					// column order; bindTime is read as an int and stored as its decimal text.
					db.execSQL("insert into delcard values(?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { cardId, lockId, lockName, uniqueId, ecId, ecName, ecMac,
									cardUuid, cardType, String.valueOf(bindTime), queueId, userId });
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
