/*
 * Implements the memberless Receiver interface with just a no-argument constructor.
 */
package com.vivo.im.channel.impl;

import com.vivo.im.channel2.Receiver;

public class DefaultReceiver implements Receiver {
    public DefaultReceiver() {
    }
}
