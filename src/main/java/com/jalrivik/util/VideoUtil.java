/*
 * Holds three public, non-final static strings labelled as app IDs.
 */
package com.jalrivik.util;

public class VideoUtil {
    public static  String haik="YOUR_HAIK_APP_ID";//海康威视
    public static  String dah="YOUR_DAH_APP_ID";//大华
    public static  String  lif="YOUR_LIF_APP_ID";//乐菲

}
