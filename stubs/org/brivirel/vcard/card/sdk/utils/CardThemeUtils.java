package org.brivirel.vcard.card.sdk.utils;

import android.content.Context;

/**
 * Stand-in for the card engine's CardThemeUtils (the engine is not in the tree and no registry
 * serves it): the theme the host asked the cards to use; there is no theme package to load here.
 */
public class CardThemeUtils {
    private static volatile String sThemeUri;

    private CardThemeUtils() {
    }

    public static void initTheme(Context context) {
    }

    public static void setTheme(Context context, String themeUri) {
        sThemeUri = themeUri;
    }

    public static String getTheme() {
        return sThemeUri;
    }
}
