/*
 * Adds the VAID to a request parameter map under a key the caller chooses, reading it from
 * fileUtils on the shared UpgradeModelHelper instance.
 */
package com.vivo.upgradelibrary.utils;

import com.vivo.upgradelibrary.UpgradeModelHelper;
import com.vivo.upgradelibrary.log.Logger;

import java.util.Map;

public final class VaidUtils {
    /**
     * Mutates and returns the same map. A null fileUtils only logs and adds nothing, while a null
     * VAID stores "", so the key is present whenever fileUtils exists.
     */
    public static Map putVaid(Map params, String dataType) {
        if (UpgradeModelHelper.getInstance().fileUtils != null) {
            if (UpgradeModelHelper.getInstance().fileUtils.getVaid() != null) {
                params.put(dataType, UpgradeModelHelper.getInstance().fileUtils.getVaid());
            } else {
                params.put(dataType, "");
                Logger.log("VaidUtil : getVaid is null!");
            }
        } else {
            Logger.log("VaidUtil : your adaptAndroidQ is null!");
        }
        return params;
    }
}
