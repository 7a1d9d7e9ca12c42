/*
 * Response holding a list of LockInfoBean as content, alongside the status, message and JSON from
 * ResponseBase.
 */
package com.jalrivik.response;

import com.jalrivik.model.LockInfoBean;

import java.util.List;

public class ResLockList extends ResponseBase {
    List<LockInfoBean> content;

    public List<LockInfoBean> getContent() {
        return content;
    }

    public void setContent(List<LockInfoBean> content) {
        this.content = content;
    }
}
