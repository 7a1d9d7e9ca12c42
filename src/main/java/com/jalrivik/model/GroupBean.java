package com.jalrivik.model;

public class GroupBean {

    private String id;
    private String groupname;
    private String groupdesc;
    private String[] groupMembers;

    public GroupBean() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public void setGroupdesc(String groupdesc) {
        this.groupdesc = groupdesc;
    }

    public void setGroupMembers(String[] groupMembers) {
        this.groupMembers = groupMembers;
    }
}
