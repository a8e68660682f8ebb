/*
 * Describes one HTTP download request over some client library: callers init it, add headers and
 * execute it, then read the status, headers, length and body, or abort it.
 */
package com.vivo.ic.dm.http;

import android.content.Context;

import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.StopRequestException;

import java.io.InputStream;

public interface HttpDownload {

	void init(Context context, DownloadState state, DownloadInfo downloadInfo);
	
	void addRequestHeaders();
	
	void executeRequest() throws StopRequestException;
	
	// Returns the HTTP status code of the response.
	int getStatusCode();
	
	String getHeader(String headerName);
	
	int getContentLength();
	
	InputStream getInputStream() throws StopRequestException ;
	
	void abort();
}
