/*
 * Downloads one file over HTTP into a resumable temp file under the app's files directory, then
 * copies it to a target built from the download path and the update's file name. download() checks
 * the file name, keeps an existing target that Md5Task accepts, and otherwise calls
 * downloadFromUrl. That method removes other temp files, follows redirects by hand, asks for the
 * missing byte range, and passes 200 or 206 responses to transferData. transferData streams 8 KB
 * chunks into the temp file, reporting progress and polling cancellation through the
 * TransferListener, and copies the file to the target at end of stream. After success download()
 * deletes the temp file, so the next run starts from zero.
 */
package com.vivo.upgradelibrary.download;

import android.content.Context;
import android.os.Process;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.download.DownloadTask.StorageLowException;
import com.vivo.upgradelibrary.download.DownloadTask.ServerException2;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.upmode.Md5Task;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;

public final class MiniDownloader {
    private final TransferListener listener;
    private final File targetFile;
    private final File tempFile;
    private final boolean resumable;
    private final String url;
    private final Context context;
    private AppUpdateInfo updateInfo;
    /**
     * Connect and read timeout in milliseconds, used for each connection attempt.
     */
    private int timeoutMs = 45000;
    /**
     * A negative value makes download() use priority 10, Android's background thread priority.
     */
    private int threadPriority = -1;

    public MiniDownloader(Context context,
                          String url, AppUpdateInfo updateInfo, int timeout,
                          TransferListener listener) {
        // Only the application context is kept, since the object may outlive the caller's context.
        this.context = context.getApplicationContext();

        this.url = url;
        this.updateInfo = updateInfo;
        // A zero or negative timeout keeps the 45000 ms default.
        if (timeout > 0) {
            this.timeoutMs = timeout;
        }
        // Plain string concatenation, so no separator is added between sDownloadPath and the file
        // name.
        String targetPath = UpgradeModleBuilder.sDownloadPath + this.updateInfo.filename;
        this.targetFile = new File(targetPath);
        // The temp file is keyed by updateInfo.durl, while requests go to url; getTempFileSize
        // finds the same file only if it is given that durl.
        this.tempFile = getTempFile(this.context, this.updateInfo.durl);
        LogPrinter.print("MiniDownloadThread", "tempUrl " + this.url);
        this.listener = listener;
        this.resumable = true;
    }

    /**
     * Returns 0 when no temp file exists yet, because File.length() is 0 for a missing file.
     */
    public static long getTempFileSize(Context context, String url) {
        return getTempFile(context, url).length();
    }

    private static File getTempFile(Context context, String url) {
        File folder = new File(context.getFilesDir(), "downloadopt");
        // Two URLs with equal hash codes share one temp file; for example a hash of -12345 gives
        // "uppre-12345".
        return new File(folder, "uppre-" + Math.abs(url.hashCode()));
    }

    public final void download() throws StorageLowException, ServerException2, IOException {
        LogPrinter.print("MiniDownloadThread",
                "start download " + this.targetFile + " in thread " + Process.myTid());
        if (this.threadPriority >= 0) {
            Process.setThreadPriority(this.threadPriority);
        } else {
            Process.setThreadPriority(10);
        }

        try {
            // Runs before any file is touched, so a name holding a path cannot place the target
            // outside sDownloadPath.
            if (!isPlainFileName(this.updateInfo.filename)) {
                throw new ServerException2("invalid file name " + this.updateInfo.filename);
            }

            if (this.targetFile.exists()) {
                Md5Task task = new Md5Task(Md5Task.CheckMode.PATCH);
                String md5 = updateInfo.md5;
                String patch = updateInfo.patchProperties == null ? null :
                        Long.toString(this.updateInfo.patchProperties.patchMd5Hash);
                String source = this.context.getApplicationInfo().sourceDir;
                // A non-null result from verify counts as a match: the existing file is kept and
                // no request is made. A null result deletes it and downloads again.
                md5 = task.verify(this.targetFile.getAbsolutePath(), md5, patch, source);
                LogPrinter.print("MiniDownloadThread",
                        "file already exists in " + this.targetFile + " md5 " + md5);
                if (md5 != null) {
                    return;
                }

                this.targetFile.delete();
            }

            // A false result (cancelled or redirects exhausted) leaves the temp file in place, so
            // a later run can resume with a Range request.
            if (!this.downloadFromUrl()) {
                LogPrinter.print("MiniDownloadThread", "download failed.");
            } else {
                this.tempFile.delete();
                LogPrinter.print("MiniDownloadThread", "download success, delete temp file.");
            }
        } catch (Exception e) {
            LogPrinter.print("MiniDownloadThread", "download failed of " + e, e);
            // The exception is rethrown unchanged after logging; the finally block below still
            // runs.
            throw e;
        } finally {
            LogPrinter.print("MiniDownloadThread",
                    "download finished " + this.targetFile + " in thread " + Process.myTid());
            if (!this.resumable && this.tempFile.exists()) {
                this.tempFile.delete();
            }
        }

    }

    private boolean downloadFromUrl() throws StorageLowException, ServerException2, IOException {
        int redirectionCount = 0;
        File parentFile = new File(this.context.getFilesDir(), "downloadopt");
        // Deletes every other "uppre-" file but keeps this URL's temp file, so partial data for
        // the current download survives.
        if (parentFile.exists() && parentFile.isDirectory() && parentFile.listFiles() != null) {
            File[] files = parentFile.listFiles();
            File[] fileArray = files;
            int length = files.length;

            for (int index = 0; index < length; ++index) {
                File file = fileArray[index];
                if (file != null) {
                    String name1 = file.getName();
                    String tempName = this.tempFile.getName();
                    if (name1.startsWith("uppre-") && !name1.equals(tempName)) {
                        file.delete();
                        LogPrinter.print("MiniDownloadThread", "cleanPurgeableFiles " + name1);
                    }
                }
            }
        }

        URL url = new URL(this.url);

        // At most four attempts: counts 0 to 3 pass the check, and on the fifth check the count is
        // 4, so the method falls through to return false.
        while (redirectionCount++ < 4) {
            HttpURLConnection connection = null;

            try {
                connection = (HttpURLConnection) url.openConnection();
                // Redirects are followed by hand, so each hop is counted and sends the Range
                // header again.
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(this.timeoutMs);
                connection.setReadTimeout(this.timeoutMs);
                if (this.resumable && this.tempFile.exists()) {
                    long curentBytes = this.tempFile.length();
                    // For example, a temp file holding 1048576 bytes sends "bytes=1048576-".
                    connection.addRequestProperty("Range", "bytes=" + curentBytes + "-");
                    LogPrinter.print("MiniDownloadThread",
                            "continue download " + this.tempFile + " current bytes is " + curentBytes);
                }

                if (!this.resumable || this.tempFile.isDirectory()) {
                    this.tempFile.delete();
                }

                // The temp file must exist before transferData reads its length as the starting
                // byte count.
                if (!this.tempFile.exists()) {
                    if (this.tempFile.getParentFile() != null) {
                        this.tempFile.getParentFile().mkdirs();
                    }


                    this.tempFile.createNewFile();
                }

                int responseCode = connection.getResponseCode();
                LogPrinter.print("MiniDownloadThread",
                        "get ResponseCode " + responseCode + " redirectionCount " + redirectionCount);
                if (responseCode == 200) {
                    // A 200 means the server ignored the Range, so the temp file is opened without
                    // append and overwritten from byte 0.
                    return this.transferData(connection, false);
                }

                String location;
                if (responseCode == 206) {
                    if (this.resumable) {
                        // A 206 carries only the requested tail, so the bytes are appended to the
                        // temp file.
                        return this.transferData(connection, true);
                    }

                    LogPrinter.print("MiniDownloadThread", "Expected OK, but received partial");
                    return false;
                }

                if (responseCode == 307) {
                    location = connection.getHeaderField("Location");
                    // Location may be relative; it is resolved against the current URL.
                    url = new URL(url, location);
                    LogPrinter.print("MiniDownloadThread", "redirect url to " + url);
                    continue;
                }

                if (responseCode == 416) {
                    LogPrinter.print("MiniDownloadThread", connection.getResponseMessage(),
                            ", delete temp file.");
                    // A 416 means the requested start lies beyond the resource, so the temp file
                    // is dropped and the next run starts from zero; ServerException2 carries
                    // "416".
                    this.tempFile.delete();
                    throwHttpError(responseCode);
                    return false;
                }

                switch (responseCode) {
                case 301:
                case 302:
                case 303:
                    location = connection.getHeaderField("Location");
                    url = new URL(url, location);
                    LogPrinter.print("MiniDownloadThread", "redirect url to " + url);
                    break;
                default:
                    // Any other status raises ServerException2 with the numeric code as its
                    // message.
                    throwHttpError(responseCode);
                    return false;
                }

            } finally {
                if (connection != null) {
                    // Runs after every attempt, including one that returned from transferData.
                    connection.disconnect();
                }

            }

        }

        return false;

    }

    private static boolean isPlainFileName(String name) {
        // For example "app.apk" passes, while "sub/app.apk" fails because getName() gives
        // "app.apk"; null, "." and ".." also fail.
        return name != null && name.equals(new File(name).getName())
                && !".".equals(name) && !"..".equals(name);
    }

    private static void throwHttpError(int responseCode) throws ServerException2 {
        throw new ServerException2(String.valueOf(responseCode));
    }

    /**
     * The resumable flag selects append mode; on false, FileOutputStream truncates the temp file.
     */
    private boolean transferData(HttpURLConnection connection, boolean resumable) throws StorageLowException, IOException {
        LogPrinter.print("MiniDownloadThread", "start transferData " + resumable);
        FileOutputStream fileOutputStream;
        InputStream input = null;
        fileOutputStream = null;

        try {
            input = connection.getInputStream();
            fileOutputStream = new FileOutputStream(this.tempFile, resumable);
            // Read after the stream is opened, so a truncated file counts from 0 and an appended
            // one from its existing length.
            long total = this.tempFile.length();
            byte[] buffer = new byte[8192];

            // A null listener means the loop never stops before end of stream.
            while (this.listener == null || !this.listener.isCancelled()) {
                int actual = input.read(buffer);
                if (actual == -1) {
                    // The copy happens only on a complete read; a cancelled transfer never touches
                    // the target.
                    copyToTargetFile(this.tempFile, this.targetFile);
                    boolean flag = true;
                    return flag;
                }

                fileOutputStream.write(buffer, 0, actual);
                total += (long) actual;
                if (this.listener != null) {
                    // A StorageLowException from the listener leaves this method; the finally
                    // block still closes both streams.
                    this.listener.onProgress(total, actual);
                }
            }

            boolean flag = false;
            // Reached only on cancellation, leaving the partial temp file for a later resume.
            return flag;
        } finally {
            if (input != null) {
                closeQuietly(input);
            }

            if (fileOutputStream != null) {
                closeQuietly(fileOutputStream);
            }

        }
    }

    /**
     * Close errors are ignored so they cannot replace an exception already being thrown.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
        }

    }

    private static void copyToTargetFile(File source, File target) throws IOException {
        FileChannel channelSource = null;
        FileChannel channelDestination = null;
        try {
            if (!target.exists()) {
                if (target.getParentFile() != null) {
                    target.getParentFile().mkdirs();
                }
                target.createNewFile();
            }
            channelSource = new FileInputStream(source).getChannel();
            // Opening without append truncates an existing target before the copy, so stale bytes
            // never remain past the new length.
            channelDestination = new FileOutputStream(target).getChannel();
            channelSource.transferTo(0, channelSource.size(), channelDestination);
        } finally {
            if (channelSource != null) {
                channelSource.close();
            }

            if (channelDestination != null) {
                channelDestination.close();
            }
        }
    }

    /**
     * onProgress gets the absolute byte count and the size of the last read, and throwing
     * StorageLowException aborts the transfer. isCancelled is polled before each read.
     */
    public interface TransferListener {
        void onProgress(long total, int increment) throws StorageLowException;

        boolean isCancelled();
    }
}
