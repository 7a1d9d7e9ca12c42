/*
 * Response carrying a list of Company entries; both getter names and both setter names share one
 * field.
 */
package com.jalrivik.response;

import com.jalrivik.model.Company;

import java.util.List;

public class MemberListResponse extends BaseResponse {
    /**
     * Null until a setter runs.
     */
    List<Company> items;

    public List<Company> getItems() {
        return items;
    }

    public void setItems(List<Company> items) {
        this.items = items;
    }

    /** Same list as getItems. */
    public List<Company> getMemberList() {
        return items;
    }

    /** Same list as setItems. */
    public void setMembers(List<Company> items) {
        this.items = items;
    }
}
