/*
 * Response holding a list of AuthInfoBean as content, the same payload type that ResAuthFollowList
 * carries.
 */
package com.jalrivik.response;

import com.jalrivik.model.AuthInfoBean;

import java.util.List;

public class ResECAuthList extends ResponseBase {
    List<AuthInfoBean> content;

    public List<AuthInfoBean> getContent() {
        return content;
    }

    public void setContent(List<AuthInfoBean> content) {
        this.content = content;
    }
}
