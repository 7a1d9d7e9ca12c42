// Stand-in for the WeBank cloud OCR SDK, a sign-in service that this build cannot reach: the login
// (licence and sign check) always refuses, through onLoginFailed on the main thread, so the app shows its
// own error; no card is ever recognised, so getResultReturn stays null.
package com.webank.mbank.ocr;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.webank.mbank.ocr.net.EXIDCardResult;

import java.io.Serializable;

public class WbCloudOcrSDK {
    private static final WbCloudOcrSDK INSTANCE = new WbCloudOcrSDK();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WBOCRTYPEMODE modeType;

    public static WbCloudOcrSDK getInstance() {
        return INSTANCE;
    }

    public enum WBOCRTYPEMODE {
        WBOCRSDKTypeNormal,
        WBOCRSDKTypeFrontSide,
        WBOCRSDKTypeBackSide
    }

    public interface OcrLoginListener {
        void onLoginSuccess();

        void onLoginFailed(String errorCode, String errorMsg);
    }

    public interface IDCardScanResultListener {
        void onFinish(String resultCode, String resultMsg);
    }

    public static class InputData implements Serializable {
        public final String orderNo;
        public final String appId;
        public final String openApiAppVersion;
        public final String nonce;
        public final String userId;
        public final String sign;

        public InputData(String orderNo, String appId, String openApiAppVersion, String nonce, String userId, String sign) {
            this.orderNo = orderNo;
            this.appId = appId;
            this.openApiAppVersion = openApiAppVersion;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
        }
    }

    public void init(Context context, Bundle data, final OcrLoginListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoginFailed("-1", "licence check refused: the OCR service is not available in this build");
                }
            }
        });
    }

    /** Only valid after a successful login, which never happens here: answers a failure code. */
    public void startActivityForOcr(Context context, final IDCardScanResultListener listener, WBOCRTYPEMODE mode) {
        modeType = mode;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFinish("-2", "not logged in");
                }
            }
        });
    }

    public WBOCRTYPEMODE getModeType() {
        return modeType;
    }

    public EXIDCardResult getResultReturn() {
        return null;
    }
}
