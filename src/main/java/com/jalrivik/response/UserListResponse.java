package com.jalrivik.response;

import com.jalrivik.model.ChatUser;

import java.util.List;

/**
 * List of ChatUser plus a count and the last-page flag; they default to null, 0 and false.
 */
public class UserListResponse extends BaseResponse {
    private boolean lastPage;
    private int count;
    List<ChatUser> items;

    public void setCount(int count) {
        this.count = count;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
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
