/*
 * Validates device identity, builds a process-wide NETManager and sends text messages through
 * VRCTClient. Builder gathers values with fluent setters, and init checks them in a fixed order,
 * reporting the first failure through listener.onInit; only on success does it publish the
 * singleton and report OK. The constructor copies the builder's fields, prepares SharedPrefsUtil
 * at once and hands the rest of setup to a LocalThreadPool task. getInstance throws until init has
 * succeeded. The ASR type and wifi-only flag live in SharedPrefsUtil, and their static getters
 * return defaults before init.
 */
package com.vivo.aisdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.aisdk.net.collect.PcmCodecUtil;
import com.vivo.aisdk.net.http.HttpUtils;
import com.vivo.aisdk.net.utils.BbklogReceiver;
import com.vivo.aisdk.net.utils.ConnectUtil;
import com.vivo.aisdk.net.utils.LocalThreadPool;
import com.vivo.aisdk.net.utils.LogUtil;
import com.vivo.aisdk.net.utils.SharedPrefsUtil;
import com.vivo.aisdk.net.vrct.VRCTClient;
import com.vivo.aisdk.net.vrct.message.FixedHeader;
import com.vivo.aisdk.net.vrct.message.text.TextPayload;
import com.vivo.aisdk.net.vrct.netty.VRCTMessageFactory;

import java.util.HashMap;
import java.util.Map;

public class NETManager {

    private static final String TAG = "NETManager";

    private Context context;

    private INETListener listener;

    private String imei = "";

    private String model = "";

    private String sysVer = "";

    private String appVer = "";

    private String product = "";

    private String emmcId = "";

    private Map<String, String> param = new HashMap<String, String>();

    private String pkg = "";

    /**
     * Set only by setSingleton, which Builder.init calls after every check passes; getInstance,
     * getAsrType and isOnlyWifi test it for null.
     */
    private static NETManager sInstance;


    private NETManager(NETManager.Builder builder) {
        this.context = builder.context;
        this.pkg = builder.pkg;
        this.listener = builder.listener;
        this.imei = builder.imei;
        this.model = builder.model;
        this.sysVer = builder.sysVer;
        this.appVer = builder.appVer;
        this.product = builder.product;
        this.emmcId = builder.emmcId;
        this.param = builder.param;

        // Runs on the calling thread before the background task, so the preference store is ready
        // for the ASR type and wifi-only getters and setters as soon as the singleton is
        // published.
        SharedPrefsUtil.getInstance().init(context);
        // The remaining setup runs on a pool thread, and Builder.init calls onInit(OK) without
        // waiting for this task to finish.
        LocalThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Registers NETProcess as the client's directive and NLU callback, so server
                // responses reach the listener from this point on.
                NETProcess.getInstance().init(builder.listener);
                PcmCodecUtil.loadFilter(context);
                ConnectUtil.getInstance();
                BbklogReceiver.getInstance().init(context);
                // maxTimeout is 0 unless withMaxTimeout was called, because the builder field is
                // an int with no initializer.
                VRCTClient.getInstance().setMaxTimeout(builder.maxTimeout);
                HttpUtils.getInstance().init(context);
            }
        });
    }


    /**
     * Throws IllegalArgumentException instead of creating an instance until Builder.init has
     * completed successfully.
     */
    public static NETManager getInstance() {
        if (sInstance == null) {
            throw new IllegalArgumentException("You should init NETManager first.");
        }
        return sInstance;
    }

    public Context getContext() {
        return context;
    }

    private static void setSingleton(NETManager instance) {
        sInstance = instance;
    }

    /**
     * Returns with only a log entry when param or its slot is null, and sends nothing when
     * HttpUtils reports no network, so the caller gets no error either way.
     */
    public void sendMessage(NETParam param) {
        LogUtil.i(TAG, "sendMessage: " + param);
        if (param == null || param.getSlot() == null) {
            LogUtil.e(TAG, "param is null");
            return;
        }
        // 有网情况去：网络服务
        if (HttpUtils.getInstance().isNetWorkAvailable()) {
            VRCTClient.getInstance().send(
                    VRCTMessageFactory.newMessage(FixedHeader.getTextFixedHeader(), null, new TextPayload(param.getSlot()), 1)
            );
        }
    }

    public INETListener getASRListener() {
        return listener;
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

    public String getEmmcId() {
        return emmcId;
    }

    public String getPkg() {
        return pkg;
    }

    public Map<String, String> getParam() {
        return param;
    }

    /**
     * Keeps the caller's own map object and writes type=4 into it, so the caller sees that entry
     * too; a null map is ignored. Unlike sendMessage, this sends without checking network
     * availability.
     */
    public void setParam(Map<String, String> param) {
        if (param == null) {
            LogUtil.e(TAG, "param is null!");
            return;
        }
        this.param = param;
        this.param.put("type", "4");
        LogUtil.i(TAG, "setParam: " + param.size());
        // The full map is logged only when private logging is on; otherwise just its size appears.
        if (LogUtil.isPrivateLog()) {
            LogUtil.i(TAG, "setParam: " + this.param);
        }
        VRCTClient.getInstance().send(
                VRCTMessageFactory.newMessage(FixedHeader.getTextFixedHeader(), null, new TextPayload(this.param), 1)
        );
    }

    /**
     * Only disconnects the client; sInstance and the callbacks registered by NETProcess stay as
     * they are.
     */
    public void destroy() {
        // 断开长连接
        VRCTClient.getInstance().disConnect();
    }

    /**
     * Static so it can be called before init: it returns "0" while no instance exists, and the
     * stored preference afterwards.
     */
    public static String getAsrType() {
        String type = "0"; // 默认0，即讯飞SDK
        if (sInstance != null) {
            return SharedPrefsUtil.getInstance().getAsrType();
        }
        return type;
    }

    public void setAsrType(String asrType) {
        SharedPrefsUtil.getInstance().setAsrType(asrType);
    }

    /**
     * Defaults to true before init, then reads the stored preference.
     */
    public static boolean isOnlyWifi() {
        boolean isOnlyWifi = true;
        if (sInstance != null) { // 防止在getInstance前调用
            return SharedPrefsUtil.getInstance().getOnlyWifi();
        }
        return isOnlyWifi;
    }

    public void setOnlyWifi(boolean onlyWifi) {
        SharedPrefsUtil.getInstance().setOnlyWifi(onlyWifi);
    }

    /**
     * Stores values without checking them; every check happens in init.
     */
    public static final class Builder {

        private Context context;

        private INETListener listener;

        private boolean netEnable = false;

        private String imei = "";

        private String model = "";

        private String sysVer = "";

        private String appVer = "";

        private String product = "";

        private String emmcId = "";

        private Map<String, String> param = new HashMap<>();

        private String pkg = "";

        private int maxTimeout;


        public Builder() {
        }

        /**
         * Keeps the application context rather than the one passed in; a null argument throws
         * NullPointerException here, before init's NO_CONTEXT check can run.
         */
        public Builder withContext(Context context) {
            this.context = context.getApplicationContext();
            return this;
        }


        public Builder withInitListener(INETListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withImei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder withModel(String model) {
            this.model = model;
            return this;
        }

        public Builder withSysVer(String sysVer) {
            this.sysVer = sysVer;
            return this;
        }

        public Builder withAppVer(String appVer) {
            this.appVer = appVer;
            return this;
        }

        public Builder withProduct(String product) {
            this.product = product;
            return this;
        }

        public Builder withEmmcId(String emmcId) {
            this.emmcId = emmcId;
            return this;
        }

        /**
         * Stored as given, and the built manager keeps this same map object.
         */
        public Builder withParam(Map<String, String> param) {
            this.param = param;
            return this;
        }

        /**
         * Applies the level to LogUtil at once instead of storing it, so it takes effect even if
         * init later fails.
         */
        public Builder withLogValue(int level) {
            LogUtil.setLogValue(level);
            return this;
        }

        public Builder withMaxTimeout(int maxTimeout) {
            this.maxTimeout = maxTimeout;
            return this;
        }

        public Builder withNetEnable(boolean enable) {
            this.netEnable = enable;
            return this;
        }

        /**
         * Stops at the first failed check and reports it once through listener.onInit; only a
         * missing listener throws, since there is then nothing to report to. For example, emmcId
         * "12345" passes the earlier empty check but fails with NO_EMMC_ID because it has 5
         * characters, fewer than 10.
         */
        public void init() throws Exception {

            LogUtil.i(TAG, "init start version: " + NETConstants.sVersion);

            if (listener == null) {
                throw new Exception("需要注册回调");
            }
            if (context == null) {
                listener.onInit(NETConstants.InitResultCode.NO_CONTEXT, "需要context");
                return;
            }
            // The literal text "null" is rejected along with null and empty; product gets the same
            // treatment below.
            if (TextUtils.isEmpty(imei) || imei.equals("null")) {
                listener.onInit(NETConstants.InitResultCode.NO_IMEI, "需要IMEI");
                return;
            }
            if (TextUtils.isEmpty(model)) {
                listener.onInit(NETConstants.InitResultCode.NO_MODEL, "需要手机外部型号");
                return;
            }
            if (TextUtils.isEmpty(sysVer)) {
                listener.onInit(NETConstants.InitResultCode.NO_SYSVER, "需要手机系统版本号");
                return;
            }
            if (TextUtils.isEmpty(appVer)) {
                listener.onInit(NETConstants.InitResultCode.NO_APPVER, "需要应用版本号");
                return;
            }
            if (TextUtils.isEmpty(product) || product.equals("null")) {
                listener.onInit(NETConstants.InitResultCode.NO_PRODUCT, "需要内部机型名");
                return;
            }
            if (TextUtils.isEmpty(emmcId) || emmcId.length() < 10) {
                listener.onInit(NETConstants.InitResultCode.NO_EMMC_ID, "需要EmmcId");
                return;
            }

            // pkg always comes from the context's package name, replacing the builder's default.
            this.pkg = context.getPackageName();
            if (!checkPackage(pkg)) {
                listener.onInit(NETConstants.InitResultCode.PKG_INVALID, "包名不合法");
                return;
            }
            // A second successful init builds a new manager, replaces the earlier singleton and
            // runs the background setup again.
            setSingleton(new NETManager(this));


            listener.onInit(NETConstants.InitResultCode.OK, "");
        }


        /**
         * Accepts only the exact package names listed; any other name, including one that differs
         * only in case, fails.
         */
        private boolean checkPackage(String pkg) {
            LogUtil.d(TAG, "pkg: " + pkg);
            switch (pkg) {
                case "com.vivo.voicewakeup":
                case "com.example.aartest":
                case "com.vivo.aisdk.demo":
                case "com.vivo.vhome":
                case "com.vivo.agent":
                    return true;
            }
            return false;
        }
    }
}
