package app.http;

import java.util.Enumeration;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSessionContext;

/**
 * Keeps the client session context of ExtensionSSLSocketFactory usable: each time a socket is
 * created, sessions of the context that are no longer valid are dropped, so the one cached
 * session is only offered for resumption while it is valid.
 */
class LegacyColorStrategy {
    private final SSLSessionContext sessionContext;

    LegacyColorStrategy(SSLSessionContext sessionContext) {
        this.sessionContext = sessionContext;
    }

    void onSocketCreated() {
        Enumeration<byte[]> ids = sessionContext.getIds();
        while (ids != null && ids.hasMoreElements()) {
            SSLSession session = sessionContext.getSession(ids.nextElement());
            if (session != null && !session.isValid()) {
                session.invalidate();
            }
        }
    }
}
