package com.vivo.upgradelibrary.upmode;

import com.vivo.upgradelibrary.log.Logger;
import com.vivo.upgradelibrary.utils.LazySingleton;

/**
 * Implements LazySingleton's create hook: it logs and builds the UpgradeNotifier that
 * UpgradeNotifier.getInstance obtains through instanceHolder.get().
 */
final class InstanceFactory extends LazySingleton {
  @Override
  protected final Object create() {
    Logger
        .log("UpgradeWorkingBack", "sSingletonInstance", "newInstance");
    return new UpgradeNotifier();
  }
}
