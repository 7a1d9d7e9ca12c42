/*
 * Response holding a list of AuthInfoBean as content, alongside the status, message and JSON from
 * ResponseBase.
 */
package com.jalrivik.response;

import com.jalrivik.model.AuthInfoBean;

import java.util.List;

public class ResAuthFollowList extends ResponseBase {
    List<AuthInfoBean> content;

    public List<AuthInfoBean> getContent() {
        return content;
    }

    public void setContent(List<AuthInfoBean> content) {
        this.content = content;
    }
}
