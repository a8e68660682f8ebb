package com.hzy.tvmao.model.legacy.api;

import com.hzy.tvmao.utils.json.TypeReference;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Requests to the IR code server: the parameters are posted as a form, and the answer is a JSON
 * array [code, message, data] whose data is read as the given type.
 */
public final class HttpClient {
    private static final int TIMEOUT_MS = 15000;

    private HttpClient() {
    }

    public static <T> ApiResponse<T> request(String url, Map<String, String> params, TypeReference<T> type) throws Exception {
        return parse(post(url, params), ValueType.from(type));
    }

    public static <T> ApiResponse<T> requestForClass(String url, Map<String, String> params, Class<T> clazz) throws Exception {
        return parse(post(url, params), ValueType.from(clazz));
    }

    private static <T> ApiResponse<T> parse(String body, ValueType<T> type) throws Exception {
        JSONArray array = new JSONArray(body);
        ApiResponse<T> response = new ApiResponse<>();
        response.code = array.length() > 0 ? array.getInt(0) : 0;
        response.message = array.length() > 1 ? array.getString(1) : "";
        if (array.length() > 2 && !array.isNull(2)) {
            response.data = type.get(array.get(2).toString());
        }
        return response;
    }

    static String post(String url, Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            return readAll(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
