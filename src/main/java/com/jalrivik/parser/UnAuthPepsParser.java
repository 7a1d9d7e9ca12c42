/*
 * Reads grant records from params.lockgrant.content in a status-200 reply into a ResAuthPepList.
 * The constructor provides that response for parseResult to cast. The base parseResult isn't
 * called, so the raw JSON isn't attached. getAuthPepBean maps each object to an AuthPepBean,
 * renaming several keys and supplying defaults for four absent numeric fields. A JSONException
 * discards the entry, and the loop skips it.
 */
package com.jalrivik.parser;

import com.jalrivik.model.AuthPepBean;
import com.jalrivik.response.ResAuthPepList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnAuthPepsParser extends ParserBase {

	public UnAuthPepsParser() {
		mResponse = new ResAuthPepList();
	}

	@Override
	public void parseResult(JSONObject jsonObject) throws JSONException,
			UnsupportedEncodingException {
		ResAuthPepList response = (ResAuthPepList) mResponse;

		if (!jsonObject.isNull("params")) {
			JSONObject params = jsonObject.getJSONObject("params");
			ArrayList<AuthPepBean> pepbeans_auth = new ArrayList<AuthPepBean>();
			if (!params.isNull("lockgrant")) {
				JSONObject lockgrant = params.getJSONObject("lockgrant");
				if (!lockgrant.isNull("content")) {
					JSONArray authPeps = lockgrant.getJSONArray("content");
					AuthPepBean bean;
					for (int i = 0, len = authPeps.length(); i < len; i++) {
						bean = getAuthPepBean(authPeps.getJSONObject(i));
						if (bean != null) {
							pepbeans_auth.add(bean);
						}
					}
					// Content is set only when lockgrant.content exists; otherwise the response's
					// list stays as constructed.
					response.setContent(pepbeans_auth);
				}
			}
		}
	}

	private AuthPepBean getAuthPepBean(JSONObject jsonObject) {
		AuthPepBean bean = null;
		try {
			bean = new AuthPepBean();
			if (!jsonObject.isNull("id")) {
				bean.setId(jsonObject.getString("id"));
			}
			if (!jsonObject.isNull("username")) {
				bean.setUsername(jsonObject.getString("username"));
			}

			if (!jsonObject.isNull("useraccount")) {
				// Several JSON keys map to differently named fields: useraccount to phone,
				// contactway to qq, and userimage to headIcon.
				bean.setPhone(jsonObject.getString("useraccount"));
			}
			if (!jsonObject.isNull("contactway")) {
				bean.setQq(jsonObject.getString("contactway"));
			}
			if (!jsonObject.isNull("userimage")) {
				bean.setHeadIcon(jsonObject.getString("userimage"));
			}
			if (!jsonObject.isNull("grantTime")) {
				bean.setGrantTime(jsonObject.getString("grantTime"));
			}
			if (!jsonObject.isNull("grantway")) {
				// getInt throws when a value can't be read as a number, such as a non-numeric
				// string. The catch then nulls the whole entry.
				bean.setGrantway(jsonObject.getInt("grantway"));
			}
			if (!jsonObject.isNull("cardtype")) {
				bean.setCardtype(jsonObject.getInt("cardtype"));
			} else {
				// 没有卡类型默认显示未知
				bean.setCardtype(-1);
			}
			if (!jsonObject.isNull("vaildTime")) {
				bean.setVaildTime(jsonObject.getString("vaildTime"));
			}
			if (!jsonObject.isNull("vaildnum")) {
				bean.setVaildnum(jsonObject.getInt("vaildnum"));
			}
			if (!jsonObject.isNull("masteruserId")) {
				bean.setMasteruserId(jsonObject.getString("masteruserId"));
			}
			if (!jsonObject.isNull("userId")) {
				bean.setUserId(jsonObject.getString("userId"));
			}
			if (!jsonObject.isNull("status")) {
				bean.setStatus(jsonObject.getInt("status"));
			}
			if (!jsonObject.isNull("lockstatus")) {
				bean.setLockstatus(jsonObject.getInt("lockstatus"));
			}
			if (!jsonObject.isNull("locktime")) {
				bean.setLocktime(jsonObject.getString("locktime"));
			}
			if (!jsonObject.isNull("activestatus")) {
				bean.setActivestatus(jsonObject.getInt("activestatus"));
			}
			if (!jsonObject.isNull("unactivetime")) {
				bean.setUnactivetime(jsonObject.getString("unactivetime"));
			}
			if (!jsonObject.isNull("orgId")) {
				bean.setOrgId(jsonObject.getString("orgId"));
			}

			// An absent certstatus, roomuser or deltype defaults to 0, 1 or 0, so like cardtype's
			// -1 these fields always hold a set value after a successful read.
			if (!jsonObject.isNull("certstatus")) {
				bean.setCertstatus(jsonObject.getInt("certstatus"));
			} else {
				bean.setCertstatus(0);
			}
			if (!jsonObject.isNull("orgname")) {
				bean.setOrgname(jsonObject.getString("orgname"));
			}
			if (!jsonObject.isNull("lockpackagename")) {
				bean.setLockpackagename(jsonObject
						.getString("lockpackagename"));
			}
			if (!jsonObject.isNull("roomname")) {
				bean.setRoomname(jsonObject.getString("roomname"));
			}
			if (!jsonObject.isNull("roomuser")) {
				bean.setRoomuser(jsonObject.getInt("roomuser"));
			} else {
				bean.setRoomuser(1);
			}

			if (!jsonObject.isNull("deltype")) {
				bean.setDeltype(jsonObject.getInt("deltype"));
			} else {
				bean.setDeltype(0);
			}

			if (!jsonObject.isNull("delreason")) {
				bean.setDelreason(jsonObject.getString("delreason"));
			}

			if (!jsonObject.isNull("truename")) {
				bean.setTruename(jsonObject.getString("truename"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// Nulling here lets parseResult drop the entry instead of keeping one with only its
			// earlier fields set.
			bean = null;
		}
		return bean;
	}
}
