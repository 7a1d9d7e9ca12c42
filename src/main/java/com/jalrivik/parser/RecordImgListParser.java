/*
 * Fills a ResRecordImgList from a status-200 reply whose params.files is a plain array of image
 * records. parseResult casts the response installed by the constructor after the base parseResult
 * has attached the raw JSON. Each array object becomes a RecordImgBean through getRecordImgBean,
 * which copies only the keys that are present and non-null, including imgtype.
 */
package com.jalrivik.parser;

import com.jalrivik.model.RecordImgBean;
import com.jalrivik.response.ResRecordImgList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordImgListParser extends ParserBase {
	public RecordImgListParser() {
		mResponse = new ResRecordImgList();
	}

	@Override
	public void parseResult(JSONObject jsonObject) throws JSONException,
			UnsupportedEncodingException {
		super.parseResult(jsonObject);
		ResRecordImgList response = (ResRecordImgList) mResponse;

		if (!jsonObject.isNull("params")) {
			JSONObject params = jsonObject.getJSONObject("params");
			ArrayList<RecordImgBean> recordImgBeens = new ArrayList<RecordImgBean>();
			if (!params.isNull("files")) {
				// files must be an array here. An object in that slot makes getJSONArray throw,
				// and ParserBase.parse turns that into its data-error status and message.
				JSONArray files = params.getJSONArray("files");
				for (int i = 0; i < files.length(); i++) {
					recordImgBeens.add(getRecordImgBean(files.getJSONObject(i)));
				}
				response.setRecordImgBeen(recordImgBeens);
			}
		}
	}

	private RecordImgBean getRecordImgBean(JSONObject jsonObject) {
		RecordImgBean recordImgBean = null;
		try {
			recordImgBean = new RecordImgBean();
			if (!jsonObject.isNull("filets")) {
				recordImgBean.setFilets(jsonObject.getString("filets"));
			}
			if (!jsonObject.isNull("fileurl")) {
				recordImgBean.setFileurl(jsonObject.getString("fileurl"));
			}
			if (!jsonObject.isNull("imgtype")) {
				recordImgBean.setImgtype(jsonObject.getString("imgtype"));
			}
			if (!jsonObject.isNull("compare")) {
				recordImgBean.setCompare(jsonObject.getString("compare"));
			}
			if (!jsonObject.isNull("lockpacketName")) {
				recordImgBean.setLockpacketName(jsonObject
						.getString("lockpacketName"));
			}
			if (!jsonObject.isNull("roomName")) {
				recordImgBean.setRoomName(jsonObject.getString("roomName"));
			}
			if (!jsonObject.isNull("stranger")) {
				recordImgBean.setStranger(jsonObject.getString("stranger"));
			}
			if (!jsonObject.isNull("userName")) {
				recordImgBean.setUserName(jsonObject.getString("userName"));
			}

			if (!jsonObject.isNull("captureCount")) {
				recordImgBean.setCaptureCount(jsonObject
						.getString("captureCount"));
			}
		} catch (JSONException e) {
			// A failed read keeps the fields already set and still returns the bean, so the entry
			// is still added to the list.
			e.printStackTrace();
		}
		return recordImgBean;
	}

}
