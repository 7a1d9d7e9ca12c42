package com.jalrivik.util;

import android.content.Intent;

import com.tencent.authsdk.AuthSDKApi;
import com.tencent.authsdk.callback.IdentityCallback;

/**
 * Result of the auth SDK's identity check: its token and result code go to the verifier, which
 * reports them to the server (0 passed, 1 not passed).
 */
class IdentityResultCallback implements IdentityCallback {
	final IdentityVerifier verifier;

	IdentityResultCallback(IdentityVerifier verifier) {
		this.verifier = verifier;
	}

	@Override
	public void onIdentityResult(Intent data) {
		String token = data.getStringExtra(AuthSDKApi.EXTRA_TOKEN);
		boolean passed = data.getBooleanExtra(AuthSDKApi.EXTRA_IDENTITY_STATUS, false);
		verifier.dispatchVerify(token, passed ? 0 : 1, verifier.type);
	}
}
