/*
 * Runs one download on its own thread, from claiming the download id to writing a final status row
 * through the content resolver. run repeats executeDownload, which prepares or resumes the
 * destination file, sends the request, checks the HTTP status and headers, and then streams the
 * body to disk chunk by chunk. Failures travel up as StopRequestException carrying a status code,
 * while redirects travel as a private Throwable that restarts the attempt. DownloadState is the
 * shared record of progress, file path, retry hints and flags. run's finally block turns it into
 * the database update, the notifier callbacks and the removal of a failed file.
 */
package com.vivo.ic.dm;

import android.content.ContentValues;
import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;

import vivo.util.VLog;
import com.vivo.ic.dm.http.DownloadState;
import com.vivo.ic.dm.http.HttpDownload;
import com.vivo.ic.dm.http.HttpDownloadFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SyncFailedException;
import java.net.URI;
import java.net.URISyntaxException;

class DownloadThread extends Thread {
    private static final String TAG = Constants.PRE_TAG + DownloadThread.class.getSimpleName();

    private final Context mContext;

    private final DownloadInfo mInfo;

    /**
     * Copy of the id taken at construction, used only to tag log lines.
     */
    private final long mDownloadId;

    private DownloadNotifier mNotifier;

    /**
     * Minimum milliseconds between progress callbacks to the notifier. It is read once when the
     * thread is created, so a later config change does not reach a running thread.
     */
    private final int mUpdateInterval;
    
    /**
     * Thrown by handleRedirect after it points state.uri at the new location. run catches it
     * inside its loop and re-inits the client, so a redirect is never recorded as a failure. It
     * extends Throwable directly, so only a catch for it or for Throwable stops it.
     */
    private static class RedirectRetryException extends Throwable {

		private static final long serialVersionUID = 8232687720140141159L;

    }
    
    /**
     * Holds the caller's DownloadInfo itself, so the writes below to mRequestUri, mTotalBytes,
     * mErrorMsg and mFileName are visible to every other holder of that object.
     */
    public DownloadThread(Context context, DownloadInfo info) {
        mContext = context;
        mInfo = info;
        mNotifier = DownloadNotifier.getInstance();
        mDownloadId = info.mId;
        mUpdateInterval = DownloadConfig2.getInstance().getProgressUpdateInterval();
    }

    @Override
    public void run() {
        String errorMsg = null;
        // Stays 491 only when a Throwable other than StopRequestException escapes, such as the
        // IllegalStateException raised for HTTP 416. Success sets 200, and a StopRequestException
        // supplies its own code.
        int finalStatus = 491;
        PowerManager.WakeLock wakeLock = null;
        logInfo("DownloadThread run, info.title = " + mInfo.mTitle);
        // Keeps a second thread from downloading the same id at the same time. Every path past
        // markDownloading unmarks the id.
        synchronized (DownloadRegistry.class) {
            if(DownloadRegistry.isDownloading(mInfo.mId)){
                logInfo("vsp id "+ mInfo.mId+" has already been downloading");
                return;
            }
            logInfo("vsp record "+ mInfo.mId+" downloading");
            DownloadRegistry.markDownloading(mInfo.mId);
        }
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        // Re-reads the status from the database rather than trusting mInfo, so a download that an
        // earlier thread already finished is not fetched again. The id is unmarked by hand because
        // this return never reaches the finally block below.
        int status = DownloadInfo.queryDownloadStatus(mContext.getContentResolver(), mInfo.mId);
        if (status == 200) {
            logInfo("DownloadThread runInternal, " + mInfo.mId + " already finished; skipping");
            DownloadRegistry.unmarkDownloading(mInfo.mId);
            return;
        }

        mNotifier.onDownloadStart(mInfo);

        DownloadState state = new DownloadState(mContext, mInfo);
        HttpDownload client = null;        
        // The request URI starts as the stored URI. handleRedirect replaces it in both mInfo and
        // state for the later attempts of this run.
        mInfo.mRequestUri = mInfo.mUri;
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        try {
            // A partial wake lock keeps the CPU running while the screen is off. It is released in
            // the finally block however the download ends.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);

            wakeLock.acquire();
            // Sets status 192 on the state and asks it to write itself to the database before any
            // network work starts.
            state.status = 192;
            state.updateDatabaseChecked();
            client = HttpDownloadFactory.createDefault();
            logInfo("DownloadThread runInternal, initiating download for " + mInfo.mUri + " client:" + client);
            boolean successRetry = false;
            // Each pass re-inits the same client from state, whose uri a redirect may just have
            // changed, and tries again. The loop ends normally only when executeDownload returns.
            // A StopRequestException or any other Throwable leaves both the loop and the outer
            // try.
            while(!successRetry) {
                client.init(mContext, state, mInfo);
                logInfo("DownloadThread runInternal, Initiating request for download " + mInfo.mId + ", url:" + state.uri);
                try {
                    executeDownload(state, client);
                    successRetry = true;
                } catch (RedirectRetryException e) {
                    //do nothing 
                } finally {
                    // The client is aborted after every attempt, a redirected one included, so no
                    // connection is carried into the next init.
                    if(null != client) {
                        client.abort();
                    }
                }
            }
            logInfo("DownloadThread runInternal, download completed for " + mInfo.mUri + " finalStatus = STATUS_SUCCESS");  
            
            // The file is synced only on the success path. On an error status cleanupDestination2
            // deletes it instead.
            finalizeDestinationFile(state);
            // With no declared length the total becomes the count received, so a stream that ends
            // after 5000 bytes records totalBytes 5000.
            if (state.totalBytes == -1) {
                state.totalBytes = state.currentBytes;
            }
            finalStatus = 200;
        } catch (StopRequestException e) {
            finalStatus = e.getStatusCode();
            errorMsg = e.getMessage();
            logWarnWithError("DownloadThread runInternal, Aborting request for download " + mInfo.mId + ", finalStatus = " + finalStatus 
            										+ ": " +  e.getMessage(), e);
        } catch (Throwable ex) {
            errorMsg = ex.getMessage();
            logWarnWithError("Exception for id " + mInfo.mId + ": "+ errorMsg, ex);
        } finally {
            // This second abort covers an exception thrown by client.init, which runs outside the
            // inner try and so skips that try's finally.
            if(null != client){
                client.abort();
                client = null;
            }

            logDebug("DownloadThread runInternal, download complete, finalStatus = " + finalStatus);
            // Cleanup runs before the status is written. On an error status the file is deleted
            // and filePath becomes null, so the row then gets a null _data.
            cleanupDestination2(state, finalStatus);
            mInfo.mErrorMsg = errorMsg;
            // Sends one last progress callback with speed 0 whatever the outcome, so listeners see
            // the final byte count before the status change.
            mNotifier.onDownloadProgress(mInfo, state.currentBytes, mInfo.mTotalBytes, 0);
            notifyDownloadCompleted(finalStatus, state.finished, state.retryCount, state.stopped, state.filePath, state.redirectUri,
                    state.mimeType, errorMsg);
            // Copies the path into mFileName only while mFileName is still empty. Once
            // cleanupDestination2 has deleted the file and nulled the path, nothing is copied.
            if(TextUtils.isEmpty(mInfo.mFileName) && !TextUtils.isEmpty(state.filePath)) {
            	mInfo.mFileName = state.filePath;
            	logWarn("icdmmodify file name because of download too fast!");
            }
            logDebug("DownloadThread runInternal, release wakelock");
            // Both branches unmark the id, so the registry entry is cleared even when the wake
            // lock was never created.
            if (wakeLock != null) {
                wakeLock.release();
                DownloadRegistry.unmarkDownloading(mInfo.mId);
            } else {
                DownloadRegistry.unmarkDownloading(mInfo.mId);
            }
        }
    }
    
    /**
     * Fully execute a single download request - setup and send the request,
     * handle the response, and transfer the data to the destination file.
     */
    private void executeDownload(DownloadState state, HttpDownload client)
            throws StopRequestException, RedirectRetryException {
    	logDebug("executeDownload, info.title = " + mInfo.mTitle);
        ResponseHeaders responseHeaders = new ResponseHeaders();
        // One 8 KB buffer is reused for every read in this attempt, so each chunk written to disk
        // is at most 8192 bytes.
        byte data[] = new byte[8192];
        // Must run before the request so that resumable and the byte count are known. It closes
        // any stream it opens, which leaves writeToFile to reopen the file in append mode.
        setupDestinationFile(state, responseHeaders);

        mNotifier.onRequestStart(mInfo);

        // connection
        client.addRequestHeaders();
        // When an earlier run already stored every byte, for example totalBytes 1000 and
        // currentBytes 1000, no request is sent and run treats the download as successful. The
        // file-length check further down is skipped in that case.
        if (state.totalBytes > 0 && state.currentBytes >= state.totalBytes) {
            logDebug("executeDownload, Skipping initiating request for download " + mInfo.mId
                    + "; already completed");
            return;
        }

        // Network policy is checked here before the request is sent, and again in
        // processResponseHeaders once the size is known.
        checkConnectivity();
        client.executeRequest();
        // Returns only for 200, or for 206 when resuming. Any other status throws, and a followed
        // redirect throws RedirectRetryException back to run's loop.
        handleExceptionalStatus(state, client);
        logDebug("executeDownload, received response for " + mInfo.mUri);

        processResponseHeaders(state, responseHeaders, client);
        InputStream entityStream = client.getInputStream();
        transferData(state, responseHeaders, data, entityStream);
        
        logInfo("total:" + state.totalBytes + " current:" + state.currentBytes);
        // The file on disk must match the declared total. For example, totalBytes 1000 with a
        // 900-byte file fails with 495. With totalBytes -1 there is nothing to compare, and a null
        // path skips the check.
        if(null!=state.filePath){
            File file = new File(state.filePath);
            //不知道文件大小，以下载大小为主
            if ((state.totalBytes != -1) && (!file.exists() || file.length() != state.totalBytes)) {
                throw new StopRequestException(
                        495,
                        "Content length mismatch");
            }
        }        
    }

    /**
     * Prepare the destination file to receive data. If the file already exists,
     * we'll set up appropriately for resumption.
     */
    private void setupDestinationFile(DownloadState state, ResponseHeaders responseHeaders)
            throws StopRequestException {

    	logDebug("setupDestinationFile");
        // currentBytes above zero means an earlier run stored part of the file. At zero nothing
        // happens here, and processResponseHeaders starts the file from scratch.
        if (state.currentBytes > 0) {
            logDebug("setupDestinationFile, have download before" 
            					+ " mFilename: " + state.filePath
            					+ ",mCurrentBytes:" + state.currentBytes);
            File f = new File(state.filePath);
            if (!f.exists()) {
                logInfo("setupDestinationFile, have download before, but file not exists");
                // A partial file that has gone missing stops the download with 492 rather than
                // starting it over silently.
                throw new StopRequestException(492, "file may be deleted");
            }
            logDebug("setupDestinationFile, file exists, resuming download");
            long fileLength = f.length();
            // An empty file carries no progress, so it is deleted and the state reset to a fresh
            // download. resumable stays false, so the headers are read and a new file is created.
            if (fileLength == 0) {
                logDebug("setupDestinationFile, found fileLength=0, deleting " + state.filePath);
                f.delete();
                state.filePath = null;
                state.currentBytes = 0;
            } else {
                logDebug("setupDestinationFile, resuming download " + 
                						", and starting with file of length: " + fileLength);

                try {
                    // Opened in append mode only to check that the file can be written. The stream
                    // is closed again at the end of this method.
                    state.outputStream = new FileOutputStream(state.filePath, true);
                } catch (FileNotFoundException exc) {
                    throw new StopRequestException(492,
                            "while opening destination for resuming: " + exc.toString(), exc);
                }

                // The byte count comes from the file's real length, not the stored value. For
                // example, a stored 4096 with an 8192-byte file resumes from 8192.
                state.currentBytes = fileLength;
                if (mInfo.mTotalBytes != -1) {
                    // Seeds the expected length from the stored total, because
                    // processResponseHeaders skips header parsing when resuming.
                    // verifyContentLength later compares it with currentBytes, which also counts
                    // the bytes already on disk.
                    responseHeaders.contentLength = Long.toString(mInfo.mTotalBytes);
                }
                state.etag = mInfo.mETag;
                // resumable makes handleExceptionalStatus expect 206, and it makes
                // processResponseHeaders keep the existing path instead of generating a new file.
                state.resumable = true;

                logDebug("setupDestinationFile, resuming download " +
                		"mCurrentBytes: " + state.currentBytes
                        + ", and setting mContinuingDownload to true: ");
            }
        } 
       
        if (null != state.outputStream) {
            closeOutputStream(state);
        }
    }
    
    /**
     * check the current network environment to decide if we can start download
     * 
     * @throws StopRequestException
     */
    private void checkConnectivity()
            throws StopRequestException {

        // Any state other than OK stops the attempt: 196 when the state is MOBILE, 195 for every
        // other non-OK state. The message records both the current state and the allowed network
        // type.
        DownloadInfo.NetworkState networkUsable = mInfo.checkCanUseNetwork();
        if (networkUsable != DownloadInfo.NetworkState.OK) {
            if(networkUsable == DownloadInfo.NetworkState.MOBILE){
                throw new StopRequestException(196, "current net:"+ networkUsable.name() 
    					+ " net set:" + mInfo.getAllowedNetType());
            } else {
                logWarn("checkConnectivity failed because of networkUsable " + networkUsable);
                throw new StopRequestException(195, "current net:"+ networkUsable.name() 
    					+ " net set:" + mInfo.getAllowedNetType());
            }
        }
    }
    
	/**
	 * Chooses a status for a broken transfer, with the network state taking priority over the
	 * retry count. Unlike checkConnectivity, MOBILE yields 196 only when the config disallows
	 * mobile data, otherwise 195. With the network OK and mNumFailed 4 it sets finished and
	 * returns 194. With mNumFailed 5 it returns 495 and leaves finished unchanged.
	 */
	private int classifyFailure(DownloadState state) {
        DownloadInfo.NetworkState networkUsable = mInfo.checkCanUseNetwork();
        if (networkUsable != DownloadInfo.NetworkState.OK) {
	    	if(!DownloadConfig2.getInstance().isMobileNetworkAllowed() && networkUsable == DownloadInfo.NetworkState.MOBILE) {
				return 196;
			} else {
				return 195;
			}
        }
        
        if (mInfo.mNumFailed < 5) {
            // finished is what makes notifyThroughDatabase count this attempt in num_failed.
            state.finished = true;
            return 194;
        }
        logWarn("reached max retries for " + mInfo.mId);
        return 495;
    } 
	
    /**
     * Writes the path chosen from the response headers, along with title, ETag, MIME type and
     * total size. The title is taken from the file name only when mInfo has none. etag and
     * mimetype are left out when null, so the stored values stay, while total_bytes is written
     * even when it is -1.
     */
    private void updateDatabaseFromHeaders(DownloadState state) {
    	logDebug("updateDatabaseFromHeaders, update filename headerETag and mimetype");
        ContentValues values = new ContentValues();
        values.put("_data", state.filePath);
        if (mInfo.mTitle == null) {
            values.put("title", FileNameGenerator.extractFileName(state.filePath));
        }
        if (state.etag != null) {
            values.put("etag", state.etag);
        }
        if (state.mimeType != null) {
        	values.put("mimetype", state.mimeType);
        }
        values.put("total_bytes", state.totalBytes);
        mContext.getContentResolver().update(mInfo.getDownloadsUri(), values, null, null);
    }
    
    /**
     * Add a content length, content disposition, and ETag headers.
     */
    private void readResponseHeaders(DownloadState state, ResponseHeaders responseHeaders, HttpDownload client)
            throws StopRequestException {
    	logInfo("readResponseHeaders");
        final String transferEncoding = client.getHeader("Transfer-Encoding");
        String contentDisposition = client.getHeader("Content-Disposition");
        if (contentDisposition != null) {
            responseHeaders.contentDisposition = contentDisposition;
        }
        String contentLocation = client.getHeader("Content-Location");
        if (contentLocation != null) {
            responseHeaders.contentLocation = contentLocation;
        }
        // An existing MIME type is kept. Content-Type is used only when none is set yet.
        if (state.mimeType == null) {
            String contentType = client.getHeader("Content-Type");
            if (contentType != null) {
                state.mimeType = DownloadRegistry.normalizeMimeType(contentType);
            }
        }

        // A server ETag replaces the one held in state. updateDatabaseFromHeaders stores it
        // afterwards.
        final String headerETag = client.getHeader("ETag");
        if(headerETag!=null){
            state.etag = headerETag;
        }

        final String connectionClose = client.getHeader("Connection");

        // Content-Length counts only when there is no Transfer-Encoding header, and it then sets
        // both the state and the shared DownloadInfo totals. A value that is not a number makes
        // Long.parseLong throw NumberFormatException, which run's general catch records with 491.
        if (transferEncoding == null) {
            String contentLength = client.getHeader("Content-Length");
            if (contentLength != null) {
            	responseHeaders.contentLength = contentLength;
                state.totalBytes = mInfo.mTotalBytes = Long.parseLong(responseHeaders.contentLength);
            }
        } else {
        	logInfo("readResponseHeaders, ignoring content-length because of xfer-encoding");
        }
        boolean isConnectionClose = "close".equalsIgnoreCase(connectionClose);
        
        logInfo("Content-Disposition: " + responseHeaders.contentDisposition);
        logInfo("Content-Length: " + responseHeaders.contentLength);
        logInfo("Content-Location: " + responseHeaders.contentLocation);
        logInfo("Content-Type: " + state.mimeType);
        logInfo("ETag: " + state.etag);
        logInfo("Transfer-Encoding: " + transferEncoding);
        logInfo("isConnectionClose: " + isConnectionClose);
        
        // The end of the body must be knowable in one of three ways: a Content-Length, chunked
        // encoding, or Connection: close. For example, Transfer-Encoding gzip with neither a
        // length nor close fails with 495. Chunked without a length passes, and totalBytes keeps
        // its earlier value.
        boolean noSizeInfo = responseHeaders.contentLength == null
                && (transferEncoding == null || !transferEncoding.equalsIgnoreCase("chunked")) && !isConnectionClose;
        if (noSizeInfo) {
            throw new StopRequestException(495,
                    "can't know size of download, giving up");
        }
        
    }
    
    /**
     * Read the response's headers
     */
    private void processResponseHeaders(DownloadState state, ResponseHeaders responseHeaders, HttpDownload client)
            throws StopRequestException {
    	logInfo("processResponseHeaders");
        // A resumed download keeps the path, ETag and expected length set in setupDestinationFile,
        // so this response's headers are not read at all.
        if (state.resumable) {
            return; // don't bother with the headers, we just found out
        }

        readResponseHeaders(state, responseHeaders, client);
        try {
            // The path is derived from the URI, hint, disposition, location and MIME type. An
            // IOException while generating it becomes 492.
            state.filePath = FileNameGenerator.generateSaveFile(mContext, mInfo.mUri, mInfo.mHint,
            		responseHeaders.contentDisposition, responseHeaders.contentLocation, state.mimeType);
        } catch (IOException exc) {
            throw new StopRequestException(492, "Failed to generate filename: " + exc);
        }
        // Reserves space for the expected total before the file is opened. totalBytes may still be
        // -1 here when the size is unknown.
        FilePreallocator.preallocate(mContext, state.filePath, state.totalBytes);
        
        try {
            // Opened without append, so any existing file at the generated path is truncated.
            // writeToFile uses this stream for the first chunk only.
            state.outputStream = new FileOutputStream(state.filePath);
        } catch (FileNotFoundException exc) {
            throw new StopRequestException(492, "while opening destination file: " + exc.toString(), exc);
        }
        logInfo("writing " + mInfo.mUri + " to " + state.filePath);

        // The row gets the path and size before the second connectivity check. Even if that check
        // stops the download, the row names the chosen file.
        updateDatabaseFromHeaders(state);
        // check connectivity again now that we know the total size
        checkConnectivity();
    }
    
    /**
     * Transfer as much data as possible from the HTTP response to the
     * destination file.
     * 
     * @param data
     *            buffer to use to read data
     * @param entityStream
     *            stream for reading the HTTP response entity
     */
    private void transferData(DownloadState state, ResponseHeaders responseHeaders, byte[] data, InputStream entityStream)
            throws StopRequestException {
    	logInfo("transferData, info.title = " + mInfo.mTitle);
    	// Loops until read returns -1 and then verifies the byte count. Each chunk is written,
    	// counted, reported and followed by a pause or cancel check, so a pause takes effect only
    	// after the chunk in hand is on disk.
    	while (true) {
            int bytesRead = readResponseBytes(state, data, entityStream);
            if (bytesRead == -1) { // success, end of stream already reached
            	verifyContentLength(state, responseHeaders);
                return;
            }
            
            // stopped becomes true once any bytes arrive in this attempt. notifyThroughDatabase
            // then records num_failed 1 instead of incrementing it.
            state.stopped = true;

            writeToFile(state, data, bytesRead);
            // The count rises only after a successful write, so a write failure leaves
            // currentBytes at the bytes actually stored.
            state.currentBytes += bytesRead;
            updateProgress(state);
            checkPauseOrCancel();
        }
    }
    
    /**
     * Reopens the file in append mode when no stream is open, and closes it after every write, so
     * no handle stays open between reads. An IOException becomes 492, and the stream is closed
     * even then.
     */
    private void writeToFile(DownloadState state, byte[] data, int bytesRead) throws StopRequestException {
        try {
            if (state.outputStream == null) {
            	state.outputStream = new FileOutputStream(state.filePath, true);
            }
            state.outputStream.write(data, 0, bytesRead);
        } catch (IOException ex) {
            throw new StopRequestException(492, "downloading error while wirte file "
                    + state.filePath, ex);
        } finally {
            closeOutputStream(state);
        }
    }
    
    /**
     * Called first thing when finishing a download attempt.
     */
    private void finalizeDestinationFile(DownloadState state) {
    	logDebug("finalizeDestinationFile");
        // Without a path no file was created, so there is nothing to sync.
        if (state.filePath != null) {
    		syncDestinationFile(state);
        }
    }
    
    /**
     * Sync's the destination file.
     */
    private void syncDestinationFile(DownloadState state) {
        // Opens the file in append mode so its content is untouched, forces its data to storage
        // through the descriptor's sync, and closes it. Every failure here is only logged, so a
        // sync problem never changes the success status.
        FileOutputStream downloadedFileStream = null;
        try {
        	downloadedFileStream = new FileOutputStream(state.filePath, true);
        	downloadedFileStream.getFD().sync();
        } catch (FileNotFoundException e) {
        	logWarn("file " + state.filePath + " not found: " + e);
        } catch (SyncFailedException e) {
        	logWarn("file " + state.filePath + " sync failed: " + e);
        } catch (IOException e) {
        	logWarn("IOException trying to sync " + state.filePath + ": " + e);
        } catch (RuntimeException e) {
        	logWarnWithError("exception while syncing file: ", e);
        } finally {
            if(downloadedFileStream != null) {
                try {
                	downloadedFileStream.close();
                } catch (IOException e) {
                	logWarnWithError("IOException while closing synced file: ", e);
                } catch (RuntimeException e) {
                	logWarnWithError("exception while closing file: ", e);
                }
            }
        }
    }
    
    /**
     * Called just before the thread finishes, regardless of status, to take any necessary action on
     * the downloaded file.
     */
    private void cleanupDestination2(DownloadState state, int finalStatus) {
    	logInfo("cleanupDestination, if state != success cleanup file");
    	// Closing first releases the handle before the file may be deleted.
    	closeOutputStream(state);
        // Only statuses accepted by Downloads.Impl.isStatusError delete the partial file. Every
        // other status leaves it on disk, where setupDestinationFile can resume from it.
        if (state.filePath != null && 
        		Downloads.Impl.isStatusError(finalStatus)) {
            logDebug("cleanupDestination() deleting " + state.filePath);
            new File(state.filePath).delete();
            try {
				state.filePath = null;
			} catch (Throwable e) {
				e.printStackTrace();
			}
            
        }
    }
    
    /**
     * Does nothing when no stream is open, so callers may call it repeatedly. The field is nulled
     * only after a successful close, and a close failure is only logged.
     */
    private void closeOutputStream(DownloadState state) {
        try {
            if (state.outputStream != null) {
                state.outputStream.close();
                state.outputStream = null;
            }
        } catch (IOException ex) {
            logInfo("exception when closing the file after download : " + ex);                
        }
    }
    
    /**
     * Check if the download has been paused or canceled.
     *
     * @throws StopRequestException if download paused or permanently stopped.
     */
    private void checkPauseOrCancel() throws StopRequestException {
        // Reads the control and status fields while holding the mInfo monitor. Control is checked
        // first, so a download both paused and canceled reports 193.
        synchronized (mInfo) {        	
            int controlReturn = mInfo.mControl;
            if(controlReturn == 1) {
                throw new StopRequestException(193, "download paused by owner or network chang");
            }
            
            int statusReturn = mInfo.mStatus;
            if(statusReturn == 490) {
                throw new StopRequestException(490, "download canceled");
            }
        }
    }
    
    /**
     * Update the download speed calculation, as well as the downloaded bytes 
     * and timestamp in database to reflect current progress
     */
    private void updateProgress(DownloadState state) throws StopRequestException {
        // elapsedRealtime counts milliseconds since boot and keeps counting through deep sleep, so
        // wall-clock changes do not disturb the rate.
        long now = SystemClock.elapsedRealtime();
        long currentBytes = state.currentBytes;
        
        // rangeEnd holds the time of the last speed sample and bytesRetrieved the byte count at
        // that moment. The difference is in milliseconds.
        long elapsedNanos = now - state.rangeEnd;
        
        // A new speed is taken only after more than 500 ms. Bytes times 1000 over milliseconds
        // gives bytes per second, so 65536 bytes over 1000 ms gives 65536. rangeStart keeps a
        // running average that weights old to new 3 to 1: an old 400 and a new 800 give (1200 +
        // 800) / 4 = 500. An average of zero takes the new sample as is.
        if(elapsedNanos > 500) {
            final long realElapsedNanos = elapsedNanos;
            final long speed = (currentBytes - state.bytesRetrieved) * 1000 / realElapsedNanos;
            if (state.rangeStart == 0) {
                state.rangeStart = speed;
            } else {
                state.rangeStart = (state.rangeStart * 3 + speed) / 4;
            }
            
            state.rangeEnd = now;
            state.bytesRetrieved = currentBytes;
            mNotifier.onDownloadSpeedChanged(mInfo, state.rangeStart);
        }
        
		// The database is written only when more than 4096 bytes and more than 1000 ms have both
		// passed since the last write.
		if(currentBytes - state.bytesAtLastCheck > 4096
                && now - state.timeAtLastCheck > 1000) {
			state.bytesAtLastCheck = currentBytes;
			state.timeAtLastCheck = now;
			state.updateDatabaseChecked();
		}
       
        // Progress goes out when the byte count has changed or the average speed is nonzero, and
        // never more often than once per mUpdateInterval ms.
        if (currentBytes != state.bytesSinceLastUpdate
				|| state.rangeStart != 0) {
			state.bytesSinceLastUpdate = currentBytes;
			if (now - state.timeLastNotification >= mUpdateInterval) {

			    state.timeLastNotification = now;
				// refresh manager notifiaction
				mNotifier.onDownloadProgress(
						mInfo, state.currentBytes, mInfo.mTotalBytes,
						state.rangeStart);
			}
		}
    }
    
    /**
     * Read some data from the HTTP response stream, handling I/O errors.
     * 
     * @param data
     *            buffer to use to read data
     * @param entityStream
     *            stream for reading the HTTP response entity
     * @return the number of bytes actually read or -1 if the end of the stream
     *         has been reached
     */
    private int readResponseBytes(DownloadState state, byte[] data, InputStream entityStream)
            throws StopRequestException {
        try {
            return entityStream.read(data);            
        } catch (IOException ex) {
        	// Saves current_bytes before failing, so a later resume knows how much reached disk.
        	// The status then comes from classifyFailure, which depends on the network and the
        	// retry count.
        	ContentValues values = new ContentValues();
            values.put("current_bytes", Long.valueOf(state.currentBytes));
            mContext.getContentResolver().update(mInfo.getDownloadsUri(), values, null, null);
            

            int status = classifyFailure(state);
            throw new StopRequestException(status, "while reading response: " + ex.toString(), ex);
        }
    }
    
    /**
     * Check the HTTP response data size against its expected value. This can
     * only be called if the entire response has been read.
     */
    private void verifyContentLength(DownloadState state, ResponseHeaders responseHeaders)
            throws StopRequestException {
        
        // Runs only after the end of the stream. It stores the final byte count, and when no
        // Content-Length is known it also stores that count as total_bytes.
        ContentValues values = new ContentValues();
        values.put("current_bytes", Long.valueOf(state.currentBytes));
        if (responseHeaders.contentLength == null) {
            values.put("total_bytes", state.currentBytes);
        }
        mContext.getContentResolver().update(mInfo.getDownloadsUri(), values, null, null);
        
        // A declared length that differs from currentBytes, for example 1000 expected and 800
        // read, is treated like a broken connection and classified by classifyFailure.
        boolean lengthMismatched = (responseHeaders.contentLength != null)
                && (state.currentBytes != Long.parseLong(responseHeaders.contentLength));
        if (lengthMismatched) {
            throw new StopRequestException(
                        classifyFailure(state),
                        "closed socket before end of file");                
        }
    }
    
    /**
     * Check the HTTP response headers and try to automatically resume the download if possible.
     */
    private void handleExceptionalStatus(DownloadState state, HttpDownload client)
            throws StopRequestException, RedirectRetryException {
        int statusCode = client.getStatusCode();
        logInfo("handleExceptionalStatus statusCode:" + statusCode);
        // A 503 becomes a timed retry only while mNumFailed is below 5, and
        // handleServiceUnavailable always throws 194. At 5 or more failures the 503 falls through
        // to handleOtherStatus.
        if (statusCode == 503 && mInfo.mNumFailed < 5) {
            handleServiceUnavailable(state, client);
        }
        // A redirect with a Location header throws RedirectRetryException. Without one,
        // handleRedirect returns and the 3xx status falls through to handleOtherStatus.
        if (statusCode == 301 || statusCode == 302 || statusCode == 303 || statusCode == 307) {
            handleRedirect(state, client, statusCode);
        }

        // Returns without throwing only for the expected reply: 206 for a resumed range, else 200.
        // Every other status reaches handleOtherStatus, which always throws.
        if (statusCode == (state.resumable ? 206 : 200)) {
            return;
        }

        handleOtherStatus(state, statusCode);
    }

    /**
     * Handle responses that aren't normal. Unaffected by network type.
     */
    private void handleOtherStatus(DownloadState state, int statusCode)
            throws StopRequestException {
    	logDebug("handleOtherStatus");
        int finalStatus;
        
        // A 416 throws IllegalStateException rather than StopRequestException, so run's general
        // catch leaves the final status at 491. The order of tests matters: a code accepted by
        // isStatusError is used as is before the 3xx test. A plain 200 on a resumed download,
        // where the server ignored the range, becomes 489, and anything left over becomes 494.
        if (statusCode == 416) {
            throw new IllegalStateException("Http Range request failure: totalBytes = " 
                        + state.totalBytes + ", bytes recvd so far: "
                        + state.currentBytes);
        } else if (Downloads.Impl.isStatusError(statusCode)) {
            finalStatus = statusCode;
        } else if (statusCode >= 300 && statusCode < 400) {
            finalStatus = 493;
        } else if (state.resumable && statusCode == 200) {
            finalStatus = 489;
        } else {
            finalStatus = 494;
        }

        throw new StopRequestException(finalStatus, "http error "
                + statusCode + ", mContinuingDownload: "
                + state.resumable);
    }
    
    /**
     * Handle a 3xx redirect status.
     */
    private void handleRedirect(DownloadState state, HttpDownload client, int statusCode)
            throws StopRequestException, RedirectRetryException {
        // Once redirectCount reaches 7, the next redirect fails with 497 instead of being
        // followed.
        if (state.redirectCount >= 7) {
            throw new StopRequestException(497,
                    "too many redirects");
        }
        
        String header = client.getHeader("Location");

        if (header == null) {
            return;
        }
        logInfo("Location :" + header);

        String newUri;
        try {
            // Location is resolved against the stored mUri, not the current state.uri, so a
            // relative Location is always taken against the original address. For example, "/b"
            // resolves to path /b on the original host.
            newUri = new URI(mInfo.mUri).resolve(new URI(header)).toString();
        } catch(URISyntaxException ex) {
            logDebug("Couldn't resolve redirect URI " + header + " for " + mInfo.mUri);
            throw new StopRequestException(495, "Couldn't resolve redirect URI");
        }

        // Updates both state and mInfo before throwing, so run's next client.init requests the new
        // URI.
        ++state.redirectCount;
        state.uri = newUri;
        mInfo.mRequestUri = newUri;
        if (statusCode == 301 || statusCode == 303) {
            // use the new URI for all future requests (should a retry/resume be
            // necessary)
            state.redirectUri = newUri;
        }
        throw new RedirectRetryException();
    }
    
    /**
     * Handle a 503 Service Unavailable status by processing the Retry-After header.
     */
    private void handleServiceUnavailable(DownloadState state, HttpDownload client) throws StopRequestException {
    	logDebug("handleServiceUnavailable");
        // finished is set before the header is parsed, so the failure counts in num_failed
        // whatever the header holds.
        state.finished = true;

        String header = client.getHeader("Retry-After");

        if (null != header) {
            try {
	        	logInfo("Retry-After :" + header);
                // Retry-After is read as whole seconds, clamped to 30..86400, given 0 to 30
                // seconds of random jitter, then converted to ms. "10" gives 30000 to 60000, and
                // "100000" gives 86400000 to 86430000. A negative value becomes 0 with no jitter.
                // A non-numeric value, such as an HTTP date, leaves retryCount unchanged.
                state.retryCount = Integer.parseInt(header);
                if (state.retryCount < 0) {
                    state.retryCount = 0;
                } else {
                    if (state.retryCount < 30) {
                        state.retryCount = 30;
                    } else if (state.retryCount > 86400) {
                        state.retryCount = 86400;
                    }
                    state.retryCount += FileNameGenerator.sRandom.nextInt(31); // jitter
                    state.retryCount *= 1000;// turn it to millisecond
                }
            } catch (NumberFormatException ex) {
                // ignored
            }
        }

        throw new StopRequestException(194,
                "got 503 Service Unavailable, will retry later");
    }
    
    
    
    /**
     * Notify the download manager that the download has completed one way or
     * the other.
     */
    private void notifyDownloadCompleted(
            int status, boolean finished, int retryCount,
            boolean stopped, String outFilePath, String Uri, String mimeType, String errorMsg) {
    	logInfo("notifyDownloadCompleted, title = " 
    							+ mInfo.mTitle + " filename = " 
    							+ outFilePath + ", status = "
    							+ status + ", errorMsg = "
    							+ errorMsg);
        notifyThroughDatabase( status, finished, retryCount, stopped, 
        		outFilePath, Uri, mimeType, errorMsg);        
    }
    
    /**
     * Notify by updating the download status in the database.
     */
    private void notifyThroughDatabase(
            int status, boolean finished, int retryCount,
            boolean stopped, String outFilePath, String Uri, String mimeType, String errorMsg) {
    	logInfo("notifyThroughDatabase");
        ContentValues values = new ContentValues();
        values.put("status", status);
        // _data and mimetype are written even when null, so a deleted file clears the stored path.
        values.put("_data", outFilePath);
        // This Uri is the permanent redirect target, which is set only for 301 or 303. Otherwise
        // the stored URI is kept.
        if(null != Uri) {
            values.put("uri", Uri);
        }
        values.put("mimetype", mimeType);
        values.put("lastmod", System.currentTimeMillis());
        // retry_x carries the Retry-After delay in ms taken from a 503.
        values.put("retry_x", retryCount);
        // An attempt not marked finished, success included, resets num_failed to 0. A finished
        // attempt that received data in this run sets it to 1, and any other finished attempt sets
        // mNumFailed + 1. For example, mNumFailed 3 becomes 4 after a read that fails before any
        // data arrives, which feeds the limit of 5 in classifyFailure and handleExceptionalStatus.
        if(!finished){
            values.put("num_failed", 0);
        }else{
            if(stopped){
                values.put("num_failed", 1);
            }else
                values.put("num_failed", mInfo.mNumFailed+1);
        }

        // An empty message leaves any earlier error_msg in the row.
        if(!TextUtils.isEmpty(errorMsg)){
            values.put("error_msg", errorMsg);
        }
        
        mInfo.mErrorMsg = errorMsg;
        mContext.getContentResolver().update(mInfo.getDownloadsUri(), values, null, null);
        // Listeners hear of the status only after the row is updated.
        mNotifier.onDownloadStatusChanged(mInfo, status);
    }

    
	/**
	 * Each log line is prefixed with the OS thread id and the download id, so concurrent downloads
	 * can be told apart.
	 */
	void logDebug(String msg) {
		VLog.d(TAG, android.os.Process.myTid() + " [" + mDownloadId + "] "
				+ msg);
	}

	void logInfo(String msg) {
		VLog.i(TAG, android.os.Process.myTid() + " [" + mDownloadId + "] "
				+ msg);
	}

	void logWarn(String msg) {
		VLog.w(TAG, android.os.Process.myTid() + " [" + mDownloadId + "] "
				+ msg);
	}

	void logWarnWithError(String msg, Throwable tr) {
		VLog.w(TAG, android.os.Process.myTid() + " [" + mDownloadId + "] "
				+ msg, tr);
	}

	void logError(String msg, Throwable tr) {
		VLog.e(TAG, android.os.Process.myTid() + " [" + mDownloadId + "] "
				+ msg, tr);
	}
    
	/**
	 * Holds response values for one attempt only. contentLength stays a string, and null means no
	 * length is known, which verifyContentLength uses to decide whether to store the received
	 * count as the total.
	 */
	private static class ResponseHeaders {
		public String contentDisposition;
		public String contentLocation;
		// response header
		public String contentLength;
	}
}
