package com.vivo.vhome.debug;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.hybrid.HybridDriver;
import com.vivo.vhome.debug.config.DebugAppInfo;
import com.vivo.vhome.debug.config.RpkInfoParser;
import com.vivo.vhome.debug.core.DebugPreferences;
import com.vivo.vhome.debug.core.FileUtils2;
import com.vivo.vhome.debug.core.ServerInfoStore;
import com.vivo.vhome.utils.VHomeLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Quick-app debugging from the developer's toolkit: fetches or takes an rpk, installs it into this
 * app's quick-app runtime and opens it with the debug server's address.
 */
public class DebugLauncher {

    private static final String TAG = "DebugLauncher";
    /** Install result code when no rpk could be read; the simulator shows no toast for it. */
    public static final int STATE_NO_RPK = 100;
    /** Extra that hands the debug server's address to the opened quick app. */
    public static final String EXTRA_DEBUG_SERVER = "debug_server";

    public interface LauncherCallback {
        void onProgress(int progress);

        void onServerReady(boolean ready);

        void onDownloadState(boolean ready);

        void onInstallResult(String packageName, boolean result, int stateCode);

        void onDebugStateChanged(boolean monitorState);
    }

    private static volatile DebugLauncher sInstance;

    private final Context mContext;
    private final Set<String> mInstalled = new HashSet<>();
    private LauncherCallback mCallback;

    private DebugLauncher(Context context) {
        mContext = context.getApplicationContext();
    }

    public static DebugLauncher getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DebugLauncher.class) {
                if (sInstance == null) {
                    sInstance = new DebugLauncher(context);
                }
            }
        }
        return sInstance;
    }

    public void setCallback(LauncherCallback callback) {
        mCallback = callback;
    }

    public synchronized void markInstalled(String packageName) {
        mInstalled.add(packageName);
    }

    private File rpkFile() {
        return new File(mContext.getCacheDir(), "debug.rpk");
    }

    /** Downloads the rpk the toolkit serves at url, then installs it. */
    public void updateFromServer(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try (Response response = ServerInfoStore.getClient()
                        .newCall(new Request.Builder().url(url).build()).execute()) {
                    if (mCallback != null) {
                        mCallback.onServerReady(response.isSuccessful());
                    }
                    ok = response.isSuccessful() && response.body() != null
                            && FileUtils2.writeStreamToFile(response.body().byteStream(), rpkFile());
                } catch (IOException | RuntimeException e) {
                    VHomeLog.logErrorWithThrowable(TAG, "updateFromServer: ", e);
                }
                if (mCallback != null) {
                    mCallback.onDownloadState(ok);
                }
                install(ok ? rpkFile() : null);
            }
        }, TAG).start();
    }

    /** Copies the picked rpk into the cache, then installs it. */
    public void installFromUri(Uri uri) {
        boolean ok = false;
        try {
            InputStream in = mContext.getContentResolver().openInputStream(uri);
            ok = in != null && FileUtils2.writeStreamToFile(in, rpkFile());
        } catch (IOException | RuntimeException e) {
            VHomeLog.logErrorWithThrowable(TAG, "installFromUri: ", e);
        }
        install(ok ? rpkFile() : null);
    }

    /** Installs the rpk the uri names. */
    public void launch(Uri rpkUri) {
        installFromUri(rpkUri);
    }

    private void install(File rpk) {
        DebugAppInfo info = rpk != null ? RpkInfoParser.parse(rpk.getPath()) : null;
        if (info == null) {
            if (mCallback != null) {
                mCallback.onInstallResult(null, false, STATE_NO_RPK);
            }
            return;
        }
        HybridDriver.getInstance().localInstall(rpk.getPath());
        if (mCallback != null) {
            mCallback.onInstallResult(info.getPackageName(), true, 0);
        }
    }

    /** Asks the toolkit's server for this device's serial number and stores it. */
    public void requestSerialNumber() {
        final String url = ServerInfoStore.getServerUrl(mContext);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Response response = ServerInfoStore.getClient()
                        .newCall(new Request.Builder().url(url + "/getSerialNumber").build()).execute()) {
                    String serial = response.isSuccessful() && response.body() != null
                            ? response.body().string().trim() : null;
                    if (!TextUtils.isEmpty(serial)) {
                        DebugPreferences.setSerialNumber(mContext, serial);
                        startDebugging(DebugPreferences.getDebugPackage(mContext), url);
                    }
                } catch (IOException | RuntimeException e) {
                    VHomeLog.logErrorWithThrowable(TAG, "requestSerialNumber: ", e);
                }
            }
        }, TAG).start();
    }

    public void startDebugging(String packageName, String server) {
        launch(packageName, server);
        if (mCallback != null) {
            mCallback.onDebugStateChanged(!TextUtils.isEmpty(packageName));
        }
    }

    /** Opens the quick app in this app's runtime, telling it the debug server. */
    public void launch(String packageName, String server) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("hap://app/" + packageName));
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(EXTRA_DEBUG_SERVER, server);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (RuntimeException e) {
            VHomeLog.logErrorWithThrowable(TAG, "launch: ", e);
        }
    }
}
