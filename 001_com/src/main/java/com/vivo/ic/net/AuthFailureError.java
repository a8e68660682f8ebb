package com.vivo.ic.net;

import android.content.Intent;

/**
 * Indicates that there was an authentication failure.
 */
public class AuthFailureError extends VolleyError {
    /** Intent attached to this error; when set, the user needs to re-enter credentials. */
    private Intent intent;

    /**
     * Only the Intent constructor sets the intent; every other constructor leaves getIntent
     * returning null.
     */
    public AuthFailureError() { }

    public AuthFailureError(Intent intent) {
        this.intent = intent;
    }

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }

    public AuthFailureError(String message) {
        super(message);
    }

    public AuthFailureError(String message, Exception reason) {
        super(message, reason);
    }

    public Intent getIntent() {
        return intent;
    }

    @Override
    public String getMessage() {
        // A set intent overrides any message with this fixed text.
        if (intent != null) {
            return "User needs to (re)enter credentials.";
        }
        return super.getMessage();
    }
}
