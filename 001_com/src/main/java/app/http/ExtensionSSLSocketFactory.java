/*
 * Wraps a TLS socket factory so that each SSL socket it creates is set up for session resumption.
 * The constructor builds a TLS context, installs a persistent SSLSessionCache into it by
 * reflection, limits the client session cache to one entry kept for 86400 seconds, and keeps a
 * LegacyColorStrategy tied to that session context. If any step throws, the platform default
 * factory is used instead. Each createSocket overload delegates, then prepareSocket() notifies the
 * helper and turns on session tickets.
 */
package app.http;

import android.content.Context;
import android.net.SSLSessionCache;
import android.net.ssl.SSLSockets;
import android.os.Build;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * 实现的自定义的socket
 *
 */
class ExtensionSSLSocketFactory extends SSLSocketFactory {
    private static final String TAG = RuleUtil.genTag("SSLExtensionSocketFactory");
    private SSLSocketFactory delegate;
    private SSLSessionCache sessionCache;
    /**
     * Stays null when the context has no client session context, or when the constructor fails
     * before reaching that step.
     */
    private LegacyColorStrategy sessionContextHelper;

    public ExtensionSSLSocketFactory(Context context) {
        this.delegate = null;
        try {
            SSLContext sSLContext = SSLContext.getInstance("TLS");
            this.sessionCache = new SSLSessionCache(context);
            installSessionCache(this.sessionCache, sSLContext);
            SSLSessionContext clientSessionContext = sSLContext.getClientSessionContext();
            if (clientSessionContext != null) {
                clientSessionContext.setSessionCacheSize(1);
                clientSessionContext.setSessionTimeout(86400);
                this.sessionContextHelper = new LegacyColorStrategy(clientSessionContext);
            }
            // Null arguments make the context use the platform default key managers, trust
            // managers and random source.
            sSLContext.init(null, null, null);
            this.delegate = sSLContext.getSocketFactory();
        } catch (Throwable e) {
            LogUtil.e(TAG, "SSLExtensionSocketFactory() exception", e);
            // Fields set before the failure are kept, so the helper may still be called for
            // sockets from the default factory.
            this.delegate = (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
    }

    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return prepareSocket(this.delegate.createSocket(s, host, port, autoClose));
    }

    /**
     * Non-SSL sockets are returned unchanged, with no helper call.
     */
    private Socket prepareSocket(Socket socket) {
        if (socket instanceof SSLSocket) {
            if (this.sessionContextHelper != null) {
                this.sessionContextHelper.onSocketCreated();
            }
            enableSessionTickets(socket);
        }
        return socket;
    }

    private void enableSessionTickets(Socket socket) {
        // Before Android Q, the setter is looked up by reflection on the socket's class; from Q
        // on, the public SSLSockets API is used. Failures are only logged, and the socket is still
        // returned.
        boolean isBeforeQ = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
        if (isBeforeQ) {
            Class clzss = socket.getClass();
            try {
                Method method = clzss.getMethod(
                        "setUseSessionTickets", new Class[]{Boolean.TYPE});
                method.invoke(socket, new Object[]{Boolean.valueOf(true)});
            } catch (Throwable e) {
                LogUtil.e(TAG, "setUseSessionTickets()", e);
            }
        } else {
            try {
                SSLSockets.setUseSessionTickets((SSLSocket) socket, true);
            } catch (Throwable e) {
                LogUtil.e(TAG, "setUseSessionTickets()", e);
            }
        }
    }

    /**
     * Cipher suite lists come straight from the wrapped factory.
     */
    public String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    public String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return prepareSocket(this.delegate.createSocket(host, port, localHost, localPort));
    }

    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return prepareSocket(this.delegate.createSocket(host, port));
    }

    /**
     * The hidden install method is static, hence the null receiver. If the call fails, the context
     * runs without the persistent cache.
     */
    private void installSessionCache(SSLSessionCache cache, SSLContext sslContext) {
        Class clzss = cache.getClass();
        try {
            // 反射调用隐藏的 install 方法
            clzss.getMethod("install", SSLSessionCache.class, SSLContext.class)
                    .invoke(null, cache, sslContext);
        } catch (Throwable e) {
            LogUtil.e(TAG, "install()", e);
        }
    }

    public Socket createSocket(InetAddress address, int port) throws IOException {
        return prepareSocket(this.delegate.createSocket(address, port));
    }

    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return prepareSocket(this.delegate.createSocket(address, port, localAddress, localPort));
    }
}
