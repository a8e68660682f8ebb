/*
 * Process-wide account state holding a current id and an enabled flag. Reads and conditional
 * updates are synchronized on the AccountState class.
 */
package com.vivo.im.state;

import android.text.TextUtils;

public class AccountState {
    /**
     * Volatile, so a replaced record is visible across threads even outside the synchronized
     * methods.
     */
    public static volatile StateRecord state = new StateRecord();

    public static class StateRecord {
        public String id = "";
        public boolean enabled = false;

        public static boolean setEnabled(StateRecord record, boolean enabled) {
            record.enabled = enabled;
            // Returns the value passed in, not the record's previous flag.
            return enabled;
        }
    }

    public static synchronized String getCurrentId() {
        return state.id;
    }

    public static synchronized void setEnabledIfCurrent(String id, boolean enabled) {
        // Null, empty or non-matching ids leave the flag unchanged.
        if (!TextUtils.isEmpty(id) && id.equals(state.id)) {
            StateRecord.setEnabled(state, enabled);
        }
    }
}
