/*
 * Parses the list of photos taken at locks into RecordImgBean objects on a ResRecordImgList
 * response. After base parsing it reads params, files and the content array, converts each element
 * with getRecordImgBean and stores the list with setRecordImgBeen. Every field, including
 * captureCount, is copied as a string.
 */
package com.jalrivik.parser;

import com.jalrivik.model.RecordImgBean;
import com.jalrivik.response.ResRecordImgList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 门锁拍照图片列表解析
 */
public class LockImgListParser extends ParserBase{

    public LockImgListParser(){
        mResponse = new ResRecordImgList();
    }

    @Override
    public void parseResult(JSONObject object) throws JSONException, UnsupportedEncodingException {
        super.parseResult(object);
        ResRecordImgList response = (ResRecordImgList)mResponse;
        if(object.isNull("params"))
            return;
        JSONObject _params = object.getJSONObject("params");

        JSONObject files = _params.getJSONObject("files");

        ArrayList<RecordImgBean> recordimgList = new ArrayList<>();
        // A null content returns before setRecordImgBeen, leaving the response's list unchanged.
        if(files.isNull("content")){
            return;
        }

        JSONArray content = files.getJSONArray("content");
        for(int i=0; i<content.length(); i++){
            RecordImgBean recordImgBean = getRecordImgBean(content.getJSONObject(i));
            recordimgList.add(recordImgBean);
        }
        response.setRecordImgBeen(recordimgList);
    }

    /**
     * Copies each field only when present; on a JSONException the partly filled bean is returned
     * rather than null, and parseResult adds it either way.
     */
    private RecordImgBean getRecordImgBean(JSONObject json){
        RecordImgBean recordImgBean = null;
        try{
            recordImgBean = new RecordImgBean();
            if(!json.isNull("filets")){
                recordImgBean.setFilets(json.getString("filets"));
            }
            if(!json.isNull("fileurl")){
                recordImgBean.setFileurl(json.getString("fileurl"));
            }
            if(!json.isNull("imgtype")){
                recordImgBean.setImgtype(json.getString("imgtype"));
            }
            if(!json.isNull("compare")){
                recordImgBean.setCompare(json.getString("compare"));
            }
            if(!json.isNull("lockpacketName")){
                recordImgBean.setLockpacketName(json.getString("lockpacketName"));
            }
            if(!json.isNull("roomName")){
                recordImgBean.setRoomName(json.getString("roomName"));
            }
            if(!json.isNull("stranger")){
                recordImgBean.setStranger(json.getString("stranger"));
            }
            if(!json.isNull("userName")){
                recordImgBean.setUserName(json.getString("userName"));
            }
            if(!json.isNull("captureCount")){
                recordImgBean.setCaptureCount(json.getString("captureCount"));
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        return recordImgBean;
    }
}
