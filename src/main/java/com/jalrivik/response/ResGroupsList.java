package com.jalrivik.response;

import com.jalrivik.model.GroupBean;
import java.util.List;

public class ResGroupsList extends ResponseBase {

    private List<GroupBean> groups;

    public ResGroupsList() {
    }

    public void setGroups(List<GroupBean> groups) {
        this.groups = groups;
    }
}
