/*
 * Carries out a download request over the deprecated AndroidHttpClient. init must run first,
 * because it creates the client, the reusable GET request and the per-download logger.
 * addRequestHeaders then fills in the request, and executeRequest stores the response. The status,
 * header and stream accessors all read that stored response, so they only work after
 * executeRequest has succeeded. Failures are raised as StopRequestException carrying a status
 * code.
 */
package com.vivo.ic.dm.http;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.util.Pair;

import vivo.util.VLog;
import com.vivo.ic.dm.Constants;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.StopRequestException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

@SuppressWarnings("deprecation")
class HttpClientDownload extends HttpDownloadBase {

	private static final String TAG = Constants.PRE_TAG + "HttpClientDownload";

	private HttpResponse response;
	HttpGet httpGet;
	AndroidHttpClient httpClient;

	public HttpClientDownload() {
		super();
		VLog.i(TAG, "use HttpClientDownload");
	}

	@Override
	public void init(Context context, DownloadState state,
			DownloadInfo downloadInfo) {
		super.init(context, state, downloadInfo);
		httpClient = AndroidHttpClient.newInstance(downloadInfo.getUserAgent(), context);
		httpGet = new HttpGet();
		logger = new DownloadLogger(TAG, downloadInfo.mId);
	}

	@Override
	public void addRequestHeaders() {
		for (Pair<String, String> header : downloadInfo.getHeaders()) {
			httpGet.addHeader(header.first, header.second);
		}
		// A resumed request asks only for the bytes after those already written, so currentBytes
		// 1000 gives "bytes=1000-". If-Match with the stored ETag lets the server refuse the range
		// if the resource has changed.
		if (state.resumable) {
			if (state.etag != null) {
				httpGet.addHeader("If-Match", state.etag);
			}
			httpGet.addHeader("Range", "bytes=" + state.currentBytes + "-");
		}
	}

	@Override
	public void executeRequest() throws StopRequestException {
		try {
			httpGet.setURI(URI.create(state.uri));
			response = httpClient.execute(httpGet);
		} catch (IllegalArgumentException ex) {
			logger.errorWithException("sendRequest", ex);
            throw new StopRequestException(495,
                    "while trying to execute request: " + ex.toString(), ex);
		} catch (IOException ex) {
			logger.errorWithException("sendRequest", ex);
			throw new StopRequestException(getNetworkErrorStatus(state),"while trying to execute request: " + ex.toString(), ex);
		}
	}

	@Override
	public int getStatusCode() {
		StatusLine statusLine;
		statusLine = response.getStatusLine();
		return statusLine.getStatusCode();
	}

	@Override
	public String getHeader(String headerName) {
		Header header = this.response.getFirstHeader(headerName);
		String returnValue;
		if (header == null) {
			returnValue = null;
		} else {
			returnValue = header.getValue();
		}
		return returnValue;
	}

	@Override
	public InputStream getInputStream() throws StopRequestException {
		try {
			return this.response.getEntity().getContent();
		} catch (IOException ex) {
			throw new StopRequestException(getNetworkErrorStatus(state),"while getting entity: " + ex.toString(), ex);
		}
	}

	@Override
	public void abort() {
		// Both references are set to null after release, so a second call to abort does nothing.
		if (httpGet != null) {
			httpGet.abort();
			httpGet = null;
		}
		if (httpClient != null) {
			httpClient.close();
			httpClient = null;
		}
	}

}
