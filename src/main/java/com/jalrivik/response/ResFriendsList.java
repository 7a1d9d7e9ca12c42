package com.jalrivik.response;

import com.jalrivik.model.ContactBean;
import java.util.List;

public class ResFriendsList extends ResponseBase {

    private boolean lastPage;
    private int totalElements;
    private List<ContactBean> content;

    public ResFriendsList() {
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public void setTotalElements(int totalElements) {
        this.totalElements = totalElements;
    }

    public void setContent(List<ContactBean> content) {
        this.content = content;
    }
}
