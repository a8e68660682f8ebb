/*
 * Downloads address data in two steps. getDataVersion posts the package name and an sdkVersion
 * parameter to a fixed endpoint, then reads the version and dataUrl from the first entry of the
 * reply's data array into fields. fetchData then GETs dataUrl, parses the body with
 * parseAddressJson, and writes non-empty results to a local file under that version. fetchData
 * returns null until getDataVersion has set dataUrl, so the calls must run in that order.
 * Exceptions are caught and logged, yielding -1 or null.
 */
package com.torviria.widget.address.dialog.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import com.torviria.widget.address.dialog.data.AddressItem;

import vivo.util.VLog;

public class NetworkDataSource extends AddressSourceBase {
    /**
     * Stays empty until getDataVersion reads a reply; fetchData treats an empty value as nothing
     * to fetch.
     */
    private String dataUrl = "";

    public int getDataVersion(Context context) {
        //post的请求参数
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("packageName", context.getPackageName())
                .appendQueryParameter("sdkVersion", "5003");
        // This is a form-encoded body such as packageName=<package>&sdkVersion=5003, sent as the
        // POST payload.
        String param = builder.build().getEncodedQuery();

        HttpURLConnection urlCon = null;
        try {
            urlCon = openPostConnection(new String(Base64.decode(
                    "aHR0cHM6Ly9icm93c2VycGxhdC52aXZvLmNvbS5jbi92MS9nZXQuZG8/Y29kZT1PVDAwMDE=", Base64.DEFAULT)), param);
            // openPostConnection returns null only when the URL or connection could not be
            // created; a non-200 status also yields -1.
            if (urlCon == null) {
                return -1;
            }
            if (200 != urlCon.getResponseCode()) {
                return -1;
            }
            InputStream is = new BufferedInputStream(urlCon.getInputStream());
            Reader reader;
            String contentEncoding = urlCon.getContentEncoding();
            // The request asks for gzip, so a gzip Content-Encoding in any letter case is
            // unwrapped before reading.
            if (null != contentEncoding && contentEncoding.toLowerCase().equals("gzip")) {
                reader = new InputStreamReader(new GZIPInputStream(is));
            } else {
                reader = new InputStreamReader(is);
            }

            BufferedReader rd = new BufferedReader(reader);
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = rd.readLine()) != null) {
                sb.append(line);
            }

            String response = sb.toString();
            if (!TextUtils.isEmpty(response)) {
                JSONObject js = new JSONObject(response);
                JSONArray dataArray = js.getJSONArray("data");
                if (dataArray.length() == 0) {
                    return -1;
                }

                // Re-parsing the element's text accepts it whether it is a JSON object or a string
                // holding JSON.
                JSONObject data = new JSONObject(dataArray.get(0).toString());

                // version is written before dataUrl is read. If dataUrl is missing, getString
                // throws and the catch returns -1, but the new version stays in the field.
                this.version = getConfigInt(data, "version", -1);
                this.dataUrl = data.getString("dataUrl");

                return this.version;
            }
            return -1;
        } catch (Exception e) {
            VLog.d("NetWorkSource", "getDataVersion error ", e);
        } finally {
            if (urlCon != null) {
                urlCon.disconnect();
            }
        }
        return -1;
    }

    /**
     * Relies on dataUrl from an earlier getDataVersion call. Returns null when there is none, when
     * the body is empty, or on any exception.
     */
    public ArrayMap<String, List<AddressItem>> fetchData(Context context) {
        if (TextUtils.isEmpty(this.dataUrl)) {
            return null;
        }
        HttpURLConnection urlCon = null;
        try {
            // Plain GET with 10 second connect and read timeouts; the body is read as UTF-8.
            urlCon = (HttpURLConnection) new URL(this.dataUrl).openConnection();
            urlCon.setRequestMethod("GET");
            urlCon.setConnectTimeout(10000);
            urlCon.setReadTimeout(10000);

            BufferedReader rd = new BufferedReader(new InputStreamReader(urlCon.getInputStream(), StandardCharsets.UTF_8));
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = rd.readLine()) != null) {
                sb.append(line);
            }
            String response = sb.toString();
            if (!TextUtils.isEmpty(response)) {
                ArrayMap<String, List<AddressItem>> data = parseAddressJson(response);
                // Only a non-empty parse is saved, together with the version from getDataVersion,
                // so the file holds data paired with its version; an empty map is still returned.
                if (data != null && data.size() > 0) {
                    LocalFileSource.saveToFile(context, this.version, response);
                }
                return data;
            }
        } catch (Exception e) {
            VLog.d("NetWorkSource", "getData error ", e);
        } finally {
            if (urlCon != null) {
                urlCon.disconnect();
            }
        }
        return null;
    }

    /**
     * Sets up a POST with 10 second timeouts, no caching and gzip accepted, then writes param as
     * UTF-8 and closes the body stream. Exceptions are logged. The connection is returned if it
     * was created before a failure and null otherwise, so callers still check the status code.
     */
    public static HttpURLConnection openPostConnection(String urlStr, String param) {
        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(urlStr);

            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setUseCaches(false); // 取消缓存
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            httpURLConnection.setRequestProperty("Accept-Charset", "UTF-8");
            httpURLConnection.setRequestProperty("connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");

            OutputStream outputStream = new DataOutputStream(httpURLConnection.getOutputStream());
            outputStream.write(param.getBytes(StandardCharsets.UTF_8));
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            VLog.d("NetWorkSource", "getPostConnection error ", e);
        }
        return httpURLConnection;
    }
}
