/*
 * Response carrying a list of ConfigEntry entries; both getter names and both setter names share
 * one field.
 */
package com.jalrivik.response;

import com.jalrivik.model.ConfigEntry;

import java.util.List;

public class TagListResponse extends BaseResponse {
    /**
     * Null until a setter runs.
     */
    private List<ConfigEntry> items;

    public List<ConfigEntry> getItems() {
        return items;
    }

    public void setItems(List<ConfigEntry> items) {
        this.items = items;
    }

    /** Same list as getItems. */
    public List<ConfigEntry> getTags() {
        return items;
    }

    /** Same list as setItems. */
    public void setGroupList(List<ConfigEntry> items) {
        this.items = items;
    }
}
