/*
 * Groups small reflection helpers that reach hidden platform members through ReflectUtils2: an
 * internal dimen id, SystemProperties getters, a telephony adapter's IMEI and a Window method.
 * Every helper catches any exception, logs it at verbose level and falls back to a default, so
 * callers never see a reflection failure.
 */
package com.vivo.vhome.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Window;

/**
* Desc:反射助手类，提供常用的几种反射方法，提供反射的工具类
*/
public class ReflectHelper {

	private static final String TAG = "ReflectHelper";

	public static class AndroidResHelper {

		/**
		 * 获取android 内部 R 文件下的dimen 内部资源
		 */
		public static int getInternalDimen(String dimenName) {
			try {
				// Reads a static int field of the internal dimen class by name; -1 means the
				// lookup failed or the field held no Integer, so callers must check for it before
				// using the result as a resource id.
				Class<?> localClass = ReflectUtils2.forName("com.android.internal.R$dimen");
				Object obj = ReflectUtils2.getStaticFieldValue(localClass, dimenName);
				if (obj instanceof Integer) {
					return (Integer) obj;
				}
			} catch (Exception e) {
				VHomeLog.logVerbose(TAG, "[AndroidRes.getInternalDimens] ex:" + e.getMessage());
			}
			return -1;
		}
	}

	public static class SystemPropertiesHelper {

		public static String get(String key) {
			// Uses an empty default, so an unset key or a reflection failure both give an empty
			// string.
			return get(key, "");
		}

		public static String get(String key, String defValue) {
			String value = defValue;
			try {
				Class<?> spCls = ReflectUtils2.forName("android.os.SystemProperties");
				// defValue is passed to the platform call and also kept as the fallback, so a
				// failure returns the same value as an unset key.
				value = (String) ReflectUtils2.invokeStaticMethod(spCls, "get", new Class<?>[]{String.class, String.class},
						new Object[]{key, defValue});
			} catch (Exception e) {
				VHomeLog.logVerbose(TAG, "[SystemProperties.get] ex:" + e.getMessage());
			}
			return value;
		}

		public static int getInt(String key, int defValue) {
			int value = defValue;
			try {
				Class<?> spCls = ReflectUtils2.forName("android.os.SystemProperties");
				// A null result fails while unboxing; that exception is caught and leaves value at
				// defValue.
				value = (Integer) ReflectUtils2.invokeStaticMethod(spCls, "getInt", new Class<?>[]{String.class, int.class},
						new Object[]{key, defValue});
			} catch (Exception e) {
				VHomeLog.logVerbose(TAG, "[SystemProperties.get] ex:" + e.getMessage());
			}
			return value;
		}
	}


	public static class FtTelephonyHelper {

		public static String getImei() {
			try {
				// first fetch the persistent DeviceId in sp~
				String imeiSp = SharedPreferencesUtils.getString4("i", "");
				// A value saved earlier under key i in the main preferences file is returned
				// first, so the adapter is queried only until one String has been obtained.
				if (!TextUtils.isEmpty(imeiSp)) {
					return imeiSp;
				}
				Class<?> cls2 = ReflectUtils2.forName("android.telephony.FtTelephonyAdapter");
				Object ftObj = ReflectUtils2.invokeStaticMethod(cls2, "getFtTelephony", new Class<?>[]{Context.class},
						new Object[]{AppContextHolder.appContext});
				if (ftObj != null) {
					// Slot 0 is passed to getImei; only a String result is cached and returned,
					// and anything else falls through to the final return.
					Object imeiObj = ReflectUtils2.invokeMethod(ftObj, "getImei", new Class<?>[]{int.class}, 0);
					if (imeiObj instanceof String) {
						// fetched a valid DeviceId, save it!
						SharedPreferencesUtils.putString3("i", (String) imeiObj);
						return (String) imeiObj;
					}
				}
			} catch (Exception e) {
				VHomeLog.logVerbose(TAG, "[FtTelephony-getImei] ex:" + e.getMessage());
			}
			// Returned on every failure path, including a null adapter; it is not saved, so the
			// next call queries the adapter again.
			return "0123456789";
		}
	}


	public static class WindowHelper {

		public static void setHomeIndicatorState(Window window, int state) {
			try {
				// On a Window without this method, nothing changes beyond the verbose log.
				ReflectUtils2.invokeMethod(window, "setHomeIndicatorState", new Class<?>[]{int.class}, state);
			} catch (Exception e) {
				VHomeLog.logVerbose(TAG, "[Window.setHomeIndicatorState] ex:" + e.getMessage());
			}
		}

	}

}
