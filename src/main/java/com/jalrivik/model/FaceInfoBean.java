/*
 * Plain, non-Serializable holder for one face-find result: its id, the estate, building and room
 * it points to, real-name fields, a photo path, confirmation status, type and time, and two
 * key-related fields. Each field has a plain getter and setter that store values unchanged.
 */
package com.jalrivik.model;

public class FaceInfoBean {

    /**
     * facefind_id : fd751cd16cd
     * lockpackage_id : 970740755a1
     * floor_name : 1-1
     * room_id : 7463283db4a
     * room_name : 111
     * livename : null
     * livemobile : null
     * remark : null
     * photo_url : facefind/72ab7bd76f7.jpg
     * confirm_status : 0
     * confirm_time : null
     * confirm_type : 1
     */
    String facefind_id;

    //房间Id
    String   lockpackage_id;

    String  lockpackage_name;  //小区
    String  floor_name;   //楼幢
    String  room_id; //房间Id
    String  room_name;  //房间号

    String   livename; //   实名认证名称
    String   livemobile;  //  实名认证手机号
    String   remark;    //   实名认证备注信息

    /**
     * Holds the path exactly as set, which can be relative like the sample above; nothing here
     * joins it to a host.
     */
    String  photo_url;/*图片地址*/

    /**
     * The int defaults to 0, the unconfirmed code, until setConfirm_status runs.
     */
    int   confirm_status;   //1:确认，2：否认,0:未确认
    /**
     * A String, so it can be null as in the sample, whereas FaceBean stores its confirmtime as an
     * int.
     */
    String   confirm_time;   //确认时间
    /**
     * Defaults to 0 like confirm_status; nothing here checks that type and status agree.
     */
    int      confirm_type;   //0:自动线索 1：人工确认线索

    // 临时钥匙(不能制刻)  invalid_key  为 0  展示临时  1  为 钥匙无效
    String    livetype;


    //钥匙归属 0：住户  1：员工， ，；
    int     keytype;





    public String getFacefind_id() {
        return facefind_id;
    }

    public void setFacefind_id(String facefind_id) {
        this.facefind_id = facefind_id;
    }

    public String getLockpackage_id() {
        return lockpackage_id;
    }

    public void setLockpackage_id(String lockpackage_id) {
        this.lockpackage_id = lockpackage_id;
    }

    /**
     * lockpackage_name, floor_name and room_name are set apart from the ids and can be filled
     * without them.
     */
    public String getLockpackage_name() {
        return lockpackage_name;
    }

    public void setLockpackage_name(String lockpackage_name) {
        this.lockpackage_name = lockpackage_name;
    }

    public String getFloor_name() {
        return floor_name;
    }

    public void setFloor_name(String floor_name) {
        this.floor_name = floor_name;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getLivename() {
        return livename;
    }

    public void setLivename(String livename) {
        this.livename = livename;
    }

    public String getLivemobile() {
        return livemobile;
    }

    public void setLivemobile(String livemobile) {
        this.livemobile = livemobile;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public int getConfirm_status() {
        return confirm_status;
    }

    public void setConfirm_status(int confirm_status) {
        this.confirm_status = confirm_status;
    }

    public String getConfirm_time() {
        return confirm_time;
    }

    public void setConfirm_time(String confirm_time) {
        this.confirm_time = confirm_time;
    }

    public int getConfirm_type() {
        return confirm_type;
    }

    public void setConfirm_type(int confirm_type) {
        this.confirm_type = confirm_type;
    }

    /**
     * livetype is a String here, not an int as in FaceClueBean, so the 0 and 1 values described
     * for it compare as text.
     */
    public String getLivetype() {
        return livetype;
    }

    public void setLivetype(String livetype) {
        this.livetype = livetype;
    }

    /**
     * keytype is an int that reads 0 until set.
     */
    public int getKeytype() {
        return keytype;
    }

    public void setKeytype(int keytype) {
        this.keytype = keytype;
    }
}
