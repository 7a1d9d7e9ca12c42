/*
 * Parses a reply holding a single face record. After the base parsing, parseResult reads
 * params.data as an array and maps only its first element, through getFaceInfoBean, onto the
 * ResFaceInfo installed by the constructor.
 */
package com.jalrivik.parser;

import com.jalrivik.model.FaceInfoBean;
import com.jalrivik.response.ResFaceInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸信息
 */
public class FaceInfoParser extends ParserBase {

	public FaceInfoParser() {
		mResponse = new ResFaceInfo();
	}

	@Override
	public void parseResult(JSONObject result) throws JSONException,
			UnsupportedEncodingException {
		super.parseResult(result);
		ResFaceInfo res = (ResFaceInfo) mResponse;
		if(!result.isNull("params")){
			JSONObject content = result.getJSONObject("params");
			if(!content.isNull("data")){
				JSONArray data=content.getJSONArray("data");
				// An empty array leaves the content unset, and elements after index 0 are ignored.
				if(data.length()>0){
					res.setContent(getFaceInfoBean(data.getJSONObject(0)));
				}
			}
		}
	}
	
	private FaceInfoBean getFaceInfoBean(JSONObject obj){
		// Several JSON keys are stored under different bean names: id becomes facefind_id,
		// building_name becomes lockpackage_name and user_name becomes livename. A JSONException,
		// such as a non-numeric confirm_status, is printed and makes the method return null.
		FaceInfoBean faceInfoBean = null;
		try {
			faceInfoBean = new FaceInfoBean();
			if(!obj.isNull("id")){
				faceInfoBean.setFacefind_id(obj.getString("id"));
			}
			if(!obj.isNull("building_name")){
				faceInfoBean.setLockpackage_name(obj.getString("building_name"));
			}
			if(!obj.isNull("floor_name")){
				faceInfoBean.setFloor_name(obj.getString("floor_name"));
			}
			if(!obj.isNull("room_name")){
				faceInfoBean.setRoom_name(obj.getString("room_name"));
			}
			if(!obj.isNull("user_name")){
				faceInfoBean.setLivename(obj.getString("user_name"));
			}
			if(!obj.isNull("photo_url")){
				faceInfoBean.setPhoto_url(obj.getString("photo_url"));
			}
			if(!obj.isNull("confirm_status")){
				faceInfoBean.setConfirm_status(obj.getInt("confirm_status"));
			}
			if(!obj.isNull("confirm_time")){
				faceInfoBean.setConfirm_time(obj.getString("confirm_time"));
			}
			if(!obj.isNull("confirm_type")){
				faceInfoBean.setConfirm_type(obj.getInt("confirm_type"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return faceInfoBean;
	}
}
