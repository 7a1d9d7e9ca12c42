/*
 * Serializable record for one face photo: its id, owning org, image location and creation time,
 * clue counters, and the name, mobile, room and tag recorded when the photo is confirmed. Every
 * field is package-private with a matching getter and setter, and none of them validates or
 * converts input, so the int codes hold whatever the caller passes.
 */
package com.jalrivik.model;

import java.io.Serializable;

public class FaceBean implements Serializable {
    String  photoid;
    String   orgId;
    String   photourl;
    /**
     * The times here (createtime, givecluetime, confirmtime) are ints, whereas FaceInfoBean
     * carries its confirm time as a String.
     */
    int      createtime;
    int      phototype;  /*0  人脸抓拍  1 人脸上传*/
    /**
     * A count kept apart from the isgiveclue flag below; no code here keeps the two in step.
     */
    int      cluecount;
    //    0：没有赠送过   1 赠送过
    int      isgiveclue;
    //  相片赠送时间
    int       givecluetime;

    /**
     * The confirm_ fields are filled only through their setters, so a bean that was never
     * confirmed keeps them null.
     */
    String     confirm_name;
    String     confirm_mobile;

    String     confirm_lockpackageid;
    String     confirm_roomid;
    String     confirm_livetag;

    //    人脸线索使用类型 0表示长期 1表示临时
    String      livetype;

    /*线索回复日期*/
    int    confirmtime;


    //工号
    String  photo_no="";




    /*0无 1疑似 2确认*/
     int confirmstatus;/*是否被确认*/

     /*确认类型 0 自动 1 人工  1图片*/
     int  confirmtype;

     //钥匙归属 0：住户  1：员工， ，；
     int  keytype;



    public String getPhotoid() {
        return photoid;
    }

    public void setPhotoid(String photoid) {
        this.photoid = photoid;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public int getCreatetime() {
        return createtime;
    }

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public int getPhototype() {
        return phototype;
    }

    public void setPhototype(int phototype) {
        this.phototype = phototype;
    }

    public int getCluecount() {
        return cluecount;
    }

    public void setCluecount(int cluecount) {
        this.cluecount = cluecount;
    }

    public int getIsgiveclue() {
        return isgiveclue;
    }

    public void setIsgiveclue(int isgiveclue) {
        this.isgiveclue = isgiveclue;
    }

    public int getGivecluetime() {
        return givecluetime;
    }

    public void setGivecluetime(int givecluetime) {
        this.givecluetime = givecluetime;
    }

    /**
     * confirmstatus and confirmtype both start at 0, the first code listed for each.
     */
    public int getConfirmstatus() {
        return confirmstatus;
    }

    public void setConfirmstatus(int confirmstatus) {
        this.confirmstatus = confirmstatus;
    }

    public int getConfirmtime() {
        return confirmtime;
    }

    public void setConfirmtime(int confirmtime) {
        this.confirmtime = confirmtime;
    }

    public int getConfirmtype() {
        return confirmtype;
    }

    public void setConfirmtype(int confirmtype) {
        this.confirmtype = confirmtype;
    }

    /**
     * Returns an empty string rather than null until setPhoto_no is called, because the field
     * starts as ""; passing null to the setter removes that guarantee.
     */
    public String getPhoto_no() {
        return photo_no;
    }

    public void setPhoto_no(String photo_no) {
        this.photo_no = photo_no;
    }

    /**
     * livetype is a String here but an int in FaceClueBean, so copying values between the two
     * needs a conversion.
     */
    public String getLivetype() {
        return livetype;
    }

    public void setLivetype(String livetype) {
        this.livetype = livetype;
    }

    public int getKeytype() {
        return keytype;
    }

    public void setKeytype(int keytype) {
        this.keytype = keytype;
    }

    public String getConfirm_livetag() {
        return confirm_livetag;
    }

    public void setConfirm_livetag(String confirm_livetag) {
        this.confirm_livetag = confirm_livetag;
    }

    public String getConfirm_name() {
        return confirm_name;
    }

    public void setConfirm_name(String confirm_name) {
        this.confirm_name = confirm_name;
    }

    public String getConfirm_mobile() {
        return confirm_mobile;
    }

    public void setConfirm_mobile(String confirm_mobile) {
        this.confirm_mobile = confirm_mobile;
    }

    public String getConfirm_lockpackageid() {
        return confirm_lockpackageid;
    }

    public void setConfirm_lockpackageid(String confirm_lockpackageid) {
        this.confirm_lockpackageid = confirm_lockpackageid;
    }

    public String getConfirm_roomid() {
        return confirm_roomid;
    }

    public void setConfirm_roomid(String confirm_roomid) {
        this.confirm_roomid = confirm_roomid;
    }
}
