/*
 * Marks file payloads by subclassing ReceiveData, adding no fields of its own.
 */
package com.vivo.im.channel.data;

public class FileReceiveData extends ReceiveData {
    public FileReceiveData() {
    }
}
