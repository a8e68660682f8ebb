/*
 * Runs plugin reads one at a time. Requests wait in pendingReads, and a request with the same
 * device object and action merges its callback into the queued one. The first read starts on the
 * caller's thread; later ones are chosen by finishRead and run through a handler on the heavy
 * worker looper. A blocked read is retried once after 600 ms, and if it is still blocked every
 * queued read fails with -999. When no queued request shares the finished plugin's manufacturer,
 * its sub-process may be killed. restartQueue fails all reads and makes canRead refuse new ones
 * for 2 seconds.
 */
package com.vivo.vhome.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.sdk.core.PluginManager;
import com.vivo.iot.sdk.core.ProcessManager;
import com.vivo.iot.sdk.core.QuickAppRecord;
import com.vivo.iot.sdk.core.SubProcess;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.iot.IotController;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

public class PluginReader {

    private static PluginReader instance;

    /**
     * Lazily creates the single instance under the class lock; the constructor binds the handler
     * to the heavy worker looper.
     */
    public static PluginReader getInstance() {
        synchronized (PluginReader.class) {
            if (instance == null) {
                instance = new PluginReader();
            }
        }
        return instance;
    }

    private PluginReader() {
        handler = new ReadHandler(HeavyWorkerThread.getWorkerLooper());
    }

    /**
     * One queued read; callbacks holds every caller merged into it, and all of them are notified
     * together when the read ends.
     */
    private static class ReadRequest {
        public PluginInfo plugin;
        public DeviceInfo device;
        public String action;
        public List<IVOptCallback> callbacks = new ArrayList<>();
    }

    /**
     * Index 0 is the default next read, and the list is also the lock for the queue and for its
     * handler-message bookkeeping.
     */
    private List<ReadRequest> pendingReads = new ArrayList<>();
    private ReadHandler handler;

    /**
     * Clears queued read messages and posts MSG_STOPTIMEOUT for 2000 ms, whose mere presence makes
     * canRead refuse reads. The head is captured before the queue is emptied so that its plugin
     * process can be killed after the lock is released.
     */
    public void restartQueue() {
        ReadRequest current = null;
        // cancelAll fails every queued request with -999 and empties the queue after the head is
        // taken below.

        synchronized (pendingReads) {
            if (!pendingReads.isEmpty()) {
                current = pendingReads.get(0);
            }
            cancelAll();
            handler.removeMessages(ReadHandler.MSG_READNEXT);
            handler.removeMessages(ReadHandler.MSG_DELAYREAD);
            handler.sendEmptyMessageDelayed(ReadHandler.MSG_STOPTIMEOUT, 2000);
        }

        if (current != null) {
            killPluginIfNeeded(current.plugin);
        }
    }

    public void readStatus(DeviceInfo device, final IVOptCallback callback) {
        requestRead(device, "status.getStatus", callback);
    }

    /**
     * A null callback drops the request silently. Any other failed precondition reports -999 at
     * once: no plugin support, an empty action, a missing SDK, or no plugin record for the
     * manufacturer.
     */
    public void requestRead(DeviceInfo device, final String action, final IVOptCallback callback) {
        if (callback == null) {
            return;
        }

        if (device == null || !device.isPluginSupport() || TextUtils.isEmpty(action)) {
            notifyError(callback);
            return;
        }

        SdkHelper sdkHelper = new SdkHelper(AppContextHolder.context);
        sdkHelper.setDeviceInfo(device);
        if (!sdkHelper.isSdkExist()) {
            notifyError(callback);
            return;
        }

        PluginInfo pluginInfo = PluginSdkManager.getInstance().getPluginInfo(device.getManufacturerId());
        if (pluginInfo == null) {
            notifyError(callback);
            return;
        }


        final ReadRequest request = new ReadRequest();
        request.plugin = pluginInfo;
        request.device = device;
        request.action = action;
        request.callbacks.add(callback);
        VHomeLog.logDebug("PluginReader", "request read " + request.action + " of " + request.device.getDeviceUid());
        boolean shouldRead = false;
        synchronized (pendingReads) {
            // Only an empty queue starts a read directly; otherwise the request waits until
            // finishRead chains to it. Merging compares DeviceInfo by reference, so two separate
            // objects for the same device stay separate requests.
            if (pendingReads.isEmpty()) {
                pendingReads.add(request);
                shouldRead = true;
            } else {
                boolean found = false;
                for (ReadRequest e: pendingReads) {
                    if (e.device == request.device && TextUtils.equals(e.action, request.action)) {
                        e.callbacks.add(callback);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    pendingReads.add(request);
                }
            }
        }

        if (shouldRead) {
            readNext(request, true);
        }
    }

    /**
     * Each outcome first calls finishRead, which dequeues the request and schedules the next one,
     * then fans the result out to every merged callback. A RemoteException from one callback does
     * not stop the rest.
     */
    private void startRead(final ReadRequest request) {
        VHomeLog.logDebug("PluginReader", "reading " + request.action + " of " + request.device.getDeviceUid());
        IotController.getInstance().loadPluginForRequest(request.action, request.device, request.plugin, new IVOptCallback.Stub() {
            @Override
            public void onSccuess(int ok, String msg) throws RemoteException {
                finishRead(request);
                for (IVOptCallback cb :request.callbacks) {
                    try {
                        cb.onSccuess(ok, msg);
                    } catch (RemoteException e) {
                    }
                }
            }

            @Override
            public void onError(int code, String msg) throws RemoteException {
                finishRead(request);
                for (IVOptCallback cb :request.callbacks) {
                    try {
                        cb.onError(code, msg);
                    } catch (RemoteException e) {
                    }
                }
            }

            @Override
            public void onTimeout(int code, String msg) throws RemoteException {
                finishRead(request);
                for (IVOptCallback cb :request.callbacks) {
                    try {
                        cb.onTimeout(code, msg);
                    } catch (RemoteException e) {
                    }
                }
            }
        });
    }

    /**
     * Picks the next read among queued requests of the same manufacturer, preferring the same
     * device id and otherwise taking the first. Finishing M/5 with queue [N/7, M/9, M/5] picks
     * M/5; with [N/7, M/9] it picks M/9. With [N/7] it posts null, so readNext runs the head N/7
     * and M's process may be killed.
     */
    private void finishRead(ReadRequest request) {
        VHomeLog.logDebug("PluginReader", "finishRead " + request.action + " of " + request.device.getDeviceUid());
        boolean sameReq = false;
        synchronized (pendingReads) {
            pendingReads.remove(request);
            if (!pendingReads.isEmpty()) {
                ReadRequest nextReq = null;
                for(ReadRequest e: pendingReads) {
                    if(!TextUtils.equals(e.device.getManufacturerId(), request.device.getManufacturerId())) continue;

                    sameReq = true;
                    if (e.device.getId() == request.device.getId()) {
                        nextReq = e;
                        break;
                    } else if (nextReq == null) {
                        nextReq = e;
                    }
                }
                // Dropping pending read messages leaves this posted message as the only one that
                // chooses the next read.
                handler.removeMessages(ReadHandler.MSG_READNEXT);
                handler.removeMessages(ReadHandler.MSG_DELAYREAD);
                Message.obtain(handler, ReadHandler.MSG_READNEXT, nextReq).sendToTarget();
            }
        }
        // sameReq is also false when the queue is empty, so the finished plugin's process is
        // offered for killing whenever no queued request needs it.
        if (!sameReq) {
            killPluginIfNeeded(request.plugin);
        }
    }

    /**
     * Kills the plugin's sub-process unless its activity state is 2, which canRead treats as a
     * running plugin activity, or the current quick app is busy.
     */
    private void killPluginIfNeeded(PluginInfo pluginInfo) {
        ProcessManager processManager = PluginManager.getInstance().getProcessManager();
        SubProcess subProcess = processManager.getSubProcessByRPK(pluginInfo.getRpkPackageName());
        if (subProcess != null) {
            if (subProcess.getActivityState() != 2 && !isQuickAppBusy(processManager.getmCurrentQuickApp())) {
                VHomeLog.logDebug("PluginReader", "kill plugin process " + pluginInfo.getManufacturerId());
                subProcess.killSelf("PluginReader:killPluginIfNeed");
            }
        }
    }

    /**
     * Busy means init, rpk_load, start or stop; a null record counts as idle.
     */
    private boolean isQuickAppBusy(QuickAppRecord quickAppRecord) {
        if (quickAppRecord == null) {
            return false;
        }

        String state = null;
        if (quickAppRecord != null) {
            state = quickAppRecord.getState();
        }

        return "init".equals(state)
                || "rpk_load".equals(state)
                || "start".equals(state)
                || "stop".equals(state);
    }

    /**
     * Narrower than isQuickAppBusy: only rpk_load and start count.
     */
    private boolean isQuickAppStarting(QuickAppRecord quickAppRecord) {
        if (quickAppRecord == null) {
            return false;
        }

        String state = null;
        if (quickAppRecord != null) {
            state = quickAppRecord.getState();
        }

        return "rpk_load".equals(state)
                || "start".equals(state);
    }

    /**
     * Checks run in this order. A pending stop timeout blocks, and so does any running plugin with
     * activity state 2. A device whose control and config both use rpk is then allowed. Otherwise
     * the read is blocked only when the current quick app is this plugin's package and is loading
     * or starting.
     */
    private boolean canRead(ReadRequest next) {
        if (next == null) {
            return false;
        }

        if (handler.hasMessages(ReadHandler.MSG_STOPTIMEOUT)) {
            VHomeLog.logDebug("PluginReader", "plugin or quick app is just starting. can not read");
            return false;
        }

        ProcessManager processManager = PluginManager.getInstance().getProcessManager();
        List<PluginManager.RunningPlugin> runningPluginList = processManager.getRunningPlugins();
        if (runningPluginList != null) {
            for (PluginManager.RunningPlugin e : runningPluginList) {
                SubProcess subProcess = e.getSubProcess();
                if (subProcess != null && subProcess.getActivityState() == 2) {
                    VHomeLog.logDebug("PluginReader", "plugin activity running. can not read");
                    return false;
                }
            }
        }

        if (next.device != null && next.device.controlUseRpk() && next.device.configUseRpk()) {
            return true;
        }

        QuickAppRecord quickAppRecord = processManager.getmCurrentQuickApp();
        if (quickAppRecord == null) {
            return true;
        }

        if (next.plugin != null && TextUtils.equals(next.plugin.getRpkPackageName(), quickAppRecord.getRpkName())) {
            if (isQuickAppStarting(quickAppRecord)) {
                VHomeLog.logDebug("PluginReader", "quick app running. can not read");
                return false;
            }
        }
        return true;
    }

    /**
     * The hint is used only while it is still queued, otherwise the head is used; finishRead may
     * pass null, which selects the head. needTryMore is true for first attempts and false for the
     * delayed retry.
     */
    private void readNext(ReadRequest hint, boolean needTryMore) {
        VHomeLog.logDebug("PluginReader", "readNext");
        final ReadRequest next;
        synchronized (pendingReads) {
            if (pendingReads.isEmpty()) {
                return;
            }

            next = (hint == null || !pendingReads.contains(hint)) ? pendingReads.get(0) : hint;
            if (next == null) {
                return;
            }

            if (!canRead(next)) {
                if (needTryMore) {
                    handler.removeMessages(ReadHandler.MSG_READNEXT);
                    handler.removeMessages(ReadHandler.MSG_DELAYREAD);
                    // The delayed message carries the hint, so the retry prefers it while it is
                    // still queued. There is one retry after 600 ms; if canRead still fails, needTryMore
                    // is false and every queued request is cancelled.
                    handler.sendMessageDelayed(Message.obtain(handler, ReadHandler.MSG_DELAYREAD, hint), 600);
                } else {
                    cancelAll();
                }
                return;
            }
        }

        // Runs outside the lock. The request stays queued until finishRead removes it, so new
        // requests for it merge into it or queue behind it.
        startRead(next);
    }

    /**
     * Reports error code -999 with a null message; a null callback or a RemoteException is
     * ignored.
     */
    private void notifyError(IVOptCallback callback) {
        if (callback != null) {
            try {
                callback.onError(-999, null);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Callbacks are notified while the lock is held, then the whole queue is cleared, including a
     * read already in flight; that read's later finishRead removal then changes nothing.
     */
    private void cancelAll() {
        synchronized (pendingReads) {
            for (ReadRequest request: pendingReads) {
                for (IVOptCallback cb: request.callbacks) {
                    notifyError(cb);
                }
            }

            pendingReads.clear();
        }

    }

    /**
     * MSG_READNEXT reads with one retry allowed, and MSG_DELAYREAD is that retry, cancelling
     * everything if still blocked. MSG_STOPTIMEOUT has no case here and serves only as a timer
     * that canRead checks.
     */
    private class ReadHandler extends Handler {
        public ReadHandler(Looper looper) {
            super(looper);
        }

        public static final int MSG_STOPTIMEOUT = 3;
        public static final int MSG_READNEXT = 1;
        public static final int MSG_DELAYREAD = 2;
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case MSG_READNEXT:
                    readNext((ReadRequest) msg.obj, true);
                    break;
                case MSG_DELAYREAD:
                    readNext((ReadRequest) msg.obj, false);
                    break;
            }
        }
    }

}
