package app.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.vcodeimpl.TrackerConfigImpl;

/**
 * The report SDK's small local state, in its own preferences: the signed-in account and the
 * first-launch events already reported. Without a context nothing is kept.
 */
public final class LocalStore {
    private static final String NAME = "vcode_local_store";

    private LocalStore() {
    }

    private static SharedPreferences prefs() {
        Context context = TrackerConfigImpl.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        SharedPreferences sp = prefs();
        return sp == null ? null : sp.getString(key, null);
    }

    private static void put(String key, Object value) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return;
        }
        if (value instanceof Integer) {
            sp.edit().putInt(key, (Integer) value).commit();
        } else {
            sp.edit().putString(key, (String) value).commit();
        }
    }

    public static final class Account {
        private static final String ID = "account_id";
        private static final String TYPE = "account_type";
        private static final String KEY = "account_key";

        public static String getId() {
            return getString(ID);
        }

        public static void setId(String id) {
            put(ID, id);
        }

        public static int getType() {
            SharedPreferences sp = prefs();
            return sp == null ? 0 : sp.getInt(TYPE, 0);
        }

        public static void setType(int type) {
            put(TYPE, type);
        }

        public static String getKey() {
            return getString(KEY);
        }

        public static void setKey(String key) {
            put(KEY, key);
        }

        public static void clear() {
            SharedPreferences sp = prefs();
            if (sp != null) {
                sp.edit().remove(ID).remove(TYPE).remove(KEY).commit();
            }
        }
    }

    public static final class FirstLaunch {
        private static final String TRIGGERED = "first_launch_triggered";

        public static String getTriggered() {
            return getString(TRIGGERED);
        }

        public static void setTriggered(String triggered) {
            put(TRIGGERED, triggered);
        }
    }
}
