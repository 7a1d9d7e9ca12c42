/*
 * Builds a ResRecordList of record entries from params.data.content in a status-200 reply. After
 * the base parseResult stores the raw JSON, getRecordPepBean turns each array object into a
 * RecordPepBean. It copies the fields that are present and derives a combined timestamp from the
 * install date and time through DateUtil. A JSONException while reading an entry discards that
 * entry: getRecordPepBean returns null and parseResult leaves it out, so one bad entry doesn't
 * fail the whole reply.
 */
package com.jalrivik.parser;

import com.jalrivik.model.RecordPepBean;
import com.jalrivik.response.ResRecordList;
import com.jalrivik.util.DateUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordListParser extends ParserBase {
	public RecordListParser() {
		mResponse = new ResRecordList();
	}

	@Override
	public void parseResult(JSONObject jsonObject) throws JSONException,
			UnsupportedEncodingException {
		super.parseResult(jsonObject);
		ResRecordList response = (ResRecordList) mResponse;

		if (!jsonObject.isNull("params")) {
			JSONObject params = jsonObject.getJSONObject("params");
			ArrayList<RecordPepBean> pepbeans_auth = new ArrayList<RecordPepBean>();
			if (!params.isNull("data")) {
				JSONObject data = params.getJSONObject("data");
				if (!data.isNull("content")) {
					JSONArray authPeps = data.getJSONArray("content");
					for (int i = 0; i < authPeps.length(); i++) {
						RecordPepBean bean = getRecordPepBean(authPeps
								.getJSONObject(i));
						if (bean != null) {
							pepbeans_auth.add(bean);
						}
					}
					// setContent runs only when data.content exists. A missing params, data or
					// content leaves the response's list as it was.
					response.setContent(pepbeans_auth);
				}
			}
		}

	}

	private RecordPepBean getRecordPepBean(JSONObject jsonObject) {
		RecordPepBean rePepBean = null;
		try {
			rePepBean = new RecordPepBean();
			// getString also accepts numbers and booleans and returns their text form, so a
			// numeric id still reads as a string.
			if (!jsonObject.isNull("id")) {
				rePepBean.setId(jsonObject.getString("id"));
			}
			if (!jsonObject.isNull("userId")) {
				rePepBean.setUserId(jsonObject.getString("userId"));
			}
			if (!jsonObject.isNull("installdate")) {
				rePepBean.setInstalldate(jsonObject.getString("installdate"));
			}
			if (!jsonObject.isNull("installtime")) {
				rePepBean.setInstalltime(jsonObject.getString("installtime"));
				// The combined time is built only when installtime is present. It joins
				// installdate, a hyphen and installtime, in that order. If installdate is absent,
				// getString throws, the catch returns null, and the loop skips that entry.
				rePepBean.setTime(DateUtil.parseDateTimeDashToTimestamp(jsonObject
						.getString("installdate")
						+ "-" + jsonObject.getString("installtime")));
			}
			if (!jsonObject.isNull("lockId")) {
				rePepBean.setLockId(jsonObject.getString("lockId"));
			}
			if (!jsonObject.isNull("lockgrantId")) {
				rePepBean.setLockgrantId(jsonObject.getString("lockgrantId"));
			}
			if (!jsonObject.isNull("roomname")) {
				rePepBean.setRoomname(jsonObject.getString("roomname"));
			}
			if (!jsonObject.isNull("lockpackagename")) {
				rePepBean.setLockpackagename(jsonObject
						.getString("lockpackagename"));
			}
			if (!jsonObject.isNull("orgname")) {
				rePepBean.setOrgname(jsonObject.getString("orgname"));
			}
			if (!jsonObject.isNull("username")) {
				rePepBean.setUsername(jsonObject.getString("username"));
			}
			if (!jsonObject.isNull("userimage")) {
				rePepBean.setUserimage(jsonObject.getString("userimage"));
			}
			if (!jsonObject.isNull("imgPath")) {
				// The imgPath key is stored through setImage, so the bean's field name differs
				// from the JSON key.
				rePepBean.setImage(jsonObject.getString("imgPath"));
			}
			if (!jsonObject.isNull("mac")) {
				rePepBean.setMac(jsonObject.getString("mac"));
			}
			if (!jsonObject.isNull("imei")) {
				rePepBean.setImei(jsonObject.getString("imei"));
			}
			if (!jsonObject.isNull("recordType")) {
				rePepBean.setRecordType(jsonObject.getString("recordType"));
			}
			if (!jsonObject.isNull("usermemo")) {
				rePepBean.setUsermemo(jsonObject.getString("usermemo"));
			}
			if (!jsonObject.isNull("truename")) {
				rePepBean.setTruename(jsonObject.getString("truename"));
			}
			if (!jsonObject.isNull("lockname")) {
				rePepBean.setLockname(jsonObject.getString("lockname"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// parseResult's null check relies on a null return, not the partly filled bean, to
			// drop the entry.
			rePepBean = null;
		}
		return rePepBean;
	}
}
