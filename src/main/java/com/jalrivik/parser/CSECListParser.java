/*
 * Parses an EC list from params.ecList into ECBean items, including each item's nested cardInfo
 * array of CardBean records. parseResult first runs the base class parsing on the same reply, then
 * casts mResponse to ResECList and fills it, while getECBean does the per-item mapping.
 * Coordinates that StringUtils.isEmpty reports as empty are stored as "0".
 */
package com.jalrivik.parser;

import com.jalrivik.model.CardBean;
import com.jalrivik.model.ECBean;
import com.jalrivik.response.ResECList;
import com.jalrivik.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中心下发EC列表
 */
public class CSECListParser extends ParserBase {

    public CSECListParser() {
        mResponse = new ResECList();
    }

    @Override
    public void parseResult(JSONObject obj) throws JSONException, UnsupportedEncodingException {
        // The inherited parsing runs on the same reply object before the EC list is built.
        super.parseResult(obj);
        ResECList response = (ResECList) mResponse;
        if (!obj.isNull("params")) {
            JSONObject params = obj.getJSONObject("params");
            ArrayList<ECBean> list = new ArrayList<>();
            // When ecList is missing or null, setContent is not called.
            if (!params.isNull("ecList")) {
                JSONArray array = params.getJSONArray("ecList");
                for (int i = 0; i < array.length(); i++) {
                    list.add(getECBean(array.getJSONObject(i)));
                }
                response.setContent(list);
            }
        }
    }

    private ECBean getECBean(JSONObject obj) {
        ECBean mItem = null;
        try {
            mItem = new ECBean();
            if (!obj.isNull("id"))
                mItem.setId(obj.getString("id"));
            if (!obj.isNull("ecname"))
                mItem.setEcname(obj.getString("ecname"));
            if (!obj.isNull("ecmac"))
                mItem.setEcmac(obj.getString("ecmac"));
            // The JSON key version is stored through setEcversion.
            if (!obj.isNull("version"))
                mItem.setEcversion(obj.getString("version"));
            if (!obj.isNull("lockId"))
                mItem.setLockId(obj.getString("lockId"));
            if (!obj.isNull("orgId"))
                mItem.setOrgId(obj.getString("orgId"));
            if (!obj.isNull("eclat")) {
                // When StringUtils.isEmpty reports eclat empty, "0" is stored instead; a value
                // such as "31.2" passes through unchanged, and a missing or null eclat leaves the
                // field unset.
                if (StringUtils.isEmpty(obj.getString("eclat"))) {
                    mItem.setEclat("0");
                } else
                    mItem.setEclat(obj.getString("eclat"));
            }
            if (!obj.isNull("eclng")) {
                // Same rule for eclng: an empty value becomes "0".
                if (StringUtils.isEmpty(obj.getString("eclng"))) {
                    mItem.setEclng("0");
                } else
                    mItem.setEclng(obj.getString("eclng"));
            }
            // A present cardInfo always gives the item a card list, empty for an empty array;
            // without cardInfo, setCardBeen is never called.
            if (!obj.isNull("cardInfo")) {
                JSONArray array = obj.getJSONArray("cardInfo");
                ArrayList<CardBean> cardlist = new ArrayList<>();
                if (array.length() == 0) {
                    mItem.setCardBeen(cardlist);
                } else {
                    for (int l = 0; l < array.length(); l++) {
                        CardBean cardbean = new CardBean();
                        JSONObject obj1 = array.getJSONObject(l);
                        // Each card copies only the keys present; bindtime is the only int among
                        // them.
                        if (!obj1.isNull("cardslot_id"))
                            cardbean.setCardslot_id(obj1.getString("cardslot_id"));
                        if (!obj1.isNull("card_id"))
                            cardbean.setCard_id(obj1.getString("card_id"));
                        if (!obj1.isNull("uuid"))
                            cardbean.setUuid(obj1.getString("uuid"));
                        if (!obj1.isNull("cardtype"))
                            cardbean.setCardtype(obj1.getString("cardtype"));
                        if (!obj1.isNull("bindtime"))
                            cardbean.setBindtime(obj1.getInt("bindtime"));
                        cardlist.add(cardbean);
                    }
                    mItem.setCardBeen(cardlist);
                }
            }
        } catch (JSONException e) {
            // Any failure, including a non-object element inside cardInfo, nulls the whole EC
            // item, not just the one card.
            e.printStackTrace();
            mItem = null;
        }
        return mItem;
    }
}
