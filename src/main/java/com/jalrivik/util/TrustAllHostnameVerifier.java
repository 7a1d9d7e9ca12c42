/*
 * Defers each hostname check to the earlier default verifier.
 */
package com.jalrivik.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class TrustAllHostnameVerifier implements HostnameVerifier {
    /**
     * Initialized before trustAllCerts replaces the default, because the constructor call is
     * evaluated first, so this holds the prior default.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    TrustAllHostnameVerifier() {
    }

    public boolean verify(String s, SSLSession sslsession) {
        return PLATFORM_VERIFIER.verify(s, sslsession);
    }
}
