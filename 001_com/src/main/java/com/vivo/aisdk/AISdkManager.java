/*
 * Sets up the AI SDK for the process. A Builder gathers settings, and its init builds the manager,
 * copies every setting into SdkGlobalHolder and checks the context, user id and app id. When those
 * pass, a background thread verifies access, registers the package monitor, loads the nlp, cv,
 * nmt, scenesys and awareness frames through FrameRouter and marks the SDK ready. Every outcome
 * reaches the caller's callback on the main thread. destroy undoes the monitor and frames and
 * clears the ready flag, so a later Builder.init runs the full setup again.
 */
package com.vivo.aisdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.aisdk.base.ISecurityCipher;
import com.vivo.aisdk.datatrack.DataTracker;
import com.vivo.aisdk.exception.IllegalUseException;
import com.vivo.aisdk.fbe.FbeCompat;
import com.vivo.aisdk.locate.LocationHolder;
import com.vivo.aisdk.router.FrameRouter;
import com.vivo.aisdk.router.IFrame;
import com.vivo.aisdk.service.PackageMonitor;
import com.vivo.aisdk.support.LogUtils;
import com.vivo.aisdk.support.Utils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AISdkManager {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Set only by InitThread after a successful verification and cleared only by destroy. initSDK
     * reads it to answer a repeat init with code 200 without redoing the work.
     */
    private static final AtomicBoolean isInit = new AtomicBoolean(false);
    /**
     * Volatile so that getInstance on any thread sees the manager stored by Builder.init. It is
     * replaced on every init, including one whose checks fail.
     */
    private static volatile AISdkManager sInstance;
    private Context mContext;
    private AISdkApiCallback mInitCallback;
    private ISecurityCipher mSecurityCipher;
    private Application mApplication;
    private String mAppId;
    private String mAppKey;
    private boolean mApiStatEnable;
    private boolean mLocationEnable;
    private boolean mStat;
    private boolean mNetEnable;
    private int mLogValue;
    private String mUserId;
    private String mIMei;
    private String mVaid;

    /**
     * Posts the callback rather than calling it, so the result always arrives on the main thread,
     * whether it comes from initSDK on the caller's thread or from InitThread. With no callback
     * set, the result is dropped. The last two callback arguments are always 0 and null.
     */
    private void setSDKInitResult(final int resultCode, final String message) {
        if (this.mInitCallback != null) {
            MAIN_HANDLER.post(new Runnable() {

                public void run() {
                    AISdkManager.this.mInitCallback.onAiResult(resultCode, message, 0, null);
                }
            });
        }
    }

    private AISdkManager(Builder builder) {
        this.mIMei = builder.imei;
        this.mVaid = builder.vaid;
        this.mContext = builder.context;
        this.mUserId = builder.userId;
        this.mInitCallback = builder.callback;
        this.mLogValue = builder.logValue;
        this.mSecurityCipher = builder.securityCipher;
        this.mApplication = builder.application;
        this.mAppId = builder.appId;
        this.mAppKey = builder.appKey;
        this.mApiStatEnable = builder.apiStatEnable;
        this.mLocationEnable = builder.locationEnable;
        this.mStat = builder.stat;
        this.mNetEnable = builder.netEnable;
        // Settings reach SdkGlobalHolder before initSDK runs, so they are stored even when initSDK
        // rejects the parameters or finds the SDK already set up.
        SdkGlobalHolder.getInstance().setStat(this.mStat);
        SdkGlobalHolder.getInstance().setLocationEnable(this.mLocationEnable);
        SdkGlobalHolder.getInstance().setupSecurityCipher(this.mSecurityCipher);
        SdkGlobalHolder.getInstance().setupUserId(this.mUserId);
        SdkGlobalHolder.getInstance().setAppId(this.mAppId);
        SdkGlobalHolder.getInstance().setAppKey(this.mAppKey);
        SdkGlobalHolder.getInstance().setApplication(this.mApplication);
        SdkGlobalHolder.getInstance().setPid(android.os.Process.myPid());
        SdkGlobalHolder.getInstance().setApiStatEnable(this.mApiStatEnable);
        SdkGlobalHolder.getInstance().setImei(this.mIMei);
        SdkGlobalHolder.getInstance().setVaid(this.mVaid);
        SdkGlobalHolder.getInstance().setNetEnable(this.mNetEnable);
        // With a null context, no package name is stored, and initSDK then reports code 10001.
        if (this.mContext != null) {
            SdkGlobalHolder.getInstance().setPackageName(this.mContext.getPackageName());
        }
        initSDK();
    }

    /**
     * Checks run in the order context, userId, appId, so one call reports only the first failure;
     * for example, a null context with an empty userId gives 10001. Each failure stores its code
     * as the certify code and returns without starting InitThread. On success, the method returns
     * right after starting the thread, so the final result arrives later from that thread.
     */
    private synchronized void initSDK() {
        if (isInit.get()) {
            setSDKInitResult(200, "aisdk had init");
            LogUtils.d("aisdk had init");
            return;
        }
        if (this.mContext != null) {
            // Log settings are applied first so the messages that follow already use the package
            // name as their tag.
            LogUtils.setLogValue(this.mContext, this.mLogValue);
            LogUtils.setTag(this.mContext.getPackageName());
            try {
                // A failure here is only logged and does not stop init; InitThread calls appInit
                // again before it verifies access.
                FbeCompat.appInit(this.mContext);
            } catch (Exception e) {
                LogUtils.e("FbeCompat appInit " + e.toString());
            }
            if (TextUtils.isEmpty(this.mUserId)) {
                SdkGlobalHolder.getInstance().setCertifyCode(10002);
                setSDKInitResult(10002, "init params illegal, userId is null");
                LogUtils.e("init sdk params illegal, userId is null");
                return;
            } else if (TextUtils.isEmpty(this.mAppId)) {
                SdkGlobalHolder.getInstance().setCertifyCode(10003);
                setSDKInitResult(10003, "init params illegal, appId is null");
                LogUtils.e("init sdk params illegal, appId is null");
                return;
            } else {
                LogUtils.i("init SDK version = 1.5.5.0");
                new InitThread().start();
                return;
            }
        }
        SdkGlobalHolder.getInstance().setCertifyCode(10001);
        setSDKInitResult(10001, "init params illegal, context is null");
        LogUtils.e("init sdk params illegal, context is null");
    }

    private class InitThread extends Thread {
        private InitThread() {
            // The thread is named for logs, and priority 10 is Thread.MAX_PRIORITY.
            super("AiSdk-InitThread");
            setPriority(10);
        }

        public void run() {
            super.run();
            try {
                FbeCompat.appInit(AISdkManager.this.mContext);
            } catch (Exception e) {
                LogUtils.e("FbeCompat appInit " + e.toString());
            }
            // verify stays true only in the branch that marks the SDK certified directly.
            // Otherwise it takes the result of SdkGlobalHolder.verify.
            boolean verify = true;
            // Only the awareness module is present: no certification needed
            if (AISdkManager.useCV() == null && AISdkManager.useNLP() == null && AISdkManager.useSceneSys() == null && AISdkManager.useNmt() == null && AISdkManager.useAwareness() != null) {
                SdkGlobalHolder.getInstance().setCertified(true);
            } else {
                verify = SdkGlobalHolder.getInstance().verify(AISdkManager.this.mContext);
            }
            // On failure, the certify code left by verification is reported together with the
            // message Utils.getInitResultMsg builds for it. isInit stays false, so a later init
            // tries again.
            if (!verify) {
                LogUtils.e("init sdk HAS NO ACCESS!! CertifyCode = " + SdkGlobalHolder.getInstance().getCertifyCode());
                AISdkManager.this.setSDKInitResult(SdkGlobalHolder.getInstance().getCertifyCode(), Utils.getInitResultMsg(SdkGlobalHolder.getInstance().getCertifyCode()));
                return;
            }
            // Modules are loaded before the flag is set and before success is reported, so a 200
            // "success" result means the frames are already registered in FrameRouter.
            initBg();
            AISdkManager.isInit.set(true);
            AISdkManager.this.setSDKInitResult(200, "success");
        }

        private void initBg() {
            PackageMonitor.getInstance().register();
            initModule();
            // DataTracker starts here only when an Application was given and network use is
            // enabled. setNetEnable can start it later.
            if (AISdkManager.this.mApplication != null && AISdkManager.this.mNetEnable) {
                DataTracker.getInstance().init(AISdkManager.this.mApplication, String.valueOf(15500), "1.5.5.0");
            }
        }

        private void initModule() {
            // These prefixes must match the ones the useX methods look up and the ones destroy
            // releases.
            FrameRouter.getInstance().initFrame("nlp/");
            FrameRouter.getInstance().initFrame("cv/");
            FrameRouter.getInstance().initFrame("nmt/");
            FrameRouter.getInstance().initFrame("scenesys/");
            FrameRouter.getInstance().initFrame("awareness/");
        }
    }

    /**
     * Does nothing unless an init has succeeded since the last destroy. It leaves sInstance as it
     * is, so getInstance still returns the old manager afterwards.
     */
    public static synchronized void destroy() {
        LogUtils.i("AISDKManager destroy, isInit == " + isInit.get());
        if (isInit.get()) {
            PackageMonitor.getInstance().unregister();
            FrameRouter.getInstance().releaseFrame("nlp/");
            FrameRouter.getInstance().releaseFrame("cv/");
            FrameRouter.getInstance().releaseFrame("nmt/");
            FrameRouter.getInstance().releaseFrame("scenesys/");
            FrameRouter.getInstance().releaseFrame("awareness/");
            isInit.set(false);
        }
    }

    /**
     * Throws IllegalUseException until Builder.init has run at least once. After that it returns
     * the latest manager, even if that manager's init failed.
     */
    public static AISdkManager getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        throw new IllegalUseException("You should init AISdkManager first.");
    }

    private static void setSingleton(AISdkManager aISdkManager) {
        sInstance = aISdkManager;
    }

    public static IFrame useNLP() {
        return FrameRouter.getInstance().getFrame("nlp/");
    }

    public static IFrame useCV() {
        return FrameRouter.getInstance().getFrame("cv/");
    }

    public static IFrame useNmt() {
        return FrameRouter.getInstance().getFrame("nmt/");
    }

    public static IFrame useSceneSys() {
        return FrameRouter.getInstance().getFrame("scenesys/");
    }

    public static IFrame useAwareness() {
        return FrameRouter.getInstance().getFrame("awareness/");
    }

    public ISecurityCipher getSecurityCipher() {
        return this.mSecurityCipher;
    }

    /**
     * Stores the flag first, then releases LocationHolder when the flag is false or location
     * permission is missing for FbeCompat's global context. For example, true without the
     * permission stores true but still releases the holder. LocationHolder is initialized only
     * when the flag is true and the permission is granted.
     */
    public static void setLocationEnable(boolean isEnable) {
        LogUtils.i("setLocEnable, isEnable = " + isEnable);
        SdkGlobalHolder.getInstance().setLocationEnable(isEnable);
        if (!isEnable || !Utils.checkLocationPermission(FbeCompat.getGlobalContext())) {
            LocationHolder.getInstance().release();
        } else {
            LocationHolder.getInstance().init();
        }
    }

    /**
     * Turning network use on starts DataTracker only when an Application is stored. Turning it off
     * only stores the flag.
     */
    public void setNetEnable(boolean netEnable) {
        LogUtils.i("setNetEnable netEnable: " + netEnable);
        SdkGlobalHolder.getInstance().setNetEnable(netEnable);
        if (SdkGlobalHolder.getInstance().getApplication() != null && netEnable) {
            DataTracker.getInstance().init(SdkGlobalHolder.getInstance().getApplication(), String.valueOf(15500), "1.5.5.0");
        }
    }

    /**
     * A null or empty map is ignored. Only the keys "imei" and "vaid" are read; a missing key
     * leaves its setting unchanged, and a key mapped to null fails on unboxing.
     */
    public void setIdentifierParams(Map<String, Boolean> map) {
        if (map != null && !map.isEmpty()) {
            LogUtils.i("setIdentifierParams params: " + map.toString());
            if (map.containsKey("imei")) {
                SdkGlobalHolder.getInstance().setImeiEnable(map.get("imei").booleanValue());
            }
            if (map.containsKey("vaid")) {
                SdkGlobalHolder.getInstance().setVaidEnable(map.get("vaid").booleanValue());
            }
        }
    }

    /**
     * Defaults are apiStatEnable and locationEnable true, stat and netEnable false, and logValue
     * 0; every other field stays null until set. Each setter returns this builder so calls can be
     * chained.
     */
    public static class Builder {
        private String appId;
        private String appKey;
        private Application application;
        private AISdkApiCallback callback;
        private Context context;
        private String imei;
        private int logValue;
        private ISecurityCipher securityCipher;
        private String userId;
        private String vaid;
        private boolean apiStatEnable = true;
        private boolean stat = false;
        private boolean netEnable = false;
        private boolean locationEnable = true;

        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder vaid(String vaid) {
            this.vaid = vaid;
            return this;
        }

        public Builder apiStatEnable(boolean apiStatEnable) {
            this.apiStatEnable = apiStatEnable;
            return this;
        }

        public Builder stat(boolean stat) {
            this.stat = stat;
            return this;
        }

        public Builder netEnable(boolean netEnable) {
            this.netEnable = netEnable;
            return this;
        }

        public Builder locationEnable(boolean locationEnable) {
            this.locationEnable = locationEnable;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder securityCipher(ISecurityCipher securityCipher) {
            this.securityCipher = securityCipher;
            return this;
        }

        public Builder callback(AISdkApiCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder logValue(int logValue) {
            this.logValue = logValue;
            return this;
        }

        public Builder application(Application application) {
            this.application = application;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * The constructor runs initSDK on this thread, so the parameter checks and any repeat-init
         * answer happen inside this call. Verification finishes later on InitThread, and the new
         * manager becomes the singleton as soon as construction returns.
         */
        public void init() throws RuntimeException {
            AISdkManager.setSingleton(new AISdkManager(this));
        }
    }
}
