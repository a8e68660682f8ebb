/*
 * Base hook that attaches the package manager hook singleton when constructed, and reports itself
 * enabled only when its action is non-empty and installed in HookSupport; install does nothing and
 * canHandle always refuses.
 */
package com.vivo.hook;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.hybrid.common.utils.ProcessUtils;

public class SimpleHook implements HybridHook {

	private static final String LOG_TAG = "Hybrid.SimpleHook";
	private String action;

	public SimpleHook(Context context, String action) {
		PackageManagerHook.getInstance().attach(context);
		this.action = action;
	}

	@Override
	public void install(String action) {
	}

	@Override
	public boolean isEnabled() {
		return !TextUtils.isEmpty(action) && HookSupport.getInstance().isActionInstalled(action);
	}

	@Override
	public boolean canHandle(String pkg, String caller) {
		return false;
	}

	protected int getProcessIndex() {
		String processName = ProcessUtils.getCurrentProcessName();
		if (!TextUtils.isEmpty(processName)) {
			// Uses the last character of the process name as the index, so a name ending in "2"
			// gives 2; a non-digit ending is logged and yields -1.
			processName = processName.substring(processName.length() - 1);
		} else {
			return -1;
		}
		int index = -1;
		try {
			index = Integer.parseInt(processName);
		} catch (Exception e) {
			Log.e(LOG_TAG, "getProcessIndex exception: ", e);
		}
		return index;
	}
}
