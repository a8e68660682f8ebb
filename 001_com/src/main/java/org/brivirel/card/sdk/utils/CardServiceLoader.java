package org.brivirel.card.sdk.utils;

import android.content.Context;

import org.brivirel.card.api.CardService;

/**
 * Loads the card engine's CardService from the platform's class loader once, until cleared.
 */
public class CardServiceLoader {
    private static final String TAG = "CardServiceLoader";
    private static final String CARD_SERVICE_CLASS =
            "org.brivirel.card.support.impl.CardServiceImpl";

    private static CardService sService;

    public static synchronized CardService load(Context context) {
        if (sService == null) {
            ClassLoader classLoader = CardUtils.getClassLoader(context);
            if (classLoader == null) {
                LogUtils.e(TAG, "load failed: no class loader of the platform");
                return null;
            }
            try {
                sService = (CardService) classLoader.loadClass(CARD_SERVICE_CLASS).newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                LogUtils.e(TAG, "load failed", e);
            }
        }
        return sService;
    }

    public static synchronized void clearsService() {
        sService = null;
    }
}
