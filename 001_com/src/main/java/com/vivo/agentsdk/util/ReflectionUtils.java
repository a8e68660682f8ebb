/*
 * Reaches hidden platform and vendor framework members through reflection: resource ids in
 * internal R classes, system properties, notification and RemoteViews internals, Context
 * internals, device-shape and storage-id queries, a light-effect manager and multi-display ids.
 * The int-returning resource getters funnel into getField, and the system-property methods obtain
 * their targets through getObjectMethod. Classes, fields and methods are looked up by name on
 * every call; nothing is cached and the class holds no state besides TAG. Apart from
 * getObjectMethod and setFinalStatic, which throw, methods absorb the exceptions they catch and
 * return a fallback (0, -1, null, false, a display id or the caller's default) or, for setters,
 * only log or print the stack trace.
 */
package com.vivo.agentsdk.util;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.ViewConfiguration;
import android.widget.RemoteViews;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import vivo.a.AgentLog;

public class ReflectionUtils {
    /**
     * Tag for the AgentLog warnings in this class and for the Logit call in newRemoteViews.
     */
    private static final String TAG = "ReflectionUnit";

    /**
     * Like the other int-returning *ResId wrappers below, this only names the nested R class and
     * leaves the lookup and the 0-on-failure rule to getField.
     */
    public static int getInternalDrawableResId(String resName) {
        return getField("com.android.internal.R$drawable", resName);
    }

    public static int getInternalDimensResId(String resName) {
        return getField("com.android.internal.R$dimen", resName);
    }

    public static int getInternalIntegerResId(String resName) {
        return getField("com.android.internal.R$integer", resName);
    }

    public static int getInternalStyleableResId(String resName) {
        return getField("com.android.internal.R$styleable", resName);
    }

    /**
     * Styleable entries can be int[] attribute arrays, which getField's getInt cannot read, so
     * this copy of the lookup calls get and casts. The instance from newInstance only serves as
     * the receiver. A missing class, a missing field or a non-array value ends in the catch with a
     * logged warning and null.
     */
    public static int[] getInternalStyleableResIdArray(String resName) {
        int[] value = null;
        try {
            Class<?> aimClass = Class.forName("com.android.internal.R$styleable");
            Object aimObject = aimClass.newInstance();
            value = (int[]) aimClass.getField(resName).get(aimObject);
        } catch (Exception e) {
            AgentLog.warn(TAG, "getInternalStyleableResId", e);
        }
        return value;
    }

    public static int getInternalAnimResId(String resName) {
        return getField("com.android.internal.R$anim", resName);
    }

    public static int getInternalAttrResId(String resName) {
        return getField("com.android.internal.R$attr", resName);
    }

    public static int getInternalStyleResId(String resName) {
        return getField("com.android.internal.R$style", resName);
    }

    public static int getInternalIdResId(String resName) {
        return getField("com.android.internal.R$id", resName);
    }

    public static int getInternalLayoutResId(String resName) {
        return getField("com.android.internal.R$layout", resName);
    }

    /**
     * Same wrappers as above, pointed at the second internal R package instead of the platform's.
     */
    public static int getVivoInternalDrawableResId(String resName) {
        return getField("com.vivo.internal.R$drawable", resName);
    }

    public static int getVivoInternalDimensResId(String resName) {
        return getField("com.vivo.internal.R$dimen", resName);
    }

    public static int getVivoInternalStyleableResId(String resName) {
        return getField("com.vivo.internal.R$styleable", resName);
    }

    /**
     * Mirror of getInternalStyleableResIdArray for the second internal package, with the same null
     * result and the same warning label on failure.
     */
    public static int[] getVivoInternalStyleableResIdArray(String resName) {
        int[] value = null;
        try {
            Class<?> aimClass = Class.forName("com.vivo.internal.R$styleable");
            Object aimObject = aimClass.newInstance();
            value = (int[])aimClass.getField(resName).get(aimObject);
        } catch(Exception e) {
            AgentLog.warn(TAG, "getInternalStyleableResId", e);
        }
        return value;
    }

    public static int getVivoInternalAttrResId(String resName) {
        return getField("com.vivo.internal.R$attr", resName);
    }

    public static int getVivoInternalStyleResId(String resName) {
        return getField("com.vivo.internal.R$style", resName);
    }

    public static int getVivoInternalIdResId(String resName) {
        return getField("com.vivo.internal.R$id", resName);
    }

    public static int getVivoInternalLayoutResId(String resName) {
        return getField("com.vivo.internal.R$layout", resName);
    }

    /**
     * Loads className, creates an instance through its no-argument constructor and reads the
     * public field resName as an int. A static field ignores that receiver, but if the class
     * cannot be instantiated the field is never read. getInt accepts int and widens byte, short
     * and char, while a long or object field throws. Every exception is caught and logged with
     * both names, and 0 is returned. Android never uses 0 as a valid resource id, so callers can
     * test for it.
     */
    public static int getField(String className, String resName) {
        int id = 0;
        try {
            Class<?> aimClass = Class.forName(className);
            Object aimObject = aimClass.newInstance();
            id = aimClass.getField(resName).getInt(aimObject);
        } catch (Exception e) {
            AgentLog.warn(TAG, "getField Error : className = " + className + "; resName = " + resName, e);
        }
        return id;
    }

    /**
     * Unlike getField, this reads the public static field directly with a null receiver and
     * creates no instance, returning the value boxed (an int field comes back as an Integer). A
     * missing class or field, or an instance field, gives null after a logged warning.
     */
    public static Object getStaticProperty(String className, String resName) {
        Object obj = null;
        try {
            Class<?> aimClass = Class.forName(className);
            obj = aimClass.getField(resName).get(null);
        } catch (Exception e) {
            AgentLog.warn(TAG, "getField Error : className = " + className + "; resName = " + resName, e);
        }
        return obj;
    }

    /**
     * getDeclaredMethod only sees methods declared on that exact class, of any visibility, and not
     * inherited ones; setAccessible lets private or hidden ones be invoked. Lookup exceptions are
     * thrown to the caller, so the property helpers below wrap each call in their own catch.
     */
    public static Method getObjectMethod(Class<?> className, String methodName, Class<?>... parameterTypes) throws Exception {
        Method method = className.getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    public static String getSystemProperties(String key) {
        return getSystemProperties(key, "");
    }

    /**
     * The static get(String, String) is invoked with a null receiver and def is forwarded to it.
     * ret starts as def, so any lookup or invocation failure, including a missing SystemProperties
     * class, also yields def. Example: getSystemProperties("k", "x") with the class unavailable
     * logs a warning and returns "x".
     */
    public static String getSystemProperties(String key, String def) {
        String ret = def;
        try {
            Method method = getObjectMethod(
                    Class.forName("android.os.SystemProperties"),
                    "get",
                    String.class, String.class);
            ret = (String) method.invoke(null, key, def);
        } catch (Exception e) {
            AgentLog.warn(TAG, "getSystemProperties exception, e = " + e);
        }
        return ret;
    }

    /**
     * Looks up set(String, String) the same way and lets the cast result of invoke replace ret; if
     * any step throws, the warning is logged and value itself is returned.
     */
    public static String setSystemProperties(String key, String value) {
        String ret = value;
        try {
            Method method = getObjectMethod(
                    Class.forName("android.os.SystemProperties"),
                    "set",
                    String.class, String.class);
            ret = (String) method.invoke(null, key, value);
        } catch (Exception e) {
            AgentLog.warn(TAG, "getSystemProperties exception, e = " + e);
        }
        return ret;
    }

    /**
     * Reflection boxes the int result as an Integer and the cast unboxes it. def is also the
     * result when lookup or invocation fails, so getIntSystemProperties("k", 5) returns 5 when
     * SystemProperties is unavailable.
     */
    public static int getIntSystemProperties(String key, int def) {
        int ret = def;
        try {
            Method method = getObjectMethod(
                    Class.forName("android.os.SystemProperties"),
                    "getInt",
                    String.class, int.class);
            ret = (int) method.invoke(null, key, def);
        } catch (Exception e) {
            AgentLog.warn(TAG, "getIntSystemProperties exception, e = " + e);
        }
        return ret;
    }

    /**
     * Same pattern as getIntSystemProperties, applied to getBoolean(String, boolean) and falling
     * back to def on any caught failure.
     */
    public static boolean getBooleanSystemProperties(String key, boolean def) {
        boolean ret = def;
        try {
            Method method = getObjectMethod(
                    Class.forName("android.os.SystemProperties"),
                    "getBoolean",
                    String.class, boolean.class);
            ret = (boolean) method.invoke(null, key, def);
        } catch (Exception e) {
            AgentLog.warn(TAG, "getBooleanSystemProperties exception, e = " + e);
        }
        return ret;
    }

    /**
     * Below API level 27 the method returns at once without any call. getMethod finds only public
     * methods, including inherited ones, on the runtime class of the NotificationManager.
     * Exceptions thrown by the call itself arrive wrapped in InvocationTargetException, and every
     * caught failure only prints its stack trace, so the caller cannot tell whether access
     * changed.
     */
    public static void setNotificationListenerAccessGranted(Context context, ComponentName listener, boolean isSetTrue) {
        if (Build.VERSION.SDK_INT < 27) {
            return;
        }
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Method method = nm.getClass().getMethod("setNotificationListenerAccessGranted",ComponentName.class, boolean.class);
            method.invoke(nm, listener, isSetTrue);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads the private mActions list of the RemoteViews and asks each action for its name through
     * getActionName of RemoteViews$ReflectionAction. It returns the value field of the first
     * action whose name contains "setProgress", so an action recorded for setProgress with value
     * 42 yields 42. A null argument, an empty or missing list, no match, or any exception gives
     * -1; that includes an action of another class, which invoke rejects.
     */
    public static int getNotificationintProgress(RemoteViews remoteViews){
        if(remoteViews == null){
            return -1;
        }
        try{
            Field field = remoteViews.getClass().getDeclaredField("mActions");
            field.setAccessible(true);
            ArrayList actions = (ArrayList)field.get(remoteViews);
            Class<?> cls = Class.forName("android.widget.RemoteViews$ReflectionAction");
            Method method = cls.getDeclaredMethod("getActionName");
            Field methodNameFiled = cls.getDeclaredField("methodName");
            Field valueFiled = cls.getDeclaredField("value");
            methodNameFiled.setAccessible(true);
            valueFiled.setAccessible(true);
            if(actions != null && actions.size()>0){
                for(Object action : actions){
                    String actionName = (String) method.invoke(action);
                    if(actionName != null){
                        if(actionName.contains("setProgress")){
                            return (int)valueFiled.get(action);
                        }
                    }
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Overwrites ViewConfiguration's static final PRESSED_STATE_DURATION field itself, a value
     * shared by the whole process. Only IllegalAccessException and NoSuchFieldException are
     * caught. A runtime whose Field class has no accessFlags field lands in the second catch and
     * leaves the constant unchanged.
     */
    public static void changeViewPressedDuration(int duration) {
        try {
            Class<ViewConfiguration> vcClass = ViewConfiguration.class;
            Field intField = vcClass.getDeclaredField("PRESSED_STATE_DURATION");
            intField.setAccessible(true);

            // Clear the final flag so the static constant can be overwritten
            Field modifersField = Field.class.getDeclaredField("accessFlags");
            modifersField.setAccessible(true);
            // Example: a private static final field has modifiers 2 | 8 | 16 = 26, and masking
            // with ~16 leaves 10 (private static), so the setInt below is not refused for a final
            // field.
            modifersField.setInt(intField, intField.getModifiers() & ~Modifier.FINAL);
            intField.setInt(null, duration);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Generic form of the same final-clearing steps for any static field. set unboxes newValue
     * when the field is primitive, and every exception is thrown to the caller rather than caught.
     */
    static void setFinalStatic(Field field, Object newValue) throws Exception {
        field.setAccessible(true);
        Field modifiersField = Field.class.getDeclaredField("accessFlags");
        modifiersField.setAccessible(true);
        modifiersField.setInt(field, field.getModifiers() & ~Modifier.FINAL);
        field.set(null, newValue);
    }

    /**
     * Calls the RemoteViews(ApplicationInfo, int) constructor by reflection; setAccessible allows
     * this even when the constructor is not public. Each of the six caught exception types prints
     * a stack trace and leaves the result null, so callers must check for null.
     */
    public static RemoteViews newRemoteViews(ApplicationInfo applicationInfo, int layoutId){
        RemoteViews remoteViews = null;
        try {
            Logit.i(TAG, "newRemoteViews : " + applicationInfo + "; " + layoutId);
            Class<?> itemClass = Class.forName("android.widget.RemoteViews");
            Constructor<?> constructor = itemClass.getDeclaredConstructor(new Class<?>[]{ApplicationInfo.class, int.class});
            constructor.setAccessible(true);
            remoteViews = (RemoteViews) constructor.newInstance(applicationInfo, layoutId);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return remoteViews;
    }

    /**
     * getDeclaredMethod searches only the concrete class of context. When setResources is declared
     * on a superclass or is absent, the lookup throws NoSuchMethodException and the context is
     * left unchanged apart from a printed stack trace.
     */
    public static void setResources(Context context, Resources resources) {
        try {
            Class<?> mClass = context.getClass();
            Method method = mClass.getDeclaredMethod("setResources", Resources.class);
            method.setAccessible(true);
            method.invoke(context, resources);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rule for the mClassLoader field: it is written only when declared on the context's own
     * class; otherwise NoSuchFieldException leaves the loader as it was.
     */
    public static void setClassLoader(Context context, ClassLoader classLoader) {
        try {
            Class<?> mClass = context.getClass();
            Field field = mClass.getDeclaredField("mClassLoader");
            field.setAccessible(true);
            field.set(context, classLoader);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }


    /**
     * field names a static int constant of android.util.FtFeature. Its value is read with a null
     * receiver and passed to the static isFeatureSupport(int), whose boolean is returned. If the
     * class, constant or method is missing, or the call throws, false comes back, which callers
     * cannot tell apart from an unsupported feature.
     */
    public static boolean isFeatureSupport(String field) {
        try {
            Class<?> ftFeatureClass = Class.forName("android.util.FtFeature");
            Field fieldFieldReflect = ftFeatureClass.getDeclaredField(field);
            fieldFieldReflect.setAccessible(true);
            Method isFeatureSupportReflect = ftFeatureClass.getDeclaredMethod("isFeatureSupport",new Class<?>[]{int.class});
            isFeatureSupportReflect.setAccessible(true);
            return (boolean)isFeatureSupportReflect.invoke(null,new Object[]{fieldFieldReflect.getInt(null)});
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Calls the static getEarUpWidth(Context) of FtDeviceInfo and unboxes the Integer result. -1
     * marks a missing class or method or a failed call. Unchecked errors such as a
     * ClassCastException from the unboxing cast are not caught and reach the caller.
     */
    public static int getEarUpWidth(Context context){
        try {
            Class<?> ftDeviceInfoClass = Class.forName("android.util.FtDeviceInfo");
            Method getEarUpWidthReflect = ftDeviceInfoClass.getDeclaredMethod("getEarUpWidth",new Class<?>[]{Context.class});
            getEarUpWidthReflect.setAccessible(true);
            return (int)getEarUpWidthReflect.invoke(null,new Object[]{context});
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Same shape as getEarUpWidth, calling getEarDownWidth with the same -1 fallback.
     */
    public static int getEarDownWidth(Context context){
        try {
            Class<?> ftDeviceInfoClass = Class.forName("android.util.FtDeviceInfo");
            Method getEarDownWidthReflect = ftDeviceInfoClass.getDeclaredMethod("getEarDownWidth",new Class<?>[]{Context.class});
            getEarDownWidthReflect.setAccessible(true);
            return (int)getEarDownWidthReflect.invoke(null,new Object[]{context});
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Same shape for getEarHeight; -1 when the class, method or call fails.
     */
    public static int getEarHeight(Context context){
        try {
            Class<?> ftDeviceInfoClass = Class.forName("android.util.FtDeviceInfo");
            Method getEarHeightReflect = ftDeviceInfoClass.getDeclaredMethod("getEarHeight",new Class<?>[]{Context.class});
            getEarHeightReflect.setAccessible(true);
            return (int)getEarHeightReflect.invoke(null,new Object[]{context});
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Same shape for getUpRoundRaidus, passing context straight through to the static target.
     */
    public static int getUpRoundRaidus(Context context){
        try {
            Class<?> ftDeviceInfoClass = Class.forName("android.util.FtDeviceInfo");
            Method getUpRoundRaidusReflect = ftDeviceInfoClass.getDeclaredMethod("getUpRoundRaidus",new Class<?>[]{Context.class});
            getUpRoundRaidusReflect.setAccessible(true);
            return (int)getUpRoundRaidusReflect.invoke(null,new Object[]{context});
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Same shape for getDownRoundRaidus. The method name string must match the target exactly; a
     * mismatch ends in NoSuchMethodException and -1.
     */
    public static int getDownRoundRaidus(Context context){
        try {
            Class<?> ftDeviceInfoClass = Class.forName("android.util.FtDeviceInfo");
            Method getDownRoundRaidusReflect = ftDeviceInfoClass.getDeclaredMethod("getDownRoundRaidus",new Class<?>[]{Context.class});
            getDownRoundRaidusReflect.setAccessible(true);
            return (int)getDownRoundRaidusReflect.invoke(null,new Object[]{context});
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * getUFSId and getEmmcId are instance methods here, so each call creates a fresh FtDeviceInfo
     * through its no-argument constructor. An InstantiationException or IllegalAccessException
     * from that constructor also yields null. When getEmmcId is consulted, its result is returned
     * unchecked, so it too may be empty or null.
     */
    public static String getEmmcId(){
        try {
            Class<?> ftDeviceInfoClass = Class.forName("android.util.FtDeviceInfo");
            Method getUFSIdReflect = ftDeviceInfoClass.getDeclaredMethod("getUFSId");
            getUFSIdReflect.setAccessible(true);
            String result = (String) getUFSIdReflect.invoke(ftDeviceInfoClass.newInstance());
            // Fall back to the eMMC id when no UFS id is available
            if(TextUtils.isEmpty(result)){
                Method getEmmcIdReflect = ftDeviceInfoClass.getDeclaredMethod("getEmmcId");
                getEmmcIdReflect.setAccessible(true);
                return (String) getEmmcIdReflect.invoke(ftDeviceInfoClass.newInstance());
            }else{
                return result;
            }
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
        return null;
    }

    /**
     * Fetches the manager singleton with the static getInstance and calls play(effect, repeat,
     * stopMode) on it; any value play returns is not passed back. If getInstance returns null,
     * invoke throws a NullPointerException, which none of the four catches handles.
     */
    public static void playCircleLight(String effect, int repeat, int stopMode){
        try {
            Class<?> circleLightManagerClass = Class.forName("com.vivo.framework.circlelight.CircleLightManager");
            Method getInstanceReflect = circleLightManagerClass.getDeclaredMethod("getInstance");
            getInstanceReflect.setAccessible(true);
            Method playReflect = circleLightManagerClass.getDeclaredMethod("play",new Class<?>[]{String.class,int.class,int.class});
            playReflect.setAccessible(true);
            playReflect.invoke(getInstanceReflect.invoke(null),new Object[]{effect,repeat,stopMode});
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same singleton route as playCircleLight, calling stop(int) with sessionId; failures only
     * print a stack trace.
     */
    public static void stopCircleLight(int sessionId){
        try {
            Class<?> circleLightManagerClass = Class.forName("com.vivo.framework.circlelight.CircleLightManager");
            Method getInstanceReflect = circleLightManagerClass.getDeclaredMethod("getInstance");
            getInstanceReflect.setAccessible(true);
            Method stopReflect = circleLightManagerClass.getDeclaredMethod("stop",new Class<?>[]{int.class});
            stopReflect.setAccessible(true);
            stopReflect.invoke(getInstanceReflect.invoke(null),new Object[]{sessionId});
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works in three reflective steps. It reads the service-name string from the
     * MULTI_DISPLAY_SERVICE constant, then fetches that service through
     * Context.getSystemService(String), whose invoke dispatches to the concrete context. Finally
     * it calls getFocusedDisplayId on the returned MultiDisplayManager. Any caught failure returns
     * Display.DEFAULT_DISPLAY, which is 0, so devices without the service report the main display
     * as focused.
     */
    public static int getFocusedDisplayId(Context context){
        try {
            Class<?> vivoContextClass = Class.forName("com.vivo.content.VivoContext");
            Field serviceField = vivoContextClass.getDeclaredField("MULTI_DISPLAY_SERVICE");
            serviceField.setAccessible(true);
            String multiDisplayString = (String) serviceField.get(null);

            Method getObjectMethod = Context.class.getDeclaredMethod("getSystemService",new Class<?>[]{String.class});
            getObjectMethod.setAccessible(true);
            Object multiDisplayManager = getObjectMethod.invoke(context,multiDisplayString);

            Class<?> multiDisplayManagerClass = Class.forName("android.multidisplay.MultiDisplayManager");
            Method getFocusedMethod =  multiDisplayManagerClass.getDeclaredMethod("getFocusedDisplayId");
            getFocusedMethod.setAccessible(true);
            return (int)getFocusedMethod.invoke(multiDisplayManager);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return Display.DEFAULT_DISPLAY;
    }

    /**
     * Reads the static DISPLAY_ID_SECONDARY constant of MultiDisplayManager and logs it; when the
     * class or field is missing, the literal 4096 is returned instead.
     */
    public static int getSecondaryDisplayId(){
        try {
            Class<?> multiDisplayManagerClass = Class.forName("android.multidisplay.MultiDisplayManager");
            Field mutilDisplayField = multiDisplayManagerClass.getDeclaredField("DISPLAY_ID_SECONDARY");
            mutilDisplayField.setAccessible(true);
            int mds = (int)mutilDisplayField.get(null);
            Logit.i("ZSW", "MULTI_DISPLAY_SERVICE : " + mds);
            return mds;

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return 4096;
    }

}
