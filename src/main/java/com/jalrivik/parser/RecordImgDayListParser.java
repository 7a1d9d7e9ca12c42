/*
 * Turns a status-200 reply into a ResRecordImgList of image records found under
 * params.files.content. The constructor installs that response so ParserBase.parse fills in its
 * status and message. parseResult first calls the base version, which attaches the whole JSON to
 * the response, then casts it and adds the list. getRecordImgBean copies each optional string
 * field onto a RecordImgBean. Unlike RecordImgListParser, it expects files to be an object
 * wrapping a content array, and it does not read imgtype.
 */
package com.jalrivik.parser;

import com.jalrivik.model.RecordImgBean;
import com.jalrivik.response.ResRecordImgList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordImgDayListParser extends ParserBase {
    public RecordImgDayListParser() {
        // parseResult casts mResponse to ResRecordImgList, so this assignment must stay. Without
        // it, parse would create a plain ResponseBase, the cast would throw, and parse would
        // report a data error.
        mResponse = new ResRecordImgList();
    }

    @Override
    public void parseResult(JSONObject jsonObject) throws JSONException,
            UnsupportedEncodingException {
        super.parseResult(jsonObject);
        ResRecordImgList response = (ResRecordImgList) mResponse;

        if (!jsonObject.isNull("params")) {
            JSONObject params = jsonObject.getJSONObject("params");
            ArrayList<RecordImgBean> recordImgBeens = new ArrayList<RecordImgBean>();
            if (!params.isNull("files")) {
                JSONObject files = params.getJSONObject("files");

                if (!files.isNull("content")) {
                    JSONArray jsonArray = files.getJSONArray("content");
                    // getRecordImgBean hands back its bean even when a field read throws, keeping
                    // the fields set before the failure, so each object element yields one entry.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        recordImgBeens.add(getRecordImgBean(jsonArray
                                .getJSONObject(i)));
                    }
                    // The list is set only when files.content exists. A missing params or files
                    // leaves the response's list untouched, while an empty array sets an empty
                    // list.
                    response.setRecordImgBeen(recordImgBeens);
                }
            }
        }

    }

    private RecordImgBean getRecordImgBean(JSONObject jsonObject) {
        RecordImgBean recordImgBean = null;
        try {
            recordImgBean = new RecordImgBean();
            if (!jsonObject.isNull("filets")) {
                recordImgBean.setFilets(jsonObject.getString("filets"));
            }
            if (!jsonObject.isNull("fileurl")) {
                recordImgBean.setFileurl(jsonObject.getString("fileurl"));
            }
            if (!jsonObject.isNull("compare")) {
                recordImgBean.setCompare(jsonObject.getString("compare"));
            }
            if (!jsonObject.isNull("lockpacketName")) {
                recordImgBean.setLockpacketName(jsonObject
                        .getString("lockpacketName"));
            }
            if (!jsonObject.isNull("roomName")) {
                recordImgBean.setRoomName(jsonObject.getString("roomName"));
            }

            if (!jsonObject.isNull("stranger")) {
                recordImgBean.setStranger(jsonObject
                        .getString("stranger"));
            }
            if (!jsonObject.isNull("userName")) {
                recordImgBean.setUserName(jsonObject.getString("userName"));
            }

            if (!jsonObject.isNull("captureCount")) {
                recordImgBean.setCaptureCount(jsonObject
                        .getString("captureCount"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return recordImgBean;
    }

}
