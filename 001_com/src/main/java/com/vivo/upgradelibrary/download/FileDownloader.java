/*
 * Downloads one file over HTTP into a temp file kept per download URL under the app's files
 * directory, then copies the finished temp file to a target path under the configured download
 * path. download() first checks that the target stays inside the download directory and skips the
 * network if an existing target passes an MD5 check; otherwise fetchWithRedirects purges other
 * temp files, makes at most four requests following redirects, and sends a byte range when a
 * partial temp file exists. transferData streams the body into the temp file and reports each
 * chunk to the ProgressListener, which can cancel. The temp file is deleted only after a
 * successful fetch, so a cancelled or failed run leaves it to be resumed.
 */
package com.vivo.upgradelibrary.download;

import android.content.Context;
import android.os.Process;

import com.vivo.upgradelibrary.UpgradeModelBuilder;
import com.vivo.upgradelibrary.log.Logger;
import com.vivo.upgradelibrary.upmode.Md5Task;
import com.vivo.upgradelibrary.upmode.appdialog.UpgradeInfo;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;

public final class FileDownloader {
    private final Context appContext;
    private final File targetFile;
    private final String url;
    /**
     * Used for both connect and read timeouts; the constructor replaces it only with a positive
     * value.
     */
    private int timeoutMillis = 45000;
    /**
     * When true, an existing temp file is continued with a Range request and is kept after a
     * failed run.
     */
    private final boolean resumable = true;
    /**
     * A negative value makes download() run at priority 10 instead.
     */
    private int threadPriority = -1;
    private UpgradeInfo upgradeInfo;

    /**
     * isCancelled is polled before every read; onProgress is called after every write with the
     * running total and that chunk's size, and a StorageLowException thrown from it ends the
     * download and propagates out of download().
     */
    public interface ProgressListener {
        boolean isCancelled();

        void onProgress(long downloadedCurrent, int writeLen) throws DownloadTask.StorageLowException;
    }

    private final File tempFile;
    private final ProgressListener listener;

    /**
     * upgradeInfo must be non-null. The target path is downloadPath followed by
     * upgradeInfo.fileName, while the temp file is keyed on upgradeInfo.downloadUrl rather than
     * the url argument, so requests to other URLs for the same info share one partial file.
     */
    public FileDownloader(Context context, String url, UpgradeInfo upgradeInfo, int timeoutMillis, ProgressListener listener) {
        this.appContext = context.getApplicationContext();
        this.url = url;
        this.upgradeInfo = upgradeInfo;
        if (timeoutMillis > 0) {
            this.timeoutMillis = timeoutMillis;
        }
        this.targetFile = new File(UpgradeModelBuilder.downloadPath + this.upgradeInfo.fileName);
        this.tempFile = getTempFile(this.appContext, this.upgradeInfo.downloadUrl);
        String str = "tempUrl " + this.url;
        Logger.log("MiniDownloadThread", str);
        this.listener = listener;
    }

    /**
     * Reports how many bytes a previous run already saved; File.length gives 0 when the file does
     * not exist.
     */
    public static long getTempFileLength(Context context, String url) {
        return getTempFile(context, url).length();
    }

    /**
     * The name comes from the absolute hash code, so a URL hashing to -42 maps to
     * downloadopt/uppre-42.
     */
    private static File getTempFile(Context context, String url) {
        File file = new File(context.getFilesDir(), "downloadopt");
        return new File(file, "uppre-" + Math.abs(url.hashCode()));
    }

    public final void download() throws DownloadTask.StorageLowException, DownloadTask.ServerException2, IOException {
        Logger.log("MiniDownloadThread", "start download " + this.targetFile + " in thread " + Process.myTid());
        int i = this.threadPriority;
        if (i >= 0) {
            Process.setThreadPriority(i);
        } else {
            Process.setThreadPriority(10);
        }
        try {
            try {
                // Comparing canonical paths rejects a fileName that uses ".." or links to land
                // outside the download directory.
                if (!isInDownloadDir(this.targetFile)) {
                    throw new IOException("target file outside download path: " + this.targetFile);
                }
                // An existing target is checked against the full MD5, the patch hash when present,
                // and the installed APK path; a non-null result is accepted and returns at once,
                // anything else deletes the target and downloads again.
                if (this.targetFile.exists()) {
                    Md5Task md5 = new Md5Task(Md5Task.CheckMode.PATCH);
                    String path = this.targetFile.getAbsolutePath();
                    UpgradeInfo info = this.upgradeInfo;
                    String md5verify = md5.verify(path, info.md5, info.patchInfo == null ? null : Long.toString(info.patchInfo.patchMd5Hash), this.appContext.getApplicationInfo().sourceDir);
                    Logger.log("MiniDownloadThread", "file already exists in " + this.targetFile + " md5 " + md5verify);
                    if (md5verify != null) {
                        return;
                    }
                    this.targetFile.delete();
                }
                // A false result (cancelled, redirect limit reached, unexpected partial response)
                // keeps the temp file for a later resume.
                if (fetchWithRedirects()) {
                    this.tempFile.delete();
                    Logger.log("MiniDownloadThread", "download success, delete temp file.");
                } else {
                    Logger.log("MiniDownloadThread", "download failed.");
                }
            } catch (Exception e) {
                Logger.log("MiniDownloadThread", "download failed of " + e, e);
                throw e;
            }
        } finally {
            Logger.log("MiniDownloadThread", "download finished " + this.targetFile + " in thread " + Process.myTid());
            // With resumable true this never deletes, so partial data survives exceptions too.
            if (!this.resumable && this.tempFile.exists()) {
                this.tempFile.delete();
            }
        }
    }

    private boolean fetchWithRedirects() throws DownloadTask.StorageLowException, DownloadTask.ServerException2, IOException {
        File[] listFiles;
        // Removes every other "uppre-" file so only the current download's partial file is kept.
        File file = new File(this.appContext.getFilesDir(), "downloadopt");
        if (file.exists() && file.isDirectory() && (listFiles = file.listFiles()) != null) {
            for (File file2 : listFiles) {
                if (file2 != null) {
                    String name = file2.getName();
                    String name2 = this.tempFile.getName();
                    if (name.startsWith("uppre-") && !name.equals(name2)) {
                        file2.delete();
                        Logger.log("MiniDownloadThread", "cleanPurgeableFiles " + name);
                    }
                }
            }
        }
        URL url = new URL(this.url);
        int i = 0;
        while (true) {
            // i counts requests already made: the first request runs with i = 0, and after four
            // redirects i reaches 4 and the method returns false.
            int redirectionCount = i + 1;
            if (i >= 4) {
                return false;
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) url.openConnection();
                // Redirects are followed by hand so the hop limit and the Range header apply to
                // each hop.
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(this.timeoutMillis);
                connection.setReadTimeout(this.timeoutMillis);
                if (this.resumable && this.tempFile.exists()) {
                    long length = this.tempFile.length();
                    // For example, a 1048576-byte temp file sends "bytes=1048576-", asking only
                    // for the remainder.
                    connection.addRequestProperty("Range", "bytes=" + length + "-");
                    Logger.log("MiniDownloadThread", "continue download " + this.tempFile + " current bytes is " + length);
                }
                if (!this.resumable || this.tempFile.isDirectory()) {
                    this.tempFile.delete();
                }
                // The temp file must exist before transferData reads its length and opens it.
                if (!this.tempFile.exists()) {
                    if (this.tempFile.getParentFile() != null) {
                        this.tempFile.getParentFile().mkdirs();
                    }
                    this.tempFile.createNewFile();
                }
                int responseCode = connection.getResponseCode();
                Logger.log("MiniDownloadThread", "get ResponseCode " + responseCode + " redirectionCount " + redirectionCount);
                if (responseCode == 200) {
                    // A full body is written with append false, which truncates the temp file so
                    // the byte count restarts at 0.
                    return transferData(connection, false);
                } else if (responseCode == 206) {
                    if (this.resumable) {
                        // A partial body is appended after the bytes already in the temp file.
                        return transferData(connection, true);
                    }
                    Logger.log("MiniDownloadThread", "Expected OK, but received partial");
                    return false;
                } else if (responseCode == 301 || responseCode == 302 || responseCode == 303 || responseCode == 307) {
                    String headerField = connection.getHeaderField("Location");
                    // Location is resolved against the current URL, so relative redirects work.
                    url = new URL(url, headerField);
                    Logger.log("MiniDownloadThread", "redirect url to " + url);
                } else {
                    // 416 means the requested range is beyond the file; deleting the temp file
                    // makes the next attempt start from byte 0, and the code is still thrown as an
                    // error.
                    if (responseCode == 416) {
                        Logger.log("MiniDownloadThread", connection.getResponseMessage(), ", delete temp file.");
                        this.tempFile.delete();
                    }
                    throwHttpError(responseCode);
                    return false;
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            i = redirectionCount;
        }
    }

    /**
     * If downloadPath does not end with a separator, its last segment is treated as a file name
     * prefix and its parent is the base: "/sdcard/dl/up_" gives base "/sdcard/dl/". The trailing
     * separator stops "/sdcard/dl2/x" from matching "/sdcard/dl".
     */
    private static boolean isInDownloadDir(File file) throws IOException {
        String basePath = String.valueOf(UpgradeModelBuilder.downloadPath);
        File base = new File(basePath);
        if (!basePath.endsWith(File.separator)) {
            base = base.getParentFile() != null ? base.getParentFile() : new File("");
        }
        String dir = base.getCanonicalPath();
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        return file.getCanonicalPath().startsWith(dir);
    }

    /**
     * Always throws, carrying the HTTP status code as the message.
     */
    private static void throwHttpError(int responseCode) throws DownloadTask.ServerException2 {
        throw new DownloadTask.ServerException2(String.valueOf(responseCode));
    }

    private boolean transferData(HttpURLConnection connection, boolean append) throws DownloadTask.StorageLowException, IOException {
        Logger.log("MiniDownloadThread", "start transferData " + append);
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = connection.getInputStream();
            outputStream = new FileOutputStream(this.tempFile, append);
            // Opening with append false has already truncated the file, so the count starts at 0;
            // with append true it starts at the bytes kept earlier.
            long downloaded = this.tempFile.length();
            byte[] buffer = new byte[8192];
            while (true) {
                if (this.listener != null && this.listener.isCancelled()) {
                    // Cancellation returns before the copy, leaving the partial temp file in
                    // place.
                    return false;
                }
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
                downloaded += (long) read;
                if (this.listener != null) {
                    this.listener.onProgress(downloaded, read);
                }
            }
            // Copy the finished temp file into the target location.
            FileChannel source = null;
            FileChannel destination = null;
            try {
                if (!this.targetFile.exists()) {
                    if (this.targetFile.getParentFile() != null) {
                        this.targetFile.getParentFile().mkdirs();
                    }
                    this.targetFile.createNewFile();
                }
                source = new FileInputStream(this.tempFile).getChannel();
                // Opening the target without append truncates it, so no stale bytes from an older
                // file remain past the new length.
                destination = new FileOutputStream(this.targetFile).getChannel();
                source.transferTo(0L, source.size(), destination);
            } finally {
                if (source != null) {
                    source.close();
                }
                if (destination != null) {
                    destination.close();
                }
            }
            return true;
        } finally {
            if (inputStream != null) {
                closeQuietly(inputStream);
            }
            if (outputStream != null) {
                closeQuietly(outputStream);
            }
        }
    }

    /**
     * Swallows IOException from close so cleanup cannot replace an earlier exception or result.
     */
    private static void closeQuietly(Closeable resource) {
        try {
            resource.close();
        } catch (IOException unused) {
        }
    }
}
