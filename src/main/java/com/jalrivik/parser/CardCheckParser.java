/*
 * Looks up the users attached to a card. It reads params.data.content into AuthPepBean entries
 * held in a ResAuthPepList, the same types the authorization list uses, but with a partly
 * different set of keys. parseResult sets content whenever params is present, even when nothing is
 * found. getAuthPepBean maps each element, and elements that fail are dropped.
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
 * 卡查询，根据卡查找其下挂用户
 */
public class CardCheckParser extends ParserBase {

    public CardCheckParser() {
        // parseResult casts mResponse back to ResAuthPepList, so this assignment must keep that
        // type.
        mResponse = new ResAuthPepList();
    }

    @Override
    public void parseResult(JSONObject obj) throws JSONException, UnsupportedEncodingException {
        ResAuthPepList mResPepList = (ResAuthPepList) mResponse;
        if (!obj.isNull("params")) {
            JSONObject objParams = obj.getJSONObject("params");
            ArrayList<AuthPepBean> list = new ArrayList<>();
            if (!objParams.isNull("data")) {
                JSONObject data = objParams.getJSONObject("data");
                if (!data.isNull("content")) {
                    JSONArray array = data.getJSONArray("content");
                    // A non-object element throws from getJSONObject outside the per-entry catch,
                    // aborting the parse.
                    for (int i = 0; i < array.length(); i++) {
                        AuthPepBean bean = getAuthPepBean(array.getJSONObject(i));
                        if (bean != null)
                            list.add(bean);
                    }
                }
            }
            // This call sits outside the data and content checks, so a reply with params but no
            // matches sets an empty list rather than leaving content unset.
            mResPepList.setContent(list);
        }
    }

    private AuthPepBean getAuthPepBean(JSONObject obj) {
        AuthPepBean bean = null;
        try {
            bean = new AuthPepBean();
            if (!obj.isNull("grant_id"))//id应该为grant_id
                bean.setId(obj.getString("grant_id"));
            if (!obj.isNull("username"))
                bean.setUsername(obj.getString("username"));
            // useraccount goes to setPhone, contactway to setQq and userimage to setHeadIcon,
            // matching the mapping in AuthorizeListParser.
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
            // Five fields get fallbacks when their key is missing or null: cardtype -1, certstatus
            // 0, roomuser 1, createtime 0 and kfapprstatus 0.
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
            if (!obj.isNull("certstatus"))
                bean.setCertstatus(obj.getInt("certstatus"));
            else bean.setCertstatus(0);
            if (!obj.isNull("orgname"))
                bean.setOrgname(obj.getString("orgname"));
            if (!obj.isNull("lockpackagename"))
                bean.setLockpackagename(obj.getString("lockpackagename"));
            if (!obj.isNull("roomname"))
                bean.setRoomname(obj.getString("roomname"));
            if (!obj.isNull("roomuser"))
                bean.setRoomuser(obj.getInt("roomuser"));
            else bean.setRoomuser(1);
            // Keys from here on are read by this parser but not by AuthorizeListParser. This
            // parser in turn does not read promotionid.
            if (!obj.isNull("auth_user_id"))
                bean.setAuth_user_id(obj.getString("auth_user_id"));
            if (!obj.isNull("cardurl3"))//卡图片
                bean.setCardurl3(obj.getString("cardurl3"));
            if (!obj.isNull("mobile"))
                bean.setMobile(obj.getString("mobile"));
            if (!obj.isNull("cardno"))//卡号
                bean.setCardno(obj.getString("cardno"));
            // createtime is read with getInt, so a non-numeric value throws and drops the whole
            // entry.
            if (!obj.isNull("createtime"))
                bean.setCreatetime(obj.getInt("createtime"));
            else bean.setCreatetime(0);
            if (!obj.isNull("kfapprstatus"))
                bean.setKfapprstatus(obj.getInt("kfapprstatus"));
            else bean.setKfapprstatus(0);
            if (!obj.isNull("truename"))
                bean.setTruename(obj.getString("truename"));
            if (!obj.isNull("cardimg"))
                bean.setCardimg(obj.getString("cardimg"));
        } catch (JSONException e) {
            e.printStackTrace();
            // A failed read nulls the bean, and parseResult leaves it out of the list.
            bean = null;
        }
        return bean;
    }
}
