/*
 * Keeps per-process caller details for the speech client: the host app's package name, label,
 * version name and version code, read from PackageManager and cached in a map. It also holds an
 * app id, key and user id in static fields that the setters overwrite. A separate static helper
 * looks up the authority of a content provider declared in the calling package. One shared
 * instance is created lazily by getInstance, while the static helpers need no instance.
 */
package com.iflytek.business.speech;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.text.TextUtils;

import java.util.HashMap;

public class PackageUtils {
    private static final String TAG = "PackageInfo";
    /**
     * Set by the first getInstance call and never reset afterwards.
     */
    private static PackageUtils mInstance = null;
    private Context mContext = null;
    /**
     * Filled on the first getCallerInfo miss with the name, package, version name and version code
     * entries. Those entries stay for the life of the instance.
     */
    private HashMap<String, String> callerHashMap = new HashMap<String, String>();
    public static final String KEY_CALLER_PKG_NAME = "caller.pkg";
    public static final String KEY_CALLER_NAME = "caller.name";
    public static final String KEY_CALLER_VER_NAME = "caller.ver.name";
    public static final String KEY_CALLER_VER_CODE = "caller.ver.code";
    public static final String KEY_CALLER_APPID = "caller.appid";
	public static final String KEY_CALLER_APP_KEY = "key";
	public static final String KEY_CALLER_USRID = "usrid";
    /**
     * Static, so a value set through any instance is seen by every instance. The preset texts stay
     * until a setter is called.
     */
    private static String mAppId = "YOUR_APP_ID";
    private static String mAppKey = "YOUR_APP_KEY";
    private static String mUserid = "YOUR_USER_ID";

    public PackageUtils(Context ctx) {
        mContext = ctx;
    }

    /**
     * Only the first call's context is kept. Later calls return the same object and ignore their
     * argument.
     */
    public static PackageUtils getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new PackageUtils(ctx);
        }
        return mInstance;
    }

    /**
     * Scans only the providers declared in packageContext's own package and compares className
     * with ProviderInfo.name, which holds the fully qualified class name, so a short name will not
     * match. Returns null for an empty name, no providers, no match or any exception.
     */
    public static String getProviderAuthority (Context packageContext, String className) {

        Logging.d(TAG, "getProviderAuthority " + className);
        if(TextUtils.isEmpty(className)) {
            return null;
        }
        String authority = null;
        try {
            PackageManager packagemanager = packageContext.getPackageManager();
            // Without GET_PROVIDERS the providers array of the returned PackageInfo is not filled.
            PackageInfo packageinfo = packagemanager.getPackageInfo(packageContext.getPackageName(), PackageManager.GET_PROVIDERS);
            ProviderInfo aproviderinfo[] = packageinfo.providers;
            if(aproviderinfo != null && aproviderinfo.length != 0)
            {
                for(int j = 0; j < aproviderinfo.length; j++)
                {
                    ProviderInfo providerinfo = aproviderinfo[j];
                    if(className.equals(providerinfo.name)) {
                        authority = providerinfo.authority;
                        Logging.i(TAG, "provider found: authority is " + authority);
                        break;
                    }
                }
            }
            else {
                Logging.w(TAG, "providerInfos is empty");
            }
        }
        catch(Exception exception) {
            Logging.e(TAG, "---- getProviderAuthority: " , exception);
        }

        if(authority == null)
            Logging.w(TAG, "provider not found");
        return authority;
    }

    /**
     * Returns null instead of throwing if the context cannot report its package.
     */
    public static String getPackageName(Context context) {
        String packageName = null;
        try {
            packageName = context.getPackageName();

        } catch(Exception e) {
            Logging.e(TAG, "getPackageName: " + e.toString());
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * On a key not yet cached, reads package and application info, stores all four caller entries
     * at once, then answers from the map. Keys outside those four, such as KEY_CALLER_APPID, are
     * never stored, so each such call queries PackageManager again and returns null. An exception
     * partway through keeps the entries already put.
     */
    public String getCallerInfo(String key)
    {
        if(callerHashMap.containsKey(key)) {
            return callerHashMap.get(key);
        }
        try {
            String pkgName = mContext.getPackageName();
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(pkgName,0);
            ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(pkgName,0);
            callerHashMap.put(KEY_CALLER_NAME, ai.loadLabel(mContext
                    .getPackageManager()).toString());
            callerHashMap.put(KEY_CALLER_PKG_NAME, ai.packageName);
            callerHashMap.put(KEY_CALLER_VER_NAME, pi.versionName);
            // versionCode is stored as decimal text, so 42 becomes "42".
            callerHashMap.put(KEY_CALLER_VER_CODE, String.valueOf(pi.versionCode));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return callerHashMap.get(key);
    }
    public void setAppid(String appid) {
		mAppId = appid;
	}

	public String getAppid() {
		return mAppId;
	}

	public void setAppKey(String appkey) {
		mAppKey = appkey;
	}

	public String getAppKey() {
		return mAppKey;
	}

	public void setUsrid(String usrid) {
		mUserid = usrid;
	}

	public String getUsrid() {
		return mUserid;
	}

}
