/*
 * Turns a response whose params.lockgrant is a flat JSON array into a GroupListResponse of
 * AuthPerson records. The constructor installs that response as the inherited result, and
 * parseBody casts it back, so the two must keep agreeing on GroupListResponse. parseBody walks the
 * array and passes each element to parseGrant. parseGrant copies the known keys onto a fresh
 * AuthPerson and returns null when a present value can't be converted. Elements that come back
 * null are left out of the list.
 */
package com.jalrivik.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalrivik.model.AuthPerson;
import com.jalrivik.response.GroupListResponse;

public class GrantArrayParser extends BaseParser {

	public GrantArrayParser() {
		// Must stay a GroupListResponse, because parseBody casts result to that type and would
		// throw ClassCastException otherwise.
		result = new GroupListResponse();
	}

	@Override
	public void parseBody(JSONObject json) throws JSONException {
		GroupListResponse response = (GroupListResponse) result;
		
		if( !json.isNull("params") ) {
			JSONObject jParams = json.getJSONObject("params");
			
			ArrayList<AuthPerson> list = new ArrayList<AuthPerson>();

			// When lockgrant is missing or JSON null, setItems is never called and the response
			// keeps whatever items it started with. An empty array gives an empty list.
			if( !jParams.isNull("lockgrant") ) {
				JSONArray jArray = jParams.getJSONArray("lockgrant");
				for( int i = 0; i < jArray.length(); i ++ ) {
					AuthPerson person = parseGrant(jArray.getJSONObject(i));
					if( person != null ) {
						list.add(person);
					}
				}
				response.setItems(list);
			}
		}
	}

	/**
	 * Every key is optional: isNull is true both for an absent key and for an explicit null.
	 * Skipped fields keep AuthPerson's own defaults, except cardtype, certstatus and roomuser,
	 * which get the fixed fallbacks below.
	 */
	private AuthPerson parseGrant(JSONObject json) {
		AuthPerson result = null;
		try {
			result = new AuthPerson();

			if( !json.isNull("id") ) {
				result.setId(json.getString("id"));
			}
			if( !json.isNull("username") ) {
				result.setUsername(json.getString("username"));
			}
			if( !json.isNull("useraccount") ) {
				result.setUserAccount(json.getString("useraccount"));
			}
			if( !json.isNull("contactway") ) {
				result.setContactWay(json.getString("contactway"));
			}
			if( !json.isNull("userimage") ) {
				result.setUserImage(json.getString("userimage"));
			}
			if( !json.isNull("grantTime") ) {
				result.setGrantTime(json.getString("grantTime"));
			}
			if( !json.isNull("grantway") ) {
				// getInt accepts a number or a numeric string. A value like "abc" throws
				// JSONException, and the catch turns that into null, so only this one grant is
				// skipped rather than the whole list failing.
				result.setGrantWay(json.getInt("grantway"));
			}
			if( !json.isNull("cardtype") ) {
				result.setCardType(json.getInt("cardtype"));
			} else {
				result.setCardType(-1);
			}
			if( !json.isNull("vaildTime") ) {
				result.setValidTime(json.getString("vaildTime"));
			}
			if( !json.isNull("vaildnum") ) {
				result.setValidNum(json.getInt("vaildnum"));
			}
			if( !json.isNull("masteruserId") ) {
				result.setMasterUserId(json.getString("masteruserId"));
			}
			if( !json.isNull("userId") ) {
				result.setUserId(json.getString("userId"));
			}
			if( !json.isNull("status") ) {
				result.setStatus(json.getInt("status"));
			}
			if( !json.isNull("lockstatus") ) {
				result.setLockStatus(json.getInt("lockstatus"));
			}
			if( !json.isNull("locktime") ) {
				result.setLockTime(json.getString("locktime"));
			}
			if( !json.isNull("activestatus") ) {
				result.setActiveStatus(json.getInt("activestatus"));
			}
			if( !json.isNull("unactivetime") ) {
				result.setUnactiveTime(json.getString("unactivetime"));
			}
			if( !json.isNull("orgId") ) {
				result.setOrgId(json.getString("orgId"));
			}			
			if( !json.isNull("certstatus") ) {
				result.setCertStatus(json.getInt("certstatus"));
			} else {
				result.setCertStatus(0);
			}
			if( !json.isNull("orgname") ) {
				result.setOrgName(json.getString("orgname"));
			}
			if( !json.isNull("lockpackagename") ) {
				result.setLockPackageName(json.getString("lockpackagename"));
			}
			if( !json.isNull("roomname") ) {
				result.setRoomName(json.getString("roomname"));
			}
			if( !json.isNull("roomuser") ) {
				result.setRoomUser(json.getInt("roomuser"));
			} else {
				result.setRoomUser(1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		
		return result;
	}

}
