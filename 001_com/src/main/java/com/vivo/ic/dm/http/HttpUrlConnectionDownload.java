package com.vivo.ic.dm.http;

import android.content.Context;
import android.util.Pair;

import vivo.util.VLog;
import com.vivo.ic.dm.Constants;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.StopRequestException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * HttpDownload backed by HttpURLConnection. Redirects are not followed, so DownloadThread sees them.
 */
class HttpUrlConnectionDownload extends HttpDownloadBase {

	private static final String TAG = Constants.PRE_TAG + "HttpUrlConnectionDownload";

	private HttpURLConnection connection;

	public HttpUrlConnectionDownload() {
		super();
		VLog.i(TAG, "use HttpUrlConnectionDownload");
	}

	@Override
	public void init(Context context, DownloadState state, DownloadInfo downloadInfo) {
		super.init(context, state, downloadInfo);
		logger = new DownloadLogger(TAG, downloadInfo.mId);
		try {
			connection = (HttpURLConnection) new URL(state.uri).openConnection();
			connection.setInstanceFollowRedirects(false);
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setRequestProperty("User-Agent", downloadInfo.getUserAgent());
			if (connection instanceof HttpsURLConnection) {
				((HttpsURLConnection) connection).setHostnameVerifier(SslHelper.hostnameVerifier);
			}
		} catch (IOException | RuntimeException ex) {
			logger.errorWithException("init", ex);
			connection = null;
		}
	}

	@Override
	public void addRequestHeaders() {
		if (connection == null) {
			return;
		}
		for (Pair<String, String> header : downloadInfo.getHeaders()) {
			connection.addRequestProperty(header.first, header.second);
		}
		if (state.resumable) {
			if (state.etag != null) {
				connection.addRequestProperty("If-Match", state.etag);
			}
			connection.addRequestProperty("Range", "bytes=" + state.currentBytes + "-");
		}
	}

	@Override
	public void executeRequest() throws StopRequestException {
		if (connection == null) {
			throw new StopRequestException(495, "while trying to execute request: bad url " + state.uri);
		}
		try {
			connection.connect();
			connection.getResponseCode();
		} catch (IOException ex) {
			logger.errorWithException("sendRequest", ex);
			throw new StopRequestException(getNetworkErrorStatus(state), "while trying to execute request: " + ex.toString(), ex);
		}
	}

	@Override
	public int getStatusCode() {
		try {
			return connection.getResponseCode();
		} catch (IOException ex) {
			return -1;
		}
	}

	@Override
	public String getHeader(String headerName) {
		return connection.getHeaderField(headerName);
	}

	@Override
	public InputStream getInputStream() throws StopRequestException {
		try {
			return connection.getInputStream();
		} catch (IOException ex) {
			throw new StopRequestException(getNetworkErrorStatus(state), "while getting entity: " + ex.toString(), ex);
		}
	}

	@Override
	public void abort() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}
}
