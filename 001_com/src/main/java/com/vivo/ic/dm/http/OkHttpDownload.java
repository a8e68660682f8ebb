package com.vivo.ic.dm.http;

import android.content.Context;
import android.util.Pair;

import vivo.util.VLog;
import com.vivo.ic.dm.Constants;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.StopRequestException;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HttpDownload backed by OkHttp, with the shared clients of OkHttpClientFactory.
 */
class OkHttpDownload extends HttpDownloadBase {

	private static final String TAG = Constants.PRE_TAG + "OkHttpDownload";

	private Request.Builder requestBuilder;
	private Call call;
	private Response response;

	public OkHttpDownload() {
		super();
		VLog.i(TAG, "use OkHttpDownload");
	}

	@Override
	public void init(Context context, DownloadState state, DownloadInfo downloadInfo) {
		super.init(context, state, downloadInfo);
		requestBuilder = new Request.Builder().header("User-Agent", downloadInfo.getUserAgent());
		response = null;
		call = null;
		logger = new DownloadLogger(TAG, downloadInfo.mId);
	}

	@Override
	public void addRequestHeaders() {
		for (Pair<String, String> header : downloadInfo.getHeaders()) {
			requestBuilder.addHeader(header.first, header.second);
		}
		if (state.resumable) {
			if (state.etag != null) {
				requestBuilder.addHeader("If-Match", state.etag);
			}
			requestBuilder.addHeader("Range", "bytes=" + state.currentBytes + "-");
		}
	}

	@Override
	public void executeRequest() throws StopRequestException {
		Request request;
		try {
			request = requestBuilder.url(state.uri).build();
		} catch (IllegalArgumentException ex) {
			logger.errorWithException("sendRequest", ex);
			throw new StopRequestException(495, "while trying to execute request: " + ex.toString(), ex);
		}
		OkHttpClient client = request.isHttps() ? OkHttpClientFactory.getSslClient(null)
				: OkHttpClientFactory.getClient(null);
		try {
			call = client.newCall(request);
			response = call.execute();
		} catch (IOException ex) {
			logger.errorWithException("sendRequest", ex);
			throw new StopRequestException(getNetworkErrorStatus(state), "while trying to execute request: " + ex.toString(), ex);
		}
	}

	@Override
	public int getStatusCode() {
		return response.code();
	}

	@Override
	public String getHeader(String headerName) {
		return response.header(headerName);
	}

	@Override
	public InputStream getInputStream() throws StopRequestException {
		if (response.body() == null) {
			throw new StopRequestException(getNetworkErrorStatus(state), "while getting entity: no body");
		}
		return response.body().byteStream();
	}

	@Override
	public void abort() {
		if (response != null) {
			response.close();
			response = null;
		}
		if (call != null) {
			call.cancel();
			call = null;
		}
	}
}
