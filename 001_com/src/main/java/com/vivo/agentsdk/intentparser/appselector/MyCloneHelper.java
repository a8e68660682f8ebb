/*
 * Wraps a clone SDK class that may or may not be present, and reaches it only through reflection
 * so the app still runs without it. The constructor loads the class named by CLASS_CLONE_HELPER,
 * gets a shared instance from its static get(Context), and caches Method handles. The wrappers for
 * creating, deleting and querying clones, and for launching an activity in a clone, each check
 * that the instance and their own handle exist before invoking it. Any absence or exception
 * becomes false or a silent return, and the exception is logged.
 */
package com.vivo.agentsdk.intentparser.appselector;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

import vivo.log.VLog;

/**
 * 分身工具类
 */
public class MyCloneHelper {
    protected static final String TAG = "MyCloneHelper";

    public static final int MASTER_INSTANCE = 0;
    public static final int CLONE_INSTANCE = 1;
    public static final int ALL_INSTANCE = -1;

    public static final String EXTRA_APPLICATION_INFO = "com.cmx.cmplus.EXTRA_APPLICATION_INFO";
    public static final String EXTRA_PACKAGE_NAME = "com.cmx.cmplus.EXTRA_PACKAGE_NAME";
    public static final String EXTRA_CONTAINER_INFO = "com.cmx.cmplus.EXTRA_CONTAINER_INFO";

    public static final String ACTION_CLONE_ADDED = "com.cmx.cmplus.ACTION_CLONE_ADDED";
    public static final String ACTION_CLONE_REMOVED = "com.cmx.cmplus.ACTION_CLONE_REMOVED";
    public static final String ACTION_CONTAINER_CREATED = "com.cmx.cmplus.ACTION_CONTAINER_CREATED";
    public static final String ACTION_CONTAINER_FEATURE_CHANGED = "com.cmx.cmplus.ACTION_CONTAINER_FEATURE_CHANGED";

    private static final String CLASS_CLONE_HELPER = "com.cmx.cmplus.sdk.CloneHelper";
    private static final String METHOD_GET = "get";
    private static final String METHOD_CREATE_CLONE = "createCloneForPackage";
    private static final String METHOD_DELETE_CLONE = "deleteCloneForPackage";
    private static final String METHOD_CAN_PACKAGE_BE_CLONED = "canPackageBeCloned" ;
    private static final String METHOD_IS_PACKAGE_CLONED = "isPackageCloned" ;
    private static final String METHOD_START_ACTIVITY_IN_CLONE = "startActivityInClone" ;
    private static final String METHOD_IS_CLONE_INSTANCE = "isCloneInstance" ;
    private static final String METHOD_IS_MASTER_INSTANCE = "isMasterInstance" ;
    private static final String METHOD_GET_CLONE_APPINFO = "getCloneApplicationInfo" ;

    /**
     * These stay null if the class or its get(Context) cannot be reached, so every reflective
     * wrapper tests mCloneObject before invoking.
     */
    private Class mCloneClass = null;
    private Object mCloneObject = null;

    private Method mCreateCloneMethod;
    private Method mDeleteCloneMethod;
    private Method mCanPackageBeClonedMethod;
    private Method mIsPackageClonedMethod;
    private Method mIsCloneInstanceMethod;
    private Method mStartActivityInCloneMethod;

    /**
     * Lookups run in a fixed order and stop at the first failure, and handles found before it stay
     * usable. For example, if only startActivityInClone is missing, create, delete and the two
     * queries still work and only startActivityInClone becomes a no-op. If the class itself is
     * missing, every handle stays null.
     */
    public MyCloneHelper(Context context) {
        try {
            if (mCloneClass == null) {
                mCloneClass = Class.forName(CLASS_CLONE_HELPER);
            }

            if (mCloneObject == null) {
                // get is static, so invoke receives null as its target; the object it returns is
                // the receiver for every later reflective call.
                Method getMethod = mCloneClass.getMethod(METHOD_GET, new Class[] { Context.class });
                mCloneObject = getMethod.invoke(null, new Object[] { context });
            }

            mCreateCloneMethod = mCloneClass.getMethod(METHOD_CREATE_CLONE, new Class[] { String.class });
            mDeleteCloneMethod = mCloneClass.getMethod(METHOD_DELETE_CLONE, new Class[] { String.class });
            mCanPackageBeClonedMethod = mCloneClass.getMethod(METHOD_CAN_PACKAGE_BE_CLONED, new Class[] { String.class });
            mIsPackageClonedMethod = mCloneClass.getMethod(METHOD_IS_PACKAGE_CLONED, new Class[] { String.class });

            // This is looked up with an int parameter; if it is absent, the exception also skips
            // the startActivityInClone lookup below.
            mIsCloneInstanceMethod = mCloneClass.getMethod(METHOD_IS_CLONE_INSTANCE, new Class[] { int.class });
            mStartActivityInCloneMethod = mCloneClass.getMethod(METHOD_START_ACTIVITY_IN_CLONE,
                    new Class[] { Context.class, Intent.class });
        } catch (Exception e) {
            e.printStackTrace();
            VLog.debug(TAG, "Failed to find CloneHelper SDK. Turn off feature! ");
        }
    }

    public void enableCloneFeature() {
    }

    public void disableCloneFeature() {
    }

    public ApplicationInfo getCloneApplicationInfo(String packageName, int userId) {
        return null;
    }

    public void forceStopPackage(String packageName, int userId) {
    }

    public void markIntentRestricted(Intent intent, boolean isRestricted) {

    }

    public List<String> getDefaultCloneablePackages() {
        return null;
    }

    public List<String> getOEMCloneablePackages() {
        return null;
    }

    public Set<String> getClonedPackages() {
        return null;
    }

    /**
     * This returns the SDK's answer, or false when the SDK or this method is unavailable or the
     * call throws.
     */
    public boolean createCloneForPackage(String packageName) {
        if (mCloneObject == null || mCreateCloneMethod == null) {
            return false;
        }

        boolean res = false;
        try {
            // The cast unboxes the reflective result. A null return would throw a
            // NullPointerException inside the try, so it also ends as false.
            res = (Boolean) mCreateCloneMethod.invoke(mCloneObject, new Object[]{packageName});
        } catch (Exception e) {
            e.printStackTrace();
            VLog.warn(TAG, "createCloneForPackage exception: " + e.getMessage());
        }

        return res;
    }

    /**
     * This follows the same guard, invoke and fall back to false pattern as createCloneForPackage.
     */
    public boolean deleteCloneForPackage(String packageName) {
        if (mCloneObject == null || mDeleteCloneMethod == null) {
            return false;
        }

        boolean res = false;
        try {
            res = (Boolean) mDeleteCloneMethod.invoke(mCloneObject, new Object[]{packageName});
        } catch (Exception e) {
            e.printStackTrace();
            VLog.warn(TAG, "deleteCloneForPackage exception: " + e.getMessage());
        }

        return res;
    }

    /**
     * A false result here can mean either that the package cannot be cloned or that the SDK is
     * unavailable; the two cases look the same.
     */
    public boolean canPackageBeCloned(String packageName) {
        if (mCloneObject == null || mCanPackageBeClonedMethod == null) {
            return false;
        }

        boolean res = false;
        try {
            res = (Boolean) mCanPackageBeClonedMethod.invoke(mCloneObject, new Object[]{packageName});
        } catch (Exception e) {
            e.printStackTrace();
            VLog.warn(TAG, "canPackageBeCloned exception: " + e.getMessage());
        }

        return res;
    }

    /**
     * False is returned both for an uncloned package and when the SDK cannot be reached.
     */
    public boolean isPackageCloned(String packageName) {
        if (mCloneObject == null || mIsPackageClonedMethod == null) {
            return false;
        }

        boolean res = false;
        try {
            res = (Boolean) mIsPackageClonedMethod.invoke(mCloneObject, new Object[]{packageName});
        } catch (Exception e) {
            e.printStackTrace();
            VLog.warn(TAG, "isPackageCloned exception: " + e.getMessage());
        }
        return res;
    }

    public boolean isMasterInstance(int userId) {
        return true;
    }

    public boolean isCloneInstance(int userId) {
        return false;
    }

    public void setCloneBadge(Bitmap badge) {
    }

    public Bitmap getCloneBadge() {
        return null;
    }

    public Drawable getCloneBadgedIcon(Drawable icon) {
        return null;
    }

    public String markCloneLabel(String label, Context context) {
        return null;
    }

    /**
     * There is no return value, so the caller cannot tell whether the activity was launched; a
     * missing SDK or a thrown exception only skips the launch or logs it.
     */
    public void startActivityInClone(Context context, Intent intent) {
        if (mCloneObject == null || mStartActivityInCloneMethod == null) {
            return;
        }

        try {
            mStartActivityInCloneMethod.invoke(mCloneObject, new Object[]{context, intent});
        } catch (Exception e) {
            e.printStackTrace();
            VLog.warn(TAG, "mStartActivityInCloneMethod exception: " + e.getMessage());
        }
    }
}
