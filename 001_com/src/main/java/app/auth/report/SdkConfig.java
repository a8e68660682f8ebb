/*
 * Holds one request's settings: URL, parameters, headers, method, tag and listener. It also keeps
 * the caller's context and its resource Configuration, captured once at construction;
 * requestMethod starts at -1.
 */
package app.auth.report;

import android.content.Context;
import android.content.res.Configuration;

import java.util.HashMap;

public class SdkConfig {
    public Object tag = null;
    public AuthListener listener = null;
    public Context context = null;
    public String url = null;
    public HashMap<String, String> params = null;
    public int requestMethod = -1;
    public boolean cancelled = false;
    public boolean needCommonParams = true;

    public HashMap<String, String> headers;
    public Configuration configuration = null;

    public SdkConfig(Context c) {
        context = c;
        configuration = c.getResources().getConfiguration();
    }
}
