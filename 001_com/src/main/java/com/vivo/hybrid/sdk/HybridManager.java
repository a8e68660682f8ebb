/*
 * Connects the calling app to a remote bound service over AIDL and sends each request's result
 * back to the caller's callback on the main thread. Execute records the request and its callback
 * on one background handler thread. It then sends the request at once when bound, or queues it and
 * starts a bind. When the service connects, a registration call hands the server a binder callback
 * object, and the queued requests are then replayed. Replies come back through that object and are
 * matched to stored requests, while a delayed message per request reports a timeout if no reply
 * arrives first. Disconnect empties the queues and unbinds, so the next execute sets up the
 * context and main handler again.
 */
package com.vivo.hybrid.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.hybrid.main.aidl.IHybridClient;
import com.vivo.hybrid.main.aidl.IHybridServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import vivo.util.VLog;

/**
 * Process-wide singleton. Instance state is read and written from runnables posted to
 * mHybridHandler, which keeps access in order without locks; the binder callbacks only remove
 * timeout messages directly and post everything else.
 */
class HybridManager {
    private static final String TAG = "SDK.HybridManager";

    private static final String SERVER_ACTION = "com.vivo.vhome.main.BindHybrid";
    /**
     * Not final: initHybrid overwrites it from the caller's manifest metadata, so the static
     * helpers below use the default until the first execute.
     */
    private static String SERVER_PKG = "com.vivo.vhome";
    /**
     * Metadata key looked up in the calling app's own application manifest.
     */
    private static final String METADATA_SERVER_PKG = "com.vivo.hybrid.ServerPackage";
    private static final String INTENT_CLIENT_KEY = "client_key";
    private static final String METADATA_PLATFORM_VERSION = "platformVersion";
    private static final String METADATA_PLATFORM_VERSION_NAME = "platformVersionName";

    /**
     * Milliseconds a bind may stay in STATUS_BINDING before all pending requests are failed.
     */
    private static final int TIME_OUT_CONNECTION = 3 * 1000;

    // binding status
    private static final int STATUS_UNBIND = 0;
    /**
     * Set between bindService and onServiceConnected, or until the bind timeout fires, so a second
     * execute does not start another bind.
     */
    private static final int STATUS_BINDING = 1;
    private static final int STATUS_BOUND = 2;

    // deeplink constant
    private static final String DEEPLINK_HYBRID1 = "http://hybrid.vivo.com/app/";
    private static final String DEEPLINK_HYBRID2 = "https://hybrid.vivo.com/app/";
    private static final String DEEPLINK_HYBRID3 = "http://brivirel.org/app/";
    private static final String DEEPLINK_HYBRID4 = "https://brivirel.org/app/";
    private static final String DEEPLINK_HYBRID5 = "hap://app/";

    // client key prefix used when no context is available
    private static String CLIENT_NAME = "hybridClient";

    /**
     * Passed to the server together with the client key in registerClient.
     */
    private static final int CLIENT_VERSION = 103010;

    /**
     * Bundle keys that callback() reads when a response carries file descriptors.
     */
    private static final String RESPONSE_PARAMS_JSON = "response_params";
    private static final String RESPONSE_PARAMS_SINGLE_FILE = "parcel_file_desc";
    private static final String RESPONSE_PARAMS_MULTI_FILE = "parcel_file_descs";

    private static HybridManager sHybridManager;
    /**
     * Requests currently in flight, used to reject a duplicate execute with -5; membership relies
     * on Request's equals and hashCode.
     */
    private Set<Request> mRequests = new HashSet<>();
    private Map<Request, Hybrid.AbsCallback> mCallbacks = new HashMap<>();
    /**
     * Requests waiting for the bind to finish, in arrival order; replayed on connect or failed in
     * serviceBindFailed.
     */
    private List<Request> mPendingRequests = new ArrayList<>();
    private Map<String, Hybrid.AbsCallback> mPendingCallbacks = new HashMap<>();

    private Context mContext;
    private Handler mMainHandler;
    private Handler mHybridHandler;
    private int mBindStatus = STATUS_UNBIND;
    /**
     * Created once on first use and reused across reconnects; sent in the bind intent and in every
     * server call.
     */
    private String mClientKey;
    private IHybridServer mHybridServer;
    private ServiceConnection mServiceConnection;

    private HybridManager() {
        // The thread is started once for the singleton's lifetime and runs every state change and
        // timeout.
        HandlerThread thread = new HandlerThread("HybridSDK_Thread");
        thread.start();
        mHybridHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Object obj = msg.obj;
                // Only sendTimeoutMsg posts messages carrying a Request, so delivery means no
                // reply came within the request's timeout; -1 is reported and the request is
                // dropped from the maps.
                if (obj instanceof Request) {
                    Request request = (Request) obj;
                    // request timed out
                    executeCallback(request, -1, null, null);
                }
            }
        };
    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls share one handler
     * thread.
     */
    static synchronized HybridManager getInstance() {
        if (sHybridManager == null) {
            sHybridManager = new HybridManager();
        }
        return sHybridManager;
    }

    void disconnect(final Context context) {
        mHybridHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clearing first drops queued timeouts and pending main-thread deliveries
                    // before unbinding. It also cancels the bind-timeout runnable, because every
                    // message and callback on the handler is removed.
                    clear();
                    // With no held context, falls back to the caller's context, preferring its
                    // application context, so unbindService has something to call on.
                    if (mContext == null && context != null) {
                        mContext = context.getApplicationContext();
                        if (mContext == null) {
                            mContext = context;
                        }
                    }

                    if (mContext != null && mServiceConnection != null) {
                        VLog.d(TAG, "unbind service");
                        mContext.unbindService(mServiceConnection);
                        mServiceConnection = null;
                        mBindStatus = STATUS_UNBIND;
                        mHybridServer = null;
                    } else {
                        VLog.w(TAG, "null of mContext or mServiceConnection");
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "execute of disconnect", e);
                } finally {
                    // Resetting mContext makes the next execute re-run initHybrid, and makes a
                    // late onServiceConnected mark itself unbound instead of bound.
                    mContext = null;
                }
            }
        });
    }

    /**
     * Validates on the handler thread: -6 for a null context, -4 for a missing request or empty
     * key, -5 when the same request is already in flight. These failures go straight to
     * callback(), which only logs if mMainHandler has not been created yet.
     */
    void execute(final Context context, final Request request, final Hybrid.AbsCallback callback, final long timeout) {
        mHybridHandler.post(new Runnable() {
            @Override
            public void run() {
                int resultCode = 0;
                if (context == null) {
                    resultCode = -6;
                } else if (request == null || TextUtils.isEmpty(request.getRequestKey())) {
                    resultCode = -4;
                } else if (mRequests.contains(request)) {
                    resultCode = -5;
                }
                if (resultCode != 0) {
                    VLog.e(TAG, "execute check failed! resultCode = " + resultCode);
                    callback(callback, resultCode, null, null);
                    return;
                }

                // Must run before saveRequests, which reads mContext's package name.
                initHybrid(context);

                saveRequests(request, callback, timeout);
                // Both UNBIND and BINDING queue the request; connectToServer only binds from
                // UNBIND, so during BINDING the request just waits for the bind already in flight.
                if (mBindStatus != STATUS_BOUND) {
                    mPendingRequests.add(request);
                    connectToServer();
                } else {
                    execute(request);
                }
            }
        });
    }

    private void clear() {
        if (mRequests != null) {
            mRequests.clear();
        }
        if (mPendingRequests != null) {
            mPendingRequests.clear();
        }
        if (mPendingCallbacks != null) {
            mPendingCallbacks.clear();
        }
        if (mHybridHandler != null) {
            mHybridHandler.removeCallbacksAndMessages(null);
        }
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Sends one request to the bound server; -7 when no server interface is held, and any nonzero
     * result is reported through executeCallback.
     */
    private void execute(Request request) {
        VLog.i(TAG, "execute request = " + request);
        int resultCode = 0;
        if (mHybridServer == null) {
            resultCode = -7;
            VLog.e(TAG, "execute request failed! mHybridServer = " + mHybridServer);
        } else {
            resultCode = executeRemote(request);
        }
        if (resultCode != 0) {
            executeCallback(request, resultCode, null, null);
        }
    }

    /**
     * The registerClient key is handled locally; every other request is sent as JSON with the
     * client key and returns 0 on success or -8 on RemoteException.
     */
    private int executeRemote(Request request) {
        VLog.d(TAG, "executeRemote()");
        if ("registerClient".equals(request.getRequestKey())) {
            return registerClient();
        } else {
            VLog.d(TAG, "normal request");
            // Armed before the remote call, so a reply arriving at once on a binder thread can
            // still cancel it; on failure it is removed again.
            sendTimeoutMsg(request);
            try {
                mHybridServer.execute(getClientKey(), request.toJsonString());
                return 0;
            } catch (RemoteException e) {
                VLog.e(TAG, "executeRemote exception: ", e);
                removeTimeoutMsg(request);
                return -8;
            }
        }
    }

    /**
     * Registers a binder callback object for this client key. No timeout is armed, and the
     * registration request is never stored in mCallbacks, so a failure here finds no callback to
     * notify.
     */
    private int registerClient() {
        try {
            mHybridServer.registerClient(getClientKey(), new IHybridClient.Stub() {
                @Override
                public void callback(String requestJson, final int responseCode, final String responseJson) throws RemoteException {
                    // The reply echoes the request JSON; the rebuilt Request must equal the stored
                    // one for executeCallback to find its callback.
                    final Request request = Request.fromJsonString(requestJson);
                    if (request == null) {
                        VLog.e(TAG, "callback data exception, requestJson = " + requestJson);
                        return;
                    }
                    // The timeout is cancelled immediately on the binder thread; delivery is
                    // posted so the maps are only touched on the handler thread.
                    removeTimeoutMsg(request);
                    mHybridHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            executeCallback(request, responseCode, responseJson, null);
                        }
                    });
                }

                @Override
                public void callbacks(String requestJson, final int responseCode, final Bundle bundle) throws RemoteException {
                    final Request request = Request.fromJsonString(requestJson);
                    if (request == null) {
                        VLog.e(TAG, "callback data exception, requestJson = " + requestJson);
                        return;
                    }
                    removeTimeoutMsg(request);
                    mHybridHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            executeCallback(request, responseCode, null, bundle);
                        }
                    });
                }
            }, CLIENT_VERSION);
            return 0;
        } catch (RemoteException e) {
            VLog.e(TAG, "executeRemote exception: ", e);
            return -8;
        }
    }

    /**
     * Looks up the callback for a reply. Any code other than -600 removes both the callback and
     * the in-flight marker, so the same request can be executed again. After -600 the request
     * stays in mRequests, so executing it again is rejected with -5.
     */
    private void executeCallback(Request request, int responseCode, String responseJson, Bundle bundle) {
        Hybrid.AbsCallback callback;
        // -600 keeps the callback registered for further responses
        if (responseCode == -600) {
            callback = mCallbacks.get(request);
        } else {
            callback = mCallbacks.remove(request);
            mRequests.remove(request);
        }
        VLog.i(TAG, "executeCallback, request = " + request + ", responseCode = " + responseCode + ", callback = " + callback);
        if (callback != null) {
            callback(callback, responseCode, responseJson, bundle);
        }
    }

    /**
     * Posts delivery to the main looper and chooses the call by callback subtype. A file callback
     * with no bundle gets nulls, and a callback of another subtype receives nothing.
     */
    private void callback(final Hybrid.AbsCallback callback, final int responseCode, final String responseJson, final Bundle bundle) {
        if (mMainHandler != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        if (callback instanceof Hybrid.Callback) {
                            ((Hybrid.Callback) callback).callback(responseCode, responseJson);
                        } else if (callback instanceof Hybrid.SingleFileCallback) {
                            if (bundle != null) {
                                ParcelFileDescriptor pfd = bundle.getParcelable(RESPONSE_PARAMS_SINGLE_FILE);
                                String responseJsonTmp = bundle.getString(RESPONSE_PARAMS_JSON);
                                ((Hybrid.SingleFileCallback) callback).callback(responseCode, responseJsonTmp, pfd);
                            } else {
                                ((Hybrid.SingleFileCallback) callback).callback(responseCode, null, null);
                            }
                        } else if (callback instanceof Hybrid.MultiFilesCallback) {
                            if (bundle != null) {
                                // Copied element by element because getParcelableArray yields a
                                // Parcelable[] that cannot be cast to ParcelFileDescriptor[] as a
                                // whole.
                                Parcelable[] parcelables = bundle.getParcelableArray(RESPONSE_PARAMS_MULTI_FILE);
                                if (parcelables != null) {
                                    ParcelFileDescriptor[] pfdArray = new ParcelFileDescriptor[parcelables.length];
                                    for (int i = 0; i < pfdArray.length; i++) {
                                        pfdArray[i] = (ParcelFileDescriptor) parcelables[i];
                                    }
                                    ((Hybrid.MultiFilesCallback) callback).callback(responseCode, pfdArray);
                                } else {
                                    ((Hybrid.MultiFilesCallback) callback).callback(responseCode, null);
                                }
                            } else {
                                ((Hybrid.MultiFilesCallback) callback).callback(responseCode, null);
                            }
                        }
                    } else {
                        VLog.w(TAG, "Callback is null.");
                    }
                }
            });
        } else {
            VLog.e(TAG, "main thread has not init");
        }
    }

    private void sendTimeoutMsg(Request request) {
        // The message's what is the request id and obj the request; the delay is the timeout
        // stamped by saveRequests.
        Message msg = mHybridHandler.obtainMessage(request.getId());
        msg.obj = request;
        mHybridHandler.sendMessageDelayed(msg, request.getTimeout());
    }

    private void removeTimeoutMsg(Request request) {
        // Removes by id alone, so any pending message with the same id is dropped too.
        mHybridHandler.removeMessages(request.getId());
    }

    /**
     * Runs only when no context is held, that is on first use or after disconnect; the main
     * handler is bound to that context's main looper.
     */
    private void initHybrid(Context context) {
        if (mContext == null) {
            mContext = getContext(context);
            // getServerPkg needs mContext already set, since it queries the package manager
            // through it.
            SERVER_PKG = getServerPkg(context);
            mMainHandler = new Handler(mContext.getMainLooper()) {
            };
        }
    }

    private Context getContext(Context context) {
        if (context != null) {
            Context tmpContext = context.getApplicationContext();
            if (tmpContext != null) {
                return tmpContext;
            }
        }
        return context;
    }

    /**
     * Returns the non-empty metadata value from the caller's manifest; otherwise the current
     * SERVER_PKG, including when the package lookup fails.
     */
    private String getServerPkg(Context context) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = mContext.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            VLog.e(TAG, "initHybrid -- NameNotFoundException: ", e);
        }

        if (appInfo != null) {
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                String serverPkg = metaData.getString(METADATA_SERVER_PKG, null);
                if (!TextUtils.isEmpty(serverPkg)) {
                    return serverPkg;
                }
            }
        }
        return SERVER_PKG;
    }

    /**
     * Stamps the caller's package and timeout onto the request before tracking it; a null callback
     * is still tracked in mRequests, so duplicates are rejected, but nothing is notified.
     */
    private void saveRequests(Request request, Hybrid.AbsCallback callback, long timeout) {
        request.setClientPkg(mContext.getPackageName());
        request.setTimeout(timeout);
        mRequests.add(request);
        if (callback != null) {
            VLog.d(TAG, "saveRequests request key=" + request.getRequestKey());

            mCallbacks.put(request, callback);
        } else {
            VLog.d(TAG, "saveRequests callback is null.");
        }
    }

    private void connectToServer() {
        // The connection object is created once and reused by later binds; disconnect sets it to
        // null after unbinding.
        if (mServiceConnection == null) {
            mServiceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, final IBinder iBinder) {
                    mHybridHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A disconnect ran between bindService and this callback, so the
                            // status goes back to unbound and queued requests are left alone.
                            if (mContext == null ) {
                                mBindStatus = STATUS_UNBIND;
                                VLog.d(TAG, "onServiceConnected fial,has disconnect");
                                return;
                            }
                            mBindStatus = STATUS_BOUND;
                            mHybridServer = IHybridServer.Stub.asInterface(iBinder);

                            VLog.i(TAG, "onServiceConnected -- mHybridServer = " + mHybridServer);

                            // Registration goes first, so the server holds the client's callback
                            // object before any replayed request is sent.
                            Request requestRegister = new Request("registerClient");
                            requestRegister.setClientPkg(mContext.getPackageName());
                            execute(requestRegister);

                            int numRequests = mPendingRequests.size();
                            for (int i = 0; i < numRequests; i++) {
                                Request request = mPendingRequests.get(i);
                                execute(request);
                            }
                            mPendingRequests.clear();
                        }
                    });
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                    mHybridHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            VLog.i(TAG, "onServiceDisconnected");
                            mHybridServer = null;
                            mBindStatus = STATUS_UNBIND;
                        }
                    });
                }
            };
        }

        VLog.i(TAG, "connectToServer -- mBindStatus = " + mBindStatus);
        // Binds only from UNBIND; a call while BINDING or BOUND just returns after creating the
        // connection if needed.
        if (mBindStatus == STATUS_UNBIND) {
            mBindStatus = STATUS_BINDING;

            Intent intent = new Intent(SERVER_ACTION);
            intent.setPackage(SERVER_PKG);
            intent.putExtra(INTENT_CLIENT_KEY, getClientKey());

            boolean bindResult = mContext.bindService(intent, mServiceConnection,
                    Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);

            VLog.i(TAG, "connectToServer -- bindService = " + bindResult);

            // An immediate bind failure fails every pending request now instead of waiting for the
            // timeout.
            if (!bindResult) {
                mBindStatus = STATUS_UNBIND;
                serviceBindFailed();
            } else {
                // Still BINDING after 3000 ms counts as a failure; after a successful connect the
                // status is BOUND and this does nothing.
                mHybridHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mBindStatus == STATUS_BINDING) {
                            mBindStatus = STATUS_UNBIND;
                            serviceBindFailed();
                        }
                    }
                }, TIME_OUT_CONNECTION);
            }
        }
    }

    /**
     * Fails all pending requests with -3 when the server package is installed (version code above
     * 0, for example 5) and -2 when it is not (version code 0).
     */
    private void serviceBindFailed() {
        VLog.e(TAG, "Bind service failed.");

        HybridPlatformInfo hybridPlatformInfo = getHybridPlatformInfo(mContext);
        int pkgVersionCode = hybridPlatformInfo.getPkgVersionCode();
        int count = mPendingRequests.size();
        for (int i = 0; i < count; i++) {
            Request request = mPendingRequests.get(i);
            executeCallback(request, pkgVersionCode > 0 ? -3 : -2, null, null);
        }
        mPendingRequests.clear();
    }

    /**
     * Lazily builds "<package>@<random UUID>", or uses the fixed prefix when no context is held;
     * later calls return the cached key unchanged.
     */
    private String getClientKey() {
        if (!TextUtils.isEmpty(mClientKey)) return mClientKey;

        if (mContext != null) {
            mClientKey = mContext.getPackageName() + "@" + UUID.randomUUID().toString();
        } else {
            mClientKey = CLIENT_NAME + "@" + UUID.randomUUID().toString();
        }
        VLog.i(TAG, "get ClientKey = " + mClientKey);
        return mClientKey;
    }


    /**
     * True when the server package resolves with a version code above 0; a failed lookup leaves it
     * at the HybridPlatformInfo default.
     */
    static boolean isHybridPlatformInstalled(Context context) {
        HybridPlatformInfo hybridPlatformInfo = getHybridPlatformInfo(context);
        return hybridPlatformInfo.getPkgVersionCode() > 0;
    }

    /**
     * True only for non-null strings starting with one of the five prefixes; the match is
     * case-sensitive.
     */
    static boolean isHybridDeepLink(String uri) {
        return uri != null && (uri.startsWith(DEEPLINK_HYBRID1)
                || uri.startsWith(DEEPLINK_HYBRID2)
                || uri.startsWith(DEEPLINK_HYBRID3)
                || uri.startsWith(DEEPLINK_HYBRID4)
                || uri.startsWith(DEEPLINK_HYBRID5));
    }

    static String getHybridPlatformPkgName() {
        return SERVER_PKG;
    }

    /**
     * Reads the server package's version name and code, plus two optional metadata entries. A
     * missing package or lookup error leaves the fields at HybridPlatformInfo's defaults.
     */
    static HybridPlatformInfo getHybridPlatformInfo(Context context) {
        HybridPlatformInfo platformInfo = new HybridPlatformInfo();
        PackageInfo packageInfo = null;

        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                packageInfo = packageManager.getPackageInfo(SERVER_PKG, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                VLog.e(TAG, "getHybridPlatformInfo -- NameNotFoundException: ", e);
            } catch (RuntimeException re) {
                VLog.e(TAG, "getHybridPlatformInfo -- RuntimeException: ", re);
            }
        } else {
            VLog.e(TAG, "Null of PackageManager.");
        }

        if (packageInfo != null) {
            platformInfo.setPkgVersionName(packageInfo.versionName);
            platformInfo.setPkgVersionCode(packageInfo.versionCode);

            Bundle metaData = packageInfo.applicationInfo.metaData;
            if (metaData != null) {
                Object version = metaData.get(METADATA_PLATFORM_VERSION);
                Object versionName = metaData.get(METADATA_PLATFORM_VERSION_NAME);
                if (version != null) {
                    // Parsing toString() accepts the metadata whether it is stored as an integer
                    // or as numeric text; non-numeric text throws NumberFormatException, which is
                    // not caught here.
                    platformInfo.setPlatformVersionCode(Integer.valueOf(version.toString()));
                }
                if (versionName != null) {
                    platformInfo.setPlatformVersionName(versionName.toString());
                }
            }
        } else {
            VLog.e(TAG, "Null of PackageInfo.");
        }
        return platformInfo;
    }

}
