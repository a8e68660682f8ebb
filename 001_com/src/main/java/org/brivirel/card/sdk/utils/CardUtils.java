/*
 * Loads the card platform's code into the host process and computes card heights from a layout
 * description. getHybridContext builds a package context for the platform, but only when the
 * platform is a system app. It patches that context's loaded-APK record through reflection and
 * caches a wrapper. getClassLoader(Context) derives the shared class loader from this context, and
 * clearClassLoader drops both caches so the next call rebuilds them. Both caches use
 * double-checked locking on sLock over volatile fields. getCardHeight converts the ratio from
 * getCardRatio into pixels of screen width; the ratio is chosen per data item by matching the
 * item's non-empty keys against "variable_height" rules.
 */
package org.brivirel.card.sdk.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.vivo.vhome.utils.SystemAppUtils;

import org.brivirel.card.sdk.StatusControl;
import org.json.JSONArray;
import org.json.JSONObject;

public class CardUtils {
    /**
     * JSON names in the height description: "height" is the fallback percentage, and
     * "variable_height" is an array of rules, each with "keys" and "card_height".
     */
    private static final String KEYS = "keys";
    private static final String HEIGHT = "height";
    private static final String VARIABLE_HEIGHT = "variable_height";
    private static final String CARD_HEIGHT = "card_height";
    /**
     * Volatile so that the unlocked first check in double-checked locking sees a fully published
     * value. Writes happen only under sLock.
     */
    private static volatile Context hybridContext;
    private static volatile ClassLoader sClassLoader;

    private static final Object sLock = new Object();
    private static String TAG = "CardUtils";

    /**
     * Returns the cache only. It is null until getClassLoader(Context) has succeeded, and again
     * after clearClassLoader.
     */
    public static ClassLoader getClassLoader() {
        return sClassLoader;
    }

    public static ClassLoader getClassLoader(Context context) {
        if (sClassLoader == null) {
            synchronized (sLock) {
                if (sClassLoader == null) {
                    LogUtils.d(TAG, "sClassLoader is null, start create");
                    // If the hybrid context cannot be built, the loader stays null and the next
                    // call tries again.
                    Context hybridContext = getHybridContext(context);
                    if (hybridContext != null) {
                        sClassLoader = hybridContext.getClassLoader();
                        LogUtils.d(TAG, "getClassLoader sClassLoader= " + sClassLoader);
                        if (sClassLoader != null) {
                            LogUtils.d(TAG,
                                    "getClassLoader sClassLoader hashCode= " + sClassLoader
                                            .hashCode());
                        }
                    } else {
                        LogUtils.d(TAG, "getClassLoader failed： hybridContext is null");
                    }
                }
            }
        }
        return sClassLoader;
    }

    /**
     * Builds and caches a context for the platform package. Returns null when context is null, the
     * platform is not a system app or createPackageContext throws; a later call then retries.
     */
    public static Context getHybridContext(Context context) {
        if (hybridContext == null) {
            synchronized (sLock) {
                if (hybridContext == null) {
                    LogUtils.d(TAG, "hybridContext is null, start create");
                    Context context1 = context;
                    if (context1 != null) {
                        try {
                            // On API 24 and 25 the context is created without
                            // CONTEXT_INCLUDE_CODE, and the LoadedApk fields are set by reflection
                            // below instead.
                            final boolean isApi24OrApi25 =
                                    Build.VERSION.SDK_INT == Build.VERSION_CODES.N
                                            || Build.VERSION.SDK_INT
                                            == Build.VERSION_CODES.N_MR1;
                            // The caller's application context is used for the system-app check
                            // and to create the package context.
                            context1 = context1.getApplicationContext();
                            // Code is loaded with security ignored, so only a platform installed
                            // with the system is trusted.
                            if (!SystemAppUtils.isSystemApp(context1, getPlatformName())) {
                                throw new SecurityException("platform is not a system app");
                            }
                            int contextFlags;
                            if (isApi24OrApi25) {
                                contextFlags = Context.CONTEXT_IGNORE_SECURITY;
                            } else {
                                contextFlags = Context.CONTEXT_INCLUDE_CODE
                                        | Context.CONTEXT_IGNORE_SECURITY;
                            }
                            context1 =
                                    context1.createPackageContext(getPlatformName(),
                                            contextFlags);
                            // Failures in this reflection block are only logged. The context is
                            // still wrapped and cached, so a failed patch is not retried until
                            // clearClassLoader.
                            try {
                                LogUtils.d(TAG, "getHybridContext register");
                                Field field = CardUtils.class.getClassLoader().
                                        loadClass("android.app.ContextImpl")
                                        .getDeclaredField("mPackageInfo");
                                field.setAccessible(true);
                                // ContextImpl.mPackageInfo holds the LoadedApk of the newly
                                // created package context. That object is the one patched below.
                                Object mPackageInfo = field.get(context1);
                                final Class<?> loadedApkClass =
                                        CardUtils.class.getClassLoader()
                                                .loadClass("android.app.LoadedApk");
                                if (isApi24OrApi25) {
                                    LogUtils.d(TAG,
                                            "change LoadedApk mIncludeCode/mClassLoader value");
                                    // API 24/25 path: mIncludeCode is forced to true and the
                                    // cached mClassLoader is cleared.
                                    field = loadedApkClass.getDeclaredField("mIncludeCode");
                                    field.setAccessible(true);
                                    field.setBoolean(mPackageInfo, true);
                                    field = loadedApkClass.getDeclaredField("mClassLoader");
                                    field.setAccessible(true);
                                    field.set(mPackageInfo, null);
                                } else {
                                    LogUtils.d(TAG, "change LoadedApk mRegisterPackage value");
                                    // Path for other API levels: mRegisterPackage is set to false.
                                    field = loadedApkClass.getDeclaredField("mRegisterPackage");
                                    field.setAccessible(true);
                                    field.setBoolean(mPackageInfo, false);
                                }
                                LogUtils.d(TAG, "getHybridContext register success");
                            } catch (ClassNotFoundException e) {
                                LogUtils.e(TAG, "getHybridContext ClassNotFoundException", e);
                            } catch (NoSuchFieldException e) {
                                LogUtils.e(TAG, "getHybridContext NoSuchFieldException", e);
                            } catch (IllegalAccessException e) {
                                LogUtils.e(TAG, "getHybridContext IllegalAccessException", e);
                            } catch (Exception e) {
                                LogUtils.e(TAG, "getHybridContext Exception", e);
                            }
                            // The override returns the wrapper itself, so code that asks this
                            // context for its application context keeps getting the platform
                            // context.
                            hybridContext =
                                    new ContextWrapper(context1) {
                                        @Override
                                        public Context getApplicationContext() {
                                            return this;
                                        }
                                    };
                        } catch (Exception e) {
                            // Catches the SecurityException from the system-app check and failures
                            // from createPackageContext. The cache then stays null and a later
                            // call retries.
                            LogUtils.e(TAG, "getHybridContext err: ", e);
                        }
                    } else {
                        LogUtils.d(TAG, "context is null, create failed");
                    }
                }
            }
        }
        return hybridContext;
    }

    public static void clearClassLoader() {
        // Both caches are cleared together under the lock, so the next getClassLoader(Context)
        // builds its loader from a fresh hybrid context.
        synchronized (sLock) {
            sClassLoader = null;
            hybridContext = null;
        }
    }

    public static String getPlatformName() {
        return CardConfig.getPlatform();
    }

    /**
     * Synchronized on CardUtils.class. The result is whatever setCloudControlFlag just stored in
     * StatusControl.isSupportCard.
     */
    public static synchronized boolean isEngineAvailable(String appId, int appVersion,
                                                         Context context) {

        LogUtils.i(TAG, "hybrid card sdk version is: 2.1.3");
        StatusControl.setCloudControlFlag(appId, appVersion, context);
        return StatusControl.isSupportCard;
    }

    /**
     * Multiplies the ratio by screen width and truncates. For example, ratio 0.5 on 1080 pixels
     * gives 540. A null context or a ratio of zero or less gives 0.
     */
    public static int getCardHeight(Context context, String variableHeight, String cardData) {
        int height = 0;
        if (context != null) {
            float ratio = getCardRatio(variableHeight, cardData);
            if (ratio > 0f) {
                int maxWidth = context.getResources().getDisplayMetrics().widthPixels;
                height = (int) (ratio * maxWidth);
            }
        } else {
            LogUtils.d(TAG, "getCardHeight(int) err: context is null!");
        }
        return height;
    }

    /**
     * Returns a fraction of width. Example: with
     * {"height":"50%","variable_height":[{"keys":["img"],"card_height":"80%"}]} and cardData
     * {"img":"a.png","t":""}, the key list is ["img"], the rule matches and the result is 0.8. An
     * array of two such items gives 1.6.
     */
    public static float getCardRatio(String variableHeight, String cardData) {
        float ratio = 0f;
        if (TextUtils.isEmpty(variableHeight)) {
            LogUtils.d(TAG, "getCardHeight(float) : params is null!");
            return ratio;
        }
        try {
            JSONObject jsonObject = new JSONObject(variableHeight);
            String defHeight = jsonObject.optString(HEIGHT);
            // With no card data, only the fallback "height" is used.
            if (TextUtils.isEmpty(cardData)) {
                LogUtils.d(TAG, "getCardHeight(float) : cardData is null!");
                ratio = parseFloat(defHeight);
                return ratio;
            }

            JSONArray heightArray = jsonObject.optJSONArray(VARIABLE_HEIGHT);
            // The shape is decided by the first and last characters only. Leading or trailing
            // whitespace fails both tests and falls to the default.
            if (cardData.startsWith("[") && cardData.endsWith("]")) {
                JSONArray datas = new JSONArray(cardData);
                int length = datas.length();
                for (int i = 0; i < length; i++) {
                    JSONObject data = datas.optJSONObject(i);
                    // Ratios of array items are summed. A non-object item reaches getItemHeight as
                    // null and adds the default.
                    ratio += getItemHeight(data, heightArray, defHeight);
                }
            } else if (cardData.startsWith("{") && cardData.endsWith("}")) {
                ratio = getItemHeight(new JSONObject(cardData), heightArray, defHeight);
            } else {
                ratio = parseFloat(defHeight);
                LogUtils.d(TAG, "getCardHeight(float) : cardData is not json!");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getCardHeight(float) err: ", e);
            // Any parse failure, including a NumberFormatException thrown by parseFloat, resets
            // the ratio to 0.
            ratio = 0f;
        }
        return ratio;
    }

    /**
     * Returns the card_height of the first rule, in array order, whose keys all appear in the
     * item. With no match, a null item or a missing rule array, it falls back to defaultHeight.
     */
    private static float getItemHeight(JSONObject data, JSONArray heightArray,
                                       String defaultHeight) {
        if (data != null && heightArray != null) {
            List<String> dataKeyList = getKeyList(data);
            int length = heightArray.length();
            if (length > 0 && dataKeyList.size() > 0) {
                for (int i = 0; i < length; i++) {
                    JSONObject heightObj = heightArray.optJSONObject(i);
                    if (heightObj != null) {
                        JSONArray keys = heightObj.optJSONArray(KEYS);
                        if (isMatched(keys, dataKeyList)) {
                            return parseFloat(heightObj.optString(CARD_HEIGHT));
                        }
                    }
                }
            } else {
                LogUtils.d(TAG, "getItemHeight : heightArray or dataKeyList is empty");
            }
        } else {
            LogUtils.d(TAG, "getItemHeight : heightArray is null");
        }
        return parseFloat(defaultHeight);
    }

    /**
     * Every key must be non-empty and present in the list. An empty or missing keys array never
     * matches. For example, keys ["img","title"] against list ["img"] stops at index 1 and gives
     * false.
     */
    private static boolean isMatched(JSONArray keys, List<String> dataKeyList) {
        boolean isMatched = false;
        int keyLength = keys != null ? keys.length() : 0;
        if (keyLength > 0) {
            int index = 0;
            while (index < keyLength) {
                String key = keys.optString(index);

                if (TextUtils.isEmpty(key) || !(dataKeyList != null
                        && dataKeyList.contains(key))) {
                    break;
                }
                index++;
            }
            if (index == keyLength) {
                isMatched = true;
            }
        } else {
            LogUtils.d(TAG, "getItemHeight : keys is empty!");
        }
        return isMatched;
    }

    /**
     * A key counts only if its value, with spaces removed, is not empty, "null", "{}" or "[]". For
     * example, {"a":" ","b":"[ ]","c":"x"} gives ["c"].
     */
    private static List<String> getKeyList(JSONObject data) {
        List<String> dataKeyList = new ArrayList<>();
        if (data == null) {
            LogUtils.d(TAG, "getKeyList : object is null!");
            return dataKeyList;
        }
        Iterator<String> keyI = data.keys();
        while (keyI.hasNext()) {
            String key = keyI.next();
            String value = data.optString(key).replaceAll(" ", "");
            if (!TextUtils.isEmpty(value) && !"null".equals(value)  && !"{}".equals(value) &&
                    !"[]".equals(value)) {
                dataKeyList.add(key);
            }
        }

        return dataKeyList;
    }

    /**
     * Strips "%" and divides by 100, so "80%" and "80" both give 0.8. Empty or null gives 0, and
     * non-numeric text throws NumberFormatException to the caller.
     */
    private static float parseFloat(String s) {
        float f = 0f;
        if (!TextUtils.isEmpty(s)) {
            f = Float.valueOf(s.replace("%", ""));
            f = f / 100;
        }
        return f;
    }

    /**
     * Captures the arguments so the same check as setCloudControlFlag can run on another thread,
     * for example an executor.
     */
    public static class CheckFlagRunnable implements Runnable {
        int mAppVersion;
        String mAppId;
        Context mContext;

        public CheckFlagRunnable(String appId, int appVersion, Context context) {
            mAppId = appId;
            mAppVersion = appVersion;
            mContext = context;
        }

        @Override
        public void run() {
            StatusControl.setCloudControlFlag(mAppId, mAppVersion, mContext);
        }
    }
}
