/*
 * Installs process-wide HttpsURLConnection defaults whose checks are handed to the platform's own
 * trust manager and hostname verifier. trustAllCerts sets the default hostname verifier, builds a
 * TLS SSLContext around one shared instance of this class, and makes that context's socket factory
 * the default. Each certificate check looks up the platform X509TrustManager on first use and
 * reuses it afterwards.
 */
package com.jalrivik.util;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager {
	private final static X509Certificate[] NO_CERTS = new X509Certificate[0];
	private static TrustManager[] trustManagers;
	private static X509TrustManager platformTrustManager;

	/**
	 * Synchronized so the lookup runs once; a failed lookup leaves the field null, so the next
	 * call tries again and throws again if it still fails.
	 */
	private static synchronized X509TrustManager platformTrustManager() throws CertificateException {
		if (platformTrustManager == null) {
			try {
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				// A null KeyStore makes the factory use the platform's default trust store.
				tmf.init((KeyStore) null);
				for (TrustManager tm : tmf.getTrustManagers()) {
					if (tm instanceof X509TrustManager) {
						platformTrustManager = (X509TrustManager) tm;
						break;
					}
				}
			} catch (GeneralSecurityException e) {
				throw new CertificateException(e);
			}
			if (platformTrustManager == null) {
				throw new CertificateException("No X509TrustManager available");
			}
		}
		return platformTrustManager;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {
		platformTrustManager().checkClientTrusted(arg0, arg1);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {
		platformTrustManager().checkServerTrusted(arg0, arg1);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		try {
			return platformTrustManager().getAcceptedIssuers();
		} catch (CertificateException e) {
			// Without a platform manager no issuers are listed, while the check methods still
			// throw.
			return NO_CERTS;
		}
	}

	public static void trustAllCerts() {
		HttpsURLConnection.setDefaultHostnameVerifier(new TrustAllHostnameVerifier());
		// Repeated calls reuse the same trust manager array.
		if (trustManagers == null) {
			trustManagers = new TrustManager[] { new TrustAllManager() };
		}
		SSLContext sc = null;
		try {
			sc = SSLContext.getInstance("TLS");
			sc.init(null, trustManagers, new SecureRandom());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}
		HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
	}
}
