/*
 * Response holding a list of AuthPepBean as content, alongside the status, message and JSON from
 * ResponseBase.
 */
package com.jalrivik.response;

import com.jalrivik.model.AuthPepBean;

import java.util.List;

public class ResAuthPepList extends ResponseBase {
    List<AuthPepBean> content;

    public List<AuthPepBean> getContent() {
        return content;
    }

    public void setContent(List<AuthPepBean> content) {
        this.content = content;
    }
}
