// Stand-in for the Tencent AuthSDK: hands the identity check's result (token, status) back to the app.
package com.tencent.authsdk.callback;

import android.content.Intent;

public interface IdentityCallback {
    void onIdentityResult(Intent data);
}
