/*
 * Builds random ID strings by cutting a prefix off a freshly generated UUID string.
 */
package com.jalrivik.util;

import java.util.UUID;

public class UUIDUtil {

    // 随机ID长度.
    private static final int ID_LENGTH = 12;

    /**
     * 获取UUID，去掉前15个字符。
     *
     * @return 随机的UUID.
     */
    public static String getID() {
        String imei0 =UUID.randomUUID().toString().substring(15);
        String imei =UUID.randomUUID().toString();
        LogUtil.i("UUIDUtil" , " imei01="+imei0+"  imei_all="+imei );
        return UUID.randomUUID().toString().substring(15);
    }

    /**
     * 获得UUID值,去掉前 countPerUUID * 2 个字符。
     *
     * @param countPerUUID 去掉的字符数的一半。
     * @return 截取后的UUID.
     */
    public static String getID(int countPerUUID) {
        // A UUID string has 36 characters, so 4 drops 8 and leaves 28. Values above 18, or below
        // 0, throw.
        return UUID.randomUUID().toString().substring(countPerUUID * 2);
    }
}
