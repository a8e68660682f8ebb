/*
 * Supplies one shared HostnameVerifier that defers every check to whatever default verifier
 * HttpsURLConnection holds at the moment of the call.
 */
package com.vivo.aisdk.http.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Provides default HostnameVerifier.
 */
public final class DefaultHostnameVerifierProvider {
    private static final class DefaultVerifier implements HostnameVerifier {
        // default hostname verifier
        private static DefaultVerifier instance = new DefaultVerifier();

        @Override
        public final boolean verify(String hostname, SSLSession sslSession) {
            // The default is looked up on each call, so a later change to HttpsURLConnection's
            // default verifier takes effect here too.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
        }
    }

    /**
     * @return hostname verifier
     */
    public static HostnameVerifier getHostnameVerifier() {
        return DefaultVerifier.instance;
    }
}
