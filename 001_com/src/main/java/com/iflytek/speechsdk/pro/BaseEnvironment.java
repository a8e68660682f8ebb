/*
 * Caches facts about the host app, the device and the screen. Screen fields are refreshed by
 * updateConfiguration, which compares the incoming orientation with the copy kept in configuration
 * before overwriting it. Package fields load lazily: each getter calls loadPackageInfo while its
 * own value is still unset, and one successful load fills all five. Build properties go into a
 * Bundle that is built on the first getOsInfo call.
 */
package com.iflytek.speechsdk.pro;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class BaseEnvironment {
	private final static String	TAG = "BaseEnvironment";
	private Context context	= null;
	/**
	 * Starts empty and holds the previous configuration, so each update can detect an orientation
	 * change.
	 */
	private Configuration		configuration = new Configuration();
	private int					displayWidth; 
	private int					displayHeight;
	private int					widthPixels; 
	private boolean				landscape;
	
	/**
	 * -1 marks not loaded; getVersionCode calls loadPackageInfo again on every call until a load
	 * succeeds.
	 */
	private int			versionCode		= -1;
	private String		versionName		= null;
	private String		packageName		= null;
	private String		appLabel		= null;
	private String		dataDir			= null; 
	private Bundle		osInfo			= null;
	protected String	appId			= null;

	public BaseEnvironment(Context ctx) {
		context	= ctx;
	}

	public void updateConfiguration(Configuration config, Context ctx) {

		WindowManager wm	= (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);

		Display display		= wm.getDefaultDisplay();
		if (display != null) {
			DisplayMetrics metric	= new DisplayMetrics();
			display.getMetrics(metric);

			widthPixels	= metric.widthPixels;
			// Re-read the display size only when the orientation changed or no size is known yet
			if (configuration.orientation != config.orientation || displayWidth <= 0 || displayHeight <= 0) {
				displayWidth	= display.getWidth();
				displayHeight	= display.getHeight();
			}

			// Only a strictly taller height gives portrait, so a square 1080 by 1080 screen counts
			// as landscape.
			if (displayHeight > displayWidth) {
				landscape	= false;
			}
			else {
				landscape	= true;
			}
		}

		// Copied last so the next call compares against this orientation rather than the new one.
		configuration.updateFrom(config);
	}

	public int getVersionCode() {
		if (-1 == versionCode) {
			loadPackageInfo();
		}

		return versionCode;
	}

	public String getVersionName() {
		if (TextUtils.isEmpty(versionName)) {
			loadPackageInfo();
		}

		return versionName;
	}

	public String getPackageName() {
		if (TextUtils.isEmpty(packageName)) {
			loadPackageInfo();
		}

		return packageName;
	}

	public String getAppLabel() {
		if (TextUtils.isEmpty(appLabel)) {
			loadPackageInfo();
		}

		return appLabel;
	}

	public String getDataDir() {
		if (TextUtils.isEmpty(dataDir)) {
			loadPackageInfo();
		}

		return dataDir;
	}

	public Object getOsInfo(String key) {
		if (null == osInfo) {
			osInfo	= new Bundle();
			osInfo.putString("os.manufact",		Build.MANUFACTURER);
			osInfo.putString("os.model",		Build.MODEL); 
			osInfo.putString("os.product",		Build.PRODUCT); 
			osInfo.putString("os.display",		Build.DISPLAY); 
			osInfo.putInt	("os.version",		Build.VERSION.SDK_INT);
			osInfo.putString("os.release",		Build.VERSION.RELEASE);
			osInfo.putString("os.incremental",	Build.VERSION.INCREMENTAL); 

		}

		// Bundle.get returns null for an unknown key; os.version comes back as an Integer and the
		// other keys as Strings.
		return osInfo.get(key);
	}


	private void loadPackageInfo() {
		try {
			PackageManager pm	= context.getPackageManager();
			if (null == pm) {
				DebugLog.logError( TAG, "procPackageInfo | pm is null");
				return;
			}

			PackageInfo pkgInfo	= pm.getPackageInfo(context.getPackageName(), 0);
			if (null == pkgInfo) {
				DebugLog.logError( TAG, "procPackageInfo | pkgInfo is null");
				return;
			}

			versionCode	= pkgInfo.versionCode;
			versionName	= pkgInfo.versionName;


			// If application info is missing, the version fields are already set but packageName,
			// appLabel and dataDir stay null, so their getters call this method again.
			ApplicationInfo appInfo	= pm.getApplicationInfo(context.getPackageName(), 0);
			if (null == appInfo) {
				DebugLog.logError( TAG, "procPackageInfo | appInfo is null");
				return;
			}

			packageName	= appInfo.packageName;
			appLabel	= appInfo.loadLabel(pm).toString();
			dataDir		= appInfo.dataDir; 

		}
		catch (Throwable e) {
			// Any failure, such as the package not being found, is only logged, and fields set
			// before it keep their values.
			DebugLog.logErrorWithThrowable( TAG, "", e);
		}


		DebugLog.logDebug( TAG, "procAppInfo end");
	}
}
