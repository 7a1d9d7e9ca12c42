/*
 * Estimates distance from RSSI with a log-distance path-loss model.
 */
package com.jalrivik.util;

public class RssiUtil {
    private final static double A_Value = 50;// 1米处的RSSI绝对值
    private final static double n_Value = 2.5;// 环境因子

    // 根据RSSI获取距离
    public static double getDistance(int rssi) {
        // rssi -75 gives 10^((75-50)/25) = 10.
        return Math.pow(10, ((Math.abs(rssi) - A_Value) / (10 * n_Value)));
    }

}
