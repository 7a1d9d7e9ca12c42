package com.jalrivik.response;

import com.jalrivik.model.ContactBean;
import java.util.List;

public class ResSearchUser extends ResponseBase {

    private List<ContactBean> contacts;

    public ResSearchUser() {
    }

    public void setContacts(List<ContactBean> contacts) {
        this.contacts = contacts;
    }
}
