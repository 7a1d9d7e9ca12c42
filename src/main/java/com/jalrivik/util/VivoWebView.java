/*
 * A WebView whose constructors all pass their context through getFixedContext. On API 21 and 22
 * only, that method replaces the context with a configuration context built from a default
 * Configuration. On every other version, the caller's context is used unchanged.
 */
package com.jalrivik.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 在 Android 5.0/5.1 上使用新的配置 Context 创建的 WebView
 */
public class VivoWebView extends WebView {
    public VivoWebView(Context context) {
        super(getFixedContext(context));
    }

    public VivoWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public VivoWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    private static Context getFixedContext(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)
            return context.createConfigurationContext(new Configuration());
        return context;
    }
}
