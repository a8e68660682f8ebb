package com.vivo.ic.dm.http;

import android.content.Context;

import com.vivo.ic.dm.DownloadInfo;

/**
 * What every HttpDownload keeps: the download and its state, set by init, and how a network
 * failure is classified.
 */
abstract class HttpDownloadBase implements HttpDownload {
	public static final int CONNECT_TIMEOUT = 20 * 1000;
	public static final int READ_TIMEOUT = 30 * 1000;

	protected Context context;
	protected DownloadState state;
	protected DownloadInfo downloadInfo;
	protected DownloadLogger logger;

	@Override
	public void init(Context context, DownloadState state, DownloadInfo downloadInfo) {
		this.context = context;
		this.state = state;
		this.downloadInfo = downloadInfo;
	}

	/** The reply's Content-Length, or -1 when it has none or it does not fit an int. */
	@Override
	public int getContentLength() {
		String length = getHeader("Content-Length");
		try {
			return length == null ? -1 : Integer.parseInt(length.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * 195 (waiting for a network) when the network is gone, 194 (retry later, marking the
	 * attempt finished) under 5 failures, else 495.
	 */
	protected int getNetworkErrorStatus(DownloadState state) {
		if (downloadInfo.checkCanUseNetwork() != DownloadInfo.NetworkState.OK) {
			return 195;
		}
		if (downloadInfo.mNumFailed < 5) {
			state.finished = true;
			return 194;
		}
		return 495;
	}
}
