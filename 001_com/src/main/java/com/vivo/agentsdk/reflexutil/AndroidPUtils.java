/*
 * Calls Android framework methods and reads framework constants that the public SDK does not
 * expose, by looking each one up by name through reflection. A call then runs it on the caller's
 * manager or context object, or statically with a null receiver. Each method stands alone: it
 * resolves the class, finds the member, makes it accessible, invokes it and casts the result.
 * Nothing but the log tag is shared, and no call order is required. Any failure, such as a missing
 * class or member, a refused call or a bad cast, is caught and replaced by a fixed fallback (0,
 * -1, false, null, an empty string or an empty list), so a fallback value may be either a real
 * result or a failed lookup.
 */
package com.vivo.agentsdk.reflexutil;

import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.UserHandle;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;

import com.vivo.agentsdk.app.AgentApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import vivo.a.AgentLog;

public class AndroidPUtils {
	private static final String TAG = "AndroidPUtils";

    /**
     * True on API 28 and every later level, not only on P itself.
     */
    public static boolean isAndroidP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Reads the visible soft keyboard height through the application context. Unlike most methods
     * here, it uses getMethod, which finds public methods including inherited ones. It returns 0
     * when the lookup or the call fails.
     */
    public static int getInputMethodHeight() {
        Context context = AgentApplication.getAppContext();
        int height = 0;
        try {
            InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            Method getInputMethodWindowVisibleHeight = imm.getClass().getMethod("getInputMethodWindowVisibleHeight");
            getInputMethodWindowVisibleHeight.setAccessible(true);
            // The result is unboxed from Integer; a null result would throw NullPointerException,
            // which the catch turns into the fallback 0.
            int tmp = (int) getInputMethodWindowVisibleHeight.invoke(imm);
            height = tmp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * Runs the device's connection check on the given device; a null device makes invoke throw, so
     * the result is false.
     */
    public static boolean isDeviceConnect(BluetoothDevice device){
        boolean isConnect = false;
        try {
            Class<?> clazz = Class.forName("android.bluetooth.BluetoothDevice");
            Method isConnected = clazz.getDeclaredMethod("isConnected");
            isConnected.setAccessible(true);
            isConnect = (boolean)isConnected.invoke(device);// 用方法的实例调用方法
        } catch (Exception e) {
            AgentLog.info(TAG, "isDeviceConnect: " + e);
            e.printStackTrace();
        }
        return isConnect;
    }

    public static int getDockedStackId(){
        int id = -1;
        try {
            Class<?> clazz = Class.forName("android.app.ActivityManager$StackId");
            Field DOCKED_STACK_ID = clazz.getField("DOCKED_STACK_ID");
            // For a static field, Field.get ignores its argument, so passing the Class object
            // works like passing null. -1 stays as the result if the class or field is absent.
            Object stackID = DOCKED_STACK_ID.get(clazz);
            id = (int)stackID;
        }catch(Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Reads any public static String constant by class and field name. Nested classes need the
     * binary name, for example "android.provider.Settings$Secure". A non-String field fails the
     * cast and yields the empty string.
     */
    public static String getSettingKey(String className,String constantName){
        String value = "";
        try {
            Class<?> clazz = Class.forName(className);
            Field field = clazz.getField(constantName);
            value = (String) field.get(clazz);
        }catch(Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Unlike the other readers, it creates an instance first, so it only works for classes with an
     * accessible no-argument constructor, even when the field is static. getInt also widens byte,
     * short and char fields. Errors are swallowed without any output and the method returns 0.
     */
    public static int getParamType(String className,String constantName){
        int value = 0;
        try {
            Class<?> clazz = Class.forName(className);
            Object obj = clazz.newInstance();
            Field field = clazz.getField(constantName);
            value = field.getInt(obj);
        }catch(Exception e) {
        }
        return value;
    }

    /**
     * Returns nothing, so a failure shows up only in the log and the stack trace.
     */
    public static void forceVolumeControlStream(AudioManager audioManager, int streamType) {
        try {
            Class<?> clazz = Class.forName("android.media.AudioManager");
            Method forceVolumeControlStream = clazz.getDeclaredMethod("forceVolumeControlStream", int.class);
            forceVolumeControlStream.setAccessible(true);
            forceVolumeControlStream.invoke(audioManager,streamType);
        } catch (Exception e) {
            AgentLog.info(TAG, "hasFaceId: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Returns the integer user id held by the handle, or 0 if the call fails.
     */
    public static int getIdentifier(UserHandle userHandle) {
        int id = 0;
        try {
            Class<?> clazz = Class.forName("android.os.UserHandle");
            Method getIdentifier = clazz.getDeclaredMethod("getIdentifier");
            getIdentifier.setAccessible(true);
            id = (int)getIdentifier.invoke(userHandle);
        } catch (Exception e) {
            AgentLog.info(TAG, "hasFaceId: " + e);
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Builds a handle with the static UserHandle.of (a null receiver for a static invoke), then
     * reads its identifier back. On success the result is the id that the built handle reports.
     */
    public static int getIdentifier(int userId) {
        int id = 0;
        try {
            Class<?> clazz = Class.forName("android.os.UserHandle");
            Method of = clazz.getDeclaredMethod("of", int.class);
            of.setAccessible(true);
            UserHandle userHandle = (UserHandle)of.invoke(null, userId);
            Method getIdentifier = clazz.getDeclaredMethod("getIdentifier");
            getIdentifier.setAccessible(true);
            id = (int)getIdentifier.invoke(userHandle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Returns null on failure, so callers must check for null before using the handle.
     */
    public static UserHandle getUserHandle(int userId) {
        UserHandle userHandle = null;
        try {
            Class<?> clazz = Class.forName("android.os.UserHandle");
            Method of = clazz.getDeclaredMethod("of", int.class);
            of.setAccessible(true);
            userHandle = (UserHandle)of.invoke(null, userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userHandle;
    }

    /**
     * Returns false both when mobile data is off and when the call fails.
     */
    public static boolean getDataEnabled(TelephonyManager tm) {
        boolean enabled = false;
        try {
            Class<?> clazz = Class.forName("android.telephony.TelephonyManager");
            Method mTelephonyManager = clazz.getDeclaredMethod("getDataEnabled");
            mTelephonyManager.setAccessible(true);
            enabled = (boolean)mTelephonyManager.invoke(tm);
        } catch (Exception e) {
            AgentLog.info(TAG, "hasFaceId: " + e);
            e.printStackTrace();
        }
        return enabled;
    }

    /**
     * Despite its name, this returns the adapter's connection state from getConnectionState, with
     * 0 as the fallback.
     */
    public static int getState(BluetoothAdapter adapter) {
        int enable = 0;
        try {
            Class<?> clazz = Class.forName("android.bluetooth.BluetoothAdapter");
            Method getConnectionState = clazz.getDeclaredMethod("getConnectionState");
            getConnectionState.setAccessible(true);
            enable = (int)getConnectionState.invoke(adapter);
        } catch (Exception e) {
            AgentLog.info(TAG, "hasFaceId: " + e);
            e.printStackTrace();
        }
        return enable;
    }

    /**
     * Reads an int static field of UserHandle by name, for example getUserHandleData("USER_ALL").
     * A missing or non-int field gives -1.
     */
    public static int getUserHandleData(String fieldName) {
        int id = -1;
        try {
            Class<?> clazz = Class.forName("android.os.UserHandle");
            Field dataField = clazz.getField(fieldName);
            id = (int)dataField.get(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * The empty list is returned only when an exception occurs. If the call itself returns null,
     * the assignment replaces the list and the caller gets null. The cast is unchecked, so element
     * types are not verified.
     */
    public static List<ComponentName> getActiveAdminsAsUser(DevicePolicyManager dpm, int userId) {
        List<ComponentName> componentList = new ArrayList<>();
        try {
            Class<?> clazz = Class.forName("android.app.admin.DevicePolicyManager");
            Method getActiveAdminsAsUser = clazz.getDeclaredMethod("getActiveAdminsAsUser", int.class);
            getActiveAdminsAsUser.setAccessible(true);
            componentList = (List<ComponentName>)getActiveAdminsAsUser.invoke(dpm, userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return componentList;
    }

    /**
     * Returns null both when there is no profile owner and when the call fails.
     */
    public static ComponentName getProfileOwnerAsUser(DevicePolicyManager dpm, int userId) {
        ComponentName componentName = null;
        try {
            Class<?> clazz = Class.forName("android.app.admin.DevicePolicyManager");
            Method getProfileOwnerAsUser = clazz.getDeclaredMethod("getProfileOwnerAsUser", int.class);
            getProfileOwnerAsUser.setAccessible(true);
            componentName = (ComponentName)getProfileOwnerAsUser.invoke(dpm, userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return componentName;
    }

    /**
     * Takes no user argument and returns the device owner component, or null.
     */
    public static ComponentName getDeviceOwnerComponentOnAnyUser(DevicePolicyManager dpm) {
        ComponentName componentName = null;
        try {
            Class<?> clazz = Class.forName("android.app.admin.DevicePolicyManager");
            Method getDeviceOwnerComponentOnAnyUser = clazz.getDeclaredMethod("getDeviceOwnerComponentOnAnyUser");
            getDeviceOwnerComponentOnAnyUser.setAccessible(true);
            componentName = (ComponentName) getDeviceOwnerComponentOnAnyUser.invoke(dpm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return componentName;
    }

    /**
     * The fallback 0 is also a valid user id, so a failure cannot be told apart from an owner on
     * user 0.
     */
    public static int getDeviceOwnerUserId(DevicePolicyManager dpm) {
        int id = 0;
        try {
            Class<?> clazz = Class.forName("android.app.admin.DevicePolicyManager");
            Method getDeviceOwnerUserId = clazz.getDeclaredMethod("getDeviceOwnerUserId");
            getDeviceOwnerUserId.setAccessible(true);
            id = (int)getDeviceOwnerUserId.invoke(dpm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Returns false when the call fails, the same value as a single-SIM result.
     */
    public static boolean isMultiSimEnabled(TelephonyManager tm) {
        boolean isMultiSim = false;
        try {
            Class<?> clazz = Class.forName("android.telephony.TelephonyManager");
            Method isMultiSimEnabled = clazz.getDeclaredMethod("isMultiSimEnabled");
            isMultiSimEnabled.setAccessible(true);
            isMultiSim = (boolean)isMultiSimEnabled.invoke(tm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMultiSim;
    }

    /**
     * The method is looked up on Context but invoked on the given instance, so virtual dispatch
     * reaches subclasses such as Activity or Application.
     */
    public static int getContextUserId(Context context) {
        int id = 0;
        try {
            Class<?> clazz = Class.forName("android.content.Context");
            Method getUserId = clazz.getDeclaredMethod("getUserId");
            getUserId.setAccessible(true);
            id = (int)getUserId.invoke(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * The local is named getUserId, but it resolves UserHandle.getAppId, a static method called
     * with a null receiver on the given uid.
     */
    public static int getAppId(int uid) {
        int id = 0;
        try {
            Class<?> clazz = Class.forName("android.os.UserHandle");
            Method getUserId = clazz.getDeclaredMethod("getAppId", int.class);
            getUserId.setAccessible(true);
            id = (int)getUserId.invoke(null, uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Splits out the user part of a uid through the static UserHandle.getUserId, with 0 as the
     * fallback.
     */
    public static int getUserId(int uid) {
        int id = 0;
        try {
            Class<?> clazz = Class.forName("android.os.UserHandle");
            Method getUserId = clazz.getDeclaredMethod("getUserId", int.class);
            getUserId.setAccessible(true);
            id = (int)getUserId.invoke(null, uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Exceptions thrown by the started activity call reach here wrapped in
     * InvocationTargetException and are only printed, so the caller cannot detect a failed launch.
     */
    public static void startActivityAsUser(Context context, Intent intent, UserHandle userHandle) {
        try {
            Class<?> clazz = Class.forName("android.content.Context");
            Method startActivityAsUser = clazz.getDeclaredMethod("startActivityAsUser", Intent.class, UserHandle.class);
            startActivityAsUser.setAccessible(true);
            startActivityAsUser.invoke(context, intent, userHandle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the static Settings.Secure lookup for the given user. A null result from the call
     * passes straight through, so callers may get null as well as the empty fallback.
     */
    public static String getStringForUser(ContentResolver cr, String name, int userHandle) {
        String value = "";
        try {
            Class<?> clazz = Class.forName("android.provider.Settings$Secure");
            Method getStringForUser = clazz.getDeclaredMethod("getStringForUser", ContentResolver.class, String.class, int.class);
            getStringForUser.setAccessible(true);
            value = (String) getStringForUser.invoke(null, cr, name, userHandle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Invokes the three-argument shutdown with false for both boolean parameters and a fixed
     * reason string.
     */
    public static void shutdownPm(PowerManager pm) {
        try {
            Class<?> clazz = Class.forName("android.os.PowerManager");
            Method shutdown = clazz.getDeclaredMethod("shutdown", boolean.class, String.class, boolean.class);
            shutdown.setAccessible(true);
            shutdown.invoke(pm, false, "vivoagent", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards time and force unchanged to PowerManager.userActivity.
     */
    public static void userActivityPm(PowerManager pm, long time, boolean force) {
        try {
            Class<?> clazz = Class.forName("android.os.PowerManager");
            Method userActivity = clazz.getDeclaredMethod("userActivity", long.class, boolean.class);
            userActivity.setAccessible(true);
            userActivity.invoke(pm, time, force);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards time unchanged to PowerManager.goToSleep; failures are only printed.
     */
    public static void goToSleep(PowerManager pm, long time) {
        try {
            Class<?> clazz = Class.forName("android.os.PowerManager");
            Method goToSleep = clazz.getDeclaredMethod("goToSleep", long.class);
            goToSleep.setAccessible(true);
            goToSleep.invoke(pm, time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the single long overload of wakeUp, so a platform without that exact signature fails
     * with NoSuchMethodException and nothing happens.
     */
    public static void wakeUp(PowerManager pm, long time) {
        try {
            Class<?> clazz = Class.forName("android.os.PowerManager");
            Method wakeUp = clazz.getDeclaredMethod("wakeUp", long.class);
            wakeUp.setAccessible(true);
            wakeUp.invoke(pm, time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the named package through the hidden ActivityManager call; any failure, including a
     * refused permission, is only printed.
     */
    public static void forceStopPackage(ActivityManager am, String packageName) {
        try {
            Class<?> clazz = Class.forName("android.app.ActivityManager");
            Method forceStopPackage = clazz.getDeclaredMethod("forceStopPackage", String.class);
            forceStopPackage.setAccessible(true);
            forceStopPackage.invoke(am, packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads an int static field of ActivityManager by name, with 0 as the fallback.
     */
    public static int getActivityManagerData(String fieldName) {
        int value = 0;
        try {
            Class<?> clazz = Class.forName("android.app.ActivityManager");
            Field dataField = clazz.getField(fieldName);
            value = (int)dataField.get(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * As with the admin list, a null return from the call replaces the empty list, and the element
     * type is not checked.
     */
    public static List<ActivityManager.RecentTaskInfo> getRecentTasksForUser(ActivityManager am, int maxNum, int flags, int userId) {
        List<ActivityManager.RecentTaskInfo> tasks = new ArrayList<>();
        try {
            Class<?> clazz = Class.forName("android.app.ActivityManager");
            Method getRecentTasksForUser = clazz.getDeclaredMethod("getRecentTasksForUser", int.class, int.class, int.class);
            getRecentTasksForUser.setAccessible(true);
            tasks = (List<ActivityManager.RecentTaskInfo>)getRecentTasksForUser.invoke(am, maxNum, flags, userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tasks;
    }

    /**
     * Reads the static CURRENT handle and returns the identifier stored in that handle itself,
     * with -1 if either lookup fails.
     */
    public static int getCurrentIdentifier() {
        int id = -1;
        try {
            Class<?> userHandleClass = Class.forName("android.os.UserHandle");
            Field currentField = userHandleClass.getField("CURRENT");
            UserHandle userHandle = (UserHandle) currentField.get(userHandleClass);
            Method getIdentifier = userHandleClass.getDeclaredMethod("getIdentifier");
            getIdentifier.setAccessible(true);
            id = (int) getIdentifier.invoke(userHandle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Removes the task with the given id through the hidden ActivityManager call; failures are
     * only printed.
     */
    public static void removeTask(ActivityManager am, int targetTaskId) {
        try {
            Class<?> clazz = Class.forName("android.app.ActivityManager");
            Method removeTask = clazz.getDeclaredMethod("removeTask", int.class);
            removeTask.setAccessible(true);
            removeTask.invoke(am, targetTaskId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the class through the context's class loader instead of Class.forName.
     */
    public static void makeDefaultPhone(Context context) throws IllegalArgumentException {
        try {
            Class<?> clazz = context.getClassLoader().loadClass("com.android.internal.telephony.PhoneFactory");
            Method method = clazz.getMethod("makeDefaultPhone", Context.class);
            method.invoke(null, context);
        } catch (IllegalArgumentException e) {
            // Only the IllegalArgumentException raised by invoke's own argument checks ends up
            // here. An exception thrown inside makeDefaultPhone arrives wrapped in
            // InvocationTargetException and is logged by the next catch instead.
            throw e;
        } catch (Exception e) {
            AgentLog.error("AndroidPUtils", "makeDefaultPhone", e);
        }
    }
}
