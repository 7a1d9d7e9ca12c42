/*
 * Pairs an ad SDK native ad data object with an image path and a web view path, all as public
 * fields with no methods.
 */
package com.jalrivik.model;

import com.qq.e.ads.nativ.NativeUnifiedADData;

public class TwoBannerImageBean {
    public NativeUnifiedADData addData;
    public String httpServiceImagePath;
    public String webViewPath;
}
