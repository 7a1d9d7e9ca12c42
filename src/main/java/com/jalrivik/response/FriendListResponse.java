package com.jalrivik.response;

import com.jalrivik.model.UserInfo2;

import java.util.List;

/**
 * Response holding a list of UserInfo2; items is null until set.
 */
public class FriendListResponse extends BaseResponse {

    private List<UserInfo2> items;

    public List<UserInfo2> getItems() {
        return items;
    }

    public void setItems(List<UserInfo2> items) {
        this.items = items;
    }
}
