package com.jalrivik.response;

import com.jalrivik.model.UserInfo2;

import java.util.List;

/**
 * List of UserInfo2 plus a count and a flag; they default to null, 0 and false.
 */
public class UserListResponse extends BaseResponse {
    private boolean enabled;
    private int count;
    List<UserInfo2> items;

    public void setCount(int count) {
        this.count = count;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<UserInfo2> getItems() {
        return items;
    }

    public void setItems(List<UserInfo2> items) {
        this.items = items;
    }

    /** Same list as getItems. */
    public List<UserInfo2> getUsers() {
        return items;
    }

    /** Same list as setItems. */
    public void setList(List<UserInfo2> items) {
        this.items = items;
    }
}
