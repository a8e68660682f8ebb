/*
 * Decides how a device wake-up should be reported, and collects wake-word audio for upload to an
 * optimisation engine. Strategy turns a semicolon-separated score string into lowered scores and
 * keeps the original values, which its wake bundle uses to decide whether to allow a wake.
 * IvwOptmManager is a lazily created singleton that saves each offered clip as a .pcm file and
 * starts uploads. When the upload switch is on and Wi-Fi is connected, it queues init and upload
 * messages to one background Handler thread. A shared State value, read and written under the
 * manager lock, gates every step: UNLOAD blocks all public calls, init moves UNINIT to IDLE, and
 * uploads run in UPLOAD.
 */
package com.iflytek.speechsdk.pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * 离线唤醒优化管理器
 */
public class IvwOptmManager {

    /** 优化策略 */
    static public class Strategy {

        /**
         * The key fields below are instance fields, so callers reading the bundle need a Strategy
         * object to get the key names.
         */
        private final String tag = "IvwOptmMgr.Strategy";

        // 是否优化
        public final String keyIsOptm = "is_optm";

        // 所有数值单位都是ms，类型都是long
        // 延时
        public final String keyDelay = "delay";
        // 优化起点
        public final String keyOptmBeginMs = "optm_begin_ms";
        // 优化终点
        public final String keyOptmEndMs = "optm_end_ms";
        // 唤醒词
        public final String keyWakeText = "wake_text";
        // 是否允许唤醒
        public final String keyCanWake = "can_wake";

        // 原始唤醒分
        private int[] originCms = null;

        public Strategy() {

        }

        /**
         * 处理唤醒分
         * @param cms 原始唤醒分
         * @return 经过业务处理过的唤醒分
         */
        public String procCms(String cms) {
            boolean isBackOff = false;
            // The parsed constant 602 is at least 600, so isBackOff is set and every score is
            // scaled to four fifths, not lowered by 20.
            if (600 <= Integer.parseInt("602")) {
                isBackOff = true;
            }

            // An input with no ';' gives one element, so a single score still takes the loop. On
            // any unparsable part the whole input is returned unchanged.
            String[] splitCms = cms.split(";");
            if (null == splitCms || 0 == splitCms.length) {
                DebugLog.logError(tag, "splitCms is empty");
                return cms;
            }
            StringBuilder sb = new StringBuilder();
            // originCms is replaced on every call. buildWakeBundle reads it later, so procCms must
            // run first for the canWake check to take effect.
            originCms = new int[splitCms.length];

            for (int i = 0; splitCms.length > i; i++) {
                int c = 0;
                try {
                    c = Integer.parseInt(splitCms[i]);
                } catch (NumberFormatException e) {
                    DebugLog.logErrorWithThrowable(tag, "", e);
                    return cms;
                }

                originCms[i] = c;
                DebugLog.logDebug(tag, "originCms[" + i + "] = " + c);
                if (sb.length() > 0) {
                    sb.append(";");
                }

                // 降低唤醒分
                if (isBackOff) {
                    // Integer division rounds toward zero, so 87 gives 348 / 5 = 69 and -7 gives
                    // -28 / 5 = -5.
                    c = (c * 4) / 5;
                } else {
                    c = c - 20;
                }

                DebugLog.logDebug(tag, "procedCm = " + c);
                sb.append(c);
            }

            return sb.toString();
        }

        /**
         * 计算唤醒信息
         * @param wakeThresh 唤醒阈值
         * @param wakeIndexNum 唤醒词命中下标
         * @param sysLastWakeTime 系统启动时间
         * @param sysWakeTime 系统唤醒时间
         * @param mWakeTexts 唤醒词组
         * @param curMillis 当前时间
         * @return 唤醒信息
         */
        public Bundle buildWakeBundle(int wakeThresh, int wakeIndexNum, long sysLastWakeTime, long sysWakeTime,
                                      String[] mWakeTexts, long curMillis) {

            // 非优化策略
            long delay = 0L;
            long optmBegin = 0L;
            long optmEnd = 0L;
            String wakeText = null;
            boolean isOptm = false;
            boolean canWake = true;
            // Only an in-range index with a non-empty wake word turns on optimisation. Otherwise
            // the bundle holds only is_optm = false.
            if (null != mWakeTexts && 0 <= wakeIndexNum && mWakeTexts.length > wakeIndexNum) {
                wakeText = mWakeTexts[wakeIndexNum];
                if (!TextUtils.isEmpty(wakeText)) {
                    isOptm = true;
                    // delay is what is left of a 300 ms window after the wake. With sysWakeTime
                    // 10000 and curMillis 10100, delay is 200. It turns negative once more than
                    // 300 ms have passed.
                    delay = 300L - (curMillis - sysWakeTime);
                    DebugLog.logDebug(tag, "delay = " + delay);
                    // If the previous wake was at most 2000 ms earlier, the window starts 300 ms
                    // before that previous wake; otherwise it starts 2000 ms before this one.
                    // Example: previous 9000 and current 10000 give a gap of 1000, so the start is
                    // 8700 and the end is 10300. A negative start is clamped to 0.
                    long x = 2000L >= (sysWakeTime - sysLastWakeTime)
                            ? sysLastWakeTime - 300L : sysWakeTime - 2000L;
                    optmBegin = 0L <= x ? x : 0L;
                    optmEnd = sysWakeTime + 300L;

                    // This compares the original score saved by procCms, not the lowered one,
                    // against the threshold. A score above the threshold blocks the wake.
                    if (null != originCms
                            && 0 <= wakeIndexNum
                            && originCms.length > wakeIndexNum
                            && originCms[wakeIndexNum] > wakeThresh) {
                        canWake = false;
                        DebugLog.logDebug(tag, "ignore wake");
                    }
                } else {
                    DebugLog.logWarn(tag, "wakeText is empty");
                }
            } else {
                DebugLog.logWarn(tag, "mWakeTexts illegal");
            }

            Bundle bundle = new Bundle();
            bundle.putBoolean(keyIsOptm, isOptm);
            if (isOptm) {
                bundle.putLong(keyDelay, delay);
                bundle.putLong(keyOptmBeginMs, optmBegin);
                bundle.putLong(keyOptmEndMs, optmEnd);
                bundle.putString(keyWakeText, wakeText);
                bundle.putBoolean(keyCanWake, canWake);
            }
            return bundle;
        }
    }

    // 优化引擎状态
    enum State {
        /**
         * Only the constructor leaves UNLOAD, and only after the native library loads. After that
         * the state moves between UNINIT, IDLE and UPLOAD.
         */
        UNLOAD,     // 库未加载
        UNINIT,     // 库已加载，引擎未初始化
        IDLE,       // 引擎可用，不在上传
        UPLOAD,     // 引擎可用，上传中
    }

    private final String tag = "IvwOptmMgr";

    // 保留音频文件数
    private final int maxAudioCount = 3;
    private final String audioSuffix = ".pcm";
    // 文件名分隔符
    private final String fieldSeparator = "_";
    // 默认isChar
    private final String defaultIsChar = "0";

    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance.
     */
    private static volatile IvwOptmManager instance;

    // 状态
    private State state = State.UNLOAD;
    // 上下文
    private Context context = null;

    // 引擎
    private IvwOptmAccessor engine = null;

    // 存储目录
    private String saveDir = null;
    // 初始化参数（AppId）
    private String initParam = null;
    // 持久化存储
    private KeyValueStore prefs = null;
    // 上传开关
    private boolean uploadEnabled = false;
    // 网络监听
    private ConnectivityReceiver connectivityReceiver = null;
    // Handler
    private UploadHandler uploadHandler = null;

    /**
     * If the library fails to load, the constructor returns early. The state stays UNLOAD and
     * saveDir, prefs and initParam stay null, so every public method then returns its error code.
     */
    private IvwOptmManager(Context context, String libPath) {
        this.context = context;

        engine = new IvwOptmAccessor();
        if (!engine.loadLibrary(libPath)) {
            DebugLog.logError(tag, "lib load failed");
            return;
        }
        DebugLog.logInfo(tag, "lib loaded, version = " + engine.getVersion());

        saveDir = context.getFilesDir().getAbsolutePath() + File.separator + "ivwoptm";
        CallerInfo callerInfo = TtsConfig2.getSpeechCallback();
        if (null != callerInfo) {
            initParam = callerInfo.appId;
        }
        prefs = StoreFactory.create(context, "ivwoptm");
        // The upload switch is read back from storage, so a value set through setParam survives a
        // new instance.
        uploadEnabled = prefs.getBoolean("ivwoptm_upload_enable", false);
        DebugLog.logInfo(tag, "C mUploadEnable = " + uploadEnabled);

        // 库已加载，引擎在上传时再按需初始化
        setState(State.UNINIT);
        // 开启网络监听
        if (uploadEnabled) {
            registerNetworkReceiver();
        }
    }

    /**
     * context and libPath are used only by the call that creates the instance. Later calls return
     * the existing one and ignore their arguments.
     */
    public static IvwOptmManager getInstance(Context context, String libPath) {
        if (null == instance) {
            synchronized (IvwOptmManager.class) {
                if (null == instance) {
                    instance = new IvwOptmManager(context, libPath);
                }
            }
        }
        return instance;
    }

    /**
     * After destroy, a new getInstance call builds a new manager and loads the library again.
     */
    public static void destroy() {
        synchronized (IvwOptmManager.class) {
            if (null != instance) {
                instance.release();
                instance = null;
            }
        }
    }

    public static IvwOptmManager peekInstance() {
        synchronized (IvwOptmManager.class) {
            return instance;
        }
    }

    private int release() {
        if (State.UNLOAD == state) {
            DebugLog.logError(tag, "release err, unload");
            return -101;
        }

        // 关闭网络监听
        unregisterNetworkReceiver();

        // 移除消息，发送优化引擎销毁消息
        if (null != uploadHandler) {
            // Queued uploads are dropped only while an upload is in progress. Either way the
            // uninit message is queued last, so the thread finishes its current work before the
            // engine is shut down and its looper quits.
            if (State.UPLOAD == state) {
                uploadHandler.removeCallbacksAndMessages(null);
            }
            uploadHandler.sendEmptyMessage(uploadHandler.msgUninit);
        }

        return 0;
    }

    /**
     * Only the upload switch is handled here. It is persisted, and the network listener is started
     * or stopped to match. Every other parameter is forwarded to the engine and returns the
     * engine's code.
     */
    public int setParam(String param, String value) {
        if (State.UNLOAD == state) {
            DebugLog.logError(tag, "setParam err, unload");
            return -101;
        }

        // 只处理upload参数
        if ("ivwoptm_upload_enable".equals(param)) {
            // 保存标志位
            uploadEnabled = Boolean.parseBoolean(value);
            DebugLog.logInfo(tag, "setParam mUploadEnable = " + uploadEnabled);
            prefs.putBoolean("ivwoptm_upload_enable", uploadEnabled);

            // 开启或关闭网络监听
            if (uploadEnabled) {
                registerNetworkReceiver();
            } else {
                unregisterNetworkReceiver();
            }
            return 0;
        }

        return engine.setParam(param, value);
    }

    /**
     * Only the upload switch can be read. It comes back as "true" or "false", and any other name
     * gives null.
     */
    public String getParam(String param) {
        if (State.UNLOAD == state) {
            DebugLog.logError(tag, "getParam err, unload");
            return null;
        }

        // 只处理upload参数
        if ("ivwoptm_upload_enable".equals(param)) {
            return uploadEnabled + "";
        }

        return null;
    }

    public int offerAudio(byte[] audioData, String wakeText, String isChar) {

        // Input is checked before state, so empty audio or an empty wake word returns 1002 even
        // when the library is not loaded.
        if (null == audioData || 0 == audioData.length || TextUtils.isEmpty(wakeText)) {
            DebugLog.logError(tag, "offer err, audio or wakeText is empty");
            return 1002;
        }

        if (State.UNLOAD == state) {
            DebugLog.logError(tag, "offer err, unload");
            return -101;
        }

        // 本地音频保存，不区分是否支持上传
        int ret = saveAudio(audioData, wakeText, isChar);
        // A failed save is only logged. The caller gets the checkAndUpload result, which is 0.
        if (0 != ret) {
            DebugLog.logError(tag, "save err");
        }

        return checkAndUpload();
    }

    /**
     * 检测环境并上传
     */
    private synchronized int checkAndUpload() {
        // 检测开关
        if (!uploadEnabled) {
            DebugLog.logInfo(tag, "upload off");
            return 0;
        }

        // 检测网络
        boolean isWifi = Environment2.isWifiConnected(context);
        DebugLog.logInfo(tag, "checkAndUpload isWifi = " + isWifi);
        if (isWifi) {
            // Handler未创建，创建Handler和子线程
            if (null == uploadHandler) {
                // The thread and handler are created on the first Wi-Fi check that passes, then
                // reused. The lock keeps two callers from each creating one.
                HandlerThread ht = new HandlerThread("IvwOptm", 1);
                ht.start();
                uploadHandler = new UploadHandler(ht.getLooper());
            }

            // 未初始化状态，发送初始化消息
            if (State.UNINIT == state) {
                // Init is queued before upload on the same looper, so it runs first. If init
                // fails, the state stays UNINIT, handleUpload returns at once, and the next check
                // sends init again.
                uploadHandler.sendEmptyMessage(uploadHandler.msgInit);
            }

            // 发送上传消息
            if (!uploadHandler.hasMessages(uploadHandler.msgUpload)) {
                uploadHandler.sendEmptyMessage(uploadHandler.msgUpload);
            }
        }

        return 0;
    }

    /**
     * 注册网络监听
     */
    private synchronized int registerNetworkReceiver() {
        // Registering twice is a no-op, and so is unregistering when nothing is registered.
        if (null == connectivityReceiver) {
            connectivityReceiver = new ConnectivityReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(connectivityReceiver, intentFilter);
        }
        return 0;
    }

    /**
     * 注销网络监听
     */
    private synchronized int unregisterNetworkReceiver() {
        if (null != connectivityReceiver) {
            context.unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
        return 0;
    }

    /**
     * 保存音频
     * @param audioData 音频
     * @param wakeText 唤醒词
     * @param isChar isChar标志
     * @return 状态码
     */
    private synchronized int saveAudio(byte[] audioData, String wakeText, String isChar) {
        DebugLog.logDebug(tag, "save begin");

        int ret = 0;

        // 创建目录
        File delDir = new File(saveDir);
        if (!delDir.exists()) {
            delDir.mkdirs();
        }

        // 删除旧的多余的音频，保留空间给本次音频
        File[] audioFiles = delDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (name.endsWith(audioSuffix)) {
                    return true;
                }
                return false;
            }
        });
        DebugLog.logDebug(tag, "save | audioFiles.length = " + (null == audioFiles ? 0 : audioFiles.length)
                + ", AUDIO_MAX_COUNT = " + maxAudioCount);
        // Keeps room for the new file: with 4 files present it deletes 4 - 3 + 1 = 2, leaving 2,
        // plus the new one makes 3. Names start with the millisecond time, so the name sort
        // deletes the oldest first.
        if (null != audioFiles && maxAudioCount <= audioFiles.length) {
            Arrays.sort(audioFiles);
            for (int i = 0; i < audioFiles.length - maxAudioCount + 1; i++) {
                File delFile = audioFiles[i];
                delFile.delete();
                DebugLog.logDebug(tag, "save | delete " + delFile);
            }
        }

        // An empty isChar becomes "0", so every name has three fields. A wake word containing '_'
        // still gives more fields, and handleUpload deletes such a file without uploading it.
        if (TextUtils.isEmpty(isChar)) {
            isChar = defaultIsChar;
            DebugLog.logDebug(tag, "isChar empty set to def = " + defaultIsChar);
        }
        // 系统时间_唤醒词_isChar
        String savePath = saveDir + File.separator + System.currentTimeMillis() + fieldSeparator + wakeText
                + fieldSeparator + isChar + audioSuffix;

        OutputStream os = null;
        try {
            os = new FileOutputStream(savePath);
            os.write(audioData);
            DebugLog.logInfo(tag, "save ok, savePath = " + savePath);
        } catch (Throwable t) {
            DebugLog.logErrorWithThrowable(tag, "", t);
            // -2 marks a write failure. A partly written file may remain on disk and is picked up
            // by later uploads.
            ret = -2;
        } finally {
            if (null != os) {
                try {
                    os.close();
                } catch (Throwable t) {
                    DebugLog.logErrorWithThrowable(tag, "", t);
                }
            }
        }

        DebugLog.logDebug(tag, "save end");
        return ret;
    }

    /**
     * 优化引擎初始化
     * @return 状态码
     */
    private int initEngine() {
        int ret = 0;
        // Runs only from UNINIT, so a repeated init message after success does nothing. initParam
        // may be null if no caller info was available.
        if (State.UNINIT == state) {
            ret = engine.initOptimize(initParam, null);
            DebugLog.logDebug(tag, "ivwOptimizeInit status = " + ret);
            if (0 == ret) {
                setState(State.IDLE);
            }
        }
        return ret;
    }

    /**
     * 优化引擎销毁
     * @return 状态码
     */
    private int uninitEngine() {
        int ret = 0;
        // Acts only from IDLE. It is queued behind any upload, which sets IDLE again when no other
        // upload is queued.
        if (State.IDLE == state) {
            ret = engine.uninitOptimize();
            DebugLog.logDebug(tag, "ivwOptimizeUninit status = " + ret);
            // 即使出错也要置为初始态
            setState(State.UNINIT);
        }
        return ret;
    }

    /**
     * 上传音频
     * @param audioData 音频
     * @param wakeText 唤醒词
     * @param isChar isChar标志
     * @return 状态码
     */
    private int uploadAudio(byte[] audioData, String wakeText, String isChar) {
        // isChar is sent as an "ischar=" option string. The caller treats the return code 1006 as
        // overflow.
        int ret = engine.uploadOptimize(audioData, audioData.length, wakeText,
                "ischar=" + isChar);
        DebugLog.logInfo(tag, "ivwOptimizeUpload status = " + ret);
        return ret;
    }

    /**
     * 消息处理
     */
    class UploadHandler extends Handler {
        private final int msgInit = 101;
        private final int msgUninit = 102;
        private final int msgUpload = 103;

        public UploadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case msgInit: {
                    handleInit();
                    break;
                }
                case msgUninit: {
                    // After the looper quits, this handler no longer processes messages.
                    handleUninit();
                    break;
                }
                case msgUpload: {
                    handleUpload();
                    break;
                }
                default: {
                    break;
                }
            }
        }

        /**
         * 初始化处理
         */
        private int handleInit() {
            int ret = initEngine();
            if (0 != ret) {
                DebugLog.logError(tag, "init err");
            }
            return ret;
        }

        /**
         * 销毁处理
         */
        private int handleUninit() {
            int ret = uninitEngine();
            // 退出当前线程的消息循环
            getLooper().quit();
            return ret;
        }

        /**
         * 上传处理
         */
        private int handleUpload() {
            // The manager lock is held only for the state check. The uploads run without it, so
            // saveAudio, checkAndUpload and the connectivity receiver do not wait on the network.
            synchronized (IvwOptmManager.this) {
                // Returns early when init has not succeeded, or before it has run.
                if (State.IDLE != state && State.UPLOAD != state) {
                    // 非法状态
                    return 0;
                }

                setState(State.UPLOAD);
            }
            {

                // 获取所有音频
                File saveDir = new File(IvwOptmManager.this.saveDir);
                File[] audioFiles = saveDir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        if (name.endsWith(audioSuffix)) {
                            return true;
                        }
                        return false;

                    }
                });
                DebugLog.logDebug(tag, "audioFiles.length = " + (null == audioFiles ? 0 : audioFiles.length)
                        + ", AUDIO_MAX_COUNT = " + maxAudioCount);

                // 遍历，边读边上传，不一次性读完后上传
                if (null != audioFiles && 0 < audioFiles.length) {
                    // Files go oldest first, because the name starts with the save time.
                    Arrays.sort(audioFiles);
                    for (int i = 0; i < audioFiles.length; i++) {
                        // 读取要上传的音频
                        String audioPath = audioFiles[i].getAbsolutePath();
                        String[] fields = audioFiles[i].getName().replace(audioSuffix, "").split(fieldSeparator);
                        // A valid name has exactly three fields: time, wake word and isChar.
                        if (null == fields || 3 != fields.length) {
                            // 直接删除文件
                            DebugLog.logError(tag, "illegal file name, audioPath = " + audioPath);
                            audioFiles[i].delete();
                            continue;
                        }

                        // 检测环境并上传
                        boolean isWifi = Environment2.isWifiConnected(context);
                        DebugLog.logInfo(tag, "onMsgUpload isWifi = " + isWifi);
                        if (isWifi) {
                            String wakeText = fields[1];
                            String isChar = fields[2];
                            byte[] audioData;
                            // Read under the manager lock, so saveAudio is not writing it
                            // meanwhile. A file saveAudio deleted since the listing is skipped.
                            synchronized (IvwOptmManager.this) {
                                // The reader is built and closed inside the lock, so the lock
                                // covers only the read and not the upload.
                                ResourceReader in = new ResourceReader(context, 258,
                                        audioPath, null);
                                audioData = in.readBytes(0, -1);
                                in.close();
                            }
                            if (null == audioData) {
                                continue;
                            }

                            int ret = uploadAudio(audioData, wakeText, isChar);
                            if (1006 == ret) {
                                DebugLog.logWarn(tag, "overflow");
                                // Overflow stops the pass and keeps this file and all later ones
                                // for the next upload message.
                                break;
                            }

                            // 删除
                            audioFiles[i].delete();
                            DebugLog.logInfo(tag, "upload end, audioPath = " + audioPath);
                        }
                    }
                }

                // 没有待处理的上传消息时回到空闲状态
                if (!hasMessages(msgUpload)) {
                    setState(State.IDLE);
                }
            }

            return 0;
        }
    }

    /**
     * 网络监听
     */
    class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context ctxt, Intent i) {
            // Every connectivity change goes through checkAndUpload. That method checks the switch
            // and Wi-Fi itself, so losing a network only logs and returns.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(i.getAction())) {
                DebugLog.logDebug(tag, "onReceive CONNECTIVITY_ACTION");

                if (State.UNLOAD == state) {
                    DebugLog.logError(tag, "onReceive err, unload");
                    return;
                }

                checkAndUpload();
            }
        }
    }

    /**
     * 设置引擎状态
     * @param state 引擎状态
     */
    private synchronized int setState(State state) {
        // Synchronized so that a state change cannot interleave with the locked sections of
        // saveAudio, checkAndUpload and handleUpload.
        DebugLog.logDebug(tag, "setState " + this.state + " -> " + state);
        this.state = state;
        return 0;
    }
}
