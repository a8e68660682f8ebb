/*
 * Keeps one process-wide binding to the V8 card service, whose component lives in the platform
 * package, and hands its AIDL interface to callers. Every binding step runs as a message on a
 * main-looper Handler: BIND calls bindService and retries every ten seconds, UNBIND tears the
 * binding down, SET_SERVICE_VALUE clears the cached interface, and BLOCK and UNBLOCK pause or
 * resume the service's V8 thread. The ServiceConnection and a binder DeathRecipient feed back into
 * that queue, and a death or screen-on triggers a rebind unless unbindV8Service has been called.
 * Service listeners hear of connection, unbind, death and platform data clears, while ready
 * listeners fire once. init must run first, since BIND skips while no context is stored.
 */
package org.brivirel.render.jsruntime.multiprocess;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.card.hybridcard.utils.CycleCrashProtect;
import com.vivo.hybrid.common.utils.ProcessUtils;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.brivirel.bridge.HostCallbackManager;
import org.brivirel.card.ICardV8Service;
import org.brivirel.card.sdk.utils.CardConfig;
import org.brivirel.render.jsruntime.JsThreadFactory;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.ResourceConfig;
import org.brivirel.statistics.RuntimeStatisticsManager;

public class ProxyServiceFactory {
    /**
     * Message codes for the main-looper handler below; each one names a single step of binding,
     * unbinding, clearing the cached interface, or pausing and resuming the service's V8 thread.
     */
    private static final int BIND_MESSAGE = 0xFFF0;
    private static final int UNBIND_MESSAGE = 0xFFF1;
    private static final int SET_SERVICE_VALUE = 0xFFF2;
    private static final int BLOCK_V8_THREAD = 0xFFF3;
    private static final int UNBLOCK_V8_THREAD = 0xFFF4;
    /**
     * Caps both the bind retry chain and the run of quick consecutive deaths that still trigger a
     * rebind.
     */
    private static final int MAX_RETRY_COUNT = 5;
    /**
     * Gap in milliseconds between bind retries; unbindV8Service uses the same ten seconds for its
     * delayed unbind.
     */
    public static final int DELAY_FOR_SERVICE = 10 * 1000;
    private static final String TAG = "ProxyServiceFactory";
    private static final String SERVICE_CLASS_NAME =
            "org.brivirel.render.jsruntime.multiprocess.CardV8Service";
    /**
     * Static, so every bindV8Service call shares it; each call replaces it, and it is counted down
     * on connection or when a bind finds the service already cached.
     */
    private static CountDownLatch bindLatch;
    private static final String DEBUG_PACKAGE_PREFIX = "com.vivo.hybrid.sdkdemo";
    /**
     * Process name looked up on each connection to detect that the service process was recreated.
     */
    private static final String V8_PROCESS_NAME = CardConfig.getPlatform() + ":cardv8service";

    private Context context;
    /**
     * Volatile because it is written by the connection callback and SET_SERVICE_VALUE and read
     * from any thread through getV8Service.
     */
    private volatile ICardV8Service v8Service;
    private Set<ServiceListener> serviceListeners;
    private Set<ReadyListener> readyListeners =
            Collections.newSetFromMap(new ConcurrentHashMap<ReadyListener, Boolean>());
    /**
     * True between onServiceConnected and onServiceDisconnected; unlike v8Service, it is cleared
     * at once rather than through the queue.
     */
    private AtomicBoolean serviceConnected = new AtomicBoolean(false);
    /**
     * Set by unbindV8Service and cleared by bindV8Service; while it is set, screen-on does not
     * rebind.
     */
    private AtomicBoolean unbound = new AtomicBoolean(false);
    private AtomicLong lastDeathTime = new AtomicLong();
    private AtomicInteger deathCount = new AtomicInteger(0); // 间隔5秒内的连续death次数
    /**
     * Guards init so the receivers are registered once.
     */
    private boolean initialized = false;
    /**
     * Limits the engine-disabled statistic to one report per run of disabled checks; reset when a
     * bind gets past the check.
     */
    private boolean engineDisabledReported = false;
    /**
     * Counts BIND_MESSAGE attempts since the last connection whose linkToDeath succeeded.
     */
    private AtomicInteger bindRetryCount = new AtomicInteger(0);
    /**
     * Pid of the service process at the last connection, or -1 before the first one or when the
     * lookup fails.
     */
    private int v8ProcessPid = -1;
    /**
     * Set by init from the current process name; in debug mode, deaths are not recorded with
     * CycleCrashProtect.
     */
    private boolean debugMode = false;

    /**
     * Steps queued from binder threads, receivers and callers all run here one at a time in queue
     * order, so a clear queued at the front always runs before a bind queued behind it.
     */
    private Handler handler =
            new Handler(Looper.getMainLooper()) {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case BIND_MESSAGE:
                            // Binding needs the platform package from card config, because it is
                            // the package of the service component.
                            if (TextUtils.isEmpty(
                                    org.brivirel.runtime.CardConfig.getInstance().getPlatform())) {
                                LogUtils.e(TAG, "getPlatform from card.json failed, disable bindService");
                            } else if (context == null || !CycleCrashProtect.getInstance(context).isEngineWork())
                            {
                                // Engine disabled or no context: binding is skipped, and the
                                // statistic is sent only once until a later bind gets past this
                                // check.
                                LogUtils.e(
                                        TAG,
                                        "handleMessage BIND_MESSAGE Engine Disabled , skip bindService mContext:"
                                                + String.valueOf(context));
                                if (!engineDisabledReported) {
                                    LogUtils.d(TAG, "handleMessage BIND_MESSAGE Engine Disabled report");
                                    RuntimeStatisticsManager.getDefault()
                                            .recordCardEngineError("5", null);
                                    engineDisabledReported = true;
                                }
                            } else {
                                engineDisabledReported = false;
                                // By this point context is non-null, so reaching the else branch
                                // means an interface is already cached.
                                if (v8Service == null && context != null) {
                                    LogUtils.d(TAG, "handleMessage BIND_MESSAGE:" + (v8Service == null));
                                    Intent intent = new Intent();
                                    intent.setComponent(
                                            new ComponentName(
                                                    org.brivirel.runtime.CardConfig.getInstance().getPlatform(),
                                                    SERVICE_CLASS_NAME));
                                    context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                                    // While the count stays within MAX_RETRY_COUNT, each attempt
                                    // reschedules itself after DELAY_FOR_SERVICE and replaces any
                                    // pending bind, so only one waits. Example with no connection
                                    // and no other trigger: counts 1 to 5 each reschedule, and the
                                    // sixth attempt binds without rescheduling, giving six
                                    // bindService calls over about fifty seconds.
                                    if (bindRetryCount.incrementAndGet() <= MAX_RETRY_COUNT) {
                                        handler.removeMessages(BIND_MESSAGE);
                                        handler.sendEmptyMessageDelayed(BIND_MESSAGE, DELAY_FOR_SERVICE);
                                    } else {
                                        LogUtils.e(
                                                TAG,
                                                "mV8Service connect fail ,already retry :" + MAX_RETRY_COUNT + " times");
                                    }
                                } else {
                                    LogUtils.e(
                                            TAG, "mV8Service ready or context null,context:" + String.valueOf(context));
                                    // Releases a waiting bindV8Service right away, since the
                                    // service is already available.
                                    if (bindLatch != null && bindLatch.getCount() > 0) {
                                        bindLatch.countDown();
                                    }
                                }
                            }
                            break;
                        case UNBIND_MESSAGE:
                            if (v8Service != null) {
                                LogUtils.d(TAG, "handleMessage UNBIND_MESSAGE");
                                // Unlinking first means a later death of this binder no longer
                                // reaches binderDied and queues a rebind.
                                v8Service.asBinder().unlinkToDeath(deathRecipient, 0);
                                context.unbindService(serviceConnection);
                                // The system does not call onServiceDisconnected for an explicit
                                // unbind, so it is called here to queue the clear of v8Service and
                                // reset serviceConnected.
                                serviceConnection.onServiceDisconnected(null);
                                if (serviceListeners != null) {
                                    for (ServiceListener listener : serviceListeners) {
                                        listener.onServiceUnbind();
                                    }
                                }
                            } else {
                                LogUtils.d(TAG, "UNBIND_MESSAGE mV8Service  null");
                                // A bind still waiting for its connection is undone too, so a late
                                // connection does not bind the service again.
                                if (context != null) {
                                    try {
                                        // unbindService throws IllegalArgumentException when
                                        // nothing is bound, so the exception is caught and logged.
                                        context.unbindService(serviceConnection);
                                    } catch (Exception e) {
                                        LogUtils.d(TAG, "UNBIND_MESSAGE unbindService", e);
                                    }
                                }
                            }
                            break;
                        case SET_SERVICE_VALUE:
                            // Messages built with Message.obtain(handler, SET_SERVICE_VALUE) carry
                            // a null obj, so this clears the cached interface; they are queued at
                            // the front, so the clear runs before any pending bind.
                            v8Service = (ICardV8Service) msg.obj;
                            LogUtils.d(TAG, "SET_SERVICE_VALUE mV8Service :" + msg.obj);
                            break;

                        case BLOCK_V8_THREAD:
                            // The call is forwarded only when the binder is alive; otherwise the
                            // request is dropped, and onServiceConnected queues an unblock on each
                            // new connection.
                            if (v8Service != null && v8Service.asBinder().isBinderAlive()) {
                                try {
                                    v8Service.changeV8ThreadStatus(true);
                                } catch (RemoteException e) {
                                    LogUtils.d(TAG, "BLOCK_V8_THREAD mV8Service e:", e);
                                }
                            } else {
                                LogUtils.d(TAG, "BLOCK_V8_THREAD mV8Service null");
                            }
                            break;

                        case UNBLOCK_V8_THREAD:
                            if (v8Service != null && v8Service.asBinder().isBinderAlive()) {
                                try {
                                    v8Service.changeV8ThreadStatus(false);
                                } catch (RemoteException e) {
                                    LogUtils.d(TAG, "UNBLOCK_V8_THREAD mV8Service e:", e);
                                }
                            } else {
                                LogUtils.d(TAG, "UNBLOCK_V8_THREAD mV8Service null");
                            }
                            break;

                        default:
                            LogUtils.e(TAG, "handleMessage illegal message");
                            break;
                    }
                }
            };

    private BroadcastReceiver receiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Screen-on may rebind; a data clear counts only when the cleared package name
                    // equals the platform package.
                    switch (intent.getAction()) {
                        case Intent.ACTION_SCREEN_ON:
                            onScreenOn();
                            break;
                        case Intent.ACTION_PACKAGE_DATA_CLEARED:
                            if (ResourceConfig.getInstance()
                                    .getPlatform()
                                    .equals(intent.getData().getSchemeSpecificPart())) {
                                handlePlatformDataClear();
                            }
                            break;
                    }
                }
            };

    private ServiceConnection serviceConnection =
            new ServiceConnection() {
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // Drops a queued clear so it cannot wipe the interface set on the next line.
                    handler.removeMessages(SET_SERVICE_VALUE);
                    v8Service = ICardV8Service.Stub.asInterface(service);
                    // At most one unblock is queued, so each new connection resumes the V8 thread
                    // without piling up messages.
                    if (!handler.hasMessages(UNBLOCK_V8_THREAD)) {
                        handler.sendEmptyMessage(UNBLOCK_V8_THREAD);
                        LogUtils.d(TAG, "onServiceConnected UNBLOCK_V8_THREAD");
                    }
                    serviceConnected.set(true);
                    // 提前预加载
                    JsThreadFactory.getInstance().preload(context);
                    JsThreadFactory.getInstance().onV8ServiceConnect();
                    LogUtils.d(TAG, "registerJs onServiceConnected");
                    // Listeners are notified and the bind retry count reset only if linkToDeath
                    // succeeds. If the binder is already dead, both are skipped and the count stays.
                    try {
                        service.linkToDeath(deathRecipient, 0);
                        notifyServiceConnected();
                        bindRetryCount.set(0);
                    } catch (RemoteException e) {
                        LogUtils.d(TAG, "linkToDeath", e);
                    }
                    // Releases bindV8Service even when linkToDeath failed.
                    if (bindLatch != null && bindLatch.getCount() > 0) {
                        bindLatch.countDown();
                    }
                    // report V8 service process recreate
                    int v8ServicePid = ProcessUtils.getProcessPidByName(context, V8_PROCESS_NAME);
                    // Both pids must be known and must differ. Example: previous connection at pid
                    // 1200 and this one at 1300 records a refresh error, while a first connection,
                    // with v8ProcessPid still -1, records nothing.
                    if (v8ServicePid != -1 && v8ProcessPid != -1 && v8ServicePid != v8ProcessPid) {
                        LogUtils.d(TAG, "v8Service recreate");
                        RuntimeStatisticsManager.getDefault().recordCardRefreshError();
                    }
                    v8ProcessPid = v8ServicePid;
                }

                public void onServiceDisconnected(ComponentName name) {
                    LogUtils.d(TAG, "onServiceDisconnected");
                    // Clears v8Service through the queue, placed at the front so it runs before
                    // pending binds, after dropping any older clear so that only one waits.
                    handler.removeMessages(SET_SERVICE_VALUE);
                    handler.sendMessageAtFrontOfQueue(Message.obtain(handler, SET_SERVICE_VALUE));
                    serviceConnected.set(false);
                }
            };

    private IBinder.DeathRecipient deathRecipient =
            new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    LogUtils.d(
                            TAG,
                            "Js Process bindDied:isNeedReBinder mV8Service is null :" + (v8Service == null));
                    // Deaths are added to CycleCrashProtect only outside debug mode.
                    if (context != null && !debugMode) {
                        CycleCrashProtect.getInstance(context).addDeathTime(System.currentTimeMillis());
                    } else {
                        LogUtils.e(TAG, "mDeathRecipient mContext null");
                    }
                    handler.removeMessages(SET_SERVICE_VALUE);
                    handler.sendMessageAtFrontOfQueue(Message.obtain(handler, SET_SERVICE_VALUE));
                    serviceConnection.onServiceDisconnected(null);
                    // Listeners are told of the death before any rebind is queued.
                    if (serviceListeners != null) {
                        for (ServiceListener listener : serviceListeners) {
                            listener.onServiceDeath();
                        }
                    }
                    // Deaths less than five seconds apart build a run, and a longer gap resets it;
                    // lastDeathTime starts at 0, so the first death resets. Example with deaths
                    // two seconds apart: counts 0 to 5 each queue a rebind, and the seventh death
                    // reaches 6 and stops.
                    if (System.currentTimeMillis() - lastDeathTime.get() < 5 * 1000) {
                        deathCount.incrementAndGet();
                    } else {
                        deathCount.set(0);
                    }
                    lastDeathTime.set(System.currentTimeMillis());
                    if (deathCount.get() <= MAX_RETRY_COUNT) {
                        handler.sendEmptyMessage(BIND_MESSAGE);
                    } else {
                        LogUtils.d(
                                TAG,
                                "binderDied retry out of times:" + MAX_RETRY_COUNT);
                    }
                }
            };

    /**
     * The holder class is initialized on first access, so the JVM builds the single instance once,
     * lazily.
     */
    public static ProxyServiceFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ProxyServiceFactory() {
    }

    /**
     * Synchronized and idempotent: later calls, even with another context, are ignored. It stores
     * the application context, so the singleton holds no Activity.
     */
    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        this.context = context.getApplicationContext();
        registerReceivers();
        initialized = true;
        try {
            String currentProcessName = org.brivirel.common.utils.ProcessUtils.getCurrentProcessName();
            // If the process name cannot be read, debugMode stays false.
            debugMode =
                    !TextUtils.isEmpty(currentProcessName)
                            && currentProcessName.startsWith(DEBUG_PACKAGE_PREFIX);
        } catch (Exception e) {
            LogUtils.d(TAG, "get current process name failed", e);
        }
        LogUtils.d(TAG, "is debugger mode =  " + debugMode);
    }

    /**
     * Two filters are needed: ACTION_PACKAGE_DATA_CLEARED carries a package: data URI and only
     * matches a filter that declares the package scheme, while screen-on has no data and only
     * matches a filter without one.
     */
    private void registerReceivers() {
        if (context != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            context.registerReceiver(receiver, intentFilter);
            intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_DATA_CLEARED);
            intentFilter.addDataScheme("package");
            intentFilter.setPriority(1000);
            context.registerReceiver(receiver, intentFilter);
        }
    }

    private void onScreenOn() {
        // Skipped after unbindV8Service.
        if (!unbound.get()) {
            LogUtils.d(TAG, "onScreenOn force bind service");
            // Screen on, try bindv8 service, if needed
            if (v8Service != null && !v8Service.asBinder().isBinderAlive()) {
                handler.removeMessages(SET_SERVICE_VALUE);
                handler.sendMessageAtFrontOfQueue(Message.obtain(handler, SET_SERVICE_VALUE));
            }
            handler.sendEmptyMessage(BIND_MESSAGE);
        }
    }

    private void handlePlatformDataClear() {
        LogUtils.d(TAG, "onPlatformDataClear");
        HapEngine.onPlatformUpgrade();
        // 延迟重新绑定服务，并通知监听者平台数据已清除
        handler.sendEmptyMessageDelayed(BIND_MESSAGE, 1500);
        // Listeners hear of the clear at 500 ms, before the rebind at 1500 ms.
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (serviceListeners != null) {
                            for (ServiceListener listener : serviceListeners) {
                                listener.onPlatformDataClear();
                            }
                        }
                    }
                },
                500);
    }

    public void addReadyListener(ReadyListener listener) {
        if (listener == null) {
            return;
        }
        // When connected, onReady runs at once on the caller's thread and the listener is not
        // stored.
        if (serviceConnected.get()) {
            listener.onReady();
        } else {
            // With no interface cached, a bind is requested after one second; the listener is kept
            // until notifyServiceConnected fires it.
            if (v8Service == null) {
                LogUtils.w(TAG, "Service not connect!");
                handler.sendEmptyMessageDelayed(BIND_MESSAGE, 1000);
            }
            readyListeners.add(listener);
        }
    }

    public void removeReadyListener(ReadyListener listener) {
        if (listener != null) {
            readyListeners.remove(listener);
        }
    }

    public void addServiceListener(ServiceListener listener) {
        if (listener == null) {
            return;
        }
        // Created on first add; the concurrent set lets the loops elsewhere iterate while
        // listeners are added or removed.
        if (serviceListeners == null) {
            serviceListeners =
                    Collections.newSetFromMap(new ConcurrentHashMap<ServiceListener, Boolean>());
        }
        serviceListeners.add(listener);
    }

    /**
     * Returns true only if the listener was registered.
     */
    public boolean removeServiceListener(ServiceListener listener) {
        if (listener != null && serviceListeners != null) {
            return serviceListeners.remove(listener);
        }
        return false;
    }

    /**
     * Service listeners stay registered, but each ready listener is called once and removed, so it
     * fires on one connection only.
     */
    private void notifyServiceConnected() {
        if (serviceListeners != null) {
            for (ServiceListener listener : serviceListeners) {
                listener.onServiceConnected(v8Service);
            }
        }
        if (readyListeners.size() > 0) {
            Iterator<ReadyListener> iterator = readyListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onReady();
                iterator.remove();
            }
        }
    }

    /**
     * Null before the first connection and after a clear from unbind, disconnection or death; a
     * non-null value may still hold a dead binder.
     */
    public ICardV8Service getV8Service() {
        return v8Service;
    }

    /**
     * Blocks the V8 thread and unbinds the service, either immediately or after
     * DELAY_FOR_SERVICE milliseconds.
     */
    public void unbindV8Service(boolean immediately) {
        LogUtils.d(TAG, "unbindV8Service immediately with BLOCK_V8_THREAD:" + immediately);

        // Cancels a pending resume and queues one block, so whichever of bind and unbind was
        // called last decides the thread state.
        handler.removeMessages(UNBLOCK_V8_THREAD);
        if (!handler.hasMessages(BLOCK_V8_THREAD)) {
            handler.sendEmptyMessage(BLOCK_V8_THREAD);
        }
        // Any pending bind or earlier unbind is dropped so only this unbind stays queued; calling
        // bindV8Service before it fires cancels it.
        handler.removeMessages(UNBIND_MESSAGE);
        handler.removeMessages(BIND_MESSAGE);
        handler.sendEmptyMessageDelayed(UNBIND_MESSAGE, immediately ? 0 : 10 * 1000);
        // Marks the unbound state so screen-on does not rebind.
        unbound.compareAndSet(false, true);
        HostCallbackManager.getInstance().detachCards();
    }

    public void bindV8Service() {
        LogUtils.d(TAG, "bindV8Service with unblock v8Thread");
        // Mirrors unbindV8Service: drops a pending block and queues one unblock.
        handler.removeMessages(BLOCK_V8_THREAD);
        if (!handler.hasMessages(UNBLOCK_V8_THREAD)) {
            handler.sendEmptyMessage(UNBLOCK_V8_THREAD);
            LogUtils.d(TAG, "bindV8Service UNBLOCK_V8_THREAD");
        }

        // A fresh latch per call, counted down by onServiceConnected or by BIND_MESSAGE finding
        // the interface cached.
        bindLatch = new CountDownLatch(1);
        handler.removeMessages(UNBIND_MESSAGE);
        handler.sendEmptyMessage(BIND_MESSAGE);
        unbound.compareAndSet(true, false);
        try {
            // Waits up to 2000 ms, and cards are attached only when the latch is released within
            // that time.
            boolean success = bindLatch.await(2000, TimeUnit.MILLISECONDS);
            if (success) {
                HostCallbackManager.getInstance().attachCards();
            } else {
                LogUtils.d(TAG, "Service connection time is too long , Do not attachCards");
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller.
            Thread.currentThread().interrupt();
            LogUtils.d(TAG, "bindV8Service interrupted , Do not attachCards", e);
        }
    }

    public void onCardDataChanged(String packageName, String component) {
        LogUtils.d(TAG, "onCardDataChanged");
        if (serviceListeners != null) {
            for (ServiceListener listener : serviceListeners) {
                listener.onCardDataChanged(packageName, component);
            }
        }
    }

    public interface ReadyListener {
        void onReady();
    }

    public interface ServiceListener {
        void onServiceConnected(ICardV8Service service);

        void onServiceUnbind();

        void onServiceDeath();

        void onPlatformDataClear();

        void onCardDataChanged(String packageName, String component);
    }

    private static class InstanceHolder {
        private static final ProxyServiceFactory INSTANCE = new ProxyServiceFactory();
    }
}
