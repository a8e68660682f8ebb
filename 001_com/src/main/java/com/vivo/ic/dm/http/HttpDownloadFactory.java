/*
 * Chooses an HttpDownload implementation from an integer client code, either passed in directly or
 * read from the DownloadConfig2 singleton.
 */
package com.vivo.ic.dm.http;

import vivo.util.VLog;
import com.vivo.ic.dm.DownloadConfig2;

public class HttpDownloadFactory {

	private static final String TAG = "HttpDownloadFactory";

	public static final int CLIENT_HTTP_CLIENT = 1;
	public static final int CLIENT_HTTP_URL_CONNECTION = 2;
	public static final int CLIENT_OK_HTTP = 3;

	public static HttpDownload createDefault(){
		int client = DownloadConfig2.getInstance().getHttpClientType();
		return create(client);
	}


    /**
     * Codes 1, 2 and 3 map to the HttpClient, HttpURLConnection and OkHttp implementations; any
     * other code is only logged and returns null, so callers must check the result.
     */
    public static HttpDownload create(int client) {
		VLog.i(TAG, "create clientCode:" + client);
		HttpDownloadBase httpDownloadBase = null;
		switch (client) {
		case CLIENT_HTTP_CLIENT:
			httpDownloadBase = new HttpClientDownload();
			break;
		case CLIENT_HTTP_URL_CONNECTION:
			httpDownloadBase = new HttpUrlConnectionDownload();
			break;
		case CLIENT_OK_HTTP:
			httpDownloadBase = new OkHttpDownload();
		default:
			break;
		}
		return httpDownloadBase;
	}
}
