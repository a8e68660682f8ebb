package com.hzy.tvmao.model.legacy.api;

import com.hzy.tvmao.utils.callback.ProgressCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A multipart/form-data upload of text parameters and files, reporting the bytes sent.
 */
public class MultipartRequest {
    private static final String BOUNDARY = "----kksdkBoundary7MA4YWxkTrZu0gW";
    private final Map<String, String> params = new LinkedHashMap<>();

    public void addParam(String name, String value) {
        params.put(name, value);
    }

    public UploadResponse upload(String url, Map<String, String> headers, String[] fileNames, InputStream[] files,
            ProgressCallback progressCallback) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
        }
        try {
            for (int i = 0; i < fileNames.length; i++) {
                body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileNames[i]
                        + "\"; filename=\"" + fileNames[i] + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                        .getBytes("UTF-8"));
                byte[] buffer = new byte[4096];
                int count;
                while ((count = files[i].read(buffer)) != -1) {
                    body.write(buffer, 0, count);
                }
                files[i].close();
                body.write("\r\n".getBytes("UTF-8"));
            }
        } finally {
            for (int j = 0; j < fileNames.length; j++) {
                try {
                    files[j].close();
                } catch (Exception ignored) {
                }
            }
        }
        body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));

        byte[] data = body.toByteArray();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(data.length);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            OutputStream out = conn.getOutputStream();
            int sent = 0;
            while (sent < data.length) {
                int chunk = Math.min(8192, data.length - sent);
                out.write(data, sent, chunk);
                sent += chunk;
                if (progressCallback != null) {
                    progressCallback.onProgressUpdate(sent, data.length, null);
                }
            }
            out.close();
            UploadResponse response = new UploadResponse();
            response.status = conn.getResponseCode();
            if (response.isSuccess()) {
                response.body = HttpClient.readAll(conn.getInputStream());
            }
            return response;
        } finally {
            conn.disconnect();
        }
    }
}
