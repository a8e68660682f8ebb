/*
 * Sends one HTTP request per instance and reports the outcome to a ResultCallback as a numeric
 * status code and, on success, the decrypted body. send checks for an active network, stores the
 * callback and a non-null params map, then calls one request method chosen by method, so the whole
 * exchange blocks the calling thread. Each request method URL-encodes the parameters, passes the
 * URL, map or JSON through SecurityKeyManager, opens an HttpURLConnection with 20-second timeouts
 * and, on HTTP 200, reads the body and passes it to decryptResponse. The responseCode and response
 * fields keep the last status and body, and every callback is skipped once cancelled is true.
 */
package com.vivo.pointsdk.net.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.pointsdk.net.SecurityKeyManager;
import com.vivo.pointsdk.utils.CommUtils;
import com.vivo.pointsdk.utils.PointLog;
import com.vivo.pointsdk.utils.StreamTextReader;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class HttpConnect {
    /**
     * Milliseconds, used for both the connect and the read timeout, so a silent server can hold
     * each phase for about 20 seconds.
     */
    private static final int TIME_OUT = 20000;
    private Context context = null;
    /**
     * Passed back unchanged as the second argument of every onResult call.
     */
    private Object tag = null;
    /**
     * Assigned by send before any request method runs; each request method reports through it only
     * when it is non-null.
     */
    private ResultCallback callback = null;
    private String url = null;
    private Map<String, String> params = null;
    /**
     * Chooses the request path in send: 2 is GET, 3 multipart POST, 4 form POST, 5 JSON POST.
     */
    private int method = -1;
    /**
     * Status of the last reply read; doGet overwrites it on every attempt, so after redirects it
     * holds the final hop's code.
     */
    private int responseCode;
    /**
     * Body of the last 200 reply after decryption was tried; doGet stores "" when the result is
     * null, the POST paths store it as returned.
     */
    private String response;
    private boolean cancelled = false;

    /**
     * Only context, params, url and method are stored; params may be null here because send
     * replaces a null map before any request is built.
     */
    public HttpConnect(Context context, String message, String messageType, Map<String, String> params, String url, int method) {
        this.context = context;
        this.params = params;
        this.url = url;
        this.method = method;
    }

    /**
     * Puts the parameters into the query string, encrypts the full URL, then makes up to four
     * requests, following 301, 302, 303 and 307 replies. Callback codes are 201 when encoding
     * fails, 200 or 210 on a 200 reply depending on decryption, and 205 for any other status, an
     * exception or four redirects in a row. A malformed URL is only logged and returns without a
     * callback.
     */
    private void doGet(String url, int method) {
        String param = "";
        try{
            // params is non-null because send defaults it; each pair adds "&key=value" with both
            // halves URL-encoded as UTF-8.
            Iterator it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry element = (Map.Entry) it.next();
                String value = URLEncoder.encode((String) element.getKey(), "UTF-8");
                param += "&" + value + "=" + URLEncoder.encode((String) element.getValue(), "UTF-8");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (callback != null) {
                if (!cancelled) {
                    callback.onResult(this, tag, 201, null);
                }
            }
            return;
        }
        if (!TextUtils.isEmpty(param)) {
            url += (url.contains("?")) ? param : param.replaceFirst("&", "?");
        }
        // Encryption runs after the query is attached, so the parameters pass through encryptUrl
        // together with the rest of the URL.
        url = SecurityKeyManager.encryptUrl(url);
        boolean isSuccess = true;
        int retryCount = 0;
        URL u = null;
        try{
            u = new URL(url);
        } catch (MalformedURLException ex) {
            PointLog.debug("HttpConnect","MalformedURLException, doHttpConnectionGet failed");
            return;
        }
        HttpURLConnection conn = null;
        // at most four attempts, following redirects
        while (retryCount++ < 4) {
            // Only the redirect cases reach the next pass; every other outcome returns from inside
            // the loop.
            try {
                conn = (HttpURLConnection) u.openConnection();
                conn.setReadTimeout(TIME_OUT);
                conn.setConnectTimeout(TIME_OUT);
                conn.setRequestMethod("GET");
                conn.setUseCaches(false);
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("accept-charset", "UTF-8");
                conn.setRequestProperty("connection", "Keep-Alive");
                conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
                //200,302  and 301 permanently moved,303 see other
                //307 temporary redirect
                HttpURLConnection.setFollowRedirects(true);
                // The request is actually sent here; the status is stored in the field before the
                // switch so callers see it even on failure codes.
                responseCode = conn.getResponseCode();
                switch (responseCode) {
                    case HttpURLConnection.HTTP_OK: //200
                        String result = StreamTextReader.readStreamText(conn.getInputStream());
                        // If decryptResponse throws, the assignment never happens, so result keeps
                        // the raw text and the callback gets code 210 with that text.
                        try {
                            result = SecurityKeyManager.decryptResponse(result);
                            isSuccess = true;
                        } catch (Exception ex) {
                            isSuccess = false;
                        }
                        response = (result == null) ? "" : result;
                        if (callback != null) {
                            if (!cancelled) {
                                callback.onResult(this, tag, ((isSuccess)?200:210), response);
                            }
                        }
                        return;
                    case HttpURLConnection.HTTP_MOVED_PERM:
                    case HttpURLConnection.HTTP_MOVED_TEMP:
                    case HttpURLConnection.HTTP_SEE_OTHER:
                    case 307:
                        String urlStr = conn.getHeaderField("Location");
                        u = new URL(u, urlStr);
                        break;
                    // Any status other than 200 or the four redirect codes ends the request with
                    // code 205.
                    default:
                        if (callback != null) {
                            if (!cancelled) {
                                callback.onResult(this, tag, 205, null);
                            }
                        }
                        return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (callback != null) {
                    if (!cancelled) {
                        callback.onResult(this, tag, 205, null);
                    }
                }
                return;
            } finally {
                try {
                    if (conn != null)
                        conn.disconnect();
                } catch (Exception ex) {
                }
            }
        }
        // Reached only when all four passes were redirects.
        if (callback != null) {
            if (!cancelled) {
                callback.onResult(this, tag, 205, null);
            }
        }
    }

    /**
     * Sends the non-empty parameters as multipart/form-data parts after URL-encoding them and
     * passing the map through encryptMap; the URL goes through encryptUrl. Codes are 201 on
     * encoding failure, 200 or 210 on a 200 reply, and 205 for any other status or any exception.
     */
    private void doMultipartPost(String url, int method) {
        Map<String, String> encodeParams = params;
        if (encodeParams == null) {
            encodeParams = new HashMap<String, String>();
        }
        Map<String, String> cipertext = new HashMap<String, String>();
        Iterator element = encodeParams.entrySet().iterator();
        while (element.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry) element.next();
            String key = entry.getKey();
            String value = entry.getValue();
            // A pair with an empty or null key or value is left out of the request rather than
            // sent empty.
            if ((!TextUtils.isEmpty(key)) && (!TextUtils.isEmpty(value))) {
                try {
                    cipertext.put(URLEncoder.encode(key, "UTF-8"), URLEncoder.encode(value, "UTF-8"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) {
                        if (!cancelled) {
                            callback.onResult(this, tag, 201, null);
                        }
                    }
                    return;
                }
            }
        }
        boolean isSuccess = true;
        // encryptMap receives the already URL-encoded map, and each entry it returns becomes one
        // part.
        cipertext = SecurityKeyManager.encryptMap(cipertext);
        url = SecurityKeyManager.encryptUrl(url);
        HttpURLConnection conn = null;
        try {
            String BOUNDARY = UUID.randomUUID().toString(); //Make diff boundary for each request
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("accept", "text/html");
            conn.setRequestProperty("accept-charset", "UTF-8");
            conn.setRequestProperty("Accept-Encoding", "identity"); //reject gzip decompression
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            // The closing delimiter is written even when there are no parts, so the body is never
            // empty.
            byte[] PREFIX = ("--" + BOUNDARY + "--\r\n").getBytes(); //To indicate the final boundary.
            DataOutputStream out = null;
            try {
                out = new DataOutputStream(conn.getOutputStream());
                if (cipertext != null && !cipertext.isEmpty()) {
                    for (Map.Entry<String, String> e : cipertext.entrySet()) {
                        // Each part is "--BOUNDARY", a name header, a text/plain header, a
                        // transfer-encoding header, a blank line, the value and CRLF; getBytes()
                        // here uses the platform default charset.
                        out.write((new StringBuilder().append("--").append(BOUNDARY).append("\r\n")
                                .append("Content-Disposition: form-data; name=\"").append(e.getKey()).append("\"")
                                .append("\r\n").append("Content-Type: text/plain; charset=UTF-8")
                                .append("\r\n").append("Content-Transfer-Encoding: 8bit")
                                .append("\r\n").append("\r\n").append(e.getValue())
                                .append("\r\n").toString())
                                .getBytes());
                    }
                }
                out.write(PREFIX);
                out.flush();
                CommUtils.closeQuietly(out);
            } catch (Throwable ex) {
                // a failed write is ignored; the response is still read
                CommUtils.closeQuietly(out);
            }
            // If the body write failed, this call may throw, and the outer catch then reports 205.
            responseCode = conn.getResponseCode(); //Get the response code
            // HttpURLConnection keeps the status after the first call, so this second call does
            // not send the request again.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String result = StreamTextReader.readStreamText(conn.getInputStream());
                try {
                    result = SecurityKeyManager.decryptResponse(result);
                    isSuccess = true;
                } catch (Exception ex) {
                    isSuccess = false;
                }
                response = result;
                if (callback != null) {
                    if (!cancelled) {
                        callback.onResult(this, tag, ((isSuccess)?200:210), result);
                    }
                }
                return;
            } else {
                if (callback != null) {
                    if (!cancelled) {
                        callback.onResult(this, tag, 205, null);
                    }
                }
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (callback != null) {
                if (!cancelled) {
                    callback.onResult(this, tag, 205, null);
                }
            }
        } finally {
            try {
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Encrypts the parameter map first, then URL-encodes each non-empty pair and joins them into a
     * key=value&key=value string that becomes the request body under the headers set below; the
     * URL itself is not encrypted. Codes are 201 on encoding failure, 200 or 210 on a 200 reply,
     * 205 for another status or a non-IO exception, and 208 for an IOException.
     */
    private void doFormPost(String url, int method) {
        Map<String, String> encodeParams = params;
        if (encodeParams == null) {
            encodeParams = new HashMap<String, String>();
        }
        // Encryption runs before the empty-key and empty-value filter, so the filter sees the map
        // returned by encryptMap.
        encodeParams = SecurityKeyManager.encryptMap(encodeParams);
        HttpURLConnection conn = null;
        Uri.Builder builder = new Uri.Builder();
        Map<String, String> cipertext = new HashMap<String, String>();
        Iterator it = encodeParams.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry element = (Map.Entry) it.next();
            String key = (String) element.getKey();
            String value = (String) element.getValue();
            if ((!TextUtils.isEmpty(key)) && (!TextUtils.isEmpty(value))) {
                try {
                    key = URLEncoder.encode(key, "UTF-8");
                    value = URLEncoder.encode(value, "UTF-8");
                    cipertext.put(key, value);
                    // Uri.Builder encodes the already URL-encoded key and value once more, so a
                    // space becomes "+" from URLEncoder and then "%2B" in getEncodedQuery.
                    builder.appendQueryParameter(key, value);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) {
                        if (!cancelled) {
                            callback.onResult(this, tag, 201, null);
                        }
                    }
                    return;
                }
            }
        }
        String param = builder.build().getEncodedQuery();
        boolean isSuccess = true;
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            conn.setUseCaches(false); //dont't use caches
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("accept-charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("accept", "application/json");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
            DataOutputStream os = null;
            try {
                os = new DataOutputStream(conn.getOutputStream());
                // cipertext only tells whether any pair survived the filter; if none did, an empty
                // body is sent.
                if (!cipertext.isEmpty()) {
                    os.write(param.getBytes(Charset.forName("UTF-8")));
                }
                os.flush();
                CommUtils.closeQuietly(os);
            } catch (Throwable ex) {
                // a failed write is ignored; the response is still read
                CommUtils.closeQuietly(os);
            }
            responseCode = conn.getResponseCode(); //Get the response code
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String result = StreamTextReader.readStreamText(conn.getInputStream());
                try {
                    result = SecurityKeyManager.decryptResponse(result);
                    isSuccess = true;
                } catch (Exception ex) {
                    isSuccess = false;
                }
                response = result;
                if (callback != null) {
                    if (!cancelled) {
                        callback.onResult(this, tag, ((isSuccess)?200:210), result);
                    }
                }
                return;
            } else {
                if (callback != null) {
                    if (!cancelled) {
                        callback.onResult(this, tag, 205, null);
                    }
                }
                return;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            if (callback != null) {
                if (!cancelled) {
                    callback.onResult(this, tag, 208, null);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (callback != null) {
                if (!cancelled) {
                    callback.onResult(this, tag, 205, null);
                }
            }
        } finally {
            try {
                if (conn != null)
                    conn.disconnect();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Serialises the non-empty, URL-encoded parameters to a JSON object, passes that text through
     * encryptJson and posts it. On a 200 reply the body is unwrapped from a jvq_response field
     * when that name appears, then decrypted. Codes match doFormPost: 201, 200 or 210, 205 and
     * 208.
     */
    private void doJsonPost(String url, int method) {
        Map<String, String> encodeParams = params;
        if (encodeParams == null)
            encodeParams = new HashMap<String, String>();
        HttpURLConnection conn = null;
        Uri.Builder builder = new Uri.Builder();
        Map<String, String> cipertext = new HashMap<String, String>();
        Iterator it = encodeParams.entrySet().iterator();
        while (it.hasNext()) {
                Map.Entry element = (Map.Entry) it.next();
                String key = (String) element.getKey();
                String value = (String) element.getValue();
                if ((!TextUtils.isEmpty(key)) && (!TextUtils.isEmpty(value))) {
                    try {
                        key = URLEncoder.encode(key, "UTF-8");
                        value = URLEncoder.encode(value, "UTF-8");
                        cipertext.put(key, value);
                        builder.appendQueryParameter(key, value);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (callback != null) {
                            if (!cancelled) {
                                callback.onResult(this, tag, 201, null);
                            }
                        }
                        return;
                    }
                }
        }
        // Gson turns the encoded map into a flat JSON object of strings, e.g. a=1 and b="x y" give
        // {"a":"1","b":"x+y"}, with key order taken from the HashMap.
        String param = new Gson().toJson(cipertext);
        param = SecurityKeyManager.encryptJson(param);
        boolean isSuccess = true;
        try {
             URL u = new URL(url);
             conn = (HttpURLConnection) u.openConnection();
             conn.setConnectTimeout(TIME_OUT);
             conn.setReadTimeout(TIME_OUT);
             conn.setUseCaches(false);
             conn.setDoOutput(true);
             conn.setDoInput(true);
             conn.setRequestProperty("Charset", "UTF-8");
             conn.setRequestProperty("accept-charset", "UTF-8");
             conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
             conn.setRequestProperty("accept", "application/json");
             conn.setRequestProperty("connection", "Keep-Alive");
             conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
             if (!TextUtils.isEmpty(param)) {
                 // The length is computed from the same default-charset bytes that are written, so
                 // the header matches the body.
                 conn.setRequestProperty("Content-Length", String.valueOf(param.getBytes().length));
                 OutputStream os = null;
                 try {
                     os = conn.getOutputStream();
                     os.write(param.getBytes());
                     os.flush();
                     CommUtils.closeQuietly(os);
                 } catch (Throwable ex) {
                     // a failed write is ignored; the response is still read
                     CommUtils.closeQuietly(os);
                 }
             }
             responseCode = conn.getResponseCode();
             if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                 String result = StreamTextReader.readStreamText(conn.getInputStream());
                 try {
                     // The check is a plain substring test on the whole text; if the body contains
                     // the name but is not a JSON object, the parse throws and the result is
                     // reported as 210 with the raw text.
                     if (result.contains("jvq_response")) {
                         result = new JSONObject(result).optString("jvq_response");
                     }
                     result = SecurityKeyManager.decryptResponse(result);
                     isSuccess = true;
                 } catch (Exception ex) {
                     isSuccess = false;
                 }
                 response = result;
                 if (callback != null) {
                     if (!cancelled) {
                         callback.onResult(this, tag, ((isSuccess)?200:210), result);
                     }
                 }
                 return;
            } else {
                if (callback != null) {
                    if (!cancelled) {
                        callback.onResult(this, tag, 205, null);
                    }
                }
                return;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            if (callback != null) {
                if (!cancelled) {
                    callback.onResult(this, tag, 208, null);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (callback != null) {
                if (!cancelled) {
                    callback.onResult(this, tag, 205, null);
                }
            }
        } finally {
            try {
                if (conn != null)
                    conn.disconnect();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Synchronous entry point: with no active network it reports 202 without opening a connection;
     * otherwise it runs the request method selected by method on the calling thread.
     */
    public void send(ResultCallback cb) {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager connectivityManager = (ConnectivityManager) (context.getSystemService("connectivity"));
        if (connectivityManager.getActiveNetworkInfo() == null) {
            // The callback is stored in both branches before anything is reported, so every later
            // onResult call goes to cb.
            callback = cb;
            if (callback != null) {
                if (!cancelled) {
                    callback.onResult(this, tag, 202, null);
                }
            }
        } else {
            callback = cb;
            // Defaulting here means doGet can iterate params without a null check; the POST
            // methods also guard against null themselves.
            if (params == null) {
                params = new HashMap<String, String>();
            }
            switch (method) {
                case 2:
                    doGet(url, method);
                    break;
                case 4:
                    doFormPost(url, method);
                    break;
                case 5:
                    doJsonPost(url, method);
                    break;
                case 3:
                    doMultipartPost(url, method);
                    break;
            }
        }
    }

}
