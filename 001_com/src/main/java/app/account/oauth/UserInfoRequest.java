/*
 * Does a blocking user-info fetch in run(), using an access token and a client id. It builds the
 * request params, checks for an active network, turns the params into a query string, signs the
 * full URL with Wave.getM2, and sends an HTTPS GET. Every outcome goes to a new
 * UserInfoFetcher.ResultHandler as a code: 300 with the body on HTTP 200; 202 for no network,
 * another HTTP status or any connection error; 201 if the query cannot be built.
 */
package app.account.oauth;

import account.util.AccountLog;
import account.util.DeviceInfo2;
import app.auth.report.AuthListener;
import app.auth.report.SdkConfig;
import app.ui.AppUtils2;

import android.content.Context;
import android.net.ConnectivityManager;

import com.vivo.md5.Wave;

import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class UserInfoRequest implements Runnable {

      public final String accessToken;
      public final String clientId;
      public final UserInfoFetcher callback;

      public UserInfoRequest(UserInfoFetcher callback, String accessToken,
                        String clientId) {
            this.callback = callback;
            this.accessToken = accessToken;
            this.clientId = clientId;
      }

      @Override
      public void run() {

            SdkConfig config = new SdkConfig(callback.context);
            String scope = "https://passport.vivo.com.cn/oauth/2.0/resourceOfUncheck";

            HashMap<String, String> params = new HashMap<String, String>();;

            // If an encode call throws, the later puts are skipped, and the request goes ahead
            // with whichever params were already added.
            try {
                  params.put("access_token", URLEncoder.encode(accessToken, "utf-8"));
                  params.put("client_id", URLEncoder.encode(clientId, "utf-8"));
                  params.put("verCode", "SysOauthSdk_2.1.0.0");
                  params.put("verCodeInt", "2100");

            } catch (Exception e) {
                  e.printStackTrace();
            }

            HashMap<String, String> headers = new HashMap<String, String>();
            String CONTENT_TYPE = "application/x-www-form-urlencoded";
            headers.put("Content-Type", CONTENT_TYPE);

            config.needCommonParams = false;
            // A new handler for each request, bound to the callback fetcher, which turns the codes
            // into UserInfoResult deliveries.
            UserInfoFetcher.ResultHandler listener = callback.new ResultHandler();
            // "connectivity" is the ConnectivityManager service name. With no active network, the
            // handler gets 202 at once on this thread, and the fetcher turns that into a network
            // error.
            if (((ConnectivityManager) config.context.getSystemService("connectivity")).getActiveNetworkInfo() == null) {
                  config.listener = listener;
                  if (!config.cancelled) {
                        listener.onResponse(config, config.tag, 202, null);
                  }
                  return;
            }

            config.listener = listener;
            config.tag = null;
            config.url = scope;
            config.params = params;
            config.headers = null;
            config.requestMethod = 2;
            if (config.needCommonParams) {
                  params.put("model", DeviceInfo2.getModel());
                  String packageName = config.context.getPackageName();
                  AccountLog.debug("HttpConnect", "packageNames=" + packageName);
                  params.put("from", packageName + "_SysOauthSdk");
                  params.put("locale", config.configuration.locale.toString());
                  params.put("verCode", "SysOauthSdk_2.1.0.0");
                  params.put("cs", String.valueOf(0));
                  if (config.requestMethod == 3) {
                        try {
                              Context context = config.context;
                              ArrayList<String> values = new ArrayList<String>();
                              for (Map.Entry<String, String> entry : params.entrySet()) {
                                    String value = entry.getValue();
                                    if (value == null) {
                                          value = "";
                                    }
                                    values.add(value);
                              }
                              params.put("s", URLDecoder.decode(Wave.getM2ForPost(context, values), "utf-8"));
                        } catch (Exception e) {
                        }
                  }
            }

            String url = config.url;
            AccountLog.debug("HttpConnect", "------------doHttpConnectionGet------------");
            HashMap<String, String> requestParams = config.params;
            String query;
            try {
                  // Each pair gets a leading "&". For {a=1, b=2} the query is "&a=1&b=2", in
                  // HashMap iteration order rather than insertion order.
                  Iterator<Map.Entry<String, String>> iterator = requestParams.entrySet().iterator();
                  query = "";
                  while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        String pair = "&" + URLEncoder.encode(entry.getKey(), "UTF-8") + "="
                                          + URLEncoder.encode(entry.getValue(), "UTF-8");
                        query = query + pair;
                  }
            } catch (Exception e) {
                  e.printStackTrace();
                  AuthListener resultListener = config.listener;
                  if (resultListener != null && !config.cancelled) {
                        Object tag = config.tag;
                        resultListener.onResponse(config, tag, 201, null);
                  }
                  return;
            }
            // Only the first "&" is turned into "?", giving url + "?a=1&b=2". With no params, the
            // URL is left bare.
            if (!query.equals("")) {
                  url = url + query.replaceFirst("&", "?");
            }
            // The signature covers the whole URL, query included, and is added last. Any change to
            // the URL after this point would no longer match it.
            String sign = "&s=" + Wave.getM2(config.context, url);
            String requestUrl = url + sign;

            HttpsURLConnection connection = null;
            try {
                  connection = (HttpsURLConnection) new URL(requestUrl).openConnection();
                  // Connecting and reading may each take up to 20 seconds before an exception ends
                  // in 202.
                  connection.setReadTimeout(20000);
                  connection.setConnectTimeout(20000);
                  connection.setRequestMethod("GET");
                  connection.setUseCaches(false);
                  connection.setRequestProperty("Charset", "UTF-8");
                  connection.setRequestProperty("accept", "text/html");
                  connection.setRequestProperty("Accept-Encoding", "identity");
                  connection.setRequestProperty("accept-charset", "UTF-8");
                  connection.setRequestProperty("connection", "Keep-Alive");
                  connection.setRequestProperty("User-Agent",
                                    "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
                  // This setter is static, so it changes redirect handling for every
                  // HttpURLConnection in the process, not just this one.
                  HttpsURLConnection.setFollowRedirects(true);
                  int responseCode = connection.getResponseCode();
                  // Any status other than 200, including other 2xx codes, is reported the same way
                  // as having no network.
                  if (connection.getResponseCode() == 200) {
                        // The body is passed as text, and the fetcher parses it as JSON.
                        String response = AppUtils2.readStreamText(connection.getInputStream());
                        if (config.listener != null && !config.cancelled) {
                              config.listener.onResponse(config, config.tag, 300, response);
                        }
                  } else {
                        AccountLog.warn("HttpConnect",
                                          "doHttpClientConnect, status code error, status code is " + responseCode);
                        if (config.listener != null && !config.cancelled) {
                              config.listener.onResponse(config, config.tag, 202, null);
                        }
                  }
            } catch (Exception e) {
                  e.printStackTrace();
                  // the full request URL carries the access token, so only the base URL is logged
                  AccountLog.debug("HttpConnect", "error happens, url=" + config.url);
                  if (config.listener != null && !config.cancelled) {
                        config.listener.onResponse(config, config.tag, 202, null);
                  }
            } finally {
                  if (connection != null) {
                        try {
                              connection.disconnect();
                        } catch (Exception e) {
                        }
                  }
            }
      }
}
