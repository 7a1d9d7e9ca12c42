package com.jalrivik.util;

import com.jalrivik.model.AuthInfoBean;

/**
 * Rules of a key (lock grant) that the home list and its rows share.
 */
public class LockgrantUtil {

    /** True when the key is to be paid: not paid yet (ispay 0) or its paid time is over. */
    public static boolean isPay(AuthInfoBean authInfo) {
        return authInfo.getIspay() == 0 || authInfo.getLimittime() < (int) (System.currentTimeMillis() / 1000);
    }

    /** Seconds left until the key's vaildTime; 0 or less when it has run out. */
    public static int vaildTime(AuthInfoBean authInfo) {
        return DateUtil.parseDateTimeToTimestamp(authInfo.getVaildTime()) - (int) (System.currentTimeMillis() / 1000);
    }
}
