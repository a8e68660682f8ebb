package com.vivo.network.okhttp3.vivo.utils;

import android.content.SharedPreferences;

/**
 * The typed preference file under the name the DNS store calls it by.
 */
public class SharedPrefsHelper extends VivoPreference {

    public SharedPrefsHelper(SharedPreferences prefs) {
        super(prefs);
    }
}
