package com.vivo.mediacache.http;

import com.vivo.mediacache.VideoCacheException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.StringTokenizer;

/**
 * A request the player sends to the cache proxy: its request line and whether the connection
 * stays open (HTTP/1.1 unless "Connection: close", HTTP/1.0 only with "Connection: keep-alive").
 */
public class HttpRequest {
    public final HttpMethod method;
    public final String url;
    public final String protocol;
    public final boolean keepAlive;

    public HttpRequest(InputStream in) throws VideoCacheException {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line = reader.readLine();
            if (line == null) {
                throw new VideoCacheException("Empty request");
            }
            StringTokenizer st = new StringTokenizer(line);
            if (st.countTokens() < 2) {
                throw new VideoCacheException("Bad request line: " + line);
            }
            method = HttpMethod.lookup(st.nextToken());
            String uri = st.nextToken();
            protocol = st.hasMoreTokens() ? st.nextToken() : "HTTP/1.1";
            int query = uri.indexOf('?');
            url = URLDecoder.decode(query >= 0 ? uri.substring(0, query) : uri, "UTF-8");
            String connection = null;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0 && "connection".equalsIgnoreCase(line.substring(0, colon).trim())) {
                    connection = line.substring(colon + 1).trim();
                }
            }
            keepAlive = "HTTP/1.1".equals(protocol)
                    ? !"close".equalsIgnoreCase(connection)
                    : "keep-alive".equalsIgnoreCase(connection);
        } catch (IOException e) {
            throw new VideoCacheException("Read request failed: ", e);
        }
    }
}
