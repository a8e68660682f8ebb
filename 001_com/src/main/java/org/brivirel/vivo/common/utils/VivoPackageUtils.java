/*
 * Builds and splits card package names, where a virtual package is appId + "_vivo_card_" + hostId
 * and a full package appends ":" and a page path, and converts card urls into urls of the matching
 * virtual package. The splitting helpers detect a card only by that infix and return any other
 * input unchanged. Signature checks read files from the app's private "signature" directory and
 * report failure through CacheException codes instead of a false result.
 */
package org.brivirel.vivo.common.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.log.helper.LogHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;

import org.brivirel.cache.CacheException;
import org.brivirel.cache.utils.SignatureStore;
import org.brivirel.model.AppInfo;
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
    public static final String KEY_HOST_ID = "hostId";

    public static boolean isCardPackage(String virtualPackageName) {
        return !TextUtils.isEmpty(virtualPackageName) && virtualPackageName.contains(CARD_PKG_SUFFIX);
    }

    /**
     * Returns null for an empty string and for text that is not valid JSON.
     */
    public static AppInfo fromString(String result) {
        AppInfo appInfo = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                appInfo = AppInfo.parse(json);
            } catch (JSONException e) {
                LogHelper.warn(TAG, "app info parse content fail.", e);
            }
        }
        return appInfo;
    }

    /**
     * Get the true virtual package. The card virtual package contains path. so it must be removed.
     */
    public static String getVirtualPkgFromFullPkg(String fullPkg) {
        // Example: "app1_vivo_card_h:/page" gives "app1_vivo_card_h"; a non-card name comes back
        // unchanged.
        return isCardPackage(fullPkg) ? fullPkg.split(CARD_FULLPATH_SEPARATOR)[0] : fullPkg;
    }

    public static String getPathFromFullPackage(String fullPkg) {
        // Returns the piece after the first ':', cut at any further ':'; a non-card name returns
        // whole.
        return isCardPackage(fullPkg) ? fullPkg.split(CARD_FULLPATH_SEPARATOR)[1] : fullPkg;
    }

    public static String createFullPackage(String virtualPkg, String path) {
        return virtualPkg + CARD_FULLPATH_SEPARATOR + path;
    }

    public static String createVirtualPackage(String appId, String hostId) {
        return appId + CARD_PKG_SUFFIX + hostId;
    }

    /**
     * Keeps the text before the first "_vivo_card_": "app1_vivo_card_h" gives "app1".
     */
    public static String virtualPkgToAppId(String virPkgName) {
        return isCardPackage(virPkgName) ? virPkgName.substring(0,
                virPkgName.indexOf(CARD_PKG_SUFFIX)) : virPkgName;
    }

    /**
     * A virtual package maps to the signature file named by its appId; a plain app name maps to
     * the first file starting with pkgName + "_vivo_card_". Nothing is compared when either file
     * is absent.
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

        if (newSig != null && oldSig != null && newSig.exists() && oldSig
                .exists()) {
            compareSignatureCert(newSig, oldSig);
        }
    }

    /**
     * Returns true only for byte-identical certificates; otherwise it throws 107 for a null or
     * missing file, 205 on mismatch, 201 when loading fails.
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
     * Maps a card url "hap://card/appId/path?hostId=h" to the url of its virtual package,
     * "hap://app/appId_vivo_card_h/path". Returns null when the url is no card url or names no host.
     */
    public static String urlToVirtualUrl(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith(CARD_URI_PREFIX)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String hostId = uri.getQueryParameter(KEY_HOST_ID);
        // getQueryParameter gives null when hostId is absent, and TextUtils.isEmpty treats that as
        // empty.
        if (TextUtils.isEmpty(hostId) || uri.getPathSegments().isEmpty()) {
            return null;
        }
        String appId = uri.getPathSegments().get(0);
        return SCHEMA + "://app/" + createVirtualPackage(appId, hostId)
                + uri.getPath().substring(appId.length() + 1);
    }

}
