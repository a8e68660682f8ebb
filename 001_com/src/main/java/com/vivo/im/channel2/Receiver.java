/*
 * Interface with no methods, implemented by DefaultReceiver.
 */
package com.vivo.im.channel2;

public interface Receiver {
}
