/*
 * Overrides only the "vibrate" action. It picks a duration from either a named mode or an explicit
 * time and drives the activity's system vibrator, while other actions go to the parent.
 */
package org.brivirel.features.iot;

import android.content.Context;
import android.text.TextUtils;

import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.InheritedAnnotation;
import org.brivirel.render.jsruntime.serialize.SerializeException;
import org.brivirel.render.jsruntime.serialize.SerializeObject;

@InheritedAnnotation
public class Vibrator extends org.brivirel.features.Vibrator {
    /**
     * Durations in milliseconds for the short and long modes.
     */
    private static final long LENGTH_SHORT = 35L;
    private static final long LENGTH_LONG = 1000L;
    private static final String PARAMS_KEY_MODE = "mode";
    private static final String MODE_DEFINED = "defined";
    private static final String MODE_SHORT = "short";
    private static final String MODE_LONG = "long";

    @Override
    protected Response invokeInner(Request request) throws Exception {
        if ("vibrate".equals(request.getAction())) {
            return vibrate(request);
        }
        return super.invokeInner(request);
    }

    private Response vibrate(Request request) throws SerializeException {
        SerializeObject params = request.getSerializeParams();
        String mode = null;
        // Used when no params arrive: mode stays null, so the final else vibrates for this 1000
        // ms.
        long length = 1000L;
        if (params != null) {
            mode = params.optString(PARAMS_KEY_MODE);
            if (TextUtils.isEmpty(mode)) {
                // Without a mode, "time" is required. Since -1 doubles as the missing marker, an
                // absent time is rejected with 202.
                length = params.optLong("time", -1L);
                if (length == -1) {
                    return new Response(202, "illegal argument.");
                }
                // Long times are clamped, so a time of 2500 vibrates for 1000 ms.
                if (length > 1000L) {
                    length = 1000L;
                }
                mode = MODE_DEFINED;
            } else if (!MODE_SHORT.equals(mode) && !MODE_LONG.equals(mode)) {
                return new Response(202, "Unsupported mode.");
            }
        }
        android.os.Vibrator vibrator =
                (android.os.Vibrator) request.getNativeInterface().getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        if (MODE_SHORT.equals(mode)) {
            vibrator.vibrate(LENGTH_SHORT);
        } else if (MODE_LONG.equals(mode)) {
            vibrator.vibrate(LENGTH_LONG);
        } else {
            vibrator.vibrate(length);
        }
        return Response.SUCCESS;
    }
}
