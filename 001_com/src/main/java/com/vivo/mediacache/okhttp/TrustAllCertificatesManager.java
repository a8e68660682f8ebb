/*
 * X509 trust manager that forwards every client and server certificate check to the platform's
 * default X509 trust manager, which each instance looks up once. If no default manager can be
 * obtained, each check throws CertificateException and getAcceptedIssuers returns an empty array.
 */
package com.vivo.mediacache.okhttp;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllCertificatesManager implements X509TrustManager {
    private final X509TrustManager mDefaultTrustManager = defaultTrustManager();

    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            // The first X509TrustManager it offers is used, and null is returned if there is none
            // or lookup fails.
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            return null;
        }
        return null;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (mDefaultTrustManager == null) {
            throw new CertificateException("No default X509TrustManager");
        }
        mDefaultTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (mDefaultTrustManager == null) {
            throw new CertificateException("No default X509TrustManager");
        }
        mDefaultTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        if (mDefaultTrustManager == null) {
            return new X509Certificate[0];
        }
        return mDefaultTrustManager.getAcceptedIssuers();
    }
}
