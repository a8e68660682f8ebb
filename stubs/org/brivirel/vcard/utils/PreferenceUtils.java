package org.brivirel.vcard.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.brivirel.vcard.runtime.HapEngine;

/**
 * Stand-in for the card engine's PreferenceUtils (the engine is not in the tree and no registry
 * serves it): the last failed install of each request, kept per card engine.
 */
public class PreferenceUtils {
    private PreferenceUtils() {
    }

    private static SharedPreferences getPreferences(HapEngine engine) {
        return engine.getContext().getSharedPreferences(
                "card_install_" + engine.getHapEngineKey().replace('/', '_'), Context.MODE_PRIVATE);
    }

    public static String getInstallFailedInfo(HapEngine engine, String pkgInfo) {
        return getPreferences(engine).getString(pkgInfo, null);
    }

    public static void recordInstallFailedInfo(HapEngine engine, String pkgInfo, String record) {
        getPreferences(engine).edit().putString(pkgInfo, record).apply();
    }
}
