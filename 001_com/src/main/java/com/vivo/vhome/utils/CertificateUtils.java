package com.vivo.vhome.utils;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS socket factories that trust a server certificate handed over at run time.
 */
public class CertificateUtils {
    private static final String TAG = "CertificateUtils";

    /**
     * A factory whose connections trust only the X.509 certificate in bytes (DER or PEM), or null
     * when the bytes hold no certificate.
     */
    public static SSLSocketFactory createSocketFactory(byte[] bytes) {
        try {
            Certificate certificate = CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(bytes));
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            keyStore.setCertificateEntry("server", certificate);
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, factory.getTrustManagers(), null);
            return context.getSocketFactory();
        } catch (Exception e) {
            VHomeLog.logError(TAG, "[createSocketFactory] e:" + e);
            return null;
        }
    }
}
