/*
 * Response carrying a list of plain strings, null until setItems runs.
 */
package com.jalrivik.response;

import java.util.List;

public class StringListResponse extends BaseResponse {
    List<String> items;

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
