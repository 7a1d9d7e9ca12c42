// Stand-in for the Tencent GDT ad SDK: events of a native video ad.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADMediaListener {
    void onVideoError(AdError error);
}
