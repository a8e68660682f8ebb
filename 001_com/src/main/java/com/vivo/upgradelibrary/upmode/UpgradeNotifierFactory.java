/*
 * Supplies a new UpgradeNotifier from LazyValue's compute hook, logging a line before each
 * instance is made.
 */
package com.vivo.upgradelibrary.upmode;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.utils.LazyValue;

final class UpgradeNotifierFactory extends LazyValue {
  @Override
  protected final Object compute() {
    LogPrinter.print("UpgradeWorkingBack", "sSingletonInstance", "newInstance");
    return new UpgradeNotifier();
  }
}
