/*
 * Parses a follow list of authorizations: reads params, then the lockgrant object, then its
 * content array, and converts each element into an AuthInfoBean stored on a ResAuthFollowList.
 * Every key is optional; an absent or null key leaves the bean's field untouched, except for a few
 * that get explicit defaults. If lockgrant or content is missing, the response's content is not
 * set.
 */
package com.jalrivik.parser;

import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.response.ResAuthFollowList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthFollowListParser extends ParserBase {
	public AuthFollowListParser() {
		mResponse = new ResAuthFollowList();
	}

	@Override
	public void parseResult(JSONObject _JSONObject)
			throws JSONException, UnsupportedEncodingException {
		super.parseResult(_JSONObject);

		ResAuthFollowList mResAuthFollowList = (ResAuthFollowList) mResponse;

		if (!_JSONObject.isNull("params")) {
			JSONObject params = _JSONObject.getJSONObject("params");

			ArrayList<AuthInfoBean> contentLists = new ArrayList<>();

			// Here lockgrant is an object wrapping the content array, unlike the plain array read
			// by AuthPepListParser.
			if (!params.isNull("lockgrant")) {
				JSONObject content = params.getJSONObject("lockgrant");

				if (!content.isNull("content")) {
					JSONArray contents = content.getJSONArray("content");
					// Elements are converted in array order; an empty array yields an empty list.
					for (int i = 0; i < contents.length(); i++) {
						contentLists.add(getAuthInfoBean(contents
								.getJSONObject(i)));
					}

					mResAuthFollowList.setContent(contentLists);
				}

			}
		}

	}

	/**
	 * Builds one AuthInfoBean field by field; a JSONException from any getter, e.g. a non-numeric
	 * status, turns the whole entry into null.
	 */
	private AuthInfoBean getAuthInfoBean(JSONObject obj) {
		AuthInfoBean mAuthInfoBean = null;

		try {
			mAuthInfoBean = new AuthInfoBean();

			if (!obj.isNull("userId")) {
				mAuthInfoBean.setUserId(obj.getString("userId"));
			}

            // dr is read as an integer; a non-integer value fails the whole entry.
            if (!obj.isNull("dr")) {
                mAuthInfoBean.setDr(obj.getInt("dr"));
            }



			if (!obj.isNull("id")) {
				mAuthInfoBean.setId(obj.getString("id"));
			}

			if (!obj.isNull("lockpackageId")) {
				mAuthInfoBean.setLockpackageId(obj.getString("lockpackageId"));
			}

			if (!obj.isNull("username")) {
				mAuthInfoBean.setUsername(obj.getString("username"));
			}

			if (!obj.isNull("roomname")) {
				mAuthInfoBean.setRoomname(obj.getString("roomname"));
			}

			if (!obj.isNull("lockpackagename")) {
				mAuthInfoBean
						.setLockpackagename(obj.getString("lockpackagename"));
			}

			if (!obj.isNull("orgname")) {
				mAuthInfoBean.setOrgname(obj.getString("orgname"));
			}

            // Absent cardtype is stored as -1.
            if (!obj.isNull("cardtype")) {
                mAuthInfoBean.setCardtype(obj.getInt("cardtype"));
            }else{
                mAuthInfoBean.setCardtype(-1);
            }
            if (!obj.isNull("orgId")) {
                mAuthInfoBean.setOrgId(obj.getString("orgId"));
            }
            if (!obj.isNull("vaildTime")) {
                mAuthInfoBean.setVaildTime(obj.getString("vaildTime"));
            }
            if (!obj.isNull("vaildnum")) {
                mAuthInfoBean.setVaildnum(obj.getInt("vaildnum"));
            }
            if (!obj.isNull("status")) {
                mAuthInfoBean.setStatus(obj.getInt("status"));
            }
            if (!obj.isNull("lockstatus")) {
                mAuthInfoBean.setLockstatus(obj.getInt("lockstatus"));
            }
            if (!obj.isNull("locktime")) {
                mAuthInfoBean.setLocktime(obj.getString("locktime"));
            }
            // Absent paytype and ispay both default to 1.
            if (!obj.isNull("paytype")) {
                mAuthInfoBean.setPaytype(obj.getInt("paytype"));
            }else {
                mAuthInfoBean.setPaytype(1);
            }

            if (!obj.isNull("ispay")) {
                mAuthInfoBean.setIspay(obj.getInt("ispay"));
            }else {
                mAuthInfoBean.setIspay(1);
            }
            if (!obj.isNull("limittimeval")) {
                // limittimeval is divided by 1000 with integer division and narrowed to int, e.g.
                // 90500 becomes 90; an absent value gives 0.
                mAuthInfoBean.setLimittime((int)(obj.getLong("limittimeval")/1000));
            }else
            {
                mAuthInfoBean.setLimittime(0);
            }
            // The remaining date and type fields are copied as strings without parsing.
            if (!obj.isNull("lastModifyTime")) {
                mAuthInfoBean.setLastModifyTime(obj.getString("lastModifyTime"));
            }
            if (!obj.isNull("grantAcceptDate")) {
                mAuthInfoBean.setGrantAcceptDate(obj.getString("grantAcceptDate"));
            }
            if (!obj.isNull("grantTime")) {
                mAuthInfoBean.setGrantTime(obj.getString("grantTime"));
            }
            if (!obj.isNull("childType")) {
                mAuthInfoBean.setChildType(obj.getString("childType"));
            }
		} catch (JSONException e) {
			// Errors are only printed; the caller receives null for this element.
			e.printStackTrace();
			mAuthInfoBean = null;
		}

		return mAuthInfoBean;
	}
}
