/*
 * Plain holder for one face record: image, creation time, capture count, quality and confidence, a
 * stranger flag and identity. Several fields are typed Object, so their type is left open.
 */
package com.jalrivik.model;

public class FollowingImageBean {
    
    public int           quality;
    public Object        locationList;
    public String        face;
    public String        createTime;
    public int           captureCount;
    public Object        nday;
    public boolean       stranger;
    public Object        name;
    public Object        cert;
    public String        identity;
    public int           confidence;
    public Object        phone;
    public Object        compareList;
    public Object        ndayCaptureCount;
}
