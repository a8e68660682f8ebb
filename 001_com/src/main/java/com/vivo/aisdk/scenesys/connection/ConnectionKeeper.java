/*
 * Keeps a service bind alive for one ServiceConnector by posting messages to a handler on a
 * connect thread that all keepers share. Message 2 tries a bind, message 1 schedules the next try
 * using a growing delay from RETRY_DELAYS, and message 3 unbinds once a bind is no longer wanted.
 * The flags connected, serverExists, bindRequested and connecting decide whether each message
 * acts, and the owner's connect and disconnect callbacks plus package add and remove events update
 * them. init(context) must run before checkServer, because it stores the context that the package
 * lookup uses.
 */
package com.vivo.aisdk.scenesys.connection;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.aisdk.service.PackageMonitor;
import com.vivo.aisdk.support.AiLogger;
import com.vivo.aisdk.support.PackageUtils2;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConnectionKeeper implements Handler.Callback, PackageMonitor.PackageListener2 {
    /**
     * Delays in milliseconds. Each retry message takes the next entry, so the first failed bind
     * waits 200 ms, the second 500 ms, and so on up to 300000 ms.
     */
    private static final int[] RETRY_DELAYS = {200, 500, 1000, 1500, 2000, 5000, 8000, 10000, 30000, 300000};
    /**
     * Guarded by lock when read and advanced in handleMessage and when reset in onOwnerConnected.
     */
    private volatile int retryIndex = 0;
    private Context context;
    /**
     * connection state.
     */
    private AtomicBoolean connected = new AtomicBoolean(false);
    private AtomicBoolean serverExists = new AtomicBoolean(false);
    private AtomicBoolean bindRequested = new AtomicBoolean(false);
    /**
     * Set around owner.bind() so that a second message 2 arriving during a bind attempt is
     * ignored.
     */
    private AtomicBoolean connecting = new AtomicBoolean(false);
    private final Object lock = new Object();

    private ServiceConnector owner;
    /**
     * Each keeper posts through its own handler on the shared connect thread.
     */
    private Handler handler;

    /**
     * Started once in the static block, so every keeper's handler can take its looper as soon as
     * it is constructed.
     */
    private static HandlerThread handlerThread = new HandlerThread("ConnectThread");

    static {
        handlerThread.start();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                AiLogger.infoWithTag("ConnectionKeeper", "retry conn ");
                long waitTime;
                synchronized (lock) {
                    // The index wraps to 0 only here. A message 1 that arrives after all ten
                    // delays were used therefore starts again at 200 ms.
                    if (retryIndex >= RETRY_DELAYS.length) {
                        retryIndex = 0;
                    }
                    waitTime = RETRY_DELAYS[retryIndex];
                    AiLogger.infoWithTag("ConnectionKeeper", "waitTime = " + waitTime);
                    retryIndex++;

                    // A retry is only scheduled while a bind is still wanted, so clearing
                    // bindRequested stops the cycle.
                    if (isBindRequested()) {
                        scheduleConnect(waitTime);
                    }
                }
                break;
            case 2:
                // Message 2 is dropped when the server package is missing, no bind is wanted, a
                // connection already exists, or another attempt is in progress.
                if (!isServerExist()) {
                    AiLogger.warnWithTag("ConnectionKeeper", "server app not exist : " + owner.getPackageName() + ", " + owner.getServiceAction());
                    break;
                }
                if (!isBindRequested()) {
                    break;
                }
                if (isConnected()) {
                    break;
                }

                if (connecting.get()) {
                    break;
                }

                connecting.set(true);
                int res = owner.bind();
                AiLogger.warnWithTag("ConnectionKeeper", "try connection, res = " + res);
                // -7 comes from a SecurityException in ServiceConnector.bind. Clearing the request
                // stops retries, because retrying would fail the same way.
                if (-7 == res) {
                    bindRequested.set(false);
                }

                if (res < 0) {
                    // Example: after ten retry messages retryIndex is 10, so a further failure
                    // sends no message 1 and retries stop until checkServer or onOwnerDisconnected
                    // posts one again.
                    if (retryIndex < RETRY_DELAYS.length && isBindRequested()) {
                        handler.sendEmptyMessage(1);
                    }
                }

                connecting.set(false);
                break;
            case 3:
                if (!isServerExist()) {
                    AiLogger.warnWithTag("ConnectionKeeper", "server app not exist : " + owner.getPackageName() + owner.getServiceAction());
                    break;
                }
                // Unbinds only when no bind is wanted but a connection exists.
                if (isBindRequested()) {
                    break;
                }

                if (!isConnected()) {
                    break;
                }

                AiLogger.infoWithTag("ConnectionKeeper", "try unbind service");
                owner.unbind();
                break;
            default:
                break;
        }
        return false;
    }

    private void scheduleConnect(long delay) {
        // A delayed connect replaces any queued one so the newest delay applies. An immediate
        // connect is skipped when one is already queued, so repeated bind() calls queue a single
        // attempt.
        if (delay > 0) {
            if (handler.hasMessages(2)) {
                handler.removeMessages(2);
            }
            handler.sendEmptyMessageDelayed(2, delay);
        } else {
            if (!handler.hasMessages(2)) {
                handler.sendEmptyMessage(2);
            }
        }
    }

    ConnectionKeeper(ServiceConnector owner) {
        this.owner = owner;
        // Messages come back to this keeper's handleMessage on the shared connect thread.
        handler = new Handler(handlerThread.getLooper(), this);
    }

    @Override
    public void onPackageAdded(String pkgName) {
        AiLogger.infoWithTag("ConnectionKeeper", "onPackageAdded " + pkgName);
        String pkg = owner.getPackageName();
        // Only the owner's own package counts. When it is installed again, its presence and
        // version code are refreshed.
        if (TextUtils.equals(pkg, pkgName)) {
            checkServer();
            owner.updateServerVersion();
        }
    }

    @Override
    public void onPackageRemoved(String pkgName) {
        AiLogger.infoWithTag("ConnectionKeeper", "onPackageRemoved " + pkgName);
        String pkg = owner.getPackageName();
        if (TextUtils.equals(pkg, pkgName)) {
            serverExists.set(false);
        }
    }

    private void checkServer() {
        boolean hasServerExit = PackageUtils2.hasServiceForAction(context, owner.getServiceAction(), owner.getPackageName());
        AiLogger.infoWithTag("ConnectionKeeper", "checkServerExit " + hasServerExit);
        if (hasServerExit) {
            // When the server appears while a bind is wanted, a retry message is posted after 100
            // ms to restart connecting.
            if (!isServerExist() && isBindRequested()) {
                serverExists.set(true);
                handler.sendEmptyMessageDelayed(1, 100);
            }
            serverExists.set(true);
        } else {
            serverExists.set(false);
        }
    }

    void init(Context context) {
        if (context == null) {
            throw new NullPointerException("can not init with null context");
        }
        this.context = context;

        // Records at startup whether the package offers a service for the action, then listens for
        // package changes.
        if (!PackageUtils2.hasServiceForAction(context, owner.getServiceAction(), owner.getPackageName())) {
            serverExists.set(false);
        } else {
            serverExists.set(true);
        }
        PackageMonitor.getInstance().addListener(this);
    }

    synchronized void bind() {
        AiLogger.infoWithTag("ConnectionKeeper", "bindService");
        // The request is recorded even when a connection already exists, so a later disconnect
        // leads to a reconnect.
        bindRequested.set(true);
        if (isConnected()) {
            AiLogger.infoWithTag("ConnectionKeeper", "is connected, return");
            return;
        }
        scheduleConnect(0);
    }

    private boolean isConnected() {
        return connected.get();
    }

    private synchronized boolean isBindRequested() {
        return bindRequested.get();
    }

    void shutdown() {
        // Drops every queued connect, retry and unbind message for this keeper and stops package
        // callbacks.
        handler.removeCallbacksAndMessages(null);
        PackageMonitor.getInstance().removeListener(this);
    }

    void onOwnerDisconnected() {
        connected.set(false);
        // Checks the package again first, so no reconnect is attempted when the disconnect came
        // from the app being removed.
        checkServer();
        if (isServerExist() && isBindRequested()) {
            handler.sendEmptyMessageDelayed(1, 100);
        }
    }

    void onOwnerConnected() {
        connected.set(true);
        // A successful connection cancels pending retries and resets the backoff to its first
        // delay.
        handler.removeCallbacksAndMessages(null);
        synchronized (lock) {
            retryIndex = 0;
        }
    }

    boolean requestBind() {
        if (isBindRequested()) {
            // Queues an immediate connect only while a bind is wanted. The return value says
            // whether one was wanted.
            scheduleConnect(0);
            return true;
        }
        return false;
    }

    boolean isServerExist() {
        return serverExists.get();
    }
}
