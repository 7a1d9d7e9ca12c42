// Stand-in for the Tencent GDT ad SDK: one native ad. This stand-in never serves one, so nothing
// implements it; it is the type the app's ad code is written against.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface NativeUnifiedADData {
    Map<String, String> ext = new HashMap<>();

    String getTitle();

    String getImgUrl();

    int getAdPatternType();

    boolean isSkippable();

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
            List<View> clickableViews, List<View> customClickableViews);

    void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener);

    void setNativeAdEventListener(NativeADEventListener listener);

    void resume();

    void destroy();
}
