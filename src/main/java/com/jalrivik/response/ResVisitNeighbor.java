package com.jalrivik.response;

public class ResVisitNeighbor extends ResponseBase {

    private String groupid;
    private String groupname;

    public ResVisitNeighbor() {
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }
}
