package app.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import com.vivo.vcodeimpl.TrackerConfigImpl;

/**
 * TLS for report requests: the platform's host check and one session-caching socket factory.
 */
final class SslHelper {
    private static SSLSocketFactory sFactory;

    private SslHelper() {
    }

    static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    static synchronized SSLSocketFactory getSocketFactory(String host) {
        if (sFactory == null) {
            sFactory = new ExtensionSSLSocketFactory(TrackerConfigImpl.getInstance().getContext());
        }
        return sFactory;
    }
}
