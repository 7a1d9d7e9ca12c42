/*
 * Reads the account details returned at login into a LoginInfoBean on a ResLoginInfo response.
 * After base parsing, parseResult requires params.__loginRandomcode, converts params.data through
 * getLoginInfoBean, attaches the code to the bean and stores it with setLoginInfo. Unlike the list
 * parsers, a failed conversion is an error: parseResult throws JSONException instead of keeping a
 * null or partial bean. getLoginInfoBean also maps a missing certification status and status 4 to
 * 0.
 */
package com.jalrivik.parser;

import com.jalrivik.model.LoginInfoBean;
import com.jalrivik.response.ResLoginInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 获取账号信息
 */
public class LoginInfoParser extends ParserBase {

    public LoginInfoParser(){
        mResponse = new ResLoginInfo();
    }

    @Override
    public void parseResult(JSONObject object) throws JSONException, UnsupportedEncodingException {
        super.parseResult(object);
        ResLoginInfo response = (ResLoginInfo) mResponse;
        if (object.isNull("params")) {
            return;
        }
        JSONObject _params = object.getJSONObject("params");

        // getString throws JSONException when the key is absent, so a reply with params but no
        // code fails before data is examined; the code is read even when there is no data.
        String loginRandomcode = _params.getString("__loginRandomcode");

        // Without data, setLoginInfo is not called and the response keeps its previous login info.
        if(!_params.isNull("data")){
            LoginInfoBean data = getLoginInfoBean(_params.getJSONObject("data"));
            // Data that fails to convert fails the parse: callers read the login info of every 200
            // reply.
            if (data == null) {
                throw new JSONException("data");
            }
            // The code is attached after conversion because getLoginInfoBean reads only the data
            // object.
            data.set__loginRandomcode(loginRandomcode);
            response.setLoginInfo(data);
        }
    }

    /**
     * Copies each present field, storing "id" as userId and "account" as etnum. Any JSONException,
     * such as a non-numeric sex, grantcount or certstatus, returns null, which parseResult turns
     * into a thrown exception.
     */
    private LoginInfoBean getLoginInfoBean(JSONObject data){
        LoginInfoBean loginInfoBean = null;
        try{
            loginInfoBean = new LoginInfoBean();
            if(!data.isNull("id")){
                loginInfoBean.setUserId(data.getString("id"));
            }
            if(!data.isNull("topicname")){
                loginInfoBean.setTopicname(data.getString("topicname"));
            }
            if(!data.isNull("username")){
                loginInfoBean.setUsername(data.getString("username"));
            }
            if(!data.isNull("sex")){
                loginInfoBean.setSex(data.getInt("sex"));
            }
            if(!data.isNull("city")){
                loginInfoBean.setCity(data.getString("city"));
            }
            if(!data.isNull("birthday")){
                loginInfoBean.setBirthday(data.getString("birthday"));
            }
            if(!data.isNull("address")){
                loginInfoBean.setAddress(data.getString("address"));
            }
            if(!data.isNull("usersign")){
                loginInfoBean.setUsersign(data.getString("usersign"));
            }
            if(!data.isNull("photourl")){
                loginInfoBean.setPhotourl(data.getString("photourl"));
            }
            if(!data.isNull("account")){
                loginInfoBean.setEtnum(data.getString("account"));
            }
            if(!data.isNull("mobile")){
                loginInfoBean.setMobile(data.getString("mobile"));
            }
            if(!data.isNull("userlocknine")){
                loginInfoBean.setUserlocknine(data.getString("userlocknine"));
            }
            if(!data.isNull("userlockpwd")){
                loginInfoBean.setUserlockpwd(data.getString("userlockpwd"));
            }
            if(!data.isNull("simcardno")){
                loginInfoBean.setSimcardno(data.getString("simcardno"));
            }
            if(!data.isNull("grantcount")){
                loginInfoBean.setGrantcount(data.getInt("grantcount"));
            }
            if(!data.isNull("certstatus")){
                // The status is set first and then overridden when it is 4: certstatus 2 stays 2,
                // while 4 becomes 0.
                loginInfoBean.setCertstatus(data.getInt("certstatus"));
                if(data.getInt("certstatus")==4){
                    //状态为4时按未认证处理
                    loginInfoBean.setCertstatus(0);
                }
            }else{
                // A missing status is also stored as 0, so the bean always carries a certification
                // status.
                loginInfoBean.setCertstatus(0);
            }
            if(!data.isNull("truename")){
                loginInfoBean.setTruename(data.getString("truename"));
            }
            if(!data.isNull("certtype")){
                loginInfoBean.setCerttype(data.getString("certtype"));
            }
        }catch(JSONException e){
            e.printStackTrace();
            loginInfoBean = null;
        }
        return loginInfoBean;
    }
}
