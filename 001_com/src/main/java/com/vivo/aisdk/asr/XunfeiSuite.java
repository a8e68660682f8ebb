/*
 * Owns the background speech service and relays its state to the SDK listener. init stores the
 * listener and preferences, then on the thread pool destroys any previous service and builds a new
 * SpeechServiceUtil with mSpeechInitListener. That callback object sets the volatile isInit flag,
 * which getSpeechService uses to hand out the service only after a successful connection. It also
 * counts disconnects in shared preferences, destroying the service after repeated drops within a
 * short window.
 */
package com.vivo.aisdk.asr;

import android.content.Context;
import android.content.Intent;

import com.iflytek.business.speech.SpeechServiceUtil;
import com.vivo.aisdk.asr.SdkConstants.InitResultCode;
import com.vivo.aisdk.net.utils.LocalThreadPool;
import com.vivo.aisdk.asr.utils.LogUtil;
import com.vivo.aisdk.asr.utils.SharedPrefsUtil;

public class XunfeiSuite {
    private static final String TAG = "XunfeiSuite";
    private static XunfeiSuite sInstance;

    /**
     * Set by init before the service is created, so the callbacks below, which use both fields, do
     * not run with them unset.
     */
    private ISdkListener listener;
    private SharedPrefsUtil mSharedPrefs;

    // 服务初始化成功的标志
    private volatile boolean isInit = false;
    
    // 讯飞语音服务
    private SpeechServiceUtil mSpeechService;
    
    // 断开计数的时间间隔
    private static final long MIN_INIT_TIME = 60 * 1000;
    
    // 最大可以初始化的次数
    private static final int MAX_INIT_COUNT = 3;

    public static XunfeiSuite getInstance() {
        if (sInstance == null) {
            synchronized (XunfeiSuite.class) {
                if (sInstance == null) {
                    sInstance = new XunfeiSuite();
                }
            }
        }
        return sInstance;
    }

    private final SpeechServiceUtil.ISpeechInitListener mSpeechInitListener = new SpeechServiceUtil.ISpeechInitListener() {
        // speechService 的初始化回调
        @Override
        public void onSpeechInit(int errorCode) {
            LogUtil.i(TAG, "onSpeechInit | errorCode = " + errorCode);
            // 错误码为0表示初始化成功
            if (errorCode != 0) {
                isInit = false;
                LogUtil.i(TAG, "讯飞套件初始化失败");
                listener.onInit(InitResultCode.XUNFEI_SUITE_INIT_FAILED, "讯飞套件初始化失败");
            } else {
                isInit = true;
                LogUtil.i(TAG, "讯飞套件初始化成功");
                // 讯飞套件初始化成功，回调成功
                listener.onInit(InitResultCode.XUNFEI_SUITE_OK, "讯飞套件初始化成功");
            }
        }

        /**
         * 讯飞套件断开连接的回调
         */
        @Override
        public void onSpeechUninit() {
            LogUtil.e(TAG, "onSpeechUninit");
            isInit = false;
            // 通知listener：讯飞套件断开连接
            listener.onInit(InitResultCode.XUNFEI_SUITE_DISCONNECT, "讯飞套件异常断开");
            
            // 获得上次初始化的次数
            int lastXunfeiInitCount = mSharedPrefs.getXunfeiInitCount();
            // 最后一次初始化的时间
            long lastInitTime = mSharedPrefs.getXunfeiLastInitTime();
            // 获得当前的时间戳
            long currentTime = System.currentTimeMillis();

            // Example: with a stored count of 2 and a disconnect 30 s after the stored time, the
            // count becomes 3. The next disconnect inside the window finds 3, destroys the service
            // and reports XUNFEI_SUITE_ERROR. A disconnect 60 s or more away resets the count to
            // 0; in this class only that branch updates the stored time.
            if (Math.abs(currentTime - lastInitTime) < MIN_INIT_TIME) {
                // 当前时间小于上次初始化时间的一分钟，那么连接次数加1
                if (lastXunfeiInitCount < MAX_INIT_COUNT) {
                    // 小于3，继续加1
                    mSharedPrefs.setXunfeiInitCount(++lastXunfeiInitCount);
                } else {
                    // 达到3，就执行destroy语句
                    LogUtil.e(TAG, "断开次数已经达到上限！！！！！！！！！！！");
                    // destroy这个对象
                    mSpeechService.destroy();

                    listener.onInit(InitResultCode.XUNFEI_SUITE_ERROR, "讯飞套件初始化失败并且不再初始化");
                }
            } else {
                // 大于1分钟那么，应该记录连接次数为0
                // 记录当前的最后一次连接讯飞的时间
                mSharedPrefs.setXunfeiInitCount(0);
                mSharedPrefs.setXunfeiLastInitTime();
            }

        }
    };

    public synchronized void init(final Context context, final ISdkListener listener, final boolean logEnable) {
        LogUtil.d(TAG, "logEnable: " + logEnable);
        mSharedPrefs = SharedPrefsUtil.getInstance();

        this.listener = listener;

        // Creation runs on the pool, so this synchronized method returns before the service
        // exists; getSpeechService returns null until onSpeechInit reports 0.
        LocalThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // 已存在的服务先销毁
                if (mSpeechService != null) {
                    mSpeechService.destroy();
                    mSpeechService = null;
                    isInit = false;
                    LogUtil.d(TAG, "mSpeechService.destroy()");
                }
                Intent speechInitSettings = new Intent();
                speechInitSettings.putExtra("service_log_enable", logEnable);
                speechInitSettings.putExtra("service_sensitive_log_enable", LogUtil.isPrivateLog());
                mSpeechService = new SpeechServiceUtil(context, mSpeechInitListener, speechInitSettings);
            }
        });
    }

    public SpeechServiceUtil getSpeechService() {
        // Null until a successful onSpeechInit, and again after a failed init, a disconnect or
        // destroy.
        return isInit ? mSpeechService : null;
    }

    /**
     * Destroys any created service, whether or not it finished initializing.
     */
    public synchronized void destroy() {
        if (mSpeechService != null) {
            mSpeechService.destroy();
        }
        isInit = false;
    }

    public boolean isInit() {
        return isInit;
    }

}
