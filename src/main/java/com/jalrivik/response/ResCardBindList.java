/*
 * Response holding a list of CardBindBean as content, alongside the status, message and JSON from
 * ResponseBase.
 */
package com.jalrivik.response;

import com.jalrivik.model.CardBindBean;

import java.util.List;

public class ResCardBindList extends ResponseBase{
    List<CardBindBean> content;

    public List<CardBindBean> getContent() {
        return content;
    }

    public void setContent(List<CardBindBean> content) {
        this.content = content;
    }
}
