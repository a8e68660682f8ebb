/*
 * Serves a cached video file over HTTP while the file may still be growing, sending the body in
 * chunked transfer coding. The constructor places the file under the cache root by the request URL
 * and rejects any path that resolves outside that root. send writes the status line and headers,
 * then, except for HEAD, streams the body through a ChunkedOutputStream. writeBody reads the file
 * up to its current end and then waits on a per-md5 lock object, with waits capped at 2000 ms,
 * until it has sent the total content length reported for that md5. It also stops once the socket
 * closes or a newer request for the same md5 replaces this one.
 */
package com.vivo.mediacache.http;

import android.text.TextUtils;

import com.vivo.mediabase.LogEx;
import com.vivo.mediacache.CacheLockRegistry;
import com.vivo.mediacache.VideoCacheConfig;
import com.vivo.mediacache.VideoCacheException;
import com.vivo.mediacache.VideoProxyCacheManager;
import com.vivo.mediacache.utils.VideoProxyCacheUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class BlockingHttpResponse extends HttpResponse {
    private File cacheFile;
    private StatusLine status;
    private long lastRequestTime;

    /**
     * Throws VideoCacheException when the URL escapes the cache root or when canonical paths
     * cannot be resolved.
     */
    public BlockingHttpResponse(HttpRequest request, VideoCacheConfig config, long lastRequestTime) throws VideoCacheException {
        super(request, config);
        this.status = HttpStatus.OK;
        this.cacheFile = new File(cacheDir, String.valueOf(request.url));
        try {
            // Canonical paths collapse ".." segments, so a URL such as "../x" is caught here; with
            // no cache root the check runs against the working directory.
            if (!isInsideDir(cacheDir != null ? cacheDir : new File(""), cacheFile)) {
                throw new VideoCacheException("Requested file is outside of cache root");
            }
        } catch (IOException e) {
            throw new VideoCacheException("Resolve cache file failed: ", e);
        }
        this.lastRequestTime = lastRequestTime;
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        // The trailing separator keeps a sibling such as "/cache2/a" from matching the base
        // "/cache".
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.startsWith(prefix);
    }

    @Override
    public final void send(Socket socket, OutputStream out) throws VideoCacheException {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat(HttpResponse.dateFormat, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            if (status == null) {
                throw new VideoCacheException("sendResponse(): Status can't be null.");
            }
            // Auto-flush is off, so the explicit flush below must come before the body, or the
            // headers could be sent after the chunked bytes.
            PrintWriter writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(out, new ContentCharset(mimeType).getCharset())), false);
            writer.append(TextUtils.isEmpty(protocol) ? "HTTP/1.1 " : protocol + ' ');
            writer.append(status.getText()).append(" \r\n");
            if (!TextUtils.isEmpty(mimeType)) {
                writeHeader(writer, contentTypeHeader, mimeType);
            }
            writeHeader(writer, HttpResponse.dateHeader, dateFormat.format(new Date()));
            writeHeader(writer, HttpResponse.connectionHeader, request.keepAlive ? "keep-alive" : "close");
            // HEAD responses get neither a Transfer-Encoding header nor a body.
            if (request.method != HttpMethod.HEAD) {
                writeHeader(writer, HttpResponse.transferEncodingHeader, "chunked");
            }
            writer.append("\r\n");
            writer.flush();
            if (request.method != HttpMethod.HEAD) {
                ChunkedOutputStream chunkedOutputStream = new ChunkedOutputStream(out);
                writeBody(socket, chunkedOutputStream);
                // The terminating zero chunk is also written when writeBody returns early because
                // the request became stale.
                chunkedOutputStream.finish();
            }
            out.flush();
        } catch (Exception e) {
            throw new VideoCacheException("send response failed: ", e);
        }
    }

    /**
     * Caps a wait at 2000 ms; doubling from 200 gives 200, 400, 800, 1600, then 2000 instead of
     * 3200.
     */
    private static int limitWait(int timeout) {
        return (timeout > 2000) ? 2000 : timeout;
    }

    private static void writeHeader(PrintWriter writer, String name, String value) {
        LogEx.v("HttpBlockingReponse", "HttpResponse--[printHeader] key=" + name + " value=" + value);
        writer.append(name).append(": ").append(value).append("\r\n");
    }

    /**
     * The lastRequestTime match means a later request for the same md5 ends this response's loops.
     */
    private boolean isStillRequested(Socket socket, String md5) {
        boolean stillRequest = !socket.isClosed() &&
                VideoProxyCacheManager.getInstance().isRequestingMd5(md5) &&
                VideoProxyCacheManager.getInstance().getLastRequestTime(md5) == lastRequestTime;
        return stillRequest;
    }

    private void writeBody(Socket socket, OutputStream out) throws Exception {
        RandomAccessFile source = null;
        try {
            LogEx.d("HttpBlockingReponse", "send Body Begin, this:" + this);

            String md5 = VideoProxyCacheUtils.getMd5ByLocalUri(String.valueOf(request.url));
            LogEx.i("HttpBlockingReponse", "Get video url md5, md5=" + md5);
            Object cacheLock = CacheLockRegistry.getInstance().getLock(md5);
            if (TextUtils.isEmpty(md5)) {
                throw new IllegalArgumentException("get md5 failed");
            }
            long available;
            int readChunkSize = 4096;
            byte[] buffer = new byte[readChunkSize];
            int waitTime = 200;
            // Polls every 200 ms, without backoff, until the cache file appears.
            while (isStillRequested(socket, md5) && !cacheFile.exists()) {//文件还没建立
                synchronized(cacheLock) {
                    cacheLock.wait(waitTime);
                }
            }
            LogEx.i("HttpBlockingReponse", "Video File existed :" + cacheFile.exists()
                    + ", file path=" + (cacheFile != null ? cacheFile.getAbsolutePath() : null));
            source = new RandomAccessFile(cacheFile, "r");
            available = source.length();
            long offset = 0;
            long totalSize = 0;
            while (isStillRequested(socket, md5) ) {
                // The file is still empty, so this waits with a doubling, capped delay and reads
                // the length again.
                if (available == 0){
                    synchronized(cacheLock) {
                        cacheLock.wait(limitWait(waitTime));
                    }
                    available = source.length();
                    waitTime = limitWait(waitTime * 2);
                    continue;
                }
                LogEx.d("HttpBlockingReponse", "now available:" + available + ",this:" +this);
                source.seek(offset);
                int readLength;
                // Reads to the current end of the file; each read of up to 4096 bytes becomes one
                // HTTP chunk.
                while ((readLength = source.read(buffer, 0, readChunkSize)) != -1) {
                    offset = offset + readLength;
                    out.write(buffer, 0, readLength);
                    source.seek(offset);
                }
                //去拿到整个长度
                if (totalSize == 0) {
                    totalSize = VideoProxyCacheManager.getInstance().getContentLengthByMd5(md5);
                    if (totalSize == -1 || totalSize == 0 || totalSize == Long.MAX_VALUE) {
                        throw new IllegalArgumentException("total size is invalid");
                    }
                }
                //当前已经传完
                LogEx.d("HttpBlockingReponse", "offset:" + offset + ",totalSize:" + totalSize + ",this:" +this);
                // The body is complete once every byte of the reported total has been sent.
                if (offset == totalSize) {
                    LogEx.d("HttpBlockingReponse", "read body end ,this:" + this);
                    break;
                }
                // Waits for at least 4096 new bytes, or for the file to reach the total size,
                // before reading again; the backoff restarts at 200 ms.
                if (offset >= available) {
                    long notifySize = source.length();
                    waitTime = 200;
                    // For example, with available 8192 and a file length of 10000, the gain of
                    // 1808 is under 4096, so it keeps waiting unless 10000 equals totalSize.
                    while ((notifySize - available < readChunkSize) && isStillRequested(socket, md5)) { //长度不够
                        if (notifySize == totalSize) {
                            LogEx.d("HttpBlockingReponse", "continue when available ==  totalSize ,this:" + this);
                            break;
                        }
                        synchronized (cacheLock) {
                            cacheLock.wait(limitWait(waitTime));
                        }
                        notifySize = source.length();
                        waitTime = limitWait(waitTime * 2);
                    }
                    available = notifySize;
                }
            }
            LogEx.i("HttpBlockingReponse", "send Body End,  this:" + this);
        } catch (Exception e) {
            LogEx.w("HttpBlockingReponse", "Blocking Response send body error", e);
            // Rethrown so that send wraps it in a VideoCacheException.
            throw e;
        } finally {
            // The file is closed on every exit path, including when the file was never opened.
            VideoProxyCacheUtils.close(source);
        }
    }

}
