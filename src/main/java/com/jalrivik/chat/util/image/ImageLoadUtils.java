package com.jalrivik.chat.util.image;

import android.os.Build;

/**
 * Platform checks of the thumbnail loader.
 */
public class ImageLoadUtils {

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /** Loading may pause during a fling (HONEYCOMB and later). */
    public static boolean isPlatformSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
