package com.jalrivik.response;

import com.jalrivik.model.NoticeBean;
import java.util.List;

public class ResNoticeList extends ResponseBase {

    private List<NoticeBean> notices;

    public ResNoticeList() {
    }

    public void setNotices(List<NoticeBean> notices) {
        this.notices = notices;
    }
}
