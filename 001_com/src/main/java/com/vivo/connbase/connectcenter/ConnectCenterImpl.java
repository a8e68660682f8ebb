/*
 * Connects an app-side observer with a remote connect-center service in both directions. Outgoing
 * calls are wrapped in ConnectCenterTask2 when the process is a system app, and in
 * ConnectCenterTask3 otherwise. Getters run their task on the caller's thread; the other calls go
 * through the inherited executor. Incoming requests arrive as bundles through a DeviceFinder
 * callback, are dispatched on their sub-command to the registered ConnectCenterObserver, and are
 * answered through an IMessageCallback binder carried in the bundle. Registering the observer
 * links a death watch to the service binder, and a failed registration or a dead binder starts a
 * background loop that retries registration.
 */
package com.vivo.connbase.connectcenter;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.aiengine.find.device.sdk.DeviceFinder;
import com.vivo.aiengine.find.device.sdk.IMessageCallback;
import com.vivo.aiengine.find.device.sdk.impl.util.SdkLogger;
import com.vivo.connbase.IClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ConnectCenterImpl extends ConnectCenterApi {

    // 剩余重试次数，为0时表示当前没有重试
    private static final AtomicInteger retryCount = new AtomicInteger(0);
    private final String logTag = "ConnectCenterImpl";
    /**
     * Incoming app requests are dispatched to this observer, and retries re-register it. It stays
     * null until registerStateListener receives a non-null observer, and while it is null every
     * incoming request is answered with success false.
     */
    private ConnectCenterObserver observer;
    private Context context;
    /**
     * Fixed at construction. True routes every remote call through ConnectCenterTask2 and
     * IClient.getCenterService(); false routes them through ConnectCenterTask3 and
     * ConnCenterClient.getConnectCenter().
     */
    private boolean connBaseEnabled = false;
    // 构造函数
    public ConnectCenterImpl(Context context) {
        super(context);
        this.context = context;
        this.connBaseEnabled = ConnectCenterUtils.isSystemApp(context);
        // The listener is installed in the constructor, before any observer is set, so requests
        // that arrive first are answered with a failure.
        registerEventListener();
    }

    /**
     * Answers one incoming request: reads the reply binder, runs the observer method chosen by
     * inMethod, and sends a result bundle whose success flag starts true and is cleared with a
     * reason on failure. A null bundle or an empty method name returns with no reply at all. An
     * exception from the observer or from the reply propagates to the caller, so no reply is sent.
     */
    private void handleAppCallback(Bundle msgBundle, String inMethod) throws RemoteException {
        if (msgBundle == null || TextUtils.isEmpty(inMethod)) {
            return;
        }
        ArrayList<String> serviceIds;
        String status = "";
        String inputString;

        Bundle resultBundle = new Bundle();
        resultBundle.putBoolean("success", true);
        IMessageCallback callback = null;
        try {
            // If the MessageCallback binder is missing or unreadable, callback stays null. The
            // request is still handled, but no reply can be sent.
            callback = IMessageCallback.Stub.asInterface(msgBundle.getBinder("MessageCallback"));
        } catch (Exception e) {
            SdkLogger.logError(logTag, "callback from connbase is null");
        }
        // Checked after the callback is read, so this failure can still be reported back to the
        // sender.
        if (observer == null) {
            SdkLogger.logError(logTag, "connect center mObserver is null, handleAppCallback fail");
            resultBundle.putBoolean("success", false);
            resultBundle.putString("reason", "connect center mObserver is null, handleAppCallback fail");
            if (callback != null) {
                callback.onMessage(resultBundle);
            }
            return;
        }
        switch (inMethod) {
            case "onCheckSupportServiceList":
                // List answers are copied into a new ArrayList because Bundle.putStringArrayList
                // takes an ArrayList. A null or empty list is reported as a failure instead.
                List<String> supportList = observer.getDeviceList();
                if (supportList != null && supportList.size() != 0) {
                    ArrayList<String> supportListTmp = new ArrayList<String>();
                    Iterator<String> it = supportList.iterator();
                    while (it.hasNext()) {
                        String str = it.next();
                        supportListTmp.add(str);
                    }
                    resultBundle.putStringArrayList("SupportServices", supportListTmp);
                } else {
                    resultBundle.putBoolean("success", false);
                    resultBundle.putString("reason", "app does not return anything");
                }
                break;
            case "onCheckBoundDeviceExist":
                // String answers go under outString. A null from the observer is stored as is, and
                // success stays true.
                serviceIds = msgBundle.getStringArrayList("deviceIds");
                status = observer.buildSummary(serviceIds);
                resultBundle.putString("outString", status);
                break;
            case "onGetDeviceConnection":
                inputString = msgBundle.getString("deviceId");
                status = observer.getDeviceName(inputString);
                resultBundle.putString("outString", status);
                break;
            case "onGetServiceSwitchState":
                serviceIds = msgBundle.getStringArrayList("serviceIds");
                status = observer.joinAddresses(serviceIds);
                resultBundle.putString("outString", status);
                break;
            case "onGetCommonBleConfigs":
                status = observer.getVersion();
                resultBundle.putString("outString", status);
                break;
            case "onGetPropertyInfo":
                inputString = msgBundle.getString("deviceId");
                // This case is the only one that stores its answer under property rather than
                // outString.
                status = observer.getAlias(inputString);
                resultBundle.putString("property", status);
                break;
            case "onDynamicNameRequest": {
                serviceIds = msgBundle.getStringArrayList("serviceIds");
                status = observer.joinNames(serviceIds);
                resultBundle.putString("outString", status);
                break;
            }
            case "onSupportServiceRequestByDevice":
                inputString = msgBundle.getString("deviceId");
                List<String> scenes = observer.queryDevices(inputString);
                if (scenes != null && scenes.size() != 0) {
                    ArrayList<String> scenesTemp = new ArrayList<String>();
                    Iterator<String> it = scenes.iterator();
                    while (it.hasNext()) {
                        String event = it.next();
                        scenesTemp.add(event);
                    }
                    resultBundle.putStringArrayList("SupportServices", scenesTemp);
                } else {
                    resultBundle.putBoolean("success", false);
                    resultBundle.putString("reason", "app does not return anything");
                }
                break;
            case "onRequestStartScan":
                // The scan cases only wrap the callback binder in its interface and hand it to the
                // observer. The reply itself carries just success true.
                ScanResult2 scanResultCallback = ScanResult2.ScanResultStub.asInterface(msgBundle.getBinder("callback"));
                observer.registerListener(scanResultCallback);
                break;
            case "onResquestStopScan":
                CallbackResult finishCallback = CallbackResult.CallbackResultStub.asInterface(msgBundle.getBinder("callback"));
                observer.registerCallback(finishCallback);
                break;
            case "onCheckServiceIfInUsing": {
                inputString = msgBundle.getString("deviceId");
                String tag = msgBundle.getString("serviceId");
                // Answered with an int under outInt rather than a string.
                int score = observer.getScore(inputString, tag);
                resultBundle.putInt("outInt", score);
                break;
            }
            case "onServiceDispatch": {
                inputString = msgBundle.getString("json");
                SdkLogger.logDebug(logTag, "onServiceDispatch json = " + inputString);
                // The json payload and its result callback go to the observer together, and the
                // reply carries no result of its own.
                ServiceCallback serviceCallback = ServiceCallback.ServiceCallbackStub.asInterface(msgBundle.getBinder("callback"));
                observer.registerResultCallback(inputString, serviceCallback);
                break;
            }
            default:
                // Unknown sub-commands are answered with success false. This includes the literal
                // string null that onResultBundle substitutes for a missing cmd2.
                resultBundle.putBoolean("success", false);
                resultBundle.putString("reason", "without handle");
                break;
        }
        // Every path that reaches this point replies once, provided the reply binder was readable.
        if (callback != null) {
            callback.onMessage(resultBundle);
        }
        SdkLogger.logInfo(logTag, inMethod + " done");
    }

    // 远端connectcenter监听
    private void registerEventListener() {
        DeviceFinder localMonitor = DeviceFinder.create(context);
        // If DeviceFinder.create returns null, no listener is installed and incoming requests are
        // never handled.
        if (localMonitor != null) {
            localMonitor.setCallback(new DeviceFinder.FindCallback() {
                @Override
                public void onResultBundle(Bundle bundle) {
                    super.onResultBundle(bundle);
                    if (bundle == null) {
                        return;
                    }
                    try {
                        // Missing keys default to the string null. A bundle without cmd is
                        // therefore ignored, and one without cmd2 reaches the default branch of
                        // handleAppCallback.
                        String cmd = bundle.getString("cmd", "null");
                        String cmd2 = bundle.getString("cmd2", "null");
                        SdkLogger.logInfo(logTag, "onConnectCenterEvent start, cmd = " + cmd + ", cmd2 =" + cmd2);
                        if (TextUtils.equals(cmd, "app")) {
                            handleAppCallback(bundle, cmd2);
                        }
                    } catch (Exception e) {
                        // Any exception from dispatch is logged here and not rethrown into
                        // DeviceFinder, including an observer failure or a failed reply.
                        SdkLogger.logException(logTag, "onDeviceStateChanged error", e);
                    }
                }
            });
        }
    }

    // 重试监听器
    private void retrySetCallbackObserver() {
        // The compareAndSet succeeds only when the counter is 0. While it is nonzero, further
        // requests return here instead of starting another loop.
        if (!retryCount.compareAndSet(0, 5)) {
            SdkLogger.logError(logTag, "retrySetCallbackObserver IConnectCenterObserver trying.");
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String retryText = "retrySetCallbackObserver IConnectCenterObserver.";
                // Trace with no success: the counter goes 5, 4, 3, 2, 1, 0 as each attempt is
                // submitted, and the check below ends the loop on reading 0. That makes five
                // attempts, each after a 5 second sleep. A successful attempt sets the counter to
                // 0, which also ends the loop at its next check.
                while (true) {
                    SdkLogger.logError(logTag, retryText);
                    if (retryCount.get() <= 0) {
                        break;
                    }
                    try {
                        // Sleeps before every attempt, the first one included.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        // An interrupt clears the counter, but the current pass still submits one
                        // attempt before the loop reads the counter and ends.
                        retryCount.set(0);
                    }
                    // Each attempt uses the same transport choice as other calls. It registers the
                    // observer stored in the field when the attempt runs, which may differ from
                    // the one current when the retry began.
                    if (isConnBaseEnabled(ConnectCenterImpl.this)) {
                        executor.submit(new ConnectCenterTask2<String>(getContext(ConnectCenterImpl.this)) {
                            @Override
                            public void onCallError() throws RemoteException {
                                // A failed attempt only logs. The loop's own counter drives the
                                // next try, and no new retry is started from here.
                                SdkLogger.logError(logTag, "callError: IConnectCenterObserver ");
                            }

                            @Override
                            public void invokeRemote(IClient client, String subCommand) throws RemoteException {
                                // 重试
                                client.getCenterService().registerStateListener(getObserver(ConnectCenterImpl.this));
                                // Links a new death watch to the fresh service binder, so a later
                                // disconnect can start another retry.
                                linkObserverBinderDeath(ConnectCenterImpl.this, client.asBinder());
                                // Setting 0 ends this loop and lets a later failure or binder
                                // death claim the counter again.
                                retryCount.set(0);
                            }
                        });
                    } else {
                        executor.submit(new ConnectCenterTask3<String>(getContext(ConnectCenterImpl.this)) {
                            @Override
                            public void onUnavailable() throws RemoteException {
                                SdkLogger.logError(logTag, "callError: IConnectCenterObserver ");
                            }

                            @Override
                            public void callConnectCenterMethod(ConnCenterClient client, String subCommand) throws RemoteException {
                                client.getConnectCenter().registerStateListener(getObserver(ConnectCenterImpl.this));
                                linkObserverBinderDeath(ConnectCenterImpl.this, client.asBinder());
                                retryCount.set(0);
                            }
                        });
                    }
                    // Decrements once per submitted attempt rather than per completed one, since
                    // the task runs asynchronously on the executor.
                    retryText = "callError: IConnectCenterObserver  retry : " + retryCount.decrementAndGet();
                }
            }
        });
        retryCount.set(5);
        thread.start();
    }

    // 获得观察者
    public static ConnectCenterObserver getObserver(ConnectCenterImpl connectCenterImpl) {
        // The anonymous tasks in this file read the observer through this accessor when they run,
        // so they see whichever observer is current at that moment, possibly null.
        return connectCenterImpl.observer;
    }

    public static boolean isConnBaseEnabled(ConnectCenterImpl connectCenterImpl) {
        return connectCenterImpl.connBaseEnabled;
    }

    // 上下文
    public static Context getContext(ConnectCenterImpl connectCenterImpl) {
        return connectCenterImpl.context;
    }

    // 监听binder死亡
    public static void linkObserverBinderDeath(ConnectCenterImpl connectCenterImpl, IBinder binder) {
        // Delegates to linkObserverDeath, which starts a retry when the watched binder dies.
        connectCenterImpl.linkObserverDeath(binder);
    }

    // 重试
    public static void startRetry(ConnectCenterImpl connectCenterImpl) {
        // Delegates to retrySetCallbackObserver, which returns at once while the counter is
        // nonzero.
        connectCenterImpl.retrySetCallbackObserver();
    }

    // 获取次数
    public static AtomicInteger getRetryCount() {
        // Returns the shared counter itself, so any change a caller makes also steers the running
        // retry loop.
        return retryCount;
    }

    public static void dispatchAppCallback(ConnectCenterImpl connectCenterImpl, Bundle bundle, String subCmd) throws RemoteException {
        // Runs handleAppCallback directly on the caller's thread, as onResultBundle does.
        connectCenterImpl.handleAppCallback(bundle, subCmd);
    }

    @Override
    public String getDeviceState(final String deviceId) throws RemoteException {
        // Synchronous getter pattern: the task runs on the calling thread via run(), and the
        // one-element array lets the anonymous class hand back its result. If the remote call does
        // not complete, the slot stays null and null is returned.
        final String[] result = new String[1];
        if (connBaseEnabled) {
            new ConnectCenterTask2<String>(context) {
                @Override
                public void onCallError() throws RemoteException {
                    SdkLogger.logError(logTag, "callError: getBoundDeviceByType");
                }

                @Override
                public void invokeRemote(IClient client, String subCommand) throws RemoteException {
                    result[0] = client.getCenterService().getDeviceState(deviceId);
                }

            }.run();
        } else {
            new ConnectCenterTask3<String>(context) {
                @Override
                public void onUnavailable() throws RemoteException {
                    SdkLogger.logError(logTag, "callError: getBoundDeviceByType");
                }

                @Override
                public void callConnectCenterMethod(ConnCenterClient client, String subCommand) throws RemoteException {
                    result[0] = client.getConnectCenter().getDeviceState(deviceId);
                }

            }.run();
        }
        return result[0];
    }

    @Override
    public String getDeviceStates(final List<String> serviceIds) throws RemoteException {
        // Same synchronous pattern as getDeviceState; the list reference is passed to the service
        // as given.
        final String[] result = new String[1];
        if (connBaseEnabled) {
            new ConnectCenterTask2<String>(context) {
                @Override
                public void onCallError() throws RemoteException {
                    SdkLogger.logError(logTag, "callError: checkDeviceBound");
                }

                @Override
                public void invokeRemote(IClient client, String subCommand) throws RemoteException {
                    result[0] = client.getCenterService().getDeviceStates(serviceIds);
                }

            }.run();
        } else {
            new ConnectCenterTask3<String>(context) {
                @Override
                public void onUnavailable() throws RemoteException {
                    SdkLogger.logError(logTag, "callError: checkDeviceBound");
                }

                @Override
                public void callConnectCenterMethod(ConnCenterClient client, String subCommand) throws RemoteException {
                    result[0] = client.getConnectCenter().getDeviceStates(serviceIds);
                }

            }.run();
        }
        return result[0];
    }

    @Override
    public void registerStateListener(final ConnectCenterObserver observer) {
        SdkLogger.logInfo(logTag, "app setCallbackObserver, observer = " + observer);
        // A null observer is ignored, and the current one is kept.
        if (observer == null) {
            return;
        }
        // Registration with the service happens only when the observer changes; passing the
        // current observer again sends nothing. The comparison is by reference, so an equal but
        // distinct object is registered again.
        if (this.observer != observer) {
            SdkLogger.logError(logTag, "setCallbackObserver IConnectCenterObserver : " + true);

            if (connBaseEnabled) {
                executor.submit(new ConnectCenterTask2<String>(context) {
                    @Override
                    public void onCallError() throws RemoteException {
                        SdkLogger.logError(logTag, "callError: IConnectCenterObserver");
                        // A failed first registration starts the retry loop, which registers the
                        // observer stored in the field below.
                        startRetry(ConnectCenterImpl.this);
                    }

                    @Override
                    public void invokeRemote(IClient client, String subCommand) throws RemoteException {
                        // 注册
                        client.getCenterService().registerStateListener(observer);
                        // Watches the service binder so that its death starts a retry.
                        linkObserverBinderDeath(ConnectCenterImpl.this, client.asBinder());
                    }
                });
            } else {
                executor.submit(new ConnectCenterTask3<String>(context) {
                    @Override
                    public void onUnavailable() throws RemoteException {
                        SdkLogger.logError(logTag, "callError: IConnectCenterObserver");
                        startRetry(ConnectCenterImpl.this);
                    }

                    @Override
                    public void callConnectCenterMethod(ConnCenterClient client, String subCommand) throws RemoteException {
                        // 注册
                        client.getConnectCenter().registerStateListener(observer);
                        linkObserverBinderDeath(ConnectCenterImpl.this, client.asBinder());
                    }
                });
            }
        }
        // Set after the task is submitted. The retry loop and incoming requests read this field,
        // while the submitted task uses the captured parameter.
        this.observer = observer;
    }

    @Override
    public void registerCallback(final String deviceId, final CallbackResult callback) {
        SdkLogger.logError(logTag, "checkAndBindDevice");
        if (connBaseEnabled) {
            // Asynchronous pattern used by the remaining calls. The callback goes into the task
            // constructor and comes back as the second argument of invokeRemote or
            // callConnectCenterMethod. The caller returns before the call is made, and onCallError
            // here only logs without invoking the callback.
            executor.submit(new ConnectCenterTask2<CallbackResult>(context, callback) {
                @Override
                public void onCallError() throws RemoteException {
                    SdkLogger.logError(logTag, "callError: checkAndBindDevice ");
                }

                @Override
                public void invokeRemote(IClient client, CallbackResult subCommand) throws RemoteException {
                    client.getCenterService().registerCallback(deviceId, subCommand);
                }

            });
        } else {
            executor.submit(new ConnectCenterTask3<CallbackResult>(context, callback) {
                @Override
                public void onUnavailable() throws RemoteException {
                    SdkLogger.logError(logTag, "callError: checkAndBindDevice ");
                }

                @Override
                public void callConnectCenterMethod(ConnCenterClient client, CallbackResult subCommand) throws RemoteException {
                    client.getConnectCenter().registerCallback(deviceId, subCommand);
                }

            });
        }
    }

    @Override
    public void subscribe(final String deviceId, final String eventCode, final CallbackResult callback) {
        // Same asynchronous pattern; deviceId and eventCode are captured as finals for the task.
        if (connBaseEnabled) {
            executor.submit(new ConnectCenterTask2<CallbackResult>(context, callback) {
                @Override
                public void onCallError() throws RemoteException {
                    SdkLogger.logError(logTag, "callError: reportBusinessInfo");
                }

                @Override
                public void invokeRemote(IClient client, CallbackResult subCommand) throws RemoteException {
                    client.getCenterService().subscribe(deviceId, eventCode, subCommand);
                }

            });
        } else {
            executor.submit(new ConnectCenterTask3<CallbackResult>(context, callback) {
                @Override
                public void onUnavailable() throws RemoteException {
                    SdkLogger.logError(logTag, "callError: reportBusinessInfo");
                }

                @Override
                public void callConnectCenterMethod(ConnCenterClient client, CallbackResult subCommand) throws RemoteException {
                    client.getConnectCenter().subscribe(deviceId, eventCode, subCommand);
                }

            });
        }
    }

    @Override
    public void execute(final String deviceId, final Map extras, final CallbackResult callback) throws RemoteException {
        // extras is a raw Map handed to the service as given.
        if (connBaseEnabled) {
            executor.submit(new ConnectCenterTask2<CallbackResult>(context, callback) {
                @Override
                public void onCallError() throws RemoteException {
                    SdkLogger.logError(logTag, "callError: notifyDeviceEvent");
                }

                @Override
                public void invokeRemote(IClient client, CallbackResult subCommand) throws RemoteException {
                    client.getCenterService().execute(deviceId, extras, subCommand);
                }

            });
        } else {
            executor.submit(new ConnectCenterTask3<CallbackResult>(context, callback) {
                @Override
                public void onUnavailable() throws RemoteException {
                    SdkLogger.logError(logTag, "callError: notifyDeviceEvent");
                }

                @Override
                public void callConnectCenterMethod(ConnCenterClient client, CallbackResult subCommand) throws RemoteException {
                    client.getConnectCenter().execute(deviceId, extras, subCommand);
                }

            });
        }
    }

    @Override
    public void executeWithOptions(final String deviceId, final Map extras, final Map attach, final CallbackResult callback) throws RemoteException {
        SdkLogger.logDebug(logTag, "sdk updateDeviceExt ");
        // Same as execute, with attach passed as an extra argument.
        if (connBaseEnabled) {
            executor.submit(new ConnectCenterTask2<CallbackResult>(context, callback) {
                @Override
                public void onCallError() throws RemoteException {
                    SdkLogger.logError(logTag, "callError: notifyDeviceEvent");
                }

                @Override
                public void invokeRemote(IClient client, CallbackResult subCommand) throws RemoteException {
                    client.getCenterService().executeWithOptions(deviceId, extras, attach, subCommand);
                }

            });
        } else {
            executor.submit(new ConnectCenterTask3<CallbackResult>(context, callback) {
                @Override
                public void onUnavailable() throws RemoteException {
                    SdkLogger.logError(logTag, "callError: notifyDeviceEvent");
                }

                @Override
                public void callConnectCenterMethod(ConnCenterClient client, CallbackResult subCommand) throws RemoteException {
                    client.getConnectCenter().executeWithOptions(deviceId, extras, attach, subCommand);
                }

            });
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public int getVersion() throws RemoteException {
        SdkLogger.logDebug(logTag, "getIfSupportConnectCenter");
        // Answered locally from ConnectCenterUtils, with no remote call.
        return ConnectCenterUtils.getConnectCenterSupportLevel(context);
    }

    @Override
    public String getProperty(final String type) throws RemoteException {
        // Synchronous like getDeviceState: it blocks the caller and returns null if the service
        // call does not complete.
        final String[] result = new String[1];
        if (connBaseEnabled) {
            new ConnectCenterTask2<String>(context) {
                @Override
                public void onCallError() throws RemoteException {
                    SdkLogger.logError(logTag, "callError: getBoundDevices");
                }

                @Override
                public void invokeRemote(IClient client, String subCommand) throws RemoteException {
                    result[0] = client.getCenterService().getProperty(type);
                }

            }.run();

        } else {
            new ConnectCenterTask3<String>(context) {
                @Override
                public void onUnavailable() throws RemoteException {
                    SdkLogger.logError(logTag, "callError: getBoundDevices");
                }

                @Override
                public void callConnectCenterMethod(ConnCenterClient client, String subCommand) throws RemoteException {
                    result[0] = client.getConnectCenter().getProperty(type);
                }

            }.run();
        }
        return result[0];
    }

    @Override
    public void unregisterCallback(final String deviceId, final CallbackResult callback) {
        // Submitted asynchronously, so it may still be pending when the caller returns. Its order
        // relative to an earlier registerCallback depends on the executor.
        if (connBaseEnabled) {
            executor.submit(new ConnectCenterTask2<CallbackResult>(context, callback) {
                @Override
                public void onCallError() throws RemoteException {
                    SdkLogger.logError(logTag, "callError: unbindDevice ");
                }

                @Override
                public void invokeRemote(IClient client, CallbackResult subCommand) throws RemoteException {
                    client.getCenterService().unregisterCallback(deviceId, subCommand);
                }

            });
        } else {
            executor.submit(new ConnectCenterTask3<CallbackResult>(context, callback) {
                @Override
                public void onUnavailable() throws RemoteException {
                    SdkLogger.logError(logTag, "callError: unbindDevice ");
                }

                @Override
                public void callConnectCenterMethod(ConnCenterClient client, CallbackResult subCommand) throws RemoteException {
                    client.getConnectCenter().unregisterCallback(deviceId, subCommand);
                }

            });
        }
    }

    @Override
    public void unsubscribe(final String deviceId, final CallbackResult callback) throws RemoteException {
        // Same asynchronous pattern; failures are only logged.
        if (connBaseEnabled) {
            executor.submit(new ConnectCenterTask2<CallbackResult>(context, callback) {
                @Override
                public void onCallError() throws RemoteException {
                    SdkLogger.logError(logTag, "callError: notifyDeviceEvent");
                }

                @Override
                public void invokeRemote(IClient client, CallbackResult subCommand) throws RemoteException {
                    client.getCenterService().unsubscribe(deviceId, subCommand);
                }

            });
        } else {
            executor.submit(new ConnectCenterTask3<CallbackResult>(context, callback) {
                @Override
                public void onUnavailable() throws RemoteException {
                    SdkLogger.logError(logTag, "callError: notifyDeviceEvent");
                }

                @Override
                public void callConnectCenterMethod(ConnCenterClient client, CallbackResult subCommand) throws RemoteException {
                    client.getConnectCenter().unsubscribe(deviceId, subCommand);
                }

            });
        }
    }

    // 监听binder死亡，死亡后重新注册观察者
    private void linkObserverDeath(final IBinder binder) {
        try {
            // With a null binder nothing is watched, so a later disconnect does not trigger a
            // retry.
            if (binder == null) {
                SdkLogger.logError(logTag, "callError: IConnectCenterObserver binder is null ");
                return;
            }
            SdkLogger.logDebug(logTag, "IConnectCenterObserver obtainBindDied");
            // Each successful registration links another recipient. On death each one fires, but
            // once the first has claimed the counter the others return without starting a loop.
            binder.linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    SdkLogger.logError(logTag, "callError: IConnectCenterObserver binderDied do something. ");
                    try {
                        // Unlinks this recipient; a retry that succeeds links a new one on the new
                        // binder.
                        binder.unlinkToDeath(this, 0);
                    } catch (Exception e) {
                        SdkLogger.logError(logTag, "obtainBindDied binderDied, e = " + e.getMessage());
                    }
                    startRetry(ConnectCenterImpl.this); // connection died, retry
                }
            }, 0);
        } catch (RemoteException e) {
            SdkLogger.logError(logTag, "obtainBindDied: " + e.getMessage());
        }
    }
}
