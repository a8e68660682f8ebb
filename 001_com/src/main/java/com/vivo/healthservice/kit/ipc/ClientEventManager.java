/*
 * Receives events that the health service sends as Bundle messages on a private HandlerThread and
 * passes each one to the registered EventCallback. It then sends a status back through the
 * RemoteCallback binder carried in that same Bundle. The constructor starts the thread and builds
 * the Handler, whose Messenger binder HealthKitIPC hands to the service. Replies use code 100 with
 * the callback's EventResult, -175 when the callback returns null, and -174 when no callback is
 * registered.
 */
package com.vivo.healthservice.kit.ipc;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.vivo.healthservice.ipc.RemoteCallback;
import com.vivo.healthservice.kit.EventCallback;
import com.vivo.healthservice.kit.VLog;
import com.vivo.healthservice.kit.bean.dbOperation.ResponseData;
import com.vivo.healthservice.kit.bean.event.EventResult;
import com.vivo.healthservice.kit.utils.EventUtils;

/**
 * client event manager.can be used to receive event from service
 */
public final class ClientEventManager {

    private static final String TAG = "ClientEventManager";

    /**
     * Set or cleared from the caller's thread and read on the handler thread for each incoming
     * event. Only one callback is held, so a new registration replaces the old one.
     */
    private EventCallback mEventCallback;

    /**
     * Runs on the handler thread. A message that is null, carries no object or carries a
     * non-Bundle object is rejected with false and gets no reply, since the reply binder can only
     * come from the Bundle.
     */
    private Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message == null) {
                VLog.e(TAG, "msg is null");
                return false;
            }
            if (message.obj == null) {
                VLog.e(TAG, "obj is null");
                return false;
            }
            if (!(message.obj instanceof Bundle)) {
                VLog.e(TAG, "obj is not instanceof Bundle");
                return false;
            }

            Bundle data = (Bundle) message.obj;
            if (mEventCallback != null) {
                EventResult eventResult = mEventCallback.onEvent(EventUtils.bundleToEvent(data));
                if (eventResult != null) {
                    callback(data, 100, "", eventResult);
                } else {
                    callback(data, -175,
                            "the event is not handled");
                }
            } else {
                callback(data, -174,
                        "the app is not register");
            }
            return true;
        }
    };

    private HandlerThread mThread;

    private Handler mHandler;

    /**
     * constructor method
     */
    public ClientEventManager() {
        // The thread is started first so that getLooper has a looper to return; on a thread that
        // was never started it returns null.
        mThread = new HandlerThread(TAG);
        mThread.start();
        mHandler = new Handler(mThread.getLooper(), mCallback);
    }

    /**
     * get instance of handler
     *
     * @return get instance of handler
     */
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * register event callback
     *
     * @param eventCallback you can implement this interface to listen to system events
     */
    public void registerEventCallback(EventCallback eventCallback) {
        this.mEventCallback = eventCallback;
    }

    /**
     * unregister event callback
     */
    public void unRegisterEventCallback() {
        this.mEventCallback = null;
    }

    private void callback(Bundle data, int code, String msg) {
        callback(data, code, msg, null);
    }

    /**
     * Looks up the reply binder under key_event_binder; if it is absent, the reply is dropped and
     * only logged. The event's code, message and data go in a nested healthData Bundle only when
     * eventResult is given, while the ResponseData status is always attached under healthResponse.
     * A RemoteException from onComplete is logged, not rethrown.
     */
    private void callback(Bundle data, int code, String msg, EventResult eventResult) {
        RemoteCallback callback = null;
        if (data != null && data.containsKey("key_event_binder")) {
            IBinder binder = data.getBinder("key_event_binder");
            if (binder != null) {
                callback = RemoteCallback.RemoteCallbackStub.asInterface(binder);
            }
        }

        if (callback == null) {
            VLog.d(TAG, "callback error,callback is null");
            return;
        }

        try {
            Bundle result = new Bundle();
            ResponseData response = new ResponseData();
            response.setCode(code);
            response.setMsg(msg);

            if (eventResult != null) {
                Bundle healthData = new Bundle();
                healthData.putInt("key_event_code", eventResult.getCode());
                healthData.putString("key_event_msg", eventResult.getMsg());
                healthData.putString("key_event_data", eventResult.getData());
                result.putBundle("healthData", healthData);
            }
            result.putParcelable("healthResponse", response);

            callback.onComplete(result);
        } catch (RemoteException e) {
            VLog.d(TAG, "sendEventResult error,e:" + e);
        }
    }
}
