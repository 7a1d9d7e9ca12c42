/*
 * Response holding a single ContactBean under contact; it stays null until setContact is called.
 */
package com.jalrivik.response;

import com.jalrivik.model.ContactBean;

public class ResUserDetail extends ResponseBase {


    private ContactBean contact;

    public ContactBean getContact() {
        return contact;
    }

    public void setContact(ContactBean contact) {
        this.contact = contact;
    }

}
