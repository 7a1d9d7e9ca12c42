/*
 * Parses a paged grant list found at params.data.content into a GroupListResponse of AuthPerson
 * records. parseBody builds the list, asks parseGrant to convert each element, and skips any
 * element that comes back null. parseGrant differs from the other grant parsers in two ways. It
 * takes the grant id from grant_id. It also reads identity and review fields such as card number,
 * card images, mobile, creation time and approval status.
 */
package com.jalrivik.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalrivik.model.AuthPerson;
import com.jalrivik.response.GroupListResponse;

public class PagedGrantListParser extends BaseParser {

	public PagedGrantListParser() {
		result = new GroupListResponse();
	}

	@Override
	public void parseBody(JSONObject json) throws JSONException {
		GroupListResponse response = (GroupListResponse) result;
		
		if( !json.isNull("params") ) {
			JSONObject jParams = json.getJSONObject("params");
			
			ArrayList<AuthPerson> list = new ArrayList<AuthPerson>();

			if( !jParams.isNull("data") ) {
				JSONObject jData = jParams.getJSONObject("data");
			
				if( !jData.isNull("content") ) {
					JSONArray jArray = jData.getJSONArray("content");
					for( int i = 0; i < jArray.length(); i ++ ) {
						// An element that isn't a JSON object makes getJSONObject throw, which
						// ends parseBody before setItems runs.
						AuthPerson person = parseGrant(jArray.getJSONObject(i));
						if( person != null ) {
							list.add(person);
						}
					}
				}
			}
			// Runs whenever params exists, even if data or content is missing. In that case the
			// response gets an empty list rather than keeping its earlier items.
			response.setItems(list);
		}
	}

	private AuthPerson parseGrant(JSONObject json) {
		AuthPerson result = null;
		try {
			result = new AuthPerson();

			// The id comes from grant_id here, not from id, so a payload that carries only id
			// leaves the AuthPerson id unset.
			if( !json.isNull("grant_id") ) {
				result.setId(json.getString("grant_id"));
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
			
			if( !json.isNull("auth_user_id") ) {
				result.setAuthUserId(json.getString("auth_user_id"));
			}
			
			if( !json.isNull("cardurl3") ) {
				result.setCardUrl3(json.getString("cardurl3"));
			}
			
			if( !json.isNull("mobile") ) {
				result.setMobile(json.getString("mobile"));
			}			
			
			if( !json.isNull("cardno") ) {
				result.setCardNo(json.getString("cardno"));
			}			
			
			if( !json.isNull("createtime") ) {
				// createtime is read with getInt, so a non-numeric string throws JSONException and
				// parseBody drops the grant. An absent or null value is stored as 0.
				result.setCreateTime(json.getInt("createtime"));
			} else {
				result.setCreateTime(0);
			}		
			
			// 审核状态
			if( !json.isNull("kfapprstatus") ) {
				// A missing kfapprstatus is stored as 0, the same fallback as certstatus.
				result.setKfApprStatus(json.getInt("kfapprstatus"));
			} else {
				result.setKfApprStatus(0);
			}			
			
			// 被授权人真实姓名
			if( !json.isNull("truename") ) {
				result.setTrueName(json.getString("truename"));
			} 	
			
			// 证件图片
			if( !json.isNull("cardimg") ) {
				result.setCardImg(json.getString("cardimg"));
			} 
			
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		
		return result;
	}

}
