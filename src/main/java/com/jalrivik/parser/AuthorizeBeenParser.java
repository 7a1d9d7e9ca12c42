/*
 * Turns a server reply into a ResAuthorizeBeen holding AuthorizeBean entries read from the array
 * at params.datas. The constructor stores the response in the inherited mResponse, parseResult
 * walks the array, and getAuthorizeBean maps one element to one bean. An entry whose fields can't
 * be read is dropped and the rest of the list is kept.
 */
package com.jalrivik.parser;

import com.jalrivik.model.AuthorizeBean;
import com.jalrivik.response.ResAuthorizeBeen;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权进度列表
 */
public class AuthorizeBeenParser extends ParserBase {

    public AuthorizeBeenParser() {
        // parseResult casts mResponse back to ResAuthorizeBeen, so the type assigned here and that
        // cast must stay in step.
        mResponse = new ResAuthorizeBeen();
    }

    @Override
    public void parseResult(JSONObject obj) throws JSONException, UnsupportedEncodingException {
        ResAuthorizeBeen result = (ResAuthorizeBeen) mResponse;
        // isNull is true for a missing key and for an explicit JSON null alike; either way, with
        // no params or no datas, setContent is never called.
        if (!obj.isNull("params")) {
            JSONObject objParams = obj.getJSONObject("params");
            ArrayList<AuthorizeBean> list = new ArrayList<>();
            if (!objParams.isNull("datas")) {
                JSONArray array = objParams.getJSONArray("datas");
                // An element that isn't a JSON object makes getJSONObject throw here, outside the
                // per-entry catch, so the JSONException leaves parseResult and no content is set.
                for (int i = 0; i < array.length(); i++) {
                    AuthorizeBean bean = getAuthorizeBean(array.getJSONObject(i));
                    if (bean != null)
                        list.add(bean);
                }
                // An empty datas array still sets an empty list.
                result.setContent(list);
            }
        }
    }

    private AuthorizeBean getAuthorizeBean(JSONObject obj) {
        AuthorizeBean bean = null;
        try {
            bean = new AuthorizeBean();
            if (!obj.isNull("promoteId"))
                bean.setId(obj.getString("promoteId"));
            if (!obj.isNull("createTime"))
                bean.setCreateTime(obj.getString("createTime"));
            if (!obj.isNull("approvetime"))
                bean.setApprovetime(obj.getString("approvetime"));
            if (!obj.isNull("approvestatus"))
                bean.setApprovestatus(obj.getInt("approvestatus"));
            if (!obj.isNull("orgId"))
                bean.setOrgId(obj.getString("orgId"));
            if (!obj.isNull("orgname"))
                bean.setOrgname(obj.getString("orgname"));
            if (!obj.isNull("lockpackageId"))
                bean.setLockpackageId(obj.getString("lockpackageId"));
            if (!obj.isNull("lockpackagename"))
                bean.setLockpackagename(obj.getString("lockpackagename"));
            if (!obj.isNull("roomname"))
                bean.setRoomname(obj.getString("roomname"));
            if (!obj.isNull("roomid"))
                bean.setRoomid(obj.getString("roomid"));
            if (!obj.isNull("mastergrantid"))
                bean.setMastergrantid(obj.getString("mastergrantid"));
            if (!obj.isNull("masteruserid"))
                bean.setMasteruserid(obj.getString("masteruserid"));
            if (!obj.isNull("masteruseraccount"))
                bean.setMasteruseraccount(obj.getString("masteruseraccount"));
            if (!obj.isNull("masterusername"))
                bean.setMasterusername(obj.getString("masterusername"));
            if (!obj.isNull("grantid"))
                bean.setGrantid(obj.getString("grantid"));
            if (!obj.isNull("userid"))
                bean.setUserid(obj.getString("userid"));
            if (!obj.isNull("useraccount"))
                bean.setUseraccount(obj.getString("useraccount"));
            if (!obj.isNull("username"))
                bean.setUsername(obj.getString("username"));
            if (!obj.isNull("cardtype"))
                bean.setCardtype(obj.getString("cardtype"));
            if (!obj.isNull("photourl"))
                bean.setPhotourl(obj.getString("photourl"));
        } catch (JSONException e) {
            e.printStackTrace();
            // Any read failure discards the whole entry, and parseResult skips nulls; three
            // elements with one bad approvestatus give a list of two.
            bean = null;
        }
        return bean;
    }
}
