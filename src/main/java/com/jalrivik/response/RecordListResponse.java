/*
 * Response carrying a list of AuthInfo entries. setItems and setRecords both write it, so the last
 * call wins.
 */
package com.jalrivik.response;

import com.jalrivik.model.AuthInfo;

import java.util.List;

public class RecordListResponse extends BaseResponse {
    List<AuthInfo> items;

    public List<AuthInfo> getItems() {
        return items;
    }

    public void setItems(List<AuthInfo> items) {
        this.items = items;
    }

    /** Same list as setItems. */
    public void setRecords(List<AuthInfo> items) {
        this.items = items;
    }
}
