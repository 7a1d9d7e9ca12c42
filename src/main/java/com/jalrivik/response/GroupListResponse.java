/*
 * Response carrying a list of AuthPerson entries; the list is null until setItems runs.
 */
package com.jalrivik.response;

import com.jalrivik.model.AuthPerson;

import java.util.List;

public class GroupListResponse extends BaseResponse {
    List<AuthPerson> items;

    public List<AuthPerson> getItems() {
        return items;
    }

    public void setItems(List<AuthPerson> items) {
        this.items = items;
    }
}
