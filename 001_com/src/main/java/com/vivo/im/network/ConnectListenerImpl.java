/*
 * Receives socket events from the network library. When the SSL socket is created, it records the
 * host on IpManager, sets up session resumption and runs the handshake. On a connect error it
 * classifies the reason, removes a refused or timed-out address from IpManager's list and sends an
 * error report. The state field ends at 1 after a completed handshake and at 2 after a failure.
 */
package com.vivo.im.network;

import android.content.Context;
import android.net.SSLSessionCache;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.im.IMManager;
import com.vivo.im.StringBuilderUtils;
import com.vivo.im.dispatch.IpManager;
import com.vivo.im.network.ssl.SslUtils;
import com.vivo.im.report.BaseReport;
import com.vivo.im.report.event.ErrorReport;
import com.vivo.im.util.Logger;
import com.vivo.libnet.core.ConnectionListener;
import com.vivo.libnet.core.HostAddress;

import java.net.Socket;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

class ConnectListenerImpl implements ConnectionListener {
    /**
     * Starts at 2; only a finished SSL handshake sets it to 1.
     */
    public int state = 2;

    public ConnectListenerImpl() {
    }

    @Override
    public void onSslSocketCreated(Socket socket, SSLContext sslContext, HostAddress connectOptions) {
        IpManager ipManager = IpManager.getInstance();
        synchronized (ipManager) {
            ipManager.connectOptions = connectOptions;
        }
        try {
            if (socket instanceof SSLSocket) {
                // Sessions are kept for 604800 seconds (seven days); a disk-backed SSLSessionCache
                // is attached only when session tickets could be enabled on this socket.
                sslContext.getClientSessionContext().setSessionTimeout(604800);
                Context context = IMManager.getManager().getContext().context;
                SSLSocket sslSocket = (SSLSocket) socket;
                boolean enableSessionTickets = SslUtils.enableSessionTickets(sslSocket);
                if (enableSessionTickets) {
                    SSLSessionCache cache = new SSLSessionCache(context);
                    SslUtils.enablePersistentSessionCache(cache, sslContext);
                }
                //添加握手完成监听
                ((SSLSocket) socket).addHandshakeCompletedListener(SslUtils.createHandshakeListener());
                //invoke handshake
                ((SSLSocket) socket).startHandshake();
                // Reached only after startHandshake returns without throwing; an exception during
                // setup or the handshake is logged and sets state to 2 without propagating.
                state = 1;
            }

        } catch (Exception e) {
            Logger.e("ConnectListenerImpl", Log.getStackTraceString(e));
            state = 2;
        }
    }


    @Override
    public void onSocketCreated(Socket socket) {

    }

    @Override
    public void onError(HostAddress connectOptions, String failReason) {
        Logger.e("ConnectListenerImpl", "connectFailed. options : " + connectOptions + ", failReason: " + failReason);
        // 失败类型: 0 为其它原因 1 为超时 2 为连接被拒绝
        int wrongIp = 2;
        // wrongIp stays 2 for a refused connection, becomes 1 for the 3000 ms timeout message, and
        // 0 for any other or empty reason.
        state = 2;
        IpManager ipManager = IpManager.getInstance();
        synchronized (ipManager) {
            ipManager.connectOptions = connectOptions;
        }
        if (!TextUtils.isEmpty(failReason)) {
            // An unreachable network returns early: the address stays in the list and no report is
            // sent.
            if (failReason.contains("ENETUNREACH")) {
                Logger.e("ConnectListenerImpl", "socket connect failed : Network is unreachable");
                return;
            }
            if (failReason.contains("ECONNREFUSED")) {
                Logger.e("ConnectListenerImpl", StringBuilderUtils.obtain("socket connect refused : ").append(connectOptions.host).toString());
            } else if (failReason.contains("after " + 3000 + "ms")) {
                Logger.e("ConnectListenerImpl", "socket connect timeout after: " + 3000 + "ms");
                wrongIp = 1;
            } else {
                wrongIp = 0;
            }
        } else {
            wrongIp = 0;
        }
        // Example: a reason containing "after 3000ms" gives 1, so the first list entry containing
        // "host:port" is removed and the list is saved; a 0 keeps the list unchanged.
        if (wrongIp > 0) {
            // 从 IP 列表中移除连接失败的地址
            IpManager manager = IpManager.getInstance();
            String address = connectOptions.host + ":" + connectOptions.port;
            synchronized (manager) {
                List<String> ipList = manager.ipList;
                if (ipList != null && ipList.size() > 0 && !TextUtils.isEmpty(address)) {
                    Iterator<String> iterator = manager.ipList.iterator();
                    while (iterator.hasNext()) {
                        String ip = iterator.next();
                        if (!TextUtils.isEmpty(ip) && ip.contains(address)) {
                            // Breaking right after remove means the iterator is never advanced
                            // over the changed list.
                            manager.ipList.remove(ip);
                            break;
                        }
                    }
                }
                // saveIpList runs whenever wrongIp is positive, even if no entry matched, and its
                // failures are only logged.
                try {
                    manager.saveIpList();
                } catch (Exception e) {
                    Logger.e("IPManager", Log.getStackTraceString(e));
                }
            }
        }

        BaseReport report;
        try {
            // The report is created by reflection; if that fails, only a log line is written. A
            // created report is marked not real-time and carries the reason, with wrongIp as its
            // error type.
            report = (BaseReport) ErrorReport.class.newInstance();
            report.eventId = "00007|153";
            report.isRealTime = false;
        } catch (Exception e) {
            Logger.e("ReportManager", Log.getStackTraceString(e));
            report = null;
        }
        ErrorReport errorReport = (ErrorReport) report;
        if (errorReport != null) {
            errorReport.failReason = failReason;
            errorReport.errorType = wrongIp;
            errorReport.report();
        }


    }

}
