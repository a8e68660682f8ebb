package com.vivo.vhome.carcard.data;

import android.content.Context;

import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.utils.SharedPreferencesUtils;

import java.util.Random;

/**
 * Car-card state kept on the phone: which of the three empty-card texts to show, and, per
 * account, that the user followed the "know the update" link.
 */
public class CarCardRepository {
    private static final String KEY_KNOW_UPDATE_CLICKED = "key_car_card_know_update_clicked";
    private static final Random RANDOM = new Random();

    public static int getRandomDescIndex() {
        return RANDOM.nextInt(3);
    }

    public static void saveKnowUpdateClicked(Context context) {
        SharedPreferencesUtils.putBoolean(KEY_KNOW_UPDATE_CLICKED + AccountManager2.getInstance().getOpenId(), true);
    }
}
