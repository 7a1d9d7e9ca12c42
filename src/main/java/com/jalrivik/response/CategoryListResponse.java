/*
 * Response carrying a list of OrgInfo entries; the list is null until setItems runs.
 */
package com.jalrivik.response;

import com.jalrivik.model.OrgInfo;

import java.util.List;

public class CategoryListResponse extends BaseResponse {
    List<OrgInfo> items;

    public List<OrgInfo> getItems() {
        return items;
    }

    public void setItems(List<OrgInfo> items) {
        this.items = items;
    }
}
