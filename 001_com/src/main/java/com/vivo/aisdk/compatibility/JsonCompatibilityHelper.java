/*
 * Decodes an IPC JSON envelope string by reflection. It reads the version and type, picks a
 * decoder class named from the version, and invokes that class's method named after the type on
 * the data object. When no class exists for the given version, it tries each lower version down to
 * 1. Found classes and methods are cached in two maps, each guarded by synchronizing on the map
 * itself.
 */
package com.vivo.aisdk.compatibility;

import android.text.TextUtils;

import com.vivo.aisdk.support.AiLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonCompatibilityHelper {

    /**
     * Caches loaded decoder classes keyed by full class name. Only successful lookups are stored,
     * so a missing class is retried through Class.forName on every call.
     */
    private final Map<String, Class<?>> mClasses;
    /**
     * Caches decoder methods keyed by the type string alone, whichever class they were first
     * looked up on.
     */
    private final Map<String, Method> mMethods;

    public JsonCompatibilityHelper() {
        this.mClasses = new HashMap<>();
        this.mMethods = new HashMap<>();
    }

    public Object doDecode(String ipcJsonInfo) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException {
        if (TextUtils.isEmpty(ipcJsonInfo)) {
            AiLogger.warnWithTag("doDecode", "input json is empty");
            return null;
        } else {
            JSONObject json = new JSONObject(ipcJsonInfo);
            // A missing ver or malformed input throws JSONException to the caller; the builder
            // stores an int here, which org.json returns in its string form.
            String version = json.getString("ver");

            int minVersion;
            try {
                minVersion = Integer.parseInt(version);
            } catch (NumberFormatException e) {
                AiLogger.warnWithTag("doDecode", "json version error : " + version);
                return null;
            }

            Class<?> targetClass = null;
            String className = null;
            synchronized(this.mClasses) {
                // fall back to older decoder versions until one is found
                for(int i = minVersion; i > 0; --i) {
                    // For example, ver "3" tries JSonV3, then JSonV2, then JSonV1, and stops at
                    // the first that loads. A version of 0 or below skips the loop and leaves
                    // className null for the log below.
                    className = IPCJsonConstants.getTargetClass(String.valueOf(i));
                    targetClass = this.mClasses.get(className);
                    if (targetClass == null) {
                        try {
                            targetClass = Class.forName(className);
                            this.mClasses.put(className, targetClass);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    if (targetClass != null) {
                        AiLogger.infoWithTag("doDecode", "found class " + className);
                        break;
                    }
                }
            }

            if (targetClass == null) {
                AiLogger.warnWithTag("json_compat", "not found any class for " + className);
                return null;
            } else {
                String type = json.getString("type");
                Method method = null;
                synchronized(this.mMethods) {
                    method = this.mMethods.get(type);
                    if (method == null) {
                        // getMethod throws NoSuchMethodException instead of returning null when no
                        // public method of that name takes one JSONObject, and that exception
                        // reaches the caller.
                        method = targetClass.getMethod(type, JSONObject.class);
                        this.mMethods.put(type, method);
                    }
                }

                if (method == null) {
                    AiLogger.warnWithTag("json_compat", "not found any method for " + type);
                    return null;
                } else {
                    AiLogger.info("method = " + method.getName() + ", class = " + targetClass.getName());
                    // getJSONObject throws JSONException if data is missing or is not an object.
                    return method.invoke(targetClass.newInstance(), json.getJSONObject("data"));
                }
            }
        }
    }
}
