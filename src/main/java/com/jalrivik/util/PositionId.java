package com.jalrivik.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qq.e.ads.cfg.VideoOption;

/**
 * How the home screen's native video ads play, from the starting intent's extras
 * ("none_option", "auto_play_policy", "auto_play_muted"); the defaults when it has none.
 */
public class PositionId {

    /** null when the intent asks for no option ("none_option"). */
    public static VideoOption getVideoOption(Intent intent) {
        if (intent == null) {
            return new VideoOption.Builder().build();
        }
        if (intent.getBooleanExtra("none_option", false)) {
            return null;
        }
        return new VideoOption.Builder()
                .setAutoPlayPolicy(intent.getIntExtra("auto_play_policy", VideoOption.AutoPlayPolicy.WIFI))
                .setAutoPlayMuted(intent.getBooleanExtra("auto_play_muted", true))
                .build();
    }

    /** AUTO when videos play by themselves here (always, or on Wi-Fi while on Wi-Fi), else MANUAL. */
    public static int getVideoPlayPolicy(Intent intent, Context context) {
        int policy = intent == null ? VideoOption.AutoPlayPolicy.WIFI
                : intent.getIntExtra("auto_play_policy", VideoOption.AutoPlayPolicy.WIFI);
        if (policy == VideoOption.AutoPlayPolicy.ALWAYS) {
            return VideoOption.VideoPlayPolicy.AUTO;
        }
        if (policy == VideoOption.AutoPlayPolicy.WIFI) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
                return VideoOption.VideoPlayPolicy.AUTO;
            }
        }
        return VideoOption.VideoPlayPolicy.MANUAL;
    }
}
