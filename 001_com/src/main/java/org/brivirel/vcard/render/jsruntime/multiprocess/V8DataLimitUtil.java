/*
 * Checks the length of a string before it is passed on, logging and recording a card error above
 * 100000 characters and refusing it at 150000 or more.
 */
package org.brivirel.vcard.render.jsruntime.multiprocess;

import org.brivirel.card.sdk.utils.LogUtils;
import org.brivirel.vcard.model.CardInfo;
import org.brivirel.vcard.statistics.RuntimeStatisticsManager;

public class V8DataLimitUtil {
    private static final int BINDER_DATA_LIMIT_REFUSE_SIZE = 150000;
    private static final int BINDER_DATA_LIMIT_REPORT_SIZE = 100000;
    private static String TAG = "V8DataLimitUtil";

    public static boolean checkData(String str, CardInfo cardInfo) {
        if (str == null) {
            return true;
        }
        if (str.length() > 100000) {
            RuntimeStatisticsManager.getDefault().recordCardError(cardInfo, "2", null);
            LogUtils.e(TAG, "checkData fail v8Data.length:" + str.length());
        }
        // A null string passes; a length of 120000 is reported yet returns true, while 150000
        // returns false.
        return str.length() < BINDER_DATA_LIMIT_REFUSE_SIZE;
    }
}
