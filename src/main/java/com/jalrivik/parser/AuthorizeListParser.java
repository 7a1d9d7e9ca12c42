/*
 * Builds a ResAuthPepList from the params.datas array, one AuthPepBean per element, via
 * getAuthPepBean. Several JSON keys land in setters with different names, and three int fields get
 * fixed fallbacks when their key is absent. Elements that fail to parse are left out of the list
 * rather than failing it.
 */
package com.jalrivik.parser;

import com.jalrivik.model.AuthPepBean;
import com.jalrivik.response.ResAuthPepList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权列表
 */
public class AuthorizeListParser extends ParserBase {

    public AuthorizeListParser() {
        // parseResult casts mResponse back to ResAuthPepList, so the type assigned here must match
        // that cast.
        mResponse = new ResAuthPepList();
    }

    @Override
    public void parseResult(JSONObject obj) throws JSONException, UnsupportedEncodingException {
        ResAuthPepList mResPepList = (ResAuthPepList) mResponse;
        // With no params, or params without datas, setContent is never called and the content
        // stays as constructed.
        if (!obj.isNull("params")) {
            JSONObject objParams = obj.getJSONObject("params");
            ArrayList<AuthPepBean> list = new ArrayList<>();
            if (!objParams.isNull("datas")) {
                JSONArray array = objParams.getJSONArray("datas");
                // A non-object element throws from getJSONObject outside getAuthPepBean's catch,
                // which aborts the whole parse.
                for (int i = 0; i < array.length(); i++) {
                    AuthPepBean bean = getAuthPepBean(array.getJSONObject(i));
                    if (bean != null)
                        list.add(bean);
                }
                mResPepList.setContent(list);
            }
        }
    }

    private AuthPepBean getAuthPepBean(JSONObject obj) {
        AuthPepBean bean = null;
        try {
            bean = new AuthPepBean();
            if (!obj.isNull("id"))
                bean.setId(obj.getString("id"));
            if (!obj.isNull("username"))
                bean.setUsername(obj.getString("username"));
            // The mapping here goes by the code, not by matching names: useraccount goes to
            // setPhone, contactway to setQq and userimage to setHeadIcon.
            if (!obj.isNull("useraccount"))
                bean.setPhone(obj.getString("useraccount"));
            if (!obj.isNull("contactway"))
                bean.setQq(obj.getString("contactway"));
            if (!obj.isNull("userimage"))
                bean.setHeadIcon(obj.getString("userimage"));
            if (!obj.isNull("grantTime"))
                bean.setGrantTime(obj.getString("grantTime"));
            if (!obj.isNull("grantway"))
                bean.setGrantway(obj.getInt("grantway"));
            // A missing or null cardtype is stored as -1 instead of being left unset.
            if (!obj.isNull("cardtype"))
                bean.setCardtype(obj.getInt("cardtype"));
            else bean.setCardtype(-1);
            if (!obj.isNull("vaildTime"))
                bean.setVaildTime(obj.getString("vaildTime"));
            if (!obj.isNull("vaildnum"))
                bean.setVaildnum(obj.getInt("vaildnum"));
            if (!obj.isNull("masteruserId"))
                bean.setMasteruserId(obj.getString("masteruserId"));
            if (!obj.isNull("userId"))
                bean.setUserId(obj.getString("userId"));
            if (!obj.isNull("status"))
                bean.setStatus(obj.getInt("status"));
            if (!obj.isNull("lockstatus"))
                bean.setLockstatus(obj.getInt("lockstatus"));
            if (!obj.isNull("locktime"))
                bean.setLocktime(obj.getString("locktime"));
            if (!obj.isNull("activestatus"))
                bean.setActivestatus(obj.getInt("activestatus"));
            if (!obj.isNull("unactivetime"))
                bean.setUnactivetime(obj.getString("unactivetime"));
            if (!obj.isNull("orgId"))
                bean.setOrgId(obj.getString("orgId"));
            // A missing or null certstatus falls back to 0.
            if (!obj.isNull("certstatus"))
                bean.setCertstatus(obj.getInt("certstatus"));
            else bean.setCertstatus(0);
            if (!obj.isNull("orgname"))
                bean.setOrgname(obj.getString("orgname"));
            if (!obj.isNull("lockpackagename"))
                bean.setLockpackagename(obj.getString("lockpackagename"));
            if (!obj.isNull("roomname"))
                bean.setRoomname(obj.getString("roomname"));
            // A missing or null roomuser falls back to 1, not 0.
            if (!obj.isNull("roomuser"))
                bean.setRoomuser(obj.getInt("roomuser"));
            else bean.setRoomuser(1);
            if (!obj.isNull("promotionid"))
                bean.setPromotionid(obj.getString("promotionid"));
        } catch (JSONException e) {
            // A failed int conversion in any getInt call, such as status sent as "abc", nulls the
            // bean, and parseResult then leaves that element out.
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }
}
