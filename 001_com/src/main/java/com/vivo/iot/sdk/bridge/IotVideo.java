/*
 * Reaches BridgeConnection's initVideoView and videoCall by reflection. The static block loads the
 * class, looks up both methods, each taking (String, ViewGroup, String, IOperationCallback), and
 * getInstance, then fetches the singleton. The first failure is printed and leaves that handle and
 * all later ones null. The public videoCall logs the device info and calls the cached videoCall
 * handle without resolving anything again.
 */
package com.vivo.iot.sdk.bridge;

import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import vivo.util.VLog;

public class IotVideo {

    private static Class sClassBridgeConnection;
    private static Object sBridgeConnection;
    /**
     * Holds the initVideoView handle.
     */
    private static Method sMethodInvoke;
    private static Method sMethodGetInstance;
    private static Method sVideoCallMethod;

    private static final String TAG = "IotVideo";
    private static final String TARGET_CLS = "com.vivo.iot.sdk.bridge.BridgeConnection";
    private static final String FUNC_INIT_VIEW = "initVideoView";
    private static final String FUNC_VIDEO_CALL = "videoCall";

    static {
        // Order matters: getBridgeConnectionOBJ needs sMethodGetInstance, so if initViewMethod
        // throws, every later handle stays null.
        try {
            sClassBridgeConnection = Class.forName(TARGET_CLS);
            initViewMethod();
            initVideoCallMethod();
            initInstanceMethod();
            getBridgeConnectionOBJ();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each lookup helper throws NoSuchMethodException if BridgeConnection has no public method
     * with exactly these parameter types.
     */
    private static void initViewMethod() throws NoSuchMethodException {
        sMethodInvoke = sClassBridgeConnection.getMethod(FUNC_INIT_VIEW, new Class[]{String.class, ViewGroup.class, String.class, IOperationCallback.class});
    }

    private static void initVideoCallMethod() throws NoSuchMethodException {
        sVideoCallMethod = sClassBridgeConnection.getMethod(FUNC_VIDEO_CALL, new Class[]{String.class, ViewGroup.class, String.class, IOperationCallback.class});
    }

    private static void initInstanceMethod() throws NoSuchMethodException {
        sMethodGetInstance = sClassBridgeConnection.getMethod("getInstance");
    }

    /**
     * getInstance is static, so the Class receiver is ignored.
     */
    private static void getBridgeConnectionOBJ() throws InvocationTargetException, IllegalAccessException {
        sBridgeConnection = sMethodGetInstance.invoke(sClassBridgeConnection);
    }

    /**
     * Resolves each null handle in the same dependency order as the static block, then invokes
     * initVideoView on the singleton.
     */
    private static void reflectInitView(String pkgname, ViewGroup parent, String deviceInfo, IOperationCallback callback) throws InvocationTargetException, IllegalAccessException, ClassNotFoundException, NoSuchMethodException {
        if (sClassBridgeConnection == null) {
            sClassBridgeConnection = Class.forName(TARGET_CLS);
        }

        if (sMethodInvoke == null) {
            initViewMethod();
        }

        if (sVideoCallMethod == null) {
            initVideoCallMethod();
        }

        if (sMethodGetInstance == null) {
            initInstanceMethod();
        }

        if (sBridgeConnection == null) {
            getBridgeConnectionOBJ();
        }

        sMethodInvoke.invoke(sBridgeConnection, pkgname, parent, deviceInfo, callback);
        VLog.d(TAG, "sClassBridgeConnection = " + sClassBridgeConnection + ", sMethodInvoke = " + sMethodInvoke +
                ", sMethodGetInstance = " + sMethodGetInstance + " , sBridgeConnection = " + sBridgeConnection);
    }

    /**
     * Null messages are dropped before logging.
     */
    private static void debug(String msg) {
        if (msg == null) {
            return;
        }
        VLog.d(TAG, msg);
    }

    /**
     * Uses the handles as the static block left them. A null sVideoCallMethod surfaces as a
     * NullPointerException that is printed, and exceptions from videoCall itself arrive as
     * InvocationTargetException. Other runtime exceptions, such as IllegalArgumentException,
     * propagate.
     */
    private static void reflectVideoCall(String pkgname, ViewGroup parent, String deviceInfo, IOperationCallback callback) {
        try {
            sVideoCallMethod.invoke(sBridgeConnection, pkgname, parent, deviceInfo, callback);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The public argument order differs from the target's: deviceInfo moves to third place, after
     * a package name and the parent.
     */
    public static void videoCall(String deviceInfo, ViewGroup parent, IOperationCallback callback) {
        debug(String.format("video Call : inputJson = %s", deviceInfo));
        reflectVideoCall("", parent, deviceInfo, callback);
    }
}
