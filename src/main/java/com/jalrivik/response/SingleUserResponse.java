package com.jalrivik.response;

import com.jalrivik.model.UserInfo2;

/**
 * Response wrapping one UserInfo2; user is null until set.
 */
public class SingleUserResponse extends BaseResponse {

    private UserInfo2 user;

    public UserInfo2 getUser() {
        return user;
    }

    public void setUser(UserInfo2 user) {
        this.user = user;
    }
}
