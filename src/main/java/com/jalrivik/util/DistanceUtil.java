/*
 * Formats a distance in metres as display text.
 */
package com.jalrivik.util;

/**
 * 距离格式化工具
 */
public class DistanceUtil {

    public static String distanceToMOrKm(double distance){
        // -1 marks an unknown distance; below 1000 m the value is truncated, so 999.9 shows as
        // 999m.
        if(distance==-1)
            return  "未知";
        if(distance<1000){
            return  (int) distance+"m";
        }
        else if(distance<1.0E7){

            // 12345 m gives 12 and 345/10, so "12.34km"; 1050 m gives "1.05km".
            int hundredths = (int) (distance % 1000) / 10;
            return (int)  (distance/1000) + (hundredths < 10 ? ".0" : ".") + hundredths + "km";
        }
        else{
            return  ">1000km";
        }
    }
}
