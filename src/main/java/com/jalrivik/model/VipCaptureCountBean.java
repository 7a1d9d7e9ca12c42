/*
 * Holds one response whose capture fields are typed Object, so Gson fills each with whatever JSON
 * value arrives (a number 3 becomes the Double 3.0); only orgName and times are strings.
 */
package com.jalrivik.model;

public class VipCaptureCountBean {

    public Object captureAddress;
    public Object idNo;
    public Object facePicture;
    public Object captureTime;
    public Object backgroundPicture;
    public Object personId;
    public Object faceQuality;
    public Object captureId;
    public Object phone;
    public Object personName;
    public Object sex;
    public Object confidence;
    public Object archiveFace;
    public String orgName;
    public String times;
}
