/*
 * Does the same mapping as ECListParser, but reads the content array from params.datas and turns
 * each element into an ECBean on a ResECList after the base class has handled the JSON.
 */
package com.jalrivik.parser;

import com.jalrivik.model.ECBean;
import com.jalrivik.response.ResECList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功 能：电子钥匙数据解析
 */

public class ECListsParser extends ParserBase {
    public ECListsParser() {
        mResponse = new ResECList();
    }

    @Override
    public void parseResult(JSONObject jsonObject) throws JSONException, UnsupportedEncodingException {
        super.parseResult(jsonObject);
        ResECList resECList = (ResECList) mResponse;
        if (!jsonObject.isNull("params")) {
            JSONObject obj = jsonObject.getJSONObject("params");
            // Unlike data in ECListParser, datas is required: when it is missing or null,
            // getJSONObject throws and parseResult exits without setting content.
            JSONObject datas = obj.getJSONObject("datas");
            ArrayList<ECBean> beans = new ArrayList<>();
            if (!datas.isNull("content")) {
                JSONArray jsonArray = datas.getJSONArray("content");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Failed mappings come back null and are kept in the list at their index.
                    beans.add(getECBean(jsonArray.getJSONObject(i)));
                }
                // Content is replaced only when datas holds a content key with a non-null value.
                resECList.setContent(beans);
            }

        }
    }

    private ECBean getECBean(JSONObject item) {
        ECBean ecBean = null;
        try {
            ecBean = new ECBean();
            if (!item.isNull("id")){
                ecBean.setId(item.getString("id"));
            }
            if (!item.isNull("ecname")){
                ecBean.setEcname(item.getString("ecname"));
            }
            if (!item.isNull("ecmac")){
                ecBean.setEcmac(item.getString("ecmac"));
            }
            // The version key fills ecversion; every key is optional, and an absent one leaves the
            // bean's default.
            if (!item.isNull("version")){
                ecBean.setEcversion(item.getString("version"));
            }
            if (!item.isNull("lockId")){
                ecBean.setLockId(item.getString("lockId"));
            }
            if (!item.isNull("orgId")){
                ecBean.setOrgId(item.getString("orgId"));
            }
            if (!item.isNull("eclat")){
                ecBean.setEclat(item.getString("eclat"));
            }
            if (!item.isNull("eclng")){
                ecBean.setEclng(item.getString("eclng"));
            }
        } catch (JSONException e) {
            ecBean = null;
            e.printStackTrace();
        }
        return ecBean;
    }
}
