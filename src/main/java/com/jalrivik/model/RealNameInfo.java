package com.jalrivik.model;

public class RealNameInfo {

    private String cardno;
    private String truename;
    private String cardurl1;
    private String cardurl2;
    private String cardurl3;
    private String certreqtime;
    private String certaprtime;
    private int certstatus;

    public RealNameInfo() {
    }

    public RealNameInfo(String cardno, String truename, String cardurl1, String cardurl2, String cardurl3, String certreqtime, String certaprtime, int certstatus) {
        this.cardno = cardno;
        this.truename = truename;
        this.cardurl1 = cardurl1;
        this.cardurl2 = cardurl2;
        this.cardurl3 = cardurl3;
        this.certreqtime = certreqtime;
        this.certaprtime = certaprtime;
        this.certstatus = certstatus;
    }
}
