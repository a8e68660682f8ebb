/*
 * Implements the memberless Sender interface with just a no-argument constructor.
 */
package com.vivo.im.channel.impl;

import com.vivo.im.channel2.Sender;

public class DefaultSender implements Sender {
    public DefaultSender() {
    }
}
