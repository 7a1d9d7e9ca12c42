/*
 * Turns a response's params.lockgrants array into a list of CommunityWorker objects stored on a
 * ResCommunityList. The constructor installs that response as mResponse, parseResult casts it back
 * and fills it, and getCommunityWork maps one array element or returns null for an element that
 * should not appear. Null results are filtered out, so the stored list holds only workers that
 * mapped successfully.
 */
package com.jalrivik.parser;

import com.jalrivik.model.CommunityWorker;
import com.jalrivik.response.ResCommunityList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityListParser extends ParserBase {
    public CommunityListParser(){
        mResponse = new ResCommunityList();
    }

    @Override
    public void parseResult(JSONObject jsonObject) throws JSONException, UnsupportedEncodingException {
        // The cast relies on mResponse still holding the ResCommunityList created in the
        // constructor.
        ResCommunityList resCommunityList = (ResCommunityList) mResponse;
        if (!jsonObject.isNull("params")){
            JSONObject obj = jsonObject.getJSONObject("params");
            if (!obj.isNull("lockgrants")) {

                List<CommunityWorker> object = new ArrayList<>();
                JSONArray jsonArray = obj.getJSONArray("lockgrants");
                for (int i = 0; i < jsonArray.length(); i++) {
                    CommunityWorker work = getCommunityWork(jsonArray.getJSONObject(i));
                    if (work != null) {
                        object.add(work);
                    }
                }
                // The list is set only when lockgrants is present; an empty array sets an empty
                // list, while a missing params or lockgrants leaves the response untouched.
                resCommunityList.setCommunityWorkerList(object);
            }
        }
    }

    private CommunityWorker getCommunityWork(JSONObject item) {
        CommunityWorker worker = null;
        try {
            worker = new CommunityWorker();
            if (!item.isNull("userId")) {
                worker.setUserId(item.getString("userId"));
            }
            if (!item.isNull("useraccount")) {
                worker.setUseraccount(item.getString("useraccount"));
            }
            if (!item.isNull("userimage")) {
                worker.setUserimage(item.getString("userimage"));
            }
            if (!item.isNull("usermemo")) {
                worker.setUsermemo(item.getString("usermemo"));
                // An item whose usermemo equals this fixed string is dropped by returning null,
                // even though the worker was already partly filled.
                if (item.getString("usermemo").equals("小石回家客服")){
                    return null;
                }
            }
            if (!item.isNull("username")) {
                worker.setUsername(item.getString("username"));
            }
            if (!item.isNull("usermobile")) {
                worker.setUsermobile(item.getString("usermobile"));
            }
            if (!item.isNull("grantfun")) {
                worker.setGrantfun(item.getInt("grantfun"));
            }
            if (!item.isNull("lockgrantId")) {
                worker.setLockgrantId(item.getString("lockgrantId"));
            }
        } catch (Exception e) {
            // Any failure, such as a non-numeric grantfun making getInt throw, discards the whole
            // item rather than keeping a partial worker.
            worker = null;
        }
        return worker;
    }
}
