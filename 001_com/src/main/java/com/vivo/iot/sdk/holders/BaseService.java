/*
 * Android service that hosts plugins in its own process. Binding returns a ProcessReuquestStub,
 * which sends attach and detach back to this service and passes other session calls to the shared
 * Client singleton. onCreate initialises Client with the subclass's process index. When the client
 * leaves, every tracked plugin gets a destroy call and the process kills itself about five seconds
 * later. When the client dies, it kills itself at once. Memory pressure is forwarded to each
 * plugin on its own thread.
 */
package com.vivo.iot.sdk.holders;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.vivo.iot.host.remote.IPluginCaller;
import com.vivo.iot.host.remote.IPluginSession;
import com.vivo.iot.sdk.core.IotPFRuntime;
import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.app.Call;
import com.vivo.iot.sdk.service.AbsService;

public class BaseService extends AbsService<IPluginCaller> {

    /**
     * getClass() makes the tag the concrete subclass name, such as "AProcess".
     */
    private final String TAG = getClass().getSimpleName();
    private Client mClient;
    private IPluginSession.Stub mRequest;

    public BaseService() {
        mClient = Client.getsInstance();
        // The stub is built once here, and the same binder is returned on every bind.
        mRequest = new ProcessReuquestStub(mClient, this, TAG);
    }

    @Override
    protected void clientAttach(IPluginCaller resp) {
        super.clientAttach(resp);
        // Hands the attaching caller to the shared Client.
        mClient.setPluginCaller(resp);
        LocalLog.d(TAG, "attach");
    }

    @Override
    protected void clientDetach(IPluginCaller resp) {
        super.clientDetach(resp);
        LocalLog.d(TAG, "detach");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LocalLog.d(TAG, "create");
        // Passes 1 and the subclass's index. BaseService itself would pass -1, because the base
        // getProcessIndex returns that.
        mClient.init(getApplicationContext(), 1, getProcessIndex());
    }

    @Override
    public IBinder onBind(Intent intent) {
        LocalLog.d(TAG, "bind");
        return mRequest;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalLog.d(TAG, "destroy");
    }


    /**
     * The base version only logs and returns 1. version is printed under the label "serial".
     */
    protected int handleRequest(String pkg, String action, IPluginCaller resp, int version) {
        LocalLog.d(TAG, String.format("handle request input = %s , type = %s, serial = %d", pkg, action, version));
        return 1;
    }

    @Override
    protected void onClientDie() {
        // Kills immediately, with no grace delay, unlike onClientLeave.
        IotPFRuntime.killProcess(TAG, "main proc die, kill self");
    }

    @Override
    protected void onClientLeave() {
        super.onClientLeave();
        LocalLog.d(TAG, "client leave, and process exit");

        // Teardown runs on a background thread, and each plugin's destroy call gets its own
        // thread. A slow or throwing plugin therefore does not block the others or this callback.
        new Thread() {
            @Override
            public void run() {
                super.run();
                mClient.travelCalls(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(final Message message) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    // Only messages whose obj is a PluginInvoker are acted on;
                                    // anything else is skipped.
                                    if (message != null && message.obj != null && message.obj instanceof PluginInvoker) {
                                        PluginInvoker i = (PluginInvoker) message.obj;
                                        Call.pluginDestroyCall(TAG, i);
                                    }
                                } catch (Exception e) {
                                    LocalLog.notifyE(TAG, e.toString());
                                }
                            }
                        }.start();
                        return true;
                    }
                });
            }
        }.start();

        // The kill happens after 5000 ms whether or not the destroy threads have finished. If the
        // sleep is interrupted, that is logged and the kill runs early.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    LocalLog.notifyE(TAG, e.toString());
                }
                IotPFRuntime.killProcess(TAG, "client leave, and process exit");
            }
        }.start();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        callLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // TRIM_MEMORY_BACKGROUND is 40, so only levels 60 (MODERATE) and 80 (COMPLETE) reach
        // plugins. Lower levels, such as the running-low ones and UI_HIDDEN, are ignored.
        if (level > TRIM_MEMORY_BACKGROUND) {
            callLowMemory();
        }
    }

    /**
     * Starts one thread per plugin for the low-memory call and returns true for each message. Each
     * plugin's failure is logged and not rethrown.
     */
    private void callLowMemory() {
        mClient.travelCalls(new Handler.Callback() {
            @Override
            public boolean handleMessage(final Message message) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            if (message != null && message.obj != null && message.obj instanceof PluginInvoker) {
                                PluginInvoker i = (PluginInvoker) message.obj;
                                Call.pluginLowMemoryCall(TAG, i);
                            }
                        } catch (Exception e) {
                            LocalLog.notifyE(TAG, e.toString());
                        }
                    }
                }.start();
                return true;
            }
        });
    }

    /**
     * -1 is the base value; the shown subclasses return 1 through 5.
     */
    protected int getProcessIndex() {
        return -1;
    }

}
