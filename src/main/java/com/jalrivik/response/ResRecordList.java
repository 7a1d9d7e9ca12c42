/*
 * Response holding a list of RecordPepBean as content, alongside the status, message and JSON from
 * ResponseBase.
 */
package com.jalrivik.response;

import com.jalrivik.model.RecordPepBean;

import java.util.List;

public class ResRecordList extends ResponseBase {
    List<RecordPepBean> content;

    public List<RecordPepBean> getContent() {
        return content;
    }

    public void setContent(List<RecordPepBean> content) {
        this.content = content;
    }
}
