/*
 * Response holding a list of InviteMessage under datas instead of content, alongside the inherited
 * status and message.
 */
package com.jalrivik.response;

import com.jalrivik.model.InviteMessage;

import java.util.List;

public class ResInvitedList extends ResponseBase {
    List<InviteMessage> datas;

    public List<InviteMessage> getDatas() {
        return datas;
    }

    public void setDatas(List<InviteMessage> datas) {
        this.datas = datas;
    }

}
