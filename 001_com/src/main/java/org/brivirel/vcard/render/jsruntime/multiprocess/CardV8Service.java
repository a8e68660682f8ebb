/*
 * Bound Android Service that hosts the V8 side of the card JS runtime. Through its binder, a
 * client process first registers a runtime for an instance id, together with a listener that
 * receives callbacks. It then posts scripts, function calls and a shutdown to that runtime's
 * V8ServiceThread. Each per-instance operation looks the thread up through the V8ThreadManager
 * singleton by instance id. If none is found, it logs and returns, yielding false for the boolean
 * script. Registration must therefore come before any other per-instance call. The lifecycle
 * callbacks only log and defer to Service.
 */
package org.brivirel.vcard.render.jsruntime.multiprocess;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import org.brivirel.card.sdk.utils.LogUtils;
import org.brivirel.vcard.card.ICardV8Listener;
import org.brivirel.vcard.card.ICardV8Service;

public class CardV8Service extends Service {
    private static final String TAG = "v8Process.CardV8Service";

    /**
     * onBind returns this single stub to every client. Incoming calls run on Binder threads and
     * are passed to the matching V8ServiceThread rather than being executed here.
     */
    private ICardV8Service.Stub mBinder = new ICardV8Service.Stub() {

        // Returns 0 when a new V8 thread is created for instanceId. Returns 1 when one is already
        // found, in which case the passed listener is not used.
        @Override
        public int registerJsRuntime(String instanceId, ICardV8Listener iClientThread)
                throws RemoteException {
            LogUtils.d(TAG, "registerJsRuntime:" + instanceId);
            //Ensure the service thread is destroyed or not exists
            V8ServiceThread serviceJsThread = V8ThreadManager.getInstance().getServiceThread("", instanceId);

            // Every per-instance method below repeats this lookup with an empty first argument.
            if (serviceJsThread == null) {
                // The thread receives the application context, not this Service instance.
                V8ThreadManager.getInstance().createV8Thread(instanceId, iClientThread,
                        getApplicationContext());
                return 0;
            }
            LogUtils.e(TAG, "runtime already exists." + "instance id is " + instanceId);
            return 1;
        }

        @Override
        public void executeVoidJavaScript(String instanceId, String jsScript) throws RemoteException {
            LogUtils.d(TAG, "executeVoidJavaScript:" + instanceId + "," + jsScript);
            V8ServiceThread serviceJsThread = V8ThreadManager.getInstance().getServiceThread("", instanceId);
            if (serviceJsThread == null) {
                LogUtils.e(TAG, "executeVoidJavaScript runtime not exist " + instanceId);
                return;
            }
            // Returns nothing to the caller. Only executeBooleanScript sends a value back.
            serviceJsThread.postExecuteVoidJs(jsScript);
        }

        @Override
        public void executeJavaScript(String instanceId, String jsScript)
                throws RemoteException {
            LogUtils.d(TAG, "executeJavaScript:" + instanceId + "," + jsScript);
            V8ServiceThread serviceJsThread = V8ThreadManager.getInstance().getServiceThread("", instanceId);
            if (serviceJsThread == null) {
                LogUtils.e(TAG, "executeJavaScript runtime not exist " + instanceId);
                return;
            }
            serviceJsThread.postExecuteJs(jsScript);
        }

        @Override
        public void executeV8Function(String instanceId, String func, String args)
                throws RemoteException {
            LogUtils.d(TAG, "executeV8Function:" + instanceId + "," + func);
            V8ServiceThread serviceJsThread = V8ThreadManager.getInstance().getServiceThread("", instanceId);
            if (serviceJsThread == null) {
                LogUtils.e(TAG, "executeV8Function runtime not exist " + instanceId);
                return;
            }
            serviceJsThread.postExecuteFunction(func, args);
        }

        // Same pattern as executeV8Function, except the function is given as an int code rather
        // than a name. The log line shows args instead of the function.
        @Override
        public void executeFunction(String instanceId, int func, String args)
                throws RemoteException {
            LogUtils.d(TAG, "executeFunction:" + instanceId + "," + args);
            V8ServiceThread serviceJsThread = V8ThreadManager.getInstance().getServiceThread("", instanceId);
            if (serviceJsThread == null) {
                LogUtils.e(TAG, "executeFunction runtime not exist " + instanceId);
                return;
            }
            serviceJsThread.postExecuteFunction2(func, args);
        }

        // Forwards the delay unchanged and returns at once. This method itself does not remove the
        // thread from the manager.
        @Override
        public void shutDown(String instanceId, long delay) throws RemoteException {
            LogUtils.e(TAG, "shutDown v8 thread " + instanceId + ", delay:" + delay);
            V8ServiceThread serviceJsThread = V8ThreadManager.getInstance().getServiceThread("", instanceId);
            if (serviceJsThread == null) {
                LogUtils.e(TAG, "shutDown runtime not exist " + instanceId);
                return;
            }
            serviceJsThread.postShutDown(delay);
        }

        // This call returns a value, so the AIDL method cannot be oneway and the caller waits for
        // postExecuteBooleanScript. A missing runtime and a script that yields false both return
        // false, so the caller cannot tell them apart.
        @Override
        public boolean executeBooleanScript(String instanceId, boolean doReadback, String script) throws RemoteException {
            LogUtils.d(TAG, "executeBooleanScript:" + instanceId + "," + script);
            V8ServiceThread serviceJsThread = V8ThreadManager.getInstance().getServiceThread("", instanceId);
            if (serviceJsThread == null) {
                LogUtils.e(TAG, "executeBooleanScript runtime not exist " + instanceId);
                return false;
            }
            return serviceJsThread.postExecuteBooleanScript(doReadback, script);
        }

        // A null or empty hostId is stopped here before reaching the manager.
        @Override
        public void changeV8ThreadStatus(String hostId, boolean isAlive) {
            if (TextUtils.isEmpty(hostId)) {
                LogUtils.d(TAG, "changeThreadStatus err: hostId is null!");
                return;
            }
            V8ThreadManager.getInstance().changeThreadStatus(hostId, isAlive);
        }

        // Passes both ids straight to the manager. The log labels threadId as instanceId.
        @Override
        public void setHostId(String hostId, String threadId) throws RemoteException {
            LogUtils.d(TAG, "setHostId, hostId: " + hostId + " ,instanceId: " + threadId);
            V8ThreadManager.getInstance().setHostId(hostId, threadId);
        }
    };

    @Override
    public void onCreate() {
        LogUtils.d(TAG, "CardV8Service#oncreate");
        super.onCreate();
    }

    /**
     * Takes the default restart behaviour from Service.
     */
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

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returns the default, false, so onRebind is not requested when clients bind again.
        return super.onUnbind(intent);
    }
}
