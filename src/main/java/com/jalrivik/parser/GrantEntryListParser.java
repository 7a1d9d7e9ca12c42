/*
 * Reads params.lockgrant.content, an array nested one level deeper than in GrantArrayParser, into
 * a ContactListResponse of AuthInfo entries. parseBody first runs the inherited body handling,
 * then converts each array element with parseGrantEntry and stores the list. parseGrantEntry
 * copies the optional keys and fills defaults for card type, the payment fields and the time
 * limit. It also converts the time limit from milliseconds to seconds.
 */
package com.jalrivik.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalrivik.model.AuthInfo;
import com.jalrivik.response.ContactListResponse;

public class GrantEntryListParser extends BaseParser {

	public GrantEntryListParser() {
		result = new ContactListResponse();
	}

	@Override
	public void parseBody(JSONObject json) throws JSONException {
		// Runs BaseParser's own parseBody on the same JSON before the response-specific fields are
		// read here.
		super.parseBody(json);
		
		ContactListResponse response = (ContactListResponse) result;
		
		if( !json.isNull("params") ) {
			JSONObject jParams = json.getJSONObject("params");
			
			ArrayList<AuthInfo> list = new ArrayList<AuthInfo>();

			// setItems runs only when both lockgrant and its content are present. Otherwise the
			// response's items are left as they were.
			if( !jParams.isNull("lockgrant") ) {
				JSONObject jObject = jParams.getJSONObject("lockgrant");
				if( !jObject.isNull("content") ) {
					JSONArray jArray = jObject.getJSONArray("content");
					for( int i = 0; i < jArray.length(); i ++ ) {
						AuthInfo entry = parseGrantEntry(jArray.getJSONObject(i));
						list.add(entry);
					}
					
					response.setItems(list);
				}				
			}
		}
	}

	private AuthInfo parseGrantEntry(JSONObject json) {
		AuthInfo entry = null;
		try {
			entry = new AuthInfo();
			
			if( !json.isNull("userId") ) {
				entry.setUserId(json.getString("userId"));
			}
			
			if( !json.isNull("dr") ) {
				entry.setDr(json.getInt("dr"));
			}
			
			if( !json.isNull("id") ) {
				entry.setId(json.getString("id"));
			}
			
			if( !json.isNull("lockpackageId") ) {
				entry.setLockPackageId(json.getString("lockpackageId"));
			}

			if( !json.isNull("username") ) {
				entry.setUsername(json.getString("username"));
			}

			if( !json.isNull("roomname") ) {
				entry.setRoomName(json.getString("roomname"));
			}

			if( !json.isNull("lockpackagename") ) {
				entry.setLockPackageName(json.getString("lockpackagename"));
			}

			if( !json.isNull("orgname") ) {
				entry.setOrgName(json.getString("orgname"));
			}

			if( !json.isNull("cardtype") ) {
				entry.setCardType(json.getInt("cardtype"));
			} else {
				entry.setCardType(-1);
			}

			if( !json.isNull("orgId") ) {
				entry.setOrgId(json.getString("orgId"));
			}

			if( !json.isNull("vaildTime") ) {
				entry.setValidTime(json.getString("vaildTime"));
			}

			if( !json.isNull("vaildnum") ) {
				entry.setValidNum(json.getInt("vaildnum"));
			}

			if( !json.isNull("status") ) {
				entry.setStatus(json.getInt("status"));
			}

			if( !json.isNull("lockstatus") ) {
				entry.setLockStatus(json.getInt("lockstatus"));
			}

			if( !json.isNull("locktime") ) {
				entry.setLockTime(json.getString("locktime"));
			}			
			
			// A missing paytype or ispay falls back to 1, unlike cardtype, which falls back to -1.
			if( !json.isNull("paytype") ) {
				entry.setPayType(json.getInt("paytype"));
			} else {
				entry.setPayType(1);
			}			
			
			if( !json.isNull("ispay") ) {
				entry.setIsPay(json.getInt("ispay"));
			} else {
				entry.setIsPay(1);
			}	
			
			// 毫秒转换为秒
			if( !json.isNull("limittimeval") ) {
				// Integer division truncates toward zero before the cast, so 90000 ms gives 90 and
				// 1999 ms gives 1. The value is read as a long first, so millisecond counts beyond
				// int range are divided before they are narrowed.
				entry.setLimitTimeVal((int)(json.getLong("limittimeval")/1000));
			} else {
				entry.setLimitTimeVal(0);
			}
			
			if( !json.isNull("lastModifyTime") ) {
				entry.setLastModifyTime(json.getString("lastModifyTime"));
			}
			
			if( !json.isNull("grantAcceptDate") ) {
				entry.setGrantAcceptDate(json.getString("grantAcceptDate"));
			}
			
			if( !json.isNull("grantTime") ) {
				entry.setGrantTime(json.getString("grantTime"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			entry = null;
		}
		
		return entry;
	}

}
