/*
 * Client-side singleton that binds to an external recognition service, registers a callback with
 * it, and forwards recognition calls and events. bind stores the app id, listener and application
 * context, then binds with an intent that names a fixed action and package. Once connected, the
 * binder is wrapped as a RecognizeService, and registerCallback hands over the stub field, which
 * relays service events to the listener. startRecognize, stopRecognize and requestJovi pass the
 * stored app id through while a service is held. unbind and handleDisconnect clear all state so
 * bind can run again.
 */
package com.vivo.aivoice.recognizesdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.List;

import vivo.log.VLog2;

public class RecognizeManager {
    private static final String TAG = "agent.RecognizeManager";
    /**
     * The stub's onInit compares the service's code with RESULT_SUCCESS and reports a boolean to
     * the listener.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILURE = -1;
    private RecognizeService service;
    private Context context;
    private boolean bound;
    private String appId;
    private RecognizeListener listener;
    /**
     * This stub is handed to the service in registerCallback. Its methods read the listener at
     * call time, so events arriving after unbind or disconnect are dropped.
     */
    private RecognizeCallback.RecognizeCallbackStub callback = new RecognizeCallback.RecognizeCallbackStub() {
        @Override
        public void onInit(int resultCode) {
            if (listener != null) {
                listener.onInit(resultCode == RESULT_SUCCESS);
            }

            // After a failed init the service is dropped, so later start or stop calls only log.
            // The binding stays until unbind.
            if (resultCode != RESULT_SUCCESS) {
                service = null;
            }

        }

        @Override
        public void onResult(String result) {
            if (listener != null) {
                listener.onResult(result);
            }

        }

        @Override
        public void onPartialResult(String result) {
            if (listener != null) {
                listener.onPartialResult(result);
            }

        }

        @Override
        public void onError(int reason) {
            if (listener != null) {
                listener.onError(reason);
            }

        }

        @Override
        public void onDisconnected() {
            VLog2.debug(TAG, "onServiceDisconnected");
            // Shares one cleanup path with the ServiceConnection. The bound flag makes whichever
            // call comes second a no-op.
            handleDisconnect();
        }
    };
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            VLog2.debug(TAG, "onServiceConnected name: " + name + " service is " + service);
            // Set before registration, so handleDisconnect can still unbind if the connection
            // drops afterwards.
            bound = true;
            RecognizeManager.this.service = RecognizeService.RecognizeServiceStub.asInterface(service);

            try {
                if (RecognizeManager.this.service != null) {
                    RecognizeManager.this.service.registerCallback(appId, context.getPackageName(), callback);
                    // Success is reported later through the stub's onInit, not here.
                    return;
                }
            } catch (RemoteException e) {
                VLog2.error(TAG, "init exception!", e);
            }

            // Reached when the wrapped service is null or registerCallback threw. The listener
            // then hears a failed init.
            if (listener != null) {
                listener.onInit(false);
                RecognizeManager.this.service = null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            VLog2.debug(TAG, "onServiceDisconnected name: " + name);
            handleDisconnect();
        }
    };

    private RecognizeManager() {
    }

    /**
     * INSTANCE is created when the holder class is first loaded, which the JVM does once and under
     * its class-init lock.
     */
    public static RecognizeManager getInstance() {
        return RecognizeManager.RecognizeManagerHolder.INSTANCE;
    }

    public void bind(Context context, String appId, RecognizeListener listener) {
        VLog2.debug(TAG, "bindService appId: " + appId);
        // A null context, a null listener, or a null or empty appId throws
        // IllegalArgumentException.
        if (context != null && listener != null && !TextUtils.isEmpty(appId)) {
            // A non-null appId means a bind is pending or active, so a second bind is ignored
            // until unbind clears it. It logs only if already connected.
            if (this.appId != null) {
                if (bound) {
                    VLog2.debug(TAG, "please unbindService before rebind");
                }

            } else {
                this.appId = appId;
                this.listener = listener;
                // Only the application context is kept, so the singleton does not hold onto an
                // activity.
                this.context = context.getApplicationContext();
                Intent intent = new Intent("com.vivo.agent.action.recognize");
                intent.setPackage("com.vivo.agent");
                intent.putExtra("appId", appId);
                intent.putExtra("package", this.context.getPackageName());

                try {
                    // If bindService returns false or throws, the stored fields are reset so a
                    // later bind can try again.
                    if (!this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                        this.appId = null;
                        this.listener = null;
                        this.context = null;
                    }
                } catch (Exception e) {
                    VLog2.error(TAG, e.getMessage(), e);
                    this.appId = null;
                    this.listener = null;
                    this.context = null;
                }

            }
        } else {
            throw new IllegalArgumentException("args must not be null");
        }
    }

    public void unbind() {
        // Does nothing unless a bind is pending or active.
        if (appId != null) {
            // Works even before onServiceConnected fires, since appId stays set only when
            // bindService succeeded.
            context.getApplicationContext().unbindService(connection);
            bound = false;
            appId = null;
            service = null;
            context = null;
            listener = null;
        }

    }

    private void handleDisconnect() {
        // Acts only when bound, so it does nothing after unbind or an earlier disconnect. The
        // listener is notified before it is cleared.
        if (bound) {
            context.getApplicationContext().unbindService(connection);
            bound = false;
            appId = null;
            service = null;
            context = null;
            if (listener != null) {
                listener.onDisconnected();
            }

            listener = null;
        }

    }

    public void startRecognize() {
        // A null service means the service is not yet connected, init failed, or the manager was
        // unbound. The call is only logged.
        if (service == null) {
            VLog2.debug(TAG, "startRecognize service is null");

        } else {
            try {
                service.startRecognize(appId);
            } catch (RemoteException e) {
                VLog2.error(TAG, "startRecognize exception!", e);
                if (listener != null) {
                    // A failed start reaches the listener as error reason 11. The stop and
                    // requestJovi paths only log.
                    listener.onError(11);
                }
            }

        }
    }

    public void stopRecognize() {
        if (service == null) {
            VLog2.debug(TAG, "stopRecognize service is null");

        } else {
            try {
                service.stopRecognize(appId);
            } catch (RemoteException e) {
                VLog2.error(TAG, "stopRecognize exception!", e);
            }

        }
    }

    public void requestJovi(String cp, boolean consumed) {
        if (service == null) {
            VLog2.debug(TAG, "requestJovi service is null");

        } else {
            try {
                service.requestJovi(appId, cp, consumed);
            } catch (RemoteException e) {
                VLog2.error(TAG, "requestJovi exception!", e);
            }

        }
    }

    /**
     * Uses the given context rather than the stored one, so it works before bind. A null or empty
     * result means no service answers the intent.
     */
    public boolean isServiceAvailable(Context context) {
        Intent allIntent = new Intent("com.vivo.agent.action.recognize");
        allIntent.setPackage("com.vivo.agent");
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(allIntent, 0);
        return services != null && services.size() != 0;
    }

    private static class RecognizeManagerHolder {
        private static final RecognizeManager INSTANCE = new RecognizeManager();

        private RecognizeManagerHolder() {
        }
    }
}
