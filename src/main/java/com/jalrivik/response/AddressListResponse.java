/*
 * Response carrying a list of CardInfo entries; both getter names and both setter names share one
 * field.
 */
package com.jalrivik.response;

import com.jalrivik.model.CardInfo;

import java.util.List;

public class AddressListResponse extends BaseResponse {
    /**
     * Null until a setter runs.
     */
    List<CardInfo> items;

    public List<CardInfo> getItems() {
        return items;
    }

    public void setItems(List<CardInfo> items) {
        this.items = items;
    }

    /** Same list as getItems. */
    public List<CardInfo> getAddresses() {
        return items;
    }

    /** Same list as setItems. */
    public void setList(List<CardInfo> items) {
        this.items = items;
    }
}
