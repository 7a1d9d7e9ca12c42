/*
 * Holds the same status fields as FollowingIdOther02Bean, but each result carries only a personId
 * with an int type and count. These three fields share their names with fields of
 * FollowingIdBean's CaptureBean.
 */
package com.jalrivik.model;

import java.io.Serializable;
import java.util.List;

public class FollowingIdOtherBean implements Serializable {
    
    public double           current;
    public int                 total;
    public long                expire;
    public double              progress;
    public boolean             foundTheFace;
    public String              id;
    public List<ResultBean>    result;
    
    
    public static class ResultBean implements Serializable {
        
        public String personId;
        public int    type;
        public int    count;
    }
}
