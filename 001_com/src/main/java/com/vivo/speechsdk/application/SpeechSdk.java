/*
 * Sets up the speech SDK once per process. init checks its two arguments on the caller's thread
 * and then hands the rest to a shared thread pool. That task validates SdkParams, starts the
 * logging, storage, network and tracking helpers, and loads each chosen engine core by reflection
 * to call its init, where a status of 0 means success. Bits in the engine mode pick the cores, and
 * the first failure ends the run and goes to the listener. Only a run that gets through every
 * chosen core stores the Application, sets the shared init flag and calls onInitSuccess; hasInit
 * and setNetEnable later read that state.
 */
package com.vivo.speechsdk.application;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.vivo.speechsdk.base.thread.DefaultThreadCachePool;
import com.vivo.speechsdk.base.utils.BbklogReceiver;
import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.base.utils.NetworkUtil;
import com.vivo.speechsdk.base.utils.SharedPrefsUtil;
import com.vivo.speechsdk.core.internal.datatrack.DataTracker;
import com.vivo.speechsdk.core.internal.exception.SpeechException;
import com.vivo.speechsdk.core.portinglayer.service.IInitializeListener;
import com.vivo.speechsdk.core.vivospeech.net.OkHttpWsUtils;

import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * All members are static, so the pool, the init flag and the stored Application are shared by
 * every caller in the process.
 */
public final class SpeechSdk {
    public static final String TAG = "SpeechSdk";

    private static final String MODULE_VIVO_TTS = "com.vivo.speechsdk.core.vivospeech.tts.VivoTtsSpeechCore";
    private static final String MODULE_VIVO_ASR = "com.vivo.speechsdk.core.vivospeech.asr.VivoAsrSpeechCore";
    private static final String MODULE_VIVO_NLU = "com.vivo.speechsdk.core.vivospeech.nlu.VivoNluSpeechCore";
    private static final String MODULE_VIVO_SYNTHESISE = "com.vivo.speechsdk.core.vivospeech.synthesise.VivoSynthesiseSpeechCore";
    private static final String MODULE_IFLY_SPEECH_CORE = "com.vivo.speechsdk.core.iflyspeech.IflySpeechCore";

    public static final int ENGINE_VIVO_SDK = 1;
    public static final int ENGINE_IFLY_SDK = 2;

    /**
     * Every init task and every setNetEnable task runs on this pool, so listener callbacks made
     * after the two argument checks arrive on a pool thread, not on the caller's thread.
     */
    private static volatile ThreadPoolExecutor executor = DefaultThreadCachePool.getInstance();

    /**
     * Becomes true only at the very end of a fully successful run; a run that fails at any step
     * leaves it false, so a later init call starts over from the beginning.
     */
    private static AtomicBoolean mHasInit = new AtomicBoolean(false);

    /**
     * Written only after every chosen engine core has started; setNetEnable reads it to start
     * tracking and the network receiver later.
     */
    private static Application mApplication;

    /**
     * Returns before any core is started: the null checks answer on the caller's thread,
     * everything else runs in a pool task, and the outcome arrives later through the listener,
     * which may be null, in which case failures pass silently.
     */
    public static void init(final Application application,
                            final SdkParams params,
                            final IInitializeListener listener) {
        LogUtil.i(TAG, "SpeechSdk init Version =1.0.5.1");

        // Codes 20111 and 20112 are the only ones reported synchronously, before anything is
        // queued.
        if (application == null) {
            if (listener != null) {
                listener.onInitFailed(20111, "\u521d\u59cb\u5316\u53c2\u6570\uff0c\u7f3a\u5c11application");
            }
            return;
        }

        if (params == null) {
            if (listener != null) {
                listener.onInitFailed(20112, "\u521d\u59cb\u5316\u53c2\u6570\uff0c\u7f3a\u5c11params");
            }
            return;
        }

        // An SDK that is already initialized returns here without calling the listener at all, so
        // a caller that needs to know the state can check hasInit.
        if (mHasInit.get()) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The whole params object goes to the log through toString, which includes the
                // device identifiers but leaves out the API keys and the TTS app id.
                LogUtil.i(TAG, "run start SpeechSdk init params =" + params.toString());
                // Every later helper and core is handed this application context rather than the
                // Application itself, except DataTracker, which gets the Application.
                if (application.getApplicationContext() == null) {
                    if (listener != null) {
                        listener.onInitFailed(20101, "\u521d\u59cb\u5316\u53c2\u6570\uff0c\u7f3a\u5c11context");
                    }
                    return;
                }

                // isVaild returns null when every rule passes, otherwise the exception for the
                // first rule that fails, whose code and message go straight to the listener.
                SpeechException checkParamsException = params.isVaild();
                if (checkParamsException != null) {
                    if (listener != null) {
                        listener.onInitFailed(checkParamsException.getCode(), checkParamsException.getMsg());
                    }
                    return;
                }

                // These helpers start before any engine core is loaded, and nothing in this class
                // undoes them if a core fails afterwards.
                BbklogReceiver.getInstance().init(application.getApplicationContext());

                // Tracking starts here only when the network is enabled; otherwise a later
                // setNetEnable(true) after a successful init can start it with the same id and
                // version strings.
                if (params.isNetEnable()) {
                    DataTracker.getInstance().init(application, String.valueOf(1051), "1.0.5.1");
                }
                SharedPrefsUtil.getInstance().init(application.getApplicationContext());
                NetworkUtil.getInstance().init(application.getApplicationContext());

                // The log level from params takes effect only here, so log calls made earlier in
                // this task use whatever level LogUtil already had.
                LogUtil.setLogValue(params.getLogLevel());

                // engineMode is a bit set: 1 selects the ENGINE_VIVO_SDK cores, 2 selects the
                // ENGINE_IFLY_SDK core, and 3 selects both, with the ENGINE_IFLY_SDK core started
                // first, so if it fails the other cores are never tried.
                if ((params.getEngineMode() & ENGINE_IFLY_SDK) != 0) {
                    // Unlike the four cores below, this core is required once its bit is set:
                    // checkCoreModule returns true when the class is absent, and that ends the run
                    // with 20005.
                    if (checkCoreModule(MODULE_IFLY_SPEECH_CORE)) {
                        if (listener != null) {
                            listener.onInitFailed(20005, "init failed\uff0ccan not find ifly speech core");
                        }
                        return;
                    }
                    // After a normal return this holds whatever the core's init returned, because
                    // every exception path returns before the status check.
                    int ret = -1;
                    // The device identifier passed to each core is the IMEI when it is non-empty
                    // and not "null", and the VAID otherwise. The same choice is repeated for every
                    // module below.
                    if (!TextUtils.isEmpty(params.getImei()) && !params.getImei().equals("null")) {
                        try {
                            // The Class object is passed as the receiver, which Method.invoke
                            // ignores when the target method is static, and the cast unboxes the
                            // Integer result; a missing method, an exception thrown inside init,
                            // or a null or non-Integer result all land in the catch.
                            Class<?> iflyCoreClz = Class.forName(MODULE_IFLY_SPEECH_CORE);
                            Method iflyInit = iflyCoreClz.getMethod("init", Context.class, String.class, String.class, String.class);
                            ret = (int) iflyInit.invoke(iflyCoreClz, application.getApplicationContext(), params.getImei(), params.getIflyAppId(), params.getPkg());
                        } catch (Exception e) {
                            LogUtil.e(TAG, "ifly module init exception e =" + e.toString());
                            if (listener != null) {
                                listener.onInitFailed(-1, "IflySpeechCore init failed");
                            }
                            return;
                        }
                    } else {
                        try {
                            Class<?> iflyCoreClz = Class.forName(MODULE_IFLY_SPEECH_CORE);
                            Method iflyInit = iflyCoreClz.getMethod("init", Context.class, String.class, String.class, String.class);
                            ret = (int) iflyInit.invoke(iflyCoreClz, application.getApplicationContext(), params.getVaid(), params.getIflyAppId(), params.getPkg());
                        } catch (Exception e) {
                            LogUtil.e(TAG, "ifly module init exception e =" + e.toString());
                            if (listener != null) {
                                listener.onInitFailed(-1, "IflySpeechCore init failed");
                            }
                            return;
                        }
                    }
                    // Any nonzero status, negative or positive, is passed on unchanged as the
                    // error code; for example a core that returns 3 produces onInitFailed(3, ...).
                    if (ret != 0) {
                        if (listener != null) {
                            listener.onInitFailed(ret, "iflySpeechCore init failed");
                        }
                        return;
                    }

                    LogUtil.i(TAG, "ifly sdk core init Success");
                }

                // Each of the four cores below is optional: one whose class is absent is skipped
                // and its status stays -1, while one that is present must return 0 or the run
                // ends.
                if ((params.getEngineMode() & ENGINE_VIVO_SDK) != 0) {
                    LogUtil.d(TAG, "start vivo sdk core init");
                    // -1 marks a core as not started; since any started core that returns nonzero
                    // ends the run, each of these four is either 0 or -1 by the time the check
                    // after the NLU block is reached.
                    int vivoAsrStatus = -1;
                    int vivoTTSStatus = -1;
                    int vivoSynthesiseStatus = -1;
                    int vivoNluStatus = -1;
                    // The ASR core's init takes thirteen parameters ending in a primitive long;
                    // getMethod matches exact types only, so long.class here and the order of the
                    // getters passed to invoke must both match the core's declared signature.
                    if (!checkCoreModule(MODULE_VIVO_ASR)) {
                        if (!TextUtils.isEmpty(params.getImei()) && !params.getImei().equals("null")) {
                            try {
                                Class<?> iflyCoreClz = Class.forName(MODULE_VIVO_ASR);
                                Method vivoAsrInit = iflyCoreClz.getMethod("init", Context.class, String.class, String.class,
                                        String.class, String.class, String.class, String.class,
                                        String.class, String.class, String.class,
                                        String.class, String.class, long.class);
                                // connPoolKeepTime is passed only to this core, and the app id and
                                // key here are the ones set by withAsrAppId and withAsrApiKey.
                                vivoAsrStatus = (int) vivoAsrInit.invoke(iflyCoreClz, application.getApplicationContext(), params.getImei(), params.getModel()
                                        , params.getSysVer(), params.getAppVer(), params.getProduct(), params.getAnVer(),
                                        params.getPkg(), params.getBusinessName(), params.getAppId(), params.getApiKey(),
                                        params.getUserId(), params.getConnPoolKeepTime());
                            } catch (Exception e) {
                                // This catch reports -1 as the code, independent of the status
                                // variable.
                                LogUtil.e(TAG, "asr module init exception e =" + e.toString());
                                if (listener != null) {
                                    listener.onInitFailed(-1, "VivoAsrSpeechCore init failed");
                                }
                                return;
                            }
                        } else {
                            try {
                                Class<?> iflyCoreClz = Class.forName(MODULE_VIVO_ASR);
                                Method vivoAsrInit = iflyCoreClz.getMethod("init", Context.class, String.class, String.class,
                                        String.class, String.class, String.class, String.class,
                                        String.class, String.class, String.class,
                                        String.class, String.class, long.class);
                                vivoAsrStatus = (int) vivoAsrInit.invoke(iflyCoreClz, application.getApplicationContext(), params.getVaid(), params.getModel()
                                        , params.getSysVer(), params.getAppVer(), params.getProduct(), params.getAnVer(),
                                        params.getPkg(), params.getBusinessName(), params.getAppId(), params.getApiKey(),
                                        params.getUserId(), params.getConnPoolKeepTime());
                            } catch (Exception e) {
                                LogUtil.e(TAG, "asr module init exception e =" + e.toString());
                                if (listener != null) {
                                    listener.onInitFailed(-1, "VivoAsrSpeechCore init failed");
                                }
                                return;
                            }
                        }
                        if (vivoAsrStatus != 0) {
                            if (listener != null) {
                                listener.onInitFailed(vivoAsrStatus, "ASR module init failed");
                            }
                            return;
                        }
                    }

                    // The TTS core takes eleven parameters and receives the separate TTS app id
                    // and key instead of the ASR ones, with no business name and no pool keep
                    // time.
                    if (!checkCoreModule(MODULE_VIVO_TTS)) {
                        if (!TextUtils.isEmpty(params.getImei()) && !params.getImei().equals("null")) {
                            try {
                                Class<?> ttsCoreClz = Class.forName(MODULE_VIVO_TTS);
                                Method vivoTtsInit = ttsCoreClz.getMethod("init", Context.class, String.class, String.class,
                                        String.class, String.class, String.class, String.class,
                                        String.class, String.class, String.class,
                                        String.class);
                                Context context = application.getApplicationContext();
                                vivoTTSStatus = (int) vivoTtsInit.invoke(ttsCoreClz, context, params.getImei(), params.getModel()
                                        , params.getSysVer(), params.getAppVer(), params.getProduct(), params.getAnVer(),
                                        params.getPkg(), params.getTtsAppId(), params.getTtsApiKey(), params.getUserId());
                            } catch (Exception e) {
                                // The code reported is vivoTTSStatus, which still holds -1 here
                                // because the assignment inside the try never completed.
                                LogUtil.e(TAG, "tts module init exception e =" + e.toString());
                                if (listener != null) {
                                    listener.onInitFailed(vivoTTSStatus, "VivoTtsSpeechCore init failed");
                                }
                                return;
                            }
                        } else {
                            try {
                                Class<?> ttsCoreClz = Class.forName(MODULE_VIVO_TTS);
                                Method vivoTtsInit = ttsCoreClz.getMethod("init", Context.class, String.class, String.class,
                                        String.class, String.class, String.class, String.class,
                                        String.class, String.class, String.class,
                                        String.class);
                                Context context = application.getApplicationContext();
                                vivoTTSStatus = (int) vivoTtsInit.invoke(ttsCoreClz, context, params.getVaid(), params.getModel()
                                        , params.getSysVer(), params.getAppVer(), params.getProduct(), params.getAnVer(),
                                        params.getPkg(), params.getTtsAppId(), params.getTtsApiKey(), params.getUserId());
                            } catch (Exception e) {
                                LogUtil.e(TAG, "tts module init exception e =" + e.toString());
                                if (listener != null) {
                                    listener.onInitFailed(vivoTTSStatus, "VivoTtsSpeechCore init failed");
                                }
                                return;
                            }
                        }
                        if (vivoTTSStatus != 0) {
                            if (listener != null) {
                                listener.onInitFailed(vivoTTSStatus, "TTS \u6a21\u5757\u521d\u59cb\u5316\u5931\u8d25");
                            }
                            return;
                        }
                    }
                    // The MODULE_VIVO_SYNTHESISE core's nine-parameter init receives only device
                    // and app fields plus the business name, with no app id or key.
                    if (!checkCoreModule(MODULE_VIVO_SYNTHESISE)) {
                        if (!TextUtils.isEmpty(params.getImei()) && !params.getImei().equals("null")) {
                            try {
                                Class<?> iflyCoreClz = Class.forName(MODULE_VIVO_SYNTHESISE);
                                Method vivoAsrInit = iflyCoreClz.getMethod("init", Context.class, String.class, String.class,
                                        String.class, String.class, String.class, String.class,
                                        String.class, String.class);
                                // As in the other branches, only the device identifier differs
                                // between the IMEI and VAID paths; the remaining eight arguments
                                // are identical.
                                vivoSynthesiseStatus = (int) vivoAsrInit.invoke(iflyCoreClz, application.getApplicationContext(), params.getImei(), params.getModel()
                                        , params.getSysVer(), params.getAppVer(), params.getProduct(), params.getAnVer(),
                                        params.getPkg(), params.getBusinessName());
                            } catch (Exception e) {
                                LogUtil.e(TAG, "Synthesise module init exception e =" + e.toString());
                                if (listener != null) {
                                    listener.onInitFailed(vivoSynthesiseStatus, "VivoSynthesiseSpeechCore init failed");
                                }
                                return;
                            }
                        } else {
                            try {
                                Class<?> iflyCoreClz = Class.forName(MODULE_VIVO_SYNTHESISE);
                                Method vivoAsrInit = iflyCoreClz.getMethod("init", Context.class, String.class, String.class,
                                        String.class, String.class, String.class, String.class,
                                        String.class, String.class);
                                vivoSynthesiseStatus = (int) vivoAsrInit.invoke(iflyCoreClz, application.getApplicationContext(), params.getVaid(), params.getModel()
                                        , params.getSysVer(), params.getAppVer(), params.getProduct(), params.getAnVer(),
                                        params.getPkg(), params.getBusinessName());
                            } catch (Exception e) {
                                LogUtil.e(TAG, "Synthesise module init exception e =" + e.toString());
                                if (listener != null) {
                                    listener.onInitFailed(vivoSynthesiseStatus, "VivoSynthesiseSpeechCore init failed");
                                }
                                return;
                            }
                        }
                        if (vivoSynthesiseStatus != 0) {
                            if (listener != null) {
                                listener.onInitFailed(vivoSynthesiseStatus, "Synthesise module init failed");
                            }
                            return;
                        }
                    }
                    // The NLU core is called with the same nine arguments, in the same order, as
                    // the MODULE_VIVO_SYNTHESISE core.
                    if (!checkCoreModule(MODULE_VIVO_NLU)) {
                        if (!TextUtils.isEmpty(params.getImei()) && !params.getImei().equals("null")) {
                            try {
                                Class<?> iflyCoreClz = Class.forName(MODULE_VIVO_NLU);
                                Method vivoAsrInit = iflyCoreClz.getMethod("init", Context.class, String.class, String.class,
                                        String.class, String.class, String.class, String.class,
                                        String.class, String.class);
                                vivoNluStatus = (int) vivoAsrInit.invoke(iflyCoreClz, application.getApplicationContext(), params.getImei(), params.getModel()
                                        , params.getSysVer(), params.getAppVer(), params.getProduct(), params.getAnVer(),
                                        params.getPkg(), params.getBusinessName());
                            } catch (Exception e) {
                                LogUtil.e(TAG, "nlu module init exception e =" + e.toString());
                                if (listener != null) {
                                    listener.onInitFailed(vivoNluStatus, "VivoNluSpeechCore init failed");
                                }
                                return;
                            }
                        } else {
                            try {
                                Class<?> iflyCoreClz = Class.forName(MODULE_VIVO_NLU);
                                Method vivoAsrInit = iflyCoreClz.getMethod("init", Context.class, String.class, String.class,
                                        String.class, String.class, String.class, String.class,
                                        String.class, String.class);
                                vivoNluStatus = (int) vivoAsrInit.invoke(iflyCoreClz, application.getApplicationContext(), params.getVaid(), params.getModel()
                                        , params.getSysVer(), params.getAppVer(), params.getProduct(), params.getAnVer(),
                                        params.getPkg(), params.getBusinessName());
                            } catch (Exception e) {
                                LogUtil.e(TAG, "nlu module init exception e =" + e.toString());
                                if (listener != null) {
                                    listener.onInitFailed(vivoNluStatus, "VivoNluSpeechCore init failed");
                                }
                                return;
                            }
                        }
                        if (vivoNluStatus != 0) {
                            if (listener != null) {
                                listener.onInitFailed(vivoNluStatus, "Nlu module init failed");
                            }
                            return;
                        }
                    }

                    // no vivo module is bundled
                    if (vivoAsrStatus == -1 && vivoTTSStatus == -1 && vivoSynthesiseStatus == -1 && vivoNluStatus == -1) {
                        if (listener != null) {
                            listener.onInitFailed(-1, "not init any vivo module");
                        }
                        return;
                    }

                    LogUtil.i(TAG, "vivo sdk core init Success");
                }

                // Assigned only on this success path, after every chosen core; a failed run never
                // stores the Application.
                mApplication = application;
                if (params.isNetEnable()) {
                    // The connectivity receiver is registered here only when the network is
                    // enabled; setNetEnable(true) after init is the other place that registers it.
                    NetworkUtil.getInstance().registerReceiver();
                }

                // OkHttpWsUtils is set up only when the ENGINE_VIVO_SDK bit is set; the connect
                // timeout comes from params and the two further arguments are fixed at 60000.
                if ((params.getEngineMode() & ENGINE_VIVO_SDK) != 0) {
                    long connTimeOut = params.getConnTimeOut();
                    // Zero is what the Builder leaves when withConnTimeOut is never called; for
                    // example withConnTimeOut(0) ends up as 5000, 8000 stays 8000, and a negative
                    // value passes through unchanged.
                    if (connTimeOut == 0) {
                        connTimeOut = 5000; // default connect timeout in ms
                    }
                    OkHttpWsUtils.getInstance().init(connTimeOut,
                            60000,
                            60000);
                }

                // The flag is set before the success callback, so hasInit already returns true
                // inside onInitSuccess.
                mHasInit.set(true);
                LogUtil.i(TAG, "SpeechSdk init Success " + mHasInit.get());
                if (listener != null) {
                    listener.onInitSuccess();
                }
            }
        });
    }

    /**
     * Returns true when the given module class is not bundled.
     */
    private static boolean checkCoreModule(String name) {
        Class class1 = null;
        try {
            class1 = Class.forName(name);
        } catch (ClassNotFoundException e) {
            LogUtil.d(TAG, "\u4e0d\u96c6\u6210\u6a21\u5757 module=" + name);
        }
        return class1 == null;
    }

    /**
     * Returns true only after an init run has finished successfully; while a run is still queued
     * or running, or after it failed, it returns false.
     */
    public static boolean hasInit() {
        LogUtil.d(TAG, "hasInit =" + mHasInit.get());
        return mHasInit.get();
    }

    /**
     * Only switching on is acted upon, and only after a successful init; passing false, or calling
     * before init completes, does nothing and does not stop tracking or unregister the receiver.
     */
    public static void setNetEnable(boolean netEnable) {
        LogUtil.d(TAG, "setNetEnable netEnable: " + netEnable + " isInit: " + mHasInit.get());
        if (netEnable && mHasInit.get()) {
            // The task is submitted and its Future is not kept, so an exception thrown inside it
            // is held in that Future and reported nowhere.
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    // Each call with true repeats both the tracking init and the receiver
                    // registration, so what repeated calls do depends on those two helpers.
                    if (mApplication != null) {
                        DataTracker.getInstance().init(mApplication, String.valueOf(1051), "1.0.5.1");
                        NetworkUtil.getInstance().registerReceiver();
                    }
                }
            });
        }
    }

    /**
     * Carries every value init and the cores need; there are no setters, so a built instance keeps
     * its values, and its isVaild check is the first thing the pool task runs after the context
     * check.
     */
    public static final class SdkParams {
        private String vaid;
        private String imei;
        private String model;
        private String sysVer;
        private String appVer;
        private String product;
        private String anVer;
        /**
         * These field initializers are overwritten by the constructor, so the defaults that matter
         * in practice are the Builder's.
         */
        private boolean netEnable = false;
        private String pkg = "";
        private int engineMode = 0;
        private String businessName;
        private String iflyAppId;
        private String appId;
        private String apiKey;
        private String ttsAppId;
        private String ttsApiKey;
        private String userId;
        private long connPoolKeepTime;
        private long connTimeOut;
        private int logLevel;

        /**
         * The last two parameters are the TTS app id and key, out of step with the field order;
         * build passes them in exactly that position.
         */
        public SdkParams(String vaid, String imei, String model, String sysVer, String appVer, String product, String anVer, boolean netEnable, String pkg, int engineMode, String businessName, String iflyAppId, String appId, String apiKey, String userId, long connPoolKeepTime, long connTimeOut, int logLevel, String ttsAppId, String ttsApiKey) {
            this.vaid = vaid;
            this.imei = imei;
            this.model = model;
            this.sysVer = sysVer;
            this.appVer = appVer;
            this.product = product;
            this.anVer = anVer;
            this.netEnable = netEnable;
            this.pkg = pkg;
            this.engineMode = engineMode;
            this.businessName = businessName;
            this.iflyAppId = iflyAppId;
            this.appId = appId;
            this.apiKey = apiKey;
            this.userId = userId;
            this.connPoolKeepTime = connPoolKeepTime;
            this.connTimeOut = connTimeOut;
            this.logLevel = logLevel;
            this.ttsAppId = ttsAppId;
            this.ttsApiKey = ttsApiKey;
        }

        public String getVaid() {
            return vaid;
        }

        public String getImei() {
            return imei;
        }

        public String getModel() {
            return model;
        }

        public String getSysVer() {
            return sysVer;
        }

        public String getAppVer() {
            return appVer;
        }

        public String getProduct() {
            return product;
        }

        public String getAnVer() {
            return anVer;
        }

        public boolean isNetEnable() {
            return netEnable;
        }

        public String getPkg() {
            return pkg;
        }

        public int getEngineMode() {
            return engineMode;
        }

        public String getBusinessName() {
            return businessName;
        }

        public String getIflyAppId() {
            return iflyAppId;
        }

        public String getAppId() {
            return appId;
        }

        public String getApiKey() {
            return apiKey;
        }

        public String getUserId() {
            return userId;
        }

        public long getConnPoolKeepTime() {
            return connPoolKeepTime;
        }

        public long getConnTimeOut() {
            return connTimeOut;
        }

        public int getLogLevel() {
            return logLevel;
        }

        public String getTtsAppId() {
            return ttsAppId;
        }

        public String getTtsApiKey() {
            return ttsApiKey;
        }

        /**
         * Rules run in a fixed order and the first failure wins, so one call reports at most one
         * problem; for example params missing both model and package report only 20103. Empty
         * strings and the literal text "null" both count as missing, and the business name, app
         * ids, keys and user id are not checked here.
         */
        public SpeechException isVaild() {
            // The identifier rule depends on the platform level: below API 29 an IMEI is required,
            // from 29 on a missing IMEI is accepted if a VAID is present. Example: imei "null"
            // with vaid "v1" passes on API 30 but fails with 20102 on API 28, while a usable IMEI
            // passes on any level without the VAID being looked at.
            if (TextUtils.isEmpty(imei) || imei.equals("null")) {
                if (Build.VERSION.SDK_INT < 29) {
                    if (TextUtils.isEmpty(imei) || imei.equals("null")) {
                        return new SpeechException(20102, "\u521d\u59cb\u5316\u53c2\u6570\uff0c\u7f3a\u5c11IMEI");
                    }
                } else {
                    if (TextUtils.isEmpty(vaid) || vaid.equals("null")) {
                        return new SpeechException(20113, "\u521d\u59cb\u5316\u53c2\u6570\uff0c\u7f3a\u5c11VAID");
                    }
                }
            }
            if (TextUtils.isEmpty(model) || model.equals("null")) {
                return new SpeechException(20103, "\u521d\u59cb\u5316\u53c2\u6570\uff0c\u7f3a\u5c11MODEL");
            }
            if (TextUtils.isEmpty(sysVer) || sysVer.equals("null")) {
                return new SpeechException(20104, "\u521d\u59cb\u5316\u53c2\u6570\uff0c\u7f3a\u5c11\u624b\u673a\u7cfb\u7edf\u7248\u672c\u53f7");
            }
            if (TextUtils.isEmpty(appVer) || appVer.equals("null")) {
                return new SpeechException(20105, "\u521d\u59cb\u5316\u53c2\u6570\uff0c\u7f3a\u5c11\u5e94\u7528\u7248\u672c\u53f7");
            }
            if (TextUtils.isEmpty(product) || product.equals("null")) {
                return new SpeechException(20106, "\u521d\u59cb\u5316\u53c2\u6570\uff0c\u7f3a\u5c11\u673a\u578b\u540d");
            }
            if (TextUtils.isEmpty(anVer) || anVer.equals("null")) {
                return new SpeechException(20107, "\u521d\u59cb\u5316\u53c2\u6570\uff0c\u7f3a\u5c11Android\u7248\u672c\u53f7");
            }
            // At least one of the two known engine bits must be set and any other bits are
            // ignored: 4 fails with 20108, 6 passes because bit 2 is set, and 3 passes.
            if ((engineMode & (ENGINE_IFLY_SDK | ENGINE_VIVO_SDK)) == 0) {
                return new SpeechException(20108, "\u521d\u59cb\u5316\u53c2\u6570\uff0c\u5f15\u64ce\u6a21\u5f0f\u4e0d\u5408\u6cd5");
            }
            // A null or empty package fails here with 20109, so checkPackage never receives null.
            if (TextUtils.isEmpty(this.pkg)) {
                return new SpeechException(20109, "\u521d\u59cb\u5316\u53c2\u6570\uff0c\u5e94\u7528\u5305\u540d\u4e0d\u80fd\u4e3a\u7a7a");
            }
            // A non-empty package without an allowed prefix fails with 20110; this is the last
            // rule, so reaching it means every earlier field passed.
            if (!checkPackage(pkg)) {
                return new SpeechException(20110, "\u521d\u59cb\u5316\u53c2\u6570\uff0c\u5305\u540d\u4e0d\u5408\u6cd5");
            }
            return null;
        }

        /**
         * Only packages starting with "com.android.", "com.vivo." or "com.evmerel." pass. As a side
         * effect, the package becomes the log tag, even when the check fails.
         */
        private boolean checkPackage(String pkg) {
            LogUtil.setTag(pkg);
            LogUtil.d(TAG, "pkg: " + pkg);
            // Each prefix includes its trailing dot and matching is case-sensitive, so
            // "com.android.settings" passes while "com.androidx.app" and "Com.android.x" fail.
            return pkg.startsWith("com.android.") || pkg.startsWith("com.vivo.") || pkg.startsWith("com.evmerel.");
        }

        /**
         * Leaves out apiKey, ttsAppId and ttsApiKey but includes vaid, imei and userId; init
         * writes this string to the log at the start of every run.
         */
        @Override
        public String toString() {
            return "SdkParams{" +
                    "vaid='" + vaid + '\'' +
                    ", imei='" + imei + '\'' +
                    ", model='" + model + '\'' +
                    ", sysVer='" + sysVer + '\'' +
                    ", appVer='" + appVer + '\'' +
                    ", product='" + product + '\'' +
                    ", anVer='" + anVer + '\'' +
                    ", netEnable=" + netEnable +
                    ", pkg='" + pkg + '\'' +
                    ", engineMode=" + engineMode +
                    ", businessName='" + businessName + '\'' +
                    ", iflyAppId='" + iflyAppId + '\'' +
                    ", appId='" + appId + '\'' +
                    ", userId='" + userId + '\'' +
                    ", connPoolKeepTime=" + connPoolKeepTime +
                    ", connTimeOut=" + connTimeOut +
                    ", logLevel=" + logLevel +
                    '}';
        }

        /**
         * Nothing is checked while setting values or in build; problems surface only when init
         * validates on the pool. Unset strings stay null except pkg, businessName and iflyAppId,
         * which start empty, and engineMode starts at 0, which fails validation unless
         * withEngineMode is called.
         */
        public static final class Builder {
            private String vaid;
            private String imei;
            private String model;
            private String sysVer;
            private String appVer;
            private String product;
            private String anVer;
            private boolean netEnable = false;
            private String pkg = "";
            private int engineMode = 0;
            private int logLevel;
            private String businessName = "";
            private String iflyAppId = "";
            private String appId;
            private String apiKey;
            private String userId;
            private long connPoolKeepTime;
            private long connTimeOut;
            private String ttsAppid;
            private String ttsApiKey;

            public Builder() {
            }

            public Builder withVaid(@NonNull String vaid) {
                this.vaid = vaid;
                return this;
            }

            public Builder withImei(@NonNull String imei) {
                this.imei = imei;
                return this;
            }

            public Builder withModel(@NonNull String model) {
                this.model = model;
                return this;
            }

            public Builder withSysVer(@NonNull String sysVer) {
                this.sysVer = sysVer;
                return this;
            }

            public Builder withAppVer(@NonNull String appVer) {
                this.appVer = appVer;
                return this;
            }

            public Builder withProduct(@NonNull String product) {
                this.product = product;
                return this;
            }

            public Builder withAnVer(@NonNull String anVer) {
                this.anVer = anVer;
                return this;
            }

            /**
             * Stored as logLevel and applied through LogUtil.setLogValue only after validation and
             * helper setup have passed.
             */
            public Builder withLogValue(int value) {
                this.logLevel = value;
                return this;
            }

            public Builder withNetEnable(boolean netEnable) {
                this.netEnable = netEnable;
                return this;
            }

            /**
             * The package must be non-empty and start with one of the allowed prefixes, or init
             * fails with 20109 or 20110; checking it also sets the log tag.
             */
            public Builder withPkg(String pkg) {
                this.pkg = pkg;
                return this;
            }

            /**
             * Combine the engine constants with bitwise or; ENGINE_VIVO_SDK | ENGINE_IFLY_SDK
             * gives 3 and starts both sets of cores.
             */
            public Builder withEngineMode(int engineMode) {
                this.engineMode = engineMode;
                return this;
            }

            public Builder withBusinessName(String businessName) {
                this.businessName = businessName;
                return this;
            }

            /**
             * Passed only to the ENGINE_IFLY_SDK core, together with the chosen device identifier
             * and the package.
             */
            public Builder withIflyAppid(String iflyAppId) {
                this.iflyAppId = iflyAppId;
                return this;
            }

            /**
             * Reaches only the ASR core; the TTS core takes its own id from withTtsAppid.
             */
            public Builder withAsrAppId(String appId) {
                this.appId = appId;
                return this;
            }

            public Builder withAsrApiKey(String apiKey) {
                this.apiKey = apiKey;
                return this;
            }

            public Builder withUserId(String userId) {
                this.userId = userId;
                return this;
            }

            /**
             * Used only as the final long argument of the ASR core's init; when never set it stays
             * 0.
             */
            public Builder withConnPoolKeepTime(long connPoolKeepTime) {
                this.connPoolKeepTime = connPoolKeepTime;
                return this;
            }

            /**
             * Reaches only the TTS core, as the argument right after the package, followed by the
             * TTS key.
             */
            public Builder withTtsAppid(String ttsAppid) {
                this.ttsAppid = ttsAppid;
                return this;
            }

            public Builder withTtsApiKey(String ttsApiKey) {
                this.ttsApiKey = ttsApiKey;
                return this;
            }

            /**
             * Zero is replaced by 5000 during init, and the value is used only when the
             * ENGINE_VIVO_SDK bit is set.
             */
            public Builder withConnTimeOut(long connTimeOut) {
                this.connTimeOut = connTimeOut;
                return this;
            }

            /**
             * Each call builds a new SdkParams from the current values, so one Builder can produce
             * several instances; the TTS id and key go into the last two constructor positions.
             */
            public SdkParams build() {
                return new SdkParams(vaid, imei, model, sysVer, appVer, product, anVer, netEnable, pkg, engineMode, businessName, iflyAppId, appId, apiKey, userId, connPoolKeepTime, connTimeOut, logLevel, ttsAppid, ttsApiKey);
            }
        }
    }
}
