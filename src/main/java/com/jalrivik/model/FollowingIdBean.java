/*
 * Holds one search-status reply: progress counters, an expiry and an id, plus a list of matched
 * persons, each with its own list of captures. CaptureBean.arraysList reorders a capture list in
 * place. getLongTime fills a capture's mytime once from its captureTime text, using one formatter
 * shared by all calls. The static formatter belongs to the class, not to any instance, so Java
 * serialization never writes it out.
 */
package com.jalrivik.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FollowingIdBean implements Serializable {
    
    public int             current;
    public int             total;
    public long            expire;
    public boolean         foundTheFace;
    public double          progress;
    public String          id;
    public List<ResultBean> result;
    
    public static class ResultBean implements Serializable {
        
        public Object              face;
        public Object              age;
        public Object              sex;
        public Object              type;
        public Object              certType;
        public Object              certNumber;
        public String              personId;
        public String              personName;
        public List<CaptureBean>   capture;

        public static class CaptureBean implements Serializable {
            
            public int    id;
            public String captureTime;
            public String body;
            public String facePicture;
            public String backgroundPicture;
            public String face;
            public double lng;
            public double lat;
            public String address;
            public String personId;
            public int    count;
            public int    type;
            public long   mytime;
            
            // Sorts by capture time, newest first.
            public static void arraysList(List<CaptureBean> list) {
                // Sorts the given list in place and returns nothing; Collections.sort is stable,
                // so captures with equal captureTime keep their earlier relative order.
                Collections.sort(list, new Comparator<CaptureBean>() {
                    @Override
                    public int compare(CaptureBean o1, CaptureBean o2) {
                        // Swapping o1 and o2 reverses String order. The comparison is character by
                        // character, so it follows real time only while every captureTime shares
                        // one fixed-width, zero-padded layout such as the pattern below.
                        return o2.captureTime.compareTo(o1.captureTime);
                    }
                });
            }
        }
    }
    
    /**
     * Shared by every getLongTime call; parse reads the text in the JVM default time zone.
     */
    private static SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    // Parses captureTime once into mytime; Long.MIN_VALUE marks an unparsable time.
    public static void getLongTime(FollowingIdBean.ResultBean.CaptureBean captureBean){
       
    	// Zero means not yet converted; any earlier result, including the failure marker, is kept
    	// and parsing is skipped.
    	if (captureBean.mytime != 0)return;
        try {

            captureBean.mytime= sdf.parse(captureBean.captureTime).getTime();
            
        }catch (Exception e){
            
            // Long.MIN_VALUE is nonzero, so the check above also stops later calls from parsing a
            // bad time again.
            captureBean.mytime=Long.MIN_VALUE;
        }
    };
}
