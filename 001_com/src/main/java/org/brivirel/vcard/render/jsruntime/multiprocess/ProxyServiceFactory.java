/*
 * Keeps one binding from this process to the separate process that runs card JavaScript, and
 * shares that service binder with listeners. Public calls such as bindV8Service and
 * unbindV8Service record host ids and post messages to a private HandlerThread; FactoryHandler
 * then runs bind, unbind, block, unblock and clear work one message at a time under the class
 * lock, and drops every message once the factory is destroyed. The ServiceConnection stores the
 * binder, notifies listeners, reattaches waiting hosts and unblocks their threads. A
 * DeathRecipient clears the binder and rebinds, with a limit on retries, while any host still
 * wants the service. init must run first, because binding needs mContext.
 */
package org.brivirel.vcard.render.jsruntime.multiprocess;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.card.hybridcard.CardServiceManager;
import com.vivo.card.hybridcard.utils.CycleCrashProtect;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.brivirel.card.sdk.utils.CardConfig;
import org.brivirel.card.sdk.utils.LogUtils;
import org.brivirel.vcard.bridge.HostCallbackManager;
import org.brivirel.vcard.card.ICardV8Service;
import org.brivirel.vcard.common.net.CardTrafficManager;
import org.brivirel.vcard.render.jsruntime.JsThreadFactory;
import org.brivirel.vcard.runtime.CardConfigManager;
import org.brivirel.vcard.runtime.HapEngine;
import org.brivirel.vcard.runtime.ResourceConfig;
import org.brivirel.vcard.statistics.RuntimeStatisticsManager;

public class ProxyServiceFactory {
    private static final int APP_DATA_CLEAR = 65529;
    private static final int BIND_DELAY_TIME = 2000;
    private static final int BIND_MESSAGE = 65520;
    private static final int BLOCK_V8_THREAD = 65523;
    private static final int CONNECT_RETRY_TIMES = 5;
    private static final int DATA_CLEARED_MESSAGE = 65527;
    private static final String DEBUGGER_PKG_NAME = "com.vivo.hybrid.sdkdemo";
    private static final int DELAY_FOR_SERVICE = 10000;
    private static final int DESTROY_MESSAGE = 65525;
    private static final int RECORD_PROCESS_MESSAGE = 65528;
    private static final int SCREEN_ON_MESSAGE = 65526;
    private static final int SET_SERVICE_VALUE = 65522;
    private static final String TAG = "ProxyServiceFactory";
    private static final int UNBIND_MESSAGE = 65521;
    private static final int UNBLOCK_V8_THREAD = 65524;
    private static final String V8_SERVICE_NAME = "org.brivirel.vcard.render.jsruntime.multiprocess.CardV8Service";
    /**
     * Name of the service process, used by recordCardRefreshError to look up its pid.
     */
    private static final String V8SERVICE_PROCESS = (CardConfig.getPlatform() + ":cardv8service");
    private static volatile ProxyServiceFactory sInstance = null;
    /**
     * Hosts that asked to bind but whose cards have not yet been reattached;
     * executeAttachAndUnblock empties it once a binder is available.
     */
    private Set<String> mBindHostIds = Collections.newSetFromMap(new ConcurrentHashMap());
    private Context mContext;
    private AtomicLong mLastDeathTime = new AtomicLong();
    private AtomicInteger mDeathCount = new AtomicInteger(0);
    /**
     * Last seen pid of the service process; -1 means unknown, and recordCardRefreshError then
     * skips the comparison.
     */
    private int mV8ServicePid = -1;
    private volatile boolean mIsInit = false;
    private volatile boolean mReportState = false;
    private volatile boolean mIsDebuggerMode = false;
    private volatile boolean mIsDestroyed = false;
    private HandlerThread mThread;
    private Handler mHandler;
    private Set<ReadyListener> mReadyListeners = Collections.newSetFromMap(new ConcurrentHashMap());
    /**
     * Hosts unbound since the last onUnbindV8Service; they are handed to
     * ServiceListener.onServiceUnbind and then cleared, but only when listeners are registered.
     */
    private Set<String> mUnbindHostIds = Collections.newSetFromMap(new ConcurrentHashMap());
    private volatile ICardV8Service mV8Service;
    private Set<ServiceListener> mServiceListeners;
    private AtomicBoolean mServiceConnect = new AtomicBoolean(false);
    /**
     * Starts true so that neither binderDied nor onScreenOn rebinds before the first
     * bindV8Service; bindV8Service clears it and unbindV8Service sets it again.
     */
    private AtomicBoolean mIsUnbind = new AtomicBoolean(true);
    /**
     * Counts bind attempts made without a connection; onBindV8Service stops scheduling retries
     * after CONNECT_RETRY_TIMES, and a successful onServiceConnected resets it.
     */
    private AtomicInteger mReConnectCount = new AtomicInteger(0);
    /**
     * Turns system events into handler messages so that all follow-up work runs on the factory
     * thread.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.d("ProxyServiceFactory", "onReceive: action is: " + action);
            if ("android.intent.action.SCREEN_ON".equals(action)) {
                ProxyServiceFactory.this.mHandler.sendEmptyMessage(65526);
            } else if ("android.intent.action.PACKAGE_DATA_CLEARED".equals(action)) {
                // PACKAGE_DATA_CLEARED carries a package: URI; only a clear of the platform's own
                // package triggers DATA_CLEARED_MESSAGE.
                if (intent.getData() != null) {
                    String packageName = intent.getData().getSchemeSpecificPart();
                    if (ResourceConfig.getInstance().getPlatform().equals(packageName)) {
                        ProxyServiceFactory.this.mHandler.sendEmptyMessage(65527);
                    }
                }
            } else if ("com.vivo.hybrid.ACTION_CLEAR_DATA".equals(action) || "com.vivo.hybrid.ACTION_UNINSTALL".equals(action)) {
                // For the clear-data and uninstall actions, the affected package is passed as
                // msg.obj to APP_DATA_CLEAR, and a missing or empty extra is ignored.
                String appPkg = intent.getStringExtra("EXTRA_APP");
                if (!TextUtils.isEmpty(appPkg)) {
                    Message msg = Message.obtain();
                    msg.what = 65529;
                    msg.obj = appPkg;
                    ProxyServiceFactory.this.mHandler.sendMessage(msg);
                }
            } else {
                LogUtils.d("ProxyServiceFactory", "handleMessage: illegal message");
            }
        }
    };
    /**
     * Callbacks arrive on the main thread, not the factory thread, so shared state here is kept in
     * volatile or atomic fields.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.d("ProxyServiceFactory", "onServiceConnected");
            // Cancels the pending retry bind scheduled by onBindV8Service, and any queued
            // SET_SERVICE_VALUE that would null out the binder just stored.
            ProxyServiceFactory.this.mHandler.removeMessages(65520);
            ProxyServiceFactory.this.mHandler.removeMessages(65522);
            ProxyServiceFactory.this.mV8Service = ICardV8Service.Stub.asInterface(service);
            ProxyServiceFactory.this.mServiceConnect.set(true);
            // The JS thread factory is preloaded and told about the connection before listeners
            // run, so listeners can use it right away.
            JsThreadFactory.getInstance().preload(ProxyServiceFactory.this.mContext);
            JsThreadFactory.getInstance().onV8ServiceConnect();
            try {
                // linkToDeath is inside the try because it throws RemoteException if the service
                // has already died; the listeners and the retry-counter reset are then skipped,
                // but waiting hosts are still reattached below.
                service.linkToDeath(ProxyServiceFactory.this.mDeathRecipient, 0);
                ProxyServiceFactory.this.executeServiceConnect();
                ProxyServiceFactory.this.mReConnectCount.set(0);
            } catch (RemoteException e) {
                LogUtils.e("ProxyServiceFactory", "onServiceConnected RemoteException: ", e);
            }
            ProxyServiceFactory.this.executeAttachAndUnblock();
            // Samples the service pid RECORD_PROCESS_MESSAGE after connecting, so that a changed
            // pid shows the process was recreated.
            ProxyServiceFactory.this.mHandler.sendEmptyMessageDelayed(65528, 2000);
        }

        public void onServiceDisconnected(ComponentName name) {
            LogUtils.d("ProxyServiceFactory", "onServiceDisconnected");
            ProxyServiceFactory.this.mHandler.removeMessages(65522);
            // Message.obtain without obj makes SET_SERVICE_VALUE store null; putting it at the
            // front of the queue lets the binder be cleared before any queued bind or block
            // message reads it.
            ProxyServiceFactory.this.mHandler.sendMessageAtFrontOfQueue(Message.obtain(ProxyServiceFactory.this.mHandler, 65522));
            ProxyServiceFactory.this.mServiceConnect.set(false);
        }
    };
    /**
     * Runs on a binder thread when the service process dies while linked; onUnbindV8Service
     * unlinks first, so a deliberate unbind does not reach here.
     */
    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {

        public void binderDied() {
            StringBuilder append = new StringBuilder().append("Js Process bindDied:isNeedReBinder mV8Service is null: ").append(ProxyServiceFactory.this.mV8Service == null).append(", isUnbind: ");
            LogUtils.d("ProxyServiceFactory", append.append(ProxyServiceFactory.this.mIsUnbind.get()).toString());
            // Deaths are not recorded for crash protection in debugger mode.
            if (ProxyServiceFactory.this.mContext == null || ProxyServiceFactory.this.mIsDebuggerMode) {
                LogUtils.e("ProxyServiceFactory", "mDeathRecipient mContext null");
            } else {
                CycleCrashProtect.getInstance(ProxyServiceFactory.this.mContext).addDeathTime(System.currentTimeMillis());
            }
            ProxyServiceFactory.this.mHandler.removeMessages(65522);
            ProxyServiceFactory.this.mHandler.sendMessageAtFrontOfQueue(Message.obtain(ProxyServiceFactory.this.mHandler, 65522));
            // Calls the disconnect path directly so the same clearing logic runs, which queues
            // SET_SERVICE_VALUE a second time.
            ProxyServiceFactory.this.mServiceConnection.onServiceDisconnected(null);
            if (ProxyServiceFactory.this.mServiceListeners != null) {
                for (ServiceListener listener : ProxyServiceFactory.this.mServiceListeners) {
                    listener.onServiceDeath();
                }
            }
            // needReBind is true when this death follows the last one within 5000 ms. Trace: the
            // first death compares against 0, so the count is reset to 0 and a rebind runs; later
            // deaths each under 5 s apart raise the count to 1 through 5, each still rebinding,
            // and the sixth quick death (count 6) stops rebinding.
            boolean needReBind = true;
            if (!ProxyServiceFactory.this.mIsUnbind.get()) {
                if (System.currentTimeMillis() - ProxyServiceFactory.this.mLastDeathTime.get() >= 5000) {
                    needReBind = false;
                }
                if (needReBind) {
                    ProxyServiceFactory.this.mDeathCount.incrementAndGet();
                } else {
                    ProxyServiceFactory.this.mDeathCount.set(0);
                }
                ProxyServiceFactory.this.mLastDeathTime.set(System.currentTimeMillis());
                if (ProxyServiceFactory.this.mDeathCount.get() <= 5) {
                    ProxyServiceFactory.this.mHandler.removeMessages(65520);
                    LogUtils.d("ProxyServiceFactory", "binderDied: bindService delay 2s");
                    // The 2 s delay (BIND_DELAY_TIME) gives the dead process time to go before
                    // bindService is called again.
                    ProxyServiceFactory.this.mHandler.sendEmptyMessageDelayed(65520, 2000);
                    return;
                }
                LogUtils.d("ProxyServiceFactory", "binderDied retry out of times: 5");
                return;
            }
            LogUtils.d("ProxyServiceFactory", "binderDied: no need to rebind v8Service");
        }
    };

    public interface ReadyListener {
        void onReady();
    }

    public interface ServiceListener {
        void onAppDataClear(String str);

        void onCardDataChanged(String str, String str2);

        void onPlatformDataClear();

        void onServiceConnected(ICardV8Service iCardV8Service);

        void onServiceDeath();

        void onServiceUnbind(Set<String> set);
    }

    /**
     * Double-checked lazy singleton; onDestroy sets sInstance to null, so the next call builds a
     * new factory with a new thread.
     */
    public static ProxyServiceFactory getInstance() {
        if (sInstance == null) {
            synchronized (ProxyServiceFactory.class) {
                if (sInstance == null) {
                    sInstance = new ProxyServiceFactory();
                }
            }
        }
        return sInstance;
    }

    private ProxyServiceFactory() {
        HandlerThread handlerThread = new HandlerThread("ProxyServiceThread");
        this.mThread = handlerThread;
        handlerThread.start();
        this.mHandler = new FactoryHandler(this, this.mThread.getLooper());
    }

    /**
     * Holds the factory only weakly, so the handler alone does not keep the factory alive.
     */
    private static class FactoryHandler extends Handler {
        final WeakReference<ProxyServiceFactory> mInstance;

        FactoryHandler(ProxyServiceFactory instance, Looper looper) {
            super(looper);
            this.mInstance = new WeakReference<>(instance);
        }

        public void handleMessage(Message msg) {
            ProxyServiceFactory proxyServiceFactory = this.mInstance.get();
            if (proxyServiceFactory == null) {
                LogUtils.e("ProxyServiceFactory", "handleMessage: proxyServiceFactory is null, do return");
                return;
            }
            // The class lock lets onDestroy, which may run on another thread, set mIsDestroyed and
            // have every later message skipped; onDestroy also takes this lock when reached via
            // DESTROY_MESSAGE, which works because Java monitors are reentrant.
            synchronized (ProxyServiceFactory.class) {
                if (proxyServiceFactory.mIsDestroyed) {
                    LogUtils.e("ProxyServiceFactory", "handleMessage: proxyServiceFactory is destroyed, do return");
                    return;
                }
                switch (msg.what) {
                    case 65520:
                        proxyServiceFactory.onBindV8Service();
                        break;
                    case 65521:
                        proxyServiceFactory.onUnbindV8Service();
                        break;
                    case 65522:
                        // obj is null when sent from the disconnect, death or screen-on paths, so
                        // this is how the binder gets cleared on the factory thread.
                        proxyServiceFactory.mV8Service = (ICardV8Service) msg.obj;
                        LogUtils.d("ProxyServiceFactory", "handleMessage: SET_SERVICE_VALUE mV8Service: " + proxyServiceFactory.mV8Service);
                        break;
                    case 65523:
                        proxyServiceFactory.onChangeBlockStatus((String) msg.obj, true);
                        break;
                    case 65524:
                        proxyServiceFactory.onChangeBlockStatus((String) msg.obj, false);
                        break;
                    case 65525:
                        proxyServiceFactory.onDestroy();
                        break;
                    case 65526:
                        proxyServiceFactory.onScreenOn();
                        break;
                    case 65527:
                        proxyServiceFactory.onPlatformDataClear();
                        break;
                    case 65528:
                        proxyServiceFactory.recordCardRefreshError();
                        break;
                    case 65529:
                        proxyServiceFactory.onAppDataClear((String) msg.obj);
                        break;
                    default:
                        LogUtils.e("ProxyServiceFactory", "handleMessage: illegal message");
                        break;
                }
            }
        }
    }

    /**
     * Runs only once until onDestroy resets mIsInit; it keeps the application context so the
     * receiver and service binding outlive any activity.
     */
    public synchronized void init(Context context) {
        if (this.mIsInit) {
            return;
        }
        this.mContext = context.getApplicationContext();
        registerSystemReceiver();
        CardTrafficManager.getInstance().init(context);
        this.mIsInit = true;
        this.mIsDestroyed = false;
        try {
            String curProcessName = org.brivirel.vcard.common.utils.ProcessUtils.getCurrentProcessName();
            // Debugger mode is on only when the current process name starts with
            // DEBUGGER_PKG_NAME; if the lookup throws, the previous value is kept.
            if (TextUtils.isEmpty(curProcessName) || !curProcessName.startsWith("com.vivo.hybrid.sdkdemo")) {
                this.mIsDebuggerMode = false;
            } else {
                this.mIsDebuggerMode = true;
            }
        } catch (Exception e) {
            LogUtils.e("ProxyServiceFactory", "init get current process name failed: ", e);
        }
        LogUtils.d("ProxyServiceFactory", "init: is debugger mode: " + this.mIsDebuggerMode);
    }

    private void registerSystemReceiver() {
        Context context = this.mContext;
        if (context != null) {
            IntentFilter screenFilter = new IntentFilter();
            screenFilter.addAction("android.intent.action.SCREEN_ON");
            screenFilter.addAction("com.vivo.hybrid.ACTION_CLEAR_DATA");
            screenFilter.addAction("com.vivo.hybrid.ACTION_UNINSTALL");
            // The platform app sends the clear and uninstall actions, so the receiver is exported
            // (required from Android 14 for actions that are not system broadcasts).
            this.mContext.registerReceiver(this.mReceiver, screenFilter, Context.RECEIVER_EXPORTED);
            IntentFilter packageFilter = new IntentFilter("android.intent.action.PACKAGE_DATA_CLEARED");
            // Without the package data scheme the filter would not match PACKAGE_DATA_CLEARED,
            // whose intent data is a package: URI.
            packageFilter.addDataScheme("package");
            packageFilter.setPriority(1000);
            this.mContext.registerReceiver(this.mReceiver, packageFilter);
            return;
        }
        LogUtils.e("ProxyServiceFactory", "registerSystemReceiver err: mContext is null");
    }

    private void onScreenOn() {
        // Screen-on rebinds only while some host is bound; the bind message tries again if the
        // connection was lost while the screen was off.
        if (!this.mIsUnbind.get()) {
            LogUtils.d("ProxyServiceFactory", "onScreenOn: force bind service");
            // A dead binder is cleared first, at the front of the queue, so that onBindV8Service
            // calls bindService instead of attaching hosts to a dead service.
            if (this.mV8Service != null && !this.mV8Service.asBinder().isBinderAlive()) {
                this.mHandler.removeMessages(65522);
                Handler handler = this.mHandler;
                handler.sendMessageAtFrontOfQueue(Message.obtain(handler, 65522));
            }
            this.mHandler.sendEmptyMessage(65520);
        }
    }

    private void onPlatformDataClear() {
        LogUtils.d("ProxyServiceFactory", "onPlatformDataClear");
        // Platform data was wiped, so the engine is told before rebinding; the bind waits
        // BIND_DELAY_TIME and the listeners are notified after 500 ms on the factory thread.
        HapEngine.onPlatformUpgrade();
        if (!this.mIsUnbind.get()) {
            LogUtils.d("ProxyServiceFactory", "onPlatformDataClear: force bind service");
            this.mHandler.sendEmptyMessageDelayed(65520, 2000);
        }
        this.mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (ProxyServiceFactory.this.mServiceListeners != null) {
                    for (ServiceListener listener : ProxyServiceFactory.this.mServiceListeners) {
                        listener.onPlatformDataClear();
                    }
                }
            }
        }, 500);
    }

    /**
     * If already connected, the listener runs at once on the caller's thread and is not stored;
     * otherwise it waits in mReadyListeners until executeServiceConnect runs it once.
     */
    public void addReadyListener(ReadyListener listener) {
        if (listener != null) {
            if (this.mServiceConnect.get()) {
                listener.onReady();
            } else {
                LogUtils.w("ProxyServiceFactory", "addReadyListener: Service not connect!");
                this.mReadyListeners.add(listener);
            }
        }
    }

    public void removeReadyListener(ReadyListener listener) {
        if (listener != null) {
            this.mReadyListeners.remove(listener);
        }
    }

    public void addServiceListener(ServiceListener listener) {
        if (listener != null) {
            // The listener set is created on first use, which is why every reader checks it for
            // null.
            if (this.mServiceListeners == null) {
                this.mServiceListeners = Collections.newSetFromMap(new ConcurrentHashMap());
            }
            this.mServiceListeners.add(listener);
        }
    }

    public boolean removeServiceListener(ServiceListener listener) {
        Set<ServiceListener> set;
        if (listener == null || (set = this.mServiceListeners) == null) {
            return false;
        }
        return set.remove(listener);
    }

    private void executeServiceConnect() {
        Iterator<ReadyListener> iterator;
        Set<ServiceListener> set = this.mServiceListeners;
        if (set != null) {
            for (ServiceListener l : set) {
                l.onServiceConnected(this.mV8Service);
            }
        }
        // Each ready listener runs once and is removed; the concurrent set allows removal through
        // its iterator during the walk.
        if (this.mReadyListeners.size() > 0 && (iterator = this.mReadyListeners.iterator()) != null) {
            while (iterator.hasNext()) {
                iterator.next().onReady();
                iterator.remove();
            }
        }
    }

    /**
     * Removing during the for-each is allowed because mBindHostIds is backed by a
     * ConcurrentHashMap, whose iterator does not fail on change. Each host gets an
     * UNBLOCK_V8_THREAD message, which also undoes a pending block for that host.
     */
    private synchronized void executeAttachAndUnblock() {
        for (String hostId : this.mBindHostIds) {
            this.mHandler.sendMessage(this.mHandler.obtainMessage(65524, hostId));
            HostCallbackManager.getInstance().attachCards(hostId);
            LogUtils.d("ProxyServiceFactory", "executeAttachAndUnblock: " + hostId);
            this.mBindHostIds.remove(hostId);
        }
    }

    public ICardV8Service getV8Service() {
        return this.mV8Service;
    }

    /**
     * With isDestroy false, cards are detached and the host's V8 thread is blocked after
     * DELAY_FOR_SERVICE, and the unbind waits too; a bindV8Service within that window cancels
     * both. With isDestroy true, cards are destroyed and the unbind is immediate unless a block
     * message for any host is still pending.
     */
    public void unbindV8Service(String hostId, boolean isDestroy, boolean isDebuggerReInstall) {
        int delay;
        LogUtils.d("ProxyServiceFactory", "unbindV8Service: isDestroy is: " + isDestroy + " ,isUpdate is: " + isDebuggerReInstall + " ,hostId is: " + hostId);
        // Cancels this host's pending block and unblock, and every pending bind and unbind, so
        // only the steps queued below stay pending.
        this.mHandler.removeMessages(65524, hostId);
        this.mHandler.removeMessages(65523, hostId);
        this.mHandler.removeMessages(65520);
        this.mHandler.removeMessages(65521);
        if (!isDestroy) {
            HostCallbackManager.getInstance().detachCards(hostId);
            this.mHandler.sendMessageDelayed(this.mHandler.obtainMessage(65523, hostId), 10000);
        } else {
            LogUtils.d("ProxyServiceFactory", "unbindV8Service: destroy cards");
            HostCallbackManager.getInstance().cardsDestroy(hostId);
        }
        this.mUnbindHostIds.add(hostId);
        if (isDebuggerReInstall) {
            LogUtils.d("ProxyServiceFactory", "unbindV8Service: destroy for update, delay 0s");
            // Debugger reinstall skips the delayed unbind and tears down the whole factory on the
            // caller's thread.
            onDestroy();
        } else {
            Handler handler = this.mHandler;
            // When isDestroy is false, a block message was just queued, so the delay here is
            // always 10000 ms; 0 ms only happens on destroy with no block pending for any host.
            if (!isDestroy || handler.hasMessages(65523)) {
                delay = 10000;
            } else {
                delay = 0;
            }
            handler.sendEmptyMessageDelayed(65521, (long) delay);
        }
        this.mIsUnbind.compareAndSet(false, true);
    }

    private void onUnbindV8Service() {
        // Unlinks first, so binderDied does not treat the service going away as a crash and
        // schedule a rebind.
        if (this.mV8Service != null) {
            LogUtils.d("ProxyServiceFactory", "onUnbindV8Service");
            try {
                IBinder binder = this.mV8Service.asBinder();
                if (binder != null) {
                    binder.unlinkToDeath(this.mDeathRecipient, 0);
                }
            } catch (Exception e) {
                LogUtils.e("ProxyServiceFactory", "onUnbindV8Service: unlinkToDeath failed", e);
            }
            Context context = this.mContext;
            if (context != null) {
                context.unbindService(this.mServiceConnection);
            } else {
                LogUtils.d("ProxyServiceFactory", "onUnbindV8Service: unbindService.err mContext is null");
            }
            // Reuses the disconnect path to clear mV8Service and mServiceConnect, because
            // unbindService does not call onServiceDisconnected itself.
            this.mServiceConnection.onServiceDisconnected(null);
            Set<ServiceListener> set = this.mServiceListeners;
            if (set != null) {
                for (ServiceListener l : set) {
                    l.onServiceUnbind(this.mUnbindHostIds);
                }
                this.mUnbindHostIds.clear();
            }
            return;
        }
        LogUtils.d("ProxyServiceFactory", "onUnbindV8Service: mV8Service null");
        // With no binder, a bind may still be in progress, so it is withdrawn; unbindService
        // throws IllegalArgumentException if the connection was never registered, which is caught
        // here.
        Context pendingContext = this.mContext;
        if (pendingContext != null) {
            try {
                pendingContext.unbindService(this.mServiceConnection);
            } catch (Exception e) {
                LogUtils.e("ProxyServiceFactory", "onUnbindV8Service: unbindService with no connected service failed", e);
            }
        }
    }

    /**
     * Empty host ids are ignored. The host waits in mBindHostIds until a binder exists, and any
     * pending unbind or block for it is cancelled, so a host that returns within the delay keeps
     * the running service.
     */
    public void bindV8Service(String hostId) {
        LogUtils.d("ProxyServiceFactory", "bindV8Service with unblock v8Thread, hostId is: " + hostId);
        if (TextUtils.isEmpty(hostId)) {
            LogUtils.d("ProxyServiceFactory", "bindV8Service err: hostId is null");
            return;
        }
        this.mHandler.removeMessages(65523, hostId);
        this.mHandler.removeMessages(65524, hostId);
        this.mHandler.removeMessages(65521);
        this.mHandler.removeMessages(65520);
        this.mBindHostIds.add(hostId);
        this.mHandler.sendEmptyMessage(65520);
        this.mIsUnbind.compareAndSet(true, false);
    }

    private void onBindV8Service() {
        // Without a context or a platform package name there is no component to bind to, so the
        // request is dropped and nothing is retried.
        if (this.mContext == null || TextUtils.isEmpty(org.brivirel.vcard.runtime.CardConfig.getInstance().getPlatform())) {
            LogUtils.d("ProxyServiceFactory", "bindV8Service err: getPlatform failed, disable bindService, mContext: " + this.mContext);
            return;
        }
        CycleCrashProtect crashProtect = CycleCrashProtect.getInstance(this.mContext);
        if (!crashProtect.isEngineWork()) {
            LogUtils.e("ProxyServiceFactory", "bindV8Service err: engine disabled , skip bindService");
            // The engine-disabled error is reported only once; mReportState resets on the next
            // bind that finds the engine working, so a later disable is reported again.
            if (!this.mReportState) {
                LogUtils.d("ProxyServiceFactory", "handleMessage BIND_MESSAGE, engine disabled report");
                RuntimeStatisticsManager.getDefault().recordCardEngineError("5", null);
                this.mReportState = true;
                return;
            }
            return;
        }
        this.mReportState = false;
        if (this.mV8Service == null) {
            LogUtils.d("ProxyServiceFactory", "onBindV8Service");
            Intent serviceIntent = new Intent();
            serviceIntent.setComponent(new ComponentName(org.brivirel.vcard.runtime.CardConfig.getInstance().getPlatform(), "org.brivirel.vcard.render.jsruntime.multiprocess.CardV8Service"));
            // Flag 1 is Context.BIND_AUTO_CREATE, so binding also starts the service process when
            // it is not running.
            this.mContext.bindService(serviceIntent, this.mServiceConnection, 1);
            // Each attempt schedules another bind after DELAY_FOR_SERVICE; onServiceConnected
            // cancels it. After CONNECT_RETRY_TIMES attempts without a connection, no further
            // retry is scheduled.
            if (this.mReConnectCount.incrementAndGet() <= 5) {
                this.mHandler.removeMessages(65520);
                this.mHandler.sendEmptyMessageDelayed(65520, 10000);
            } else {
                LogUtils.w("ProxyServiceFactory", "onBindV8Service mV8Service connect fail ,already retry :5 times");
            }
        } else {
            LogUtils.d("ProxyServiceFactory", "onBindV8Service mV8Service ready, context:" + this.mContext);
            executeAttachAndUnblock();
        }
        // Config is initialised on every bind message, whether or not a new bind was started.
        CardConfigManager.getInstance().initConfig(this.mContext);
    }

    private void onChangeBlockStatus(String hostId, boolean isBlock) {
        // Block and unblock are lost rather than queued when the service is absent or dead;
        // executeAttachAndUnblock sends the unblock again after reconnecting.
        if (this.mV8Service == null || !this.mV8Service.asBinder().isBinderAlive() || TextUtils.isEmpty(hostId)) {
            LogUtils.d("ProxyServiceFactory", "onBlockStatusChange mV8Service null");
            return;
        }
        try {
            this.mV8Service.changeV8ThreadStatus(hostId, isBlock);
            LogUtils.d("ProxyServiceFactory", "onBlockStatusChange: " + hostId + ", block: " + isBlock);
        } catch (RemoteException e) {
            LogUtils.e("ProxyServiceFactory", "onBlockStatusChange RemoteException:", e);
        }
    }

    private void recordCardRefreshError() {
        int pid = com.vivo.hybrid.common.utils.ProcessUtils.getProcessPidByName(this.mContext, V8SERVICE_PROCESS);
        // A refresh error is reported only when both the old and new pids are known and differ;
        // for example, a stored 1200 and a found 1350 record one error, while a stored -1 only
        // records the new pid.
        if (!(pid == -1 || this.mV8ServicePid == -1 || pid == this.mV8ServicePid)) {
            LogUtils.d("ProxyServiceFactory", "recordCardRefreshError: v8ServicePid recreate");
            RuntimeStatisticsManager.getDefault().recordCardRefreshError();
        }
        this.mV8ServicePid = pid;
    }

    private void onAppDataClear(String appPkg) {
        Set<ServiceListener> set = this.mServiceListeners;
        if (set != null) {
            for (ServiceListener l : set) {
                l.onAppDataClear(appPkg);
            }
        }
    }

    /**
     * Unlike the other notifications, this one runs on the caller's thread and not on the factory
     * thread.
     */
    public void onCardDataChanged(String hostId, String cardId) {
        LogUtils.d("ProxyServiceFactory", "onCardDataChanged");
        Set<ServiceListener> set = this.mServiceListeners;
        if (set != null) {
            for (ServiceListener l : set) {
                l.onCardDataChanged(hostId, cardId);
            }
        }
    }

    private void onDestroy() {
        // The flag is set under the class lock so that FactoryHandler stops running messages; the
        // rest of the teardown runs outside the lock.
        synchronized (ProxyServiceFactory.class) {
            if (this.mIsDestroyed) {
                LogUtils.i("ProxyServiceFactory", "onDestroy: is already do destroy");
                return;
            }
            LogUtils.i("ProxyServiceFactory", "onDestroy");
            this.mIsDestroyed = true;
        }
        this.mIsInit = false;
        // Removes every queued bind, unbind, block and delayed retry, so nothing rebinds after
        // teardown.
        this.mHandler.removeCallbacksAndMessages(null);
        JsThreadFactory.getInstance().destroyForCard();
        // Called directly, because the handler is cleared and about to quit.
        onUnbindV8Service();
        if (this.mContext != null) {
            try {
                this.mContext.unregisterReceiver(this.mReceiver);
            } catch (Exception e) {
                LogUtils.e("ProxyServiceFactory", "onDestroy: unRegisterSystemReceiver err", e);
            }
            CardTrafficManager.getInstance().onDestroy();
            CycleCrashProtect.getInstance(this.mContext).requestShutDown();
            CardServiceManager.getInstance(this.mContext).destroy();
        }
        // Quitting the looper ends the thread; sInstance is set to null so that getInstance builds
        // a new factory instead of returning this one.
        this.mThread.quit();
        sInstance = null;
    }
}
