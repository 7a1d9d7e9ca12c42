package com.jalrivik.response;

import com.jalrivik.model.ChatUser;

import java.util.List;

/**
 * Response holding a list of ChatUser; items is null until set.
 */
public class ReplyListResponse extends BaseResponse {
    private List<ChatUser> items;

    public List<ChatUser> getItems() {
        return items;
    }

    public void setItems(List<ChatUser> items) {
        this.items = items;
    }
}
