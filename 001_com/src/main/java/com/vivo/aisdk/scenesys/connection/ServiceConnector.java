/*
 * Base ServiceConnection that binds to a service found by action and package, with retries and
 * unbinding driven by its ConnectionKeeper. Subclasses supply the package, action and log tag, and
 * receive onBinderReady, onUnbound and onBindingStopped. init(context) stores the context used by
 * bind and unbind and must come before start(), which asks the keeper to bind. Connect and
 * disconnect callbacks update the keeper first so its state is current before subclass code runs.
 */
package com.vivo.aisdk.scenesys.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.vivo.aisdk.support.AiLogger;
import com.vivo.aisdk.support.PackageUtils2;

public abstract class ServiceConnector implements ServiceConnection {
    protected ConnectionKeeper keeper;
    protected Context context;
    protected String packageName;
    protected String serviceAction;
    protected volatile long serverVersion;
    private String logTag;
    private long lastBindTime;

    ServiceConnector() {
        // The getters below are abstract and are called from this constructor before any subclass
        // field is assigned, so they must not depend on subclass instance fields.
        keeper = new ConnectionKeeper(this);
        packageName = getPackageName();
        serviceAction = getServiceAction();
        logTag = getLogTag();
    }

    void init(Context context) {
        this.context = context;
        keeper.init(context);
        updateServerVersion();
    }

    int bind() {
        long current = System.currentTimeMillis();
        // Binding attempts within 200 ms of the last one return -4. Example: a try 150 ms after
        // the previous one fails with -4, and the keeper schedules a retry because the result is
        // negative.
        if (current - lastBindTime < 200) {
            return -4;
        }
        lastBindTime = current;
        Intent i = new Intent(serviceAction);
        i.setPackage(packageName);
        try {
            // 0 when bindService accepts, -2 when it refuses, -7 on SecurityException (the keeper
            // stops retrying), and -3 on any other exception.
            if (context.bindService(i, this, Context.BIND_AUTO_CREATE)) {
                AiLogger.infoWithTag(logTag, "connected to " + packageName + ", " + serviceAction);
                return 0;
            } else {
                return -2;
            }
        } catch (SecurityException e) {
            AiLogger.error("bindService error " + e);
            return -7;
        } catch (Exception e) {
            AiLogger.error("bindService error " + e);
            return -3;
        }
    }

    public void disconnect() {
        try {
            // Queued keeper messages and package callbacks stop before unbinding. Exceptions are
            // only printed, so onBindingStopped is skipped if an earlier step throws.
            keeper.shutdown();
            unbind();
            onBindingStopped();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void unbind() {
        try {
            context.unbindService(this);
            keeper.onOwnerDisconnected();
            // Resetting the timestamp lets the next bind run without the 200 ms throttle. If
            // unbindService throws, the keeper and onUnbound are not told.
            lastBindTime = 0;
            onUnbound();
        } catch (SecurityException e) {
            AiLogger.error("unbindService error " + e);
        } catch (Exception e) {
            AiLogger.error("unbindService error " + e);
        }
    }

    protected abstract void onBindingStopped();

    protected abstract void onUnbound();

    // Asks the keeper to connect when a bind was requested; returns whether one was requested.
    boolean isConnected() {
        return keeper.requestBind();
    }

    void updateServerVersion() {
        // volatile so that reads on other threads see the value refreshed after a package install.
        serverVersion = PackageUtils2.getVersionCode(context, packageName);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        keeper.onOwnerConnected();
        AiLogger.infoWithTag(logTag, "onServiceConnected " + name);
        onBinderReady(service);
    }

    protected abstract void onBinderReady(IBinder service);

    @Override
    public void onServiceDisconnected(ComponentName name) {
        keeper.onOwnerDisconnected();
        AiLogger.infoWithTag(logTag, "onServiceDisconnected");
        onUnbound();
    }

    protected abstract String getLogTag();

    protected abstract String getServiceAction();

    protected abstract String getPackageName();

    void start() {
        keeper.bind();
    }
}
