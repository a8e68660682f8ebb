/*
 * Sets a file's permission mode and owner by calling android.os.FileUtils.setPermissions through
 * reflection. The looked-up Method is cached in a static field after the first successful lookup.
 */
package com.vivo.sysreflect;

import java.io.File;
import java.lang.reflect.Method;

import vivo.util.VLog;

public class FileUtilsProxy {
	private static Method setPermissionsMethod;

	public static int setPermissions(File file, int mode, int uid, int gid) {
		// A null file throws NullPointerException here, outside the try block that would otherwise
		// turn the failure into -1.
		return setPermissions(file.getAbsolutePath(), mode, uid, gid);
	}

	// Calls the hidden android.os.FileUtils.setPermissions through reflection; returns -1 on failure.
	public static int setPermissions(String file, int mode, int uid, int gid) {
		try {
			// The lookup runs lazily. If it fails, the field stays null, so the next call tries
			// the lookup again.
			if (setPermissionsMethod == null) {
				Class<?> fileUtils = Class.forName("android.os.FileUtils");
				setPermissionsMethod = fileUtils.getMethod("setPermissions",
						String.class, int.class, int.class, int.class);
			}
			Object ret = setPermissionsMethod.invoke(null, file, mode, uid, gid);
			return ((Integer) ret);
		} catch (Exception e) {
			VLog.e("LGS_FileUtils", e.toString());
			return -1;
		}
	}
}
