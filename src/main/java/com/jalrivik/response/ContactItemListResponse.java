/*
 * Response carrying a list of OrderInfo entries. setItems and setContactList both write it, so the
 * last call wins.
 */
package com.jalrivik.response;

import com.jalrivik.model.OrderInfo;

import java.util.List;

public class ContactItemListResponse extends BaseResponse {
    List<OrderInfo> items;

    public List<OrderInfo> getItems() {
        return items;
    }

    public void setItems(List<OrderInfo> items) {
        this.items = items;
    }

    /** Same list as setItems. */
    public void setContactList(List<OrderInfo> items) {
        this.items = items;
    }
}
