/*
 * Parses a card-package list in which each package carries its own locks, producing LockGroupBean
 * objects with nested ECBean lists on a ResLockGroupList response. parseResult runs the base
 * parsing, reads params and then data as a plain array, and converts each element through
 * getLockGroupBean, which in turn converts every cardList entry through getECBean. If params or
 * data is absent it returns before setLockGroupBeen.
 */
package com.jalrivik.parser;

import com.jalrivik.model.ECBean;
import com.jalrivik.model.LockGroupBean;
import com.jalrivik.response.ResLockGroupList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 卡包
 */
public class LockGroupListParser extends ParserBase {

    public LockGroupListParser(){
        mResponse = new ResLockGroupList();
    }

    @Override
    public void parseResult(JSONObject object) throws JSONException, UnsupportedEncodingException {
        super.parseResult(object);
        ResLockGroupList response = (ResLockGroupList)mResponse;
        if(object.isNull("params"))
            return;
        JSONObject _params = object.getJSONObject("params");

        ArrayList<LockGroupBean> lockGroupList = new ArrayList<>();
        if(_params.isNull("data")){
            return;
        }

        JSONArray data = _params.getJSONArray("data");
        for(int i=0; i<data.length(); i++){
            LockGroupBean lockGroupBean = getLockGroupBean(data.getJSONObject(i));
            // Each bean is added as returned, so the list matches data one to one.
            lockGroupList.add(lockGroupBean);
        }
        response.setLockGroupBeen(lockGroupList);
    }

    /**
     * Builds a package bean; a JSONException part-way returns the partly filled bean rather than
     * null, e.g. when cardList is not an array the id and name are kept but setEcBeen is never
     * called.
     */
    private LockGroupBean getLockGroupBean(JSONObject json){
        LockGroupBean lockGroupBean = null;
        try{
            lockGroupBean = new LockGroupBean();
            if(!json.isNull("lockpackageId")){
                lockGroupBean.setLockpackageId(json.getString("lockpackageId"));
            }
            if(!json.isNull("name")){
                lockGroupBean.setName(json.getString("name"));
            }
            //增加对cardList的解析。有可能有数据，有可能只有null
            ArrayList<ECBean> ecBeen = new ArrayList<>();
            if(!json.isNull("cardList")){
                JSONArray array = json.getJSONArray("cardList");
                for(int i =0;i<array.length();i++){
                    ECBean ecBean = getECBean(array.getJSONObject(i));
                    ecBeen.add(ecBean);
                }
            }
            lockGroupBean.setEcBeen(ecBeen);
        }catch(JSONException e){
            e.printStackTrace();
        }
        return lockGroupBean;
    }
    /**
     * Copies lock fields from one cardList entry, with the server key "version" stored as
     * ecversion. On a JSONException it returns null, and that null is added to the package's list
     * as is.
     */
    private ECBean getECBean(JSONObject json){
        ECBean ecBean = null;
        try{
            ecBean = new ECBean();
            if(!json.isNull("id")){
                ecBean.setId(json.getString("id"));
            }
            if(!json.isNull("ecname")){
                ecBean.setEcname(json.getString("ecname"));
            }
            if(!json.isNull("ecmac")){
                ecBean.setEcmac(json.getString("ecmac"));
            }
            if(!json.isNull("version")){
                ecBean.setEcversion(json.getString("version"));
            }
            if(!json.isNull("lockId")){
                ecBean.setLockId(json.getString("lockId"));
            }
            if(!json.isNull("orgId")){
                ecBean.setOrgId(json.getString("orgId"));
            }
            if(!json.isNull("eclat")){
                ecBean.setEclat(json.getString("eclat"));
            }
            if(!json.isNull("eclng")){
                ecBean.setEclng(json.getString("eclng"));
            }
        }catch(JSONException e){
            e.printStackTrace();
            ecBean = null;
        }
        return ecBean;
    }
}
