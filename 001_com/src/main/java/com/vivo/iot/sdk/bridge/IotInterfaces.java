/*
 * Calls BridgeConnection.quickAppInvoke by reflection, so callers name the class only as a string.
 * The static block looks up the class, quickAppInvoke(String, String, IOperationCallback) and
 * getInstance, then fetches the singleton; a failure is printed and leaves that field and all
 * later ones null. invoke goes through reflectInvoke, which resolves any field still null in the
 * same order before calling, and every exception is printed rather than rethrown.
 */
package com.vivo.iot.sdk.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import vivo.util.VLog;

public class IotInterfaces {

    private static Class sClassBridgeConnection;
    private static Object sBridgeConnection;
    private static Method sMethodInvoke;
    private static Method sMethodGetInstance;

    private static final String TAG = "IotInterfaces";

    static {
        try {
            sClassBridgeConnection = Class.forName("com.vivo.iot.sdk.bridge.BridgeConnection");
            sMethodInvoke = sClassBridgeConnection.getMethod("quickAppInvoke", new Class[]{String.class, String.class, IOperationCallback.class});
            sMethodGetInstance = sClassBridgeConnection.getMethod("getInstance");
            // getInstance is static, so the Class passed as the receiver is ignored.
            sBridgeConnection = sMethodGetInstance.invoke(sClassBridgeConnection);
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

    private static void debug(String msg) {

    }

    /**
     * An exception thrown inside quickAppInvoke arrives wrapped in InvocationTargetException and
     * is printed here, so the caller hears back only through its callback.
     */
    public static void invoke(String inputJson, String pkgname, IOperationCallback callback) {
        debug("input json is : \n" + inputJson);
        try {
            reflectInvoke(inputJson, pkgname, callback);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: if the static block found the class and quickAppInvoke but the getInstance lookup
     * failed, only the last two steps rerun here.
     */
    private static void reflectInvoke(String inputJson, String pkgname, IOperationCallback callback) throws InvocationTargetException, IllegalAccessException, ClassNotFoundException, NoSuchMethodException {
        if (sClassBridgeConnection == null) {
            sClassBridgeConnection = Class.forName("com.vivo.iot.sdk.bridge.BridgeConnection");
        }

        if (sMethodInvoke == null) {
            sMethodInvoke = sClassBridgeConnection.getMethod("quickAppInvoke", new Class[]{String.class, String.class, IOperationCallback.class});
        }

        if (sMethodGetInstance == null) {
            sMethodGetInstance = sClassBridgeConnection.getMethod("getInstance");
        }

        if (sBridgeConnection == null) {
            sBridgeConnection = sMethodGetInstance.invoke(sClassBridgeConnection);
        }

        sMethodInvoke.invoke(sBridgeConnection, inputJson, pkgname, callback);
        // Reached only when the call returned without throwing.
        VLog.d(TAG, "sClassBridgeConnection = " + sClassBridgeConnection + ", sMethodInvoke = " + sMethodInvoke +
                ", sMethodGetInstance = " + sMethodGetInstance + " , sBridgeConnection = " + sBridgeConnection);
    }
}
