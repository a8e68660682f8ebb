package com.vivo.im.network.ssl;

import android.net.SSLSessionCache;

import com.vivo.im.util.Logger;

import java.lang.reflect.Method;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * TLS session reuse for the long connection: session tickets on the socket and the on-disk
 * session cache on the context.
 */
public class SslUtils {
    /**
     * The platform socket takes setUseSessionTickets; false where it has no such method.
     */
    public static boolean enableSessionTickets(SSLSocket socket) {
        try {
            Method method = socket.getClass().getMethod("setUseSessionTickets", boolean.class);
            method.invoke(socket, true);
            return true;
        } catch (Exception e) {
            Logger.log("SslUtils", "enableSessionTickets failed: " + e);
            return false;
        }
    }

    public static void enablePersistentSessionCache(SSLSessionCache cache, SSLContext sslContext) {
        SSLSessionCache.install(cache, sslContext);
    }

    public static HandshakeCompletedListener createHandshakeListener() {
        return new HandshakeCompletedListener() {
            @Override
            public void handshakeCompleted(HandshakeCompletedEvent event) {
                Logger.log("SslUtils", "handshake completed: " + event.getCipherSuite());
            }
        };
    }
}
