package com.vivo.shortcutcenter.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

/**
 * SDK for applications to control their shortcut in shortcutcenter service.
 * <b>Most apis MUST be called after the bind succeeded.</b>
 * <p>shortcutcenter: com.vivo.shortcutcenter
 */
public class ShortcutCenterSdk {
    /**
     * The lock is held for the whole remote call, so SDK calls are serialized. A connection
     * callback waits until an in-flight call returns.
     */
    private static final String TAG = "ShortcutCenterSDK";
    private static final String ACTION_BIND_SHORTCUT_CENTER =
            "com.vivo.shortcutcenter.action.BIND_SHORTCUT_CENTER_SDK";
    private static final String SERVICE_PACKAGE = "com.vivo.shortcutcenter";

    private static final String EXTRA_PACKAGE = "package";
    private static final String EXTRA_PARAMETER_VALUE = "parameterValue";
    private static final String EXTRA_DISPLAY_TITLE = "displayTitle";
    private static final String EXTRA_SHORTCUT_KEY = "shortcutKey";
    private static final String EXTRA_FUNCTION_KEY = "functionKey";
    
    /**
     * Singleton holder, always get the instance by getInstance().
     */
    private static class SingletonHolder {
        /**
         * Created lazily on first getInstance. JVM class initialization makes this single creation
         * thread-safe without explicit locking.
         */
        static final ShortcutCenterSdk INSTANCE = new ShortcutCenterSdk();
    }

    /**
     * Get the SDK instance.
     */
    public static ShortcutCenterSdk getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // context is the application context
    private Context context;
    private IShortcutCenter service;
    // The flag indicates whether the SDK is connected to the shortcutcenter service
    private boolean connected;
    // The flag indicates whether the bind(Context, ConnectionListener) has been called
    private boolean bound;
    private ConnectionListener callback;

    private ShortcutCenterSdk() {
    }

    /**
     * Returns whether the SDK is connected to the shortcutcenter service.
     */
    public boolean isConnected() {
        synchronized (lock) {
            return connected;
        }
    }

    /**
     * Bind to the shortcutcenter service. The connection result will be reported to the listener.
     */
    public void bind(Context context, ConnectionListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        // Holds the application context so a bound Activity is not kept alive by the singleton.
        this.context = context.getApplicationContext();
        // Listener and flags are set before bindService, because the connection callback reads
        // callback.
        callback = listener;
        bound = true;
        Intent bindIntent = new Intent(ACTION_BIND_SHORTCUT_CENTER);
        // Restricts the intent to the shortcutcenter package so no other app's service can answer
        // it.
        bindIntent.setPackage(SERVICE_PACKAGE);
        // Tells the service which package is binding.
        bindIntent.putExtra(EXTRA_PACKAGE, this.context.getPackageName());
        boolean result = false;
        try {
            // A false result or an exception is only logged. The listener is then never called
            // back.
            result = this.context.bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
            Log.v(TAG, "bind service result: " + result);
        } catch(Exception e) {
            Log.e(TAG, "bindService exception: " + e);
        }
    }

    /**
     * Unbind the shortcutcenter service. The bind(Context, ConnectionListener) can be called
     * again to try re-bind.
     */
    public void unbind() {
        synchronized (lock) {
            // Calling unbind when not bound is a no-op, so repeated calls are harmless.
            if (!bound) {
                return;
            }
            context.unbindService(connection);
            bound = false;
            connected = false;
            // Dropping service makes later API calls log "service is null" and return false.
            // onDisconnected is not called for an explicit unbind.
            context = null;
            service = null;
            callback = null;
        }
    }

    /**
     * Runs under lock from onServiceDisconnected. Unbinding here stops the system from
     * reconnecting automatically, so the app must call bind again.
     */
    private void handleServiceDisconnected() {
        if (!bound) {
            return;
        }
        context.unbindService(connection);
        bound = false;
        context = null;
        service = null;
        if (callback != null) {
            // The listener is notified before it is cleared, so it may call bind from
            // onDisconnected.
            callback.onDisconnected();
        }
        callback = null;
    }

    /**
     * Throws if the shortcutKey is empty.
     */
    private static void checkShortcutKey(String shortcutKey) {
        // Both null and empty keys throw. The check runs before the lock, so it throws even when
        // not connected.
        if (TextUtils.isEmpty(shortcutKey)) {
            throw new IllegalStateException("shortcutKey must not be null");
        }
    }

    /**
     * Clear the all the function of the shortcut.
     * @return whether the clearing is succeeded.
     */
    public boolean clearShortcutFunction(String shortcutKey) {
        // A null functionKey is sent unchanged to the service and applies the call to the whole
        // shortcut.
        return clearShortcutFunctionValue(shortcutKey, null);
    }

    /**
     * Clear the specified function of the shortcut.
     * @return whether the clearing is succeeded.
     */
    public boolean clearShortcutFunctionValue(String shortcutKey, String functionKey) {
        checkShortcutKey(shortcutKey);
        synchronized (lock) {
            if (service == null) {
                Log.e(TAG, "service is null");
                return false;
            }
            try {
                // Transport failures become false. Runtime exceptions from a same-process service
                // still propagate.
                return service.clearShortcutFunction(shortcutKey, functionKey);
            } catch (RemoteException e) {
                Log.e(TAG, "clearShortcutFunction exception: " + e);
                return false;
            }
        }
    }

    /**
     * Update the specified shortcut title
     * @return whether the update is succeeded.
     */
    public boolean updateShortcutTitle(String shortcutKey, String subTitle) {
        // Passes null for both functionKey and functionValue. Only shortcutKey and subTitle carry
        // data.
        return updateShortcutWithTitle(shortcutKey, null, subTitle);
    }

    /**
     * Update the specified shortcut title of the functionKey
     * @return whether the update is succeeded.
     */
    public boolean updateShortcutWithTitle(String shortcutKey,
            String functionKey, String subTitle) {
        return updateShortcutFull(shortcutKey, functionKey, subTitle, null);
    }

    /**
     * Update the specified shortcut functionKey with the subTitle and the functionValue.
     * @return whether the update is succeeded.
     */
    public boolean updateShortcutFull(String shortcutKey,
            String functionKey, String subTitle, String functionValue) {
        checkShortcutKey(shortcutKey);
        synchronized (lock) {
            if (service == null) {
                Log.e(TAG, "service is null");
                return false;
            }
            try {
                return service.updateShortcut(shortcutKey, functionKey, subTitle, functionValue);
            } catch (RemoteException e) {
                Log.e(TAG, "updateShortcut exception: " + e);
                return false;
            }
        }
    }

    /**
     * Clear all the values of the specified shortcut
     * @return whether the clearing is succeeded.
     */
    public boolean clearShortcutAllValues(String shortcutKey) {
        return clearShortcutValue(shortcutKey, null);
    }

    /**
     * Clear the value of the specified shortcut of the functionKey
     * @return whether the clearing is succeeded.
     */
    public boolean clearShortcutValue(String shortcutKey, String functionKey) {
        checkShortcutKey(shortcutKey);
        synchronized (lock) {
            if (service == null) {
                Log.e(TAG, "service is null");
                return false;
            }
            try {
                return service.clearShortcutValue(shortcutKey, functionKey);
            } catch (RemoteException e) {
                Log.e(TAG, "clearShortcutFunction exception: " + e);
                return false;
            }
        }
    }

    /**
     * Clear the subtitle of the shortcutKey
     * @return whether the clearing is succeeded.
     */
    public boolean clearShortcutKey(String shortcutKey) {
        return clearShortcutSubTitle(shortcutKey, null);
    }

    /**
     * Clear the subtitle of the shortcutKey and functionKey
     * @return whether the clearing is succeeded.
     */
    public boolean clearShortcutSubTitle(String shortcutKey, String functionKey) {
        checkShortcutKey(shortcutKey);
        synchronized (lock) {
            if (service == null) {
                Log.e(TAG, "service is null");
                return false;
            }
            try {
                return service.clearShortcutSubTitle(shortcutKey, functionKey);
            } catch (RemoteException e) {
                Log.e(TAG, "clearShortcutSubTitle exception: " + e);
                return false;
            }
        }
    }

    /**
     * Initialized with the instance before connection, so it exists before any service callback
     * can run.
     */
    private final Object lock = new Object();

// Static method to deal with intent
    /**
     * Create intent by the param of the function
     */
    public static Intent createFunctionIntent(String functionValue, String displayTitle) {
        if (TextUtils.isEmpty(functionValue)) {
            throw new IllegalArgumentException("functionValue must not be null");
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_PARAMETER_VALUE, functionValue);
        // An empty or null title is left out of the intent rather than stored as an empty extra.
        if (!TextUtils.isEmpty(displayTitle)) {
            intent.putExtra(EXTRA_DISPLAY_TITLE, displayTitle);
        }
        return intent;
    }

    /**
     * Put extras of the function to the specified intent
     */
    public static void putFunctionExtras(Intent intent, String functionValue, String displayTitle) {
        if (intent == null) {
            throw new IllegalArgumentException("intent must not be null");
        }
        if (TextUtils.isEmpty(functionValue)) {
            throw new IllegalArgumentException("functionValue must not be null");
        }
        intent.putExtra(EXTRA_PARAMETER_VALUE, functionValue);
        if (!TextUtils.isEmpty(displayTitle)) {
            intent.putExtra(EXTRA_DISPLAY_TITLE, displayTitle);
        }
    }

    /**
     * Get the shortcutKey extra of the intent
     */
    public static String getShortcutKey(Intent intent) {
        // A null intent or a missing extra both yield null.
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra(EXTRA_SHORTCUT_KEY);
    }

    /**
     * Get the functionKey extra of the intent
     */
    public static String getFunctionKey(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra(EXTRA_FUNCTION_KEY);
    }
// End: Static method to deal with intent

    /**
     * Create a new builder to help build the request.
     */
    public ShortcutBuilder newBuilder() {
        return new ShortcutBuilder(this);
    }

    /**
     * Build the request conveniently.
     */
    public static class ShortcutBuilder {
        /**
         * Setters reject empty values. Any field left unset is sent as null, and an unset
         * shortcutKey makes every action throw IllegalStateException.
         */
        private ShortcutCenterSdk shortcutCenter;
        private String shortcutKey;
        private String functionKey;
        private String subTitle;
        private String functionValue;

        private ShortcutBuilder(ShortcutCenterSdk shortcutCenter) {
            this.shortcutCenter = shortcutCenter;
        }

        public ShortcutBuilder setShortcutKey(String shortcutKey) {
            if (TextUtils.isEmpty(shortcutKey)) {
                throw new IllegalArgumentException("shortcutKey must not be null");
            }
            this.shortcutKey = shortcutKey;
            return this;
        }

        public ShortcutBuilder setFunctionKey(String shortcutKey) {
            if (TextUtils.isEmpty(shortcutKey)) {
                throw new IllegalArgumentException("functionKey must not be null");
            }
            this.functionKey = shortcutKey;
            return this;
        }

        public ShortcutBuilder setSubTitle(String subTitle) {
            if (TextUtils.isEmpty(subTitle)) {
                throw new IllegalArgumentException("subTitle must not be null");
            }
            this.subTitle = subTitle;
            return this;
        }

        public ShortcutBuilder setFunctionValue(String functionValue) {
            if (TextUtils.isEmpty(functionValue)) {
                throw new IllegalArgumentException("functionValue must not be null");
            }
            this.functionValue = functionValue;
            return this;
        }

        /**
         * Clear the value of the functionkey of the shortcutkey
         */
        public boolean clearValue() {
            return shortcutCenter.clearShortcutValue(shortcutKey, functionKey);
        }

        /**
         * Clear the subtitle of the functionkey of the shortcutkey
         */
        public boolean clearSubTitle() {
            return shortcutCenter.clearShortcutSubTitle(shortcutKey, functionKey);
        }

        /**
         * Update the functionkey of the shortcutkey with the subtitle and the function value
         */
        public boolean update() {
            // Fields are read at call time, so one builder can issue several requests with
            // different values in between.
            return shortcutCenter.updateShortcutFull(shortcutKey, functionKey,
                    subTitle, functionValue);
        }

        /**
         * Clear the function of the functionkey of the shortcutkey
         */
        public boolean clearFunction() {
            return shortcutCenter.clearShortcutFunctionValue(shortcutKey, functionKey);
        }
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder b) {
            Log.v(TAG, "shortcut center service connected");
            // synchronized is reentrant, so onConnected may call SDK methods on this thread
            // without deadlocking.
            synchronized (lock) {
                connected = true;
                // asInterface returns null for a null binder, leaving calls to fail with "service
                // is null".
                service = IShortcutCenter.Stub.asInterface(b);
                if (callback != null) {
                    callback.onConnected();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.v(TAG, "shortcut center service disconnected");
            synchronized (lock) {
                // Cleared before cleanup, so isConnected reports false from onDisconnected onward.
                connected = false;
                handleServiceDisconnected();
            }
        }
    };

}
