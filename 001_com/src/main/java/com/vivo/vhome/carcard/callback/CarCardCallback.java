/*
 * Receives the combined car card list once CarCardHelper.loadCarCards has gathered it.
 */
package com.vivo.vhome.carcard.callback;

import com.vivo.vhome.db.IotCarCardBean;

import java.util.ArrayList;

public interface CarCardCallback {
    void onCardsLoaded(ArrayList<IotCarCardBean> carCardBeanList);
}
