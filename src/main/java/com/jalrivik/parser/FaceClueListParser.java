/*
 * Turns a JSON reply into a list of face clue beans. The constructor installs a ResFaceClueList as
 * mResponse. parseResult runs the base parsing, then walks params.data.content and converts each
 * element with getFaceClueBean. The list is stored on the response only when that content array is
 * present.
 */
package com.jalrivik.parser;

import com.jalrivik.model.FaceClueBean;
import com.jalrivik.response.ResFaceClueList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸线索列表
 */
public class FaceClueListParser extends ParserBase {

	public FaceClueListParser() {
		// parseResult casts mResponse to ResFaceClueList, so this must stay that type.
		mResponse = new ResFaceClueList();
	}

	@Override
	public void parseResult(JSONObject result) throws JSONException,
			UnsupportedEncodingException {
		super.parseResult(result);
		ResFaceClueList res = (ResFaceClueList) mResponse;
		if(!result.isNull("params")){
			JSONObject content = result.getJSONObject("params");
			// The list is handed to the response only inside the innermost branch, so a missing
			// data or content key leaves the content unset rather than empty.
			ArrayList<FaceClueBean> beans = new ArrayList<FaceClueBean>();
			if(!content.isNull("data")){
				JSONObject data=content.getJSONObject("data");
				if(!data.isNull("content")){
					JSONArray array=data.getJSONArray("content");
					for (int i = 0; i < array.length(); i++) {
						// A non-object element throws JSONException and ends the whole parse; a
						// bean that fails to build comes back null and is added to the list as
						// such.
						beans.add(getFaceClueBean(array.getJSONObject(i)));
					}
					res.setContent(beans);
				}
			}
		}
	}
	
	private FaceClueBean getFaceClueBean(JSONObject obj){
		// Each key is copied only when present and not JSON null, so absent fields keep the bean's
		// defaults. getInt takes a number or a numeric string; any other text throws, the trace is
		// printed, and the method returns null rather than a partly filled bean.
		FaceClueBean faceClueBean = null;
		try {
			faceClueBean = new FaceClueBean();
			if(!obj.isNull("id")){
				faceClueBean.setId(obj.getString("id"));
			}
			if(!obj.isNull("user_id")){
				faceClueBean.setUser_id(obj.getString("user_id"));
			}
			if(!obj.isNull("lockgrant_id")){
				faceClueBean.setLockgrant_id(obj.getString("lockgrant_id"));
			}
			if(!obj.isNull("usermemo")){
				faceClueBean.setUsermemo(obj.getString("usermemo"));
			}
			if(!obj.isNull("truename")){
				faceClueBean.setTruename(obj.getString("truename"));
			}
			if(!obj.isNull("usermobile")){
				faceClueBean.setUsermobile(obj.getString("usermobile"));
			}
			if(!obj.isNull("cute_create_time")){
				faceClueBean.setCute_create_time(obj.getInt("cute_create_time"));
			}
			if(!obj.isNull("livetype")){
				faceClueBean.setLivetype(obj.getInt("livetype"));
			}
			if(!obj.isNull("lockpackage_id")){
				faceClueBean.setLockpackage_id(obj.getString("lockpackage_id"));
			}
			if(!obj.isNull("lockpackage_name")){
				faceClueBean.setLockpackage_name(obj.getString("lockpackage_name"));
			}
			if(!obj.isNull("floor_name")){
				faceClueBean.setFloor_name(obj.getString("floor_name"));
			}
			if(!obj.isNull("room_id")){
				faceClueBean.setRoom_id(obj.getString("room_id"));
			}
			if(!obj.isNull("room_name")){
				faceClueBean.setRoom_name(obj.getString("room_name"));
			}
			if(!obj.isNull("livename")){
				faceClueBean.setLivename(obj.getString("livename"));
			}
			if(!obj.isNull("livemobile")){
				faceClueBean.setLivemobile(obj.getString("livemobile"));
			}
			if(!obj.isNull("livecardid")){
				faceClueBean.setLivecardid(obj.getString("livecardid"));
			}
			if(!obj.isNull("remark")){
				faceClueBean.setRemark(obj.getString("remark"));
			}
			if(!obj.isNull("livetag")){
				faceClueBean.setLivetag(obj.getString("livetag"));
			}
			if(!obj.isNull("keytype")){
				faceClueBean.setKeytype(obj.getInt("keytype"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return faceClueBean;
	}
}
