package app.auth.report;

import android.content.Context;
import android.content.res.Configuration;

import java.util.HashMap;

/**
 * Holder for SDK call settings. The device configuration is read once, from the context's
 * resources, at construction.
 */
public class SdkConfig {
    public Object payload = null;
    public AuthListener listener = null;
    public Context context = null;
    public String scope = null;
    public HashMap<String, String> params = null;
    public int status = -1;
    public boolean isClear = false;
    public boolean isEnabled = true;

    public HashMap<String, String> extras;
    public Configuration config = null;

    /**
     * c must be non-null, since its resources are read immediately.
     */
    public SdkConfig(Context c) {
        context = c;
        config = c.getResources().getConfiguration();
    }
}
