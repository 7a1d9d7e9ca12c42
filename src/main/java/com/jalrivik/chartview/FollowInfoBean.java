package com.jalrivik.chartview;

public class FollowInfoBean {

    private String retime;
    private String redate;

    public FollowInfoBean() {
    }

    public String getRetime() {
        return retime;
    }

    public void setRetime(String retime) {
        this.retime = retime;
    }

    public String getRedate() {
        return redate;
    }

    public void setRedate(String redate) {
        this.redate = redate;
    }
}
