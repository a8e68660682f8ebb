package com.vivo.analytics.util;

import android.content.Context;

import java.util.Locale;
import java.util.Map;

/**
 * The phone's language and country, added to the common params.
 */
final class ExtraParams {
    private ExtraParams() {
    }

    static void addExtraParams(Context context, Map<String, String> params) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale == null) {
            locale = Locale.getDefault();
        }
        params.put("language", locale.getLanguage());
        params.put("country", locale.getCountry());
    }
}
