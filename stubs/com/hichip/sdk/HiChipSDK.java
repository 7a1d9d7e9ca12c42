// Stand-in for the HiChip camera SDK: library start-up (nothing to load here, so it reports success).
package com.hichip.sdk;

public class HiChipSDK {
    private static boolean initialized;

    public interface HiChipInitCallback {
        void onSuccess();

        void onFali(int code, int reason);
    }

    public static void init(HiChipInitCallback callback) {
        initialized = true;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
