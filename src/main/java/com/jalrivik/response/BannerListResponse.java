/*
 * Response carrying a list of OpenRecord entries; the list is null until setItems runs.
 */
package com.jalrivik.response;

import com.jalrivik.model.OpenRecord;

import java.util.List;

public class BannerListResponse extends BaseResponse {
    List<OpenRecord> items;

    public List<OpenRecord> getItems() {
        return items;
    }

    public void setItems(List<OpenRecord> items) {
        this.items = items;
    }
}
