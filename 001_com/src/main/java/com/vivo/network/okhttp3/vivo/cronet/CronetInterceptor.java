/*
 * An OkHttp interceptor that sends each request through a Cronet engine with
 * CronetHttpURLConnection instead of passing it down the chain. It turns the connection's status,
 * headers and stream into an OkHttp Response. intercept finds the vivo Call and its timing
 * listener, starts a Timer that tears the request down after the socket timeout, and calls
 * executeRequest. executeRequest copies the headers and body onto the connection, builds the
 * response with buildResponse, negotiateProtocol and extractHeaders, and picks either the input
 * stream or the error stream as the body. The connection, streams, listener and cancelReason are
 * fields, overwritten by each intercept call, so the timer thread and cancel3 act on the same
 * request.
 */
package com.vivo.network.okhttp3.vivo.cronet;

import com.vivo.network.okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.vivo.network.okhttp3.internal.HostUtils;
import okhttp3.internal.http.RealInterceptorChain;
import com.vivo.network.okhttp3.vivo.capture.TimingEventListener;
import com.vivo.network.okhttp3.vivo.client.CronetSettings;
import com.vivo.network.okhttp3.vivo.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okio.Buffer;

import org.chromium.net.CronetEngine;
import org.chromium.net.urlconnection.CronetHttpURLConnection;
import org.chromium.vivo.CronetDataReceivedCallback;

public class CronetInterceptor implements Interceptor {

    private final OkHttpClient client;

    /**
     * Null when the chain's call is not the vivo Call type; unique keys are then never set.
     */
    private Call call;

    private CronetHttpURLConnection connection;

    private OutputStream requestStream;

    private InputStream responseStream;

    private Response response;

    /**
     * Falls back to TimingEventListener.DEFAULT, so it is not null once intercept has run.
     */
    private TimingEventListener listener;

    /**
     * Set to "socketTimeOut" by the timer task; executeRequest's catch block checks it to report a
     * timeout instead of the raw I/O error.
     */
    private String cancelReason = "";

    private CronetRequestState state;

    public CronetInterceptor(OkHttpClient client) {
        this.client = client;
    }


    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        call = realChain.call() instanceof Call ? (Call) realChain.call() : null;
        listener = call != null && call.getTimingListener() != null ? call.getTimingListener() : TimingEventListener.DEFAULT;

        state = new CronetRequestState(client, call, listener);

        Logger.debug("CronetInterceptor", "the request has enter cronet intercept");
        // Fires once after CronetSettings.socketTimeoutMillis. The normal, redirect and
        // IOException paths of executeRequest each cancel it before they finish.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Set before anything is torn down, so the IOException caused by the disconnect is
                // reported as "socketTimeOut".
                cancelReason = "socketTimeOut";
                chain.call().cancel();
                cancel3(cancelReason);
                cancel();
            }
        }, CronetSettings.socketTimeoutMillis(client));
        return executeRequest(chain.request(), CronetSettings.cronetEngine(client), timer);
    }

    private Response executeRequest(Request request, CronetEngine cronetEngine, Timer timer) throws IOException {
        // A starting response with code 0 and HTTP/1.0 records the send time; buildResponse later
        // replaces the protocol, status and headers with the connection's values.
        response = new Response.Builder()
                .sentRequestAtMillis(System.currentTimeMillis())
                .request(request)
                .protocol(Protocol.HTTP_1_0)
                .code(0)
                .message("")
                .build();
        String uniqueKey = "";
        try {
            URL newUrl = new URL(request.url().toString());
            CronetDataReceivedCallback receivedCallback = new CronetDataReceivedCallback() {
            };
            connection = new CronetHttpURLConnection(newUrl, cronetEngine, receivedCallback);

            connection.setInstanceFollowRedirects(client.followRedirects());
            connection.setReadTimeout(client.readTimeoutMillis());
            connection.setRequestMethod(request.method());
            if (call != null && call.isUniqueKeyEnabled()) {
                // Example: if uniqueKey() is empty, the key becomes the call's hashCode as a
                // decimal string.
                uniqueKey = call.uniqueKey().isEmpty() ? String.valueOf(call.hashCode()) : call.uniqueKey();
                connection.setRequestUniqueKey(uniqueKey);
            }
            applyRequestHeaders(request);
            RequestBody body = request.body();
            connection.setDoOutput(body != null);
            // The whole body is buffered to learn its exact size. A body whose contentLength() is
            // 0 is never written.
            if (body != null && body.contentLength() != 0) {
                final Buffer buffer = new Buffer();
                body.writeTo(buffer);
                byte[] bytes = buffer.readByteArray();
                // Fixed-length streaming must be set before connect; for example, a 12-byte body
                // is declared and written as exactly 12 bytes.
                connection.setFixedLengthStreamingMode(bytes.length);
                connection.connect();
                requestStream = connection.getOutputStream();
                requestStream.write(bytes);
                requestStream.flush();
                requestStream.close();
            } else {
                connection.connect();
            }

            // Status, protocol and headers are read here, before a body stream is chosen below.
            response = buildResponse(response, connection);
            final String contentType = connection.getHeaderField("content-type");

            MediaType type = null;
            if (contentType != null) {
                type = MediaType.parse(contentType);
            }
            int code = connection.getResponseCode();
            // HttpURLConnection returns -1 when the length is unknown, and that value is passed to
            // createBody as it is.
            int contentLength = connection.getContentLength();
            listener.setResponseCode(code);
            // For 300, 301, 302 and 303 the body has no stream and the timer is cancelled at once.
            // Other 3xx codes, such as 307, fall through to the input-stream branch.
            if(code == HttpURLConnection.HTTP_MULT_CHOICE || code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP
                    || code == HttpURLConnection.HTTP_SEE_OTHER){
                response = response.newBuilder()
                        .body(HostUtils.createBody(type, contentLength, HostUtils.EMPTY, null))
                        .build();
                timer.cancel();
                return response;
            }else if(code >= HttpURLConnection.HTTP_BAD_REQUEST){
                responseStream = connection.getErrorStream();
            }else {
                responseStream = connection.getInputStream();
            }
            response = response.newBuilder()
                    .body(HostUtils.createBody(type, contentLength, HostUtils.EMPTY, responseStream))
                    .build();
        } catch (IOException e) {
            // Tears down the connection and any opened stream before rethrowing, so nothing stays
            // open after a failed request.
            if(connection != null){
                connection.disconnect();
            }
            if(responseStream != null){
                responseStream.close();
            }
            if(requestStream != null){
                requestStream.close();
            }
            // When the timer fired, the caught error is replaced by a plain
            // IOException("socketTimeOut") and the same text goes to the listener.
            if("socketTimeOut".equals(cancelReason)){
                timer.cancel();
                listener.setExceptionInfo("socketTimeOut");
                throw new IOException("socketTimeOut");
            }
            timer.cancel();
            listener.setExceptionInfo(e.toString());
            throw e;
        }
        /* The timer remains scheduled and will cause tasks to be executed. */
        /* Thus cancel all scheduled tasks */
        timer.cancel();
        return response;
    }

    /**
     * Apply defined headers to the request.
     *
     * @param request The request.
     */
    private void applyRequestHeaders(Request request) {
        final Headers headers = request.headers();
        for (int i = 0; i < headers.size(); i++) {
            connection.addRequestProperty(headers.name(i), headers.value(i));
        }

        final RequestBody body = request.body();
        if (body != null && body.contentType() != null) {
            connection.addRequestProperty("Content-Type", body.contentType().toString());
        }
    }

    /**
     * Builds the proper Response instance from the HttpURLConnection instance which has
     * received data (success/error).
     *
     * @param connection input HttpURLConnection
     * @return Response object
     * @throws IOException
     */
    private Response buildResponse(Response response, CronetHttpURLConnection connection)
            throws IOException {
        // Retrieve the response headers.
        final Protocol protocol = negotiateProtocol(connection);
        final Headers headers = extractHeaders(connection.getHeaderFields());
        listener.protocolName(protocol.toString());
        // Build the response object.
        return response
                .newBuilder()
                .receivedResponseAtMillis(System.currentTimeMillis())
                .protocol(protocol)
                .code(connection.getResponseCode())
                .message(connection.getResponseMessage())
                .headers(headers)
                .build();
    }

    /**
     * Given an HTTP URL Connection instance, the function returns the protocol that the connection
     * used to connect to the server.
     *
     * @param connection The Cronet HTTP URL Connection instance.
     * @return The appropriate protocol as inferred from the negotiated protocol.
     * @throws IOException
     */
    private static Protocol negotiateProtocol(CronetHttpURLConnection connection) throws IOException {
        // Find the protocol that the request used by checking the negotiated protocol.
        final String protocolValue = connection.getNegotiatedProtocol().toLowerCase();

        // Matching is by substring, tested in order, so "h2" gives HTTP_2, "http/1.1" gives
        // HTTP_1_1, and an empty or unknown value gives HTTP_1_0.
        if (protocolValue.contains("quic")) {
            return Protocol.QUIC;
        } else if (protocolValue.contains("spdy")) {
            return Protocol.SPDY_3;
        } else if (protocolValue.contains("h2")) {
            return Protocol.HTTP_2;
        } else if (protocolValue.contains("1.1")) {
            return Protocol.HTTP_1_1;
        } else {
            return Protocol.HTTP_1_0;
        }
    }

    /**
     * Extracts the headers from the Cronet response into OkHttp headers.
     *
     * @param responseHeaders the result of connection.getHeaderFields().
     * @return The relevant OkHttp Headers.
     */
    private static Headers extractHeaders(Map<String, List<String>> responseHeaders) {
        final Headers.Builder headers = new Headers.Builder();

        for (Map.Entry<String, List<String>> entry : responseHeaders.entrySet()) {
            try{
                if(entry.getKey().equalsIgnoreCase("content-encoding")){
                    continue;
                }
                // Each Set-Cookie value becomes its own header line, so cookies are never joined
                // with commas.
                if(entry.getKey().equalsIgnoreCase("set-cookie")){
                    for (String cookie : entry.getValue()) {
                        headers.add(entry.getKey(), cookie);
                    }
                    continue;
                }
                // Other headers use the list's toString form; for example, Vary values [Accept,
                // Origin] become one header, "Accept, Origin".
                final String entries = entry.getValue().toString().trim();
                if (entries.startsWith("[") && entries.endsWith("]")) {
                    // Strip the brackets of the list's string form.
                    String value = entries.substring(1, entries.length() - 1);
                    headers.add(entry.getKey(), value);
                    continue;
                }
                headers.add(entry.getKey(), entry.getValue().toString());
            }catch(Exception e){
                Logger.debug("CronetInterceptor", "Invalid HTTP header/value: " + entry.getKey() + entry.getValue());
            }
        }
        return headers.build();
    }

    /**
     * Disconnects and closes both streams, printing close errors instead of throwing, so it can
     * run from the timer thread. Once the timer has fired, the reason logged is always
     * "socketTimeOut", whatever was passed in.
     */
    public void cancel3(String reason){
        if("socketTimeOut".equals(cancelReason)){
            reason = "socketTimeOut";
        }
        if(connection != null){
            Logger.debug("CronetInterceptor", "the reason of cancel = " + reason);
            connection.disconnect();
        }
        if(responseStream != null){
            try {
                responseStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(requestStream != null){
            try {
                requestStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
