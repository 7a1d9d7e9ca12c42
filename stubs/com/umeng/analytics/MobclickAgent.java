// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): not served; there is no
// analytics service here, so the calls the app makes report nothing.
package com.umeng.analytics;

public class MobclickAgent {

    /** Ends the analytics profile of the signed-in user; nothing is kept to end here. */
    public static void onProfileSignOff() {
    }
}
