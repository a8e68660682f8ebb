/*
 * Lazy holder behind UpgradeModelHelper.getInstance; create() logs, then builds the helper through
 * its package-private byte constructor.
 */
package com.vivo.upgradelibrary;

import com.vivo.upgradelibrary.log.Logger;
import com.vivo.upgradelibrary.utils.LazySingleton;

final class UpgradeModelHelperSingleton extends LazySingleton {
    @Override
    protected final Object create() {
        Logger.log("UpgrageModleHelper", "sSingletonInstance", "newInstance");
        return new UpgradeModelHelper((byte) 0);
    }
}
