/*
 * Holds process-wide static configuration for text-to-speech sessions and assembles the parameter
 * set a session starts with. setContext and setDeviceInfo must run before buildParams, which
 * starts from a copy of the stored session template or an empty set, strips a few keys, then adds
 * app id, server address, proxy, network, device and app identity fields. resolveAppId later
 * settles which app id and key a given parameter set carries. The instance methods shape engine
 * strings: a proxy-based parameter string and a text-type to grammar mapping.
 */
package com.iflytek.speechsdk.pro;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.business.speech.UtilityConfig;

/**
 * @ClassName: TtsConfig2.java
 */
public class TtsConfig2 {

    protected static Context appContext = null;

    protected static DeviceInfo3 deviceInfo;

    /**
     * Fallback app id used by buildParams and by resolveAppId when no id or no key is supplied;
     * replaced through setDefaultAppId.
     */
    protected static String defaultAppId = "YOUR_APP_ID";

    protected static CallerInfo speechCallback = null;

    /**
     * Template for buildParams; setSessionParams stores the caller's reference and buildParams
     * works on its copy().
     */
    private static SpeechParams sessionParams = null;

    public static String getServerUrl() {
        // Read on every call, so a change to StringHolder.sharedValue affects the next
        // buildParams.
        String url = StringHolder.sharedValue;
        return url;
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    public static void setDeviceInfo(DeviceInfo3 info) {
        deviceInfo = info;
    }

    public static DeviceInfo3 getDeviceInfo() {
        return deviceInfo;
    }

    public static SpeechParams buildParams() {
        SpeechParams params = null;
        if (sessionParams == null) {
            params = new SpeechParams();
        } else {
            params = sessionParams.copy();
        }
		clearParams(params);

        String url = getServerUrl();
        // Throws NullPointerException if setDeviceInfo has not been called.
        String wap = deviceInfo.getWapProxy().toString();
        params.putWithFlag("appid", defaultAppId, false);
        params.putWithFlag("server_url", url, false);
        params.putWithFlag("wap_proxy", wap, false);
		params.putWithFlag("delay_init", "1", false);
		params.putWithFlag("auth", "0", false);
		params.putWithFlag("net_detect", "0", false);

        String networkType = Environment2.getNetworkTypeName(appContext);
        params.putWithFlag("net_subtype", networkType, false);
        String uniqueId = DeviceIdProvider.getUniqueId(appContext);
        params.putWithFlag("unique_id", uniqueId, false);

        // A non-empty session id is sent as auth_id; addDeviceParams runs the opposite check for
        // hardware identifiers.
        Environment2 info = Environment2.getInstance(appContext);
        String sessionId = info.getSessionId();
        if (!TextUtils.isEmpty(sessionId)) {
            params.putWithFlag("auth_id", sessionId, false);
        }

        addDeviceParams(params);
        addAppParams(params);

        String channelid = UtilityConfig.CHANNEL_ID;
        params.putWithFlag("channelid", channelid, false);
        return params;
    }

    public static SpeechParams getSessionParams() {
        return sessionParams;
    }

    protected static void clearParams(SpeechParams params) {
		// Removes keys that must not carry over from the template, including a null and an empty
		// key.
		params.removeAndGet(null);
        params.removeAndGet("");
        params.removeAndGet("engine_type");
        params.removeAndGet("search_text");
        params.removeAndGet("params");
    }

    /**
     * The result depends only on the device WAP proxy: a proxy rendered as p gives wap_proxy=p,
     * with a trailing comma, after which TtsMscEngine appends its own pairs.
     */
    public String buildParamString(String text, int encoding, SpeechParams params) {
		StringBuilder uri = new StringBuilder();
		uri.append("wap_proxy=");
		uri.append(deviceInfo.getWapProxy().toString());
		uri.append(",");
        return uri.toString();
    }

    /**
     * keyword, other and sms become a single NUL character, url becomes a file URI ending in NUL,
     * and any other value, including null, is returned unchanged, so contact stays contact.
     */
    public String mapEngineType(String type) {
        if (TextType.keyword.toString().equals(type)) {
            type = "\0";
        } else {
            if (TextType.other.toString().equals(type) || TextType.sms.toString().equals(type)) {
                type = identity("\0");
            } else if (TextType.url.toString().equals(type)) {
                type = "file:///c:/url.abnf\0";
            }
        }
        return type;
    }

    public static void addDeviceParams(SpeechParams params) {
        Environment2 controller = Environment2.getInstance(appContext);
        String sessionId = controller.getSessionId();
        // imei, imsi and mac are added only when Environment2 has no session id.
        if (TextUtils.isEmpty(sessionId)) {
            String imei = deviceInfo.getImei();
            params.putWithFlag("imei", imei, false);
            String imsi = deviceInfo.getImsi();
            params.putWithFlag("imsi", imsi, false);
            String mac = deviceInfo.getMac();
            params.putWithFlag("mac", mac, false);
        }
    }

    public static void addAppParams(SpeechParams params) {
        Environment2 controller = Environment2.getInstance(appContext);

        String appLabel = controller.getAppLabel();
        params.putWithFlag("app.name", appLabel, false);
        String dataDir = controller.getDataDir();
        params.putWithFlag("app.path", dataDir, false);
        String packageName = controller.getPackageName();
        params.putWithFlag("app.pkg", packageName, false);

        String versionName = controller.getVersionName();
        params.putWithFlag("app.ver.name", versionName, false);
        int versionCode = controller.getVersionCode();
        params.putWithFlag("app.ver.code", "" + versionCode, false);

        params.putWithFlag("os.system", "Android", false);

        String screenResolution = deviceInfo.getResolution();
        params.putWithFlag("os.resolution", screenResolution, false);
        float density = deviceInfo.getDensity();
        params.putWithFlag("os.density", "" + density, false);

        String androidId = deviceInfo.getAndroidId();
        params.putWithFlag("os.android_id", androidId, false);

        // getOsInfo returns an Object; concatenating with an empty string turns a null into the
        // text null rather than omitting the key.
        Object version = controller.getOsInfo("os.version");
        params.putWithFlag("os.version", "" + version, false);
        Object release = controller.getOsInfo("os.release");
        params.putWithFlag("os.release", "" + release, false);
        Object incremental = controller.getOsInfo("os.incremental");
        params.putWithFlag("os.incremental", "" + incremental, false);
        Object manufact = controller.getOsInfo("os.manufact");
        params.putWithFlag("os.manufact", "" + manufact, false);
        Object model = controller.getOsInfo("os.model");
        params.putWithFlag("os.model", "" + model, false);
        Object product = controller.getOsInfo("os.product");
        params.putWithFlag("os.product", "" + product, false);
        Object display = controller.getOsInfo("os.display");
        params.putWithFlag("os.display", "" + display, false);
    }

    public static void setDefaultAppId(String appId) {
        defaultAppId = appId;
    }

    public static void setSpeechCallback(CallerInfo callback) {
        speechCallback = callback;
    }

    public static CallerInfo getSpeechCallback() {
        return speechCallback;
    }

    /**
     * Stores the reference and always returns 0; passing null makes buildParams start from an
     * empty SpeechParams again.
     */
    public static int setSessionParams(SpeechParams sessionParams) {
        TtsConfig2.sessionParams = sessionParams;
        return 0;
    }

    /**
     * Chooses the id in order appid, caller.appid, defaultAppId. A missing key forces defaultAppId
     * even over a supplied appid and removes key; a present key keeps the chosen id and removes
     * caller.appid. Example: appid B, key K, caller.appid A gives appid B, key K and no
     * caller.appid; appid B, no key, caller.appid A gives the default appid, caller.appid A and no
     * key. Returns the id written back.
     */
    public static String resolveAppId(SpeechParams params) {
        String callerAppId = params.get("caller.appid");
        String appId = params.get("appid");
        String appKey = null;
        if (TextUtils.isEmpty(appId)) {
            appId = callerAppId;
        }
        if (TextUtils.isEmpty(appId)) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logWarn("MscConfig", "handleAppidParams | appid is empty, caller.appid is empty, set default");
            }
            appId = defaultAppId;
        }

        appKey = params.get("key");
        if (TextUtils.isEmpty(appKey)) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logWarn("MscConfig", "handleAppidParams | appKey is empty, set default");
            }
            appId = defaultAppId;
            appKey = null;
        } else {
            callerAppId = null;
        }

        if (TextUtils.isEmpty(callerAppId)) {
            params.removeAndGet("caller.appid");
        } else {
            params.put("caller.appid", callerAppId);
        }
        params.put("appid", appId);

        if (TextUtils.isEmpty(appKey)) {
            params.removeAndGet("key");
        } else {
            params.put("key", appKey);
        }

        return appId;
    }

	private String identity(String const0) {
		String result = const0;
		return result;
	}

    /**
     * Nine pairs of parameter names, each a prefixed long name followed by its short counterpart.
     */
    public static final String[][] keyMappings = new String[][]{
            {"web_action", "vaaction"},
            {"web_language", "language"},
            {"web_accent", "accent"},
            {"web_domain", "domain"},
            {"ext_longtitude", "valong"},
            {"ext_latitude", "valat"},
            {"ext_addressName", "vapos"},
            {"ext_city", "vacity"},
            {"ext_street", "vastreet"}};

	public static String emptyString() {
		String result = "";
		return result;
	}

	public static String nullString() {
		String result = null;
		return result;
	}
}
