/*
 * Singleton entry point of a crash-collection SDK. init gathers app and device details into one
 * launch record (mLaunchInfo), then installs Java, native and ANR capture and registers activity
 * lifecycle callbacks. Slow work runs as messages on one background HandlerThread through
 * SendHandler: native library load, report-limit setup and launch-record sorting first, then ANR
 * loading, the config request and uploads after a random delay. mLaunchInfo is shared state:
 * copyInfo copies it into mCommonFields, getCacheInfoStr serialises it for the native handler, and
 * hot starts and activity creation update it. init must run first, and setInitParam refuses to act
 * before it.
 */
package com.vivo.ic.crashcollector;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.ic.crashcollector.a.ActivityHook;
import com.vivo.ic.crashcollector.b.SdkInfo;
import com.vivo.ic.crashcollector.b.SdkSwitchConfig;
import com.vivo.ic.crashcollector.c.CrashContext;
import com.vivo.ic.crashcollector.crash.a.AnrLoader;
import com.vivo.ic.crashcollector.crash.a.AnrLoaderLegacy;
import com.vivo.ic.crashcollector.crash.a.AnrLoaderQ;
import com.vivo.ic.crashcollector.crash.a.a.AnrMonitor;
import com.vivo.ic.crashcollector.crash.b.CrashHandlerRegistry;
import com.vivo.ic.crashcollector.crash.ne.NativeCrashHandler;
import com.vivo.ic.crashcollector.g.CacheInitializer;
import com.vivo.ic.crashcollector.model.CollectorInfo;
import com.vivo.ic.crashcollector.model.InitParam;
import com.vivo.ic.crashcollector.model.OverseaState;
import com.vivo.ic.crashcollector.report.CommonFields;
import com.vivo.ic.crashcollector.utils.CollectorInfoStore;
import com.vivo.ic.crashcollector.utils.ContextRegistrar;
import com.vivo.ic.crashcollector.utils.CrashLog;
import com.vivo.ic.crashcollector.utils.CrashUtils;
import com.vivo.ic.crashcollector.utils.Encryptor;
import com.vivo.ic.crashcollector.utils.ExceptionHandlerInstaller;
import com.vivo.ic.crashcollector.utils.IUserConfig;
import com.vivo.ic.crashcollector.utils.ImeiProvider;
import com.vivo.ic.crashcollector.utils.LaunchInfoStore;
import com.vivo.ic.crashcollector.utils.ReportSender;
import com.vivo.ic.crashcollector.utils.SharedPrefs;
import com.vivo.ic.crashcollector.utils.SystemProperties;
import com.vivo.ic.crashcollector.f.RecrashSaveState;
import com.vivo.ic.crashcollector.upload.CrashUploader;
import com.vivo.ic.net.RequestQueue;
import com.vivo.upgradelibrary.utils.AdapterAndroidQ;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashCollector
{
    private static final String TAG = "CrashCollector ";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static CrashCollector sInstance;

    private static final boolean IS_ENABLED = true;

    public static final int CHECK_IS_SAVED = 1004;
    public static final int DEAL_DELAY_TASK = 1019;
    public static final int DEAL_FOREGROUND_TASK = 1020;
    public static final int LOAD_LIBRARY = 1015;
    public static final int DEAL_ACTIVITY_CREATED = 1014;
    public static final int UPDATE_LOCAL_LAUNCH_INFO_FOR_RPK = 1021;

    private static final int SEND_INFO = 1001;
    private static final int LOAD_ANR = 1003;
    private static final int SEND_ANR = 1005;
    private static final int INIT_REPORT_MAXTIMES = 1012;
    private static final int DEAL_HOT_START = 1017;
    private static final int REQUEST_REPORT_MAXTIMES = 1016;
    private static final int DEAL_LAUNCH_INFO = 1013;

    private boolean mIsDebugMode = false;

    private Application mContext;
    private CrashListener mCrashListener;
    private CommonFields mCommonFields;
    private CollectorInfoStore mCollectorInfoHelper;
    private ReportSender mSendHelper;
    private String mProcessName;
    /**
     * Created lazily by addCachePath with capacity 10; stays null until a non-empty path is added,
     * so callers of getCachePath must handle null.
     */
    private HashSet mCachePath;

    private NativeCrashHandler mNativeCrashHandler = new NativeCrashHandler();
    private OverseaState mOverSeaStateForOtherPhone;
    /**
     * Launch record built once by initCacheInfo; cloned for crash records and updated in place by
     * the hot-start and activity-created cases.
     */
    CollectorInfo mLaunchInfo;
    private AnrLoader mAnrLoader;
    private IUserConfig mIUserConfig;
    private boolean mRecrashEnbaled = false;
    private boolean mIsEncrypt;
    private boolean isSendLog;
    private boolean mEnableReportOversea = false;

    public InitParam mInitParam;

    public AdapterAndroidQ mAdapterAndroidQ;
    private volatile boolean mIsInit;
    AnrMonitor mAnrMonitor;

    boolean mIsBackground = false;
    long mLastTime;
    boolean mIsEnterPage;
    boolean mIsExitForegroundStart;
    /**
     * Extra delay added before the config request (REQUEST_REPORT_MAXTIMES); kept at 0 or more by
     * setRequestDelayTime.
     */
    private long mRequestDelayTime = 0;

    /**
     * Null only if the handler thread gave no looper; init then stops before scheduling any work.
     */
    SendHandler mSendHandler;
    private final Application.ActivityLifecycleCallbacks mLifeCycleCallbacks = new ActivityLifecycleCallbacksAdapter(this);
    /**
     * These counters are package-visible and are not changed in this class; isForeground reads
     * mPageNumber.
     */
    int mActivityCount;
    int mPageNumber;

    /**
     * Progress counters and failure lists for one upload batch, reset by sendCrashToServer and
     * sendAnrToServer before each batch and handed to the callbacks through this instance.
     */
    int mSendCount;
    List mSendFailedList = new ArrayList();
    int mAnrSendCount;
    List mAnrSendFailedList = new ArrayList();
    private final RequestQueue mRequestQueue = new RequestQueue();

    /**
     * Starts the worker thread at construction, so every SendHandler case runs serially on that
     * thread rather than on the caller's thread.
     */
    private CrashCollector()
    {
        if (mSendHandler == null) {
            HandlerThread t = new HandlerThread("CrashCollector");
            t.setPriority(Thread.NORM_PRIORITY);
            t.start();
            Looper looper = t.getLooper();
            if (looper != null) {
                mSendHandler = new SendHandler(looper);
            }
        }
    }

    /**
     * Double-checked locking: the unsynchronised check keeps later calls cheap, and the second
     * check inside the lock stops two threads each creating an instance.
     */
    public static CrashCollector getInstance()
    {
        if (sInstance == null)
        {
            synchronized (CrashCollector.class)
            {
                if (sInstance == null)
                    sInstance = new CrashCollector();
            }
        }
        return sInstance;
    }

    public void init(Application context, boolean isDebugMode, boolean recrashEnbaled, AdapterAndroidQ adapterAndroidQ, IUserConfig iUserConfig)
    {
        CrashLog.i(TAG, "===========init=============");

        // A second init is ignored, so parameters passed later never replace those from the first
        // successful call.
        if (mIsInit) {
            CrashLog.d(TAG, "cannot reinit");
            return;
        }

        if (context == null)
        {
            throw new NullPointerException("context is null");
        }

        //如果context不为空并且当前是Debug模式并且没有传入IUserConfig接口，则抛出异常
        if (context != null && context.getApplicationInfo() != null) {
            // Debuggable builds must pass an IUserConfig; release builds may pass null.
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                if (iUserConfig == null) {
                    throw new RuntimeException("must init IUserConfig!");
                }
            }
        }

        // For region "IN" init returns before mIsInit is set, so nothing is installed and
        // setInitParam keeps refusing.
        if ("IN".equals(CrashContext.getInstance().getRegion())) {
            CrashLog.d(TAG, "CrashSDK cannot work in IN");
            return;
        }
        // Set before the handler check below, so if the handler is missing this call and all later
        // init calls do nothing further.
        mIsInit = true;
        //如果传入的备案项为空并且SDK版本大于Q，CrashSDK这里强制实例化一个AdapterAndroidQ,打印提示日志
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && adapterAndroidQ == null) {
            adapterAndroidQ = new AndroidQAdapter(this);
            CrashLog.w(TAG, "your android sdk version is upper than Q,please addParams AdapterAndroidQ");
        }

        if (mSendHandler == null) {
            return;
        }
        this.mIUserConfig = iUserConfig;
        mOverSeaStateForOtherPhone = new OverseaState();
        this.mAdapterAndroidQ = adapterAndroidQ;
        mContext = context;
        mIsEncrypt = CrashUtils.isEncryptEnabled();
        this.mIsDebugMode = isDebugMode;
        mRecrashEnbaled = recrashEnbaled;
        // Order matters: the process name must exist before initCacheInfo copies it, and copyInfo
        // reads the record initCacheInfo builds (it would fail on null).
        initProcessName();
        
        //注册自定义SDK的全局Uncaught异常处理器
        ExceptionHandlerInstaller.getInstance().install(context);
        //初始化缓存变量
        initCacheInfo();
        //从缓存变量中复制信息到上传信息中
        copyInfo();

        // The store and the sender are built after the launch record because the store takes
        // mLaunchInfo and the sender takes the store.
        if (mCollectorInfoHelper == null) {
            mCollectorInfoHelper = new CollectorInfoStore(mContext, mLaunchInfo);
        }

        if (mSendHelper == null) {
            mSendHelper = new ReportSender(mCollectorInfoHelper);
        }
        //注册崩溃处理，用于判断奔溃是否为Recrash
        CrashHandlerRegistry.getInstance().register(context, mCollectorInfoHelper);

        // The ANR path is chosen here: with loading enabled, SDK levels from Q up or at most
        // KITKAT use AnrLoaderQ and the levels between use AnrLoaderLegacy; otherwise an
        // AnrMonitor is created, started later by monitorAnrForOtherPhone.
        ContextRegistrar.getInstance().register(context);

        if (CrashContext.getInstance().isAnrLoaderEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                mAnrLoader = new AnrLoaderQ(mSendHelper, mCollectorInfoHelper);
            } else {
                mAnrLoader = new AnrLoaderLegacy(mSendHelper, mCollectorInfoHelper);
            }
        } else {
            //针对不应该支持Anr的ROM版本开启自定义扫描器监控
            this.mAnrMonitor = new AnrMonitor(this.mContext,this.mCollectorInfoHelper);
        }

        mSendHandler.removeCallbacksAndMessages(null);
        // Queued messages are cleared first; the four posts below then run in posting order on the
        // single worker thread: library load, limit setup, launch-record sorting, then scheduling
        // of the delayed tasks.
        CrashLog.i(TAG, "send LOAD_LIBRAY");
        //加载libcrashcollector.so
        mSendHandler.sendEmptyMessage(LOAD_LIBRARY);
        //初始化奔溃上报次数
        CrashLog.i(TAG, "send INIT_REPORT_MAXTIMES");
        mSendHandler.sendEmptyMessage(INIT_REPORT_MAXTIMES);
        //处理启动信息
        CrashLog.i(TAG, "send DEAL_LAUNCH_INFO");
        mSendHandler.sendEmptyMessage(DEAL_LAUNCH_INFO);
        //延时任务
        CrashLog.i(TAG, "send DEAL_DELAY_TASK");
        mSendHandler.sendEmptyMessage(DEAL_DELAY_TASK);

        //监听activity 用于前后台监测
        watchActivities();


        //开启recrash检测
        if (mRecrashEnbaled) {
            // The activity hook is installed only when re-crash detection was requested.
            CrashLog.i(TAG, "crash enabled, so hook activity life");
            ActivityHook.install();
        }
    }

    /**
     * Runs on the worker thread at init: sorts stored launch records into the back-start and
     * foreground stores, using the last launch type kept in SharedPrefs.
     */
    private void dealLaunchInfo()
    {
        List<CollectorInfo> backStartList = CollectorInfoStore.loadList("vivo.backstart");
        List<CollectorInfo> foregroundList = CollectorInfoStore.loadList("vivo.foreground");

        if (backStartList == null) {
            backStartList = new ArrayList<>();
        }
        if (foregroundList == null) {
            foregroundList = new ArrayList<>();
        }

        CrashLog.w(TAG, "current foregroundList size is " + foregroundList.size() + " backStartList size is " + backStartList.size());

        // Reads the value last stored by the DEAL_ACTIVITY_CREATED case, or -1 when nothing was
        // stored since the last reset at the end of this method.
        int lastLaunchType = SharedPrefs.getInstance().getInt("vivo_crashsdk_last_launch_type", -1);

        CrashLog.w(TAG, "last launchType is " + lastLaunchType);

        // Only the newest back-start record is looked at, and only if its launch type is still -1;
        // when the stored type is 1 it gets startWay 1 and moves to the foreground list.
        if (!backStartList.isEmpty()) {
            CollectorInfo lastCollectorInfo = backStartList.get(backStartList.size() - 1);

            if (lastCollectorInfo.launchType == -1) {
                //设置上次启动方式
                lastCollectorInfo.launchType = lastLaunchType;
                if (lastLaunchType == 1) {
                    lastCollectorInfo.startWay = 1;
                    backStartList.remove(lastCollectorInfo);
                    foregroundList.add(lastCollectorInfo);
                }
            }
        }

        CrashLog.w(TAG, "after foregroundList size is " + foregroundList.size() + " backStartList size is " + backStartList.size());

        //处理前台数据，处理上限
        if (foregroundList != null && !foregroundList.isEmpty()) {
            List<CollectorInfo> realList = foregroundList;
            // Keeps only the newest entries up to the limit: with a limit of 10 and 13 entries,
            // subList(3, 13) keeps the last 10. The copy detaches the kept entries from the
            // original list.
            if (foregroundList.size() > SdkSwitchConfig.getInstance().getInfoLimit()) {
                realList = new ArrayList<>(foregroundList.subList(foregroundList.size() - SdkSwitchConfig.getInstance().getInfoLimit(), foregroundList.size()));
            }
            // The back-start list is saved even when empty, and the stored launch type is reset to
            // -1 so it is used only once.
            LaunchInfoStore.save(realList, "vivo.foreground");
        }

        //保存后台数据
        mCollectorInfoHelper.saveList(backStartList);
        //重置上次启动方式
        SharedPrefs.getInstance().putInt("vivo_crashsdk_last_launch_type", -1);
    }


    public void addCachePath(String path)
    {
        // Null or empty paths are skipped; the set drops duplicates.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (mCachePath == null)
        {
            mCachePath = new HashSet(10);
        }
        mCachePath.add(path);
    }

    public void addCachePath(List paths)
    {
        if (paths == null || paths.size() <= 0) {
            return;
        }
        if (mCachePath == null)
        {
            mCachePath = new HashSet(10);
        }
        mCachePath.addAll(paths);
    }

    public HashSet getCachePath()
    {
        return mCachePath;
    }

    public void setSendLog(boolean is)
    {
        isSendLog = is;
    }

    public boolean isSendLog()
    {
        return isSendLog;
    }

    public void setEnableReportOversea(boolean is)
    {
        mEnableReportOversea = is;
    }

    public boolean getEnableReportOversea()
    {
        return mEnableReportOversea;
    }

    public IUserConfig getIUserConfig()
    {
        return mIUserConfig;
    }

    //上报请求的延迟时间
    public void setRequestDelayTime(long delayMillisionSeconds)
    {
        // Negative delays are clamped to 0, so the config request is never scheduled earlier than
        // the base delay.
        if (delayMillisionSeconds < 0)
        {
            delayMillisionSeconds = 0;
        }
        mRequestDelayTime = delayMillisionSeconds;
    }

    public Context getContext()
    {
        return mContext;
    }

    public boolean isEncrypt()
    {
        return mIsEncrypt;
    }

    public boolean isRecrashEnbaled()
    {
        return mRecrashEnbaled;
    }

    public boolean isDebugMode()
    {
        return mIsDebugMode;
    }

    public CommonFields getmCommonFields()
    {
        return mCommonFields;
    }

    public void setCrashListener(CrashListener listener)
    {
        this.mCrashListener = listener;
    }

    public CrashListener getCrashListener()
    {
        return this.mCrashListener;
    }

    //给于用户自定义设置可以设置是否海外状态
    public void setIsOverSeaForOtherPhone(boolean is)
    {
        // Created on demand because this setter may be called before init creates the state; true
        // maps to state 1 and false to state 2.
        if (mOverSeaStateForOtherPhone == null)
        {
            mOverSeaStateForOtherPhone = new OverseaState();
        }
        mOverSeaStateForOtherPhone.setState(is ? 1 : 2);
    }

    public OverseaState getOverSeaState()
    {
        if (mOverSeaStateForOtherPhone == null)
        {
            mOverSeaStateForOtherPhone = new OverseaState();
        }
        return mOverSeaStateForOtherPhone;
    }

    /**
     * Takes effect only after init and only for a param whose rpk package name is non-null; a
     * rejected param leaves mInitParam unchanged.
     */
    public void setInitParam(InitParam param)
    {
        if (!mIsInit) {
            CrashLog.d(TAG, "please call init First");
            return;
        }
        if (param == null || param.getRpkPkgNameInter() == null) {
            CrashLog.w(TAG, "your initParam is null!");
            return;
        }

        CrashLog.w(TAG, "set initParam rpkPkgName:" + CrashUtils.getRpkPkgName());
        mInitParam = param;

        //rpk启动方式调整后异步更新本地缓存
        mSendHandler.sendEmptyMessage(UPDATE_LOCAL_LAUNCH_INFO_FOR_RPK);

        // The native handler is refreshed only when getCacheInfoStr yields text, meaning a launch
        // record exists; otherwise a warning is logged.
        if (mNativeCrashHandler != null && !TextUtils.isEmpty(getCacheInfoStr())) {
            //更新native捕获的缓存信息
            mNativeCrashHandler.updateLaunchInfo();
        } else {
            CrashLog.w(TAG, "mNativeCrashHandler is null!");
        }
    }

    public InitParam getInitParam()
    {
        return mInitParam;
    }

    /**
     * Copies the launch record into the common report fields; the timestamp is the time of this
     * call, and the rpk name is read again rather than taken from the record.
     */
    private void copyInfo()
    {
        if (mContext == null)
        {
            return;
        }
        if (mCommonFields == null)
        {
            mCommonFields = new CommonFields();
        }
        final CollectorInfo cacheInfo = getCacheInfo();
        mCommonFields.androidVersion = cacheInfo.an;
        mCommonFields.apiLevel = cacheInfo.av;
        mCommonFields.timestamp = System.currentTimeMillis();
        mCommonFields.launchTime = cacheInfo.launchTime;
        mCommonFields.launchType = cacheInfo.launchType;
        mCommonFields.imei = cacheInfo.imei;
        mCommonFields.model = cacheInfo.model;
        mCommonFields.pkgName = cacheInfo.pkgName;
        mCommonFields.processName = cacheInfo.processName;
        mCommonFields.romVersion = cacheInfo.rv;
        mCommonFields.sdkVersion = cacheInfo.sdkVersion;
        mCommonFields.versionCode = cacheInfo.versionCode;
        mCommonFields.versionName = cacheInfo.versionName;
        mCommonFields.rpkPkgName = CrashUtils.getRpkPkgName();
        mCommonFields.startWay = cacheInfo.startWay;
    }

    /**
     * Builds the launch record once per instance; later calls return the same object, and before
     * init sets the context it returns null.
     */
    private CollectorInfo initCacheInfo()
    {
        if (mContext == null)
        {
            return null;
        }
        if (mLaunchInfo == null)
        {
            mLaunchInfo = new CollectorInfo();
            mLaunchInfo.pkgName = CrashUtils.getPackageName(mContext);
            mLaunchInfo.processName = mProcessName;
            mLaunchInfo.model = CrashContext.getInstance().getModel();
            mLaunchInfo.imei = ImeiProvider.getImei(mContext);
            //根据系统属性确定ROM版本号
            String buildNumber;
            // ROM version is chosen from system properties: the net-access version when the first
            // flag is "yes", the operator version when the operator entry is CMCC or contains
            // CMCC_RW, and otherwise the bbk version with a customisation tag inserted at the
            // first underscore.
            if ("yes".equals(SystemProperties.get("ro.vivo.net.entry", "no"))) {
                buildNumber = SystemProperties.get("ro.build.netaccess.version", Build.DISPLAY);
            } else {
                String opEntry = SystemProperties.get("ro.vivo.op.entry", "no");
                if (!opEntry.contains("CMCC_RW") && !opEntry.equals("CMCC")) {
                    buildNumber = SystemProperties.get("ro.build.version.bbk", Build.DISPLAY);
                    String customizeBbk = SystemProperties.get("ro.product.customize.bbk", "N");
                    CrashLog.w("CurrentVersionUtil", "getBuildNumber version:" + buildNumber + " customize_bbk:" + customizeBbk);
                    // Example: version "AB_1.0" with customisation "CN-DX" becomes "AB-DX_1.0";
                    // without an underscore, or with any other customisation value, the version is
                    // kept unchanged.
                    if (buildNumber.indexOf("_") >= 0) {
                        if (customizeBbk.equals("CN-YD")) {
                            if ("PD1421".equals(SystemProperties.get("ro.vivo.product.model", "unknown"))) {
                                buildNumber = buildNumber.replaceFirst("PD1421D", "PD1421L");
                            } else {
                                buildNumber = buildNumber.replaceFirst("_", "-YD_");
                            }
                        } else if (customizeBbk.equals("CN-DX")) {
                            buildNumber = buildNumber.replaceFirst("_", "-DX_");
                        } else if (customizeBbk.equals("CN-YD-A")) {
                            buildNumber = buildNumber.replaceFirst("_", "-YD-A_");
                        }
                    }
                } else {
                    CrashLog.w("CurrentVersionUtil", "build_number ---ro.cmcc.test");
                    buildNumber = SystemProperties.get("ro.vivo.op.entry.version", Build.DISPLAY);
                }
            }
            mLaunchInfo.rv = buildNumber;
            mLaunchInfo.av = Build.VERSION.SDK_INT;
            mLaunchInfo.an = Build.VERSION.RELEASE;
            mLaunchInfo.sdkVersion = SdkInfo.VERSION;
            mLaunchInfo.versionCode = CrashUtils.getVersionCode(mContext);
            mLaunchInfo.versionName = CrashUtils.getVersionName(mContext);
            // Launch type and start way start at -1, the "not yet known" value that dealLaunchInfo
            // and the activity-created case check for.
            mLaunchInfo.launchType = -1;
            mLaunchInfo.startWay = -1;
            mLaunchInfo.launchTime = System.currentTimeMillis();
            mLaunchInfo.startTimes = 1;
            mLaunchInfo.rpkPkgName = CrashUtils.getRpkPkgName();
        }
        return mLaunchInfo;
    }

    public CollectorInfo getCacheInfo()
    {
        return mLaunchInfo;
    }

    /**
     * Serialises the launch record for the native crash handler; it returns "" when no record
     * exists, and setInitParam relies on that.
     */
    public String getCacheInfoStr()
    {
        if (mLaunchInfo == null)
        {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("mPkgName", mLaunchInfo.pkgName);
            jsonObject.put("mProcessName", mLaunchInfo.processName);
            jsonObject.put("model", mLaunchInfo.model);
            jsonObject.put("mImei", mLaunchInfo.imei);
            jsonObject.put("mRv", mLaunchInfo.rv);
            // Numbers are stored as strings, except startWay, which is put as a number.
            jsonObject.put("mAv", String.valueOf(mLaunchInfo.av));
            jsonObject.put("mAn", mLaunchInfo.an);
            jsonObject.put("mSdkVersion", mLaunchInfo.sdkVersion);
            jsonObject.put("mVersionCode", String.valueOf(mLaunchInfo.versionCode));
            jsonObject.put("mVersionName", mLaunchInfo.versionName);
            jsonObject.put("mLaunchType", String.valueOf(mLaunchInfo.launchType));
            jsonObject.put("mLaunchTime", String.valueOf(mLaunchInfo.launchTime));
            jsonObject.put("isCrash", String.valueOf(mLaunchInfo.isCrash));
            jsonObject.put("crashType", String.valueOf(mLaunchInfo.crashType));
            jsonObject.put("crashInfo", mLaunchInfo.crashInfo);
            jsonObject.put("mCrashTime", String.valueOf(mLaunchInfo.crashTime));
            jsonObject.put("rpkPkgName", CrashUtils.getRpkPkgName());
            jsonObject.put("startWay", mLaunchInfo.startWay);
        } catch (JSONException ignore) {}
        // When encryption is enabled the JSON text is encrypted before it is returned, so readers
        // must decrypt before parsing.
        if (mIsEncrypt)
        {
            return Encryptor.encrypt(jsonObject.toString());
        }
        return jsonObject.toString();
    }

    public Handler getSendHandler()
    {
        return mSendHandler;
    }

    public Application.ActivityLifecycleCallbacks getLifeCycleCallbacks()
    {
        return mLifeCycleCallbacks;
    }

    public boolean isForeground()
    {
        CrashLog.i(TAG, "isForeground" + mPageNumber);
        // Foreground means at least one page is counted; the counter is not changed in this class.
        return mPageNumber > 0;
    }

    private void watchActivities()
    {
        // Unregistering first means a repeated call never registers the same callback object
        // twice.
        stopWatchingActivities();
        mContext.registerActivityLifecycleCallbacks(mLifeCycleCallbacks);
    }

    private void stopWatchingActivities()
    {
        mContext.unregisterActivityLifecycleCallbacks(mLifeCycleCallbacks);
    }

    public boolean getIsEnterPage()
    {
        return mIsEnterPage;
    }

    private void initProcessName()
    {
        mProcessName = CrashUtils.getProcessName(mContext);
    }

    public String getProcessName() {
        return mProcessName;
    }

    public boolean isBackground()
    {
        return mIsBackground;
    }

    /**
     * Does nothing when init chose an ANR loader, because mAnrMonitor is only created when ANR
     * loading is disabled.
     */
    final void monitorAnrForOtherPhone() {
        //针对不支持anr上报的ROM版本，开启自定义anr监控器
        if (mAnrMonitor != null) {
            CrashLog.i(TAG,"anr monitor prepare started!");
            mAnrMonitor.start();
        }
    }

    /**
     * Acts only on the first call after a background flag is set; the flag is cleared even when
     * hot-start reporting is switched off.
     */
    final void dealHotStart()
    {
        long curTime = System.currentTimeMillis();
        if (mIsBackground) {
            //热启动
            mIsBackground = false;
            if (!SdkSwitchConfig.getInstance().isHotStartEnabled()) {
                return;
            }
            // The interval is configured in seconds: with 30 the app must have been away at least
            // 30000 ms since mLastTime before DEAL_HOT_START is posted.
            if ((curTime - mLastTime) >= SdkSwitchConfig.getInstance().getHotStartIntervalSec() * 1000L) {
                mSendHandler.sendEmptyMessage(DEAL_HOT_START);
            }
        }
    }

    /**
     * The records waiting to be sent (launch and crash records alike), null when there are none.
     */
    public List readObjectFromFile()
    {
        return LaunchInfoStore.load("vivo.crashinfo");
    }

    public void writeObjectToFile(List list)
    {
        LaunchInfoStore.save(list, "vivo.crashinfo");
    }

    /**
     * Puts records back among the pending ones, e.g. those the server did not take.
     */
    void saveCrashList(List list)
    {
        // A missing store yields a new list, so the given records become the only pending ones.
        List pending = readObjectFromFile();
        if (pending == null) {
            pending = new ArrayList();
        }
        pending.addAll(list);
        writeObjectToFile(pending);
    }

    /**
     * Saves a crash record of the given kind ("JE", "NE" or "ANR") made from this launch's record.
     */
    public void saveCrashToFile(String tag)
    {
        if (mLaunchInfo == null) {
            return;
        }
        try {
            // A clone is marked as the crash so the live launch record keeps isCrash and crashType
            // unchanged.
            CollectorInfo info = (CollectorInfo) mLaunchInfo.clone();
            info.isCrash = 1;
            // "JE" gives type 1, "NE" gives 2, and any other tag, including "ANR", gives 3.
            info.crashType = "JE".equals(tag) ? 1 : "NE".equals(tag) ? 2 : 3;
            info.crashTime = System.currentTimeMillis();
            info.crashInfo = tag;
            List pending = readObjectFromFile();
            if (pending == null) {
                pending = new ArrayList();
            }
            pending.add(info);
            writeObjectToFile(pending);
            // The success flag is what the CHECK_IS_SAVED case later logs when re-crash detection
            // is enabled.
            RecrashSaveState.setSaveSucceed(true);
        } catch (Exception e) {
            RecrashSaveState.setSaveSucceed(false);
            CrashLog.error(TAG, "saveCrashToFile failed", e);
        }
    }

    public void sendCrashToServer(List infos)
    {
        if (infos == null || infos.isEmpty()) {
            return;
        }
        // Counters and the failure list are reset before uploading so the shared callback tracks
        // only this batch; each element must be a CollectorInfo or the cast fails.
        mSendCount = 0;
        mSendFailedList = new ArrayList();
        SendCallback callback = new SendCallback(this, infos);
        CrashUploader uploader = new CrashUploader();
        for (Object info : infos) {
            uploader.upload((CollectorInfo) info, callback);
        }
    }

    public void sendAnrToServer(List infos)
    {
        if (infos == null || infos.isEmpty()) {
            return;
        }
        // Same batch pattern as sendCrashToServer, but with the ANR counters and AnrSendCallback.
        mAnrSendCount = 0;
        mAnrSendFailedList = new ArrayList();
        AnrSendCallback callback = new AnrSendCallback(this, infos);
        CrashUploader uploader = new CrashUploader();
        for (Object info : infos) {
            uploader.upload((CollectorInfo) info, callback);
        }
    }

    public RequestQueue getRequestQuene()
    {
        return mRequestQueue;
    }

    /**
     * All cases run one at a time on the worker thread, so the fields they touch are changed from
     * this thread alone.
     */
    public final class SendHandler extends Handler
    {
        
        public SendHandler(Looper handlerthreadLooper)
        {
            super(handlerthreadLooper);
        }

        @Override
        public final void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Only logs the re-crash save result; it changes no state.
                case CHECK_IS_SAVED:
                {
                    CrashLog.i(TAG, "start check recrash");
                    if (mRecrashEnbaled) {
                        CrashLog.i(TAG, "isSaveSucceed: " + RecrashSaveState.isSaveSucceed());
                    } else {
                        CrashLog.i(TAG, "recrash not enabled");
                    }
                    break;
                }
                case SEND_INFO:
                {
                    CrashLog.i(TAG, "start send info");
                    // Passes the current info and ANR limits from the switch config to the sender.
                    mSendHelper.sendInfo(SdkSwitchConfig.getInstance().getInfoLimit(),
                            SdkSwitchConfig.getInstance().getAnrLimit());
                    break;
                }
                // Posted 4000 ms after the delay task, which is always before SEND_ANR (at least
                // 5000 ms), so loading starts before the loader is released.
                case LOAD_ANR:
                {
                    CrashLog.i(TAG, "start load anr");
                    if (mAnrLoader != null) {
                        mAnrLoader.load(mContext);
                    }
                    break;
                }
                // Despite its name this case stops and releases the loader and drops it, so any
                // later LOAD_ANR finds null and does nothing.
                case SEND_ANR:
                {
                    if (mAnrLoader != null)
                    {
                        mAnrLoader.stop();
                        mAnrLoader.release();
                        mAnrLoader = null;
                    }
                    break;
                }
                case INIT_REPORT_MAXTIMES:
                {
                    // The cache initializer runs before the store's own init.
                    CacheInitializer.getInstance().init();

                    if (mCollectorInfoHelper != null) {
                        mCollectorInfoHelper.init();
                    }
                    break;
                }
                case DEAL_HOT_START: {
                    CrashLog.i(TAG, "deal hot start");
                    // Reports a hot start only if a page was entered or the record's launch type
                    // is 1; the shared record gets startWay 2 and a fresh launch time and rpk
                    // name.
                    if (mIsEnterPage || mLaunchInfo.launchType == 1) {
                        mLaunchInfo.startWay = 2;
                        mLaunchInfo.launchTime = System.currentTimeMillis();
                        mLaunchInfo.rpkPkgName = CrashUtils.getRpkPkgName();
                        mSendHelper.sendHotStart(mLaunchInfo);
                    }
                    break;
                }
                case REQUEST_REPORT_MAXTIMES: {
                    CrashLog.w(TAG, "back requset state " + mIsExitForegroundStart);
                    if (mCollectorInfoHelper != null) {
                        CrashLog.i(TAG, "start request config");
                        mCollectorInfoHelper.requestConfig();
                    }
                    break;
                }
                case DEAL_LAUNCH_INFO:
                {
                    dealLaunchInfo();
                    break;
                }
                case DEAL_ACTIVITY_CREATED: {
                    CrashLog.w(TAG, "isEnterPage is " + mIsEnterPage);
                    // Stores 1 when a page was entered and -1 otherwise; dealLaunchInfo reads this
                    // value at the next init.
                    SharedPrefs.getInstance().putInt("vivo_crashsdk_last_launch_type", mIsEnterPage ? 1 : -1);
                    // Runs once per record: after launch type is set to 1 it is no longer -1, so
                    // later activity creations leave it alone and do not refresh the native
                    // handler again.
                    if (initCacheInfo() != null && mLaunchInfo.launchType == -1) {
                        mLaunchInfo.launchType = 1;
                        mLaunchInfo.crashType = mIsEnterPage ? 1 : 2;
                        if (mNativeCrashHandler != null) {
                            mNativeCrashHandler.updateLaunchInfo();
                        }
                    }
                    break;
                }
                case LOAD_LIBRARY: {
                    if(mNativeCrashHandler != null) {
                        // Throwable is caught so a missing or broken native library only logs;
                        // native crash capture is then simply not registered.
                        try {
                            System.loadLibrary("crashcollector");
                            mNativeCrashHandler.registerForNativeCrash(mContext);
                        } catch (Throwable ignore) {
                            CrashLog.i(TAG, "init so failed", ignore);
                        }
                    }
                    break;
                }
                case DEAL_DELAY_TASK:
                {
                    CrashLog.i(TAG, "send REQUEST_REPORT_MAXTIMES");
                    // Base gap in minutes, default 15; zero or negative stored values fall back to
                    // 15.
                    int requestGapTime = SharedPrefs.getInstance().getInt("vivo_crashsdk_request_dealy_base_time",15);
                    if (requestGapTime <= 0) {
                        requestGapTime = 15;
                    }
                    // Random delay in whole seconds below the gap: with 15 minutes nextInt(900)
                    // gives 0..899, so if it draws 120 this is 120000 ms.
                    long dealyTime = new Random().nextInt(requestGapTime * 60) * 1000L;
                    CrashLog.i(TAG, "send LOAD_ANR");
                    // With a 120000 ms delay: LOAD_ANR at 4000 ms, SEND_INFO at 123000, SEND_ANR
                    // at 125000, and the config request at 123000 plus mRequestDelayTime.
                    mSendHandler.sendEmptyMessageDelayed(LOAD_ANR, 4000);
                    CrashLog.i(TAG, "get report times will excute after " + dealyTime);
                    mSendHandler.sendEmptyMessageDelayed(REQUEST_REPORT_MAXTIMES, mRequestDelayTime + 3000 + dealyTime);
                    CrashLog.i(TAG, "send SEND_INFO");
                    mSendHandler.sendEmptyMessageDelayed(SEND_INFO, 3000 + dealyTime);
                    CrashLog.i(TAG, "send SEND_ANR");
                    mSendHandler.sendEmptyMessageDelayed(SEND_ANR, dealyTime + 5000);
                    break;
                }
                case DEAL_FOREGROUND_TASK: {
                    //前台突然拉起则去请求上报次数
                    if (mSendHandler.hasMessages(REQUEST_REPORT_MAXTIMES)) {
                        // Each task is moved earlier only if it is still pending: the config
                        // request to mRequestDelayTime, sending info to now, and the ANR release
                        // to 5000 ms.
                        mSendHandler.removeMessages(REQUEST_REPORT_MAXTIMES);
                        CrashLog.i(TAG, "foreground send REQUEST_REPORT_MAXTIMES");
                        mSendHandler.sendEmptyMessageDelayed(REQUEST_REPORT_MAXTIMES, mRequestDelayTime);
                    }
                    //前台突然拉起则去请求主动上报
                    if (mSendHandler.hasMessages(SEND_INFO)) {
                        mSendHandler.removeMessages(SEND_INFO);
                        CrashLog.i(TAG, "foreground send SEND_INFO");
                        mSendHandler.sendEmptyMessage(SEND_INFO);
                    }
                    //前台突然拉起则去上报anr
                    if (mSendHandler.hasMessages(SEND_ANR)) {
                        mSendHandler.removeMessages(SEND_ANR);
                        CrashLog.i(TAG, "foreground send SEND_ANR");
                        mSendHandler.sendEmptyMessageDelayed(SEND_ANR, 5000);
                    }
                    //前台突然拉起则去检查recrash保存状态
                    CrashLog.i(TAG, "foreground send CHECK_IS_SAVED");
                    // The re-crash check is posted on every foreground call, even when no earlier
                    // task was pending.
                    mSendHandler.sendEmptyMessageDelayed(CHECK_IS_SAVED, 8000);
                    break;
                }
                // Rewrites the newest back-start record's rpk name after setInitParam, saving the
                // list only when the name actually changed.
                case UPDATE_LOCAL_LAUNCH_INFO_FOR_RPK: {
                    if (mCollectorInfoHelper != null) {
                        //更新最近一次后台启动记录的rpk包名
                        List<CollectorInfo> backStartList = CollectorInfoStore.readList("vivo.backstart");
                        if (backStartList != null && !backStartList.isEmpty()) {
                            CollectorInfo lastCollectorInfo = backStartList.get(backStartList.size() - 1);
                            String rpkPkgName = CrashUtils.getRpkPkgName();
                            if (!rpkPkgName.equals(lastCollectorInfo.rpkPkgName)) {
                                lastCollectorInfo.rpkPkgName = rpkPkgName;
                                LaunchInfoStore.save(backStartList, "vivo.backstart");
                            }
                        }
                    }
                    break;
                }
            }
        }
    }
}
