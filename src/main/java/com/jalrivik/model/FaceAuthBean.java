/*
 * Plain holder for one user's face-related status: string identity fields, certstatus kept as a
 * String, a photo URL, two int codes for face state and whether face use is on, and a reason text.
 * It has no constructor of its own and, unlike FaceBean, is not Serializable.
 */
package com.jalrivik.model;

public class FaceAuthBean {
    String userId;
    String username;
    String certstatus;
    String photourl;
    String usertype;
    String truename;
    /**
     * Both int codes default to 0 before any setter runs, which is the first value listed for
     * each.
     */
    int   facestate;  //0:未开启，1：审核中，2：审核失败，3：使用中
    int   isopenface;  //0:未开启，1：开启
    /**
     * Free text returned by getReason; nothing here ties it to a particular facestate value.
     */
    String  reason;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCertstatus() {
        return certstatus;
    }

    public void setCertstatus(String certstatus) {
        this.certstatus = certstatus;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public int getFacestate() {
        return facestate;
    }

    public void setFacestate(int facestate) {
        this.facestate = facestate;
    }

    public int getIsopenface() {
        return isopenface;
    }

    public void setIsopenface(int isopenface) {
        this.isopenface = isopenface;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
