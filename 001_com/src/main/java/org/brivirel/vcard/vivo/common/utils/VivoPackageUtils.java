/*
 * Builds and takes apart card package names: a virtual package is appId + "_vivo_card_" + hostId,
 * and a full package adds ":" and a page path. The splitting helpers recognise a card only by that
 * infix and hand any other input back unchanged, and isCardFullPackage chains them to validate a
 * full name. Signature checks read certificate files from the app's private "signature" directory
 * and report failure as CacheException codes rather than a false result. The launch helpers start
 * either an installed app's launcher activity or a view intent for a hap uri through KeyguardUtil.
 */
package org.brivirel.vcard.vivo.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.brivirel.card.sdk.utils.LogUtils;
import org.brivirel.vcard.bridge.HybridRequest;
import org.brivirel.vcard.bridge.KeyguardUtil;
import org.brivirel.vcard.cache.CacheException;
import org.brivirel.vcard.cache.utils.SignatureStore;
import org.brivirel.vcard.model.AppInfo;
import org.brivirel.vcard.pm.NativePackageProvider;
import org.brivirel.vcard.runtime.CardProviderManager;
import org.brivirel.vcard.runtime.HapEngine;
import org.json.JSONException;
import org.json.JSONObject;

public class VivoPackageUtils {
    public static final String TAG = "PackageUtils";
    public static final String SCHEMA = "hap";

    public static final String CARD_URI_PREFIX = SCHEMA + "://card/";
    public static final String CARD_PKG_SUFFIX = "_vivo_card_";
    public static final String CARD_FULLPATH_SEPARATOR = ":";

    public static final String PARAM_SOURCE = "__SRC__";
    public static final String FILENAME_MANIFEST = "manifest.json";
    public static final String KEY_HOST_ID = "hostId";//App Host id


    /**
     * Starts the launcher activity of the installed package in a new task; returns false, after
     * logging, only when no activity resolves, while other exceptions propagate.
     */
    public static boolean openNativePackage(Context context, String pkg) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(pkg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtils.i(TAG, "Fail to open native package: " + pkg, e);
            return false;
        }
    }

    private static NativePackageProvider getNativePackageProvider() {
        return CardProviderManager.getDefault()
                .getProvider("nativePackageProvider");
    }

    public static boolean isCardPackage(String virtualPackageName) {
        return !TextUtils.isEmpty(virtualPackageName) && virtualPackageName.contains(CARD_PKG_SUFFIX);
    }

    /**
     * Returns null both for an empty string and for text that is not valid JSON, so callers must
     * null-check the result.
     */
    public static AppInfo fromString(String result) {
        AppInfo appInfo = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                appInfo = AppInfo.parse(json);
            } catch (JSONException e) {
                LogUtils.w(TAG, "app info parse content fail.", e);
            }
        }
        return appInfo;
    }

    /**
     * Get the true virtual package. The card virtual package contains path. so it must be removed.
     */
    public static String getVirtualPkgFromFullPkg(String fullPkg) {
        // Example: "app1_vivo_card_h:/page" gives "app1_vivo_card_h"; a name without the card
        // infix comes back as is, even if it holds ':'.
        return isCardPackage(fullPkg) ? fullPkg.split(CARD_FULLPATH_SEPARATOR)[0] : fullPkg;
    }

    /**
     * Takes the piece after the first ':', so "app1_vivo_card_h:/page" gives "/page" and a path
     * holding another ':' is cut there; a non-card name returns whole.
     */
    public static String getPathFromFullPackage(String fullPkg) {
        return isCardPackage(fullPkg) ? fullPkg.split(CARD_FULLPATH_SEPARATOR)[1] : fullPkg;
    }

    public static String createFullPackage(String virtualPkg, String path) {
        return virtualPkg + CARD_FULLPATH_SEPARATOR + path;
    }

    /**
     * The arguments start with hostId, but the result starts with appId: ("h", "app1", "/page")
     * gives "app1_vivo_card_h:/page".
     */
    public static String createFullPackage(String hostId, String appId, String path) {
        return appId + CARD_PKG_SUFFIX + hostId + CARD_FULLPATH_SEPARATOR + path;
    }

    public static String createVirtualPackage(String appId, String hostId) {
        return appId + CARD_PKG_SUFFIX + hostId;
    }

    /**
     * Keeps the text before the first "_vivo_card_", so "app1_vivo_card_h" gives "app1".
     */
    public static String virtualPkgToAppId(String virPkgName) {
        return isCardPackage(virPkgName) ? virPkgName.substring(0,
                virPkgName.indexOf(CARD_PKG_SUFFIX)) : virPkgName;
    }

    /**
     * Only the piece after the last '_' is returned, so "app1_vivo_card_h" gives "h"; non-card
     * names give an empty string.
     */
    public static String getHostIdFromVirtualPkg(String virPkgName) {
        String hostId = "";
        if (isCardPackage(virPkgName)) {
            String[] tmp = virPkgName.split("_");
            hostId = tmp[tmp.length - 1];
        }

        return hostId;
    }

    /**
     * For a virtual package the stored signature file is named by its appId; for a plain app name
     * it is the first file whose name starts with pkgName + "_vivo_card_". If either file is
     * absent the method returns without comparing.
     */
    public static void checkPackageForCard(final Context context, final String pkgName, File newSig)
            throws CacheException {
        File oldSig = null;
        if (isCardPackage(pkgName)) { // packageName is virtual package.
            String appId = VivoPackageUtils.virtualPkgToAppId(pkgName);
            oldSig = new File(context.getDir("signature", Context.MODE_PRIVATE),
                    appId);
        } else { // packageName is App.
            String[] certFiles = context.getDir("signature",
                    Context.MODE_PRIVATE).list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.startsWith(pkgName + CARD_PKG_SUFFIX);
                }
            });
            if (certFiles != null && certFiles.length > 0) {
                oldSig = new File(context.getDir("signature",
                        Context.MODE_PRIVATE), certFiles[0]);
            }
        }

        // Checking existence here keeps code 107 of compareSignatureCert from being raised on this
        // path.
        if (newSig != null && oldSig != null && newSig.exists() && oldSig
                .exists()) {
            compareSignatureCert(newSig, oldSig);
        }
    }

    /**
     * Returns true only for byte-identical certificates and never returns false: a null or missing
     * file throws code 107, a mismatch 205, and an IOException from SignatureStore.load 201.
     */
    public static boolean compareSignatureCert(File srcSio, File detSig) throws CacheException {
        boolean result = false;

        if (null == srcSio || !srcSio.exists() || null == detSig || !detSig
                .exists()) {
            throw new CacheException(107,
                    "Failed to compare card and app signature files,signature file not exist.");
        } else {
            try {
                byte[] srcCert = SignatureStore.load(srcSio);
                byte[] detCert = SignatureStore.load(detSig);
                result = Arrays.equals(srcCert, detCert);
                if (result) {
                    return true;
                } else {
                    throw new CacheException(
                            205,
                            "Signature cert compare failed,please make sure that the signature of Card and App is same.");
                }
            } catch (IOException e) {
                throw new CacheException(201,
                        "Load existed package file certificate failed", e);
            }
        }
    }

    /**
     * The VIEW intent targets this app's own package with the request uri as data; the result is
     * what KeyguardUtil.openActivityAfterUnlock reports for the engine's host id and package.
     */
    public static boolean openHapPackage(Context context, HapEngine engine, HybridRequest.HapRequest request) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(request.getUri()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A non-root page clears the task unless the request asks for standard launch mode.
        if (!"/".equals(getPage(Uri.parse(request.getUri())))) {
            // A null flag list counts as not standard, so it takes the clear-task branch.
            if (request.getLaunchFlags() != null && request.getLaunchFlags().contains("standard")) {
                LogUtils.i(TAG, "openHapPackage  standard:" + request.getPackage());
            } else {
                LogUtils.i(TAG, "openHapPackage  clearTask:" + request.getPackage());
                intent.putExtra("EXTRA_MODE", 4);
            }
        }
        return KeyguardUtil.getInstance()
                .openActivityAfterUnlock(context, intent, engine.getHostId(), engine.getPackage());
    }

    private static String getPage(Uri uri) {
        StringBuilder builder = new StringBuilder();
        List<String> pathSegments = uri.getPathSegments();
        // The first path segment is the package, the rest form the page path.
        if (pathSegments.size() > 1) {
            for (int i = 1; i < pathSegments.size(); i++) {
                builder.append('/');
                builder.append(pathSegments.get(i));
            }
            LogUtils.i(TAG, " getPage:" + builder.toString());
            return builder.toString();
        }
        String pageName = uri.getQueryParameter("___PARAM_PAGE_NAME___");
        if (TextUtils.isEmpty(pageName)) {
            LogUtils.i(TAG, " getPage default");
            return "/";
        }
        LogUtils.i(TAG, " getPage = " + pageName);
        return pageName;
    }

    /**
     * The host id is read from the whole string, so for "app1_vivo_card_h:/page" it is "h:/page"
     * and only has to be non-empty; a name without "_vivo_card_" fails because its host id is
     * empty.
     */
    public static boolean isCardFullPackage(String fullPkg) {
        if (TextUtils.isEmpty(fullPkg) || fullPkg.split(CARD_FULLPATH_SEPARATOR).length < 2) {
            return false;
        }
        String path = getPathFromFullPackage(fullPkg);
        String hostId = getHostIdFromVirtualPkg(fullPkg);
        String appId = virtualPkgToAppId(fullPkg);
        return !TextUtils.isEmpty(path) && !TextUtils.isEmpty(hostId)
                && !TextUtils.isEmpty(appId);
    }

}
