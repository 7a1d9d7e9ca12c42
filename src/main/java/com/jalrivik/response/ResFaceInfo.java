/*
 * Response holding a single FaceInfoBean as content rather than a list; null until set.
 */
package com.jalrivik.response;

import com.jalrivik.model.FaceInfoBean;

public class ResFaceInfo extends ResponseBase {
    FaceInfoBean content;

    public FaceInfoBean getContent() {
        return content;
    }

    public void setContent(FaceInfoBean content) {
        this.content = content;
    }
}
