/*
 * Reads Android system properties through reflection on the hidden android.os.SystemProperties
 * class. Each looked-up Method is cached in its own static field. Any failure during lookup or
 * invocation is logged, and the caller's default is returned instead.
 */
package com.vivo.sysreflect;

import java.lang.reflect.Method;

import vivo.util.VLog;

public class SystemPropertiesProxy2 {
	private static Method getIntMethod;

	private static Method getBooleanMethod;

	public static boolean getBoolean(String key, boolean def) {
		try {
			// If the lookup throws, this field stays null, so every later call repeats the lookup
			// and fails the same way.
			if (getBooleanMethod == null) {
				Class<?> systemProperties = Class.forName("android.os.SystemProperties");
				getBooleanMethod = systemProperties.getMethod("getBoolean", String.class, boolean.class);
			}
			Object ret = getBooleanMethod.invoke(null, key, def);
			return ((Boolean) ret);
		} catch (Exception e) {
			VLog.e("LGS_SystemProperties", "Platform error: " + e.toString());
		}
		// Reached only when the reflective call threw; a successful call returns its result from
		// inside the try block.
		return def;
	}

	private static Method getStringMethod;

	public static String get(String key, String def) {
		try {
			if (getStringMethod == null) {
				Class<?> systemProperties = Class.forName("android.os.SystemProperties");
				getStringMethod = systemProperties.getMethod("get", String.class, String.class);
			}
			Object ret = getStringMethod.invoke(null, key, def);
			return ((String) ret);
		} catch (Exception e) {
			VLog.e("LGS_SystemProperties", "Platform error: " + e.toString());
		}
		return def;
	}

	private static Method getLongMethod;
}
