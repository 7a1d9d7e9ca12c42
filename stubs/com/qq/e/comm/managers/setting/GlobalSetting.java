// Stand-in for the Tencent GDT ad SDK: global ad settings.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    private static boolean enableMediationTool;

    public static void setEnableMediationTool(boolean enable) {
        enableMediationTool = enable;
    }

    public static boolean isEnableMediationTool() {
        return enableMediationTool;
    }
}
