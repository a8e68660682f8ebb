/*
 * Keeps process-wide protection switches, all on by default, plus cache and size limits in static
 * fields. Each protection setter records the caller's choice in userConfigs before changing its
 * flag, and setSecurityMode relies on that record: in Close mode it turns off only the switches
 * that no setter has touched yet. A caller who wants a switch kept through Close mode must
 * therefore call its setter before setSecurityMode.
 */
package com.vivo.seckeysdk.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SDKCipherConfig {
    private static boolean isAntiFrida = true;
    private static boolean isAntiNativeDebug = true;
    private static boolean isAntiSmaliDebug = true;
    private static boolean isAntiInject = true;
    private static boolean isAntiXposed = true;
    private static boolean isAntiSubstrate = true;
    private static boolean isExitWhenSignVerifyFail = true;
    private static boolean isOpenDarkPoint = true;
    /**
     * Maps a setter name to the value last passed to it; setSecurityMode checks only whether a key
     * is present, so even setAntiFrida(true) shields that flag from Close mode.
     */
    public static Map<String ,Boolean> userConfigs = new HashMap<>();
    /**
     * Starts at 24*60 = 1440; this value and the two settings below are never recorded in
     * userConfigs, and setSecurityMode leaves them alone.
     */
    public static int cacheResponseMaxTime = 24 * 60;
    //default cache
    public static boolean cacheUpdateKeyResponse = true;
    //default 10M
    public static int soEncryptMaxLen = 10*1024*1024;

    public static int getSoEncryptMaxLen() {
        return soEncryptMaxLen;
    }

    /**
     * Stores any int as given, including zero or a negative value.
     */
    public static void setSoEncryptMaxLen(int soEncryptMaxLen) {
        SDKCipherConfig.soEncryptMaxLen = soEncryptMaxLen;
    }

    public static int getCacheResponseMaxTime() {
        return cacheResponseMaxTime;
    }

    public static void setCacheResponseMaxTime(int cacheResponseMaxTime) {
        SDKCipherConfig.cacheResponseMaxTime = cacheResponseMaxTime;
    }

    public static boolean isCacheUpdateKeyResponse() {
        return cacheUpdateKeyResponse;
    }

    public static void setCacheUpdateKeyResponse(boolean cacheUpdateKeyResponse) {
        SDKCipherConfig.cacheUpdateKeyResponse = cacheUpdateKeyResponse;
    }

    public static boolean isAntiXposed() {
        return isAntiXposed;
    }

    public static void setAntiXposed(boolean isAntiXposed) {
        SDKCipherConfig.userConfigs.put("setAntiXposed",isAntiXposed);
        SDKCipherConfig.isAntiXposed = isAntiXposed;
    }

    public static boolean isAntiSubstrate() {
        return isAntiSubstrate;
    }

    public static void setAntiSubstrate(boolean isAntiSubstrate) {
        SDKCipherConfig.userConfigs.put("setAntiSubstrate",isAntiSubstrate);

        SDKCipherConfig.isAntiSubstrate = isAntiSubstrate;
    }

    public static boolean isAntiInject() {
        return isAntiInject;
    }

    public static void setAntiInject(boolean isAntiInject) {
        SDKCipherConfig.userConfigs.put("setAntiInject",isAntiInject);
        SDKCipherConfig.isAntiInject = isAntiInject;
    }

    public static boolean isAntiSmaliDebug() {
        return isAntiSmaliDebug;
    }

    public static void setAntiSmaliDebug(boolean isAntiSmaliDebug) {
        SDKCipherConfig.userConfigs.put("setAntiSmaliDebug",isAntiSmaliDebug);
        SDKCipherConfig.isAntiSmaliDebug = isAntiSmaliDebug;
    }

    public static boolean isAntiNativeDebug() {
        return isAntiNativeDebug;
    }

    public static void setAntiNativeDebug(boolean isAntiNativeDebug) {
        SDKCipherConfig.userConfigs.put("setAntiNativeDebug",isAntiNativeDebug);
        SDKCipherConfig.isAntiNativeDebug = isAntiNativeDebug;
    }

    public static boolean isAntiFrida() {
        return isAntiFrida;
    }

    public static void setAntiFrida(boolean isAntiFrida) {
        SDKCipherConfig.userConfigs.put("setAntiFrida",isAntiFrida);
        SDKCipherConfig.isAntiFrida = isAntiFrida;
    }

    public static boolean isOpenDarkPoint() {
        return isOpenDarkPoint;
    }

    public static void setOpenDarkPoint(boolean isOpenDarkPoint) {
        SDKCipherConfig.userConfigs.put("setOpenDarkPoint",isOpenDarkPoint);
        SDKCipherConfig.isOpenDarkPoint = isOpenDarkPoint;
    }

    public static boolean isExitWhenSignVerifyFail() {
        return isExitWhenSignVerifyFail;
    }

    public static void setExitWhenSignVerifyFail(boolean isExitWhenSignVerifyFail) {
        SDKCipherConfig.userConfigs.put("setExitWhenSignVerifyFail",isExitWhenSignVerifyFail);
        SDKCipherConfig.isExitWhenSignVerifyFail = isExitWhenSignVerifyFail;
    }

    /**
     * Only the exact, case-sensitive string Close has an effect; null, empty or any other mode
     * returns without changes. Example: after setAntiFrida(true), setSecurityMode("Close") leaves
     * the Frida switch on and sets the other seven switches to false.
     */
    public static void setSecurityMode(String mode) {
        if (!TextUtils.isEmpty(mode) && mode.equals("Close")) {
            // Each branch goes through the public setter, which records the key itself, so a
            // second Close call finds every key present and changes nothing, while a later
            // explicit setter still overrides the result.
            if(SDKCipherConfig.userConfigs.get("setAntiSubstrate") == null){
                setAntiSubstrate(false);
            }
            if(SDKCipherConfig.userConfigs.get("setExitWhenSignVerifyFail") == null){
                setExitWhenSignVerifyFail(false);
            }
            if(SDKCipherConfig.userConfigs.get("setOpenDarkPoint") == null){
                setOpenDarkPoint(false);
            }
            if(SDKCipherConfig.userConfigs.get("setAntiXposed") == null){
                setAntiXposed(false);
            }
            if(SDKCipherConfig.userConfigs.get("setAntiFrida") == null){
                setAntiFrida(false);
            }
            if(SDKCipherConfig.userConfigs.get("setAntiSmaliDebug") == null){
                setAntiSmaliDebug(false);
            }
            if(SDKCipherConfig.userConfigs.get("setAntiNativeDebug") == null){
                setAntiNativeDebug(false);
            }
            if(SDKCipherConfig.userConfigs.get("setAntiInject") == null){
                setAntiInject(false);
            }
        }
    }
}
