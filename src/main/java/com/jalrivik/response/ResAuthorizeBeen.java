/*
 * Response holding a list of AuthorizeBean as content, alongside the status, message and JSON from
 * ResponseBase.
 */
package com.jalrivik.response;

import com.jalrivik.model.AuthorizeBean;

import java.util.List;

public class ResAuthorizeBeen extends ResponseBase {
    List<AuthorizeBean> content;

    public List<AuthorizeBean> getContent() {
        return content;
    }

    public void setContent(List<AuthorizeBean> content) {
        this.content = content;
    }
}
