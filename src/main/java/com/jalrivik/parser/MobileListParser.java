/*
 * Matches the phone's contacts against registered users, producing ContactBean objects on a
 * ResFriendsList response. parseResult reads params and then datas as an array, converts each
 * element through getContactBean, skips elements that fail and stores the rest with setContent. It
 * does not call super.parseResult, and a missing params or datas returns before setContent.
 */
package com.jalrivik.parser;

import com.jalrivik.model.ContactBean;
import com.jalrivik.response.ResFriendsList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 朋友列表解析器  手机通讯录匹配
 */
public class MobileListParser extends ParserBase{

    public MobileListParser(){
        mResponse = new ResFriendsList();
    }
    @Override
    public void parseResult(JSONObject object) throws JSONException, UnsupportedEncodingException {

        ResFriendsList response = (ResFriendsList)mResponse;

        if(object.isNull("params"))
            return;
        JSONObject _params = object.getJSONObject("params");
        if(_params.isNull("datas"))
            return;
        List<ContactBean> contacts = new ArrayList<ContactBean>();
        JSONArray datas = _params.getJSONArray("datas");
        for(int i=0; i<datas.length(); i++){
            ContactBean contact = getContactBean(datas.getJSONObject(i));
            // Failed elements are dropped, so the list can be shorter than datas.
            if(contact!=null){
                contacts.add(contact);
            }
        }
        response.setContent(contacts);
    }

    /**
     * Copies each present field; userstate defaults to 1 when absent, unlike the 0 defaults used
     * elsewhere. Any exception, such as a non-numeric userstate, returns null so the contact is
     * skipped.
     */
    private ContactBean getContactBean(JSONObject json){
        ContactBean contact = null;
        try{
            contact = new ContactBean();
            if(!json.isNull("mobile")){
                contact.setMobile(json.getString("mobile"));
            }
            if(!json.isNull("userid")){
                contact.setUserid(json.getString("userid"));
            }
            if(!json.isNull("account")){
                contact.setAccount(json.getString("account"));
            }
            if(!json.isNull("photourl")){
                contact.setPhotourl(json.getString("photourl"));
            }
            if(!json.isNull("username")){
                contact.setUsername(json.getString("username"));
            }
            if(!json.isNull("userstate")){
                contact.setUserstate(json.getInt("userstate"));
            }else{
                contact.setUserstate(1);
            }
        }catch(Exception e){
            contact = null;
        }
        return contact;
    }
}
