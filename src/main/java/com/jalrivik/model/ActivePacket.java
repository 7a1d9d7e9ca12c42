package com.jalrivik.model;

public class ActivePacket {

    private String connectId;
    private int pwdVersion;
    private String devVersion;
    private String timestampHex;
    private int ivetify;
    private int openNum;
    private int bTsize;
    private String bTName;
    private String uniqueCode;
    private String headCode;
    private String sframeType;

    public ActivePacket() {
    }

    public ActivePacket(int ivetify, int openNum, int bTsize, String bTName, String uniqueCode) {
        this.ivetify = ivetify;
        this.openNum = openNum;
        this.bTsize = bTsize;
        this.bTName = bTName;
        this.uniqueCode = uniqueCode;
    }

    public ActivePacket(String headCode, String uniqueCode, String sframeType) {
        this.headCode = headCode;
        this.uniqueCode = uniqueCode;
        this.sframeType = sframeType;
    }

    public String getConnectId() {
        return connectId;
    }

    public int getPwdVersion() {
        return pwdVersion;
    }

    public String getDevVersion() {
        return devVersion;
    }

    public String getTimestampHex() {
        return timestampHex;
    }
}
