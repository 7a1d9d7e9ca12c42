/*
 * Response carrying a list of Floor entries; the list is null until setItems runs.
 */
package com.jalrivik.response;

import com.jalrivik.model.Floor;

import java.util.List;

public class ChannelListResponse extends BaseResponse {
    private List<Floor> items;

    public List<Floor> getItems() {
        return items;
    }

    public void setItems(List<Floor> items) {
        this.items = items;
    }
}
