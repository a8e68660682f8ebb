/*
 * Holds the changing state of one download run and writes part of it back to the downloads content
 * provider. The constructor copies the path, URI, normalised MIME type, byte counts and status
 * from a DownloadInfo. Callers then change the public fields during the transfer and save them
 * with updateDatabase or updateDatabaseChecked. Both methods rewrite the same seven columns on the
 * row URI that the DownloadInfo supplies.
 */
package com.vivo.ic.dm.http;

import android.content.ContentValues;
import android.content.Context;

import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadRegistry;
import com.vivo.ic.dm.StopRequestException;

import java.io.FileOutputStream;

public class DownloadState {

	public int status;
	// When set, the request resumes from currentBytes with a Range header.
	public boolean resumable;
	public long contentLength;
	public String uri;
	public String filePath;
	public String mimeType;
	public String etag;
	
	/**
	 * Starts at -1, but the constructor always overwrites it with the DownloadInfo's value.
	 */
	public long totalBytes = -1;
	// This is the number of bytes that have been written to the
	// dest file, via all runs.
	public long currentBytes = 0;
	public long bytesRetrieved;

	public int retryCount = 0;

	public int redirectCount = 0;
	
	public String redirectUri;
	
	public FileOutputStream outputStream;
	
	public boolean stopped = false;
	
	public long bytesSinceLastUpdate = 0;

	// When the last progress callback went out (elapsedRealtime).
	public long timeLastNotification = 0;
	
	public long timeAtLastCheck = 0;
	
	public long bytesAtLastCheck = 0;
	
	public long rangeStart = 0;
	
	public long rangeEnd = 0;
	
	public boolean finished = false;
	
	private DownloadInfo downloadInfo;
	
	private Context context;

	public DownloadState(Context context, DownloadInfo downloadInfo){
		mimeType = DownloadRegistry.normalizeMimeType(downloadInfo.mMimeType);
		uri = downloadInfo.mUri;
		filePath = downloadInfo.mFileName;
		totalBytes = downloadInfo.mTotalBytes;
		currentBytes = downloadInfo.mCurrentBytes;
		status = downloadInfo.mStatus;
		this.downloadInfo = downloadInfo;
		this.context = context;
	}
	
	/**
	 * Builds the column set that both update methods share; lastmod is stamped with the wall-clock
	 * time on every call, so each save refreshes it.
	 */
	private ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        
        values.put("_data", this.filePath);
        values.put("mimetype", this.mimeType);
        values.put("retry_x", this.retryCount);
        values.put("total_bytes", this.totalBytes);
        values.put("current_bytes", this.currentBytes);
        values.put("status", this.status);
        values.put("lastmod", System.currentTimeMillis());

        return values;
    }
	
	public void updateDatabase(){
        context.getContentResolver().update(
                downloadInfo.getDownloadsUri(), toContentValues(), null, null);
	}
	
    /**
     * Unlike updateDatabase, this treats a zero row count as the row having been deleted and stops
     * the run with status 490.
     */
    public void updateDatabaseChecked() throws StopRequestException {
    	int rows = context.getContentResolver().update(
                downloadInfo.getDownloadsUri(), toContentValues(), null, null);
         if (rows == 0) {
             throw new StopRequestException(
                    490, "Download deleted or missing!");
         }
    }
}
