package com.jalrivik.model;

public class QueryConfig {

    private int startTime;
    private int finishTime;
    private int openType;
    private String step;
    private String mac;
    private String rssi;
    private String devVersion;
    private String pwdVersion;
    private String connectId;
    private int lockLog;
    private int icLog;
    private int ecNum;
    private String lockgrantId;
    private int cardType;
    private int status;
    private int lockStatus;
    private int timeDelay;
    private String pwd;

    public QueryConfig() {
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setFinishTime(int finishTime) {
        this.finishTime = finishTime;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public void setDevVersion(String devVersion) {
        this.devVersion = devVersion;
    }

    public void setPwdVersion(String pwdVersion) {
        this.pwdVersion = pwdVersion;
    }

    public void setConnectId(String connectId) {
        this.connectId = connectId;
    }

    public void setLockLog(int lockLog) {
        this.lockLog = lockLog;
    }

    public void setIcLog(int icLog) {
        this.icLog = icLog;
    }

    public void setEcNum(int ecNum) {
        this.ecNum = ecNum;
    }

    public void setLockgrantId(String lockgrantId) {
        this.lockgrantId = lockgrantId;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public void setTimeDelay(int timeDelay) {
        this.timeDelay = timeDelay;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
