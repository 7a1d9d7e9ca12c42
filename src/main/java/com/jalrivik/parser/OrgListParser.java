/*
 * Reads the organization list from params.data.content in a status-200 reply and caches it in the
 * local orginfo table for one user. The constructor sets no mResponse, so ParserBase.parse
 * supplies a plain ResponseBase, and this parser's result goes only to the database. getOrgList
 * copies each entry's fields into an OrgBean. escapeSql doubles quotes in the text values before
 * they are joined into SQL.
 */
package com.jalrivik.parser;

import android.content.Context;

import com.jalrivik.model.OrgBean;
import com.jalrivik.util.SQLHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrgListParser extends ParserBase {
	private String userId;
	private Context mContext;

	public OrgListParser(Context context, String uid) {
		super();
		mContext = context;
		userId = uid;
	}

	@Override
	public void parseResult(JSONObject jsonObject) throws JSONException,
			UnsupportedEncodingException {
		if (!jsonObject.isNull("params")) {
			JSONObject params = jsonObject.getJSONObject("params");
			if (!params.isNull("data")) {
				JSONObject data = params.getJSONObject("data");
				if (!data.isNull("content")) {
					JSONArray jsonArray = data.getJSONArray("content");
					OrgBean info;
					List<OrgBean> list = new ArrayList<OrgBean>();
					for (int i = 0, len = jsonArray.length(); i < len; i++) {
						info = getOrgList(jsonArray.getJSONObject(i));
						if (info != null) {
							list.add(info);
						}
					}
					// When no entries were collected, both the delete and the inserts are skipped,
					// so rows cached earlier for this user stay.
					if (list.size() > 0) {
						String sql;
						SQLHelper mSQLHelper = SQLHelper.getSQLHelper(mContext);
						// The user's old rows are removed before inserting, so entries from an
						// earlier fetch don't linger beside the new ones.
						sql = "delete from orginfo where userId = '" + escapeSql(userId)
								+ "'";
						SQLHelper.updateData(sql, mSQLHelper);
						for (OrgBean orgInfo : list) {
							// Values go in column order userId, orgId, name, distance, state, and
							// only the three text values pass through escapeSql.
							sql = "insert into orginfo values(" + "'" + escapeSql(userId)
									+ "'," + "'" + escapeSql(orgInfo.getOrgId()) + "',"
									+ "'" + escapeSql(orgInfo.getName()) + "'," + "'"
									+ orgInfo.getDistance() + "'," + "'"
									+ orgInfo.getState() + "'" + ")";
							SQLHelper.updateData(sql, mSQLHelper);
						}
					}
				}
			}
		}
	}

	// Doubles single quotes so values can be embedded in SQL string literals
	private static String escapeSql(String value) {
		// For example, a name such as O'Hare becomes O''Hare.
		return value == null ? null : value.replace("'", "''");
	}

	private OrgBean getOrgList(JSONObject jsonObject) {
		OrgBean model = null;
		try {
			model = new OrgBean();
			if (!jsonObject.isNull("orgId")) {
				model.setOrgId(jsonObject.getString("orgId"));
			}
			if (!jsonObject.isNull("name")) {
				model.setName(jsonObject.getString("name"));
			}
			if (!jsonObject.isNull("state")) {
				model.setState(jsonObject.getInt("state"));
			}
			if (!jsonObject.isNull("distance")) {
				model.setDistance(jsonObject.getDouble("distance"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return model;
	}
}
