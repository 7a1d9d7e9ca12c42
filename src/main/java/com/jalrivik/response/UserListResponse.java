package com.jalrivik.response;

import com.jalrivik.model.ChatUser;

import java.util.List;

/**
 * List of ChatUser plus a count and a flag; they default to null, 0 and false.
 */
public class UserListResponse extends BaseResponse {
    private boolean enabled;
    private int count;
    List<ChatUser> items;

    public void setCount(int count) {
        this.count = count;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<ChatUser> getItems() {
        return items;
    }

    public void setItems(List<ChatUser> items) {
        this.items = items;
    }

    /** Same list as getItems. */
    public List<ChatUser> getUsers() {
        return items;
    }

    /** Same list as setItems. */
    public void setList(List<ChatUser> items) {
        this.items = items;
    }
}
