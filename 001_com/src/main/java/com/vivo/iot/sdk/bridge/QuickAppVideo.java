/*
 * Places a plugin's video view into a host ViewGroup and starts video calls through a shared
 * PluginClient, reporting outcomes to an IOperationCallback. createVideoView loads the plugin when
 * needed. setView then finds a setView method on the plugin's instrumentation object by reflection
 * and runs it on the main thread. videoCall hands its work to PluginLifecycleHelper with the same
 * main-thread Handler. The static helpers pass results on only to a non-null callback, and
 * callbackAdapter turns Handler messages from the plugin side into those callback calls.
 */
package com.vivo.iot.sdk.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.sdk.log.Logger2;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.holders.PluginClient;
import com.vivo.iot.sdk.holders.PluginInvoker;
import com.vivo.iot.sdk.holders.app.PluginLifecycleHelper;

import java.lang.reflect.Method;

public class QuickAppVideo {

    private static final String TAG = "QuickAppVideo";

    /**
     * Bound to the context's main looper, so work posted here runs on the UI thread.
     */
    private Handler mainHandler;
    private PluginClient mClient;

    QuickAppVideo(Context context) {
        // The singleton is initialised with this context before it is stored, so every instance of
        // this class shares one client.
        PluginClient.getInstance()
                .init(context, 2, -1);
        mClient = PluginClient.getInstance();
        mainHandler = new Handler(context.getMainLooper());
    }

    void createVideoView(final SdkPluginInfo sdkPluginInfo, final String rpk, final ViewGroup videoContainer, final String jsonString, final IOperationCallback callback) {
        try {
            // setView runs only once the plugin is loaded, either right away or from the load
            // success callback. If the load fails or times out, callback gets onError or onTimeout.
            if (!mClient.isLoaded(sdkPluginInfo.getSdkVendorInfo().getRpkPackageName())) {
                mClient.loadPlugin(sdkPluginInfo, new IVOptCallback.Stub() {
                    @Override
                    public void onSccuess(int code, String msg) {
                        setView(sdkPluginInfo.getSdkVendorInfo(), rpk, jsonString, videoContainer, callback);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        QuickAppVideo.errorCallback(code, msg, callback);
                    }

                    @Override
                    public void onTimeout(int code, String msg) {
                        QuickAppVideo.timeoutCallback(code, msg, callback);
                    }
                });
            } else {
                setView(sdkPluginInfo.getSdkVendorInfo(), rpk, jsonString, videoContainer, callback);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a loaded plugin for rpk. With no invoker it logs and returns without calling callback,
     * and an invoker whose SDK major version is not 1 is only logged.
     */
    private void setView(final SdkVendorInfo sdkVendorInfo, String rpk, String jsonString, final ViewGroup videoContainer, final IOperationCallback callback) {
        Logger2.info(TAG, "set view for " + rpk);
        final PluginInvoker invoker = mClient.getPluginInvoker(rpk);
        if (invoker == null) {
            Logger2.warn(TAG, "invoker is null");
            return;
        }
        if (invoker.getSdkMajorVersion() != 1) {
            Logger2.error(TAG, "setview can not find invoker for " + invoker.getSdkMajorVersion());
        } else {
            try {
                // The parameter types must match the plugin method exactly, because getMethod
                // finds a public method, inherited ones included, by name and by these five types.
                Class[] classes = new Class[5];
                classes[0] = Object.class;
                classes[1] = String.class;
                classes[2] = String.class;
                classes[3] = ViewGroup.class;
                classes[4] = Handler.Callback.class;

                Object[] objects = new Object[5];
                objects[0] = invoker.getAppImpl();
                objects[1] = SdkVendorInfo.getJson(sdkVendorInfo);
                objects[2] = jsonString;
                objects[3] = videoContainer;
                // The plugin reports back through Handler messages, and the adapter maps what 1, 2
                // and 3 to success, error and timeout on callback.
                objects[4] = QuickAppVideo.callbackAdapter(callback);

                // The lookup runs on the calling thread. A missing method raises
                // NoSuchMethodException, which the catch below sends to callback as error code -1.
                final Method setViewMethod = invoker.getInstrumentationInstance().getClass().getMethod("setView", classes);
                setViewMethod.setAccessible(true);
                // The call is posted, not made here, because it receives videoContainer, and views
                // are handled on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Reflection wraps a failure inside the plugin in
                            // InvocationTargetException, whose message may be null. It still
                            // reaches callback as code -1.
                            setViewMethod.invoke(invoker.getInstrumentationInstance(), objects);
                        } catch (Exception e) {
                            e.printStackTrace();
                            QuickAppVideo.errorCallback(-1, e.getMessage(), callback);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                QuickAppVideo.errorCallback(-1, e.getMessage(), callback);
            }
        }
    }

    /**
     * Unlike setView, a missing invoker here is reported to callback as error -1. Otherwise the
     * plugin call and its result handling are left to PluginLifecycleHelper, which is given
     * mainHandler.
     */
    void videoCall(SdkVendorInfo sdkVendorInfo, String rpk, String inputData, ViewGroup videoContainer, final IOperationCallback callback) {
        Logger2.info(TAG, "videoCall for " + rpk);
        final PluginInvoker invoker = mClient.getPluginInvoker(rpk);
        if (invoker == null) {
            errorCallback(-1, "video call with null invoker", callback);
            return;
        }
        PluginLifecycleHelper.invokeVideoCall(TAG, invoker, sdkVendorInfo, inputData, videoContainer, mainHandler, callback);
    }

    /**
     * These null-safe forwarders do nothing for a null callback, so callers may pass one without
     * checking it.
     */
    public static void successCallback(int msgId, String msg, IOperationCallback callback) {
        if (callback != null) {
            callback.onSccuess(msgId, msg);
        }
    }

    public static void errorCallback(int msgId, String detail, IOperationCallback callback) {
        if (callback != null) {
            callback.onError(msgId, detail);
        }
    }

    public static void timeoutCallback(int msgId, String detail, IOperationCallback callback) {
        if (callback != null) {
            callback.onTimeout(msgId, detail);
        }
    }

    /**
     * Example: a message with what 2, arg1 5 and obj "busy" ends as listener.onError(5, "busy").
     * obj must be a String or null, or the cast throws.
     */
    public static Handler.Callback callbackAdapter(final IOperationCallback listener) {
        return new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // what: 1 success, 2 error, 3 timeout
                switch (msg.what) {
                    case 1:
                        if (listener != null) {
                            QuickAppVideo.successCallback(msg.arg1, (String) msg.obj, listener);
                        }
                        break;
                    case 2:
                        if (listener != null) {
                            QuickAppVideo.errorCallback(msg.arg1, (String) msg.obj, listener);
                        }
                        break;
                    // Case 3 has no break and falls into default, which only breaks, so no other
                    // branch runs.
                    case 3:
                        if (listener != null) {
                            QuickAppVideo.timeoutCallback(msg.arg1, (String) msg.obj, listener);
                        }
                    default:
                        break;
                }
                // Returning true marks every message as handled, unknown what values included.
                return true;
            }
        };
    }
}
