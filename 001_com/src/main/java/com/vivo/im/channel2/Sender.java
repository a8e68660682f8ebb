/*
 * Interface with no methods, implemented by DefaultSender.
 */
package com.vivo.im.channel2;

public interface Sender {
}
