/*
 * Checks the length of a string passed to V8 against two limits: over 100000 characters records a
 * card error but still passes, and 150000 or more is rejected.
 */
package org.brivirel.render.jsruntime.multiprocess;

import com.vivo.hybrid.vlog.LogUtils;

import org.brivirel.model.CardInfo;
import org.brivirel.statistics.RuntimeStatisticsManager;

public class V8DataLimitUtil {

    private static String TAG = "V8DataLimitUtil";

    private static final int MAX_DATA_LENGTH = 100000;

    private static final int REJECT_DATA_LENGTH = 150000;


    public static boolean checkData(String v8Data, CardInfo cardInfo) {
        if (v8Data == null) {
            return true;
        }
        if (v8Data.length() > MAX_DATA_LENGTH) {
            RuntimeStatisticsManager.getDefault().recordCardError(cardInfo, "2", null);
            LogUtils.e(TAG, "checkData fail v8Data.length:" + v8Data.length());
        }
        // Example: 120000 characters is reported and accepted, while 150000 is reported and
        // rejected.
        if (v8Data.length() >= REJECT_DATA_LENGTH) {
            return false;
        }
        return true;
    }
}
