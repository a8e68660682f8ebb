/*
 * Helpers that check event bundles and turn bundles into JSON text.
 */
package com.vivo.aisdk.scenesys.util;

import android.os.Bundle;

import com.vivo.aisdk.support.AiLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class BundleUtils {

    /**
     * Only ids 301 and 302 are checked: they need a bundle whose int "level" is non-zero, and
     * getInt returns 0 when the key is absent or not an int. Any other id passes, even with a null
     * bundle.
     */
    public static boolean checkEventLevel(int eventId, Bundle bundle){
        if (eventId == 301 || eventId == 302) {
            if (bundle == null) {
                return false;
            }
            int level = bundle.getInt("level");
            if (level == 0) {
                return false;
            }
        }
        return true;
    }

    public static String bundleToJsonString(Bundle bundle){
        if(bundle == null){
            return null;
        }
        JSONObject jsonData = new JSONObject();
        // A key whose put fails is logged and skipped; the remaining keys are still converted.
        for (String key : bundle.keySet()) {
            try {
                jsonData.put(key, JSONObject.wrap(bundle.get(key)));
            } catch (JSONException e) {
                AiLogger.error("convertBundle2JsonStr error " + e);
            }
        }
        return jsonData.toString();
    }
}
