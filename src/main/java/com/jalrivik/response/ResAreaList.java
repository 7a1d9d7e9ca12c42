/*
 * Response holding a list of AreaBean as content; content stays null until setContent is called.
 */
package com.jalrivik.response;

import com.jalrivik.model.AreaBean;

import java.util.List;

public class ResAreaList extends ResponseBase {
    List<AreaBean> content;

    public List<AreaBean> getContent() {
        return content;
    }

    public void setContent(List<AreaBean> content) {
        this.content = content;
    }

}
