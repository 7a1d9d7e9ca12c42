/*
 * Parses the message list into NoticeBean objects on a ResNoticeList response. parseResult reads
 * params, data and its content array, converts each element through getNoticeBean, drops elements
 * that fail and stores the rest with setNotices. It does not call super.parseResult, and if any
 * level is absent it returns before setNotices, leaving the previous notices in place.
 */
package com.jalrivik.parser;

import com.jalrivik.model.NoticeBean;
import com.jalrivik.response.ResNoticeList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 消息列表解析
 *
 */
public class NoticeListParser extends ParserBase {

    public NoticeListParser(){
        mResponse = new ResNoticeList();
    }

    @Override
    public void parseResult(JSONObject object) throws JSONException, UnsupportedEncodingException {

        ResNoticeList response = (ResNoticeList)mResponse;

        if(object.isNull("params"))
            return;
        JSONObject _params = object.getJSONObject("params");
        if(_params.isNull("data"))
            return;
        JSONObject data = _params.getJSONObject("data");
        if(data.isNull("content"))
            return;

        List<NoticeBean> notices = new ArrayList<NoticeBean>();
        JSONArray content = data.getJSONArray("content");
        // Order follows content, and null results are skipped, so five elements with one failure
        // yield four notices.
        for(int i=0; i<content.length(); i++){
            NoticeBean notice = getNoticeBean(content.getJSONObject(i));
            if(notice!=null){
                notices.add(notice);
            }
        }

        response.setNotices(notices);
    }

    /**
     * Every field is copied as a string only when its key is present and not null. Any exception
     * returns null, so parseResult drops the whole notice rather than keep a partial one.
     */
    private NoticeBean getNoticeBean(JSONObject json){
        NoticeBean noticeBean = null;
        try{
            noticeBean = new NoticeBean();
            if(!json.isNull("userId")){
                noticeBean.setUserId(json.getString("userId"));
            }
            if(!json.isNull("useraccount")){
                noticeBean.setUseraccount(json.getString("useraccount"));
            }
            if(!json.isNull("userimg")){
                noticeBean.setUserimg(json.getString("userimg"));
            }
            if(!json.isNull("username")){
                noticeBean.setUsername(json.getString("username"));
            }
            if(!json.isNull("createTime")){
                noticeBean.setCreateTime(json.getString("createTime"));
            }
            if(!json.isNull("text_content")){
                noticeBean.setText_content(json.getString("text_content"));
            }
            if(!json.isNull("photo_url")){
                noticeBean.setPhoto_url(json.getString("photo_url"));
            }
            if(!json.isNull("kfgrantid")){
                noticeBean.setKfgrantid(json.getString("kfgrantid"));
            }
            if(!json.isNull("usermemo")){
                noticeBean.setUsermemo(json.getString("usermemo"));
            }
        }catch(Exception e){
            noticeBean = null;
        }
        return noticeBean;
    }
}
