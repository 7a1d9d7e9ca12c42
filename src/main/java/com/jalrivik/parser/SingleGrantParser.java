/*
 * Extracts one grant detail from the params.lockgrant object into the DetailResponse as a CsInfo.
 * parseBody passes that object to parseGrantDetail. parseGrantDetail copies each optional key,
 * defaults kflevel to 0, and returns null when a present value can't be converted.
 */
package com.jalrivik.parser;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalrivik.model.CsInfo;
import com.jalrivik.response.DetailResponse;

public class SingleGrantParser extends BaseParser {

	public SingleGrantParser() {
		result = new DetailResponse();
	}

	@Override
	public void parseBody(JSONObject json) throws JSONException {
		DetailResponse response = (DetailResponse) result;
		
		if( !json.isNull("params") ) {
			JSONObject jParams = json.getJSONObject("params");
			
			// Here lockgrant is a single object, not an array as in the list parsers. An array
			// value would make getJSONObject throw JSONException out of parseBody.
			if( !jParams.isNull("lockgrant") ) {
				CsInfo grant = parseGrantDetail(jParams.getJSONObject("lockgrant"));
				// A failed conversion leaves the detail unset instead of storing null, so the
				// response keeps whatever detail it already had.
				if( grant != null ) {
					response.setDetail(grant);
				}				
			}
		}
	}

	private CsInfo parseGrantDetail(JSONObject json) {
		CsInfo result = null;
		try {
			result = new CsInfo();

			if( !json.isNull("id") ) {
				result.setId(json.getString("id"));
			}
			
			if( !json.isNull("userId") ) {
				result.setUserId(json.getString("userId"));
			}
			
			if( !json.isNull("username") ) {
				result.setUsername(json.getString("username"));
			}			
			
			if( !json.isNull("useraccount") ) {
				result.setUserAccount(json.getString("useraccount"));
			}
			
			if( !json.isNull("useretcode") ) {
				result.setUserEtCode(json.getString("useretcode"));
			}
			
			if( !json.isNull("usermemo") ) {
				result.setUserMemo(json.getString("usermemo"));
			}
			
			if( !json.isNull("userimage") ) {
				result.setUserImage(json.getString("userimage"));
			}			
			
			if( !json.isNull("grantTime") ) {
				result.setGrantTime(json.getString("grantTime"));
			}
			
			if( !json.isNull("grantway") ) {
				result.setGrantWay(json.getInt("grantway"));
			}
			
			if( !json.isNull("vaildTime") ) {
				result.setValidTime(json.getString("vaildTime"));
			}
			
			if( !json.isNull("masteruserId") ) {
				result.setMasterUserId(json.getString("masteruserId"));
			}
			
			if( !json.isNull("orgId") ) {
				result.setOrgId(json.getString("orgId"));
			}			
			
			if( !json.isNull("orgname") ) {
				result.setOrgName(json.getString("orgname"));
			}
			
			if( !json.isNull("contactway") ) {
				result.setContactWay(json.getString("contactway"));
			}
			
			// canChat has no fallback, so when it is missing the CsInfo keeps its own default.
			// kflevel, by contrast, is set explicitly to 0.
			if( !json.isNull("canChat") ) {
				result.setCanChat(json.getInt("canChat"));
			}
			
			if( !json.isNull("kflevel") ) {
				result.setKfLevel(json.getInt("kflevel"));
			} else {
				result.setKfLevel(0);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		
		return result;
	}

}
