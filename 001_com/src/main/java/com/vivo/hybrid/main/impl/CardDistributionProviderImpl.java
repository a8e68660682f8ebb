/*
 * Provides card distribution, where the only real work is the four-argument fetch, which downloads
 * a card package over HTTP into a file. Results go to the listener as numeric codes. The other
 * interface methods return fixed values. Fetch checks the package kind, the item, the network and
 * the URL in that order; each failed check reports its own code and returns. It then records the
 * download start time, end time and size on the package's performance record.
 */
package com.vivo.hybrid.main.impl;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hybrid.common.HybridPerformance;
import com.vivo.hybrid.common.HybridPerformanceManager;
import com.vivo.hybrid.common.utils.NetworkUtils;
import com.vivo.hybrid.vlog.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.brivirel.card.api.InstallListener;
import org.brivirel.card.support.InstallItem;
import org.brivirel.common.utils.FileUtils;
import org.brivirel.vcard.distribution.AppDistributionMeta;
import org.brivirel.vcard.distribution.CardDistributionProvider;
import org.brivirel.vcard.distribution.PreviewInfo;
import org.brivirel.vcard.distribution.ServerSettings;
import org.brivirel.vivo.common.utils.VivoPackageUtils;

public class CardDistributionProviderImpl implements CardDistributionProvider {

    private static final String TAG = CardDistributionProviderImpl.class.getSimpleName();

    /**
     * Both timeouts are 28000 ms, or 28 seconds, for connecting and for each read.
     */
    private static final int CONNECT_TIMEOUT = 28000;
    private static final int READ_TIMEOUT = 28000;

    private Context mContext;

    public CardDistributionProviderImpl(Context context) {
        mContext = context;
    }

    @Override
    public ServerSettings getServerSettings(String pkg) {
        return null;
    }

    @Override
    public boolean needSubpackageUpdate(String pkg, String subpkg) {
        return false;
    }


    @Override
    public AppDistributionMeta getAppDistributionMeta(String pkg) {
        return null;
    }

    @Override
    public boolean needUpdate(String pkg) {
        // Always reports that an update is needed.
        return true;
    }

    @Override
    public InputStream fetch(AppDistributionMeta appMeta, String pkg) {
        return null;
    }

    @Override
    public void fetch(String pkg, String destFile, InstallItem item, InstallListener listener) {
        LogUtils.d(TAG, "fetch for card package, pkg = " + pkg);
        // check whether the pkg is card pkg
        if (!VivoPackageUtils.isCardPackage(pkg)) {
            LogUtils.i(TAG, "Download failed,the request download package is not card package.");
            // The listener is used without a null check on this and every later path, so callers
            // must supply one.
            listener.onInstallResult(pkg, 301);
            return;
        }

        if (item == null) {
            LogUtils.i(TAG, "Download failed,item is null");
            listener.onInstallResult(pkg, 10000004);
            return;
        }
        LogUtils.i(TAG, "fetch card, item = " + item.toString() + ", destFile = " + destFile);
        // start download rpk
        boolean isNetOK = true;
        // If the availability check throws, isNetOK stays true and the download is still
        // attempted.
        try {
            isNetOK = NetworkUtils.isNetworkAvailabe(mContext);
        } catch (Exception e) {
            LogUtils.e(TAG, "check network condition failed. ", e);
        }

        if (!isNetOK) {
            LogUtils.i(TAG, "Download failed,network unavailable.");
            listener.onInstallResult(pkg, 300);
            return;
        }

        if (TextUtils.isEmpty(item.uri)) {
            LogUtils.i(TAG, "Download failed,downloadUrl is empty.");
            listener.onInstallResult(pkg, 10000004);
            return;
        }

        // The start time is stamped before the connection opens, so the measured time includes
        // connecting and waiting for the response.
        HybridPerformance hybridPerformance = HybridPerformanceManager.getDefault().getHybridPerformanceByPkgName(pkg);
        hybridPerformance.fsRPKDownloadTimeStart = System.currentTimeMillis();

        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream os = null;

        try {
            URL url = new URL(item.uri);
            conn = (HttpURLConnection) url.openConnection();

            if (conn == null) {
                LogUtils.e(TAG, "Download failed,cannot open net connect.");
                listener.onInstallResult(pkg, 1003);
                return;
            }

            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);

            // Asks the server not to keep the connection alive after this single download.
            conn.addRequestProperty("Connection", "close");

            int resCode = conn.getResponseCode();

            // Only 2xx codes are accepted; for example, 304 or 404 is reported as 100000012.
            if (resCode >= 300 || resCode < 200) {
                LogUtils.e(TAG, "Download failed,responseCode = " + resCode);
                listener.onInstallResult(pkg, 100000012);
                return;
            }

            in = conn.getInputStream();
            if (in == null) {
                LogUtils.e(TAG, "Download failed,inputStream is null");
                listener.onInstallResult(pkg, 1002);
                return;
            }

            File distFile = new File(destFile);
            // Any old file is removed first. A failed delete is only logged, because the
            // FileOutputStream opened below truncates the file anyway.
            if (distFile.exists()) {
                boolean ret = distFile.delete();
                if (!ret) {
                    LogUtils.i(TAG, "distFile delete fail:" + pkg);
                }
            }

            os = new FileOutputStream(destFile);
            byte[] buf = new byte[4096];
            int len;
            // read returns -1 at end of stream; a read of 0 bytes just writes nothing and the loop
            // continues.
            while ((len = in.read(buf)) >= 0) {
                os.write(buf, 0, len);
            }
            os.flush();
            // Forces the bytes to storage before success is reported, so whoever opens destFile
            // next reads the complete file.
            os.getFD().sync();

            hybridPerformance.fsRPKDownloadTimeEnd = System.currentTimeMillis();
            // Size in whole kilobytes by integer division; for example, 5000 bytes gives 4.
            hybridPerformance.cardRpkSize = distFile.length() / 1024;

            LogUtils.i(TAG, "fetch card ok, pkg = " + pkg);
            listener.onInstallResult(pkg, 0);
        } catch (SocketTimeoutException ste) {
            LogUtils.e(TAG, "Download failed,connect or read timeout.", ste);
            listener.onInstallResult(pkg, 100000014);
        } catch (MalformedURLException mue) {
            LogUtils.e(TAG, "Download failed,url connection failed.", mue);
            listener.onInstallResult(pkg, 10000009);
        } catch (InterruptedIOException iioe) {
            LogUtils.e(TAG, "thread interrupted.", iioe);
            listener.onInstallResult(pkg, 100000016);
        } catch (ConnectException ce) {
            LogUtils.e(TAG, "Download failed,connect exception.", ce);
            listener.onInstallResult(pkg, 100000017);
        } catch (IOException e) {
            LogUtils.e(TAG, "Download failed,io exception.", e);
            listener.onInstallResult(pkg, 100000010);
        } catch (Exception e) {
            // Also catches runtime failures, such as the ClassCastException thrown when the URL
            // scheme does not give an HttpURLConnection.
            LogUtils.e(TAG, "Download failed,exception happend.", e);
            listener.onInstallResult(pkg, 100000011);
        } finally {
            // Runs on the early returns inside the try as well, such as a bad response code, so
            // the stream and the connection are released on those paths too.
            FileUtils.closeQuietly(os);
            FileUtils.closeQuietly(in);
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    LogUtils.e(TAG, "disconnect failed.", e);
                }
            }
        }
    }

    @Override
    public int fetch(AppDistributionMeta appMeta, String pkg, String destFile) {
        return 0;
    }

    @Override
    public PreviewInfo getPreviewInfo(String pkg) {
        return null;
    }

}
