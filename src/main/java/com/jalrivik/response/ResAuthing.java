/*
 * Response holding a single CSBean as content rather than a list; it is null until set.
 */
package com.jalrivik.response;

import com.jalrivik.model.CSBean;

public class ResAuthing extends ResponseBase {
    CSBean content;

    public CSBean getContent() {
        return content;
    }

    public void setContent(CSBean content) {
        this.content = content;
    }
}
