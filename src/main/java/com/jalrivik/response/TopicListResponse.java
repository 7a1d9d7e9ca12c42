/*
 * Response carrying a list of Config entries, null until setItems runs.
 */
package com.jalrivik.response;

import com.jalrivik.model.Config;

import java.util.List;

public class TopicListResponse extends BaseResponse {
    List<Config> items;

    public List<Config> getItems() {
        return items;
    }

    public void setItems(List<Config> items) {
        this.items = items;
    }
}
