package com.vivo.network.okhttp3.vivo.utils;

import java.lang.reflect.Field;

import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.http2.Http2ExchangeCodec;
import okhttp3.internal.http2.Http2Stream;

/**
 * Reads the HTTP/2 state that the reports describe (a connection's open streams and flow-control
 * windows, a stream's own windows) from OkHttp, which keeps it in non-public fields.
 */
public final class Http2Internals {
    private Http2Internals() {
    }

    public static Http2Connection connection(RealConnection connection) {
        return (Http2Connection) read(connection, "http2Connection");
    }

    public static Http2Stream stream(Http2ExchangeCodec codec) {
        return (Http2Stream) read(codec, "stream");
    }

    /** Of an {@link Http2Connection} or an {@link Http2Stream}. */
    public static long unacknowledgedBytesRead(Object connectionOrStream) {
        return (Long) read(connectionOrStream, "unacknowledgedBytesRead");
    }

    /** Of an {@link Http2Connection} or an {@link Http2Stream}. */
    public static long bytesLeftInWriteWindow(Object connectionOrStream) {
        return (Long) read(connectionOrStream, "bytesLeftInWriteWindow");
    }

    private static Object read(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
