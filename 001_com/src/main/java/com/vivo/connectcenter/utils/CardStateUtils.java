/*
 * Maps a usingState value to a card highlight state and to a connected flag by fixed numeric
 * ranges.
 */
package com.vivo.connectcenter.utils;

import com.vivo.connectcenter.bean.CardStateInt;
import com.vivo.connectcenter.bean.UsingStateInt;

public class CardStateUtils {

    /**
     * 连接卡片高亮态
     */
    @CardStateInt
    public static int judgeHighLightState(@UsingStateInt int usingState){
        // Negative states also give 0, 7 gives 2, and any other value, such as 5 or 9, gives 1.
        if (usingState <= 2) {
            return 0;
        } else if (usingState == 7) {
            return 2;
        }
        return 1;

    }

    /**
     * 判断卡片是否连接
     */
    public static boolean judgeCardConnected(@UsingStateInt int usingState) {
        return usingState >= 0 && usingState <= 8;
    }
}
