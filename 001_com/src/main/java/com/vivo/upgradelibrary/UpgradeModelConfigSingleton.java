/*
 * Supplies UpgradeModelConfig's lazy holder; create() builds the config through its
 * package-private constructor.
 */
package com.vivo.upgradelibrary;

import com.vivo.upgradelibrary.utils.LazySingleton;

final class UpgradeModelConfigSingleton extends LazySingleton {
    @Override
    protected final Object create() {
        return new UpgradeModelConfig((byte) 0);
    }
}
