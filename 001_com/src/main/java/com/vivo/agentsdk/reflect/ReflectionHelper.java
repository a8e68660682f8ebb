/*
 * Reaches non-public framework calls on PowerManager, ActivityManager and UserHandle by looking
 * each one up by name through reflection and invoking it on the passed instance. Every method
 * catches any exception, prints its stack trace, and then either does nothing or returns a
 * fallback: 0, -1 or an empty list. The methods share no state. Each call repeats its own class
 * and method lookup, so callers need no setup order.
 */
package com.vivo.agentsdk.reflect;

import android.app.ActivityManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.UserHandle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ReflectionHelper {
    /**
     * Returns true at API level 28 (P) and above, and false below it.
     */
    public static boolean isAndroidPOrLater() {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            return true;
        }
        return false;
    }

    public static void userActivity(PowerManager powerManager, long when, boolean noChangeLights) {
        try {
            Class<?> powerManagerClass = Class.forName("android.os.PowerManager");
            // getDeclaredMethod matches only a method declared on PowerManager itself with exactly
            // the parameters (long, boolean). A missing or differently shaped method throws
            // NoSuchMethodException, which the catch turns into a silent no-op.
            Method method = powerManagerClass.getDeclaredMethod("userActivity", new Class[]{long.class, boolean.class});
            // setAccessible lifts Java access checks on the reflected method, so a non-public
            // member can still be invoked.
            method.setAccessible(true);
            method.invoke(powerManager, new Object[]{Long.valueOf(when), Boolean.valueOf(noChangeLights)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void goToSleep(PowerManager powerManager, long time) {
        try {
            Class<?> powerManagerClass = Class.forName("android.os.PowerManager");
            // The lookup needs the exact single-long signature, and a failure leaves the device
            // state untouched.
            Method method = powerManagerClass.getDeclaredMethod("goToSleep", new Class[]{long.class});
            method.setAccessible(true);
            method.invoke(powerManager, new Object[]{Long.valueOf(time)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void wakeUp(PowerManager powerManager, long time) {
        try {
            Class<?> powerManagerClass = Class.forName("android.os.PowerManager");
            Method method = powerManagerClass.getDeclaredMethod("wakeUp", new Class[]{long.class});
            method.setAccessible(true);
            // Any exception thrown by the target method arrives wrapped in
            // InvocationTargetException and is only logged, so callers cannot tell whether the
            // call succeeded.
            method.invoke(powerManager, new Object[]{Long.valueOf(time)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void forceStopPackage(ActivityManager activityManager, String packagename) {
        try {
            Class<?> activityManagerClass = Class.forName("android.app.ActivityManager");
            // The package name is passed as the only String argument, and a null name is handed
            // through unchanged.
            Method method = activityManagerClass.getDeclaredMethod("forceStopPackage", new Class[]{String.class});
            method.setAccessible(true);
            method.invoke(activityManager, new Object[]{packagename});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getStaticIntField(String name) {
        int result = 0;
        try {
            Class<?> activityManagerClass = Class.forName("android.app.ActivityManager");
            // getField finds only public fields, including inherited ones. Because the field is
            // static, the Class object passed as the target is ignored.
            Field field = activityManagerClass.getField(name);
            // A missing field or a non-integer value gives 0, which callers cannot tell apart from
            // a real 0.
            result = ((Integer) field.get(activityManagerClass)).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static List<ActivityManager.RecentTaskInfo> getRecentTasksForUser(ActivityManager activityManager, int maxNum, int flags, int userId) {
        // This empty list is returned only on failure. On success, the framework's own list is
        // returned instead.
        List<ActivityManager.RecentTaskInfo> list = new ArrayList<>();
        try {
            Class<?> activityManagerClass = Class.forName("android.app.ActivityManager");
            Method method = activityManagerClass.getDeclaredMethod("getRecentTasksForUser", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE});
            method.setAccessible(true);
            // The raw cast is unchecked, so the element type is trusted and never verified.
            return (List) method.invoke(activityManager, new Object[]{Integer.valueOf(maxNum), Integer.valueOf(flags), Integer.valueOf(userId)});
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
    }

    public static int getCurrentUserId() {
        // -1 signals that the lookup or call failed.
        int result = -1;
        try {
            Class<?> userHandleClass = Class.forName("android.os.UserHandle");
            // CURRENT is a static UserHandle constant, and getIdentifier then reads its numeric
            // user id.
            Field field = userHandleClass.getField("CURRENT");
            UserHandle handle = (UserHandle) field.get(userHandleClass);
            Method getIdentifierMethod = userHandleClass.getDeclaredMethod("getIdentifier", new Class[0]);
            getIdentifierMethod.setAccessible(true);
            return ((Integer) getIdentifierMethod.invoke(handle, new Object[0])).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    public static void removeTask(ActivityManager activityManager, int taskId) {
        try {
            Class<?> activityManagerClass = Class.forName("android.app.ActivityManager");
            // Integer.TYPE is int.class, so the lookup requires a primitive int parameter rather
            // than Integer.
            Method method = activityManagerClass.getDeclaredMethod("removeTask", new Class[]{Integer.TYPE});
            method.setAccessible(true);
            method.invoke(activityManager, new Object[]{Integer.valueOf(taskId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
