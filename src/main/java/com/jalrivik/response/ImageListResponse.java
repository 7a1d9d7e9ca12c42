/*
 * Response carrying a list of NoticeItem entries; both getter names and both setter names share
 * one field.
 */
package com.jalrivik.response;

import com.jalrivik.model.NoticeItem;

import java.util.List;

public class ImageListResponse extends BaseResponse {
    /**
     * Null until a setter runs.
     */
    private List<NoticeItem> items;

    public List<NoticeItem> getItems() {
        return items;
    }

    public void setItems(List<NoticeItem> items) {
        this.items = items;
    }

    /** Same list as setItems. */
    public void setList(List<NoticeItem> items) {
        this.items = items;
    }

    /** Same list as getItems. */
    public List<NoticeItem> getList() {
        return items;
    }
}
