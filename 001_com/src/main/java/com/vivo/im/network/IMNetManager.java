/*
 * Sets up the long-lived connection layer: initNetwork makes sure server IPs and an environment
 * value exist, builds a TLSv1.2 SSLContext, and hands that context, an IMNetStateListener and a
 * ConnectListenerImpl to the shared NetManager. The singleton's retryCount, maxRetries and
 * connectState are shared with IMNetStateListener, which updates them as connection states arrive.
 * The nested trust manager adds a subject check on the leaf certificate when env is 3 or 4, ahead
 * of the platform's default chain validation. createSslContext yields null when IMManager has no
 * context, so calling initNetwork before that context exists leaves NetManager with a null
 * sslContext.
 */
package com.vivo.im.network;

import android.text.TextUtils;

import com.vivo.im.callback.queue.MessageQueue2;
import com.vivo.im.callback.MessageValidator;
import com.vivo.im.callback.MessageSender;
import com.vivo.im.IMContext;
import com.vivo.im.IMManager;
import com.vivo.im.dispatch.IpManager;
import com.vivo.im.dispatch2.MessageDispatcher;
import com.vivo.im.log.Logger;
import com.vivo.im.message.ImMessage;
import com.vivo.im.message.MessagePool;
import com.vivo.im.network.receiver.LoginSender;
import com.vivo.libnet.core.ConnectState;
import com.vivo.libnet.core.ConnectionListener;
import com.vivo.libnet.core.NetManager;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 用于管理长链接建立和重连，长链接状态监听
 */
public class IMNetManager {

    private static final String TAG = "IMNetManager";

    /**
     * Limit for consecutive SOCKET_CONNECT_FAIL states; IMNetStateListener compares retryCount
     * against it and resets retryCount to 0 on a successful connect or once the limit is reached.
     */
    public int maxRetries = 3;
    public int retryCount = 0;
    public SSLContext sslContext = null;
    public MessageValidator networkMonitor;
    public ImReadController networkHandler = new ImReadController();
    public MessageQueue2 networkStats;
    public MessageSender networkConfig;

    // 只要访问IMNetManager.getInstance()方法，则装载并初始化SingletonHolder，初始化INSTANCE，由JVM来保证线程安全
    public static class SingletonHolder {
        public static IMNetManager instance = new IMNetManager();
    }

    public static IMNetManager getInstance() {
        return SingletonHolder.instance;
    }

    // 记录链接状态
    public volatile ConnectState connectState = ConnectState.SOCKET_NOT_CONNECT;

    /**
     * Keeps only pooled messages whose networkInfo is a LoginSender and whose code is not 0; the
     * instanceof test alone already rejects a null networkInfo. Returns an empty list, never null,
     * when the pool returns null or nothing.
     */
    public List<ImMessage> getAvailableChannels() {
        List<ImMessage> allQueueMessages = MessagePool.INSTANCE.getAll();
        List<ImMessage> availableChannel = new ArrayList<>();
        if (allQueueMessages != null && allQueueMessages.size() > 0) {
            for (ImMessage queueMessage : allQueueMessages) {
                NetTask channel = queueMessage.networkInfo;
                if (channel != null && queueMessage.getCode() != 0 && channel instanceof LoginSender) {
                    availableChannel.add(queueMessage);
                }
            }
        }
        return availableChannel;
    }

    /**
     * Fetches IPs only when the list is null or empty, and falls back to env 4 when isValidEnv
     * rejects the stored value. The state listener is assigned while holding NetManager's lock,
     * but sslContext and listener are assigned without it. Always returns 0.
     */
    public int initNetwork(int connectionDelyed, int maxConnectionRetryCount) {
        IpManager ipManager = IpManager.getInstance();
        if (ipManager.ipList == null || ipManager.ipList.size() == 0) {
            ipManager.fetchIpsFromNet();
        }
        ipManager.env = ipManager.getEnv();
        if (!ipManager.isValidEnv(ipManager.env)) {
            ipManager.env = 4;
        }
        MessageDispatcher.getInstance().sendMessage(4103);

        sslContext = createSslContext();
        // 为LibNet中的长链接实例设置状态监听与SSL配置
        NetManager netManager = NetManager.getInstance();
        IMNetStateListener stateListener = new IMNetStateListener(this);
        synchronized (netManager.lock) {
            netManager.stateListener = stateListener;
        }
        NetManager connectionManager = NetManager.getInstance();
        connectionManager.sslContext = sslContext;
        connectionManager.listener = connectCallback;

        return 0;
    }

    /**
     * Makes up to 3 attempts to get a TLSv1.2 context and leaves the loop as soon as one is kept.
     * A missing IMContext discards the context for that attempt, so with no context all 3 attempts
     * fail and null is returned; exceptions are printed and counted as a failed attempt.
     */
    public final SSLContext createSslContext() {
        SSLContext context = null;
        int sslContextRetryCount = 0;
        // 初始化sslContext，增加重试机制
        while (sslContextRetryCount < 3 && context == null) {
            try {
                context = SSLContext.getInstance("TLSv1.2");
                IMContext contextTmp = IMManager.getManager().getContext();
                if (contextTmp == null) {
                    context = null;
                } else {
                    try {
                        context.init(null, new TrustManager[]{new ImTrustManager()}, null);
                    } catch (KeyManagementException e) {
                        e.printStackTrace();
                    }
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            sslContextRetryCount++;
        }
        return context;
    }

    /**
     * 校验证书主题中的CN字段是否为允许的服务端域名
     */
    private boolean checkSubject(String pass) {
        Logger.i(TAG, "checkSubject: " + pass);
        boolean result = false;
        if (TextUtils.isEmpty(pass)) {
            return false;
        }
        // Parses the DN as comma-separated key=value pairs, so
        // "CN=gateway.chat-service.example,O=X" maps CN to gateway.chat-service.example and the
        // check passes. Keys are kept exactly as written, so a space after a comma stays in the
        // next key, and a piece with no '=' or with more than one is dropped.
        String group[] = pass.split(",");
        if (null != group && group.length > 0) {
            Map<String, String> map = new HashMap<>();
            for (String g : group) {
                String single[] = g.split("=");
                if (single.length == 2) {
                    map.put(single[0], single[1]);
                }
            }
            if (TextUtils.equals(map.get("CN"), "*.chat-service.example")
                    || TextUtils.equals(map.get("CN"), "gateway.chat-service.example")) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Wraps the platform default X509TrustManager, obtained once per instance when the field
     * initializer runs.
     */
    public final class ImTrustManager implements X509TrustManager {
        public X509TrustManager defaultTrustManager = getDefaultTrustManager();

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            Logger.i(TAG, "checkServerTrusted start");
            int env = IpManager.getInstance().env;
            // When env is 3 or 4, the leaf certificate's subject must pass checkSubject before the
            // default chain check runs; an empty or null chain, or a failed subject check, throws
            // IllegalArgumentException rather than CertificateException. Any other env value gets
            // only the default check.
            if (env == 3 || env == 4) {
                if (x509Certificates == null
                        || x509Certificates.length < 1
                        || !checkSubject(x509Certificates[0].getSubjectDN().getName())) {
                    throw new IllegalArgumentException("Certificate chain is null or zero-length parameter or Unknown source");
                }
                defaultTrustManager.checkServerTrusted(x509Certificates, s);
            } else {
                defaultTrustManager.checkServerTrusted(x509Certificates, s);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return defaultTrustManager.getAcceptedIssuers();
        }

        public final X509TrustManager getDefaultTrustManager() {
            try {
                // The default algorithm with a null KeyStore loads the system trust store;
                // anything other than exactly one X509TrustManager raises IllegalStateException,
                // and a GeneralSecurityException becomes an AssertionError.
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:"
                            + Arrays.toString(trustManagers));
                }
                return (X509TrustManager) trustManagers[0];
            } catch (GeneralSecurityException e) {
                throw new AssertionError();
            }
        }
    }

    /**
     * Given to NetManager as its listener in initNetwork; it is created together with the
     * singleton, so it exists before initNetwork runs.
     */
    public ConnectionListener connectCallback = new ConnectListenerImpl();
}
