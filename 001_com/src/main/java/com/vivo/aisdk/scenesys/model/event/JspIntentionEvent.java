/*
 * Event carrying a list of intention ids, serialized together with a fixed version number.
 */
package com.vivo.aisdk.scenesys.model.event;

import com.vivo.aisdk.scenesys.base.Event;
import com.vivo.aisdk.support.AiLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JspIntentionEvent extends Event {

    private static final String TAG = "JspIntentionEvent";

    /**
     * Public callers always get fresh set to false; the array is stored as passed, with no copy.
     */
    public JspIntentionEvent(int... intentionIds) {
        this(false, intentionIds);
    }

    private static final int VERSION = 1;
    private int[] mIntentionIds;

    private JspIntentionEvent(boolean fresh, int... intentionIds) {
        super(fresh);
        this.mIntentionIds = intentionIds;
    }

    @Override
    public int getEventId() {
        return 0;
    }

    @Override
    public String getDataJson() {
        // Only a null array gives null. Calling with no ids gives {"version":1,"intentionIds":[]},
        // and ids 5 and 7 give {"version":1,"intentionIds":[5,7]}.
        if (null == mIntentionIds) {
            return null;
        }

        JSONObject data = new JSONObject();
        try {
            JSONArray arrayIds = new JSONArray();
            for (int id : mIntentionIds) {
                arrayIds.put(id);
            }
            data.put("version", VERSION);
            data.put("intentionIds", arrayIds);
        } catch (JSONException e1) {
            AiLogger.errorWithTagAndThrowable(TAG, "getDataJson error", e1);
            return null;
        }

        return data.toString();
    }
}
