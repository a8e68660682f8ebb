package com.vivo.aiarch.easyipc.core.channel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;

import com.vivo.aiarch.easyipc.EasyIpc;
import com.vivo.aiarch.easyipc.log.EasyIpcLog;
import com.vivo.aiarch.easyipc.service.ProxyCache;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The channels to other processes' IpcServices, one per service package and IpcService class,
 * each a binding of that service with its listeners.
 */
public class IpcChannelManager {
    private static final IpcChannelManager INSTANCE = new IpcChannelManager();

    private volatile long connectTimeout = 5 * 1000;
    private final Map<String, Connection> connections = new HashMap<>();

    public static IpcChannelManager getInstance() {
        return INSTANCE;
    }

    public void setConnectTimeout(long timeoutMs) {
        connectTimeout = timeoutMs;
    }

    private synchronized Connection getConnection(String pkgName, Class<? extends IpcService> serviceClass, boolean create) {
        String key = pkgName + "/" + serviceClass.getName();
        Connection connection = connections.get(key);
        if (connection == null && create) {
            connection = new Connection(pkgName, serviceClass);
            connections.put(key, connection);
        }
        return connection;
    }

    /**
     * Binds the service when no channel is up. Off the main thread it waits up to the connect
     * timeout for the channel; on the main thread, where the binding is delivered, it only starts
     * it. Each true answer holds one count of the channel (see disconnectWithCount).
     */
    public boolean checkConnection(String pkgName, Class<? extends IpcService> serviceClass) {
        Connection connection = getConnection(pkgName, serviceClass, true);
        if (!connection.isConnected()) {
            connection.bind();
            if (Looper.myLooper() != Looper.getMainLooper()) {
                connection.await(connectTimeout);
            }
        }
        return connection.acquire();
    }

    public IpcChannel getChannel(String pkgName, Class<? extends IpcService> serviceClass) {
        Connection connection = getConnection(pkgName, serviceClass, false);
        return connection == null ? null : connection.channel;
    }

    public boolean addIpcListener(String pkgName, Class<? extends IpcService> serviceClass, IpcListener listener) {
        if (listener == null) {
            return false;
        }
        return getConnection(pkgName, serviceClass, true).listeners.addIfAbsent(listener);
    }

    public boolean removeIpcListener(String pkgName, Class<? extends IpcService> serviceClass, IpcListener listener) {
        Connection connection = getConnection(pkgName, serviceClass, false);
        return connection != null && connection.listeners.remove(listener);
    }

    public boolean isConnected(String pkgName, Class<? extends IpcService> serviceClass) {
        Connection connection = getConnection(pkgName, serviceClass, false);
        return connection != null && connection.isConnected();
    }

    /**
     * Unbinds at once, whatever the count. The listeners are not told: they hear only of channels
     * that break.
     */
    public void disconnect(String pkgName, Class<? extends IpcService> serviceClass) {
        Connection connection = getConnection(pkgName, serviceClass, false);
        if (connection != null) {
            connection.unbind();
        }
    }

    /**
     * Gives back one count; the last one unbinds.
     */
    public void disconnectWithCount(String pkgName, Class<? extends IpcService> serviceClass) {
        Connection connection = getConnection(pkgName, serviceClass, false);
        if (connection != null && connection.release()) {
            connection.unbind();
        }
    }

    private static final class Connection implements ServiceConnection, IBinder.DeathRecipient {
        final String pkgName;
        final Class<? extends IpcService> serviceClass;
        final CopyOnWriteArrayList<IpcListener> listeners = new CopyOnWriteArrayList<>();
        volatile IpcChannel channel;
        private boolean bound;
        private int count;

        Connection(String pkgName, Class<? extends IpcService> serviceClass) {
            this.pkgName = pkgName;
            this.serviceClass = serviceClass;
        }

        boolean isConnected() {
            IpcChannel current = channel;
            return current != null && current.asBinder().isBinderAlive();
        }

        synchronized void bind() {
            if (bound) {
                return;
            }
            Context context = EasyIpc.getApplication();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(pkgName, serviceClass.getName()));
            try {
                bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            } catch (SecurityException e) {
                EasyIpcLog.error("bind " + intent.getComponent() + " refused", e);
            }
            if (!bound) {
                EasyIpcLog.warn("can not bind " + intent.getComponent());
                try {
                    context.unbindService(this);
                } catch (IllegalArgumentException e) {
                    // never registered: nothing to release
                }
            }
        }

        synchronized void await(long timeoutMs) {
            long end = SystemClock.uptimeMillis() + timeoutMs;
            long left = timeoutMs;
            while (bound && channel == null && left > 0) {
                try {
                    wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
                left = end - SystemClock.uptimeMillis();
            }
        }

        synchronized boolean acquire() {
            if (!isConnected()) {
                return false;
            }
            count++;
            return true;
        }

        /**
         * True when the last count is given back.
         */
        synchronized boolean release() {
            if (count > 0) {
                count--;
            }
            return count == 0;
        }

        synchronized void unbind() {
            if (bound) {
                try {
                    EasyIpc.getApplication().unbindService(this);
                } catch (IllegalArgumentException e) {
                    EasyIpcLog.warn("unbind " + pkgName + ": " + e.getMessage());
                }
            }
            bound = false;
            count = 0;
            dropChannel();
        }

        private void dropChannel() {
            IpcChannel old = channel;
            channel = null;
            if (old != null) {
                try {
                    old.asBinder().unlinkToDeath(this, 0);
                } catch (NoSuchElementException e) {
                    // the link was never made: nothing to undo
                }
                ProxyCache.getInstance().remove(pkgName, serviceClass);
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IpcChannel connected = IpcChannel.IpcChannelStub.asInterface(service);
            synchronized (this) {
                channel = connected;
                if (connected != null) {
                    try {
                        service.linkToDeath(this, 0);
                    } catch (RemoteException e) {
                        channel = null;
                    }
                }
                notifyAll();
            }
            EasyIpcLog.debug("onServiceConnected " + name + ", channel = " + channel);
            if (channel != null) {
                for (IpcListener listener : listeners) {
                    listener.onIpcConnected(pkgName, serviceClass);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            lost();
        }

        @Override
        public void binderDied() {
            lost();
        }

        private void lost() {
            synchronized (this) {
                if (channel == null) {
                    return;
                }
                dropChannel();
            }
            for (IpcListener listener : listeners) {
                listener.onIpcDisconnected(pkgName, serviceClass);
            }
        }
    }
}
