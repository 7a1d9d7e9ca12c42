/*
 * Response holding a list of ContactBean under users, alongside the status, message and JSON from
 * ResponseBase.
 */
package com.jalrivik.response;

import com.jalrivik.model.ContactBean;

import java.util.List;

/*联系人列表*/
public class ResUsersList extends ResponseBase {

    private List<ContactBean> users;

    public List<ContactBean> getUsers() {
        return users;
    }

    public void setUsers(List<ContactBean> users) {
        this.users = users;
    }

}
