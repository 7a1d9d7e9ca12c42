/*
 * Response holding a list of ECBean as content; content stays null until setContent is called.
 */
package com.jalrivik.response;

import com.jalrivik.model.ECBean;

import java.util.List;

public class ResECList extends ResponseBase {
    List<ECBean> content;

    public List<ECBean> getContent() {
        return content;
    }

    public void setContent(List<ECBean> content) {
        this.content = content;
    }
}
