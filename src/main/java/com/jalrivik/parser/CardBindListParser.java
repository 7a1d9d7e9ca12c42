/*
 * Reads the bound-card list at params.data.content into a ResCardBindList, one CardBindBean per
 * element via getCardBindBean. parseResult walks the three nested levels and sets content only
 * when all of them exist. getCardBindBean copies forty keys, each onto the setter of the same
 * name, with no fallback values. Entries that fail to parse are dropped.
 */
package com.jalrivik.parser;

import com.jalrivik.model.CardBindBean;
import com.jalrivik.response.ResCardBindList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定卡列表
 */
public class CardBindListParser extends ParserBase {

    public CardBindListParser() {
        // parseResult casts mResponse back to ResCardBindList, so this assignment must keep that
        // type.
        mResponse = new ResCardBindList();
    }

    @Override
    public void parseResult(JSONObject obj) throws JSONException, UnsupportedEncodingException {
        ResCardBindList result = (ResCardBindList) mResponse;
        if (!obj.isNull("params")) {
            JSONObject params = obj.getJSONObject("params");
            // If params has no data, or data has no content, setContent is never called.
            if (!params.isNull("data")) {
                JSONObject data = params.getJSONObject("data");
                ArrayList<CardBindBean> list = new ArrayList<>();
                if (!data.isNull("content")) {
                    JSONArray array = data.getJSONArray("content");
                    // A non-object element makes getJSONObject throw outside the per-entry catch,
                    // so the exception leaves parseResult and content stays unset.
                    for (int i = 0; i < array.length(); i++) {
                        CardBindBean bean = getCardBindBean(array.getJSONObject(i));
                        if (bean != null)
                            list.add(bean);
                    }
                    result.setContent(list);
                }
            }
        }
    }

    private CardBindBean getCardBindBean(JSONObject obj) {
        CardBindBean bean = null;
        try {
            bean = new CardBindBean();
            // Each key is copied only when present and not null; an absent key leaves that bean
            // field as the constructor left it.
            if (!obj.isNull("auth_user_id"))
                bean.setAuth_user_id(obj.getString("auth_user_id"));
            if (!obj.isNull("mobile"))
                bean.setMobile(obj.getString("mobile"));
            if (!obj.isNull("truename"))
                bean.setTruename(obj.getString("truename"));
            // Fourteen of the forty keys are read with getInt: certstatus, grantTime, grantway,
            // grant_cardtype, status, lockstatus, locktime, paytype, ispay, limittime, needreal,
            // type, cardstyle and bindtime. All the others are read as strings.
            if (!obj.isNull("certstatus"))
                bean.setCertstatus(obj.getInt("certstatus"));
            if (!obj.isNull("add_type"))
                bean.setAdd_type(obj.getString("add_type"));
            if (!obj.isNull("kfuserid"))
                bean.setKfuserid(obj.getString("kfuserid"));
            if (!obj.isNull("kfusermobile"))
                bean.setKfusermobile(obj.getString("kfusermobile"));
            if (!obj.isNull("kfgrantid"))
                bean.setKfgrantid(obj.getString("kfgrantid"));
            if (!obj.isNull("kfgrantusername"))
                bean.setKfgrantusername(obj.getString("kfgrantusername"));
            if (!obj.isNull("kfgrantmemo"))
                bean.setKfgrantmemo(obj.getString("kfgrantmemo"));
            if (!obj.isNull("grant_id"))
                bean.setGrant_id(obj.getString("grant_id"));
            if (!obj.isNull("userId"))
                bean.setUserId(obj.getString("userId"));
            if (!obj.isNull("useraccount"))
                bean.setUseraccount(obj.getString("useraccount"));
            if (!obj.isNull("username"))
                bean.setUsername(obj.getString("username"));
            if (!obj.isNull("grantusermobile"))
                bean.setGrantusermobile(obj.getString("grantusermobile"));
            // grantTime is an int here, while the authorization list parsers read it as a string.
            // A value that isn't numeric, such as a formatted date, fails getInt and drops the
            // entry.
            if (!obj.isNull("grantTime"))
                bean.setGrantTime(obj.getInt("grantTime"));
            if (!obj.isNull("grantway"))
                bean.setGrantway(obj.getInt("grantway"));
            if (!obj.isNull("grant_cardtype"))
                bean.setGrant_cardtype(obj.getInt("grant_cardtype"));
            if (!obj.isNull("status"))
                bean.setStatus(obj.getInt("status"));
            if (!obj.isNull("lockstatus"))
                bean.setLockstatus(obj.getInt("lockstatus"));
            // locktime, limittime and bindtime are also read as ints, so the same conversion rule
            // applies to them.
            if (!obj.isNull("locktime"))
                bean.setLocktime(obj.getInt("locktime"));
            if (!obj.isNull("paytype"))
                bean.setPaytype(obj.getInt("paytype"));
            if (!obj.isNull("ispay"))
                bean.setIspay(obj.getInt("ispay"));
            if (!obj.isNull("limittime"))
                bean.setLimittime(obj.getInt("limittime"));
            if (!obj.isNull("roomid"))
                bean.setRoomid(obj.getString("roomid"));
            if (!obj.isNull("roomname"))
                bean.setRoomname(obj.getString("roomname"));
            if (!obj.isNull("lockpackageId"))
                bean.setLockpackageId(obj.getString("lockpackageId"));
            if (!obj.isNull("lockpackagename"))
                bean.setLockpackagename(obj.getString("lockpackagename"));
            if (!obj.isNull("needreal"))
                bean.setNeedreal(obj.getInt("needreal"));
            if (!obj.isNull("orgId"))
                bean.setOrgId(obj.getString("orgId"));
            if (!obj.isNull("orgname"))
                bean.setOrgname(obj.getString("orgname"));
            if (!obj.isNull("cardslot_id"))
                bean.setCardslot_id(obj.getString("cardslot_id"));
            if (!obj.isNull("type"))
                bean.setType(obj.getInt("type"));
            if (!obj.isNull("cardstyle"))
                bean.setCardstyle(obj.getInt("cardstyle"));
            if (!obj.isNull("cardname"))
                bean.setCardname(obj.getString("cardname"));
            if (!obj.isNull("cardimg"))
                bean.setCardimg(obj.getString("cardimg"));
            if (!obj.isNull("card_id"))
                bean.setCard_id(obj.getString("card_id"));
            if (!obj.isNull("uuid"))
                bean.setUuid(obj.getString("uuid"));
            if (!obj.isNull("mjk_cardtype"))
                bean.setMjk_cardtype(obj.getString("mjk_cardtype"));
            if (!obj.isNull("bindtime"))
                bean.setBindtime(obj.getInt("bindtime"));
        } catch (JSONException e) {
            e.printStackTrace();
            // On any JSONException the bean becomes null and parseResult skips it; five elements
            // with one bad status value yield four beans.
            bean = null;
        }
        return bean;
    }
}
