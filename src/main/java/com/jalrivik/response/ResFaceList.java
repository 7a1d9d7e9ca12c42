/*
 * Response holding a list of FaceBean as content; content stays null until setContent is called.
 */
package com.jalrivik.response;

import com.jalrivik.model.FaceBean;

import java.util.List;

public class ResFaceList extends ResponseBase {
    List<FaceBean> content;

    public List<FaceBean> getContent() {
        return content;
    }

    public void setContent(List<FaceBean> content) {
        this.content = content;
    }
}
