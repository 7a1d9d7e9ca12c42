package com.jalrivik.response;

import com.jalrivik.model.ChatUser;

/**
 * Response wrapping one ChatUser; user is null until set.
 */
public class SingleUserResponse extends BaseResponse {

    private ChatUser user;

    public ChatUser getUser() {
        return user;
    }

    public void setUser(ChatUser user) {
        this.user = user;
    }
}
