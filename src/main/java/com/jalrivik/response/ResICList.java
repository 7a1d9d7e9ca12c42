/*
 * Response holding a list of ICBean as content; content stays null until setContent is called.
 */
package com.jalrivik.response;

import com.jalrivik.model.ICBean;

import java.util.List;

public class ResICList extends ResponseBase {
    List<ICBean> content;

    public List<ICBean> getContent() {
        return content;
    }

    public void setContent(List<ICBean> content) {
        this.content = content;
    }
}
