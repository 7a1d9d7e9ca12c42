package com.jalrivik.response;

public class ResCreateGroup extends ResponseBase {

    private String groupId;

    public ResCreateGroup() {
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
