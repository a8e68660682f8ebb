package com.vivo.mediacache.okhttp;

import com.vivo.mediacache.VideoCacheConstants;
import com.vivo.mediacache.exception.CustomException;
import com.vivo.mediacache.listener.ContentLengthListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

import okhttp3.ResponseBody;

/**
 * Opens the cache's video requests with OkHttp: the body of url fetched with the given headers,
 * the video's total length told to the listener first.
 */
public final class OkHttpManager {
    private static final OkHttpManager INSTANCE = new OkHttpManager();
    // OkHttpConnection reads its timeouts as seconds.
    private volatile NetworkConfig mConfig = new NetworkConfig(VideoCacheConstants.READ_TIMEOUT / 1000,
            VideoCacheConstants.CONN_TIMEOUT / 1000, false, VideoCacheConstants.SUPPORT_HTTP_2,
            VideoCacheConstants.SUPPORT_PROXY);

    public static OkHttpManager getInstance() {
        return INSTANCE;
    }

    public InputStream getResponseBody(String url, HashMap<String, String> headers,
            ContentLengthListener listener) throws CustomException {
        NetworkConfig config = mConfig;
        OkHttpConnection connection;
        try {
            connection = new OkHttpConnection(url, headers, config.getReadTimeOut(),
                    config.getConnTimeOut(), config.ignoreCert(), false, config.supportHttp2(),
                    config.supportProxy(), null);
            connection.response = connection.client.newCall(connection.requestBuilder.build()).execute();
        } catch (IOException | RuntimeException e) {
            throw new CustomException(CustomException.OKHTTP_MAKE_REQUEST_FAILED,
                    "OkHttp request failed, exception=" + e);
        }
        if (!connection.response.isSuccessful()) {
            int code = connection.response.code();
            connection.response.close();
            throw new CustomException(CustomException.GET_CONNECTION_ERROR,
                    CustomException.GET_CONNECTION_ERROR_STR + ", code=" + code);
        }
        // A 206 carries the total after '/' in Content-Range; a 200 carries it as its length.
        long totalLength = connection.getRangeTotalLength();
        if (totalLength == -1 && connection.response.code() == HttpURLConnection.HTTP_OK) {
            totalLength = connection.getContentLength();
        }
        if (listener != null) {
            listener.onContentLength(totalLength);
        }
        ResponseBody body = connection.response.body();
        return body != null ? body.byteStream() : null;
    }
}
