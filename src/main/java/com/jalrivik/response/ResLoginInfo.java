/*
 * Response holding a single LoginInfoBean under loginInfo; it stays null until setLoginInfo is
 * called.
 */
package com.jalrivik.response;

import com.jalrivik.model.LoginInfoBean;

public class ResLoginInfo extends ResponseBase {
    LoginInfoBean loginInfo;

    public LoginInfoBean getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(LoginInfoBean loginInfo) {
        this.loginInfo = loginInfo;
    }
}
