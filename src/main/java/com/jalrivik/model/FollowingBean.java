package com.jalrivik.model;

public class FollowingBean {

    /**
     * id : 1536967554f4BM
     * total : 0
     * current : 0
     * result : null
     * expire : 1536970334243
     * progress : 0.0
     * foundTheFace : false
     */

    public String id;
    public int total;
    public int current;
    public Object result;
    /**
     * A long is needed because the sample's 13-digit expire value exceeds int range.
     */
    public long expire;
    public double progress;
    public boolean foundTheFace;
}
