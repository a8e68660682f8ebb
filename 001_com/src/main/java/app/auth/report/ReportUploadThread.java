/*
 * Background thread that sends one report. Empty values become "null", the map is encoded as a
 * query string, and an HTTPS GET is made with timeouts. The response body is read and discarded.
 * Errors are printed and never rethrown, and the log shows success only for status 200.
 */
package app.auth.report;

import android.net.Uri;
import android.text.TextUtils;

import account.util.AccountLog;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class ReportUploadThread extends Thread {
    public final HashMap params;
    public final AccountReportManager manager;
    public final String reportName;

    @Override
    public void run() {
        super.run();

        ReportUploadRef ref = new ReportUploadRef(this);

        // empty values are sent as "null", except for "imei"
        Iterator entries = params.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            if (TextUtils.isEmpty((CharSequence) entry.getValue())
                    && !TextUtils.equals((CharSequence) entry.getKey(), "imei")) {
                // Replacing the value of an existing key is not a structural change, so this loop
                // does not fail. For example, {"Url": ""} becomes "null" while {"imei": ""} stays
                // empty.
                params.put(entry.getKey(), "null");
            }
        }

        Uri.Builder builder = new Uri.Builder();
        HashMap paramsList = params;
        Iterator data = paramsList.entrySet().iterator();

        while (data.hasNext()) {
            Map.Entry entry = (Map.Entry) data.next();
            String key = (String) entry.getKey();
            String response = (String) entry.getValue();
            // Only an imei value can still be null here, and it is sent as an empty string.
            if (response == null) {
                response = "";
            }
            // Keys and values are percent-encoded, so "|" in an event id becomes %7C.
            builder.appendQueryParameter(key, response);
        }

        String s = "https://st-usdk.example/sdk/click1?" + builder.build().getEncodedQuery();

        int ret = 0;
        HttpsURLConnection conn = null;
        InputStream is = null;

        try {
            conn = (HttpsURLConnection) new URL(s).openConnection();
            String enc = "utf-8";

            conn.setConnectTimeout(20000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("GET");

            is = conn.getInputStream();
            ret = conn.getResponseCode();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] bytes = new byte[8192];
            int count = 0;
            while ((count = is.read(bytes, 0, 8192)) != -1) {
                baos.write(bytes, 0, count);
            }
            baos.flush();
            new String(baos.toByteArray(), enc);

            AccountLog.info("Account_BaseRequest", "responseCode: " + ret);
        } catch (EOFException eof) {
            eof.printStackTrace();
        } catch (IOException io) {
            io.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Only an exact 200 counts as success; a 204, for example, logs onRequestFailed.
        if (ret == 200) {
            AccountLog.debug("AccountReportManager_" + ref.thread.reportName, "onRequestSuccess");
        } else {
            AccountLog.debug("AccountReportManager_" + ref.thread.reportName, "onRequestFailed");
        }
    }

    public ReportUploadThread(AccountReportManager manager, String reportName, HashMap param) {
        super();
        this.manager = manager;
        this.reportName = reportName;
        this.params = param;
    }
}
