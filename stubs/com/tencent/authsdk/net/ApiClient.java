// Stand-in for the Tencent AuthSDK: the client of Tencent's identity service. The service checks the
// caller's licence first; there is no licence here, so every request is refused with the service's
// licence error, answered on the main thread. No token or result is made up.
package com.tencent.authsdk.net;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.authsdk.callback.SdkCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    /** The service's answer to a caller without a valid licence. */
    public static final int ERROR_LICENCE = -5;
    public static final String LICENCE_MESSAGE = "身份核验服务未授权，无法核验";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** type 0 starts a check, 1 a second check with the first check's token. */
    public static void initAuth(int type, String appId, String sessionId, SdkCallback callback) {
        refuse("initAuth", callback);
    }

    public static void sendSmsCode(String phone, String sessionId, SdkCallback callback) {
        refuse("sendSmsCode", callback);
    }

    public static void verifySmsCode(String phone, String code, String sessionId, SdkCallback callback) {
        refuse("verifySmsCode", callback);
    }

    public static void verifyIdcard(String name, String idCard, String address, String sessionId, SdkCallback callback) {
        refuse("verifyIdcard", callback);
    }

    public static void uploadOcrImage(Bitmap image, int side, String sessionId, SdkCallback callback) {
        refuse("uploadOcrImage", callback);
    }

    public static void requestLivenessCode(String sessionId, SdkCallback callback) {
        refuse("requestLivenessCode", callback);
    }

    public static void uploadLiveVideo(String code, String videoPath, String sessionId, SdkCallback callback) {
        refuse("uploadLiveVideo", callback);
    }

    public static void uploadLiveVideoForToken(String code, String videoPath, String sessionId, SdkCallback callback) {
        refuse("uploadLiveVideoForToken", callback);
    }

    private static void refuse(String request, final SdkCallback callback) {
        if (callback == null) {
            return;
        }
        final JSONObject body = new JSONObject();
        try {
            body.put("errorcode", ERROR_LICENCE);
            body.put("errormsg", LICENCE_MESSAGE);
            body.put("request", request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(ERROR_LICENCE, LICENCE_MESSAGE, body);
            }
        });
    }
}
