// Stand-in for the Tencent GDT ad SDK: a splash ad. There is no ad service: every fetch is answered
// "no ad" through the listener's onNoAD, on the main thread, so the caller goes on to its next screen.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.NoAd;

import java.util.Map;

public class SplashAD {
    private final SplashADListener listener;
    private final String posId;

    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        answerNoAd();
    }

    public void fetchAndShowIn(ViewGroup container) {
        answerNoAd();
    }

    private void answerNoAd() {
        NoAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(NoAd.error());
                }
            }
        });
    }

    /** No ad was loaded, so there is no extra data. */
    public Map<String, String> getExt() {
        return null;
    }

    public String getECPMLevel() {
        return null;
    }
}
