/*
 * Lazily creates one shared wrapper around a data-collection object that is found by class name
 * through reflection. It forwards control-flag queries and data writes to that object. getInstance
 * uses double-checked locking on a volatile field, so the setup runs once even under concurrent
 * calls. If no collector could be created, the instance is still kept but getInstance returns
 * null. The forwarding methods also return quietly when the collector is missing or a reflective
 * call fails.
 */
package com.vivo.seckeysdk.utils;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class VivoAnalysisReflector {
    /**
     * Volatile so that the unlocked first check sees a fully built instance.
     */
    private static volatile VivoAnalysisReflector instance = null;
    private Object collector = null;

    /**
     * Returns null whenever the collector is unavailable. Because the instance is cached even
     * after a failed setup, later calls keep returning null without retrying.
     */
    public static VivoAnalysisReflector getInstance(Context context) {
        if (instance == null) {
            synchronized (VivoAnalysisReflector.class) {
                if (instance == null) {
                    VivoAnalysisReflector created = new VivoAnalysisReflector();
                    if (!created.initCollector(context)) {
                        SecurityLogger.logError("SecurityKey", " VivoAnalysis Reflect Failed");
                    }
                    instance = created;
                }
            }
        }
        if (instance.collector == null) {
            return null;
        }
        return instance;
    }

    /**
     * Tries a public static getInstance(Context) factory first, then a declared Context
     * constructor. Returns true as soon as either call completes.
     */
    private boolean initCollector(Context context) {
        try {
            this.collector = Class.forName("com.vivo.common.VivoCollectData").getMethod("getInstance", new Class[]{Context.class}).invoke(null, new Object[]{context});
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Fall back to the constructor when no getInstance factory is available
        try {
            this.collector = Class.forName("com.vivo.common.VivoCollectData").getDeclaredConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Any reflective failure, including a null or non-Boolean result, is reported as false.
     */
    public final boolean isControlEnabled(String key) {
        if (this.collector == null) {
            return false;
        }
        try {
            return ((Boolean) Class.forName("com.vivo.common.VivoCollectData").getMethod("getControlInfo", new Class[]{String.class}).invoke(this.collector, new Object[]{key})).booleanValue();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Forwards to the collector's seven-argument writeData, filling the fifth and sixth arguments
     * with 0L and 1. Failures are logged, not thrown.
     */
    public final void writeData(String module, String event, long start, long end, HashMap<String, String> data) {
        if (this.collector != null) {
            try {
                Class.forName("com.vivo.common.VivoCollectData").getMethod("writeData", new Class[]{String.class, String.class, Long.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE, HashMap.class}).invoke(this.collector, new Object[]{module, event, Long.valueOf(start), Long.valueOf(end), Long.valueOf(0L), Integer.valueOf(1), data});
            } catch (Exception e) {
                SecurityLogger.logError("SecurityKey", "writeData Exception:" + e.getMessage());
            }
        }
    }
}
