/*
 * Resource loader that only parses the resource description through ResourceLoader, maps a failure
 * to 23107 and exposes the directory of the first group's file; it opens nothing, and close does
 * nothing.
 */
package com.iflytek.speechsdk.pro;

import java.io.File;

/**
 * Aitalk 资源，提供资源所在目录路径。
 */
public class AitalkSingleRes extends ResourceLoader {

	@Override
	public int loadResInfo(String resInfo) {
		int ret = super.loadResInfo(resInfo);
		if (ret != 0)
			ret = 23107;
		return ret;
	}

	@Override
	protected int loadResources() {
		return 0;
	}

	@Override
	public void close() {
	}
	
	/**
	 * Returns null when there are no groups or when the first path has no parent.
	 */
	public String getDirPath() {
		String dirPath = null;
		if (groups != null && groups.length > 0) {
			String path = groups[0].path;
			File file = new File(path);
			file = file.getParentFile();
			if (file != null) {
				dirPath = file.getAbsolutePath();
			}
		}
		DebugLog.logDebug("AitalkRes", "getDirPath " + dirPath);
		return dirPath;
	}
}
