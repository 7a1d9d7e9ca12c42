// Stand-in for the Tencent GDT ad SDK: SDK start-up. There is no ad service behind this stand-in.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        this.appId = appId;
        return true;
    }

    public boolean isInitialized() {
        return appId != null;
    }
}
