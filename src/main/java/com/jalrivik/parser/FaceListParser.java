/*
 * Converts a JSON reply into a list of face records. The constructor installs a ResFaceList as
 * mResponse. parseResult runs the base parsing, then maps each element of params.data.content
 * through getFaceBean and stores the list only when that array exists.
 */
package com.jalrivik.parser;

import com.jalrivik.model.FaceBean;
import com.jalrivik.response.ResFaceList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸列表
 */
public class FaceListParser extends ParserBase {

	public FaceListParser() {
		mResponse = new ResFaceList();
	}

	@Override
	public void parseResult(JSONObject result) throws JSONException,
			UnsupportedEncodingException {
		super.parseResult(result);
		ResFaceList res = (ResFaceList) mResponse;
		if(!result.isNull("params")){
			JSONObject content = result.getJSONObject("params");
			// The list stays off the response unless the content array is found, so a missing data
			// or content key leaves the content unset.
			ArrayList<FaceBean> beans = new ArrayList<FaceBean>();
			if(!content.isNull("data")){
				JSONObject data=content.getJSONObject("data");
				if(!data.isNull("content")){
					JSONArray array=data.getJSONArray("content");
					for (int i = 0; i < array.length(); i++) {
						// Elements that fail to convert come back null and go into the list as
						// they are; a non-object element throws and stops the parse.
						beans.add(getFaceBean(array.getJSONObject(i)));
					}
					res.setContent(beans);
				}
			}
		}
	}
	
	private FaceBean getFaceBean(JSONObject obj){
		// Several keys are renamed on the bean: facefind_id becomes photoid, ga_create_time
		// becomes createtime, clue_create_time becomes givecluetime and photo_url becomes
		// photourl. Absent or JSON-null keys are skipped.
		FaceBean faceBean = null;
		try {
			faceBean = new FaceBean();
			if(!obj.isNull("org_id")){
				faceBean.setOrgId(obj.getString("org_id"));
			}
			if(!obj.isNull("photo_url")){
				faceBean.setPhotourl(obj.getString("photo_url"));
			}
			if(!obj.isNull("ga_create_time")){
				faceBean.setCreatetime(obj.getInt("ga_create_time"));
			}
			if(!obj.isNull("photo_type")){
				faceBean.setPhototype(obj.getInt("photo_type"));
			}
			if(!obj.isNull("cluecount")){
				faceBean.setCluecount(obj.getInt("cluecount"));
			}
			if(!obj.isNull("isgiveclue")){
				faceBean.setIsgiveclue(obj.getInt("isgiveclue"));
			}
			if(!obj.isNull("confirm_status")){
				faceBean.setConfirmstatus(obj.getInt("confirm_status"));
			}
			if(!obj.isNull("confirm_time")){
				// This is read with getInt, which accepts a number or a numeric string; any other
				// value throws, and the whole bean becomes null.
				faceBean.setConfirmtime(obj.getInt("confirm_time"));
			}
			if(!obj.isNull("confirm_type")){
				faceBean.setConfirmtype(obj.getInt("confirm_type"));
			}
			if(!obj.isNull("facefind_id")){
				faceBean.setPhotoid(obj.getString("facefind_id"));
			}
			if(!obj.isNull("clue_create_time")){
				faceBean.setGivecluetime(obj.getInt("clue_create_time"));
			}
			if(!obj.isNull("photo_no")){
				faceBean.setPhoto_no(obj.getString("photo_no"));
			}
			if(!obj.isNull("livetype")){
				// livetype is read as a string here, whereas the face clue parser reads the same
				// key with getInt.
				faceBean.setLivetype(obj.getString("livetype"));
			}
			if(!obj.isNull("keytype")){
				faceBean.setKeytype(obj.getInt("keytype"));
			}
			if(!obj.isNull("confirm_livetag")){
				faceBean.setConfirm_livetag(obj.getString("confirm_livetag"));
			}
			if(!obj.isNull("confirm_name")){
				faceBean.setConfirm_name(obj.getString("confirm_name"));
			}
			if(!obj.isNull("confirm_mobile")){
				faceBean.setConfirm_mobile(obj.getString("confirm_mobile"));
			}
			if(!obj.isNull("confirm_lockpackageid")){
				faceBean.setConfirm_lockpackageid(obj.getString("confirm_lockpackageid"));
			}
			if(!obj.isNull("confirm_roomid")){
				faceBean.setConfirm_roomid(obj.getString("confirm_roomid"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return faceBean;
	}
}
