/*
 * Parses a paged card-package list, reading params, data and its content array into LockGroupBean
 * objects on a ResLockGroupList response. It shares the response type with LockGroupListParser but
 * expects data to be an object holding content rather than a plain array, and it fills orgId and
 * needreal instead of nested locks. A missing level returns before setLockGroupBeen.
 */
package com.jalrivik.parser;

import com.jalrivik.model.LockGroupBean;
import com.jalrivik.response.ResLockGroupList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 卡包列表解析
 */
public class LockGroupsParser extends ParserBase {
    public LockGroupsParser(){
        mResponse = new ResLockGroupList();
    }
    @Override
    public void parseResult(JSONObject object) throws JSONException, UnsupportedEncodingException {
        super.parseResult(object);
        ResLockGroupList response = (ResLockGroupList)mResponse;
        if(object.isNull("params"))
            return;
        JSONObject _params = object.getJSONObject("params");

        if(_params.isNull("data"))
            return;
        JSONObject data = _params.getJSONObject("data");
        ArrayList<LockGroupBean> lockGroupBeen = new ArrayList<>();
        if(data.isNull("content")){
            return;
        }
        JSONArray content = data.getJSONArray("content");
        for(int i=0; i<content.length(); i++){
            LockGroupBean lockGroupBean = getLockGroupBean(content.getJSONObject(i));
            lockGroupBeen.add(lockGroupBean);
        }
        response.setLockGroupBeen(lockGroupBeen);
    }

    /**
     * needreal defaults to 0 when absent; on a JSONException the partly filled bean is returned,
     * so a non-numeric needreal keeps id, name and orgId but leaves needreal unset.
     */
    private LockGroupBean getLockGroupBean(JSONObject jsonObject){
        LockGroupBean lockGroupBean = null;
        try {
            lockGroupBean = new LockGroupBean();
            if(!jsonObject.isNull("lockpackageId")){
                lockGroupBean.setLockpackageId(jsonObject.getString("lockpackageId"));
            }
            if(!jsonObject.isNull("name")){
                lockGroupBean.setName(jsonObject.getString("name"));
            }
            if(!jsonObject.isNull("orgId")){
                lockGroupBean.setOrgId(jsonObject.getString("orgId"));
            }
            if(!jsonObject.isNull("needreal")){
                lockGroupBean.setNeedreal(jsonObject.getInt("needreal"));
            }else{
                lockGroupBean.setNeedreal(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lockGroupBean;
    }
}
