package com.vivo.upgradelibrary.network;

import com.vivo.upgradelibrary.utils.LazyValue;

/**
 * Builds the single QueryNetThreadFactory the first time the holder's value is requested.
 */
final class FactoryValue extends LazyValue {
  @Override
  protected final Object compute() {
    return new QueryNetThreadFactory((byte) 0);
  }
}
