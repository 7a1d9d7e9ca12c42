/*
 * Response holding a list of RecordImgBean under recordImgBeen instead of content, alongside the
 * inherited status and message.
 */
package com.jalrivik.response;

import com.jalrivik.model.RecordImgBean;

import java.util.List;

public class ResRecordImgList extends ResponseBase {
    List<RecordImgBean> recordImgBeen;

    public List<RecordImgBean> getRecordImgBeen() {
        return recordImgBeen;
    }

    public void setRecordImgBeen(List<RecordImgBean> recordImgBeen) {
        this.recordImgBeen = recordImgBeen;
    }
}
