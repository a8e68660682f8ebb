/*
 * Owns the single socket connection: it opens it plain or over TLS, starts a ReadThread on its
 * input, keeps its output stream for sends, and closes all of it. A connect runs initSocket,
 * startReadThread and then initOutputStream, and only after all three reports
 * SOCKET_CONNECT_SUCCESS. Any IOException along the way goes to ConnectionListener and is posted
 * to ExceptionHandler as code 7, or as 9 when the stack trace mentions an unreachable network.
 * ExceptionHandler in turn calls closeConnectAsync, so failures loop back into closeConnect here.
 * Most socket work is synchronized on this instance, while stateListener calls are guarded by
 * lock.
 */
package com.vivo.libnet.core;

import android.text.TextUtils;
import android.util.Log;

import com.vivo.im.StringBuilderUtils;
import com.vivo.im.log.ErrorLogger;
import com.vivo.im.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class NetManager {
    /**
     * Set by initOutputStream and cleared by closeConnect; send refuses to write while it is null.
     */
    public OutputStream outputStream = null;
    public Socket socket;
    /**
     * Reader for the current socket; replaced on each connect and stopped by closeConnect.
     */
    public ReadThread readThread;
    public ConnectionListener listener;
    /**
     * Guarded by lock whenever it is read to deliver a state change.
     */
    public ConnectStateListener stateListener = null;
    /**
     * When null, initSocket opens a plain socket; otherwise it opens a TLS socket from this
     * context.
     */
    public SSLContext sslContext = null;
    public Object lock = new Object();

    public static class NetManagerHolder {
        public static NetManager instance = new NetManager();
    }

    public NetManager() {
    }

    public static NetManager getInstance() {
        return NetManager.NetManagerHolder.instance;
    }

    /**
     * Returns at once; the connect runs on the shared pool. A null address, an empty host or a
     * port of zero or less is only logged, with no callback and nothing posted.
     */
    public void connectAsync(ReceiveCallback callback, HostAddress hostAddress) {
        Logger.verbose("NetManager", "connect : 建立长连接");
        if (hostAddress != null && !TextUtils.isEmpty(hostAddress.host) && hostAddress.port > 0) {
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        initSocket(hostAddress);
                        startReadThread(callback);
                        initOutputStream();
                        synchronized (lock) {
                            if (stateListener != null) {
                                stateListener.onStateChanged(ConnectState.SOCKET_CONNECT_SUCCESS);
                            }
                        }
                    } catch (IOException e) {
                        if (listener != null) {
                            listener.onError(hostAddress, e.getMessage());
                        }

                        String stackTrace = Log.getStackTraceString(e);
                        ErrorLogger.log("NetManager", stackTrace);
                        // The default failure code 7 reports SOCKET_CONNECT_FAIL. The
                        // case-insensitive text match below switches it to 9, which is reported as
                        // SOCKET_NOT_CONNECT.
                        int code = 7;
                        if (!TextUtils.isEmpty(stackTrace) && stackTrace.toLowerCase().contains("Network is unreachable".toLowerCase())) {
                            code = 9;
                        }

                        ExceptionHandler exceptionHandler = getExceptionHandler();
                        if (exceptionHandler != null) {
                            exceptionHandler.postException(code);
                        }
                    }
                }
            });
        } else {
            Logger.verbose("NetManager", "connect: ip为空");
        }
    }

    /**
     * Blocking form of connectAsync for callers that want the outcome. It returns 0 on success and
     * 7 or 9 on an IOException. An unusable address, such as port 0, returns 7 without posting
     * anything.
     */
    public synchronized int connect(ReceiveCallback callback, HostAddress hostAddress) {
        Logger.verbose("NetManager", "connect : 建立长连接");
        if (hostAddress != null && !TextUtils.isEmpty(hostAddress.host) && hostAddress.port > 0) {
            try {
                initSocket(hostAddress);
                startReadThread(callback);
                initOutputStream();
                synchronized (lock) {
                    if (stateListener != null) {
                        stateListener.onStateChanged(ConnectState.SOCKET_CONNECT_SUCCESS);
                    }
                }
            } catch (IOException e) {
                if (listener != null) {
                    listener.onError(hostAddress, e.getMessage());
                }

                String stackTrace = Log.getStackTraceString(e);
                ErrorLogger.log("NetManager", stackTrace);
                int code = 7;
                if (!TextUtils.isEmpty(stackTrace) && stackTrace.toLowerCase().contains("Network is unreachable".toLowerCase())) {
                    code = 9;
                }

                ExceptionHandler exceptionHandler = getExceptionHandler();
                if (exceptionHandler != null) {
                    exceptionHandler.postException(code);
                }
                return code;
            }
        } else {
            Logger.verbose("NetManager", "connect: ip为空");
            return 7;
        }
        return 0;
    }

    /**
     * Reports SOCKET_DISCONNECTED only when close succeeds, but drops the reference either way so
     * the next initSocket starts from null.
     */
    public final void closeSocket() {
        if (this.socket != null) {
            try {
                Logger.warn("NetManager", "closeSocket mSocket != null");
                this.socket.close();
                synchronized (lock) {
                    if (stateListener != null) {
                        stateListener.onStateChanged(ConnectState.SOCKET_DISCONNECTED);
                    }
                }
            } catch (IOException e) {
                ErrorLogger.log("NetManager", Log.getStackTraceString(e));
            }

            this.socket = null;
        }
    }

    /**
     * Any previous socket is closed first, which fires SOCKET_DISCONNECTED before the new connect
     * begins.
     */
    public final void initSocket(HostAddress hostAddress) throws IOException {
        synchronized (this) {
            SocketFactory factory = null;
            Logger.verbose("NetManager", "initSSLSocket");
            this.closeSocket();
            if (this.sslContext == null) {
                Logger.verbose("NetManager", "mSSLContext == null  initSocket");
                factory = SocketFactory.getDefault();
                synchronized (this) {
                    Logger.verbose("NetManager", "initSocket");
                    // The plain path connects with no timeout, so it can block until the operating
                    // system gives up.
                    this.socket = factory.createSocket();
                    InetSocketAddress address = new InetSocketAddress(hostAddress.host, hostAddress.port);
                    this.socket.connect(address);
                }
            } else {
                SSLSocketFactory sslFactory = this.sslContext.getSocketFactory();
                InetSocketAddress address = new InetSocketAddress(hostAddress.host, hostAddress.port);
                this.socket = sslFactory.createSocket();
                // onSocketCreated fires on the unconnected socket, the last point at which options
                // can be set before connect.
                if (this.listener != null) {
                    this.listener.onSocketCreated(this.socket);
                }

                // A 3000 ms connect timeout, the same value HostAddress.toString prints.
                this.socket.connect(address, 3000);
                if (this.listener != null) {
                    this.listener.onSslSocketCreated(this.socket, this.sslContext,hostAddress);
                }
            }

        }
    }

    /**
     * Runs closeConnect on the pool so that ExceptionHandler's thread does not wait on this
     * instance's monitor.
     */
    public void closeConnectAsync() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Logger.verbose("NetManager", "NetManager closeConnectOnThread");
                closeConnect();
            }
        });
    }

    public final synchronized void startReadThread(ReceiveCallback callback) throws IOException {
        if (this.socket != null) {
            // The input stream is taken once here; the reader keeps using it until closeConnect
            // clears it.
            this.readThread = new ReadThread("ReadThread", this.socket.getInputStream());
            this.readThread.dataHandler = callback;
            this.readThread.start();
        } else {
            Logger.verbose("NetManager", "initReaderThread failed, mSocket is null");
        }

    }

    private synchronized void initOutputStream() throws IOException {
        synchronized (this) {
            if (this.socket != null) {
                this.outputStream = this.socket.getOutputStream();
            } else {
                Logger.verbose("NetManager", "initOutputStream: initOutputStream failed, mSocket is null");
            }

        }
    }

    /**
     * stopped is set before the stream is closed, so the read that the close breaks does not post
     * an error for a deliberate shutdown.
     */
    public synchronized void closeConnect() {
        Logger.verbose("NetManager", "closeConnect : 关闭连接");

        try {
            if (this.readThread != null) {
                this.readThread.stopped = true;
                this.readThread.interrupt();
                InputStream stream = this.readThread.inputStream;
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        ErrorLogger.log("ReaderThread", Log.getStackTraceString(e));
                        e.printStackTrace();
                    }
                }

                this.readThread.inputStream = null;
            }

            // An IOException from closing the input is caught inside, so the output stream is
            // still closed; one from closing the output skips straight to the cleanup below.
            if (this.outputStream != null) {
                this.outputStream.close();
            }
        } catch (IOException e) {
            ErrorLogger.log("NetManager", StringBuilderUtils.newStringBuilder("closeConnect: ").append(Log.getStackTraceString(e)).toString());
        }

        // Cleared, with closeSocket called, outside the try so the connection is torn down even if
        // a close above failed.
        this.outputStream = null;
        this.closeSocket();
    }

    /**
     * Null or empty data is dropped with no report. Each of the three failure checks posts code 2,
     * which closes the connection and reports SOCKET_DISCONNECTED.
     */
    public synchronized void send(byte[] data) {
        if (data != null && data.length != 0) {
            if (this.socket == null) {
                Logger.warn("NetManager", "send: Socket状态为空");
                this.getExceptionHandler().postException(2);
            } else if (!this.socket.isConnected()) {
                Logger.warn("NetManager", "send: Socket isUnConnected");
                this.getExceptionHandler().postException(2);
            } else if (this.outputStream == null) {
                Logger.warn("NetManager", "send: mOutputStream异常");
                this.getExceptionHandler().postException(2);
            } else {
                SendManager sendManager = SendManager.SendManagerHolder.instance;
                // The write itself happens on the pool against the stream captured now, so send
                // returns before any bytes go out.
                ThreadPoolManager.getInstance().execute(sendManager.new SendTask(this.outputStream,data));
            }
        }
    }

    private ExceptionHandler getExceptionHandler() {
        return ExceptionHandler.ExceptionHandlerHolder.instance;
    }

}
