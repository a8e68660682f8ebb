/*
 * Serves debug install requests that arrive as Messages, and answers each one with a reply Message
 * (what = 1) that carries the package name, a success flag and an error code. In app mode the
 * content Uri goes straight to DebugSrpkInstaller. Any other mode copies the package to a temp
 * file, reads the widget paths from its manifest.json, and installs one card package per path
 * through CacheStorage, stopping at the first failure. The volatile mInstallCardResult is shared
 * between that loop and the install listener callbacks. Uninstall sends card packages to
 * uninstallCards, keyed by app id, and sends other packages to a plain uninstall.
 */
package com.vivo.hybrid.main.platform;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.hybrid.vlog.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.brivirel.cache.CacheException;
import org.brivirel.cache.CacheStorage;
import org.brivirel.cache.CardPackageInstaller;
import org.brivirel.card.api.InstallListener;
import org.brivirel.common.utils.FileUtils;
import org.brivirel.debug.DebugSrpkInstaller;
import org.brivirel.debug.SrpkDebugService;
import org.brivirel.vivo.common.utils.VivoPackageUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class VivoDebugService extends SrpkDebugService {
    private static final String TAG = "VivoDebugService";

    /**
     * Holds the error code of the latest card install. The listener writes it and the install loop
     * reads it. It is reset to 0 before each card batch.
     */
    public volatile int mInstallCardResult = 0;

    @Override
    protected void onInstallPackage(Message message) {
        Bundle data = message.getData();
        String pkgName = data.getString("package");
        Uri pkgUri = data.getParcelable("file");
        // Bundle.getInt returns 0 for a missing key, so a request without a mode is handled as
        // MODE_APP.
        int mode = data.getInt(EXTRA_MODE);
        int subMode = data.getInt(EXTRA_SUBMODE);
        int installResult = installPackage(pkgName, pkgUri, mode, subMode);
        Bundle resultData = new Bundle();
        resultData.putString("package", pkgName);
        // The flag is true only for code 0. The raw code is always sent as well.
        resultData.putBoolean("result", installResult == 0);
        resultData.putInt("errorCode", installResult);
        // obtain(message) copies the original's fields, replyTo included. Only what and data are
        // replaced before replying.
        Message ret = Message.obtain(message);
        ret.what = 1;
        ret.setData(resultData);
        try {
            message.replyTo.send(ret);
        } catch (RemoteException e) {
            LogUtils.e(TAG, "Fail to send reply message", e);
        }
    }

    /**
     * Returns 0 on success. It returns 1 for an empty package name, a null Uri, or a manifest that
     * could not be read. Otherwise it returns the card listener's code or the CacheException's
     * code.
     */
    private int installPackage(String pkgName, Uri uri, int mode, int subMode) {
        if (TextUtils.isEmpty(pkgName)) {
            LogUtils.e(TAG, "Invalid package: " + pkgName + "  uri:" + uri);
            return 1;
        }

        if (uri == null) {
            LogUtils.e(TAG, "package uri can't be null");
            return 1;
        }

        // The copy is made before the mode is checked, so app mode creates it too. The finally
        // block removes it on every path.
        File tmpFile = createTempFile(pkgName, uri);
        try {
            if (mode == MODE_APP) {
                //应用模式
                return DebugSrpkInstaller.installPackage(this, pkgName, uri);
            } else {
                //卡片模式
                ArrayList<String> cardList = getPathFromRpk(tmpFile);
                // null comes only from an IO or JSON error while reading the archive. An empty
                // list instead lets the loop run zero times.
                if (cardList == null) {
                    LogUtils.e(TAG, "cardList is null");
                    return 1;
                }
                // If the manifest lists no widget paths, the loop does nothing and 0 is returned.
                mInstallCardResult = 0;
                for (String path : cardList) {
                    // If an earlier card install left the temp file missing, it is copied again
                    // from the Uri, so each card gets a readable package file.
                    if (tmpFile != null && !tmpFile.exists()) {
                        tmpFile = createTempFile(pkgName, uri);
                    }
                    // The card package name joins a virtual package, built from the debug package
                    // and this app's package name, with the widget path, so each widget installs
                    // under its own name.
                    String cardPkg = VivoPackageUtils.createVirtualPackage(pkgName, getPackageName());
                    String cardPkgName = VivoPackageUtils.createFullPackage(cardPkg, path);
                    CacheStorage.getInstance(getApplicationContext()).install(cardPkgName,
                            new CardPackageInstaller(getApplicationContext(), cardPkgName, Integer.MAX_VALUE, tmpFile, new InstallListener() {
                                @Override
                                public void onInstallResult(String packageName, int errorCode) {
                                    LogUtils.i(TAG, packageName + " pkg intall result :" + errorCode);
                                    mInstallCardResult = errorCode;
                                }
                            }));
                    // Reads the code that the listener stored for this card. Example: paths [a, b,
                    // c] where b reports 5 install a and b only, and the method returns 5.
                    if (mInstallCardResult != 0) {
                        break;
                    }
                }
                return mInstallCardResult;
            }
        } catch (CacheException e) {
            LogUtils.e(TAG, "Fail to install package", e);
            return e.getErrorCode();
        } finally {
            // A failed delete is only logged. It never changes the returned code.
            if (tmpFile != null && !tmpFile.delete()) {
                LogUtils.i(TAG, "tmpFile delete fail:" + pkgName);
            }
        }
    }

    /**
     * Copies the Uri's content into a new cache-dir file named with the package prefix and an .rpk
     * suffix. It returns null when the file cannot be created, for example when
     * File.createTempFile rejects a prefix shorter than three characters. If only the copy fails,
     * it returns the file that was created. The caller owns and deletes the file.
     */
    private File createTempFile(String pkgName, Uri uri) {
        File file = null;
        InputStream is = null;
        try {
            file = File.createTempFile(pkgName, ".rpk", getCacheDir());
            is = getContentResolver().openInputStream(uri);
            FileUtils.saveToFile(is, file);
        } catch (IOException e) {
            LogUtils.e(TAG, "Fail to install package", e);
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "Prefix string too short:prefix=" + pkgName, e);
        } finally {
            FileUtils.closeQuietly(is);
        }
        return file;
    }

    /**
     * Collects router.widgets.*.path from manifest.json inside the package zip. Returns null on
     * any IO or JSON error. An unreadable file, a missing manifest, or a missing router or widgets
     * object gives an empty list.
     */
    private ArrayList<String> getPathFromRpk(File src) {
        ArrayList<String> pathList = new ArrayList<String>();
        if (src == null || !src.exists() || !src.isFile() || !src.canRead()) {
            return pathList;
        }

        InputStream is = null;
        ZipInputStream zis = null;
        try {
            is = new FileInputStream(src);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry entry = zis.getNextEntry();
            while (entry != null) {
                String entryName = entry.getName();
                // A suspicious entry name is only logged. Scanning carries on with the same entry.
                if (entryName == null || entryName.trim().isEmpty() || entryName.contains("../") || entryName.contains("..\\")) {
                    LogUtils.e(TAG, "Zip entry has invalid name.");
                }
                // Only an entry named exactly manifest.json at the archive root counts. A path
                // such as sub/manifest.json is skipped.
                if ("manifest.json".equals(entryName)) {
                    String jsonStr = FileUtils.readStreamAsString(zis, true);
                    JSONObject manifest = new JSONObject(jsonStr);
                    JSONObject router = manifest.optJSONObject(KEY_ROUTER);
                    if (router == null) {
                        return pathList;
                    }
                    JSONObject widgets = router.optJSONObject(KEY_WIDGET);
                    if (widgets == null) {
                        return pathList;
                    }
                    Iterator<String> iterator = widgets.keys();
                    while (iterator.hasNext()) {
                        // Each widget value is cast to a JSON object, and its path field is
                        // collected.
                        JSONObject item = (JSONObject) widgets.get(iterator.next());
                        if (item != null) {
                            // optString gives an empty string for a missing path, so that widget
                            // is skipped.
                            String path = item.optString(KEY_PATH);
                            if (!TextUtils.isEmpty(path)) {
                                pathList.add(path);
                            }
                        }
                    }
                    // The scan stops at the first root manifest. Later entries are never read.
                    return pathList;
                }
                entry = zis.getNextEntry();
            }
        } catch (IOException e) {
            LogUtils.i(TAG, "Package file is broken: " + src.getPath(), e);
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } finally {
            // ZipInputStream.close also closes the stream it wraps. The second close is then
            // redundant, and its failure is ignored.
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only when the archive has no root manifest.json, which yields an empty list.
        return pathList;
    }

    @Override
    protected void uninstallPackage(String packageName) {
        // A card package name is converted back to its app id, and every card of that app is
        // removed.
        if (VivoPackageUtils.isCardPackage(packageName)) {
            String pkgName = VivoPackageUtils.virtualPkgToAppId(packageName);
            CacheStorage.getInstance(this).uninstallCards(pkgName);
        } else {
            CacheStorage.getInstance(this).uninstall(packageName);
        }
    }

    public static final String KEY_ROUTER = "router";

    public static final String KEY_PATH = "path";

    public static final String KEY_WIDGET = "widgets";

    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_SUBMODE = "subMode";

    /**
     * Only 0 selects the direct app install. MODE_GAME and any other value take the card branch in
     * installPackage.
     */
    public static final int MODE_APP = 0;
    public static final int MODE_GAME = 1;
}
