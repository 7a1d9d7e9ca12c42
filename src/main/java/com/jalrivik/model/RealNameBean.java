/*
 * Serializable data holder for one real-name verification record: card number, names, three image
 * URLs, request and approval times, a status code and optional document details. Four constructors
 * fill different subsets of the fields, leaving the rest null or, for certstatus, 0, and plain
 * getters and setters give read and write access to each field.
 */
package com.jalrivik.model;

import java.io.Serializable;

public class RealNameBean implements Serializable {
    /**
     * Leaves every field null and certstatus at 0; fields are then filled through the setters.
     */
    public RealNameBean() {
    }

    /**
     * Sets nationality, address and issuing authority along with the common fields; the signeff
     * argument is stored in validdate because no separate field exists for it, and certtype,
     * surnameen, country and localtel stay null.
     */
    public RealNameBean(String cardno, String truename, String cardurl1, String cardurl2, String cardurl3, String certreqtime, String certaprtime, int certstatus, String nationality, String certsex, String birthdate, String peraddress, String signorg, String signeff) {
        this.cardno = cardno;
        this.truename = truename;
        this.cardurl1 = cardurl1;
        this.cardurl2 = cardurl2;
        this.cardurl3 = cardurl3;
        this.certreqtime = certreqtime;
        this.certaprtime = certaprtime;
        this.certstatus = certstatus;
        this.nationality = nationality;
        this.certsex = certsex;
        this.birthdate = birthdate;
        this.peraddress = peraddress;
        this.signorg = signorg;
        this.validdate = signeff;
    }

    /**
     * Summary form: only the card, name, image, time and status fields are set, and every detail
     * field stays null.
     */
    public RealNameBean(String cardno, String truename, String cardurl1, String cardurl2, String cardurl3, String certreqtime, String certaprtime, int certstatus) {
        this.cardno = cardno;
        this.truename = truename;
        this.cardurl1 = cardurl1;
        this.cardurl2 = cardurl2;
        this.cardurl3 = cardurl3;
        this.certreqtime = certreqtime;
        this.certaprtime = certaprtime;
        this.certstatus = certstatus;
    }

    /**
     * Sets certtype, surnameen, country and localtel instead of nationality, address and issuing
     * authority; the Country argument goes into the lowercase country field.
     */
    public RealNameBean(String cardno, String truename, String cardurl1, String cardurl2, String cardurl3, String certreqtime, String certaprtime, int certstatus, String certtype, String surnameen, String Country, String birthdate, String certsex, String validdate,  String localtel) {
        this.cardno = cardno;
        this.truename = truename;
        this.cardurl1 = cardurl1;
        this.cardurl2 = cardurl2;
        this.cardurl3 = cardurl3;
        this.certreqtime = certreqtime;
        this.certaprtime = certaprtime;
        this.certstatus = certstatus;
        this.certtype = certtype;
        this.surnameen = surnameen;
        this.country = Country;
        this.birthdate = birthdate;
        this.certsex = certsex;
        this.validdate = validdate;
        this.localtel = localtel;
    }


    /**
     * Same details as the previous constructor but without times and status, so certreqtime and
     * certaprtime stay null and certstatus stays 0, which is none of the codes listed for that
     * field.
     */
    public RealNameBean(String cardno, String truename, String cardurl1, String cardurl2, String cardurl3, String certtype, String surnameen, String Country, String birthdate, String certsex, String validdate, String localtel) {
        this.cardno = cardno;
        this.truename = truename;
        this.cardurl1 = cardurl1;
        this.cardurl2 = cardurl2;
        this.cardurl3 = cardurl3;
        this.certtype = certtype;
        this.surnameen = surnameen;
        this.country = Country;
        this.birthdate = birthdate;
        this.certsex = certsex;
        this.validdate = validdate;
        this.localtel = localtel;
    }

    /**
     * Fields are package-private, so code in com.jalrivik.model can read them without the
     * getters.
     */
    String cardno;//证件号码
    String truename;//真实姓名
    String cardurl1;//证件图片正面
    String cardurl2;//证件图片反面
    String cardurl3;//证件人相图片
    String certreqtime;//申请时间
    String certaprtime;//审批时间
    int certstatus;//-1表示未提交，1表示待审批，2表示已通过，3表示未通过
    String nationality;//民族
    String certsex;//性别
    String birthdate;//生日
    String peraddress;//地址
    String signorg;//签发机关
    String validdate;//有效期限 eg.2021/09/10 至 2041/09/10
    String certtype;//证件类型——-1:身份证 -2:港澳通行证 -3:台湾通行证 -4:中国护照 -5:外国护照
    String surnameen;//姓名(英文)
    String country;//国家
    String localtel;//指定电话

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getCardurl1() {
        return cardurl1;
    }

    public void setCardurl1(String cardurl1) {
        this.cardurl1 = cardurl1;
    }

    public String getCardurl2() {
        return cardurl2;
    }

    public void setCardurl2(String cardurl2) {
        this.cardurl2 = cardurl2;
    }

    public String getCardurl3() {
        return cardurl3;
    }

    public void setCardurl3(String cardurl3) {
        this.cardurl3 = cardurl3;
    }

    public String getCertreqtime() {
        return certreqtime;
    }

    public void setCertreqtime(String certreqtime) {
        this.certreqtime = certreqtime;
    }

    public String getCertaprtime() {
        return certaprtime;
    }

    public void setCertaprtime(String caertaprtime) {
        this.certaprtime = caertaprtime;
    }

    /**
     * Returns 0 when neither a status-taking constructor nor the setter has set a value.
     */
    public int getCertstatus() {
        return certstatus;
    }

    public void setCertstatus(int certstatus) {
        this.certstatus = certstatus;
    }

    public String getCerttype() {
        return certtype;
    }

    public void setCerttype(String certtype) {
        this.certtype = certtype;
    }

    public String getSurnameen() {
        return surnameen;
    }

    public void setSurnameen(String surnameen) {
        this.surnameen = surnameen;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getCertsex() {
        return certsex;
    }

    public void setCertsex(String certsex) {
        this.certsex = certsex;
    }

    public String getValiddate() {
        return validdate;
    }

    /**
     * This field also holds the value passed as signeff to the fourteen-argument constructor.
     */
    public void setValiddate(String validdate) {
        this.validdate = validdate;
    }

    public String getLocaltel() {
        return localtel;
    }

    public void setLocaltel(String localtel) {
        this.localtel = localtel;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getPeraddress() {
        return peraddress;
    }

    public void setPeraddress(String peraddress) {
        this.peraddress = peraddress;
    }

    public String getSignorg() {
        return signorg;
    }

    public void setSignorg(String signorg) {
        this.signorg = signorg;
    }
}
