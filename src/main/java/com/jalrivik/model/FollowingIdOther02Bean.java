/*
 * Holds the same status fields as FollowingIdBean (current, total, expire, progress, foundTheFace,
 * id). Here each result is one flat capture record with device ids, picture fields and times, not
 * a person with nested captures. Fields typed Object accept a value of any type.
 */
package com.jalrivik.model;

import java.io.Serializable;
import java.util.List;

public class FollowingIdOther02Bean implements Serializable {
    
    /**
     * Declared double here but int in FollowingIdBean, so a fractional value is kept.
     */
    public double              current;
    public int                 total;
    public long                expire;
    public double              progress;
    public boolean             foundTheFace;
    public String              id;
    public List<ResultBean>    result;
    
    
    public static class ResultBean implements Serializable {
        
        public Object id;
        public String captureTime;
        public Object captureCount;
        public String deviceId;
        public Object bodyPicture;
        public int    personType;
        public Object faceQuality;
        public Object facePosition;
        public Object confidence;
        public Object faceId;
        public Object dr;
        public String personId;
        public Object featureType;
        public Object featureValue;
        public String devId;
        public String facePicture;
        public String backgroundPicture;
        public String sendTime;
    }
}
