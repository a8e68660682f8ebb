/*
 * Base for proxy responses: it takes the cache root from the config and the protocol from the
 * request, and fixes the MIME type to video/mpeg. Subclasses implement send to write the complete
 * response to the socket's output stream.
 */
package com.vivo.mediacache.http;

import com.vivo.mediacache.VideoCacheConfig;
import com.vivo.mediacache.VideoCacheException;

import java.io.File;
import java.io.OutputStream;
import java.net.Socket;

public abstract class HttpResponse {
    public static String contentTypeHeader = "Content-Type";
    public static String dateHeader = "Date";
    public static String connectionHeader = "Connection";
    public static String transferEncodingHeader = "Transfer-Encoding";
    /**
     * The 'GMT' is a literal, so users must set the formatter's time zone to GMT themselves.
     */
    public static String dateFormat = "E, d MMM yyyy HH:mm:ss 'GMT'";
    protected final HttpRequest request;
    protected final VideoCacheConfig config;
    protected final File cacheDir;
    protected final String mimeType;
    protected final String protocol;

    public HttpResponse(HttpRequest request, VideoCacheConfig config) {
        this.request = request;
        this.config = config;
        this.cacheDir = config.getCacheRoot();
        this.mimeType = "video/mpeg";
        this.protocol = request.protocol;
    }

    public abstract void send(Socket socket, OutputStream out) throws VideoCacheException;

}
