// Stand-in for the Tencent GDT ad SDK: native ad requests. There is no ad service: every request is
// answered "no ad" through the listener's onNoAD, on the main thread, so the caller's flow goes on.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.NoAd;

public class NativeUnifiedAD {
    private final NativeADUnifiedListener listener;
    private final String posId;
    private String vastClassName;
    private int videoPlayPolicy;
    private int videoADContainerRender;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        NoAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(NoAd.error());
                }
            }
        });
    }

    public void setVastClassName(String className) {
        vastClassName = className;
    }

    public void setVideoPlayPolicy(int policy) {
        videoPlayPolicy = policy;
    }

    public void setVideoADContainerRender(int render) {
        videoADContainerRender = render;
    }
}
