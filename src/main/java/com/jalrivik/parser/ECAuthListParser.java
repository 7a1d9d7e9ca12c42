/*
 * Maps the params.data array of a response into AuthInfoBean objects on a ResECAuthList.
 * parseResult first lets the base class handle the JSON, then converts each element with
 * getAuthInfoBeen. That method copies the fields that are present and derives a user-facing
 * useReason from the ifmjkgrant code.
 */
package com.jalrivik.parser;

import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.response.ResECAuthList;
import com.jalrivik.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功 能：我的电子钥匙Parser，返回 {@link AuthInfoBean}
 */
public class ECAuthListParser extends ParserBase {
    public ECAuthListParser() {
        mResponse = new ResECAuthList();
    }

    @Override
    public void parseResult(JSONObject jsonObject) throws JSONException, UnsupportedEncodingException {
        // Base handling runs before the response is cast and filled.
        super.parseResult(jsonObject);
        ResECAuthList resECAuthList = (ResECAuthList) mResponse;
        if (!jsonObject.isNull("params")) {
            JSONObject obj = jsonObject.getJSONObject("params");
            ArrayList<AuthInfoBean> beans = new ArrayList<>();
            if (!obj.isNull("data")) {
                JSONArray jsonArray = obj.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A bean that failed with a JSONException comes back as null and is added as
                    // is, so the list can hold null entries at the positions of bad elements.
                    beans.add(getAuthInfoBeen(jsonArray.getJSONObject(i)));
                }
                // Content is replaced only when data is present; an empty array gives an empty
                // list.
                resECAuthList.setContent(beans);
            }
        }
    }

    private AuthInfoBean getAuthInfoBeen(JSONObject item) {
        AuthInfoBean authInfoBeen = null;
        try {
            authInfoBeen = new AuthInfoBean();
            if (!item.isNull("lockgrantId")) {
                authInfoBeen.setId(item.getString("lockgrantId"));
            }
            if (!item.isNull("ifmjkgrant")) {
                authInfoBeen.setIfmjkgrant(item.getInt("ifmjkgrant"));
            }
            if (!item.isNull("conflictuserid")) {
                authInfoBeen.setConflictuserid(item.getString("conflictuserid"));
            }
            if (!item.isNull("conflictusermobile")) {
                authInfoBeen.setConflictusermobile(item.getString("conflictusermobile"));
            }
            if (!item.isNull("conflictusername")) {
                authInfoBeen.setConflictusername(item.getString("conflictusername"));
            }
            if (!item.isNull("lockpackagename")) {
                authInfoBeen.setLockpackagename(item.getString("lockpackagename"));
            }
            if (!item.isNull("roomname")) {
                authInfoBeen.setRoomname(item.getString("roomname"));
            }
            if (!item.isNull("cardtype")) {
                authInfoBeen.setCardtype(item.getInt("cardtype"));
            }
            if (!item.isNull("status")) {
                authInfoBeen.setStatus(item.getInt("status"));
            }
            // Logs the grant status as parsed; an absent ifmjkgrant shows the bean's default.
            LogUtil.e("ECAuthListParser", "ifmjkgrant=" + authInfoBeen.getIfmjkgrant());

            // Only codes 1, 3, 4, 5 and 6 get a message; any other value, including the bean's
            // default when ifmjkgrant is absent, leaves useReason unset. Code 4's message embeds
            // conflictusername as read above, so that field must be parsed before this chain runs.
            if (authInfoBeen.getIfmjkgrant() == 1) {
                authInfoBeen.setUseReason("该电子钥匙已被锁定，请在[生活]-[我的房间]查看详情");
            } else if (authInfoBeen.getIfmjkgrant() == 3) {
                authInfoBeen.setUseReason("该电子钥匙处于待审核状态，请在[生活]-[我的房间]查看详情");
            } else if (authInfoBeen.getIfmjkgrant() == 4) {
                authInfoBeen.setUseReason("该电子钥匙已被"+authInfoBeen.getConflictusername()+"配卡，详情请咨询管理员");
            } else if (authInfoBeen.getIfmjkgrant() == 5) {
                authInfoBeen.setUseReason("该电子钥匙处于被锁定状态，请在[生活]-[我的房间]查看详情");
            } else if (authInfoBeen.getIfmjkgrant() == 6) {
                authInfoBeen.setUseReason("该电子钥匙处于欠费状态，请在[生活]-[我的房间]查看详情");
            }

        } catch (JSONException e) {
            // A JSONException, such as a non-integer cardtype or status, discards the whole bean
            // instead of returning it half-filled.
            authInfoBeen = null;
            e.printStackTrace();
        }
        return authInfoBeen;
    }
}
