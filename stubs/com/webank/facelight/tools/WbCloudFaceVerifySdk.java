// Stand-in for the WeBank cloud face verification SDK, a sign-in service that this build cannot reach:
// the login (licence and sign check) always refuses, through onLoginFailed on the main thread, so the
// app shows its own error and no verification ever succeeds.
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loggedIn;

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public static class InputData implements Serializable {
        public final String userName;
        public final String idType;
        public final String idNo;
        public final String orderNo;
        public final String appId;
        public final String openApiAppVersion;
        public final String nonce;
        public final String userId;
        public final String sign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String userName, String idType, String idNo, String orderNo, String appId,
                String openApiAppVersion, String nonce, String userId, String sign, FaceVerifyStatus.Mode verifyMode,
                String keyLicence) {
            this.userName = userName;
            this.idType = idType;
            this.idNo = idNo;
            this.orderNo = orderNo;
            this.appId = appId;
            this.openApiAppVersion = openApiAppVersion;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }

    public void init(Context context, Bundle data, final WbCloudFaceVeirfyLoginListner listener) {
        loggedIn = false;
        final WbFaceError error = new WbFaceError(WbFaceError.WBFaceErrorDomainLoginServer, "-1",
                "licence check refused", "the face verification service is not available in this build");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoginFailed(error);
                }
            }
        });
    }

    /** Only valid after a successful login, which never happens here: answers a failed result. */
    public void startWbFaceVeirifySdk(Context context, final WbCloudFaceVeirfyResultListener listener) {
        final WbFaceVerifyResult result = new WbFaceVerifyResult(false, null, null, null, null,
                new WbFaceError(WbFaceError.WBFaceErrorDomainParams, "-2", "not logged in", "login first"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !loggedIn) {
                    listener.onFinish(result);
                }
            }
        });
    }
}
