/*
 * Sends HTTP requests with HttpURLConnection and turns replies into HttpResult objects. httpGet
 * and both postFile overloads do blocking I/O; httpGetAync and httpPostAync run them in an
 * AsyncTask and hand the result to an HttpCallBack on the main thread. The path-based postFile
 * opens the files and delegates to the stream-based one, which writes a multipart/form-data body
 * by hand, then closes the streams. toHttpResult parses a reply shaped as a JSON array of code,
 * message and payload, and buildGetUrl appends query parameters to a URL.
 */
package com.vivo.cp.ir.kukongIdentify.auth;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.cp.ir.kukongIdentify.JSONUtil;
import com.vivo.cp.ir.utils.VHomeLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class HttpUtil {
    /**
     * In multipart/form-data each part is delimited by two hyphens plus the boundary from the
     * Content-Type header, and the last delimiter adds two trailing hyphens, so the delimiter
     * literals written below must stay in step with this value.
     */
    private static final String BOUNDARY = "---------------------------7db1c523809b2";// 数据分隔线

    /**
     * 模拟浏览器post提交含有文本域和文件域的表单数据
     *
     * @param actionUrl      提交的URL
     * @param params         文本域数据
     * @param textFileNames  上传文件别名
     * @param fileInputs 上传文件数据-数组流
     * @return the data Response
     */
    public static String postFile(String actionUrl, Map<String, String> params,
            String[] textFileNames, InputStream... fileInputs)
            throws IOException {
        // Blocking network I/O: on Android this must run off the main thread, which the async
        // helpers below provide; params must not be null, and fileInputs needs at least as many
        // entries as textFileNames.
        VHomeLog.debug(TAG, "url: " + actionUrl);
        VHomeLog.debug(TAG, "params: " + params);

        // All text fields are built in memory before connecting; each ends with CRLF, so the next
        // delimiter starts on a fresh line.
        StringBuilder sb = new StringBuilder();
        // 发送表单数据
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append("-----------------------------7db1c523809b2\r\n");
            sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n");
            sb.append("\r\n");
            sb.append(entry.getValue() + "\r\n");
        }

        URL urlObj = new URL(actionUrl);
        HttpURLConnection con = (HttpURLConnection) urlObj.openConnection();
        con.setRequestMethod("POST");
        // The explicit HOST header repeats the host taken from the URL itself.
        con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        con.setRequestProperty("HOST", urlObj.getHost());
        // 设置参数
        con.setDoOutput(true);

        // setDoOutput(true) has to come before getOutputStream, otherwise HttpURLConnection
        // refuses to open a request body.
        OutputStream ot = con.getOutputStream();
        ot.write(sb.toString().getBytes("UTF-8"));

        // 发送文件数据
        for (int i = 0; i < textFileNames.length; i++) {
            // Streams are read to their end but never closed here; the caller owns them, as the
            // path-based overload shows by closing its own.
            InputStream in = fileInputs[i];
            sb.setLength(0);
            // The CRLF ends the previous file's bytes before the next delimiter; the first file
            // needs none because the text fields already ended with CRLF.
            if (i > 0) {
                sb.append("\r\n");
            }
            sb.append("-----------------------------7db1c523809b2\r\n");
            sb.append("Content-Disposition: form-data; name=\"file\"; filename=\""
                            + textFileNames[i]
                            + "\"\r\n");
            // Every file part goes out under field name "file" with type image/pjpeg, whatever the
            // file holds.
            sb.append("Content-Type: " + "image/pjpeg" + "\r\n");
            sb.append("\r\n");
            ot.write(sb.toString().getBytes("UTF-8"));

            int bytes;
            byte[] bufferOut = new byte[1024];

            while ((bytes = in.read(bufferOut)) != -1) {
                ot.write(bufferOut, 0, bytes);
            }
        }

        // The leading CRLF ends the last file's bytes, and the trailing hyphens mark the end of
        // the body.
        ot.write("\r\n-----------------------------7db1c523809b2--\r\n".getBytes("UTF-8"));
        // The body must be complete and the stream closed before the response is read.
        ot.close();

        InputStream responseStream = null;
        try {
            // getInputStream throws IOException for statuses of 400 and above, so the null return
            // is reached only for other non-200 codes such as 204.
            responseStream = con.getInputStream();
            String response = HttpUtil.inputStreamToString(responseStream);
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return response;
            } else {
                return null;
            }
        } finally {
            if (responseStream != null) {
                responseStream.close();
            }
            con.disconnect();
        }
    }

    /**
     * Reads to end of stream and decodes the bytes with the platform default charset.
     */
    private static String inputStreamToString(InputStream in) throws IOException {
        ByteArrayOutputStream sb = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int bytes;
        while ((bytes = in.read(buffer)) != -1) {
            sb.write(buffer, 0, bytes);
        }
        return sb.toString();
    }

    public static final String TAG = "FilePostUtil";

    /**
     * Expects a JSON array [code, message, payload]; e.g. [1,"ok","{\"a\":2}"] gives code 1, msg
     * "ok" and data parsed by Gson into clazz. A null response reparses any rawData already in hr,
     * and if both are null hr comes back unchanged.
     */
    public static <T> HttpResult<T> toHttpResult(Class<T> clazz, String response, HttpResult<T> hr) {
        if (hr == null) {
            hr = new HttpResult<T>();
        }

        if (response != null) {
            hr.rawData = response;
        }

        // Only JSONException is caught; fields are set in order, so a failure at the message
        // leaves the code already stored.
        try {
            if (hr.rawData != null) {
                JSONArray array = new JSONArray(hr.rawData);
                hr.code = array.getInt(0);
                hr.msg = array.getString(1);
                hr.data = JSONUtil.readValue(clazz, array.getString(2));
            }
        } catch (JSONException e) {
            VHomeLog.debug(TAG, "toHttpResult JSONException: " + e.toString());
        }

        return hr;
    }

    /**
     * 模拟浏览器post提交含有文本域和文件域的表单数据
     *
     * @param actionUrl      提交的URL
     * @param params         文本域数据
     * @param uploadFilePath 上传文件路径
     */
    public static String postFile(String actionUrl, Map<String, String> params,
            String... uploadFilePath) throws IOException {
        // All files are opened before anything is sent, so a missing file fails the call before
        // any connection is made.
        int length = uploadFilePath.length;
        String[] textFileNames = new String[length];
        InputStream[] fileInputs = new InputStream[length];

        try {
            for (int i = 0; i < length; i++) {
                File file = new File(uploadFilePath[i]);
                textFileNames[i] = file.getName();
                fileInputs[i] = new FileInputStream(file);
            }

            return postFile(actionUrl, params, textFileNames, fileInputs);
        } finally {
            // Slots stay null when a FileInputStream fails partway, hence the skip; close errors
            // are only logged, so the result or the original exception is what reaches the caller.
            for (InputStream in : fileInputs) {
                if (in == null) {
                    continue;
                }
                try {
                    in.close();
                } catch (Exception e) {
                    VHomeLog.debug(TAG, "postFile Exception: " + e.toString());
                }
            }
        }
    }

    /**
     * 拼接url参数，都做为get的链接
     */
    public static String buildGetUrl(String baseUrl, HashMap<String, String> params) {
        // index counts pairs actually appended and serves only to place "&" between them, so
        // skipped entries leave no stray separator.
        int index = 0;
        StringBuilder sb = new StringBuilder();
        // HashMap gives no fixed order, so parameter order in the URL can vary; keys are appended
        // without encoding, values are URL-encoded.
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (TextUtils.isEmpty(e.getKey()) || e.getValue() == null) {
                continue;//有空值，则跳过
            }
            if (index++ != 0) {
                sb.append("&");
            }
            sb.append(e.getKey() + "=" + URLEncoder.encode(e.getValue()));
        }

        if (baseUrl.contains("?")) {
            return baseUrl + "&" + sb.toString();
        } else {
            return baseUrl + "?" + sb.toString();
        }
    }

    /**
     * No status check here; error statuses surface as IOException from getInputStream. The whole
     * body is decoded with the platform default charset.
     */
    public static String httpGet(final String url) throws IOException {
        URL urlObj = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
        InputStream stream = null;
        try {
            stream = conn.getInputStream();
            byte[] buf = new byte[1024];
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            while (true) {
                int len = stream.read(buf);
                if (len > 0) {
                    sb.write(buf, 0, len);
                } else {
                    break;
                }
            }

            return sb.toString();
        } finally {
            if (stream != null) {
                stream.close();
            }
            conn.disconnect();
        }
    }

    /**
     * On success code is 1 and rawData holds the body; on any IOException, error statuses
     * included, code stays 0, rawData stays null and msg is not set.
     */
    public static void httpGetAync(final String url, final HttpCallBack callBack) {

        new AsyncTask<Void, Void, HttpResult<String>>() {
            @Override
            protected HttpResult<String> doInBackground(Void... voids) {
                HttpResult<String> result = new HttpResult<String>();
                try {
                    result.rawData = httpGet(url);
                    result.code = 1;
                } catch (IOException e) {
                    VHomeLog.debug(TAG, "httpGetAync IOException: " + e.toString());
                }
                return result;
            }

            @Override
            protected void onPostExecute(HttpResult<String> result) {
                super.onPostExecute(result);
                if (callBack != null) {
                    callBack.onCallBack(result);
                }
            }
        }.execute();
    }

    /**
     * Uploads a single file from picPath; code becomes 1 whenever postFile returns, so a non-200,
     * non-error status yields code 1 with null rawData, while a failure sets code 0 and the fixed
     * message.
     */
    public static void httpPostAync(final String url, final String picPath,
            final HashMap<String, String> params, final HttpCallBack callBack) {

        new AsyncTask<Void, Void, HttpResult<String>>() {
            @Override
            protected HttpResult<String> doInBackground(Void... voids) {
                HttpResult<String> result = new HttpResult<String>();
                try {
                    result.rawData = postFile(url, params, picPath);
                    result.code = 1;
                } catch (IOException e) {
                    VHomeLog.debug(TAG, "httpGetAync IOException: " + e.toString());
                    result.msg = "调用失败";
                }
                return result;
            }

            @Override
            protected void onPostExecute(HttpResult<String> result) {
                super.onPostExecute(result);
                if (callBack != null) {
                    callBack.onCallBack(result);
                }
            }
        }.execute();
    }
}
