/*
 * Manages the msc working directory used for native logging. processMscCfg resolves the directory
 * once, from the session's work_dir or external storage, and then deletes or provisions msc.cfg
 * from assets according to a control value it also records. processMscLog prunes that directory,
 * but only when the recorded control is 1. processMscCfg must therefore run first to set both the
 * directory path and the control. Both methods are synchronized on the class and share these
 * static fields.
 */
package com.iflytek.speechsdk.pro;

import android.os.Environment;
import android.text.TextUtils;

import com.iflytek.base.speech.factory.SpeechFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MscLogFileManager {
	private static final String mscCfgRelativePath = "config" + File.separator
			+ "msc.cfg";
	private static final String externalStorageRoot = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	private static boolean enabled = true;
	private static String mscDirPath = null;
	/**
	 * Starts at 2, which neither deletes nor copies the cfg. It makes processMscLog return early
	 * until processMscCfg stores a different value.
	 */
	private static int mscLogCtrl = 2;

	public static synchronized void processMscCfg(int logMscCtrl) {
		if (!enabled) {
			return;
		}
		if (DebugLog.isDebugEnabled()) {
			DebugLog.logDebug("LogFileMgr", "procMscCfg | logMscCtrl = "
					+ logMscCtrl);
		}
		// The directory is resolved only on the first call. Later changes to work_dir are not seen
		// because mscDirPath stays cached.
		if (TextUtils.isEmpty(mscDirPath)) {
			String workDir = null;
			SpeechParams sessionParams = TtsConfig2.getSessionParams();
			if (sessionParams != null) {
				workDir = sessionParams.get("work_dir");
			}
			String root = (TextUtils.isEmpty(workDir) ? externalStorageRoot
					: workDir);
			String dir = root + File.separator + "msc";
			new File(dir).mkdirs();
			mscDirPath = dir;
		}
		String mscCfgFilePath = mscDirPath + File.separator + "msc.cfg";
		File cfgFile = new File(mscCfgFilePath);
		// 0 removes the cfg. 1 copies a fresh cfg from assets when it is missing or empty. Any
		// other value leaves the file untouched but is still stored below.
		if (logMscCtrl == 0) {
			if (cfgFile.exists()) {
				cfgFile.delete();
				if (DebugLog.isDebugEnabled()) {
					DebugLog.logDebug("LogFileMgr", "delete " + mscCfgFilePath);
				}
			} else if (DebugLog.isDebugEnabled()) {
				DebugLog.logDebug("LogFileMgr", mscCfgFilePath + " not exist");
			}
		} else if (1 == logMscCtrl) {
			if (!cfgFile.exists() || 0L == cfgFile.length()) {
				boolean isCopy = AssetCopier.copyAssetFile(SpeechFactory.mAppCtx,
						mscCfgFilePath, mscCfgRelativePath);
				if (DebugLog.isDebugEnabled()) {
					DebugLog.logDebug("LogFileMgr", "copy " + mscCfgFilePath
							+ " isSucceeded = " + isCopy);
				}
			} else if (DebugLog.isDebugEnabled()) {
				DebugLog.logDebug("LogFileMgr", mscCfgFilePath + " exists");
			}
		}
		mscLogCtrl = logMscCtrl;
	}

	public static synchronized void processMscLog(int mscLogMaxCount) {
		if (!enabled) {
			return;
		}
		if (DebugLog.isDebugEnabled()) {
			DebugLog.logDebug("LogFileMgr", "procMscLog | LogMscCtrl = "
					+ mscLogCtrl + ", mscLogMaxCount = " + mscLogMaxCount);
		}
		if (1 != mscLogCtrl) {
			return;
		}
		if (TextUtils.isEmpty(mscDirPath)) {
			if (DebugLog.isDebugEnabled()) {
				DebugLog.logError("LogFileMgr",
						"procMscLog | MscDirPath is empty");
			}
			return;
		}
		// Clamps to keeping at least one log, so 0 or -3 become 1.
		if (1 > mscLogMaxCount) {
			if (DebugLog.isDebugEnabled()) {
				DebugLog.logWarn("LogFileMgr", "procMscLog | mscLogMaxCount 1 > "
						+ mscLogMaxCount + ", set to 1");
			}
			mscLogMaxCount = 1;
		}
		File mscDir = new File(mscDirPath);
		File[] files = mscDir.listFiles();
		if (DebugLog.isDebugEnabled()) {
			DebugLog.logDebug("LogFileMgr", "procMscLog | files.length = "
					+ (files == null ? 0 : files.length));
		}
		if (files == null || files.length == 0) {
			return;
		}
		int len = files.length;
		List<File> mscLogFilesList = new ArrayList<File>();
		for (int i = 0; i < len; i++) {
			File file = files[i];
			String name = file.getName();
			if (name.startsWith("msc.log")) {
				mscLogFilesList.add(file);
			} else if (!file.isDirectory() && !"msc.cfg".equals(name)) {
				file.delete();
			}
		}
		int mscLogFilesSize = mscLogFilesList.size();
		if (DebugLog.isDebugEnabled()) {
			DebugLog.logDebug("LogFileMgr", "procMscLog | mscLogFilesSize = "
					+ mscLogFilesSize);
		}
		if (mscLogMaxCount < mscLogFilesSize) {
			// File order is by abstract path, which within one directory means by name. A file
			// named exactly msc.log therefore sorts before longer msc.log names.
			Collections.sort(mscLogFilesList);
			// Index 0 is skipped. With 5 log files and a maximum of 2, i runs from 1 to 3,
			// deleting three files and keeping the first and last sorted entries.
			for (int i = 1; i < mscLogFilesSize - mscLogMaxCount + 1; i++) {
				File file = mscLogFilesList.get(i);
				file.delete();
				DebugLog.logDebug("LogFileMgr", "procMscLog | delete " + file);
			}
		}
	}
}
