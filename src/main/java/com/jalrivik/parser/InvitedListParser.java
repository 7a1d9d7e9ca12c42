/*
 * Converts the list of invitations the user sent into InviteMessage objects on a ResInvitedList
 * response. parseResult reads params and then datas as an array, maps each element through
 * getInviteMessage, skips elements that fail to convert and stores the rest with setDatas. It does
 * not call super.parseResult, and when params or datas is absent setDatas is not called.
 */
package com.jalrivik.parser;

import com.jalrivik.model.InviteMessage;
import com.jalrivik.response.ResInvitedList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 我邀请的好友列表解析
 */
public class InvitedListParser extends ParserBase{

    public InvitedListParser(){
        mResponse = new ResInvitedList();
    }
    @Override
    public void parseResult(JSONObject object) throws JSONException, UnsupportedEncodingException {

        ResInvitedList response = (ResInvitedList)mResponse;

        if(object.isNull("params"))
            return;
        JSONObject _params = object.getJSONObject("params");
        if(_params.isNull("datas"))
            return;
        List<InviteMessage> invites = new ArrayList<InviteMessage>();
        JSONArray datas = _params.getJSONArray("datas");
        // Null results are dropped, so three elements with one bad entry yield a list of two.
        for(int i=0; i<datas.length(); i++){
            InviteMessage invite = getInviteMessage(datas.getJSONObject(i));
            if(invite!=null){
                invites.add(invite);
            }
        }
        response.setDatas(invites);
    }

    /**
     * Copies each present field, storing "friend" as the account; the int fields stay unset when
     * missing. Any exception, such as an approvestate that is not a number, returns null so
     * parseResult skips the element.
     */
    private InviteMessage getInviteMessage(JSONObject json){
        InviteMessage invite = null;
        try{
            invite = new InviteMessage();
            if(!json.isNull("id")){
                invite.setId(json.getString("id"));
            }
            if(!json.isNull("friend")){
                invite.setAccount(json.getString("friend"));
            }
            if(!json.isNull("photourl")){
                invite.setPhotourl(json.getString("photourl"));
            }
            if(!json.isNull("username")){
                invite.setUsername(json.getString("username"));
            }
            if(!json.isNull("remark")){
                invite.setRemark(json.getString("remark"));
            }
            if(!json.isNull("createTime")){
                invite.setCreateTime(json.getString("createTime"));
            }
            if(!json.isNull("approvestate")){
                invite.setApprovestate(json.getInt("approvestate"));
            }
            if(!json.isNull("opposite")){
                invite.setOpposite(json.getInt("opposite"));
            }
        }catch(Exception e){
            invite = null;
        }
        return invite;
    }
}
