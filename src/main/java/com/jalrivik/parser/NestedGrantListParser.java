/*
 * Builds a GroupListResponse of AuthPerson grants from params.lockgrant.content, the nested form
 * of the grant list. The constructor sets the inherited result to the response type that parseBody
 * later casts to. parseBody iterates the content array and keeps only the grants that parseGrant
 * could build. parseGrant maps each optional key onto an AuthPerson, supplies fixed fallbacks for
 * several integer fields, and returns null if any present value fails conversion.
 */
package com.jalrivik.parser;

import java.util.ArrayList;

import com.jalrivik.model.AuthPerson;
import com.jalrivik.response.GroupListResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NestedGrantListParser extends BaseParser {

	public NestedGrantListParser() {
		result = new GroupListResponse();
	}

	@Override
	public void parseBody(JSONObject json) throws JSONException {
		GroupListResponse response = (GroupListResponse) result;
		
		if( !json.isNull("params") ) {
			JSONObject jParams = json.getJSONObject("params");
			
			ArrayList<AuthPerson> list = new ArrayList<AuthPerson>();

			// Items are replaced only when both lockgrant and its content array exist. A missing
			// level leaves the response's items untouched.
			if( !jParams.isNull("lockgrant") ) {
				JSONObject jContent = jParams.getJSONObject("lockgrant");
				
				if( !jContent.isNull("content") ) {
					JSONArray jArray = jContent.getJSONArray("content");
					for( int i = 0; i < jArray.length(); i ++ ) {
						// getJSONObject throws JSONException for an element that isn't an object.
						// That exception escapes parseBody, since only parseGrant catches its own
						// errors.
						AuthPerson grant = parseGrant(jArray.getJSONObject(i));
						if( grant != null ) {
							list.add(grant);
						}
					}
					response.setItems(list);
				}				
			}
		}
	}

	/**
	 * Reads the same keys as GrantArrayParser's parseGrant, plus deltype, delreason and truename.
	 */
	private AuthPerson parseGrant(JSONObject json) {
		AuthPerson result = null;
		try {
			result = new AuthPerson();

			// 授权ID
			if( !json.isNull("id") ) {
				result.setId(json.getString("id"));
			}
			
			// 被授权人姓名
			if( !json.isNull("username") ) {
				result.setUsername(json.getString("username"));
			}			
			
			// 被授权人账号
			if( !json.isNull("useraccount") ) {
				result.setUserAccount(json.getString("useraccount"));
			}
			
			// 被授权人联系方式
			if( !json.isNull("contactway") ) {
				result.setContactWay(json.getString("contactway"));
			}
			
			// 被授权人头像图片名
			if( !json.isNull("userimage") ) {
				result.setUserImage(json.getString("userimage"));
			}
			
			// 授权时间
			if( !json.isNull("grantTime") ) {
				result.setGrantTime(json.getString("grantTime"));
			}
			
			// 授权方式
			if( !json.isNull("grantway") ) {
				result.setGrantWay(json.getInt("grantway"));
			}
			
			// 授权卡类型
			if( !json.isNull("cardtype") ) {
				result.setCardType(json.getInt("cardtype"));
			} else {
				// A missing cardtype becomes -1, a missing certstatus or deltype becomes 0, and a
				// missing roomuser becomes 1. These four fields therefore always hold a value set
				// by this method after a successful parse.
				result.setCardType(-1);
			}
			
			// 授权卡有效期
			if( !json.isNull("vaildTime") ) {
				result.setValidTime(json.getString("vaildTime"));
			}
			
			// 有效数
			if( !json.isNull("vaildnum") ) {
				result.setValidNum(json.getInt("vaildnum"));
			}
			
			// 管理员ID
			if( !json.isNull("masteruserId") ) {
				result.setMasterUserId(json.getString("masteruserId"));
			}
			
			// 被授权人ID
			if( !json.isNull("userId") ) {
				result.setUserId(json.getString("userId"));
			}
			
			// 授权状态
			if( !json.isNull("status") ) {
				result.setStatus(json.getInt("status"));
			}
			
			// 门锁状态
			if( !json.isNull("lockstatus") ) {
				result.setLockStatus(json.getInt("lockstatus"));
			}
			
			// 门锁时间
			if( !json.isNull("locktime") ) {
				result.setLockTime(json.getString("locktime"));
			}
			
			// 激活状态
			if( !json.isNull("activestatus") ) {
				result.setActiveStatus(json.getInt("activestatus"));
			}
			
			// 失效时间
			if( !json.isNull("unactivetime") ) {
				result.setUnactiveTime(json.getString("unactivetime"));
			}
			
			// 所属商户/项目ID
			if( !json.isNull("orgId") ) {
				result.setOrgId(json.getString("orgId"));
			}
			
			// 用户实名认证状态
			if( !json.isNull("certstatus") ) {
				result.setCertStatus(json.getInt("certstatus"));
			} else {
				result.setCertStatus(0);
			}
			
			// 所属商户/项目名称
			if( !json.isNull("orgname") ) {
				result.setOrgName(json.getString("orgname"));
			}
			
			// 整体门栋名称
			if( !json.isNull("lockpackagename") ) {
				result.setLockPackageName(json.getString("lockpackagename"));
			}
			
			// 房间号
			if( !json.isNull("roomname") ) {
				result.setRoomName(json.getString("roomname"));
			}
			
			// 房客人数
			if( !json.isNull("roomuser") ) {
				result.setRoomUser(json.getInt("roomuser"));
			} else {
				result.setRoomUser(1);
			}

			// 删除类型
			if( !json.isNull("deltype") ) {
				result.setDelType(json.getInt("deltype"));
			} else {
				result.setDelType(0);
			}
			
			// 删除原因
			if( !json.isNull("delreason") ) {
				result.setDelReason(json.getString("delreason"));
			}
			
			// 被授权人真实名称
			if( !json.isNull("truename") ) {
				result.setTrueName(json.getString("truename"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		
		return result;
	}

}
