package org.chromium.net.urlconnection;

import org.chromium.net.CronetEngine;
import org.chromium.vivo.CronetDataReceivedCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's modified Cronet connection (three-argument constructor, request unique
 * key, negotiated protocol; not in the tree and served by no registry). It does the HTTP through
 * the platform's HttpURLConnection; the engine and the callback are not used.
 */
public class CronetHttpURLConnection extends HttpURLConnection {

    private final HttpURLConnection connection;
    private String requestUniqueKey;

    public CronetHttpURLConnection(URL url, CronetEngine engine, CronetDataReceivedCallback callback)
            throws IOException {
        super(url);
        this.connection = (HttpURLConnection) url.openConnection();
    }

    public void setRequestUniqueKey(String uniqueKey) {
        this.requestUniqueKey = uniqueKey;
    }

    /** The protocol of the response's status line in lower case, e.g. "http/1.1"; "" before one came. */
    public String getNegotiatedProtocol() throws IOException {
        String statusLine = connection.getHeaderField(0);
        return statusLine == null ? "" : statusLine.split(" ", 2)[0].toLowerCase();
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        connection.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setReadTimeout(int timeout) {
        connection.setReadTimeout(timeout);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        connection.setRequestMethod(method);
    }

    @Override
    public void addRequestProperty(String key, String value) {
        connection.addRequestProperty(key, value);
    }

    @Override
    public void setDoOutput(boolean doOutput) {
        connection.setDoOutput(doOutput);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        connection.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void connect() throws IOException {
        connection.connect();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return connection.getOutputStream();
    }

    @Override
    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    @Override
    public String getResponseMessage() throws IOException {
        return connection.getResponseMessage();
    }

    @Override
    public String getHeaderField(String name) {
        return connection.getHeaderField(name);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        return connection.getHeaderFields();
    }

    @Override
    public int getContentLength() {
        return connection.getContentLength();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }

    @Override
    public InputStream getErrorStream() {
        return connection.getErrorStream();
    }

    @Override
    public void disconnect() {
        connection.disconnect();
    }

    @Override
    public boolean usingProxy() {
        return connection.usingProxy();
    }
}
