/*
 * Response carrying a list of FileItem entries; both getter names and both setter names share one
 * field.
 */
package com.jalrivik.response;

import com.jalrivik.model.FileItem;

import java.util.List;

public class ServerListResponse extends BaseResponse {
    /**
     * Null until a setter runs.
     */
    List<FileItem> items;

    public List<FileItem> getItems() {
        return items;
    }

    public void setItems(List<FileItem> items) {
        this.items = items;
    }

    /** Same list as getItems. */
    public List<FileItem> getList() {
        return items;
    }

    /** Same list as setItems. */
    public void setList(List<FileItem> items) {
        this.items = items;
    }
}
