/*
 * Public entry point: callers fill a Builder with a context, listener and device identifiers, then
 * call Builder.init. init throws when no listener is set. Otherwise it validates each field in a
 * fixed order and reports the first problem through onInit without creating the manager. When
 * every check passes, it constructs SdkManager, whose constructor hands log receiver setup,
 * recorder creation and SdkInit.init to the thread pool, and stores it as the singleton.
 * getInstance succeeds only after that, and destroy forwards to SdkInit.
 */
package com.vivo.aisdk.asr;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.vivo.aisdk.asr.SdkConstants.InitResultCode;
import com.vivo.aisdk.asr.audio.Recorder;
import com.vivo.aisdk.asr.utils.BbklogReceiver;
import com.vivo.aisdk.net.utils.LocalThreadPool;
import com.vivo.aisdk.asr.utils.LogUtil;
import com.vivo.aisdk.asr.utils.SystemPropertiesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK管理类，使用单例模式保证每次使用SDK的入口都是同一个唯一的对象
 */

public class SdkManager {
    private static final String TAG = "SdkManager";

    private static SdkManager sInstance;

    // 私有化构造方法
    private SdkManager(Builder builder) {
        // 注册广播接受者
        // 初始化录音器
        // 执行初始化方法
        final Builder f_builder = builder;

        // The whole start-up runs on the pool, so Builder.init returns and the singleton is set
        // before SdkInit has run; success or failure arrives later through the listener.
        LocalThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // 注册日志广播接收者
                BbklogReceiver.getInstance().init(f_builder.context);
                // 创建录音器单例
                Recorder.getInstance();
                // logEnable is true only when the system property persist.sys.log.ctrl reads
                // exactly "yes"; any other value, including the supplied default, makes it false.
                SdkInit.getInstance().init(f_builder.context, f_builder.netEnable, f_builder.listener, f_builder.imei,
                        f_builder.model, f_builder.sysVer, f_builder.appVer,
                        f_builder.product, f_builder.emmcId, f_builder.param, f_builder.pkg,
                        "yes".equals(SystemPropertiesUtil.getSystemProperty("persist.sys.log.ctrl", "unknown")));
            }
        });
    }

    private static void setSingleton(SdkManager manager) {
        sInstance = manager;
    }

    /**
     * Throws until a Builder.init call has passed every check; a later call that fails validation
     * leaves an earlier instance in place.
     */
    public static SdkManager getInstance() {
        if (sInstance == null) {
            throw new IllegalArgumentException("You should init SdkManager first.");
        }
        return sInstance;
    }

    /**
     * 释放ASR资源
     */
    public void destroy() {
        // Delegates to SdkInit, which clears its init flag and destroys the speech service; this
        // manager stays set as the singleton.
        SdkInit.getInstance().destroy();
    }

    // 建造者模式
    public static final class Builder {
        private Context context; // 上下文
        private ISdkListener listener; // 初始化回调接口
        private String imei; // imei
        private String model; // model
        private String sysVer; // 系统版本
        private String appVer; // 应用版本
        private String product; // product
        private String emmcId; // emmcId
        /**
         * Passed on to SdkInit as given; it defaults to an empty map.
         */
        private Map<String, String> param;
        private boolean netEnable; // 是否允许做网络请求
        private String pkg;

        public Builder() {
            // 无参构造
            param = new HashMap<>();
            netEnable = false;
            pkg = "";
        }

        /**
         * ASR需要的context，建议使用全局的
         * @param context
         * @return
         */
        public Builder withContext(@NonNull Context context) {
            // Keeps the application context rather than the one passed in, because it ends up held
            // by long-lived singletons such as SdkInit.
            this.context = context.getApplicationContext();
            return this;
        }

        /**
         * 初始化完成的回调接口
         * @param listener
         * @return
         */
        public Builder withInitListener(@NonNull ISdkListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * ASR需要的imei
         * @param imei
         * @return
         */
        public Builder withImei(@NonNull String imei) {
            this.imei = imei;
            return this;
        }

        /**
         * ASR需要的model
         * @param model
         * @return
         */
        public Builder withModel(@NonNull String model) {
            this.model = model;
            return this;
        }

        /**
         * ASR需要的sysVer
         * @param sysVer
         * @return
         */
        public Builder withSysVer(@NonNull String sysVer) {
            this.sysVer = sysVer;
            return this;
        }

        /**
         * ASR需要的appVer
         * @param appVer
         * @return
         */
        public Builder withAppVer(@NonNull String appVer) {
            this.appVer = appVer;
            return this;
        }

        /**
         * ASR需要的product
         * @param product
         * @return
         */
        public Builder withProduct(@NonNull String product) {
            this.product = product;
            return this;
        }

        /**
         * ASR需要的emmcId
         * @param emmcId
         * @return
         */
        public Builder withEmmcId(@NonNull String emmcId) {
            this.emmcId = emmcId;
            return this;
        }

        /**
         * ASR需要的其它参数
         * @param param
         * @return
         */
        public Builder withParam(Map<String,String> param) {
            this.param = param;
            return this;
        }

        /**
         * 设置日志输出级别
         * @param value 日志级别
         * @return  当前构建器
         */
        public Builder withLogValue(int value) {
            // Sets the level on LogUtil at once and globally rather than storing it in the
            // builder, so it applies even if init later fails.
            LogUtil.setLogValue(value);
            return this;
        }

        public Builder withNetEnable(boolean netEnable) {
            // 是否需要网络请求
            this.netEnable = netEnable;
            return this;
        }

        /**
         * 初始化ASR SDK，只有在init返回成功后才可以使用SDK功能
         * @throws Exception 当未注册回调时抛出该异常
         */
        public void init() throws Exception {
            LogUtil.i(TAG, "init start version: " + SdkConstants.sVersion);
            // A missing listener is the only case that throws, because every other failure is
            // reported through the listener.
            if (listener == null) {
                throw new Exception("需要注册回调");
            } else {
                // 判断每个参数是否为null
                if (context == null) {
                    listener.onInit(InitResultCode.NO_CONTEXT, "需要context");
                    return;
                }
                // Besides empty values, the IMEI check, like the product check below, also rejects
                // the literal string "null".
                if (TextUtils.isEmpty(imei) || imei.equals("null")) {
                    listener.onInit(InitResultCode.NO_IMEI, "需要IMEI");
                    return;
                }

                if (TextUtils.isEmpty(model)) {
                    listener.onInit(InitResultCode.NO_MODEL, "需要手机外部型号");
                    return;
                }

                if (TextUtils.isEmpty(sysVer)) {
                    listener.onInit(InitResultCode.NO_SYSVER, "需要手机系统版本号");
                    return;
                }

                if (TextUtils.isEmpty(appVer)) {
                    listener.onInit(InitResultCode.NO_APPVER, "需要应用版本号");
                    return;
                }

                if (TextUtils.isEmpty(product) || product.equals("null")) {
                    listener.onInit(InitResultCode.NO_PRODUCT, "需要内部机型名");
                    return;
                }

                // The eMMC id must have at least 10 characters; a 9-character id, for example, is
                // reported as NO_EMMC_ID.
                if (TextUtils.isEmpty(emmcId) || emmcId.length() < 10) {
                    listener.onInit(InitResultCode.NO_EMMC_ID, "需要EmmcId");
                    return;
                }

                // 获取包名,验证包名的合法性
                pkg = context.getPackageName();
                if (!checkPackage(pkg)) {
                    listener.onInit(InitResultCode.PKG_INVALID, "包名不合法");
                    return;
                }

                // 设置单例对象
                setSingleton(new SdkManager(this));
            }
        }

        /**
         * 检验包名的合法性
         *
         * @param pkg
         * @return
         */
        private boolean checkPackage(String pkg) {
            LogUtil.d(TAG, "pkg: " + pkg);
            // Accepts exactly the four package names listed; any other name makes init report
            // PKG_INVALID.
            switch (pkg) {
                case "com.vivo.agent":
                case "com.vivo.voicewakeup":
                case "com.vivo.aisdk.demo":
                case "com.vivo.vhome":
                    return true;
                default:
                    return false;

            }
        }
    }
}
