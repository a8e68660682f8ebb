/*
 * Android service that hosts V8 runtimes keyed by instance id and exposes them through a binder.
 * Registration asks the V8ThreadManager singleton to create a V8ServiceThread bound to the
 * caller's listener. The other calls look that thread up by id and forward script, function or
 * shutdown requests to it, and calls for an unknown id are only logged. Status toggles go through
 * a static Handler, which delays activation and cancels any opposite request still queued, before
 * switching every managed thread on or off.
 */
package org.brivirel.render.jsruntime.multiprocess;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.vivo.hybrid.vlog.LogUtils;

import org.brivirel.card.ICardV8Listener;
import org.brivirel.card.ICardV8Service;

/**
 * A remote service for executing js in a different process.
 * <br/>
 * <p/>
 * Use V8 Engine to execute js and send the result through ICardV8Listener to CardJsThread which intend execute js <br/>
 */
public class CardV8Service extends Service {
    private static final String TAG = "v8MultiProcess";
    /**
     * Message codes handled only by the static handler; each switches every thread in
     * V8ThreadManager on or off.
     */
    private static final int MSG_ACTIVATE = 0xFFF3;
    private static final int MSG_DEACTIVATE = 0xFFF4;

    /**
     * Static, so one queue is shared by every instance of this service and pending status messages
     * are not tied to one instance.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ACTIVATE:
                    V8ThreadManager.getInstance().changeAllStatus(true);
                    break;
                case MSG_DEACTIVATE:
                    V8ThreadManager.getInstance().changeAllStatus(false);
                    break;
                default:
                    LogUtils.e(TAG,"CardV8Service handleMessage illegal message");
                    break;
            }
        }
    };

    public CardV8Service() {
    }

    @Override
    public void onCreate() {
        LogUtils.d(TAG, "CardV8Service#oncreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d(TAG, "CardV8Service#onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        LogUtils.d(TAG, "CardV8Service#onDestroy");
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns this same stub, so all clients share one set of runtimes in
        // V8ThreadManager.
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private ICardV8Service.Stub binder = new ICardV8Service.Stub() {
        @Override
        public int registerJsRuntime(String instanceId, ICardV8Listener listener) {
            LogUtils.d(TAG, "registerJsRuntime:" + instanceId);
            V8ServiceThread thread = V8ThreadManager.getInstance().getThread(instanceId);
            if (thread == null) {
                V8ThreadManager.getInstance().createThread(instanceId, listener, CardV8Service.this.getApplicationContext());
                return 0;
            } else {
                LogUtils.e(TAG, "runtime already exists.instance id is " + instanceId);
                return 1;
            }
        }

        @Override
        public void executeVoidJavaScript(String instanceId, String js) {
            LogUtils.d(TAG, "executeVoidJavaScript:" + instanceId + "," + js);
            V8ServiceThread thread = V8ThreadManager.getInstance().getThread(instanceId);
            if (thread == null) {
                LogUtils.e(TAG, "executeVoidJavaScript runtime not exist  " + instanceId);
            } else {
                // Fire-and-forget: nothing is returned to the caller, and results reach the client
                // only through the listener given at registration.
                thread.postExecuteVoidJs(js);
            }
        }

        @Override
        public void executeJavaScript(String instanceId, String js) {
            LogUtils.d(TAG, "executeJavaScript:" + instanceId + "," + js);
            V8ServiceThread thread = V8ThreadManager.getInstance().getThread(instanceId);
            if (thread == null) {
                LogUtils.e(TAG, "executeVoidJavaScript runtime not exist  " + instanceId);
            } else {
                thread.postExecuteJs(js);
            }
        }

        @Override
        public void executeV8Function(String instanceId, String function, String args){
            LogUtils.d(TAG, "executeV8Function:" + instanceId + "," + function + "," + args);
            V8ServiceThread thread = V8ThreadManager.getInstance().getThread(instanceId);
            if (thread == null) {
                LogUtils.e(TAG, "executeVoidJavaScript runtime not exist  " + instanceId);
            } else {
                // Takes a function name with its args, while executeFunction below takes an
                // integer callback id with params.
                thread.postExecuteFunction(function, args);
            }
        }

        @Override
        public void executeFunction(String instanceId, int callback, String params) {
            LogUtils.d(TAG, "executeFunction:" + instanceId + "," + params);
            V8ServiceThread thread = V8ThreadManager.getInstance().getThread(instanceId);
            if (thread == null) {
                LogUtils.e(TAG, "executeVoidJavaScript runtime not exist  " + instanceId);
            } else {
                thread.postExecuteFunction2(callback, params);
            }
        }

        @Override
        public void shutDown(String instanceId, long delay) {
            LogUtils.e(TAG, "shutDown v8 thread " + instanceId + ", delay:" + delay);
            V8ServiceThread thread = V8ThreadManager.getInstance().getThread(instanceId);
            if (thread == null) {
                LogUtils.e(TAG, "executeVoidJavaScript runtime not exist  " + instanceId);
            } else {
                // The delay is passed through unchanged to the runtime's thread, which handles the
                // shutdown.
                thread.postShutDown(delay);
            }
        }

        @Override
        public boolean executeBooleanScript(String instanceId, boolean skipCallback, String script) {
            LogUtils.d(TAG, "executeBooleanScript:" + instanceId + "," + script);
            V8ServiceThread thread = V8ThreadManager.getInstance().getThread(instanceId);
            if (thread == null) {
                LogUtils.e(TAG, "executeVoidJavaScript runtime not exist  " + instanceId);
            } else {
                // The runtime's result is returned directly; false is returned when no runtime
                // exists, so the caller cannot tell that case from a false result.
                return thread.postExecuteBooleanScript(skipCallback, script);
            }
            return false;
        }

        @Override
        public void changeV8ThreadStatus(boolean needThreadOn) {
            LogUtils.d(TAG, "changeV8ThreadStatus:" + needThreadOn);
            // Turning on waits 10*1000 = 10000 ms and cancels a queued deactivation, while turning
            // off runs at once and cancels a queued activation. Example: on at 0 s, then off at 3
            // s: the pending activation is removed and only the deactivation runs, so threads stay
            // off.
            if(needThreadOn){
                handler.removeMessages(MSG_DEACTIVATE);
                handler.sendEmptyMessageDelayed(MSG_ACTIVATE, 10*1000);
            }else{
                handler.removeMessages(MSG_ACTIVATE);
                handler.sendEmptyMessage(MSG_DEACTIVATE);
            }
        }
    };
}
