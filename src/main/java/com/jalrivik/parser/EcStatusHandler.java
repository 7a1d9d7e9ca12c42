/*
 * Parses unlock status checks from params.data, an array, into AuthInfo records on a
 * RecordListResponse. After the base parse, each element becomes one AuthInfo. Its fields are
 * copied when present, and its user-facing message is then chosen from its status code.
 */
package com.jalrivik.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalrivik.model.AuthInfo;
import com.jalrivik.response.RecordListResponse;

/**
 * 解锁检测
 *
 */
public class EcStatusHandler extends BaseParser {

	public EcStatusHandler() {
		result = new RecordListResponse();
	}

	@Override
	public void parseBody(JSONObject json) throws JSONException {
		super.parseBody(json);
		RecordListResponse result = (RecordListResponse) this.result;
		if (!json.isNull("params")) {
			JSONObject params = json.getJSONObject("params");
			ArrayList<AuthInfo> infos = new ArrayList<AuthInfo>();
			if(!params.isNull("data")){
				JSONArray array = params.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					// A JSONException in an element, such as a non-numeric status, makes
					// parseEcStatus return null, and that null is still added to the list.
					AuthInfo info = parseEcStatus(array.getJSONObject(i));
					infos.add(info);
				}
				result.setRecords(infos);
			}

		}
	}

	/**
	 * 解析单条解锁状态，并按状态设置提示信息
	 */
	private AuthInfo parseEcStatus(JSONObject json) {
		AuthInfo info = null;
		try {
			info = new AuthInfo();
			if(!json.isNull("lockgrantId")){
				info.setLockGrantId(json.getString("lockgrantId"));
			}
			if(!json.isNull("ifmjkgrant")){
				info.setIfMjkGrant(json.getInt("ifmjkgrant"));
			}
			if(!json.isNull("conflictuserid")){
				info.setConflictUserId(json.getString("conflictuserid"));
			}
			if(!json.isNull("conflictusermobile")){
				info.setConflictUserMobile(json.getString("conflictusermobile"));
			}
			if(!json.isNull("conflictusername")){
				info.setConflictUserName(json.getString("conflictusername"));
			}
			if(!json.isNull("lockpackagename")){
				info.setLockPackageName(json.getString("lockpackagename"));
			}
			if(!json.isNull("roomname")){
				info.setRoomName(json.getString("roomname"));
			}
			if(!json.isNull("cardtype")){
				info.setCardType(json.getInt("cardtype"));
			}
			
			if(!json.isNull("status")){
				info.setStatus(json.getInt("status"));
			}
			// The message is picked only after all fields are read, because status 4 embeds the
			// conflicting user's name. Codes 1, 3, 5 and 6 map to bound, pending review, locked
			// and unpaid texts; any other status leaves the message unset.
			if(info.getStatus() == 1)
			{
			   info.setMessage("该电子钥匙处于绑定状态，请联系管理员解锁。");
			} else if(info.getStatus() == 3){
				info.setMessage("该电子钥匙处于待审核状态，请联系管理员解锁。");
			} else if(info.getStatus() == 4)
			{
				info.setMessage("该电子钥匙已被"+info.getConflictUserName()+"配卡，详情请咨询管理员。");
			} else if(info.getStatus() == 5)
			{
			    info.setMessage("该电子钥匙处于被锁定状态，请联系管理员解锁。");
			} else if(info.getStatus() == 6)
			{
			    info.setMessage("该电子钥匙处于欠费状态，请先缴费。");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return info;
	}
}
