/*
 * Writes organisation records from a response into the local orginfo table for one user, replacing
 * any earlier row with the same orgId. parseBody walks params.data.content and saves each entry
 * through saveOrgInfo; no transaction is opened in this class.
 */
package com.jalrivik.parser;

import android.content.Context;

import com.jalrivik.util.DatabaseHelper;
import com.jalrivik.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrgInfoSync extends BaseParser {

	private Context context;
	private String userId;

	public OrgInfoSync(Context context, String userId) {
		super();
		this.context = context;
		this.userId = userId;
	}

	@Override
	public void parseBody(JSONObject json) throws JSONException {
		if (!json.isNull("params")) {
			JSONObject params = json.getJSONObject("params");
			if (!params.isNull("data")) {
				JSONObject data = params.getJSONObject("data");
				if (!data.isNull("content")) {
					JSONArray datas = data.getJSONArray("content");
					for (int i = 0; i < datas.length(); i++) {
						saveOrgInfo(datas.getJSONObject(i));
					}
				}
			}
		}
	}

	private void saveOrgInfo(JSONObject json) {
		try {
			// orgId, name and state are required; a missing or mistyped one throws and the entry
			// is skipped without touching the table.
			String orgId = json.getString("orgId");
			String name = json.getString("name");
			int state = Integer.valueOf(json.getInt("state"));
			// no distance in the data: use 1000000; unreadable distance: -1
			double distance = 1000000;
			if (json.has("distance")) {
				distance = StringUtils.toDoubleOrDefault(json.get("distance"), -1);
			}
			DatabaseHelper.execSql(
					"delete from orginfo where userId = '" + escapeSql(this.userId)
							+ "' and orgId = '" + escapeSql(orgId) + "'", context);
			// Five values are inserted by position: user, orgId, name, distance and state. The
			// numbers are written as quoted text, for example distance 1000000.0.
			DatabaseHelper.execSql("insert into orginfo values('" + escapeSql(this.userId)
					+ "','" + escapeSql(orgId) + "','" + escapeSql(name) + "','" + distance + "','"
					+ state + "')", context);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// doubles single quotes so a value cannot end the SQL string literal
	private static String escapeSql(String value) {
		// For example it's becomes it''s, and null stays null.
		return value == null ? null : value.replace("'", "''");
	}

}
