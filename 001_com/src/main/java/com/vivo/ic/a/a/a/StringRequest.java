package com.vivo.ic.a.a.a;

import com.vivo.ic.net.Request2;
import com.vivo.ic.net.ServerError;
import com.vivo.ic.net.VolleyError;
import com.vivo.ic.net.Response;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A GET request whose result is the response body as text.
 */
public class StringRequest extends Request2 implements Runnable {
    private final String url;
    private final Response.Listener listener;
    private final Response.ErrorListener errorListener;

    public StringRequest(String url, Response.Listener listener, Response.ErrorListener errorListener) {
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /**
     * Performs the request on the calling thread: a 2xx answer goes to the listener, anything else
     * to the error listener.
     */
    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int code = conn.getResponseCode();
            if (code < 200 || code > 299) {
                throw new ServerError();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            listener.onResponse(out.toString("UTF-8"));
        } catch (VolleyError e) {
            errorListener.onErrorResponse(e);
        } catch (Exception e) {
            errorListener.onErrorResponse(new VolleyError(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
