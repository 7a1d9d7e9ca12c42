/*
 * Response carrying a list of EcInfo entries. setItems and setList both write it, so the last call
 * wins.
 */
package com.jalrivik.response;

import com.jalrivik.model.EcInfo;

import java.util.List;

public class NoticeListResponse extends BaseResponse {
    private List<EcInfo> items;

    public List<EcInfo> getItems() {
        return items;
    }

    public void setItems(List<EcInfo> items) {
        this.items = items;
    }

    /** Same list as setItems. */
    public void setList(List<EcInfo> items) {
        this.items = items;
    }
}
