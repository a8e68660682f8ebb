/*
 * Abstract binder client that binds to a remote service by action and package. It hands connection
 * events to a ConnectionKeeper and queues unsent commands in a PendingList, both running on one
 * background HandlerThread shared by all instances. connect() must be called before bind(),
 * because it stores the context that bindService uses. The connected flag becomes true only when
 * onServiceReady2() runs, which also replays queued commands. A separate id-to-request map lets a
 * subclass store a request under a numeric id and take it back later.
 */
package com.vivo.aisdk.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.aisdk.support.AiLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ServiceConnector<T> implements ServiceConnection {
    private Context context;
    private String logTag;
    /**
     * Ids start at 0 and increase under mapLock; past Integer.MAX_VALUE they wrap to negative
     * values.
     */
    private int nextRequestId = 0;
    private final Object mapLock = new Object();
    private final Map<Integer, T> pendingRequests = new HashMap<>();
    protected final ConnectionKeeper keeper;
    protected final PendingList<T> pendingList;
    protected final AtomicBoolean connected = new AtomicBoolean(false);
    /**
     * Static and started in the static block, so every constructor gets a live looper from one
     * shared thread.
     */
    private static HandlerThread connectionThread = new HandlerThread("AISdk-Connection-Thread");
    private long lastBindTime;

    static {
        connectionThread.start();
    }

    /**
     * createLogTag() is called from this constructor, so a subclass's version runs before that
     * subclass's own fields are initialized.
     */
    public ServiceConnector() {
        createLogTag();
        logTag = createLogTag();
        keeper = new ConnectionKeeper(connectionThread.getLooper(), this);
        pendingList = new PendingList<>(connectionThread.getLooper());
    }

    public final void connect(Context context, String packageName, String action) {
        this.context = context;
        keeper.init(packageName, action, context);
    }

    public final void bind() {
        keeper.bindService();
    }

    public final void unbind() {
        keeper.unbindService();
    }

    /**
     * Return codes: -1 for an empty action or package, -4 within 200 ms of the last attempt, -7 on
     * SecurityException, -3 on any other exception (including a null context before connect), 0
     * once the bind call is made.
     */
    final int bindService(String action, String packageName) {
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(packageName)) {
            AiLogger.errorWithTag(logTag, "Connection error, parameter empty :" +
                    action + "," + packageName);
            return -1;
        }
        long now = System.currentTimeMillis();
        // For example, attempts at t=1000 and t=1150 are 150 ms apart, so the second returns -4;
        // an attempt at t=1200 would go ahead.
        if (now - lastBindTime < 200) {
            return -4;
        }
        // Stamped before the bind call, so a failed attempt also blocks another attempt for 200
        // ms.
        lastBindTime = now;
        final Intent i = new Intent(action);
        i.setPackage(packageName);
        try {
            // The boolean result of bindService is not checked; 0 is returned whenever no
            // exception is thrown.
            context.bindService(i, this, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            AiLogger.error("bindService error " + e);
            return -7;
        } catch (Exception e) {
            AiLogger.error("bindService error " + e);
            return -3;
        }
        AiLogger.infoWithTag(logTag, "connect to " + action + ", " + packageName);
        return 0;
    }

    /**
     * If unbindService throws, the keeper is not notified and the connected flag and bind
     * timestamp are left unchanged.
     */
    final void unbindService() {
        try {
            context.unbindService(this);
            keeper.postDisconnected();
            connected.set(false);
            // Reset so the next bind is not held back by the 200 ms gap.
            lastBindTime = 0;
            onConnectionReleased();
        } catch (SecurityException e) {
            AiLogger.error("unbindService error " + e);
            return;
        } catch (Exception e) {
            AiLogger.error("unbindService error " + e);
            return;
        }

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The connected flag is not set here; it waits for onServiceReady2().
        keeper.postConnected();
        AiLogger.infoWithTag(logTag, "onServiceConnected " + name);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        connected.set(false);
        keeper.postDisconnected();
        AiLogger.infoWithTag(logTag, "onServiceDisconnected");
    }

    protected final int addRequest(T t) {
        synchronized (mapLock) {
            final int id = nextRequestId++;
            pendingRequests.put(id, t);
            return id;
        }
    }

    /**
     * Returns null for an unknown id or one already taken, since each take removes the entry.
     */
    protected final T takeRequest(int requestId) {
        synchronized (mapLock) {
            T t = pendingRequests.get(requestId);
            pendingRequests.remove(requestId);
            return t;
        }
    }

    /**
     * Sets connected, then asks the pending list to replay queued commands on the connection
     * thread.
     */
    protected final void onServiceReady2() {
        AiLogger.infoWithTag(logTag, "on service Ready");
        connected.set(true);
        pendingList.retryAll();
    }

    /**
     * Order: stop the keeper, drop queued commands, then unbind. onConnectionReleased runs inside
     * unbindService when that succeeds and again here, so it can run twice. Any exception is
     * printed and swallowed.
     */
    public final void release() {
        try {
            keeper.destroy();
            pendingList.clear();
            unbindService();
            onConnectionReleased();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook for subclasses; the default does nothing.
     */
    protected void onConnectionReleased() throws RemoteException {
    }

    public abstract String getPackageName();

    public abstract String getAction();

    protected abstract String createLogTag();
}
