package com.jalrivik.model;

public class ActivePacket {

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

    /**
     * The base-info packet has the layout BLEParams.getBLEVersion reads into VersionBean: the first
     * word is the lock clock in hex seconds, which also serves as the connect id.
     */
    public String getConnectId() {
        return uniqueCode;
    }

    public long getPwdVersion() {
        return openNum;
    }

    public String getDevVersion() {
        return bTName;
    }

    public String getTimestampHex() {
        return uniqueCode;
    }
}
