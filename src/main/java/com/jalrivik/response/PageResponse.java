/*
 * Response carrying one page of BuildingInfo entries and its page number. The list stays null and
 * the page 0 until set.
 */
package com.jalrivik.response;

import com.jalrivik.model.BuildingInfo;

import java.util.List;

public class PageResponse extends BaseResponse {
    private List<BuildingInfo> items;
    private int page;

    public void setPage(int page) {
        this.page = page;
    }

    public List<BuildingInfo> getItems() {
        return items;
    }

    public void setItems(List<BuildingInfo> items) {
        this.items = items;
    }
}
