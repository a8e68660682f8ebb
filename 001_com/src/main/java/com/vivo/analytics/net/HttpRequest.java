/*
 * Turns a finished HTTP response into a DataLoadListener callback: the body must parse to a JSON
 * object whose stat field is the string "200", otherwise the listener gets ErrorCode 1.
 * RequestTask creates one HttpRequest per upload and calls the inherited post method.
 */
package com.vivo.analytics.net;

import android.content.Context;

import com.vivo.analytics.util.JsonConfigReader;
import com.vivo.analytics.util.LogUtil;

import org.json.JSONObject;
import org.json.JSONTokener;

public final class HttpRequest extends BaseHttpService {
    private static final String TAG3 = "HttpRequest";
    private static final String KEY_STAT = "stat";
    private static final String STAT_OK_VALUE = "200";
    public static final String SUCCESS_VALUE ="1";

    private final DataLoadListener listener;

    public HttpRequest(Context context, DataLoadListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected final void onFailure(ErrorCode errorCode) {
        LogUtil.i(TAG3, " request error : " + Integer.valueOf(errorCode.getCode()));
        if (this.listener != null) {
            this.listener.onFailure(errorCode);
        }
    }

    @Override
    public final void onSuccess(HttpResponse2 response) {
        // Without a listener the response is dropped unparsed, since there is nobody to notify.
        if (this.listener == null) {
            LogUtil.e(TAG3, "mListener or response is null ...");
            return;
        }
        try {
            Object nextValue = new JSONTokener(response.getBody()).nextValue();
            // A bare value instead of a JSON object is wrapped as the stat value.
            if (!(nextValue == null || (nextValue instanceof JSONObject))) {
                // A bare 1 becomes {'stat':'200'} and passes; a bare 0 becomes {'stat':'0'} and
                // fails with ErrorCode 1. The single quotes are accepted by the lenient org.json
                // parser.
                if (SUCCESS_VALUE.equals(nextValue.toString())) {
                    response.setBody("{'stat':'200'}");
                } else {
                    response.setBody("{'stat':'" + nextValue.toString() + "'}");
                }
            }
            JSONObject jSONObject = new JSONObject(response.getBody());
            if (jSONObject.has(KEY_STAT) && STAT_OK_VALUE.equals(JsonConfigReader.getString(KEY_STAT, jSONObject, (String) null))) {
                this.listener.onSuccess(jSONObject, response.getTag());
                return;
            }
            onFailure(new ErrorCode(1));
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(new ErrorCode(1));
        }
    }
}
