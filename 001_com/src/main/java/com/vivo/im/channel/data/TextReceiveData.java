/*
 * Carries no fields; ImMessage keeps one in its textData slot.
 */
package com.vivo.im.channel.data;

public class TextReceiveData {
    public TextReceiveData() {
    }
}
