/*
 * Response holding a list of FaceClueBean as content, alongside the status, message and JSON from
 * ResponseBase.
 */
package com.jalrivik.response;

import com.jalrivik.model.FaceClueBean;

import java.util.List;

public class ResFaceClueList extends ResponseBase {
    List<FaceClueBean> content;

    public List<FaceClueBean> getContent() {
        return content;
    }

    public void setContent(List<FaceClueBean> content) {
        this.content = content;
    }
}
