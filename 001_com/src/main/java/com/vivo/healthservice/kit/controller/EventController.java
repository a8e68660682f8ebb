/*
 * Lets the app hook into health-service events by registering and unregistering an EventCallback
 * on the shared HealthKitIPC, and by sending one HeathKitEvent to the service. The two
 * registration methods are synchronous and return plain int codes. sendEvent follows the
 * asynchronous pattern instead: it checks init, builds the request inside callOnBackThread, calls
 * HealthManager.request with the method name "sendEvent", and delivers the CallResult<EventResult>
 * through callOnUiThread.
 */
package com.vivo.healthservice.kit.controller;

import android.os.Bundle;
import android.os.RemoteException;

import com.vivo.healthservice.ipc.HealthManager;
import com.vivo.healthservice.ipc.RemoteCallback;
import com.vivo.healthservice.kit.CallResult;
import com.vivo.healthservice.kit.EventCallback;
import com.vivo.healthservice.kit.OnCallback;
import com.vivo.healthservice.kit.VLog;
import com.vivo.healthservice.kit.bean.Permission;
import com.vivo.healthservice.kit.bean.dbOperation.RequestData;
import com.vivo.healthservice.kit.bean.dbOperation.ResponseData;
import com.vivo.healthservice.kit.bean.event.EventResult;
import com.vivo.healthservice.kit.bean.event.HeathKitEvent;
import com.vivo.healthservice.kit.ipc.HealthKitIPC;
import com.vivo.healthservice.kit.utils.EventUtils;
import com.vivo.healthservice.kit.utils.ResultUtils;

public final class EventController extends BaseController {
    private static final String TAG = "EventController";

    public EventController(HealthKitIPC healthKitIPC) {
        super(healthKitIPC);
    }

    /**
     * Returns -147 when mHealthKitIPC.init() fails, and 100 once the callback has been passed to
     * registerEventCallback; a connected IPC therefore yields 100.
     */
    public final int registerCallback(EventCallback callback) {
        if (!mHealthKitIPC.init()) {
            return -147;
        }
        mHealthKitIPC.registerEventCallback(callback);
        return 100;
    }

    /**
     * Uses the same codes as registerCallback: -147 if init fails, otherwise 100 after
     * unRegisterCallback. It takes no callback argument.
     */
    public final int unRegisterCallback() {
        if (!mHealthKitIPC.init()) {
            return -147;
        }
        mHealthKitIPC.unRegisterCallback();
        return 100;
    }

    public final void sendEvent(final HeathKitEvent event, final OnCallback<EventResult> callback) {
        if (!checkInit(callback)) {
            return;
        }
        
        callOnBackThread(new Runnable() {
            @Override
            public void run() {
                final String pkgName = mContext.getPackageName();
                VLog.v(TAG, "sendEvent");

                HealthManager healthManager = mHealthKitIPC.getHealthManager();
                if (healthManager == null) {
                    VLog.e(TAG, "sendEvent,ipc error");
                    callOnUiThread(callback, ResultUtils.buildResult(-120));
                    return;
                }
                RequestData requestData = ResultUtils.getRequestData();
                requestData.setPkgName(pkgName);

                Bundle data = new Bundle();
                // The request goes in under "healthRequest", and the event, flattened by
                // EventUtils into a nested Bundle, goes in under "key_event_data".
                data.putParcelable("healthRequest", requestData);
                Bundle bundle = EventUtils.eventToBundle(event);
                data.putBundle("key_event_data", bundle);

                try {
                    healthManager.request("sendEvent", data, new RemoteCallback.RemoteCallbackStub() {
                        @Override
                        public void onComplete(Bundle bundle) throws RemoteException {
                            VLog.d(TAG, "sendEvent,bundle:" + bundle);
                            if (bundle != null) {
                                // Setting a class loader lets getParcelable unmarshal
                                // ResponseData. The loader of Permission is used here, as in the
                                // permission controller.
                                bundle.setClassLoader(Permission.class.getClassLoader());
                                ResponseData responseData = bundle.getParcelable("healthResponse");
                                // The event result comes from the nested "healthData" bundle
                                // rather than from ResponseData, while the code and message are
                                // taken from ResponseData.
                                EventResult eventResult = EventUtils.bundleToEventResult(bundle.getBundle("healthData"));
                                CallResult<EventResult> callResult = ResultUtils.buildResult(responseData.getCode(), responseData.getMsg(), eventResult);
                                callResult.setPackageName(pkgName);
                                VLog.d(TAG, "sendEvent,result:" + callResult);
                                callOnUiThread(callback, callResult);
                            }
                        }
                    });
                } catch (RemoteException e) {
                    VLog.e(TAG, "sendEvent: " + e);
                    // -122 reports a RemoteException from the binder call.
                    callOnUiThread(callback, ResultUtils.buildResult(-122));
                }

            }
        });
    }
}
