// Stand-in for the Tencent AuthSDK: how a request to the identity service ended.
package com.tencent.authsdk.callback;

import org.json.JSONObject;

public interface SdkCallback {
    void onSuccess(JSONObject result);

    void onFailure(int errorCode, String reason, JSONObject result);
}
