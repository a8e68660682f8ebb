/*
 * Each key joins a fixed prefix with the open id read at call time, so a change of account changes
 * which flag is read or written, and a null id becomes the text null in the key. Reads default to
 * false, meaning shown.
 */
package com.vivo.vhome.utils;

import android.content.Context;

import com.vivo.vhome.component.account.AccountManager2;

/**
 * Whether the user hid each car card, per account, under the keys the car-card helper reads.
 */
public class SharedPrefUtils {

    public static boolean getIsCarCardCarKeyCardHide(Context context) {
        return SharedPreferencesUtils.getBoolean("key_is_car_card_car_key_card_hide" + AccountManager2.getInstance().getOpenId(), false);
    }

    public static void saveIsCarCardCarKeyCardHide(Context context, boolean hide) {
        SharedPreferencesUtils.putBoolean("key_is_car_card_car_key_card_hide" + AccountManager2.getInstance().getOpenId(), hide);
    }

    public static boolean getIsCarCardCarScreenCardHide(Context context) {
        return SharedPreferencesUtils.getBoolean("key_is_car_card_car_screen_card_hide" + AccountManager2.getInstance().getOpenId(), false);
    }

    public static void saveIsCarCardCarScreenCardHide(Context context, boolean hide) {
        SharedPreferencesUtils.putBoolean("key_is_car_card_car_screen_card_hide" + AccountManager2.getInstance().getOpenId(), hide);
    }

    /**
     * This class has no getter for this flag, so any reader must build the same
     * prefix-plus-open-id key.
     */
    public static void saveIsCarCardEmptyCardHide(Context context, boolean hide) {
        SharedPreferencesUtils.putBoolean("key_is_car_card_empty_card_hide" + AccountManager2.getInstance().getOpenId(), hide);
    }
}
