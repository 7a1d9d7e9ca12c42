/*
 * Serializable holder for one person's entry: string ids, name, mobile and certification fields,
 * int status and time values, an int add_type code, and one nested CardBean. It has only the
 * implicit no-arg constructor, so every field starts null or 0 until its setter runs.
 */
package com.jalrivik.model;

import java.io.Serializable;

public class ECManageBean implements Serializable {
    String auth_user_id;
    String user_relation;
    String truename;
    String mobile;
    String certtype;
    /**
     * An int here, while FaceAuthBean keeps its certstatus as a String.
     */
    int certstatus;
    int createtime;

    int add_type;   //1:钥匙  2：app

    //ec绑定的卡数据
    CardBean cardBean;

    public String getAuth_user_id() {
        return auth_user_id;
    }

    public void setAuth_user_id(String auth_user_id) {
        this.auth_user_id = auth_user_id;
    }

    public int getCreatetime() {
        return createtime;
    }

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getCertstatus() {
        return certstatus;
    }

    public void setCertstatus(int certstatus) {
        this.certstatus = certstatus;
    }

    public String getUser_relation() {
        return user_relation;
    }

    public void setUser_relation(String user_relation) {
        this.user_relation = user_relation;
    }

    public String getCerttype() {
        return certtype;
    }

    public void setCerttype(String certtype) {
        this.certtype = certtype;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public int getAdd_type() {
        return add_type;
    }

    public void setAdd_type(int add_type) {
        this.add_type = add_type;
    }

    public CardBean getCardBean() {
        return cardBean;
    }

    /**
     * Holds a single CardBean reference rather than a list as ECBean does; a CardBean that is not
     * Serializable makes serializing this bean fail.
     */
    public void setCardBean(CardBean cardBean) {
        this.cardBean = cardBean;
    }
}
