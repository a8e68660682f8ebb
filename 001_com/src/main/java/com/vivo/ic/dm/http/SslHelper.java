package com.vivo.ic.dm.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS settings of the download clients: the platform's host name check and a TLS socket factory.
 */
class SslHelper {
	static final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

	/** A factory of the platform's default TLS context, or null when it can't be had. */
	static SSLSocketFactory createSslSocketFactory() {
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, null, null);
			return context.getSocketFactory();
		} catch (Exception e) {
			return null;
		}
	}
}
